/*
 * The view side of the integration screens: a WalletView that can also display a balance.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.mine

import app.client.ui.pages.wallet.integration.WalletView

interface MineIntegrationContract {
    interface View : WalletView {
        fun showBalance(balance: Long)
    }
}
