/*
 * A DialogFragment whose message travels in its arguments and is read back in onCreateView, while
 * onStart pins the window to the bottom at full width. The confirm button hands the dialog to the
 * listener, or dismisses it when there is none.
 */
package com.evratix.baseproject.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evratix.baseproject.R

/** A dialog at the bottom of the screen with a tip and a confirm button. */
class NormalFixedBottomDialog(message: String = "", private val listener: OnSureListener? = null) : DialogFragment() {

    init {
        // The message is kept in the arguments so it survives recreation. The listener is not, so
        // a dialog recreated through the default constructor has none.
        arguments = Bundle().apply { putString(MESSAGE, message) }
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_normal_fixed_bottom, container, false)
        view.findViewById<TextView>(R.id.tv_tip).text = requireArguments().getString(MESSAGE)
        // With a listener set, the dialog stays open unless the listener dismisses it.
        view.findViewById<View>(R.id.tv_sure).setOnClickListener { listener?.onSure(this) ?: dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog's window exists, to override its default size and
        // position.
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    interface OnSureListener {
        fun onSure(dialog: NormalFixedBottomDialog?)
    }

    private companion object {
        const val MESSAGE = "message"
    }
}
