/*
 * Writes a debug-level message to logcat under the tag "Logger".
 */
package app.common.log

import android.util.Log

object Logger {
    fun log(msg: String) {
        Log.d("Logger", msg)
    }
}
