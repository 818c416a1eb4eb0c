/*
 * Saves a chat user's id, name and avatar into the login user store. A null name is saved as an
 * empty string, while a null avatar stays null.
 */
package app.core.main.modules.chat.profile

import app.im.sdk.core.base.user.LoginUserStore
import com.evtavo.thinkim.core.im.bean.ThinkIMUser

object ImUserInfoHelper {
    fun saveUserInfo(userId: String, name: String?, avatar: String?) {
        LoginUserStore.instance.saveUser(ThinkIMUser(userId, name ?: "", avatar))
    }
}
