/*
 * Loads the wallet records of one tab, recharges or withdrawals, and hands them to the view
 * through WalletPresenter.request.
 */
package app.client.ui.pages.wallet.integration.detail

import app.client.ui.pages.wallet.integration.WalletPresenter
import app.client.ui.pages.wallet.integration.WalletView
import com.evratix.thinksnsplus.data.beans.IntegrationRecordBean
import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository

class IntegrationRWDetailPresenter(view: View, repository: WalletRepository) :
    WalletPresenter<IntegrationRWDetailPresenter.View>(view, repository) {

    interface View : WalletView {
        fun showRecords(records: List<IntegrationRecordBean>)
    }

    /** position: the tab, 0 recharges, 1 withdrawals. */
    fun requestRecords(position: Int) = request({ mRepository.getRecords(ACTIONS[position]) }) { mRootView.showRecords(it) }

    private companion object {
        /**
         * The tab position indexes this array, so only 0 and 1 are valid; any other position
         * throws inside the request.
         */
        val ACTIONS = arrayOf("recharge", "withdraw")
    }
}
