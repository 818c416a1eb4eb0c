/*
 * Names a separate view type, the one IntegrationWithdrawalsPresenter's constructor takes, with no
 * members beyond the balance view's.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.withdrawal

import com.evratix.thinksnsplus.modules.wallet.integration.mine.MineIntegrationContract

interface IntegrationWithdrawalsContract {
    interface View : MineIntegrationContract.View
}
