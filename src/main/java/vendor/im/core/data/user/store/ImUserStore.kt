/*
 * Replaces the stored login user's avatar by saving a copy of that user with only the avatar
 * changed. When no user is stored, nothing happens.
 */
package vendor.im.core.data.user.store

import app.im.sdk.core.base.user.LoginUserStore

/** The chat user's details kept on this device. */
object ImUserStore {
    fun saveAvatar(url: String) {
        LoginUserStore.instance.run { user?.let { saveUser(it.copy(avatar = url)) } }
    }
}
