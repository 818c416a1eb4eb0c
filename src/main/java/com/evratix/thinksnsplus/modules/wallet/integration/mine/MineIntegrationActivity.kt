/*
 * Hosts the user's wallet page and wires its presenter through a Dagger component built from the
 * app-wide component and a module that wraps the page's fragment.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.mine

import app.client.ui.pages.wallet.integration.mine.MineIntegrationModule
import app.client.ui.pages.wallet.integration.mine.MineIntegrationPresenter
import com.evratix.baseproject.base.TSActivity
import com.evratix.thinksnsplus.base.AppApplication

/**
 * @Describe 我的钱包
 */
class MineIntegrationActivity : TSActivity<MineIntegrationPresenter, MineIntegrationFragment>() {
    override fun componentInject() {
        // The module is handed mFragment, so the fragment must already be set when this runs;
        // inject(this) then fills this activity's injected members.
        DaggerMineIntegrationComponent.builder()
            .appComponent(AppApplication.AppComponentHolder.getAppComponent())
            .mineIntegrationModule(MineIntegrationModule(mFragment))
            .build().inject(this)
    }

    /**
     * Builds a new fragment with no arguments.
     */
    override fun getFragment(): MineIntegrationFragment = MineIntegrationFragment.newInstance()

}
