/*
 * Sends queued commands to the adapter one at a time, sending the next only after the current
 * reply has ended, and appends each reply to a text view.
 */
package com.renvenix.diagnose.activity.elm

import android.widget.TextView
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.baseproject.bluetooth.elm.ELMBluetoothController
import com.us.evtavo.R

/**
 * Shows what the connected ELM327 reads: its identity and the battery voltage, asked one
 * command at a time (the adapter ends each reply with its ">" prompt).
 */
class ElmReadActivity : BaseToolBarActivity<BaseViewModel>(R.layout.activity_elm_read) {
    /**
     * The queue empties as commands are sent and is never refilled, so each command is sent once
     * per screen.
     */
    private val commands = ArrayDeque(listOf("ATI", "ATRV"))

    override fun setTitle() = getString(R.string.elm_read)

    override fun init() {
        val text = findViewById<TextView>(R.id.tv_elm_read)
        ELMBluetoothController.getInstance().setOnReadListener { reply ->
            text.append(reply.replace('\r', '\n').replace(">", ""))
            // Replies may arrive in pieces. Only the piece that contains the prompt sends the next
            // command, so commands never overlap.
            if (reply.contains('>')) next()
        }
        next()
    }

    private fun next() {
        // removeFirstOrNull gives null once the queue is empty, so nothing more is sent after the
        // last reply. Each command ends with a carriage return.
        commands.removeFirstOrNull()?.let { ELMBluetoothController.getInstance().write("$it\r".toByteArray()) }
    }

    override fun onDestroy() {
        // The listener is cleared before disconnecting, so no later reply is appended to this
        // destroyed screen.
        ELMBluetoothController.getInstance().setOnReadListener(null)
        ELMBluetoothController.getInstance().disconnect()
        super.onDestroy()
    }
}
