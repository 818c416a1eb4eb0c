/*
 * Dagger module for the recharge page; it provides the same view type as the points page, so both
 * presenters can take it.
 */
package app.client.ui.pages.wallet.integration.recharge

import com.evratix.thinksnsplus.modules.wallet.integration.mine.MineIntegrationContract
import dagger.Module
import dagger.Provides

@Module
class IntegrationRechargeModule(private val view: MineIntegrationContract.View) {
    @Provides
    fun getView(): MineIntegrationContract.View = view
}
