/*
 * The recharge variant of the amount screen: its title labels the submit button, and a submitted
 * amount goes to the presenter's recharge.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.recharge

import app.client.ui.pages.wallet.integration.recharge.IntegrationRechargePresenter
import com.evratix.thinksnsplus.modules.wallet.integration.IntegrationAmountFragment
import com.us.evtavo.R

class IntegrationRechargeFragment : IntegrationAmountFragment<IntegrationRechargePresenter>() {

    override fun setCenterTitle(): String = getString(R.string.integration_recharge)

    override fun submit(amount: Long) = mPresenter.recharge(amount)
}
