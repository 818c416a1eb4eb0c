/*
 * Starts the app. It loads the raw app_config properties into ApplicationConfig, restores the
 * saved session, builds the Dagger component, and sets up OkGo and ARouter. It also uploads
 * waiting diagnose logs whenever a network with internet comes up, and it records every live
 * activity in activityList. Static fields keep the login and the component for the rest of the
 * app, which reads them through getAuthBean and AppComponentHolder; appComponent is null until
 * onCreate has built it.
 */
package com.evratix.thinksnsplus.base;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evratix.common.base.BaseApplication;
import com.evratix.common.config.ApplicationConfig;
import com.evratix.thinksnsplus.data.beans.AuthBean;
import com.evratix.thinksnsplus.data.source.newRepository.AuthRepository;
import com.lzy.okgo.OkGo;
import com.us.evtavo.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import app.diagnose.remote.SpecialLogFeedbackUploader;

public class AppApplication extends BaseApplication {

    /** The live activities, oldest first. */
    public static final List<Activity> activityList = new ArrayList<>();

    public static boolean needRefreshAvatar;

    /**
     * Assigned once in onCreate; read through AppComponentHolder.
     */
    private static AppComponent appComponent;

    /**
     * Held statically, so it lasts as long as the process; changed only through setAuthBean.
     */
    private static AuthBean authBean;

    public static AuthBean getAuthBean() {
        return authBean;
    }

    public static void setAuthBean(AuthBean bean) {
        authBean = bean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Properties config = new Properties();
        // A missing or unreadable app_config stops the start with IllegalStateException, so the
        // app never runs without its configuration.
        try (InputStream in = getResources().openRawResource(R.raw.app_config)) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set before the session restore and the rest of the setup below, so those steps run with
        // the configuration in place.
        ApplicationConfig.setAppInfo(this, config);
        new AuthRepository().restoreSession();
        // DaggerAppComponent is the class Dagger generates from AppComponent.
        appComponent = DaggerAppComponent.create();
        OkGo.getInstance().init(this);
        registerRouteTables();
        ARouter.init(this);
        // Waiting diagnose logs go up whenever a network comes; the uploader checks the login.
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).registerNetworkCallback(
                new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // Called on a connectivity thread for each network that becomes available,
                        // so an upload can be started more than once.
                        SpecialLogFeedbackUploader.getInstance(AppApplication.this).autoUploadFeedback();
                    }
                });
        // Only creation and destruction matter for the list; the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the first matching entry, so the list keeps only activities not yet
                // destroyed, in creation order.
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
     * Registers ARouter's generated tables as its build plugin does (LogisticsCenter.register), since
     * this build has no dex files for ARouter to scan.
     */
    private static void registerRouteTables() {
        try {
            // register is private in LogisticsCenter, so it is found by reflection and made
            // accessible; it takes a generated table's class name.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // Roots and providers for two modules, arouterapi and app; with the prefix this gives,
            // for example, com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            // A missing register method or a failed call stops the start with
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Static access to the component that onCreate builds; it returns null before that.
     */
    public static class AppComponentHolder {
        public static AppComponent getAppComponent() {
            return appComponent;
        }
    }
}
