package app.session;

import com.evratix.common.base.BaseApplication;
import com.evratix.common.config.ApplicationConfig;

import config.prefs.LoginPreferences;

/** The app's state bound to the current device (the "serialNo" setting). */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /** Downloads of other devices pause once another device is chosen. */
    public void onDeviceChanged() {
        ApplicationConfig.pauseOtherRequest(LoginPreferences.getInstance(BaseApplication.getContext()).getString("serialNo"));
    }

    /** Drops what was cached for the device before: its subscription and its free VIN quota. */
    public void reset() {
        ApplicationConfig.subscribeInfoBean = null;
        ApplicationConfig.driverVinInfo = null;
    }
}
