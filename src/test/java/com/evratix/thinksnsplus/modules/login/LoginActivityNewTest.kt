/*
 * Robolectric tests of LoginActivityNew's email login. The activity is built in a field
 * initialiser for each test, and logIn() fills the email and password fields and clicks login.
 * awaitMainThread then pumps the main looper until the outcome appears. A successful login must
 * finish the screen and leave the same token in AppApplication's auth bean, LoginPreferences,
 * ApplicationConfig's user token and the top-level loginToken. logOut resets loginToken and the
 * auth bean after each test.
 */
package com.evratix.thinksnsplus.modules.login

import android.widget.EditText
import com.evratix.common.config.ApplicationConfig
import com.evratix.thinksnsplus.base.AppApplication
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.us.evtavo.R
import config.prefs.LoginPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityNewTest {
    /**
     * Kotlin runs property initialisers in declaration order, so StandIn.server is evaluated
     * before the activity is built on the next line.
     */
    private val server = StandIn.server
    private val screen = Robolectric.buildActivity(LoginActivityNew::class.java).setup().get()
    private val prefs = LoginPreferences.getInstance(screen)

    @After
    fun logOut() {
        loginToken = null
        AppApplication.setAuthBean(null)
    }

    private fun logIn(email: String, password: String) {
        screen.findViewById<EditText>(R.id.et_email).setText(email)
        screen.findViewById<EditText>(R.id.et_password).setText(password)
        screen.findViewById<android.view.View>(R.id.bt_login).performClick()
    }

    /**
     * Unlike an asserting wait, this loop returns quietly at the 10 s deadline and leaves the
     * failure to the caller's assertions.
     */
    private fun awaitMainThread(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun registeredAccountLogsInAndSessionIsStored() {
        logIn("mechanic@example.com", "fix-it-1")
        awaitMainThread { screen.isFinishing }
        assertTrue(screen.isFinishing)
        val auth = AppApplication.getAuthBean()
        // The numeric user_id 4 is also stored in the preferences as the string "4", and
        // login_state becomes "1".
        assertEquals(4L, auth.user_id)
        assertEquals("mechanic", auth.user!!.name)
        assertEquals("1", prefs.getString("login_state"))
        assertEquals(auth.token, prefs.getString("token"))
        assertEquals("4", prefs.getString("user_id"))
        assertEquals(auth.token, ApplicationConfig.getUserToken())
        assertEquals(auth.token, loginToken)
    }

    @Test
    fun wrongPasswordShowsServerMessageAndStoresNothing() {
        logIn("mechanic@example.com", "wrong")
        awaitMainThread { ShadowToast.getLatestToast() != null }
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertNull(AppApplication.getAuthBean())
        // A refused login leaves login_state empty, the auth bean null and loginToken unset.
        assertEquals("", prefs.getString("login_state"))
        assertNull(loginToken)
    }

    @Test
    fun emptyOrMalformedEmailIsRefusedWithoutRequest() {
        logIn("", "fix-it-1")
        // Validation fails before any request is sent, so one idle is enough for the toast to
        // appear.
        ShadowLooper.idleMainLooper()
        assertEquals(screen.getString(R.string.email_address_is_empty), ShadowToast.getTextOfLatestToast())
        logIn("mechanic.example.com", "fix-it-1")
        ShadowLooper.idleMainLooper()
        assertEquals(screen.getString(R.string.email_address_toast_hint), ShadowToast.getTextOfLatestToast())
        // No dialog of any kind was shown and no session exists after either refusal.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(AppApplication.getAuthBean())
    }
}
