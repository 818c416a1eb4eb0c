/*
 * A process-wide singleton queues chat login retry tasks on one daemon thread. It counts
 * submissions for each login callback and drops any task past the cap.
 */
package app.core.main.modules.chat.login

import com.evratix.thinksnsplus.data.source.newRepository.ImLoginRetryTask
import com.evtavo.thinkim.core.im.listener.LoginCallback
import java.util.WeakHashMap
import java.util.concurrent.Executors

/** Runs chat login retries one at a time, at most [MAX_RETRIES] for one login's callback. */
class ImLoginManager private constructor() {

    /**
     * One thread means retries never overlap, and the daemon flag keeps the queue from holding the
     * process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "im-login").apply { isDaemon = true } }
    private val retries = WeakHashMap<LoginCallback, Int>()

    @Synchronized
    fun execute(task: ImLoginRetryTask) {
        val count = retries[task.callback] ?: 0
        // For example, the fourth task with the same callback finds count 3 and is dropped without
        // running.
        if (count >= MAX_RETRIES) return
        retries[task.callback] = count + 1
        executor.execute(task)
    }

    companion object {
        private const val MAX_RETRIES = 3
        private val instance = ImLoginManager()

        fun getInstance() = instance
    }
}
