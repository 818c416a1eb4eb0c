/*
 * Reads the problem text and submits it in a coroutine tied to the activity's lifecycle. It then
 * shows the server's reply and closes on success, and a second button opens the feedback history.
 */
package com.renvenix.feedback

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.evratix.thinksnsplus.base.AppApplication
import com.evratix.thinksnsplus.modules.feedback.FeedbackHistoryActivity
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import com.us.evtavo.R
import kotlinx.coroutines.launch

/** Sends a diagnostic problem to the feedback service, with the user's e-mail as the contact. */
class DiagnoseFeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnose_feedback)
        setTitle(R.string.diagnose_feedback)
        val text = findViewById<EditText>(R.id.et_feedback)
        findViewById<View>(R.id.bt_feedback_history).setOnClickListener { startActivity(Intent(this, FeedbackHistoryActivity::class.java)) }
        findViewById<View>(R.id.bt_submit).setOnClickListener {
            val description = text.text.toString().trim()
            // Text that is blank or only whitespace marks the field with an error and sends
            // nothing.
            if (description.isEmpty()) return@setOnClickListener text.setError(getString(R.string.feedback_hint))
            lifecycleScope.launch {
                // Null when no one is logged in, and passed on as null.
                val email = AppApplication.getAuthBean()?.user?.email
                // runCatching turns any failure into null, which the toast then reports as a
                // network error.
                val result = runCatching { HelpRepository().submitFeedback2(TYPE_DIAGNOSE, description, null, email) }.getOrNull()
                Toast.makeText(this@DiagnoseFeedbackActivity, result?.message ?: getString(R.string.err_net_not_work), Toast.LENGTH_SHORT).show()
                // Only code 200 closes the screen; otherwise the text stays for another try.
                if (result?.code == 200) finish()
            }
        }
    }

    private companion object {
        /**
         * The feedback type code sent with every submission from this screen.
         */
        const val TYPE_DIAGNOSE = 2
    }
}
