/*
 * Logs a user in by e-mail and password and keeps that session across the app and its restarts.
 * Both login and restoreSession end in saveSession, the one place that writes the session into
 * LoginPreferences, ApplicationConfig, AppApplication and the request token. Login also caches the
 * user in the GreenDao store and logs into chat. restoreSession reads back what an earlier
 * saveSession wrote, so it finds a session only after some successful login.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import android.app.Application
import app.data.source.local.db.dao.UserInfoBeanGreenDao
import com.evratix.common.config.ApplicationConfig
import com.evratix.thinksnsplus.base.AppApplication
import com.evratix.thinksnsplus.data.beans.AuthBean
import com.evratix.thinksnsplus.data.source.newRemote.httpClient
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evtavo.thinkim.core.im.ThinkClient
import com.renvenix.data.beans.BaseResult
import config.prefs.LoginPreferences

class AuthRepository : BaseRepository() {

    /**
     * The DAO is built on the first getUserInfoBeanGreenDao call, so ApplicationConfig.context
     * must be set by then.
     */
    private val userInfoBeanGreenDaoLazy = lazy {
        UserInfoBeanGreenDao(ApplicationConfig.context as Application)
    }

    fun getUserInfoBeanGreenDao(): UserInfoBeanGreenDao {
        return userInfoBeanGreenDaoLazy.value
    }

    /**
     * Logs in by e-mail and password; on success the session is stored for the app and its requests,
     * the user is cached and logged into chat.
     */
    suspend fun login(email: String, password: String): BaseResult<AuthBean> {
        // LOGIN_BY_PASSWORD tells loginV2 which kind of login this is.
        val result = getLoginClient().loginV2(email, password, LOGIN_BY_PASSWORD)
        val bean = result.data
        // Only code 200 with data counts; any other result is returned unchanged and no session is
        // saved.
        if (result.code == 200 && bean != null) {
            saveSession(bean)
            // The user is cached under user_id only when the answer carried one.
            bean.user?.let { getUserInfoBeanGreenDao().saveSingleData(bean.user_id, it) }
            // The chat client connects over the shared httpClient before logging in; a missing
            // name becomes "" and the avatar URL may be null.
            ThinkClient.getInstance().run {
                connect(httpClient)
                login(bean.user_id.toString(), bean.user?.name ?: "", bean.user?.avatar?.url, ImLoginCallback(this@AuthRepository, bean))
            }
        }
        return result
    }

    /** At app start: the session a login stored goes back to the app and its requests. */
    fun restoreSession() {
        val prefs = LoginPreferences.getInstance(ApplicationConfig.context)
        // Any value other than "1", including a key never written, means no stored session.
        if (prefs.getString("login_state") != "1") return
        // saveSession writes user_id together with login_state, so it is there whenever the state
        // is "1".
        val userId = prefs.getString("user_id").toLong()
        // The cached user may be null here, and chat is not logged into on this path.
        saveSession(AuthBean(userId, prefs.getString("token"), getUserInfoBeanGreenDao().getSingleDataFromCache(userId)))
    }

    /**
     * The token is stored under both "token" and "login_token", and the user id under both
     * "user_id" and "login_cc".
     */
    private fun saveSession(bean: AuthBean) {
        val userId = bean.user_id.toString()
        LoginPreferences.getInstance(ApplicationConfig.context).run {
            putString("login_state", "1")
            putString("token", bean.token)
            putString("user_id", userId)
            putString("login_token", bean.token)
            putString("login_cc", userId)
        }
        ApplicationConfig.initLoginUserBaseInfo(bean.token)
        ApplicationConfig.setUserId(userId)
        AppApplication.setAuthBean(bean)
        loginToken = bean.token
    }

    private companion object {
        const val LOGIN_BY_PASSWORD = 1
    }
}
