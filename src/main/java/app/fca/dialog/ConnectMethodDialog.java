/*
 * Bottom-anchored dialog that offers two connection choices, manual and automatic, and reports the
 * choice to an OnSnRegisterListener as a status code. The constructor builds the views through
 * initViews, sizes the window to the display and makes its background transparent, then stores the
 * callback. The click handlers read the listener field only when tapped, so storing it after
 * initViews still reaches them. onCreate later resets the window to full width and content height.
 */
package app.fca.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class ConnectMethodDialog extends Dialog {

    private TextView manualConnectView;
    private TextView autoConnectView;
    public OnSnRegisterListener listener;

    public ConnectMethodDialog(Context context, OnSnRegisterListener callback) {
        super(context, R.style.daig);
        initViews();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = outMetrics.widthPixels;
            windowParams.height = outMetrics.heightPixels;
            window.setAttributes(windowParams);
            // Alpha 0 hides the window's own background, so only what the layout draws is visible.
            window.getDecorView().getBackground().setAlpha(0);
            setCanceledOnTouchOutside(true);
            windowParams.gravity = Gravity.BOTTOM;
        }
        listener = callback;
    }

    private void initViews() {
        setContentView(R.layout.connection_method_layout);
        manualConnectView = findViewById(R.id.tv_manually_connect);
        autoConnectView = findViewById(R.id.tv_auto_connect);
        manualConnectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The manual option reports status 1; the automatic option below reports
                    // status 2.
                    listener.onSnRegister(1);
                }
            }
        });
        autoConnectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSnRegister(2);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on first show and replaces the full-screen size set in the constructor.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnSnRegisterListener {
        void onSnRegister(int status);
    }
}
