package com.evratix.thinksnsplus.base;

import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository;

import javax.inject.Singleton;

import data.source.remote.LaunchRepository;

import dagger.Component;

@Singleton
@Component
public interface AppComponent {
    WalletRepository walletRepository();
    LaunchRepository remoteLaunchRepository();
}
