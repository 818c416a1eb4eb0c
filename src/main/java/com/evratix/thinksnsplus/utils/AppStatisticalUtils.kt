/*
 * Sends one statistics record through LaunchRepository on an IO coroutine, with all four values
 * turned into strings.
 */
package com.evratix.thinksnsplus.utils

import android.content.Context
import com.evratix.thinksnsplus.data.source.newRepository.LaunchRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Buried points: a task type, its outcome, and an error code and step where it failed. */
object AppStatisticalUtils {
    @JvmStatic
    @JvmOverloads
    fun addAppStatisticalTask(context: Context, type: Int, success: Boolean, code: Int = 0, step: Int = 0) {
        // @JvmOverloads lets Java callers omit code and step, which are then sent as "0".
        val fields = mapOf("type" to "$type", "success" to "$success", "code" to "$code", "step" to "$step")
        CoroutineScope(Dispatchers.IO).launch {
            // Any failure is swallowed, so the caller never learns of a lost report.
            runCatching { LaunchRepository().submitAppStatistics(fields) }
        }
    }
}
