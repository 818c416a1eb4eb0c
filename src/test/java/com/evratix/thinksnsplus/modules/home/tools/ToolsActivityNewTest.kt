/*
 * Robolectric tests of ToolsActivityNew's tool tiles. Each test opens the screen with open() and
 * taps a tile with tap(), which idles the main looper and returns the next started intent, or null
 * when nothing started. The test then checks the intent, dialog, toast or permission request that
 * follows. The screen's choices depend on LoginPreferences keys (serialNo, is_sn_type,
 * TpmsGunSerialNo, is_bluetooth) and on DeviceDataManager fields, so tests set these before
 * tapping, sometimes between taps on the same screen. waitUntil polls with real sleeps for results
 * that arrive asynchronously, such as the soft list finishing loading or an OBD tile becoming
 * visible.
 */
package com.evratix.thinksnsplus.modules.home.tools

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.shop.common.SoftwareLauncher
import com.diag.module.helper.DeviceTypeUtils
import com.evratix.baseproject.bluetooth.BluetoothServiceManager
import com.evratix.common.bean.DeviceListBean
import com.evratix.common.config.ApplicationConfig
import com.evratix.thinksnsplus.SnRegsterDialog
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.evratix.thinksnsplus.modules.home.acceleration.AccelerationTimerActivity
import com.evtavo.baselib.ui.activity.HomeActivity
import com.renvenix.diagnose.Activity.Bluetooth.BluetoothActivity
import com.renvenix.diagnose.activity.sn.SnTpmsRegisterActivity
import com.us.evtavo.R
import config.prefs.LoginPreferences
import download.DeviceDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity

@RunWith(RobolectricTestRunner::class)
class ToolsActivityNewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = LoginPreferences.getInstance(app)
    private val data = DeviceDataManager.getInstance()

    init {
        // The value is discarded; reading it is kept only for the setup that evaluating
        // StandIn.server triggers before any screen opens.
        StandIn.server
    }

    /**
     * setup() drives the activity through create, start, resume and visible. Each call builds a
     * new instance, which the flashlight test uses as a restarted screen.
     */
    private fun open() = Robolectric.buildActivity(ToolsActivityNew::class.java).setup().get()

    private fun ToolsActivityNew.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * button_alpha is the dialog button these tests press to confirm.
     */
    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_alpha).performClick()

    private fun waitUntil(done: () -> Boolean) {
        // Gives a 10 s budget. The assert inside the loop fails the test with "timed out" instead
        // of returning, and each round idles the main looper so callbacks posted by background
        // work can run.
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun flashlightSwitchesTheTorchAndARestartedScreenShowsItsState() {
        val cameras = app.getSystemService(CameraManager::class.java)
        val flash = ShadowCameraCharacteristics.newCameraCharacteristics()
        // Registers camera "0" as having a flash unit, so the screen has a torch it can switch.
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(cameras).addCamera("0", flash)
        open().tap(R.id.diagnose_main_flash)
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        // A fresh instance must show light_on, so its icon reflects the torch left on by the first
        // instance.
        val again = open()
        assertEquals(R.mipmap.light_on, shadowOf(again.findViewById<ImageView>(R.id.toggle_icon).drawable).createdFromResId)
        again.tap(R.id.diagnose_main_flash)
        assertFalse(shadowOf(cameras).getTorchMode("0"))
    }

    @Test
    fun repairInfoWantsASerialThenOpensItsPage() {
        val screen = open()
        // With no serial stored, the tap starts nothing and shows SnRegsterDialog instead.
        assertNull(screen.tap(R.id.diagnose_main_repair_info))
        assertTrue(ShadowDialog.getLatestDialog() is SnRegsterDialog)
        prefs.putString("serialNo", "985690000001")
        // Once a serial exists, the same tap starts a page whose url and title travel as extras.
        val page = screen.tap(R.id.diagnose_main_repair_info)!!
        assertEquals("http://repair-docs.example/#/diagnosticstudy?logintype=androidapp&lang=en&em=Scanner_Pro", page.getStringExtra("url"))
        assertEquals("Repair info", page.getStringExtra("title"))
    }

    @Test
    fun coverageListOpensThePageOfTheSerialsFirstFiveCharacters() {
        prefs.putString("serialNo", "985690000001")
        // The sn parameter must be 98569, the first five characters of 985690000001.
        assertEquals("https://mobile-pages.example/equipment/all?sn=98569&commercial=false",
            open().tap(R.id.diagnose_main_coverage_list)!!.getStringExtra("url"))
    }

    @Test
    fun tpmsAsksForTheGunThenConnectsATpmsDeviceElseOffersTheDemo() {
        // Bluetooth permissions are granted and location is enabled up front, so the taps below
        // reach the TPMS device checks.
        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT, BLUETOOTH_SCAN)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val screen = open()
        // With no gun serial stored, the tap shows the buy_tpms_device_tips dialog, and confirming
        // it opens SnTpmsRegisterActivity.
        screen.tap(R.id.diagnose_main_tpms)
        assertEquals(app.getString(R.string.buy_tpms_device_tips),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message).text.toString())
        confirmDialog()
        assertEquals(SnTpmsRegisterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // With a gun serial, a device list entry and is_sn_type set to SN_TYPE_TPMS, the tap goes
        // straight to BluetoothActivity with the gun serial as the sn extra.
        prefs.putString("TpmsGunSerialNo", "TG0001")
        data.deviceList = listOf(DeviceListBean().apply { device_sn = "985690000001" })
        prefs.putInt("is_sn_type", DeviceTypeUtils.SN_TYPE_TPMS)
        val gun = screen.tap(R.id.diagnose_main_tpms)!!
        assertEquals(BluetoothActivity::class.java.name, gun.component!!.className)
        assertEquals("TG0001", gun.getStringExtra("sn"))

        // With is_sn_type 0 the tap starts nothing. Confirming the dialog starts DIAGNOSE_ACTIVITY
        // and leaves ApplicationConfig's noDiag and isTpms both set.
        prefs.putInt("is_sn_type", 0)
        assertNull(screen.tap(R.id.diagnose_main_tpms))
        confirmDialog()
        assertEquals(SoftwareLauncher.DIAGNOSE_ACTIVITY, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(ApplicationConfig.noDiag && ApplicationConfig.isTpms)
    }

    @Test
    fun batteryClipShowsItsToolbarAsksForBluetoothAndOffersSettingsWhenDeniedForGood() {
        // Builds HomeActivity from the intent the battery-clip tile starts, so it runs with
        // exactly the extras that tile sets.
        val home = Robolectric.buildActivity(HomeActivity::class.java, open().tap(R.id.diagnose_main_easy)).setup().get()
        val title = home.findViewById<TextView>(R.id.tv_toolbar_center)
        assertTrue(title.isShown)
        assertEquals("Battery clip", title.text.toString())
        val request = shadowOf(home).lastRequestedPermission
        // The screen must ask for both permissions in this order: scan first, then connect.
        assertEquals(listOf(BLUETOOTH_SCAN, BLUETOOTH_CONNECT), request.requestedPermissions.toList())
        // Both permissions are answered as denied with no rationale configured, and the next start
        // must be AppSettingsDialogHolderActivity from easypermissions.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertEquals(AppSettingsDialogHolderActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun obdTilesTurnBluetoothOnThenOpenTheReportScreen() {
        val bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter())
        // With Bluetooth off, the elm_327 tile asks the system to enable Bluetooth before anything
        // else.
        bluetooth.setEnabled(false)
        val screen = open()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, screen.tap(R.id.elm_327)!!.action)
        bluetooth.setEnabled(true)
        val elm = screen.tap(R.id.elm_327)!!
        assertEquals("com.renvenix.diagnose.activity.elm.GadgetOBDActivity", elm.component!!.className)
        // BLUETOOTH_STATE is 1 for elm_327 and 0 for thinkobd_900, which tells the two tiles
        // apart; the tap also sets the static ENTER_TYPE to 1.
        assertEquals(1, elm.getIntExtra("BLUETOOTH_STATE", -1))
        assertEquals(1, BluetoothServiceManager.ENTER_TYPE)
        // thinkobd_900 may not be visible right after opening, so the test polls until it is
        // shown.
        waitUntil { screen.findViewById<View>(R.id.thinkobd_900).isShown }
        assertEquals(0, screen.tap(R.id.thinkobd_900)!!.getIntExtra("BLUETOOTH_STATE", -1))
    }

    @Test
    fun accelerationWantsTheSoftListThenPermissionsThenTheBluetoothLink() {
        prefs.putInt("is_sn_type", DeviceTypeUtils.SN_TYPE_SPEED)
        prefs.putBoolean("is_bluetooth", true)
        prefs.putString("serialNo", "985690000001")
        // With softListState at 104, the tap only toasts load_soft_list_failed. At 105 the tap
        // starts a load, and the test waits for the state to reach 103.
        data.softListState = 104
        val screen = open()
        screen.tap(R.id.diagnose_main_speed)
        assertEquals(app.getString(R.string.load_soft_list_failed), ShadowToast.getTextOfLatestToast())
        data.softListState = 105
        screen.tap(R.id.diagnose_main_speed)
        waitUntil { data.softListState == 103 }

        // After the load, the tap starts nothing and shows a dialog; confirming it triggers the
        // permission request read next.
        assertNull(screen.tap(R.id.diagnose_main_speed))
        confirmDialog()
        val request = shadowOf(screen).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // An IntArray of zeros means every result is PERMISSION_GRANTED, whose value is 0.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(BluetoothActivity::class.java.name, picker.intent.component!!.className)
        // The device picker is started for a result with request code 1001.
        assertEquals(1001, picker.requestCode)
        // This broadcast tells the screen the Bluetooth link succeeded, and idling delivers it.
        // After that, the tap goes straight to AccelerationTimerActivity.
        screen.sendBroadcast(Intent("action.bt.device.con.success"))
        ShadowLooper.idleMainLooper()
        assertEquals(AccelerationTimerActivity::class.java.name, screen.tap(R.id.diagnose_main_speed)!!.component!!.className)
    }
}
