/*
 * Recharges points in two steps chained through request. The first call returns an order number,
 * and only after it succeeds is that order paid; the result of the payment is shown as the new
 * balance. A failure at either step stops the chain with a message.
 */
package app.client.ui.pages.wallet.integration.recharge

import app.client.ui.pages.wallet.integration.mine.MineIntegrationPresenter
import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository
import com.evratix.thinksnsplus.modules.wallet.integration.mine.MineIntegrationContract
import javax.inject.Inject

class IntegrationRechargePresenter @Inject constructor(view: MineIntegrationContract.View, repository: WalletRepository) :
    MineIntegrationPresenter(view, repository) {

    /** Opens a recharge order and pays it through the billing service; the points come only once it is paid. */
    fun recharge(amount: Long) = request({ mRepository.recharge(amount) }) { orderNo ->
        request({ mRepository.pay(orderNo) }) { mRootView.showBalance(it) }
    }
}
