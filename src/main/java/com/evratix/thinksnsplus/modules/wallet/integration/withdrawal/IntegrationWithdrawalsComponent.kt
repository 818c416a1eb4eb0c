/*
 * Declares the Dagger component that injects IntegrationWithdrawalsActivity, combining
 * AppComponent's exposed bindings with IntegrationWithdrawalModule's.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.withdrawal

import app.wallet.withdrawal.module.IntegrationWithdrawalModule
import com.evratix.common.dagger.scope.FragmentScoped
import com.evratix.thinksnsplus.base.AppComponent
import com.evratix.thinksnsplus.base.InjectComponent
import dagger.Component

/**
 * FragmentScoped bindings live as long as one built instance of this component.
 */
@FragmentScoped
@Component(dependencies = [AppComponent::class], modules = [IntegrationWithdrawalModule::class])
interface IntegrationWithdrawalsComponent : InjectComponent<IntegrationWithdrawalsActivity>
