/*
 * Dagger singleton component that supplies the wallet and launch repositories and injects
 * DiagnoseCheckMiniFragment; AppApplication builds it with DaggerAppComponent.create().
 */
package com.evratix.thinksnsplus.base;

import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository;
import com.evratix.thinksnsplus.modules.home.diagnose.DiagnoseCheckMiniFragment;

import javax.inject.Singleton;

import data.source.remote.LaunchRepository;

import dagger.Component;

@Singleton
@Component
public interface AppComponent {
    WalletRepository walletRepository();
    LaunchRepository remoteLaunchRepository();

    void inject(DiagnoseCheckMiniFragment fragment);
}
