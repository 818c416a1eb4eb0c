package com.evratix.thinksnsplus.base;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component
public interface AppComponent {
}
