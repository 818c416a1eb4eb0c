/*
 * Holds a link state together with the MAC it refers to.
 */
package app.core.device.state;

/** The vehicle interface's link: 0 none, 1 connecting, 3 connected. */
public class DeviceState {
    /**
     * Starts at 0, none, with an empty mac until setState is called.
     */
    private int state;
    private String mac = "";

    public int getState() {
        return state;
    }

    public void setState(int state, String mac) {
        this.state = state;
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
