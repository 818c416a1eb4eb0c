/*
 * Declares the Dagger component that injects MineIntegrationActivity, combining AppComponent's
 * exposed bindings with those of MineIntegrationModule.
 */
package com.evratix.thinksnsplus.modules.wallet.integration.mine

import app.client.ui.pages.wallet.integration.mine.MineIntegrationModule
import com.evratix.common.dagger.scope.FragmentScoped
import com.evratix.thinksnsplus.base.AppComponent
import com.evratix.thinksnsplus.base.InjectComponent
import dagger.Component

/**
 * Bindings scoped FragmentScoped are kept once per built component instance.
 */
@FragmentScoped
@Component(dependencies = [AppComponent::class], modules = [MineIntegrationModule::class])
interface MineIntegrationComponent : InjectComponent<MineIntegrationActivity>
