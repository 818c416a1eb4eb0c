/*
 * Reads the stored code list once, at construction, and shows each entry's text on its own line.
 * Continue only closes the dialog.
 */
package com.evratix.baseproject.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.evratix.baseproject.R
import com.evratix.common.utils.SharePreferenceUtils

/** Lists the codes scanned so far ("qrcode_list"); "done" also closes the scanning [activity]. */
class ScanCodeDialog(context: Context, private val activity: Activity) : Dialog(context, R.style.daig) {

    init {
        setContentView(R.layout.dialog_scan_code)
        // This is null when nothing is stored, which leaves the text view empty.
        val codes = SharePreferenceUtils.getObject(context, "qrcode_list") as List<*>?
        findViewById<TextView>(R.id.tv_codes).text = codes?.joinToString("\n")
        findViewById<View>(R.id.tv_continue).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_done).setOnClickListener {
            dismiss()
            // The dialog is dismissed first, then the activity passed in is finished.
            activity.finish()
        }
    }
}
