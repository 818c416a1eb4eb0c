/*
 * Base for one serial Bluetooth link at a time. open starts a daemon thread that connects an
 * RFCOMM socket, then reads in a loop and posts every event to the main thread through the
 * abstract callbacks. target and socket are volatile and shared between the caller and that
 * thread: target names the current attempt, so a superseded thread can tell it is stale, and
 * socket is set only once the connection is made. initBluDevice must run first, or scan and
 * stopScan do nothing.
 */
package com.evratix.baseproject.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import java.io.IOException
import java.util.UUID
import kotlin.concurrent.thread

/**
 * A Bluetooth serial (SPP) link to one gadget: discovery, connecting, and reading on a thread of
 * its own. Every event is handed on on the main thread.
 */
@SuppressLint("MissingPermission")
abstract class SerialLink {
    private var adapter: BluetoothAdapter? = null
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var target: BluetoothDevice? = null

    /**
     * This stays null while connecting, so write drops any bytes sent before connected() is
     * reported.
     */
    @Volatile
    private var socket: BluetoothSocket? = null

    fun initBluDevice(context: Context) {
        adapter = context.getSystemService(BluetoothManager::class.java).adapter
    }

    /**
     * Returns the receiver so the caller can later pass it to unregister; other apps cannot send
     * to it.
     */
    fun registerBroadcastReceiver(context: Context, onFound: (BluetoothDevice) -> Unit) = BleBroadcastReceiver(onFound).also {
        ContextCompat.registerReceiver(context, it, IntentFilter(BluetoothDevice.ACTION_FOUND), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun unregister(context: Context, receiver: BleBroadcastReceiver) = context.unregisterReceiver(receiver)

    fun scan() {
        adapter?.startDiscovery()
    }

    protected fun stopScan() {
        adapter?.cancelDiscovery()
    }

    /** Ends the connection, or the attempt to make one. */
    fun disconnect() {
        // Clearing target first marks a pending attempt as abandoned. Closing the socket makes a
        // blocking read throw an IOException, which ends the reading loop.
        target = null
        socket?.close()
        socket = null
    }

    /** Sends bytes; a link that has gone is reported by the reading thread. */
    fun write(bytes: ByteArray) {
        try {
            socket?.outputStream?.write(bytes)
        } catch (e: IOException) {
        }
    }

    protected abstract fun connected()

    protected abstract fun failed()

    protected abstract fun lost()

    protected abstract fun received(bytes: ByteArray)

    /** Connects to the device unless it is the one already connected or being connected. */
    protected fun open(device: BluetoothDevice) {
        // A second request for the same device is ignored; to retry that device, open another one
        // or disconnect first.
        if (target == device) return
        disconnect()
        stopScan()
        target = device
        thread(isDaemon = true) {
            val link = device.createRfcommSocketToServiceRecord(SPP)
            try {
                link.connect()
            } catch (e: IOException) {
                // target is cleared only if no newer open replaced it. After open(A) then open(B),
                // a failing A leaves target at B.
                if (target == device) target = null
                main.post(::failed)
                return@thread
            }
            // disconnect or another open ran while this thread was connecting, so the new socket
            // is closed and no event is sent.
            if (target != device) return@thread link.close()
            socket = link
            main.post(::connected)
            val buffer = ByteArray(1024)
            try {
                while (true) {
                    val count = link.inputStream.read(buffer)
                    if (count < 0) break
                    // The next read reuses the buffer before the main thread runs, so a copy of
                    // exactly count bytes is posted; a read of 12 posts 12 bytes.
                    val chunk = buffer.copyOf(count)
                    main.post { received(chunk) }
                }
            } catch (e: IOException) {
            }
            // Only the current link is torn down, so a newer connection survives. lost is posted
            // however the loop ended, including after disconnect.
            if (socket === link) disconnect()
            main.post(::lost)
        }
    }

    private companion object {
        val SPP: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
