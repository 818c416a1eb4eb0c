/*
 * Base screen for the recharge and withdrawal fragments. It shows the balance the presenter
 * fetches on every resume and hands the typed amount to the subclass's submit. The submit button
 * is labelled with the subclass's center title, so each subclass names its action once.
 */
package com.evratix.thinksnsplus.modules.wallet.integration

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.client.ui.pages.wallet.integration.mine.MineIntegrationPresenter
import com.evratix.baseproject.base.TSFragment
import com.evratix.thinksnsplus.modules.wallet.integration.mine.MineIntegrationContract
import com.us.evtavo.R

/** The balance, an amount and one button that submits it (recharge or withdrawal). */
abstract class IntegrationAmountFragment<P : MineIntegrationPresenter> : TSFragment<P>(), MineIntegrationContract.View {

    private lateinit var mBalance: TextView

    override fun getBodyLayoutId() = R.layout.fragment_integration_amount

    override fun initView(rootView: View) {
        mBalance = rootView.findViewById(R.id.tv_balance)
        val amount = rootView.findViewById<EditText>(R.id.et_amount)
        rootView.findViewById<Button>(R.id.bt_submit).apply {
            text = setCenterTitle()
            // Empty or non-numeric text, or a number too large for Long, is submitted as 0.
            setOnClickListener { submit(amount.text.toString().toLongOrNull() ?: 0) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asking again on each resume refreshes the balance when the user returns from another
        // screen.
        mPresenter.requestBalance()
    }

    override fun showBalance(balance: Long) {
        mBalance.text = getString(R.string.integration_balance, balance)
    }

    override fun showMessage(message: String?) = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()

    protected abstract fun submit(amount: Long)
}
