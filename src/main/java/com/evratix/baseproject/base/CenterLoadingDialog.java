package com.evratix.baseproject.base;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evratix.baseproject.R;

/** The page's centre loader: a message over a spinner. */
public class CenterLoadingDialog extends Dialog {

    public CenterLoadingDialog(Context context) {
        super(context, R.style.daig);
        setContentView(R.layout.dialog_center_loading);
    }

    public void showStateIng(String message, boolean cancelable) {
        ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
        setCancelable(cancelable);
        show();
    }
}
