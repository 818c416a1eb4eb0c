package com.renvenix.diagnose.activity.elm

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evratix.baseproject.bluetooth.BluetoothController
import com.evratix.baseproject.bluetooth.elm.ELMBluetoothController
import com.evratix.thinksnsplus.data.source.newRemote.GadgetReportClient
import com.evratix.thinksnsplus.data.source.newRemote.httpClient
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.data.source.newRepository.BaseRepository
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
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
    init {
        StandIn.server
    }

    private lateinit var run: ActivityController<GadgetOBDActivity>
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
        user?.let { loginToken = runBlocking { BaseRepository().getLoginClient().loginV2(it, password, 1) }.data!!.token }
        run = Robolectric.buildActivity(GadgetOBDActivity::class.java, Intent().putExtra("BLUETOOTH_STATE", state)).setup()
    }

    private fun tap(position: Int, id: Int = 0) {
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

    private fun refresh() = screen.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

    /** Taps transfer, lets discovery find the gadget and taps it in the dialog. */
    private fun connect(state: Int): BluetoothDevice {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val device = screen.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("Gadget")
        screen.findViewById<View>(R.id.rl_transfer).performClick()
        ShadowLooper.idleMainLooper()
        screen.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        ShadowLooper.idleMainLooper()
        val dialog = screen.supportFragmentManager.findFragmentByTag("look") as BlueToothConnectionDialog
        dialog.requireView().findViewById<LinearLayout>(R.id.ll_devices).getChildAt(0).performClick()
        return device
    }

    @Test
    fun historyPagesByMonthRefreshesAndOpensAReport() {
        open(0, "driver@example.com", "drive-safe")
        await { adapter.data.size == 12 }
        assertEquals(listOf("2024-03" to listOf(1, 2, 3, 4), "2024-02" to listOf(5, 6, 7, 8, 9, 10)), months())

        tap(5)
        screen.onLoadMore(refresh())
        await { months().size == 3 }
        tap(5)
        assertEquals(listOf("2024-03" to listOf(1, 2, 3, 4), "2024-02" to (5..11).toList(), "2024-01" to listOf(12)), months())
        assertEquals(15, adapter.data.size)

        run.pause().resume()
        await { adapter.data.size == 12 }
        screen.onLoadMore(refresh())
        await { adapter.data.size == 15 }
        refresh().autoRefresh()
        await { adapter.data.size == 12 }

        tap(1)
        val report = shadowOf(screen).nextStartedActivity
        assertEquals("com.renvenix.diagnose.Activity.WebViewActivity", report.component!!.className)
        assertEquals((adapter.getItem(1) as ReportChildNode).url, report.getStringExtra("url"))
        assertTrue(report.getBooleanExtra("is_report", false))
    }
}
