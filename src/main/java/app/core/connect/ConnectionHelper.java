/*
 * Gives access to the session's device state and marks a device as connected.
 */
package app.core.connect;

import android.content.Context;

import app.session.AppSession;
import app.core.device.state.DeviceState;

/** Links the app to a vehicle interface by its MAC; the link is the session's device state. */
public class ConnectionHelper {
    private static ConnectionHelper instance;

    /**
     * Created lazily on the first call; the context is not kept.
     */
    public static ConnectionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        return instance;
    }

    public DeviceState getCurrentDevice() {
        return AppSession.getInstance().getDeviceState();
    }

    public void connectDevice(DeviceState device, String mac, Context hub) {
        // Marks the state connected, 3, with the given mac right away.
        device.setState(3, mac);
    }
}
