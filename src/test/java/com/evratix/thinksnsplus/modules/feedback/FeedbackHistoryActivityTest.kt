/*
 * Tests the feedback history screen as reached from DiagnoseFeedbackActivity's history button,
 * with feedback submitted through HelpRepository for the logged-in user. A second login as another
 * user checks that the list follows loginToken. It also checks that the empty view shows when that
 * user has sent nothing.
 */
package com.evratix.thinksnsplus.modules.feedback

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.data.source.newRepository.BaseRepository
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.renvenix.feedback.DiagnoseFeedbackActivity
import com.us.evtavo.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FeedbackHistoryActivityTest {
    /**
     * Touching StandIn.server before the login client is built starts the server and sets its
     * address first.
     */
    init {
        StandIn.server
    }

    private val login = BaseRepository().getLoginClient()

    @After
    fun logOut() {
        loginToken = null
    }

    /**
     * Builds the history screen from the intent the feedback screen started, then polls for up to
     * 5 s, idling the main looper, until the history LiveData holds a value. It returns the screen
     * even if that never happens, leaving the assertions to fail.
     */
    private fun open(): FeedbackHistoryActivity {
        val feedback = Robolectric.buildActivity(DiagnoseFeedbackActivity::class.java).setup().get()
        feedback.findViewById<View>(R.id.bt_feedback_history).performClick()
        val screen = Robolectric.buildActivity(FeedbackHistoryActivity::class.java, shadowOf(feedback).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 5000
        while (screen.mViewModel.historiesLiveData().value == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        return screen
    }

    @Test
    fun listsTheUsersFeedbackElseTheEmptyView() = runBlocking {
        loginToken = login.loginV2("driver@example.com", "drive-safe", 1).data!!.token
        HelpRepository().submitFeedback2(1, "Screen freezes on live data", contact = "driver@example.com")
        HelpRepository().submitFeedback2(2, "ABS light stays on")
        val screen = open()
        val rows = screen.findViewById<RecyclerView>(com.us.evtavo.tcma.R.id.rv_list)
        val shown = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_description).text.toString() }
        // The two feedback entries just sent appear last, in the order they were submitted.
        assertEquals(listOf("Screen freezes on live data", "ABS light stays on"), shown.takeLast(2))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_empty).visibility)

        loginToken = login.loginV2("reset.driver@example.com", "730155", 2).data!!.token
        val empty = open()
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_empty).visibility)
    }
}
