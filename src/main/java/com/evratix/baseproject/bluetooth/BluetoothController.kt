/*
 * Singleton that forwards SerialLink's connection events to one OnBluetoothStateCallback.
 * connectDevice starts a connection through open, and connected, failed, lost and received go to
 * whichever callback was set last. All four arrive on the main thread because SerialLink posts
 * them there, and they are dropped while no callback is set.
 */
package com.evratix.baseproject.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context

/** The OBD900 gadget's link: it sends its data as framed packets (7E, length, …, 7F). */
class BluetoothController private constructor() : SerialLink() {

    interface OnBluetoothStateCallback {
        fun connectSuc()
        fun connectionFail()
        fun connectionLost()
        fun read(bytes: ByteArray?)
    }

    private var callback: OnBluetoothStateCallback? = null

    fun setOnBluetoothStateCallback(callback: OnBluetoothStateCallback) {
        this.callback = callback
    }

    /**
     * context is not used; only the device matters.
     */
    fun connectDevice(context: Context, device: BluetoothDevice) = open(device)

    /** Stops looking for devices and any connection attempt. */
    fun cancel() {
        stopScan()
        disconnect()
    }

    /**
     * Unlike the ELM controller's stop, this one also disconnects.
     */
    fun stop() = cancel()

    override fun connected() {
        callback?.connectSuc()
    }

    override fun failed() {
        callback?.connectionFail()
    }

    override fun lost() {
        callback?.connectionLost()
    }

    /**
     * Each call carries the bytes of one read, at most 1024, so one packet may arrive split over
     * several calls.
     */
    override fun received(bytes: ByteArray) {
        callback?.read(bytes)
    }

    companion object {
        private val instance = BluetoothController()

        fun getInstance() = instance
    }
}
