/*
 * Robolectric tests of the points wallet screens. Before each test, logIn obtains a real token
 * through the login client, and logOut drops it afterwards. WalletRepository works alongside the
 * screens: it reads the balance and records that each screen is expected to show, and it seeds
 * records. After building an activity, a test uses waitUntil to idle the main looper with short
 * sleeps until the expected "<n> points" text, toast or list size appears. Recharge orders stay
 * unpaid until server.markPaid is called, and a withdrawal above the balance is refused without
 * changing it.
 */
package com.evratix.thinksnsplus.modules.wallet.integration

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.data.source.newRepository.BaseRepository
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository
import com.evratix.thinksnsplus.modules.wallet.integration.detail.recharge_withdrawal.IntegrationRWDetailActivity
import com.evratix.thinksnsplus.modules.wallet.integration.mine.MineIntegrationActivity
import com.evratix.thinksnsplus.modules.wallet.integration.recharge.IntegrationRechargeActivity
import com.evratix.thinksnsplus.modules.wallet.integration.withdrawal.IntegrationWithdrawalsActivity
import com.us.evtavo.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    private val server = StandIn.server
    private val repository = WalletRepository()

    @Before
    fun logIn() = runBlocking {
        // Logs in with an email, password and 1; if the server returns no data, data!! makes the
        // setup throw.
        loginToken = BaseRepository().getLoginClient().loginV2("wallet.driver@example.com", "points", 1).data!!.token
    }

    @After
    fun logOut() {
        loginToken = null
    }

    @Test
    fun minePointsShowsTheBalanceAndOpensItsScreens() {
        val activity = Robolectric.buildActivity(MineIntegrationActivity::class.java).setup().get()
        // The screen must show the same balance the repository returns, formatted as "<n> points".
        waitForBalance(activity, balance())
        mapOf(
            R.id.bt_detail to IntegrationRWDetailActivity::class.java,
            R.id.bt_recharge to IntegrationRechargeActivity::class.java,
            R.id.bt_withdrawal to IntegrationWithdrawalsActivity::class.java,
        ).forEach { (id, screen) ->
            activity.findViewById<View>(id).performClick()
            // Each button must start its own screen, checked one at a time through
            // nextStartedActivity.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun pointsNeedALogin() {
        // Clears the token set by logIn, so the screen must ask for a login.
        loginToken = null
        Robolectric.buildActivity(MineIntegrationActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Please log in" }
    }

    @Test
    fun detailOpensOnTheNamedTabWithThatKindOfRecord() {
        runBlocking {
            // Seeds one withdraw and one recharge record so both tabs have rows to compare.
            repository.withdraw(10)
            repository.recharge(30)
        }
        for ((extra, tab, action) in listOf(Triple(1, R.id.rb_withdrawal, "withdraw"), Triple(null, R.id.rb_recharge, "recharge"))) {
            // default_postion 1 selects the withdrawal tab; with no extra the recharge tab is
            // selected.
            val intent = Intent().apply { extra?.let { putExtra("default_postion", it) } }
            val activity = Robolectric.buildActivity(IntegrationRWDetailActivity::class.java, intent).setup().get()
            assertTrue(activity.findViewById<RadioButton>(tab).isChecked)
            val records = runBlocking { repository.getRecords(action).data!! }
            val list = activity.findViewById<ListView>(R.id.lv_records)
            waitUntil { list.adapter.count == records.size }
            // Each list item must start with its record's order_no followed by a space, in the
            // order the repository returns.
            records.forEachIndexed { i, record -> assertTrue((list.adapter.getItem(i) as String).startsWith(record.order_no + " ")) }
        }
    }

    @Test
    fun rechargeIsUnpaidUntilATestPaysIt() {
        val before = balance()
        val controller = Robolectric.buildActivity(IntegrationRechargeActivity::class.java).setup()
        val activity = controller.get()
        waitForBalance(activity, before)
        submit(activity, 200)
        // Submitting creates an order that nothing has paid, so the screen reports the payment as
        // incomplete and the balance stays unchanged.
        waitUntil { ShadowToast.getTextOfLatestToast() == "The payment was not completed" }
        assertEquals(before, balance())
        val order = runBlocking { repository.getRecords("recharge").data!!.first() }
        assertEquals(200L, order.amount)
        // The new order heads the recharge records with amount 200 and state 0 while unpaid.
        assertEquals(0, order.state)

        server.markPaid(order.order_no)
        // Pausing and resuming must make the screen load the balance again, which now includes the
        // paid 200.
        controller.pause().resume()
        waitForBalance(activity, before + 200)
    }

    @Test
    fun withdrawalWithinTheBalanceOnlyIsRecorded() {
        val before = balance()
        val activity = Robolectric.buildActivity(IntegrationWithdrawalsActivity::class.java).setup().get()
        waitForBalance(activity, before)
        // before + 1 is the smallest amount above the balance, so it must be refused.
        submit(activity, before + 1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The amount is above your balance" }
        assertEquals(before, balance())

        // This assumes the balance is at least 100. The balance drops by exactly 100, for example
        // from 500 to 400, and a 100-point record heads the withdraw list.
        submit(activity, 100)
        waitForBalance(activity, before - 100)
        assertEquals(before - 100, balance())
        val record = runBlocking { repository.getRecords("withdraw").data!!.first() }
        assertEquals(100L, record.amount)
    }

    private fun balance() = runBlocking { repository.getBalance().data!! }

    private fun submit(activity: Activity, amount: Long) {
        activity.findViewById<EditText>(R.id.et_amount).setText(amount.toString())
        activity.findViewById<View>(R.id.bt_submit).performClick()
    }

    private fun waitForBalance(activity: Activity, balance: Long) {
        val text = activity.findViewById<TextView>(R.id.tv_balance)
        waitUntil { text.text.toString() == "$balance points" }
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Gives a 5 s budget; check throws IllegalStateException with "timed out" once it runs
        // out.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
