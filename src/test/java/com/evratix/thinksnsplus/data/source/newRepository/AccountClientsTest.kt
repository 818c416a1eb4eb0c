/*
 * Exercises the login and password clients against the server that StandIn.server starts, using
 * accounts that already exist there. loginToken is a shared top-level value that the clients send
 * with their calls. Tests that set it rely on the @After hook to clear it, so one test's session
 * does not reach the next.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import com.evratix.thinksnsplus.data.source.newRemote.PasswordClient
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AccountClientsTest {
    private val server = StandIn.server
    private val login = BaseRepository().getLoginClient()

    @After
    fun logOut() {
        loginToken = null
    }

    @Test
    fun registerThenLogInWithTheCode() = runBlocking {
        val registered = login.register("new.driver@example.com", "482913", null).data!!
        assertEquals("new.driver@example.com", registered.user!!.email)
        val auth = login.loginV2("new.driver@example.com", "482913", 2).data!!
        assertEquals(registered.user_id, auth.user_id)
        // Registering the same address a second time is answered with 422 instead of an exception,
        // so the result's code is read directly.
        assertEquals(422, login.register("new.driver@example.com", "482913", null).code)
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        val refused = login.loginV2("driver@example.com", "wrong", 1)
        assertEquals(401, refused.code)
        assertEquals("Wrong user name or password", refused.message)
        assertNull(refused.data)
    }

    @Test
    fun resetForgottenPasswordThenLogIn() = runBlocking {
        assertEquals(422, PasswordClient().findPasswordV2("reset.driver@example.com", "000000", "x").code)
        assertEquals(200, PasswordClient().findPasswordV2("reset.driver@example.com", "730155", "new-secret").code)
        assertEquals(200, login.loginV2("reset.driver@example.com", "new-secret", 1).code)
        assertEquals(401, login.loginV2("reset.driver@example.com", "forgotten", 1).code)
    }

    @Test
    fun changePasswordOfTheLoggedInUser() = runBlocking {
        // Without a loginToken the change is refused with 401. Once the token from a login is set,
        // the same call succeeds and the new password works.
        assertEquals(401, PasswordClient().changePasswordV2("drive-safe", "drive-safer").code)
        loginToken = login.loginV2("driver@example.com", "drive-safe", 1).data!!.token
        assertEquals(200, PasswordClient().changePasswordV2("drive-safe", "drive-safer").code)
        assertEquals(200, login.loginV2("driver@example.com", "drive-safer", 1).code)
    }
}
