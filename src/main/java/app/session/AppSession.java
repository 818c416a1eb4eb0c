package app.session;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import app.core.device.state.DeviceState;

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
}
