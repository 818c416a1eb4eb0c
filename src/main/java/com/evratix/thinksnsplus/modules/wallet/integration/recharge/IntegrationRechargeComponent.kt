/*
 * Declares the Dagger component that injects IntegrationRechargeActivity, combining AppComponent's
 * exposed bindings with IntegrationRechargeModule's.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.recharge

import app.client.ui.pages.wallet.integration.recharge.IntegrationRechargeModule
import com.evratix.common.dagger.scope.FragmentScoped
import com.evratix.thinksnsplus.base.AppComponent
import com.evratix.thinksnsplus.base.InjectComponent
import dagger.Component

/**
 * Dagger generates DaggerIntegrationRechargeComponent from this; its builder takes an AppComponent
 * and the module.
 */
@FragmentScoped
@Component(dependencies = [AppComponent::class], modules = [IntegrationRechargeModule::class])
interface IntegrationRechargeComponent : InjectComponent<IntegrationRechargeActivity>
