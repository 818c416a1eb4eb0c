package com.evratix.thinksnsplus.modules;

import android.app.Activity;

import com.evratix.common.config.ApplicationConfig;
import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

/** Type 1: the subscribe prompt (state 1 subscribes); type 0: the payment confirmation (state 0 pays). */
public class SubscribeDialog extends MessageDialog {

    public SubscribeDialog(Activity activity, int type, Callback callback) {
        super(activity);
        setMessage(type == 0 ? activity.getString(R.string.subscribe_confirm) + "\n" + ApplicationConfig.months + " / " + ApplicationConfig.price
                : activity.getString(R.string.subscribe_tips));
        setAlphaOnClickListener(type == 0 ? R.string.confirm : R.string.subscribe_now, true, v -> callback.callback(type));
        setBetaOnClickListener(R.string.cancel_img, true, v -> callback.cancelCallBack());
    }

    public interface Callback {
        void cancelCallBack();

        void callback(int states);
    }
}
