/*
 * Receives the outcome of a chat login: success, or the server's message and code.
 */
package com.evtavo.thinkim.core.im.listener

interface LoginCallback {
    fun onSuccess()

    fun onFail(msg: String, errorCode: Int)
}
