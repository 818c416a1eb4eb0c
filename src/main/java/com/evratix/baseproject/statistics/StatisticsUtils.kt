/*
 * Turns a MessageBean into a string map through Gson, adds the event key, and sends it on an IO
 * coroutine without waiting for it.
 */
package com.evratix.baseproject.statistics

import com.evratix.thinksnsplus.data.source.newRepository.LaunchRepository
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Sends click events, with the fields of their [MessageBean], to the server's statistics. */
object StatisticsUtils {
    @JvmStatic
    fun click(key: String) = click(key, MessageBean())

    @JvmStatic
    fun click(key: String, bean: MessageBean) {
        // Gson leaves out null fields, so only the ones set are sent. For example, vin set to X
        // and key k send vin=X and event=k.
        val fields = Gson().toJsonTree(bean).asJsonObject.entrySet().associate { it.key to it.value.asString }
        CoroutineScope(Dispatchers.IO).launch {
            // Failures are swallowed, and nothing reports them.
            runCatching { LaunchRepository().submitAppStatistics(fields + ("event" to key)) }
        }
    }
}
