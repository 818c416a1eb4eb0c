/*
 * Shows a bottom-anchored confirmation pop-up with a message and two buttons: allow dismisses it
 * and then calls BuyFcaListener.onConfirm, while cancel only dismisses. The layout is built in the
 * constructor, then the window is stretched to the display size and its background made
 * transparent. onCreate resets the size when the dialog is first shown.
 */
package app.fca.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class BuyFcaDialog extends Dialog {
    public BuyFcaListener listener;

    public BuyFcaDialog(Context context, String content, BuyFcaListener listener) {
        super(context, R.style.daig);

        // The click lambdas read listener when tapped, not when registered, so wiring them before
        // the field is assigned still reaches the caller's listener.
        setupContent(content);

        Window mWindow = getWindow();
        if (mWindow != null) {
            // Set the width and height of the pop-ups
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.width = outMetrics.widthPixels;
            params.height = outMetrics.heightPixels;
            // Set popup display position
            params.gravity = Gravity.BOTTOM;
            mWindow.setAttributes(params);
            // Set the background color of the pop-up window to transparent
            if (mWindow.getDecorView().getBackground() != null) {
                mWindow.getDecorView().getBackground().setAlpha(0);
            }
        }
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show, after the constructor, so this parent-width, content-height layout
        // replaces the full-display height set there.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    private void setupContent(String content) {
        setContentView(R.layout.buy_fca_diag_layout);

        findViewById(R.id.btn_allow).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.onConfirm();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
        });

        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }

    public interface BuyFcaListener {
        void onConfirm();
    }
}
