/*
 * Drives AdasFragment inside a Robolectric host activity against StandIn's server and checks where
 * its video tile and ADAS button send the user. open stores the serial the fragment reads from
 * LoginPreferences before adding it, so each test chooses its serial first. waitFor polls while
 * draining the main looper so replies from background work can land. Started intents are read from
 * the host's shadow, and dialogs are taken as the latest BaseDialog shown.
 */
package app.adas.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import app.fca.dialog.BaseDialog
import com.evratix.common.config.ApplicationConfig
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.evratix.thinksnsplus.modules.home.PlayVideoActivity
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity
import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity
import com.renvenix.diagnose.activity.sn.SnListActivity
import com.renvenix.diagnosemodule.utils.DiagnoseConstants
import com.us.evtavo.R
import config.prefs.LoginPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AdasFragmentTest {
    private val server = StandIn.server
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh host.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun open(sn: String) {
        LoginPreferences.getInstance(host).putString("serialNo", sn)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AdasFragment()).commitNow()
    }

    /**
     * The loop ends on success or after 5000 ms without failing on its own, so the next assertion
     * reports a timeout. Sleeping and then idling lets results posted from other threads run on
     * the main looper.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun click(id: Int) = host.findViewById<View>(id).performClick()

    /**
     * Pops the next started intent, so each one is seen once. A loop that must leave the intent
     * for a later read uses peekNextStartedActivity instead.
     */
    private fun started() = shadowOf(host).nextStartedActivity

    private fun dialog() = ShadowDialog.getLatestDialog() as BaseDialog

    @Test
    fun videoTilePlaysTheLastAdasGuideOnceLoaded() {
        open("")
        click(R.id.rl_video)
        // A tap made before the guide has loaded starts nothing.
        assertNull(started())
        // Keeps tapping until a tap lands after loading and starts the player.
        waitFor { click(R.id.rl_video); shadowOf(host).peekNextStartedActivity() != null }
        val play = started()
        assertEquals(PlayVideoActivity::class.java.name, play.component!!.className)
        assertEquals("http://user.service.example/videos/141-adas-calibration.mp4", play.getStringExtra("file"))
        val player = Robolectric.buildActivity(PlayVideoActivity::class.java, play).setup().get()
        // The player's VideoView path must answer HTTP 200 from the server, not merely match the
        // intent extra.
        val address = shadowOf(player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as VideoView).videoPath
        assertEquals(200, (URL(address).openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun withoutSerialTheRegisterDialogOffersListAndDemo() {
        open("")
        click(R.id.bt_adas)
        // button_alpha opens the serial list with flag "1".
        dialog().findViewById<View>(R.id.button_alpha).performClick()
        val list = started()
        assertEquals(SnListActivity::class.java.name, list.component!!.className)
        assertEquals("1", list.getStringExtra("flag"))
        click(R.id.bt_adas)
        dialog().findViewById<View>(R.id.button_beta).performClick()
        assertEquals("DEMO", started().getStringExtra("softPackageId"))
        assertTrue(ApplicationConfig.isDemo)
        // button_beta starts demo mode, which sets the global ApplicationConfig.isDemo. It is
        // reset here so later tests start outside demo mode.
        ApplicationConfig.isDemo = false
    }

    @Test
    fun serialNeedsASubscriptionToLaunchAdas() {
        // A random serial keeps subscriptions recorded on the server from carrying over between
        // runs.
        val sn = "SN-" + UUID.randomUUID()
        open(sn)
        val now = System.currentTimeMillis()
        // The first pass records nothing, and the second records a subscription that expired a
        // second ago. Both passes must open the web page with the serial in its query.
        for (expiry in listOf(0L, now - 1000)) {
            if (expiry != 0L) server.recordSubscription(sn, expiry, 1)
            click(R.id.bt_adas)
            var page: Intent? = null
            waitFor { page = started(); page != null }
            assertEquals(CustomWEBActivity::class.java.name, page!!.component!!.className)
            val url = Uri.parse(page!!.getStringExtra("url"))
            assertEquals(sn, url.getQueryParameter("sn"))
        }

        // A future expiry whose low 32 bits are 0.
        server.recordSubscription(sn, ((now shr 32) + 1) shl 32, 1)
        // DIAG_ADAS is global, so it is cleared first; the final assertion then shows that
        // confirming the dialog is what sets it.
        DiagnoseConstants.DIAG_ADAS = false
        // The dialog from the earlier steps is remembered so the wait ends only when a new one
        // appears.
        val before = ShadowDialog.getLatestDialog()
        click(R.id.bt_adas)
        waitFor { ShadowDialog.getLatestDialog() !== before }
        dialog().findViewById<View>(R.id.button_alpha).performClick()
        assertEquals(DiagnoseActivity::class.java.name, started().component!!.className)
        assertTrue(DiagnoseConstants.DIAG_ADAS)
    }
}
