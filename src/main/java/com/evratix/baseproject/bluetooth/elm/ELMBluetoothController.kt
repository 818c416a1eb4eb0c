/*
 * Singleton SerialLink subclass. It reports connection events to one ConnectCallback as state
 * numbers and passes received bytes as text to one listener. Both are called on the main thread,
 * and each setter call replaces the previous one.
 */
package com.evratix.baseproject.bluetooth.elm

import android.bluetooth.BluetoothDevice
import com.evratix.baseproject.bluetooth.SerialLink

/**
 * The ELM327 adapter's link. It stays open when discovery stops, for the reading screen, which
 * ends it.
 */
class ELMBluetoothController private constructor() : SerialLink() {

    interface ConnectCallback {
        fun connectState(state: Int)
    }

    private var connectCallback: ConnectCallback? = null
    private var onRead: ((String) -> Unit)? = null

    fun setConnectCallback(callback: ConnectCallback) {
        connectCallback = callback
    }

    /** The text the adapter sends, as it arrives. */
    fun setOnReadListener(listener: ((String) -> Unit)?) {
        onRead = listener
    }

    fun connectDevice(device: BluetoothDevice) = open(device)

    fun cancel() {
        stopScan()
        disconnect()
    }

    fun stop() = stopScan()

    override fun connected() {
        connectCallback?.connectState(STATE_CONNECTED)
    }

    override fun failed() {
        connectCallback?.connectState(STATE_FAILED)
    }

    override fun lost() {
        // A lost link reports STATE_NONE, including one ended by cancel.
        connectCallback?.connectState(STATE_NONE)
    }

    override fun received(bytes: ByteArray) {
        // Each chunk is decoded on its own, as read returned it, so one reply can come over
        // several calls and the listener must join them.
        onRead?.invoke(String(bytes, Charsets.US_ASCII))
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_CONNECTED = 3
        const val STATE_FAILED = 5
        private val instance = ELMBluetoothController()

        fun getInstance() = instance
    }
}
