package com.evratix.thinksnsplus.base;

import javax.inject.Singleton;

import data.source.remote.LaunchRepository;

import dagger.Component;

@Singleton
@Component
public interface AppComponent {
    LaunchRepository remoteLaunchRepository();
}
