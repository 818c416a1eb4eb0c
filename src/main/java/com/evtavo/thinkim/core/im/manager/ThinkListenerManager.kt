/*
 * Holds one login callback for the whole process. Each new login replaces it, and each notify goes
 * to whichever callback is set, or nowhere when none is.
 */
package com.evtavo.thinkim.core.im.manager

import com.evtavo.thinkim.core.im.listener.LoginCallback

class ThinkListenerManager private constructor() {

    /** The callback of the latest login. */
    @Volatile
    var loginCallback: LoginCallback? = null

    fun notifyLoginSuccess() {
        loginCallback?.onSuccess()
    }

    fun notifyLoginError(msg: String, code: Int) {
        loginCallback?.onFail(msg, code)
    }

    companion object {
        private val instance = ThinkListenerManager()

        fun getInstance() = instance
    }
}
