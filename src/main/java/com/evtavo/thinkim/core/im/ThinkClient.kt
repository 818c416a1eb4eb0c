/*
 * Keeps one chat session over HTTP POSTs: connect obtains a session id, and every later request
 * carries it in its JSON body. Logins pass through LoginDispatcher, which is handed sendLogin as a
 * callback and schedules the actual post. Replies arrive on OkHttp's threads, hence the volatile
 * fields and the lock shared by login and the session's opening. A network failure on any request
 * resets the client to disconnected.
 */
package com.evtavo.thinkim.core.im

import app.im.sdk.core.base.state.ConnectState
import app.log.util.LogUtil
import com.evtavo.thinkim.core.im.bean.UpdateUserBean
import com.evtavo.thinkim.core.im.chat.LoginDispatcher
import com.evtavo.thinkim.core.im.listener.LoginCallback
import com.evtavo.thinkim.core.im.manager.ThinkListenerManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The chat client: a session with the chat server, the login sent through [LoginDispatcher] once
 * the session is open, and profile updates. A message the server leaves unanswered closes the session.
 */
class ThinkClient private constructor() {

    private class Reply(val code: Int, val message: String?, val data: JsonObject?)

    private val dispatcher = LoginDispatcher()
    private val gson = Gson()
    /**
     * Set by the first connect; a send before that would throw, as the property is lateinit.
     */
    private lateinit var http: OkHttpClient

    @Volatile
    private var state = ConnectState.DISCONNECTED

    @Volatile
    private var session: String? = null

    @Volatile
    private var loggedIn = false

    fun getConnectState() = state

    fun isLoggedIn() = loggedIn

    /** Opens a session; a login asked for before it is open goes out then. */
    fun connect(client: OkHttpClient) {
        // A call while connecting or connected is ignored.
        if (state != ConnectState.DISCONNECTED) return
        http = client
        state = ConnectState.CONNECTING
        send("connect", JsonObject()) { reply ->
            synchronized(this) {
                // A null reply, or one without a session, leaves before CONNECTED is set.
                session = reply?.data?.get("session")?.asString ?: return@send
                state = ConnectState.CONNECTED
                // Holding the lock that login also takes keeps a login from running between
                // setting CONNECTED and this retry.
                dispatcher.retryLogin(::sendLogin)
            }
        }
    }

    /** Locked with the session's opening, so the login goes out once: from here, or pending until then. */
    @Synchronized
    fun login(userId: String, userName: String, avatar: String?, callback: LoginCallback) {
        ThinkListenerManager.getInstance().loginCallback = callback
        dispatcher.login(userId, userName, avatar)
        sendLogin(userId, userName)
    }

    /** Logs in again with [callback]: the pending login, else the last user. */
    fun retryLogin(callback: LoginCallback) {
        ThinkListenerManager.getInstance().loginCallback = callback
        dispatcher.retryLogin(::sendLogin)
    }

    fun updateUser(bean: UpdateUserBean) {
        send("user/update", gson.toJsonTree(bean).asJsonObject) {}
    }

    private fun sendLogin(userId: String, userName: String) {
        // isLoggedIn reads false from scheduling until a reply with code 200 arrives.
        loggedIn = false
        dispatcher.schedulePost {
            val message = JsonObject().apply {
                addProperty("user_id", userId)
                addProperty("name", userName)
            }
            send("login", message) { reply ->
                reply ?: return@send
                dispatcher.cancelTimeout()
                // Any other code goes to the error callback with the server's message, or an empty
                // one.
                loggedIn = reply.code == 200
                if (loggedIn) {
                    ThinkListenerManager.getInstance().notifyLoginSuccess()
                } else {
                    ThinkListenerManager.getInstance().notifyLoginError(reply.message ?: "", reply.code)
                }
            }
        }
    }

    private fun send(path: String, message: JsonObject, onReply: (Reply?) -> Unit) {
        // For connect on a fresh client the session is null, which Gson stores as JSON null.
        message.addProperty("session", session)
        val request = Request.Builder().url(SERVER + path)
            .post(message.toString().toRequestBody("application/json".toMediaType())).build()
        http.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.log("chat $path: $e")
                // Any IOException drops the session, so the next connect starts over.
                state = ConnectState.DISCONNECTED
                session = null
                onReply(null)
            }

            override fun onResponse(call: Call, response: Response) {
                // The response is closed after parsing; only the code in the body is judged, not
                // the HTTP status.
                onReply(response.use { gson.fromJson(it.body!!.charStream(), Reply::class.java) })
            }
        })
    }

    companion object {
        private const val SERVER = "https://im.service.example/im/"
        /**
         * lazy's default locking makes this one instance across threads.
         */
        private val client by lazy { ThinkClient() }

        fun getInstance() = client
    }
}
