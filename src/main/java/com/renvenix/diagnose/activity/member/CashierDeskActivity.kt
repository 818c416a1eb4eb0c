/*
 * Shows the order for the stored serial number with the months and price from the intent. Each pay
 * tap calls MineDataRepository().buy in lifecycleScope and writes the server's message, or a
 * network error text, into tv_result.
 */
package com.renvenix.diagnose.activity.member

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.us.evtavo.R
import config.prefs.LoginPreferences
import kotlinx.coroutines.launch
import vendor.social.app.modules.home.mine.MineDataRepository

/** Pays the subscription of the extra "months" at the extra "price" for the current device, through the billing service. */
class CashierDeskActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // A missing months extra gives 0, which is shown and sent as it is.
        val months = intent.getIntExtra("months", 0)
        val sn = LoginPreferences.getInstance(this).getString("serialNo")
        findViewById<TextView>(R.id.tv_order).text =
            getString(R.string.serial_no) + " " + sn + "\n" + getString(R.string.subscribe_plan, months, intent.getStringExtra("price"))
        val result = findViewById<TextView>(R.id.tv_result)
        findViewById<View>(R.id.bt_pay).setOnClickListener {
            lifecycleScope.launch {
                // runCatching turns any failure of buy into the network error text. The coroutine
                // is cancelled with the activity's lifecycle.
                result.text = runCatching { MineDataRepository().buy("subscribe", sn, months).message }
                    .getOrElse { getString(R.string.err_net_not_work) }
            }
        }
    }
}
