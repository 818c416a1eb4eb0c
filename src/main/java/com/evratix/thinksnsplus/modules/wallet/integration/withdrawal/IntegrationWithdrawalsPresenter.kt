/*
 * Adds withdrawal to the balance presenter and is built by injection with the withdrawal view and
 * WalletRepository.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.withdrawal

import app.client.ui.pages.wallet.integration.mine.MineIntegrationPresenter
import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository
import javax.inject.Inject

class IntegrationWithdrawalsPresenter @Inject constructor(view: IntegrationWithdrawalsContract.View, repository: WalletRepository) :
    MineIntegrationPresenter(view, repository) {

    /**
     * Whatever the repository's withdraw returns is shown as the new balance.
     */
    fun withdraw(amount: Long) = request({ mRepository.withdraw(amount) }) { mRootView.showBalance(it) }
}
