/*
 * Robolectric tests of the network report list in DiagnoseReportActivity, run against
 * StandIn.server with reports saved through ReportClient under a random serial that setUp stores
 * in LoginPreferences. Every test must call open(), because tearDown pauses, stops and destroys
 * the controller that open() sets. Assertions read the adapter's VINs through vins() and poll with
 * waitFor, which idles the main looper so that posted work and background results get delivered.
 * delete() taps a row's delete button and then confirms the dialog.
 */
package com.evratix.thinksnsplus.modules.home.diagnose.report

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.diag.common.data.report.ReportDbHelper
import app.diag.common.utils.PathUtils
import com.evratix.baseproject.eventbus.CommonEvent
import com.evratix.thinksnsplus.data.source.newRemote.ReportClient
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.renvenix.diagnose.activity.report.DiagnoseReportActivity
import com.renvenix.diagnose.module.report.TCarReportInfo
import com.us.evtavo.R
import config.prefs.LoginPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.simple.eventbus.EventBus
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DiagnoseReportForNetFragmentTest {
    private val server = StandIn.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A fresh serial per test keeps reports that other tests left on the shared server out of this
     * device's list.
     */
    private val sn = "SN-" + UUID.randomUUID()
    /**
     * Only open() sets this; if a test never opens the activity, tearDown fails with
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<DiagnoseReportActivity>

    @Before
    fun setUp() = LoginPreferences.getInstance(app).putString("serialNo", sn)

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun reportsLoadPageByPageAndRefresh() {
        (1..20).forEach { saveOnServer("VIN$it") }
        open()
        // Twenty reports are saved but the first page holds 15, newest first, so VIN20 leads.
        // Scrolling to index 14, the last loaded row, fetches the remaining five, which end at
        // VIN1.
        waitFor { vins().size == 15 }
        assertEquals("VIN20", vins().first())
        list().scrollToPosition(14)
        waitFor { vins().size == 20 }
        assertEquals("VIN1", vins().last())

        saveOnServer("VIN21")
        // Event type 64 with isSuccessful set must reload from the first page: VIN21 comes on top
        // and the list drops back to 15 rows.
        EventBus.getDefault().post(CommonEvent<Any>().apply { eventType = 64; isSuccessful = true })
        waitFor { vins().first() == "VIN21" }
        assertEquals(15, vins().size)

        saveOnServer("VIN22")
        // Pausing and resuming must also reload, which VIN22 appearing first shows.
        controller.pause().resume()
        waitFor { vins().first() == "VIN22" }
    }

    @Test
    fun deleteEachKindAfterConfirming() {
        File(PathUtils.getBasePath()).mkdirs()
        val file = File(PathUtils.getBasePath(), "FILEVIN").apply { writeText("report") }
        ReportDbHelper.getInstance(app).insert(sn, "ROWVIN", "Ford", "Focus", "2019", "2024-05-01 10:00:00")
        saveOnServer("NETVIN")
        saveOnServer("GONEVIN")
        open()
        // The expected order is the local file, then the database row, then server reports newest
        // first.
        waitFor { vins() == listOf("FILEVIN", "ROWVIN", "GONEVIN", "NETVIN") }

        // Each kind is removed from its own store: the file from disk, the row from
        // ReportDbHelper, and the server report from StandIn.server.
        delete("FILEVIN")
        waitFor { vins() == listOf("ROWVIN", "GONEVIN", "NETVIN") }
        assertFalse(file.exists())
        assertEquals("Deleted", snack())

        delete("ROWVIN")
        waitFor { vins() == listOf("GONEVIN", "NETVIN") }
        assertEquals(0, ReportDbHelper.getInstance(app).getReports(sn).size)

        delete("NETVIN")
        waitFor { vins() == listOf("GONEVIN") }
        assertEquals(listOf("GONEVIN"), server.diagReports.filter { it["device_sn"].asString == sn }.map { it["vin"].asString })

        // GONEVIN is removed on the server, under its monitor, while the page still lists it, so
        // the later delete finds nothing and the snack reads "No such report".
        synchronized(server) { server.diagReports.removeIf { it["vin"].asString == "GONEVIN" } }
        delete("GONEVIN")
        waitFor { snack() == "No such report" }
    }

    @Test
    fun broadcastReportIsSavedAndShown() {
        open()
        // Broadcasting only after the initial load ends means the list afterwards can hold just
        // the broadcast report.
        waitFor { !refreshing() }
        val info = TCarReportInfo().apply {
            device_sn = sn
            vin = "BCASTVIN"
            car_brand = "Audi"
            sub_report_type = 1
        }
        // setPackage makes the broadcast explicit to this app. The receiver must both save the
        // report on the server, checked by car_brand, and show it.
        app.sendBroadcast(Intent(DiagnoseReportForNetFragment.UPLOAD_REPORT_ACTION).setPackage(app.packageName)
            .putExtra("result_report", true).putExtra("tcar_reportinfo", info))
        waitFor { vins() == listOf("BCASTVIN") }
        assertEquals("Audi", server.diagReports.single { it["device_sn"].asString == sn }["car_brand"].asString)
    }

    private fun open() {
        controller = Robolectric.buildActivity(DiagnoseReportActivity::class.java).setup()
    }

    /**
     * runBlocking finishes the save before the test moves on, so the report is on the server
     * before the page loads.
     */
    private fun saveOnServer(vin: String) = runBlocking {
        ReportClient().saveReport(mapOf("device_sn" to sn, "vin" to vin, "sub_report_type" to "1"))
    }

    private fun list() = controller.get().findViewById<RecyclerView>(R.id.swipe_target)

    /**
     * Reads the adapter's data instead of the visible views, so rows that are not laid out still
     * count.
     */
    private fun vins() = (list().adapter as DiagnoseReportAdapter).data.map { it.vin }

    private fun refreshing() = controller.get().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshlayout).isRefreshing

    private fun snack() = controller.get().findViewById<TextView>(R.id.tv_snack).text.toString()

    private fun delete(vin: String) {
        val rv = list()
        val position = vins().indexOf(vin)
        // findViewHolderForAdapterPosition returns null for unbound rows, so the row is scrolled
        // into view and the looper idled first.
        rv.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_report_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Polls for up to five seconds, idling the looper each round. On timeout the check fails and
     * shows the current VINs. The 10 ms sleep gives background threads time to progress.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out; shown: ${vins()}" }
            Thread.sleep(10)
        }
    }
}
