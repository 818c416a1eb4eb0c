/*
 * Drives a tools screen: a flashlight toggle, repair-info and coverage web pages, a TPMS check, a
 * battery-clip entry, two OBD adapter entries and an acceleration timer. Every tap arrives in
 * onClick, which sends it to a helper. The helper either starts an activity or opens a dialog, and
 * the dialog's result callback decides the next step. A Bluetooth broadcast receiver keeps
 * isBluetoothConn and the global DiagnoseConstants flag in step with the link, and
 * startDeviceConnection reads that flag. inflateId must run before init and setObserver, because
 * both use the bound views. The receiver is registered in init and unregistered in onDestroy.
 */
package com.evratix.thinksnsplus.modules.home.tools

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.main.core.BuyDiagDialogHelper
import com.app.feature.modules.home.tools.ToolsViewModel
import config.prefs.LoginPreferences
import download.DeviceDataManager
import app.diag.data.TpmsGunConnector
import com.diag.factory.DeviceFactoryManager
import com.diag.module.helper.DeviceTypeUtils
import app.diagnose.remote.LocationPermissionHelper
import app.util.StringUtils2
import com.diag.module.widget.dialog.PermissionTipDialog
import com.renvenix.diagnose.Activity.Bluetooth.BluetoothActivity
import com.renvenix.diagnose.Activity.diagnose.adapter.IBuyDiagDialogService
import com.renvenix.diagnose.activity.elm.GadgetOBDActivity
import com.renvenix.diagnose.activity.sn.SnListActivity
import com.renvenix.diagnose.activity.sn.SnTpmsRegisterActivity
import com.renvenix.diagnosemodule.utils.DiagnoseConstants
import com.us.evtavo.R
import com.evtavo.baselib.ui.activity.HomeActivity
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.bluetooth.BluetoothServiceManager
import com.evratix.baseproject.statistics.MessageBean
import com.evratix.baseproject.statistics.StatisticsUtils
import com.evratix.baseproject.utils.LanguageUtils
import com.evratix.common.base.BaseApplication
import com.evratix.common.bean.DeviceListBean
import com.evratix.common.config.ApplicationConfig
import com.evratix.common.utils.EaseDeviceUtils
import com.evratix.common.utils.MLog
import com.evratix.common.utils.NetUtils
import com.evratix.common.utils.SharePreferenceUtils
import com.evratix.thinksnsplus.SnRegsterDialog
import com.evratix.thinksnsplus.modules.home.acceleration.AccelerationTimerActivity
import com.evratix.thinksnsplus.modules.home.tpms.TpmsConnectDialog
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity
import com.evratix.thinksnsplus.utils.DemoTpmsUtils
import java.util.ArrayList

/**
 * The id array passed to the base class holds the same eight view ids that the when branches in
 * onClick match.
 */
class ToolsActivityNew : BaseToolBarActivity<ToolsViewModel>(R.layout.fragment_tools,
    intArrayOf(R.id.diagnose_main_flash, R.id.diagnose_main_repair_info, R.id.diagnose_main_tpms,
        R.id.diagnose_main_easy, R.id.diagnose_main_coverage_list, R.id.thinkobd_900,R.id.elm_327, R.id.diagnose_main_speed)
) {
    /**
     * Holds the flashlight state. toggleFlashlight flips it and saves it under
     * "sharepreference_flash_light_state", and init reads it back so the icons match after a
     * restart.
     */
    private var isOpenFlashlight: Boolean = false

    /**
     * Set to true only by the "action.bt.device.con.success" broadcast, and to false when the
     * adapter turns off or an ACL link drops. It starts false, so the first acceleration tap after
     * launch goes through BluetoothActivity.
     */
    private var isBluetoothConn: Boolean = false
    /**
     * Sent as the BLUETOOTH_STATE extra to GadgetOBDActivity, so the ThinkOBD 900 entry can be
     * told apart from the ELM327 entry (ELM327 = 1).
     */
    val OBD900 = 0
    /**
     * The flashlight tile icon. It always changes together with toggleIcon, both in
     * toggleFlashlight and in init.
     */
    var ivFlashlight: ImageView? = null
    var toggleIcon: ImageView? = null
    var light: RelativeLayout? = null

    /**
     * Shown or hidden only by the obd900Visible observer in setObserver.
     */
    var thinkObd900: RelativeLayout? = null
    var speed: RelativeLayout? = null

    /**
     * A spacer whose visibility depends on two things. In init it is the opposite of the speed
     * row. In the observer: speed device with OBD900 shown gives GONE, speed device with OBD900
     * hidden gives VISIBLE, other device with OBD900 shown gives VISIBLE, and other device with
     * OBD900 hidden gives GONE.
     */
    var space: View? = null

    val ELM327 = 1
    /**
     * Extra key under which onClick sends OBD900 or ELM327 to GadgetOBDActivity.
     */
    val BLUETOOTH_STATE: String = "BLUETOOTH_STATE"

    /**
     * The type check inside the loop does not depend on the item. So the result is true exactly
     * when the device list is non-null, non-empty, and DeviceTypeUtils reports a TPMS or TPMS Pro
     * type. A null or empty list gives false.
     */
    private fun hasActiveDevice(): Boolean {
        if (DeviceDataManager.getInstance().deviceList != null && DeviceDataManager.getInstance().deviceList!!.isNotEmpty()) {
            for (item in DeviceDataManager.getInstance().deviceList!!) {
                val sn = item.getDevice_sn()
                if (DeviceTypeUtils.isTpmsDevice() || DeviceTypeUtils.isTpmsProDevice()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True when a TPMS gun serial was stored in LoginPreferences, or when DeviceDataManager holds
     * a non-empty TPMS device list. Either source is enough.
     */
    private fun hasTpmsSerial(): Boolean {
        if (!TextUtils.isEmpty(LoginPreferences.getInstance(this).getString("TpmsGunSerialNo", ""))) {
            return true
        }
        return DeviceDataManager.getInstance().tpmsDeviceList != null && DeviceDataManager.getInstance().tpmsDeviceList!!.isNotEmpty()
    }

    /**
     * Connects only for TPMS, TPMS Pro or speed device types. It passes the stored gun serial,
     * which is an empty string when none was saved. Returning false tells the TPMS click path to
     * fall back to showTpmsConnectDialog.
     */
    private fun connectTpmsGun(): Boolean {
        if (!(DeviceTypeUtils.isTpmsDevice() || DeviceTypeUtils.isTpmsProDevice() || DeviceTypeUtils.isSpeedDevice())) {
            return false
        }

        val tpmsSn = LoginPreferences.getInstance(this).getString("TpmsGunSerialNo", "")
        TpmsGunConnector().connect(this, tpmsSn)
        // Clears the noDiag flag for a real gun connection, while the demo path in showBuyDialog
        // sets it to true.
        ApplicationConfig.noDiag = false
        return true
    }

    /**
     * Listens for three actions: the custom connection-success action, adapter state changes and
     * ACL disconnects. It is registered by registerBluetoothReceiver from init and unregistered in
     * onDestroy.
     */
    var mReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without an action is ignored.
            val action = intent.action ?: return
            when (action) {
                "action.bt.device.con.success" -> { // 车机蓝牙连接成功
                    MLog.e("devuser", "首页广播  蓝牙连接成功 》》》》》》》》》》》")
                    // Updates both the global diagnose status and this activity's own flag, so
                    // later startDeviceConnection calls go straight to the timer.
                    DiagnoseConstants.driviceConnStatus = true
                    isBluetoothConn = true
                }

                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // With the -1 default, a missing state extra matches no branch and nothing
                    // changes.
                    val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                    when (blueState) {
                        // TURNING_OFF is handled like OFF, so the device session is disconnected
                        // and released before the adapter is fully down.
                        BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF -> {
                            MLog.e("devuser", "首页广播  蓝牙状态已经关闭 》》》》》》》》》》》")
                            DiagnoseConstants.driviceConnStatus = false
                            // disconnect is called before release; the ACL-disconnect branch keeps
                            // the same order.
                            DeviceFactoryManager.getInstance().disconnect()
                            DeviceFactoryManager.getInstance().release()
                            isBluetoothConn = false
                        }
                        // Only logs. isBluetoothConn stays false until a connection-success
                        // broadcast arrives.
                        BluetoothAdapter.STATE_ON -> {
                            MLog.e("devuser", "首页广播  蓝牙状态已经打开 》》》》》》》》》》》")
                        }
                    }
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    MLog.e("devuser", "首页广播  蓝牙断开连接 》》》》》》》》》》》")
                    DiagnoseConstants.driviceConnStatus = false
                    DeviceFactoryManager.getInstance().disconnect()
                    DeviceFactoryManager.getInstance().release()
                    isBluetoothConn = false
                }
            }
        }
    }

    /**
     * The filter must list the same three actions that onReceive handles, or the matching branches
     * never run.
     */
    private fun registerBluetoothReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction("action.bt.device.con.success")
        registerReceiver(mReceiver, intentFilter)
    }

    /**
     * When Bluetooth is off, it launches the system enable request and returns false. Its two
     * callers then do nothing, so the user has to tap again after enabling Bluetooth.
     */
    private fun ensureBluetoothEnabled(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (!adapter.isEnabled) {
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            return false
        }
        return true
    }

    /**
     * Flips the state, swaps both icons, switches the torch through EaseDeviceUtils, and sends a
     * "key_tool_flashlight" statistics click named by the new state.
     */
    private fun toggleFlashlight() {
        if (!isOpenFlashlight) {
            isOpenFlashlight = true
            ivFlashlight!!.setImageResource(R.mipmap.index_carmain_flashlight_open)
            toggleIcon!!.setImageResource(R.mipmap.light_on)
            EaseDeviceUtils.changeFlashLight(isOpenFlashlight, this)

            val messageBean = MessageBean()
            messageBean.vin = ""
            messageBean.status = ""
            messageBean.errorMsg = ""
            messageBean.name = "开启"
            StatisticsUtils.click("key_tool_flashlight", messageBean)
        } else {
            isOpenFlashlight = false
            ivFlashlight!!.setImageResource(R.mipmap.index_carmain_flashlight)
            toggleIcon!!.setImageResource(R.mipmap.light_off)
            EaseDeviceUtils.changeFlashLight(isOpenFlashlight, this)

            val messageBean = MessageBean()
            messageBean.name = "关闭"
            messageBean.vin = ""
            messageBean.status = ""
            messageBean.errorMsg = ""
            StatisticsUtils.click("key_tool_flashlight", messageBean)
        }
        // Saved after either branch, so the stored value always equals the state just applied.
        SharePreferenceUtils.saveBoolean(this, "sharepreference_flash_light_state", isOpenFlashlight)
    }

    /**
     * Takes one of three paths. With no stored serial it shows the SN register dialog. With a
     * serial but no link it opens BluetoothActivity for result with request code 1001. With a
     * serial and a link it opens AccelerationTimerActivity.
     */
    private fun startDeviceConnection() {
        val sn = LoginPreferences.getInstance(this).getValue("serialNo")
        if (StringUtils2.isEmpty(sn)) {
            showSnRegisterDialog()
        } else if (!isBluetoothConn) {
            startActivityForResult(Intent(this, BluetoothActivity::class.java), 1001)
        } else {
            startActivity(Intent(this, AccelerationTimerActivity::class.java))
        }
    }

    /**
     * True if any permission in the API-level group is not granted. The groups match
     * getPermissionList exactly, so check and request stay in sync; change both together. On API
     * 33+ it checks media reads plus Bluetooth connect and scan. On API 31–32 it checks storage
     * plus Bluetooth. Below that it checks location plus storage.
     */
    fun needsPermissions(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        return if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            (!mRxPermissions.isGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    || !mRxPermissions.isGranted(Manifest.permission.READ_MEDIA_AUDIO)
                    || !mRxPermissions.isGranted(Manifest.permission.READ_MEDIA_VIDEO)
                    || !mRxPermissions.isGranted(Manifest.permission.BLUETOOTH_CONNECT)
                    || !mRxPermissions.isGranted(Manifest.permission.BLUETOOTH_SCAN)
                    )
        } else if (sdkInt >= Build.VERSION_CODES.S) {
            (!mRxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !mRxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !mRxPermissions.isGranted(Manifest.permission.BLUETOOTH_CONNECT)
                    || !mRxPermissions.isGranted(Manifest.permission.BLUETOOTH_SCAN)
                    )
        } else {
            (!mRxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || !mRxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                    || !mRxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !mRxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                    )
        }
    }
    /**
     * Only result type 1 is acted on. A speed device tries the real gun, ignoring the boolean
     * connectTpmsGun returns. Any other device sets noDiag and starts the TPMS demo.
     */
    fun showBuyDialog(){
        BuyDiagDialogHelper().show(this, object : IBuyDiagDialogService.OnResultListener {
            override fun onResult(type: Int) {
                if (type == 1) {
                    if (DeviceTypeUtils.isSpeedDevice()) {
                        connectTpmsGun()
                    } else {
                        ApplicationConfig.noDiag = true
                        DemoTpmsUtils.startTpms(this@ToolsActivityNew)
                    }
                }
            }
        })
    }

    /**
     * The type check does not depend on the item, so devList ends up either holding every device
     * in the list or empty. The dialog callback only shows a loading indicator with empty text.
     */
    fun showTpmsConnectDialog() {
        val devList = ArrayList<DeviceListBean>()
        if (DeviceDataManager.getInstance().deviceList != null && DeviceDataManager.getInstance().deviceList!!.isNotEmpty()) {
            for (item in DeviceDataManager.getInstance().deviceList!!) {
                if (DeviceTypeUtils.isTpmsDevice() || DeviceTypeUtils.isTpmsProDevice()) {
                    devList.add(item)
                }
            }
        }
        TpmsConnectDialog(this, devList, object : TpmsConnectDialog.Callback {
            override fun callback() {
                showCenterLoading("")
            }
        }).show()
    }

    /**
     * Opens the register dialog in mode 1. Result 1 opens SnListActivity with flag "1", result 4
     * starts the demo, and any other result does nothing.
     */
    fun showSnRegisterDialog() {
        SnRegsterDialog(this, 1, object : SnRegsterDialog.OnSnRegisterListener {
            override fun onSnRegister(type: Int) {
                if (type == 1) {
                    startActivity(Intent(this@ToolsActivityNew, SnListActivity::class.java).putExtra("flag", "1"))
                } else if (type == 4) {
                    DemoTpmsUtils.startDemo(this@ToolsActivityNew)
                }
            }
        }).show()
    }

    /**
     * Opens the dialog in mode 5. Every result, whatever its type, opens SnListActivity with flag
     * "1".
     */
    fun showSnListDialog() {
        SnRegsterDialog(this, 5, object : SnRegsterDialog.OnSnRegisterListener {
            override fun onSnRegister(type: Int) {
                startActivity(Intent(this@ToolsActivityNew, SnListActivity::class.java).putExtra("flag", "1"))
            }
        }).show()
    }

    /**
     * Reuses the register dialog in mode 1 with a TPMS purchase tip and icon, and hides the cancel
     * button. Only result 1 continues, to SnTpmsRegisterActivity.
     */
    fun showTpmsBuyDialog() {
        val dialog = SnRegsterDialog(this, 1, object : SnRegsterDialog.OnSnRegisterListener {
            override fun onSnRegister(type: Int) {
                if (type == 1) {
                    startActivity(Intent(this@ToolsActivityNew, SnTpmsRegisterActivity::class.java))
                }
            }
        })
        dialog.setTips(getString(R.string.buy_tpms_device_tips))
        dialog.setTipsIcon(R.mipmap.icon_activation_tpms_dialog)
        dialog.setCancelVisible(false)
        dialog.show()
    }
    /**
     * softListState selects the action. 103 leads to the connection flow. 105 with network reloads
     * the soft list. 105 without network and 104 show an error snack. 102 only shows loading. Any
     * other value does nothing.
     */
    fun startAcceleration() {
        StatisticsUtils.click("key_tool_acceleration")
        // The soft list state decides whether the device can be used, reloaded or reported as failed
        if (DeviceDataManager.getInstance().softListState == 103) {
            val session = DeviceFactoryManager.getInstance()
            // The permission tip appears only for a Bluetooth session with at least one permission
            // missing. Otherwise the connection flow starts at once.
            if (session.isBluetoothDevice() && needsPermissions()) {
                PermissionTipDialog(this, 2, object : PermissionTipDialog.Callback {
                    override fun confirm() {
                        // Requests the same array that needsPermissions checked. When the request
                        // succeeds, the flow goes on to startDeviceConnection. Otherwise the app's
                        // details settings page opens so the user can grant permissions by hand.
                        mRxPermissions
                            .request(*getPermissionList())
                            .subscribe { isGranted ->
                                if (isGranted) {
                                    startDeviceConnection()
                                } else {
                                    val packageURI =
                                        Uri.fromParts("package", packageName, null)
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(packageURI)
                                    // If no activity can show the settings page, the exception is
                                    // printed and the tap ends there.
                                    try {
                                        startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                    }

                    // Dismissing the tip leaves the user on this screen with nothing started.
                    override fun cancel() {}
                }).show()
            } else {
                startDeviceConnection()
            }
        } else if (DeviceDataManager.getInstance().softListState == 105 && NetUtils.netIsConnected(BaseApplication.getContext())) {
            val serialNo = LoginPreferences.getInstance(this).getValue("serialNo")
            showCenterLoading(R.string.loading, true)
            // Starts the reload with the stored serial and does not wait for it. This method never
            // goes on to the connection afterwards; a later tap sees the new state.
            DeviceDataManager.getInstance().requestSoftList(serialNo)
        } else if (DeviceDataManager.getInstance().softListState == 105) {
            showSnackErrorMessage(getString(R.string.err_net_not_work))
        } else if (DeviceDataManager.getInstance().softListState == 102) {
            // State 102 shows loading only; no request is made from here.
            showCenterLoading(R.string.loading, true)
        } else if (DeviceDataManager.getInstance().softListState == 104) {
            showSnackErrorMessage(getString(R.string.load_soft_list_failed))
        }
    }
    /**
     * Binds the views by id. Until this runs, the fields are null, and the non-null assertions in
     * init would throw.
     */
    override fun inflateId() {
        ivFlashlight = findViewById(R.id.obd_icon)
        toggleIcon = findViewById(R.id.toggle_icon)
        light = findViewById(R.id.diagnose_main_flash)
        speed = findViewById(R.id.diagnose_main_speed)
        thinkObd900 = findViewById(R.id.thinkobd_900)
        space = findViewById(R.id.space)
    }

    /**
     * Registers the Bluetooth receiver first, then sets the speed row and spacer, asks the view
     * model for data, and restores the flashlight icons from preferences.
     */
    override fun init() {
        registerBluetoothReceiver()
        // Speed devices show the speed row and hide the spacer; other devices do the reverse. The
        // obd900Visible observer may later change the spacer again.
        if(DeviceTypeUtils.isSpeedDevice()){
            speed!!.visibility = View.VISIBLE
            space!!.visibility = View.GONE
        }else{
            speed!!.visibility = View.GONE
            space!!.visibility = View.VISIBLE
        }
        mViewModel.requestData()
        isOpenFlashlight = SharePreferenceUtils.getBoolean(this, "sharepreference_flash_light_state", false)

        if (isOpenFlashlight) {
            ivFlashlight!!.setImageResource(R.mipmap.index_carmain_flashlight_open)
            toggleIcon!!.setImageResource(R.mipmap.light_on)
        } else {
            ivFlashlight!!.setImageResource(R.mipmap.index_carmain_flashlight)
            toggleIcon!!.setImageResource(R.mipmap.light_off)
        }
    }

    /**
     * Calls the base handler first. Then it reads the stored serial once, and the repair-info and
     * coverage branches reuse it.
     */
    override fun onClick(view:View) {
        super.onClick(view)
        val sn = LoginPreferences.getInstance(this).getValue("serialNo")
        // Repair info needs a stored serial. Without one, the register dialog opens and no page is
        // loaded.
        if (view.id == R.id.diagnose_main_repair_info && StringUtils2.isEmpty(sn)) {
            showSnRegisterDialog()
            return
        }

        when (view.id) {
            R.id.diagnose_main_flash -> { ///闪光灯
                toggleFlashlight()
            }
            R.id.diagnose_main_repair_info -> { ///维修资料
                CustomWEBActivity.start(
                    this,
                    "http://repair-docs.example/#/diagnosticstudy?logintype=androidapp&lang=" + LanguageUtils.getLanguage() + "&em=Scanner_Pro",
                    getString(R.string.repair_info)
                )
                StatisticsUtils.click("key_home_reports")
            }
            R.id.diagnose_main_tpms -> { ///胎压检测
               StatisticsUtils.click("key_home_tpms")
               // The decision runs in the helper's proceed callback. Without a gun serial or TPMS
               // list, the purchase dialog opens. With an active TPMS device it tries the gun and,
               // if that is refused, shows the connect dialog. Otherwise it shows the buy dialog.
               LocationPermissionHelper(this, object : LocationPermissionHelper.ProceedCallback {
                    override fun proceed() {
                        if (!hasTpmsSerial()) {
                            showTpmsBuyDialog()
                        } else if (hasActiveDevice()) {
                            if (!connectTpmsGun()) {
                                showTpmsConnectDialog()
                            }
                        } else {
                            showBuyDialog()
                        }
                    }
                })
            }

            R.id.diagnose_main_easy -> { ///一夹通
                StatisticsUtils.click("key_home_battery_clip")
                startActivity(Intent(this, HomeActivity::class.java))
            }

            R.id.diagnose_main_coverage_list -> { ///覆盖车型list
                // The page URL carries only the first five characters of the serial: "ABCDE12345"
                // becomes sn=ABCDE. With no serial, a fixed value is sent in its place.
                if (!TextUtils.isEmpty(sn)) {
                    CustomWEBActivity.start(
                        this,
                        "https://mobile-pages.example/equipment/all?sn=${sn.substring(0, 5)}&commercial=false",
                        getString(R.string.coverage_list)
                    )
                } else {
                    CustomWEBActivity.start(
                        this,
                        "https://mobile-pages.example/equipment/all?sn=97986&commercial=false",
                        getString(R.string.coverage_list)
                    )
                }
                StatisticsUtils.click("key_home_coverage_list")
            }
            R.id.elm_327 -> {
                // The branch is empty because ensureBluetoothEnabled has already launched the
                // enable request.
                if (!ensureBluetoothEnabled()) {
                } else {
                    // ENTER_TYPE is set to 1 only for the ELM327 entry. onResume puts it back to
                    // 0, so the OBD900 entry and any return to this screen see 0.
                    BluetoothServiceManager.ENTER_TYPE = 1
                    startActivity(Intent(this, GadgetOBDActivity::class.java).putExtra(BLUETOOTH_STATE, ELM327))
                }
            }
            R.id.thinkobd_900 -> {
                if (!ensureBluetoothEnabled()) {
                } else {
                    startActivity(Intent(this, GadgetOBDActivity::class.java).putExtra(BLUETOOTH_STATE, OBD900))
                }
            }
            R.id.diagnose_main_speed -> {
                startAcceleration()
            }
        }

    }

    /**
     * Unregisters the receiver that init registered, so broadcasts stop reaching this finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mReceiver != null) {
            unregisterReceiver(mReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the entry type that the ELM327 click set, each time this screen comes back to the
        // front.
        BluetoothServiceManager.ENTER_TYPE = 0
    }
    /**
     * Returns the permission group for the running API level. 33+ asks for media images, audio and
     * video plus Bluetooth connect and scan. 31–32 asks for storage plus Bluetooth connect and
     * scan. Lower levels ask for coarse and fine location plus storage.
     */
    fun getPermissionList(): Array<String> {
        val sdkInt = Build.VERSION.SDK_INT
        return if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
        } else if (sdkInt >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Observes obd900Visible with this activity as lifecycle owner. Each emitted value sets the
     * OBD900 row and then the spacer, using the four cases described at the space field.
     */
    override fun setObserver() {
        super.setObserver()
        mViewModel.obd900Visible().observe(this, object : androidx.lifecycle.Observer<Boolean> {
            override fun onChanged(visible: Boolean) {
                if(visible){
                    thinkObd900?.visibility = View.VISIBLE
                    if(DeviceTypeUtils.isSpeedDevice()){
                        space?.visibility =View.GONE
                    }else{
                        space?.visibility =View.VISIBLE
                    }

                }else{
                    thinkObd900?.visibility = View.GONE
                    if(DeviceTypeUtils.isSpeedDevice()){
                        space?.visibility =View.VISIBLE
                    }else{
                        space?.visibility =View.GONE
                    }
                }
            }

        })
    }

    /**
     * The toolbar title comes from the small-tools string resource.
     */
    override fun setTitle(): String {
        return getString(R.string.mine_tv_user_small_tools)
    }


}
