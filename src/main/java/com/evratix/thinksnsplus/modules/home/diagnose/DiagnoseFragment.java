/*
 * Holds only the ConnectNotify callback that HomeMainActivity implements to refresh its link
 * label.
 */
package com.evratix.thinksnsplus.modules.home.diagnose;

public final class DiagnoseFragment {

    /** Told when the vehicle interface's connection changes. */
    public interface ConnectNotify {
        void notifyConnect();
    }
}
