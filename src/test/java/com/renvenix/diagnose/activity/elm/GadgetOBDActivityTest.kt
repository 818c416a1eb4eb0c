/*
 * Drives GadgetOBDActivity, whose BLUETOOTH_STATE extra (0 or 1 here) changes which reports are
 * listed and which screen opens them, against StandIn and Robolectric's Bluetooth shadows. open
 * can first log in through BaseRepository and store the token in the shared loginToken before it
 * builds the screen. end clears that token and stops both Bluetooth controllers after every test
 * so that nothing carries over. The tests cover the report history under month headers, paging,
 * refresh and deletion, then connect through the discovery dialog and follow a received packet or
 * connection. await polls for up to five seconds, idling the main looper between checks, because
 * results arrive asynchronously.
 */
package com.renvenix.diagnose.activity.elm

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.evratix.baseproject.bluetooth.BluetoothController
import com.evratix.baseproject.bluetooth.elm.ELMBluetoothController
import com.evratix.thinksnsplus.data.source.newRemote.GadgetReportClient
import com.evratix.thinksnsplus.data.source.newRemote.httpClient
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.data.source.newRepository.BaseRepository
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity
import com.renvenix.diagnose.activity.elm.adapter.FirstNode
import com.renvenix.diagnose.activity.elm.adapter.NodeAdapter
import com.renvenix.diagnose.activity.elm.adapter.ReportChildNode
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.us.evtavo.R
import example.device.Obd900StandIn
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class GadgetOBDActivityTest {
    /**
     * Reading StandIn.server when the test instance is created runs that object's initialisation
     * before any request is made.
     */
    init {
        StandIn.server
    }

    private lateinit var run: ActivityController<GadgetOBDActivity>
    /**
     * These are getters rather than stored values, so each access reads the activity, list and
     * adapter of the current controller after open has replaced it.
     */
    private val screen get() = run.get()
    private val rows get() = screen.findViewById<RecyclerView>(R.id.elv_report_list)
    private val adapter get() = rows.adapter as NodeAdapter

    @After
    fun end() {
        loginToken = null
        BluetoothController.getInstance().stop()
        ELMBluetoothController.getInstance().cancel()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(done())
    }

    private fun open(state: Int, user: String? = null, password: String = "") {
        // runBlocking waits for the login call; the !! fails the test if no data comes back, and
        // the token is stored before the activity is built, so the activity's first load already
        // has it.
        user?.let { loginToken = runBlocking { BaseRepository().getLoginClient().loginV2(it, password, 1) }.data!!.token }
        run = Robolectric.buildActivity(GadgetOBDActivity::class.java, Intent().putExtra("BLUETOOTH_STATE", state)).setup()
    }

    private fun tap(position: Int, id: Int = 0) {
        // Scrolling first lets the row be laid out; findViewHolderForAdapterPosition returns null
        // for rows that are not laid out, which the !! would turn into a failure.
        rows.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        val row = rows.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) row else row.findViewById(id)).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Each month shown with the ids of the reports under it, expanded or not. */
    private fun months() = adapter.data.filterIsInstance<FirstNode>().map { month ->
        month.title.let { java.time.Instant.ofEpochSecond(it.toLong()).toString().substring(0, 7) } to
            month.childNode.map { (it as ReportChildNode).id }
    }

    /**
     * Looked up on each call, like the other view getters, so it always belongs to the current
     * screen.
     */
    private fun refresh() = screen.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

    /** Taps transfer, lets discovery find the gadget and taps it in the dialog. */
    private fun connect(): BluetoothDevice {
        // Both runtime permissions are granted before transfer is tapped, so the discovery path is
        // not blocked by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The same device object is returned so that a later test can create a socket on it and
        // feed that socket's input.
        val device = screen.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("Gadget")
        screen.findViewById<View>(R.id.rl_transfer).performClick()
        ShadowLooper.idleMainLooper()
        // Discovery is simulated by broadcasting ACTION_FOUND with the device; the dialog under
        // the tag look then lists it as the first child of ll_devices.
        screen.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        ShadowLooper.idleMainLooper()
        val dialog = screen.supportFragmentManager.findFragmentByTag("look") as BlueToothConnectionDialog
        dialog.requireView().findViewById<LinearLayout>(R.id.ll_devices).getChildAt(0).performClick()
        return device
    }

    @Test
    fun historyPagesByMonthRefreshesAndOpensAReport() {
        open(0, "driver@example.com", "drive-safe")
        // In mode 0 the first page gives 12 adapter entries: two month headers with 4 and 6
        // reports under them.
        await { adapter.data.size == 12 }
        assertEquals(listOf("2024-03" to listOf(1, 2, 3, 4), "2024-02" to listOf(5, 6, 7, 8, 9, 10)), months())

        // Position 5 is the second header (header, four reports, header), so this first tap
        // collapses it.
        tap(5)
        screen.onLoadMore(refresh())
        // The next page's report 11 joins the existing second month instead of adding a duplicate
        // header, and report 12 opens a third month.
        await { months().size == 3 }
        // The second tap expands the header again, so all 15 entries show: 3 headers plus 4, 7 and
        // 1 reports.
        tap(5)
        assertEquals(listOf("2024-03" to listOf(1, 2, 3, 4), "2024-02" to (5..11).toList(), "2024-01" to listOf(12)), months())
        assertEquals(15, adapter.data.size)

        // Pausing and resuming reloads the first page, dropping back to 12 entries; a
        // pull-to-refresh after paging does the same.
        run.pause().resume()
        await { adapter.data.size == 12 }
        screen.onLoadMore(refresh())
        await { adapter.data.size == 15 }
        refresh().autoRefresh()
        await { adapter.data.size == 12 }

        // Position 1 is the first report under the first header; in mode 0 it opens
        // WebViewActivity with that report's url and is_report set to true.
        tap(1)
        val report = shadowOf(screen).nextStartedActivity
        assertEquals("com.renvenix.diagnose.Activity.WebViewActivity", report.component!!.className)
        assertEquals((adapter.getItem(1) as ReportChildNode).url, report.getStringExtra("url"))
        assertTrue(report.getBooleanExtra("is_report", false))
    }

    @Test
    fun elmReportOpensInTheWebScreenAndADeletedOneStaysGone() {
        open(1, "driver@example.com", "drive-safe")
        await { adapter.data.size == 3 }
        // In mode 1 the same tap opens CustomWEBActivity with the report's url.
        tap(1)
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(CustomWEBActivity::class.java.name, page.component!!.className)
        assertEquals((adapter.getItem(1) as ReportChildNode).url, page.getStringExtra("url"))

        // The deletion is checked on the server side: the wait passes only when listing page 1,
        // size 10, for 12 returns report 14 alone.
        tap(1, R.id.iv_del)
        await { runBlocking { GadgetReportClient().getReports(1, 10, "12") }.data.list.map { it.id } == listOf(14) }
        // After one collapse and one re-expand, the list holds one header with only report 14,
        // which makes 2 entries.
        tap(0)
        tap(0)
        assertEquals(listOf("2024-04" to listOf(14)), months())
        assertEquals(2, adapter.data.size)
    }

    @Test
    fun obd900PacketIsUploadedAndItsReportOpens() {
        open(0, "mechanic@example.com", "fix-it-1")
        val device = connect()
        await { screen.findViewById<View>(R.id.cl_loading).visibility == View.VISIBLE }
        // Obd900StandIn sends the four bytes through the input feeder of a socket created on the
        // same device.
        val socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID())
        Obd900StandIn(shadowOf(socket).inputStreamFeeder).send(byteArrayOf(0x41, 0x0C, 0x1A, 0xF8.toByte()))
        await { shadowOf(screen).peekNextStartedActivity() != null }
        val report = shadowOf(screen).nextStartedActivity
        assertEquals("com.renvenix.diagnose.Activity.WebViewActivity", report.component!!.className)
        // The report page is fetched with the shared httpClient and must contain the packet's
        // bytes written as spaced hex.
        val html = httpClient.newCall(Request.Builder().url(report.getStringExtra("url")!!).build()).execute().body!!.string()
        assertTrue(html, html.contains("41 0C 1A F8"))
    }

    @Test
    fun elmConnectionOpensTheReadingScreen() {
        // In mode 1, without a login, a finished connection opens ElmReadActivity instead.
        open(1)
        connect()
        await { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ElmReadActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun firmwareIconWorksOnlyUnconnectedAndBackLeavesTheConnectedPanel() {
        open(0)
        val icon = screen.findViewById<ImageView>(R.id.iv_toolbar_right)
        // While unconnected, the toolbar icon opens FirmwareUpgradeActivity; once the loading
        // panel shows, the icon is hidden and a click starts nothing.
        icon.performClick()
        assertEquals(FirmwareUpgradeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        connect()
        await { screen.findViewById<View>(R.id.cl_loading).visibility == View.VISIBLE }
        assertEquals(View.GONE, icon.visibility)
        icon.performClick()
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        // Back while connected returns to the normal panel and shows the icon again, rather than
        // finishing the screen.
        screen.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cl_normal).visibility)
        assertEquals(View.VISIBLE, icon.visibility)
        assertTrue(!screen.isFinishing)
    }
}
