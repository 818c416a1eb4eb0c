/*
 * Reads the type, id and text extras and shows the text. When send is tapped, it submits them with
 * the typed description and no images inside lifecycleScope.
 */
package com.evratix.thinksnsplus.community

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import com.us.evtavo.R
import kotlinx.coroutines.launch
import com.zycx.video.R as VideoR

/** Sends the report of the reason chosen on [ReportReasonActivity] and answers RESULT_OK once it is stored. */
class ReportActivity : BaseToolBarActivity<BaseViewModel>(R.layout.activity_report, intArrayOf(R.id.tv_report_send)) {

    override fun setTitle(): String = getString(VideoR.string.report)

    override fun init() {
        findViewById<TextView>(R.id.tv_report_reason).text = intent.getStringExtra("text")
    }

    override fun onClick(v: View) {
        // Read before launching, so the coroutine sends the text as it was when send was tapped.
        val desc = findViewById<EditText>(R.id.et_report_desc).text.toString()
        lifecycleScope.launch {
            // runCatching turns a thrown network or parse error into null, which goes to the
            // failure branch.
            val result = runCatching {
                // A missing type or id is sent as 0, and a missing text as an empty reason.
                HelpRepository().submitReport2(
                    intent.getIntExtra("type", 0), intent.getIntExtra("id", 0),
                    intent.getStringExtra("text") ?: "", desc, emptyList()
                )
            }.getOrNull()
            // Only code 200 counts as stored; otherwise the server's message is shown, or
            // report_failed when there is none.
            if (result?.code == 200) {
                setResult(RESULT_OK)
                finish()
            } else {
                showSnackErrorMessage(result?.message ?: getString(R.string.report_failed))
            }
        }
    }
}
