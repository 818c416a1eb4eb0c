package com.evratix.thinksnsplus;

import android.app.Activity;
import android.widget.TextView;

import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

/**
 * Asks for a device serial. Type 1: state 1 registers or views the subscription, state 4 starts the demo;
 * type 5: state 1 opens the serial list.
 */
public class SnRegsterDialog extends MessageDialog {
    private final OnSnRegisterListener listener;

    public SnRegsterDialog(Activity activity, int type, OnSnRegisterListener listener) {
        super(activity);
        this.listener = listener;
        setMessage(activity.getString(R.string.sn_register_tips));
        setAlphaOnClickListener(R.string.sn_view_subscription, true, v -> listener.onSnRegister(1));
        setShowDemo(type == 1);
    }

    public void setTips(String tips) {
        setMessage(tips);
    }

    public void setIcon(int mipmapRes) {
        ((TextView) findViewById(com.renvenix.x431.diag.R.id.dialog_message)).setCompoundDrawablesWithIntrinsicBounds(0, mipmapRes, 0, 0);
    }

    public void setShowDemo(boolean showDemo) {
        if (showDemo) {
            setBetaOnClickListener(R.string.sn_demo, true, v -> listener.onSnRegister(4));
        } else {
            findViewById(com.renvenix.x431.diag.R.id.button_beta).setVisibility(android.view.View.GONE);
        }
    }

    public interface OnSnRegisterListener {
        void onSnRegister(int state);
    }
}
