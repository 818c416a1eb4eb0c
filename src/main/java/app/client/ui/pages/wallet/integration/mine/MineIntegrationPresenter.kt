/*
 * Presenter of the points balance: requestBalance fetches it from the wallet repository and, on
 * success, passes it to the view's showBalance.
 */
package app.client.ui.pages.wallet.integration.mine

import app.client.ui.pages.wallet.integration.WalletPresenter
import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository
import com.evratix.thinksnsplus.modules.wallet.integration.mine.MineIntegrationContract
import javax.inject.Inject

/**
 * IntegrationRechargePresenter extends this class, which is why it is open.
 */
open class MineIntegrationPresenter @Inject constructor(view: MineIntegrationContract.View, repository: WalletRepository) :
    WalletPresenter<MineIntegrationContract.View>(view, repository) {

    fun requestBalance() = request({ mRepository.getBalance() }) { mRootView.showBalance(it) }
}
