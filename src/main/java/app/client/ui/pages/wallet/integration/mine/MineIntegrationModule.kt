/*
 * Dagger module that hands the view given at construction to whatever injects
 * MineIntegrationContract.View.
 */
package app.client.ui.pages.wallet.integration.mine

import com.evratix.thinksnsplus.modules.wallet.integration.mine.MineIntegrationContract
import dagger.Module
import dagger.Provides

@Module
class MineIntegrationModule(private val view: MineIntegrationContract.View) {
    @Provides
    fun getView(): MineIntegrationContract.View = view
}
