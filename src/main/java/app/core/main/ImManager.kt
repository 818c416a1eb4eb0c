/*
 * Passes a user profile update, unchanged, to the shared chat client instance.
 */
package app.core.main

import com.evtavo.thinkim.core.im.ThinkClient
import com.evtavo.thinkim.core.im.bean.UpdateUserBean

object ImManager {
    fun updateUser(bean: UpdateUserBean) {
        ThinkClient.getInstance().updateUser(bean)
    }
}
