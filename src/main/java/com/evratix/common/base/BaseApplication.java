/*
 * Keeps the running Application in a static field when onCreate runs; getContext returns null
 * before that.
 */
package com.evratix.common.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static Application context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
