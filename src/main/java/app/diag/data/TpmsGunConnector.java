package app.diag.data;

import android.app.Activity;

import app.session.AppSession;

/** Links the TPMS gun with the given serial: the session goes to connecting (1). */
public class TpmsGunConnector {
    public void connect(Activity activity, String serialNo) {
        AppSession.getInstance().getDeviceState().setState(1, serialNo);
    }
}
