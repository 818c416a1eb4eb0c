/*
 * Runs login requests on one background looper thread and reports a timeout error through the
 * listener manager unless cancelTimeout runs first. schedulePost keeps each request as pending and
 * posts it only while the client reports CONNECTED. Otherwise retryLogin replays it later, or
 * hands the stored user to a callback. login and clearUser set and reset that user.
 */
package com.evtavo.thinkim.core.im.chat

import android.os.Handler
import android.os.HandlerThread
import com.evtavo.thinkim.core.im.ThinkClient
import com.evtavo.thinkim.core.im.bean.ThinkIMUser
import com.evtavo.thinkim.core.im.manager.ThinkListenerManager
import app.im.sdk.core.base.state.ConnectState
import app.im.sdk.core.base.user.LoginUserStore
import app.log.util.LogUtil

/**
 * 描述：管理登陆逻辑:发送-超时-清理-恢复
 */
class LoginDispatcher {

    private var userId: String? = null // 当前用户ID
    private var userName: String? = null // 当前用户名

    private val threadName: String = "dispatcher-worker" // 消息分发线程名称

    private val ackTimeout = 1000 * 5L // 消息确认超时时间(单位：毫秒)

    private val handlerThread: HandlerThread = HandlerThread(threadName) // 消息处理线程
    private val handler: Handler
    /**
     * Cleared when the posted block runs or by clearUser, so a request made while disconnected
     * stays for retryLogin.
     */
    private var pendingPost: (() -> Unit)? = null // 初始发送任务,若无网路或者登录失败则保存重新登录
    private var timeoutTask: Runnable? = null // 超时执行任务


    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    private fun onLoginTimeout() {
        LogUtil.log("发送登录消息超时 ")
        ThinkListenerManager.getInstance().notifyLoginError("登录超时", -10000)
    }


    /**
     * 对外接口：手动调用登录API的封装
     */
    @Synchronized
    fun schedulePost(ackTime: Long = ackTimeout, post: () -> Unit) {
        // Stored before the state check, so a request made while not CONNECTED is kept rather than
        // dropped; a newer call replaces it.
        pendingPost = post
        if (ThinkClient.getInstance().getConnectState() == ConnectState.CONNECTED) {
            // Takes the same lock as schedulePost and cancelTimeout, so clearing pendingPost and
            // arming the timeout cannot interleave with them.
            handler.post { synchronized(this) {
                pendingPost = null
                LogUtil.log("开始发送登录消息 ${ThinkClient.getInstance().getConnectState()}")
                // The timeout is armed before post() sends, so the answer finds it to cancel;
                // it reports -10000 after ackTime unless cancelTimeout runs first.
                timeoutTask = createTimeoutTask()
                handler.postDelayed(timeoutTask!!, ackTime)
                post()
            } }
        }
    }

    /**
     * 检测存在的登录任务,直接post执行或者回调block在另外的类来处理
     */
    fun retryLogin(block: (userId: String, userName: String) -> Unit) {
        // Replays with the default ackTimeout of 5000 ms.
        pendingPost?.let { task ->
            schedulePost {
                task()
            }
        } ?: run {
            LogUtil.log("checkTask2 userId:" + userId)
            // For example, after login("u1", "Ann") with no pending request, block receives ("u1",
            // "Ann"); after clearUser nothing is called.
            userId?.let {
                LogUtil.log("连接上websocket但是由于网络原因登录不成功 uid: $userId  username: $userName")
                block(it, userName ?: "")
            }
        }
    }

    /**
     * 清除当前用户
     */
    fun clearUser() {
        userId = null
        userName = null
        pendingPost = null
    }

    /**
     * 清理超时任务
     */
    @Synchronized
    fun cancelTimeout() {
        // The null check makes repeated cancels harmless.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask!!)
            timeoutTask = null
        }
    }

    /**
     * 登录
     */
    fun login(userId: String, userName: String, avatar: String? = "") {
        this.userId = userId
        this.userName = userName
        LoginUserStore.instance.saveUser(ThinkIMUser(userId, userName, avatar))
    }

    /**
     * 注册超时处理
     */
    fun createTimeoutTask() = Runnable {
        onLoginTimeout()
    }

}
