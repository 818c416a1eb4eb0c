/*
 * A dialog with a fixed loading layout whose message view starts hidden; setTip fills it and makes
 * it visible, and nothing here hides it again.
 */
package common.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.us.evtavo.R;

/** A spinner with an optional tip below it. */
public class LoadingDialog extends Dialog {
    private final TextView tip;

    public LoadingDialog(Context context) {
        super(context, R.style.daig);
        setContentView(R.layout.dialog_center_loading);
        tip = findViewById(R.id.tv_loading_message);
        tip.setVisibility(View.GONE);
    }

    public void setTip(String text) {
        tip.setText(text);
        tip.setVisibility(View.VISIBLE);
    }
}
