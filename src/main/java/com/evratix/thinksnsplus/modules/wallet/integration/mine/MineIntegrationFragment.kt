/*
 * The integration overview shows the balance, requested from MineIntegrationPresenter on every
 * resume, and opens the detail, recharge and withdrawal screens from three buttons. It repeats the
 * balance and message handling of IntegrationAmountFragment instead of extending it, so a change
 * to how the balance is shown belongs in both files.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.client.ui.pages.wallet.integration.mine.MineIntegrationPresenter
import com.evratix.baseproject.base.TSFragment
import com.evratix.thinksnsplus.modules.wallet.integration.detail.recharge_withdrawal.IntegrationRWDetailActivity
import com.evratix.thinksnsplus.modules.wallet.integration.recharge.IntegrationRechargeActivity
import com.evratix.thinksnsplus.modules.wallet.integration.withdrawal.IntegrationWithdrawalsActivity
import com.us.evtavo.R

class MineIntegrationFragment : TSFragment<MineIntegrationPresenter>(), MineIntegrationContract.View {

    /**
     * Set in initView; a showBalance call before that would throw, because the property is
     * lateinit.
     */
    private lateinit var mBalance: TextView

    override fun getBodyLayoutId() = R.layout.fragment_mine_integration

    override fun setCenterTitle(): String = getString(R.string.integration_mine)

    override fun initView(rootView: View) {
        mBalance = rootView.findViewById(R.id.tv_balance)
        rootView.findViewById<View>(R.id.bt_detail).setOnClickListener { open(IntegrationRWDetailActivity::class.java) }
        rootView.findViewById<View>(R.id.bt_recharge).setOnClickListener { open(IntegrationRechargeActivity::class.java) }
        rootView.findViewById<View>(R.id.bt_withdrawal).setOnClickListener { open(IntegrationWithdrawalsActivity::class.java) }
    }

    override fun onResume() {
        super.onResume()
        // Requesting again on resume shows the new balance after a recharge or withdrawal screen
        // closes.
        mPresenter.requestBalance()
    }

    override fun showBalance(balance: Long) {
        mBalance.text = getString(R.string.integration_balance, balance)
    }

    override fun showMessage(message: String?) = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()

    /**
     * A plain explicit intent with no extras, so each target screen starts from scratch.
     */
    private fun open(screen: Class<*>) = startActivity(Intent(mActivity, screen))

    companion object {
        fun newInstance() = MineIntegrationFragment()
    }
}
