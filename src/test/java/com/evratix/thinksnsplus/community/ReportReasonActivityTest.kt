/*
 * Drives the report flow across two screens. Tapping a reason on ReportReasonActivity starts
 * ReportActivity for a result, passing that reason's text. The report screen then posts the
 * reason, the description and the id and type it was started with to the server that StandIn
 * starts. A RESULT_OK coming back closes the reason screen as well.
 */
package com.evratix.thinksnsplus.community

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.us.evtavo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportReasonActivityTest {

    @Test
    fun chosenReasonIsStoredAndBothScreensClose() {
        // Reading StandIn.server first starts the server and sets its address property before
        // either activity builds a client.
        val server = StandIn.server
        val start = Intent(RuntimeEnvironment.getApplication(), ReportReasonActivity::class.java).putExtra("id", 2).putExtra("type", 1)
        val reasons = Robolectric.buildActivity(ReportReasonActivity::class.java, start).setup().get()
        reasons.findViewById<View>(R.id.rl_text3).performClick()
        val forResult = shadowOf(reasons).nextStartedActivityForResult
        assertEquals(ReportActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals("Violence or dangerous acts", forResult.intent.getStringExtra("text"))

        val report = Robolectric.buildActivity(ReportActivity::class.java, forResult.intent).setup().get()
        report.findViewById<EditText>(R.id.et_report_desc).setText("Drives on the pavement")
        report.findViewById<View>(R.id.tv_report_send).performClick()
        // Sending finishes off the main thread, so the loop idles the main looper every 10 ms
        // until the screen finishes or 10 s pass; the result code is checked only after that.
        val end = System.currentTimeMillis() + 10_000
        while (!report.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        val stored = server.reports.last()
        assertEquals("Violence or dangerous acts", stored["reason"].asString)
        assertEquals("Drives on the pavement", stored["desc"].asString)
        assertEquals(2, stored["data_id"].asInt)
        assertEquals(1, stored["type"].asInt)

        // receiveResult hands the report's RESULT_OK back to the reason screen, which then
        // finishes.
        shadowOf(reasons).receiveResult(forResult.intent, Activity.RESULT_OK, null)
        assertTrue(reasons.isFinishing)
    }
}
