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

    public void notifyDisconnected() {
        deviceState.setState(0, deviceState.getMac());
    }

    public void stopConnection() {
        deviceState.setState(0, "");
    }

    public boolean isLinkAlive() {
        return deviceState.getState() == 3;
    }

    /** The reason shown when Bluetooth or location must be allowed to reach the vehicle interface. */
    public String getConnectTip() {
        return "Bluetooth connects the vehicle interface";
    }
}
