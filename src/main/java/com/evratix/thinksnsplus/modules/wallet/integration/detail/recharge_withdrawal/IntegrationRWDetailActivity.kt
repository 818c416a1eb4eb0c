/*
 * Hosts the wallet's recharge and withdrawal detail page: the activity only builds its fragment,
 * handing it an int position taken from the launching intent.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.detail.recharge_withdrawal

import app.client.ui.pages.wallet.integration.detail.IntegrationRWDetailPresenter
import app.client.ui.pages.wallet.integration.detail.page.IntegrationRWDetailFragment
import com.evratix.baseproject.base.TSActivity

/**
 * @Describe 钱包明细界面 充值提现
 */
class IntegrationRWDetailActivity : TSActivity<IntegrationRWDetailPresenter, IntegrationRWDetailFragment>() {
    override fun componentInject() {
    }

    /**
     * Reads the "default_postion" extra, which falls back to 0 when the intent lacks it, and
     * passes it to the fragment factory.
     */
    override fun getFragment(): IntegrationRWDetailFragment = IntegrationRWDetailFragment.newInstance(intent.getIntExtra("default_postion",0))

}
