/*
 * One shared session object that owns the DeviceState and clears cached diagnosis data: the VIN
 * and plate in DiagnoseConstants, and the subscription and VIN info in ApplicationConfig.
 */
package app.session;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import app.core.device.state.DeviceState;
import com.evratix.common.base.BaseApplication;
import com.evratix.common.config.ApplicationConfig;
import config.prefs.LoginPreferences;

public class AppSession {
    private static final AppSession instance = new AppSession();
    private final DeviceState deviceState = new DeviceState();

    public static AppSession getInstance() {
        return instance;
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    /** Forgets the vehicle of the diagnosis session: its VIN and licence plate. */
    public void clearSession() {
        DiagnoseConstants.VIN_CODE = "";
        DiagnoseConstants.LICENSEPLATE = "";
    }

    /** Downloads of other devices pause once another device is chosen. */
    public void onDeviceChanged() {
        // Reads the stored serial at call time, so it must run after the new serialNo has been
        // saved.
        ApplicationConfig.pauseOtherRequest(LoginPreferences.getInstance(BaseApplication.getContext()).getString("serialNo"));
    }

    /** Drops what was cached for the device before: its subscription and its free VIN quota. */
    public void reset() {
        ApplicationConfig.subscribeInfoBean = null;
        ApplicationConfig.driverVinInfo = null;
    }

    public void notifyDisconnected() {
        // Sets state 0 and keeps the current MAC, whereas stopConnection sets state 0 and clears
        // the MAC to an empty string.
        deviceState.setState(0, deviceState.getMac());
    }

    public void stopConnection() {
        deviceState.setState(0, "");
    }

    public boolean isLinkAlive() {
        // Only state 3 counts as alive; any other value gives false.
        return deviceState.getState() == 3;
    }

    /** The reason shown when Bluetooth or location must be allowed to reach the vehicle interface. */
    public String getConnectTip() {
        // Always the same English text, whatever is missing.
        return "Bluetooth connects the vehicle interface";
    }
}
