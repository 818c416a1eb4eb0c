/*
 * Hosts IntegrationRechargeFragment and wires its presenter through Dagger, with the app-wide
 * component as parent and the fragment handed to the module as the view.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.recharge

import app.client.ui.pages.wallet.integration.recharge.IntegrationRechargeModule
import app.client.ui.pages.wallet.integration.recharge.IntegrationRechargePresenter
import com.evratix.baseproject.base.TSActivity
import com.evratix.thinksnsplus.base.AppApplication

class IntegrationRechargeActivity : TSActivity<IntegrationRechargePresenter, IntegrationRechargeFragment>() {
    override fun componentInject() {
        DaggerIntegrationRechargeComponent.builder()
            .appComponent(AppApplication.AppComponentHolder.getAppComponent())
            .integrationRechargeModule(IntegrationRechargeModule(mFragment))
            .build().inject(this)
    }

    override fun getFragment() = IntegrationRechargeFragment()
}
