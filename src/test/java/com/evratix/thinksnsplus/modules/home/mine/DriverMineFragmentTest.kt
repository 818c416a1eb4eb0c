/*
 * Robolectric tests of DriverMineFragment, the page showing the signed-in driver's name, points,
 * subscription state and device list. Before each test, StandIn.server records subscriptions for
 * SN2 and EXPIRED_SN, AuthRepository logs in, SN1 becomes the current serial in LoginPreferences,
 * and the cached ApplicationConfig.subscribeInfoBean is cleared. showPage then attaches the
 * fragment and waits until devices, points and subscription text have loaded. Tests tap views
 * through click(), which moves the clock past the fast-click guard and returns the started intent,
 * and they poll with waitFor. logOut clears loginToken and the AppApplication auth bean so the
 * next test starts signed out.
 */
package com.evratix.thinksnsplus.modules.home.mine

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.fca.dialog.BaseDialog
import com.evratix.baseproject.eventbus.CommonEvent
import com.evratix.common.config.ApplicationConfig
import com.evratix.common.utils.TimeUtils
import com.evratix.thinksnsplus.SnRegsterDialog
import com.evratix.thinksnsplus.base.AppApplication
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.data.source.newRepository.AuthRepository
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.evratix.thinksnsplus.modules.SubscribeDialog
import com.evratix.thinksnsplus.modules.home.HomeMainActivity
import com.evratix.thinksnsplus.modules.wallet.integration.mine.MineIntegrationActivity
import com.renvenix.diagnose.activity.member.CashierDeskActivity
import com.us.evtavo.R
import config.prefs.LoginPreferences
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DriverMineFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandIn.server
    private val prefs = LoginPreferences.getInstance(app)
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var page: DriverMineFragment

    @Before
    fun open() {
        // SN2 gets a 12-month subscription ending at FUTURE, and EXPIRED_SN one whose
        // expiration_time is 1000. SN1 gets none, so it shows "Not subscribed".
        server.recordSubscription(SN2, FUTURE, 12)
        server.recordSubscription(EXPIRED_SN, 1000, 1)
        runBlocking { AuthRepository().login("driver@example.com", "drive-safe") }
        prefs.putString("serialNo", SN1)
        // Without this reset, a subscription cached by an earlier test could show before this
        // test's own load.
        ApplicationConfig.subscribeInfoBean = null
        showPage()
    }

    private fun showPage() {
        // The activity is created and started here, but resumed only after mineDataRepository is
        // set.
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).create().start()
        page = DriverMineFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor { page.mineDataRepository != null }
        controller.resume().visible()
        // Two device rows, "250 points" and a non-empty subscribe label together mean that every
        // load the tests rely on has arrived.
        waitFor { page.rvMyDevice.adapter!!.itemCount == 2 && text(R.id.tv_points_size) == "250 points" && text(R.id.tv_subscribe) != "" }
    }

    @After
    fun logOut() {
        loginToken = null
        AppApplication.setAuthBean(null)
    }

    @Test
    fun showsTheUserPointsSubscriptionAndDevices() {
        assertEquals("driver", text(R.id.tv_user_name))
        assertEquals("driver@example.com", text(R.id.tv_user_signature))
        assertEquals("Not subscribed", text(R.id.tv_subscribe_text1))
        assertEquals("Subscribe now", text(R.id.tv_subscribe))
        assertEquals(listOf(SN1, SN2), (0..1).map { row(it).text.toString() })
    }

    @Test
    fun afterARestartTheStoredSessionShowsTheAccount() {
        // Clearing the in-memory session and rerunning Application.onCreate leaves only the stored
        // session. The account name, and the wallet's 250-point balance, must then come from that
        // stored session.
        logOut()
        app.onCreate()
        showPage()
        assertEquals("driver", text(R.id.tv_user_name))
        val wallet = Robolectric.buildActivity(MineIntegrationActivity::class.java).setup().get()
        waitFor { wallet.findViewById<TextView>(R.id.tv_balance).text.toString() == "250 points" }
    }

    @Test
    fun showingThePageOrEvent137LoadsTheCurrentDevice() {
        prefs.putString("serialNo", SN2)
        // Marking the page visible must reload it for the serial now in prefs. For SN2 that means
        // 12 months, the FUTURE expiry formatted by millis2StringMDY, and its row selected.
        page.setUserVisibleHint(true)
        waitFor { text(R.id.tv_subscribe_text1) == "Subscribed 12 months" }
        assertEquals("Expires " + TimeUtils.millis2StringMDY(FUTURE), text(R.id.tv_subscribe_text2))
        assertTrue(selected(1) && !selected(0))

        prefs.putString("serialNo", SN1)
        // Event type 137 with isSuccessful set triggers the same reload, so switching prefs back
        // to SN1 shows "Not subscribed" again.
        EventBus.getDefault().post(CommonEvent<Any>().apply { eventType = 137; isSuccessful = true })
        waitFor { text(R.id.tv_subscribe_text1) == "Not subscribed" }
    }

    @Test
    fun choosingADeviceMakesItCurrent() {
        val heard = ArrayList<String>()
        // An anonymous subscriber on the "event_pager_update" tag records the serial the page
        // posts when a row is tapped. It is unregistered right after, so it cannot hear events
        // from other tests.
        val listener = object {
            @Subscriber(tag = "event_pager_update")
            fun onPagerUpdate(sn: String) {
                heard.add(sn)
            }
        }
        EventBus.getDefault().register(listener)
        row(1).performClick()
        idle()
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf(SN2), heard)
        // Choosing a device stores it as the serial, sets is_bluetooth false and is_sn_type to 2,
        // sets user_first_login1 in share_data to false, drops the cached subscription and selects
        // the row.
        assertEquals(SN2, prefs.getString("serialNo"))
        assertFalse(prefs.getBoolean("is_bluetooth", true))
        assertEquals(2, prefs.getInt("is_sn_type", 0))
        assertFalse(app.getSharedPreferences("share_data", 0).getBoolean("user_first_login1", true))
        assertNull(ApplicationConfig.subscribeInfoBean)
        assertTrue(selected(1))
    }

    @Test
    fun entriesOpenTheirScreensAndSerialOnesNeedASerial() {
        waitFor { page.mineDataRepository.systemConfigBean != null }
        val screens = mapOf(
            R.id.rl_head_icon to "edit_userinfo.UserInfoActivityNew", R.id.bt_setting to "settings.SettingActivityNew",
            R.id.bt_mine_device to "sn.SnListActivity", R.id.bt_mine_report to "report.DiagnoseReportActivity",
            R.id.bt_firmware_fix to "sn.FirmwareSelectActivity", R.id.bt_firmware_fix_blue to "BluetoothFirwareFixActivity",
            R.id.bt_diagnose_feedback to "DiagnoseFeedbackActivity", R.id.bt_mine_fca to "mine.FcaBuyActivity",
            R.id.bt_mine_order to "NewOrderListActivity", R.id.bt_contact_us to "contactus?email=driver@example.com",
            R.id.bt_scantool to "scantool-as-a-service.com", R.id.rl_study to "diagnosticstudy?logintype=androidapp&lang=en",
            R.id.tv_invitation to "inviteFriends?sn=$SN1", R.id.tv_points_center to "pointsCenter?sn=$SN1",
            R.id.tv_shop to "pointsShop?sn=$SN1",
        )
        for ((id, screen) in screens) {
            val started = click(id)!!
            // Each expectation is matched as a substring of the class name joined with the url
            // extra, so one map covers native screens and web pages. A missing extra just appends
            // "null", which no expectation contains.
            assertTrue(screen, (started.component!!.className + started.getStringExtra("url")).contains(screen))
        }
        // The order entry also passes a config map whose code is "USD".
        assertEquals("USD", (click(R.id.bt_mine_order)!!.getSerializableExtra("config") as Map<*, *>)["code"])

        // With an empty serial, entries that need a device start nothing and show SnRegsterDialog
        // instead. Each dialog is dismissed before the next tap.
        prefs.putString("serialNo", "")
        for (id in listOf(R.id.bt_mine_report, R.id.bt_firmware_fix, R.id.bt_firmware_fix_blue, R.id.bt_mine_fca, R.id.rl_members_entrance)) {
            assertNull(click(id))
            assertTrue(ShadowDialog.getLatestDialog() is SnRegsterDialog)
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    @Test
    fun membersEntrancePaysAtTheCashierUnpaidAndRenewsAfterExpiry() {
        // SN1 is unsubscribed, so the members entrance starts no screen and opens SubscribeDialog,
        // whose offer text comes from the server.
        assertNull(click(R.id.rl_members_entrance))
        val pay = dialog()
        assertTrue(pay is SubscribeDialog)
        waitFor { pay.findViewById<TextView>(R.id.dialog_message).text == "12 months for $99.00" }
        pay.findViewById<View>(R.id.button_alpha).performClick()
        val cashier = shadowOf(controller.get()).nextStartedActivity
        assertEquals("$99.00", cashier.getStringExtra("price"))
        val desk = Robolectric.buildActivity(CashierDeskActivity::class.java, cashier).setup().get()
        desk.findViewById<View>(R.id.bt_pay).performClick()
        // The payment ends unfinished, and the server's expiration_time for SN1 stays 0.
        waitFor { desk.findViewById<TextView>(R.id.tv_result).text == "The payment was not completed" }
        assertEquals(0L, runBlocking { HelpRepository().fetchSubscribeInfo(SN1) }.data!!.expiration_time)

        prefs.putString("serialNo", EXPIRED_SN)
        // Pausing and resuming reloads the subscription for EXPIRED_SN. With an expiry of 1000,
        // the entrance shows the expired notice, and its button opens a new SubscribeDialog.
        controller.pause().resume()
        waitFor { ApplicationConfig.subscribeInfoBean?.expiration_time == 1000L }
        click(R.id.rl_members_entrance)
        val renew = dialog()
        assertEquals("Your subscription has expired.", renew.findViewById<TextView>(R.id.dialog_message).text)
        renew.findViewById<View>(R.id.button_alpha).performClick()
        assertTrue(dialog() is SubscribeDialog && dialog() !== renew)
    }

    @Test
    fun theMineTabShowsTheDeviceChosenOnItWhenShownAgainFromTheLauncher() {
        // Drives HomeMainActivity's tabs. The device chosen on the mine tab must still be current
        // and selected when that tab is shown again.
        val home = Robolectric.buildActivity(HomeMainActivity::class.java).setup().get()
        val tab = { id: Int -> home.findViewById<View>(id).performClick(); idle() }
        tab(R.id.tab_mine)
        page = home.supportFragmentManager.fragments.filterIsInstance<DriverMineFragment>().single()
        waitFor { page.mineDataRepository != null }
        tab(R.id.tab_diagnose)
        tab(R.id.tab_mine)
        waitFor { page.rvMyDevice.adapter!!.itemCount == 2 && text(R.id.tv_subscribe_text1) == "Not subscribed" }
        row(1).performClick()
        tab(R.id.tab_diagnose)
        tab(R.id.tab_mine)
        waitFor { text(R.id.tv_subscribe_text1) == "Subscribed 12 months" }
        assertTrue(selected(1) && !selected(0))
    }

    @Test
    fun thePageHasItsRepositoryOnCreateWhileIoWorkersAreBusy() {
        // Every io scheduler becomes a TestScheduler, which runs nothing unless advanced, so io
        // work queued while the page opens stays pending. reset in finally restores the default
        // schedulers even if showPage fails.
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        try {
            showPage()
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun theSharedPageMarkedVisibleBeforeItsViewIsNotKeptPastItsActivity() {
        // getInstance hands out a shared page. After it is marked visible before it has a view,
        // attached, and its activity destroyed, getInstance must return a different object.
        page = DriverMineFragment.getInstance()
        page.setUserVisibleHint(true)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor { text(R.id.tv_user_name) == "driver" }
        controller.pause().stop().destroy()
        assertNotSame(page, DriverMineFragment.getInstance())
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as BaseDialog

    /**
     * view!! throws if called before the fragment's view exists or after it is destroyed.
     */
    private fun text(id: Int) = page.view!!.findViewById<TextView>(id).text.toString()

    private fun row(position: Int) = page.rvMyDevice.findViewHolderForAdapterPosition(position)!!.itemView as TextView

    /**
     * A row counts as selected when its background is a ColorDrawable whose color equals
     * device_selected.
     */
    private fun selected(position: Int) =
        (row(position).background as ColorDrawable).color == ContextCompat.getColor(app, R.color.device_selected)

    /** Taps the view past the fast-click guard; the screen it started, if any. */
    private fun click(id: Int): Intent? {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        page.view!!.findViewById<View>(id).performClick()
        idle()
        // nextStartedActivity removes the intent it returns, so each call yields only what this
        // tap started, or null if nothing started.
        return shadowOf(controller.get()).nextStartedActivity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to five seconds, sleeping 10 ms and then idling the main looper each round so
     * background results are delivered.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }

    private companion object {
        const val SN1 = "985690000001"
        const val SN2 = "985690000002"
        const val EXPIRED_SN = "985690000009"
        const val FUTURE = 4102444800000
    }
}
