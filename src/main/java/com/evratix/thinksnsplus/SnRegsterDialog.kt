package com.evratix.thinksnsplus

import android.app.Activity
import android.view.View
import app.fca.dialog.BaseDialog
import com.us.evtavo.R

/**
 * Type 1: a registered device is needed; state 1 = register (the device list), 4 = demo.
 * Type 2: the device is registered; state 1 = OK, 3 = how to install.
 */
class SnRegsterDialog(activity: Activity, type: Int, listener: OnSnRegisterListener) : BaseDialog(activity) {
    init {
        val needed = type == 1
        setMessage(context.getString(if (needed) R.string.sn_register_tip else R.string.sn_register_done))
        setAlphaOnClickListener(if (needed) R.string.sn_register else R.string.sure, true) { listener.onSnRegister(1) }
        setBetaOnClickListener(if (needed) R.string.demo else R.string.how_to_install, true) {
            listener.onSnRegister(if (needed) 4 else 3)
        }
    }

    override fun createContentView(): View? = null

    interface OnSnRegisterListener {
        fun onSnRegister(state: Int)
    }
}
