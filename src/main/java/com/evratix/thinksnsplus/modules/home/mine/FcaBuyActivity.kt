/*
 * Shows the validity of the FCA unlock for the device whose serial is stored under "serialNo", and
 * buys it. On start the validity shows as a network error, a date it is valid until, or no FCA.
 * The pay button opens BuyFcaDialog, and confirming calls buy with "fca" and the serial, then
 * shows the server's message in tv_result.
 */
package com.evratix.thinksnsplus.modules.home.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.fca.dialog.BuyFcaDialog
import com.evratix.common.utils.TimeUtils
import com.evratix.thinksnsplus.data.source.newRepository.HelpRepository
import com.us.evtavo.R
import config.prefs.LoginPreferences
import kotlinx.coroutines.launch
import vendor.social.app.modules.home.mine.MineDataRepository

/** The current device's FCA validity, and buying the FCA unlock through the billing service. */
class FcaBuyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        setTitle(R.string.mine_fca)
        val sn = LoginPreferences.getInstance(this).getString("serialNo")
        val result = findViewById<TextView>(R.id.tv_result)
        lifecycleScope.launch {
            // Any thrown error becomes null and shows the network error text.
            val time = runCatching { HelpRepository().fetchFcaTime(sn).validity_time }.getOrNull()
            findViewById<TextView>(R.id.tv_order).text = when {
                time == null -> getString(R.string.err_net_not_work)
                // Milliseconds since the epoch; a time equal to now counts as no FCA.
                time > System.currentTimeMillis() -> getString(R.string.fca_valid_until, TimeUtils.millis2StringMDY(time))
                else -> getString(R.string.fca_none)
            }
        }
        findViewById<View>(R.id.bt_pay).setOnClickListener {
            BuyFcaDialog(this, getString(R.string.fca_buy, sn)) {
                // Runs in lifecycleScope, so it is cancelled if the activity is destroyed.
                lifecycleScope.launch {
                    // The server's message is shown whatever the result code; only a thrown error
                    // shows the network text.
                    result.text = runCatching { MineDataRepository().buy("fca", sn, 0).message }
                        .getOrElse { getString(R.string.err_net_not_work) }
                }
            }.show()
        }
    }
}
