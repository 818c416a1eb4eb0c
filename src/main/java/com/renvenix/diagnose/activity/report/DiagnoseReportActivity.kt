/*
 * Puts DiagnoseReportForNetFragment straight into the window's content view, with no layout of its
 * own, and sets showToolbar to true in the fragment's arguments.
 */
package com.renvenix.diagnose.activity.report

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evratix.thinksnsplus.modules.home.diagnose.report.DiagnoseReportForNetFragment

/** The report list, with its own toolbar. */
class DiagnoseReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            val fragment = DiagnoseReportForNetFragment()
            fragment.arguments = Bundle().apply { putBoolean("showToolbar", true) }
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
