/*
 * Tests how an app login leads to a login on ThinkClient's chat connection, and how
 * LoginDispatcher holds, resends and drops pending chat logins. The tests read the server that
 * StandIn.server starts: chatLogins lists every chat login id it saw, chatProfiles keeps uploaded
 * profiles by user id, statistics holds posted events, and chatAnswers switches its chat replies
 * off. Waits poll in real time while Robolectric's SystemClock is pushed forward by hand, so the
 * client's time-based timeouts fire. The @After hook turns replies back on and clears loginToken.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.os.SystemClock
import app.im.sdk.core.base.state.ConnectState
import app.im.sdk.core.base.user.LoginUserStore
import com.evratix.thinksnsplus.data.source.newRemote.httpClient
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evtavo.thinkim.core.im.ThinkClient
import com.evtavo.thinkim.core.im.bean.ThinkIMUser
import com.evtavo.thinkim.core.im.bean.UpdateUserBean
import com.evtavo.thinkim.core.im.chat.LoginDispatcher
import com.evtavo.thinkim.core.im.listener.LoginCallback
import config.prefs.LoginPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatLoginTest {
    private val server = StandIn.server
    private val client = ThinkClient.getInstance()

    /**
     * Collects LoginCallback outcomes in a blocking queue so the test thread can wait for
     * callbacks that arrive on other threads; 200 stands for success, and any other value is the
     * reported error code.
     */
    private class Recorder : LoginCallback {
        val results = LinkedBlockingQueue<Int>()
        override fun onSuccess() = results.put(200)
        override fun onFail(msg: String, errorCode: Int) = results.put(errorCode)
    }

    @After
    fun restore() {
        server.chatAnswers = true
        loginToken = null
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(condition())
    }

    /**
     * Reads the server's records while holding the server object's monitor, because other threads
     * fill those collections during these tests.
     */
    private fun <T> onServer(read: () -> T): T = synchronized(server) { read() }

    private fun failStatistics() = onServer { server.statistics.count { it["event"] == "IM_LOGGING_FAIL" } }

    private fun chatLogins(id: String) = onServer { server.chatLogins.count { it == id } }

    @Test
    fun afterAppLoginChatLoginIsAcknowledgedAndProfileSent() = runBlocking {
        LoginPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("serialNo", "SN-778")
        AuthRepository().login("mechanic@example.com", "fix-it-1")
        await { onServer { server.chatProfiles[4L]?.get("serialNo")?.asString } == "SN-778" }
        assertTrue(client.isLoggedIn())
        val local = "android.resource://com.us.evtavo/drawable/default_avatar"
        assertEquals(ThinkIMUser("4", "mechanic", local), LoginUserStore.instance.user)
        val profile = onServer { server.chatProfiles[4L]!! }
        assertEquals("mechanic", profile["name"].asString)
        assertEquals("+15550100", profile["phone"].asString)
        assertEquals("mechanic@example.com", profile["email"].asString)
    }

    @Test
    fun tenAppLoginsMakeTenChatLoginsAndNoFalseFailure() = runBlocking {
        val before = chatLogins("4")
        val stats = failStatistics()
        for (login in 1..10) {
            AuthRepository().login("mechanic@example.com", "fix-it-1")
            // Each round waits for the count to reach before plus the round number; for example,
            // the third login must bring it to exactly before + 3, so a missing or doubled chat
            // login fails that round.
            await { chatLogins("4") == before + login && client.isLoggedIn() }
        }
        // Pushing the clock 10 s ahead and waiting 300 ms lets any delayed retry or timeout from
        // the ten logins run. Neither the login count nor the failure statistics may change.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10_000)
        Thread.sleep(300)
        assertEquals(before + 10, chatLogins("4"))
        assertEquals(stats, failStatistics())
    }

    @Test
    fun unansweredLoginTimesOutAndPendingLoginGoesOutOnReconnect() {
        client.connect(httpClient)
        await { client.getConnectState() == ConnectState.CONNECTED }
        server.chatAnswers = false
        val first = Recorder()
        client.login("4", "mechanic", null, first)
        await { client.getConnectState() == ConnectState.DISCONNECTED }
        var code: Int? = null
        val end = System.currentTimeMillis() + 10_000
        // With the server silent, each round pushes the clock one second on and polls the callback
        // for 20 ms, until -10000 arrives or 10 s of real time pass.
        while (code == null && System.currentTimeMillis() < end) {
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000)
            code = first.results.poll(20, TimeUnit.MILLISECONDS)
        }
        assertEquals(-10000, code)

        server.chatAnswers = true
        val second = Recorder()
        val before = chatLogins("4")
        // A login made while disconnected sends nothing yet. It is held and goes out once connect
        // succeeds, which gives exactly one more chat login and a 200 callback.
        client.login("4", "mechanic", null, second)
        Thread.sleep(300)
        assertEquals(before, chatLogins("4"))
        client.connect(httpClient)
        assertEquals(200, second.results.poll(10, TimeUnit.SECONDS))
        assertEquals(before + 1, chatLogins("4"))
    }

    @Test
    fun refusalRecordsStatisticAndRetriesOtherErrorOnlyRecords() {
        client.connect(httpClient)
        await { client.getConnectState() == ConnectState.CONNECTED }
        val stats = failStatistics()
        val callback = ImLoginCallback(AuthRepository(), null)
        client.login("999", "nobody", null, callback)
        // For an id the server refuses, ImLoginCallback records a failure statistic for each
        // attempt and retries until four logins have been sent; the extra 300 ms shows that no
        // fifth attempt follows.
        await { chatLogins("999") == 4 && failStatistics() == stats + 4 }
        Thread.sleep(300)
        assertEquals(4, chatLogins("999"))

        // Calling onFail directly with code 404 adds only one statistic; no further login for the
        // id reaches the server.
        callback.onFail("Not connected", 404)
        await { failStatistics() == stats + 5 }
        Thread.sleep(300)
        assertEquals(4, chatLogins("999"))
    }

    @Test
    fun retryLoginHandsBackKnownUserOnlyWhenNothingPending() {
        val dispatcher = LoginDispatcher()
        var handedBack: Pair<String, String>? = null
        dispatcher.retryLogin { id, name -> handedBack = id to name }
        assertNull(handedBack)
        dispatcher.login("4", "mechanic")
        dispatcher.retryLogin { id, name -> handedBack = id to name }
        assertEquals("4" to "mechanic", handedBack)
    }

    @Test
    fun loginPendingAtLogoutIsNotSentWhenTheConnectionReturns() {
        client.connect(httpClient)
        await { client.getConnectState() == ConnectState.CONNECTED }
        server.chatAnswers = false
        client.updateUser(UpdateUserBean("mechanic", null, null, null, null))
        await { client.getConnectState() == ConnectState.DISCONNECTED }
        val dispatcher = LoginDispatcher()
        var sent = false
        dispatcher.login("4", "mechanic")
        dispatcher.schedulePost { sent = true }
        // clearUser drops both the login and the post scheduled for it, so neither the scheduled
        // action nor retryLogin sets sent after the connection comes back.
        dispatcher.clearUser()
        server.chatAnswers = true
        client.connect(httpClient)
        await { client.getConnectState() == ConnectState.CONNECTED }
        dispatcher.retryLogin { _, _ -> sent = true }
        Thread.sleep(300)
        assertFalse(sent)
    }
}
