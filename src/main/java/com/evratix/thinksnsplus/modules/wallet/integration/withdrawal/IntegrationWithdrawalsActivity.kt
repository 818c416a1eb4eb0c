/*
 * Hosts IntegrationWithdrawalsFragment and builds its Dagger component from the app component and
 * an IntegrationWithdrawalModule wrapped around the fragment.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.withdrawal

import app.wallet.withdrawal.module.IntegrationWithdrawalModule
import com.evratix.baseproject.base.TSActivity
import com.evratix.thinksnsplus.base.AppApplication

class IntegrationWithdrawalsActivity : TSActivity<IntegrationWithdrawalsPresenter, IntegrationWithdrawalsFragment>() {
    override fun componentInject() {
        DaggerIntegrationWithdrawalsComponent.builder()
            .appComponent(AppApplication.AppComponentHolder.getAppComponent())
            .integrationWithdrawalModule(IntegrationWithdrawalModule(mFragment))
            .build().inject(this)
    }

    override fun getFragment() = IntegrationWithdrawalsFragment()
}
