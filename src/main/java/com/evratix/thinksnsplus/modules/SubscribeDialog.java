package com.evratix.thinksnsplus.modules;

import android.app.Activity;

import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

/** Type 2: the subscription is valid; state 2 launches the ADAS diagnosis. */
public class SubscribeDialog extends MessageDialog {

    public interface Callback {
        void callback(int states);

        void cancelCallBack();
    }

    public SubscribeDialog(Activity activity, int type, Callback callback) {
        super(activity, R.string.subscribe_adas_valid);
        setAlphaOnClickListener(R.string.subscribe_adas_launch, true, v -> callback.callback(2));
        setBetaOnClickListener(android.R.string.cancel, true, v -> callback.cancelCallBack());
    }
}
