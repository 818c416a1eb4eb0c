/*
 * The withdrawal variant of the amount screen: the withdrawal title labels its button, and a
 * submitted amount goes to the presenter's withdraw.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.withdrawal

import com.evratix.thinksnsplus.modules.wallet.integration.IntegrationAmountFragment
import com.us.evtavo.R

class IntegrationWithdrawalsFragment : IntegrationAmountFragment<IntegrationWithdrawalsPresenter>(),
    IntegrationWithdrawalsContract.View {

    override fun setCenterTitle(): String = getString(R.string.integration_withdrawal)

    override fun submit(amount: Long) = mPresenter.withdraw(amount)
}
