package com.evratix.thinksnsplus.base;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evratix.common.base.BaseApplication;
import com.evratix.common.config.ApplicationConfig;
import com.us.evtavo.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AppApplication extends BaseApplication {

    /** The live activities, oldest first. */
    public static final List<Activity> activityList = new ArrayList<>();

    public static boolean needRefreshAvatar;

    private static AppComponent appComponent;

    /** The route tables ARouter's compiler writes for this app and that ARouter ships for itself. */
    private static final String[] ROUTE_TABLES = {"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"};

    @Override
    public void onCreate() {
        super.onCreate();
        Properties config = new Properties();
        try (InputStream in = getResources().openRawResource(R.raw.app_config)) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ApplicationConfig.setAppInfo(this, config);
        appComponent = DaggerAppComponent.create();
        initRouter();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * ARouter looks for its route tables in the installed dex files, which a JVM host has not. Its
     * build plugin instead registers each table by name through LogisticsCenter.register; this does
     * the same before ARouter starts.
     */
    private void initRouter() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }

    public static class AppComponentHolder {
        public static AppComponent getAppComponent() {
            return appComponent;
        }
    }
}
