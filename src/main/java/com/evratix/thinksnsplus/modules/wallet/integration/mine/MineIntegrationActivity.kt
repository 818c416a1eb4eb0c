package com.evratix.thinksnsplus.modules.wallet.integration.mine

import app.client.ui.pages.wallet.integration.mine.MineIntegrationPresenter
import com.evratix.baseproject.base.TSActivity

/**
 * @Describe 我的钱包
 */
class MineIntegrationActivity : TSActivity<MineIntegrationPresenter, MineIntegrationFragment>() {
    override fun componentInject() {
    }

    /**
     * The fragment is built without arguments, so starting intent extras are not forwarded here.
     */
    override fun getFragment(): MineIntegrationFragment = MineIntegrationFragment.newInstance()

}
