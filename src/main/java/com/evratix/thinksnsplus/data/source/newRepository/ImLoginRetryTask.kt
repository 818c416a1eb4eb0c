/*
 * A Runnable that hands the same ImLoginCallback back to ThinkClient's retryLogin when it runs.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import com.evtavo.thinkim.core.im.ThinkClient

/** Logs into chat again with the same callback. */
class ImLoginRetryTask(val callback: ImLoginCallback) : Runnable {
    override fun run() {
        ThinkClient.getInstance().retryLogin(callback)
    }
}
