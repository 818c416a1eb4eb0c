/*
 * Builds a two-button BaseDialog whose message and buttons depend on mode, and reports the pressed
 * button to the listener as a type number. The content view is an ImageView that stays hidden
 * until setTipsIcon shows it. setTips and setCancelVisible change the message and the second
 * button after construction.
 */
package com.evratix.thinksnsplus;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.us.evtavo.R;

import app.fca.dialog.BaseDialog;

/**
 * Asks for a device serial. Mode 1: register (type 1) or try the demo (type 4); mode 2: the device
 * is registered, OK (type 1) or how to install (type 3); mode 5: view the registered serials (type 1).
 */
public class SnRegsterDialog extends BaseDialog {
    public interface OnSnRegisterListener {
        void onSnRegister(int type);
    }

    private final ImageView icon;

    /**
     * listener must not be null: every button except cancel calls it when pressed.
     */
    public SnRegsterDialog(Context context, int mode, OnSnRegisterListener listener) {
        super(context);
        // Created before any branch so createContentView always has a view to return, whichever
        // mode returns early.
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        // Mode 2 returns early, so none of the mode 1 or 5 texts or buttons are set.
        if (mode == 2) {
            setMessage(context.getString(R.string.sn_register_done));
            setAlphaOnClickListener(R.string.sure, true, v -> listener.onSnRegister(1));
            setBetaOnClickListener(R.string.how_to_install, true, v -> listener.onSnRegister(3));
            return;
        }
        // Every mode other than 2 and 5, including unknown values, gets the register tips and
        // register button.
        setMessage(context.getString(mode == 5 ? R.string.sn_list_tips : R.string.sn_register_tips));
        setAlphaOnClickListener(mode == 5 ? R.string.sn_list : R.string.sn_register, true, v -> listener.onSnRegister(1));
        if (mode == 1) {
            setBetaOnClickListener(R.string.sn_demo, true, v -> listener.onSnRegister(4));
        } else {
            // Cancel gets no action, so the listener never hears of it.
            setBetaOnClickListener(R.string.cancel, true, null);
        }
    }

    public void setTips(String tips) {
        setMessage(tips);
    }

    public void setTipsIcon(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
    }

    /** Hides or shows the second button (demo in mode 1, cancel otherwise). */
    public void setCancelVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button gives up its space.
        findViewById(R.id.button_beta).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View createContentView() {
        return icon;
    }
}
