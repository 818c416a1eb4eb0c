/*
 * Keeps the discovered devices in a list that outlives its view. addDevice records each named
 * device it has not seen and adds a row if the view exists, and onViewCreated rebuilds the rows
 * from the list, so devices found before the dialog shows still appear. Tapping a row calls the
 * onSelect lambda from newInstance and then the listener's onConnect. Cancelling reaches the
 * listener's onCancel, and the show methods write the connection state into tv_state.
 */
package com.renvenix.diagnose.activity.elm

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.us.evtavo.R

/** Lists the gadgets that discovery finds; tapping one connects to it. */
class BlueToothConnectionDialog : DialogFragment() {

    interface ConnectionDialogListener {
        fun onCancel()
        fun onConnect(device: BluetoothDevice)
    }

    /**
     * A no-op unless newInstance sets it, so a dialog built otherwise reports taps only through
     * listener.
     */
    private var onSelect: (BluetoothDevice) -> Unit = {}
    private var listener: ConnectionDialogListener? = null
    private val devices = ArrayList<BluetoothDevice>()

    fun setOnConnectListener(listener: ConnectionDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_bluetooth_connection, container, false)
        // cancel() goes through onCancel below, so the listener hears about it.
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog?.cancel() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows are rebuilt from the list each time a view is created, including devices added
        // while no view existed.
        devices.forEach { addRow(view, it) }
    }

    override fun onCancel(dialog: DialogInterface) {
        listener?.onCancel()
    }

    /** Adds a named device not yet listed; type is 0 for the OBD900, 1 for the ELM327. */
    @SuppressLint("MissingPermission")
    fun addDevice(device: BluetoothDevice, type: Int) {
        // Devices with no name are skipped, as are devices already listed, so repeated discovery
        // results add no duplicate rows.
        if (device.name.isNullOrEmpty() || device in devices) return
        devices.add(device)
        view?.let { addRow(it, device) }
    }

    @SuppressLint("MissingPermission")
    private fun addRow(view: View, device: BluetoothDevice) {
        val row = TextView(view.context)
        row.text = device.name
        row.setPadding(0, 24, 0, 24)
        row.setOnClickListener {
            onSelect(device)
            listener?.onConnect(device)
        }
        // Rows are appended in discovery order.
        view.findViewById<LinearLayout>(R.id.ll_devices).addView(row)
    }

    fun showConnecting() = setState(R.string.bluetooth_connecting)

    fun showConnectFail(show: Boolean) {
        // false leaves the current state text unchanged.
        if (show) setState(R.string.bluetooth_connect_fail)
    }

    private fun setState(text: Int) {
        // Does nothing while the dialog has no view.
        view?.findViewById<TextView>(R.id.tv_state)?.setText(text)
    }

    companion object {
        fun newInstance(onSelect: (BluetoothDevice) -> Unit) = BlueToothConnectionDialog().also { it.onSelect = onSelect }
    }
}
