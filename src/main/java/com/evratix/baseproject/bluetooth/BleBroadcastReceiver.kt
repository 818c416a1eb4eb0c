/*
 * Takes the device from each discovery broadcast and passes it to onFound, skipping broadcasts
 * that carry none. onFound runs on the thread that delivers the broadcast, which is the main
 * thread by default.
 */
package com.evratix.baseproject.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hands each device that discovery finds to onFound. */
class BleBroadcastReceiver(private val onFound: (BluetoothDevice) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.let(onFound)
    }
}
