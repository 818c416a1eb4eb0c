package app.session;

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
}
