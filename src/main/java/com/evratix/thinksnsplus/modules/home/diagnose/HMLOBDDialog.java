package com.evratix.thinksnsplus.modules.home.diagnose;

import android.app.Activity;

import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

/** Asks which cable an HML device uses: 1 the OBD cable, 2 the HML cable. */
public class HMLOBDDialog extends MessageDialog {

    /**
     * Asks with a message and two buttons, which report 1 for the OBD cable and 2 for the HML
     * cable.
     */
    public HMLOBDDialog(Activity activity, Callback callback) {
        super(activity);
        setMessage(activity.getString(R.string.hml_obd_choose));
        setAlphaOnClickListener(R.string.hml_obd_cable, true, v -> callback.callback(1));
        setBetaOnClickListener(R.string.hml_hml_cable, true, v -> callback.callback(2));
    }

    public interface Callback {
        /**
         * Gets 1 or 2 from this dialog.
         */
        void callback(int states);
    }
}
