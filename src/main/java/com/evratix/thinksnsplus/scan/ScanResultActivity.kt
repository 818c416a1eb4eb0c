/*
 * Shows a scan result in its layout's text view, filled from the launch intent in init.
 */
package com.evratix.thinksnsplus.scan

import android.widget.TextView
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.zycx.video.R

/** Shows the scanned text it is given as "strRet". */
class ScanResultActivity : BaseToolBarActivity<BaseViewModel>(R.layout.activity_scan_result) {

    override fun setTitle(): String = getString(R.string.scan_result)

    override fun init() {
        // Without the extra the text view is set to null and shows nothing.
        findViewById<TextView>(R.id.tv_result).text = intent.getStringExtra("strRet")
    }
}
