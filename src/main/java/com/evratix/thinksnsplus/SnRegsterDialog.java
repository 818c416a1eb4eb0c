package com.evratix.thinksnsplus;

import android.app.Activity;

import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

/** Asks to register a device serial: state 1 views the serial list, state 4 tries the demo. */
public class SnRegsterDialog extends MessageDialog {

    public interface OnSnRegisterListener {
        void onSnRegister(int state);
    }

    public SnRegsterDialog(Activity activity, int type, OnSnRegisterListener listener) {
        super(activity, R.string.sn_register_tips);
        setAlphaOnClickListener(R.string.sn_register_view, true, v -> listener.onSnRegister(1));
        setBetaOnClickListener(R.string.sn_register_demo, true, v -> listener.onSnRegister(4));
    }
}
