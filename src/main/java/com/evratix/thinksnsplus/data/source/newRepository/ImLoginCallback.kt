/*
 * Handles the result of an IM login. On success it copies the logged-in user's name and avatar
 * into the IM user store, then pushes the user's profile and the stored serial number to the IM
 * layer. On failure it always records a statistics event, and only error code 401 is logged and
 * handed to the IM login manager as a retry task.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import com.evtavo.thinkim.core.im.bean.UpdateUserBean
import com.evtavo.thinkim.core.im.listener.LoginCallback
import com.evratix.baseproject.statistics.MessageBean
import com.evratix.baseproject.statistics.StatisticsUtils
import com.evratix.common.config.ApplicationConfig
import com.evratix.thinksnsplus.data.beans.AuthBean

import app.core.main.ImManager
import app.core.main.modules.chat.profile.ImUserInfoHelper
import app.core.main.modules.chat.login.ImLoginManager
import config.prefs.LoginPreferences
import app.common.log.Logger

class ImLoginCallback(private val repository: AuthRepository, private val bean: AuthBean?) : LoginCallback {


    /**
     * Does nothing when bean is null; the cached user for bean.user_id wins, and bean.user is only
     * the fallback.
     */
    override fun onSuccess() {
        if (bean != null) {
            var user = repository.getUserInfoBeanGreenDao().getSingleDataFromCache(bean.user_id)
            if (user == null) user = bean.user
            if (user?.avatar != null) {
                ImUserInfoHelper.saveUserInfo(
                    bean.user_id.toString(),
                    user.name,
                    user.avatar.url
                )
            } else {
                // Takes the local avatar when no remote avatar exists; this path needs a user from
                // the cache or the bean, else the !! throws.
                ImUserInfoHelper.saveUserInfo(
                    bean.user_id.toString(),
                    user!!.name,
                    user.getLocalAvatar()
                )
            }
            // The serial number comes from login preferences and is sent with name, phone and
            // email; the fourth field is always null.
            val serialNo = LoginPreferences.getInstance(ApplicationConfig.context).getString("serialNo")
            ImManager.updateUser(
                UpdateUserBean(user.name, user.phone, user.email, null, serialNo)
            )
        }
    }

    override fun onFail(msg: String, errorCode: Int) {
        StatisticsUtils.click("IM_LOGGING_FAIL",MessageBean())
        // 401: log the failure and hand the callback to the IM login manager
        if (errorCode == 401) {
            Logger.log("$msg - $errorCode")
            // The retry task receives this same callback, with its repository and bean.
            ImLoginManager.getInstance().execute(ImLoginRetryTask(this))
        }
    }
}
