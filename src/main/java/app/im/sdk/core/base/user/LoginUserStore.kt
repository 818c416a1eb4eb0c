/*
 * A single holder of the chat user, null until saveUser is called; @Volatile makes each save
 * visible to other threads.
 */
package app.im.sdk.core.base.user

import com.evtavo.thinkim.core.im.bean.ThinkIMUser

/** The chat user of this app. */
class LoginUserStore private constructor() {

    @Volatile
    var user: ThinkIMUser? = null
        private set

    fun saveUser(user: ThinkIMUser) {
        this.user = user
    }

    companion object {
        val instance = LoginUserStore()
    }
}
