/*
 * Base for the app's dialogs. The constructor inflates a shared layout and wires all three buttons
 * to this class, onCreate adds the subclass's content view, and the setters fill in the title,
 * message and buttons on demand. A click goes through onClick to one of the doning*Click hooks,
 * which runs the stored listener and then dismisses the dialog when autoDismiss was set.
 * Subclasses may override those hooks to change what a button does.
 */
package app.fca.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * Dialog with a title, a message, the subclass's content view and up to three buttons
 * (alpha = confirm, beta = cancel, gamma = close).
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    private final TextView titleView;
    private final TextView messageView;
    private final Button alphaButton, betaButton, gammaButton;
    private View.OnClickListener alphaListener, betaListener;
    private boolean alphaAutoDismiss, betaAutoDismiss;

    public BaseDialog(Context context) {
        super(context, R.style.daig);
        // This must come before the findViewById calls, which would otherwise return null and fail
        // at setOnClickListener.
        setContentView(R.layout.layout_base_dialog);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        alphaButton = findViewById(R.id.button_alpha);
        betaButton = findViewById(R.id.button_beta);
        gammaButton = findViewById(R.id.button_gamma);
        alphaButton.setOnClickListener(this);
        betaButton.setOnClickListener(this);
        gammaButton.setOnClickListener(this);
    }

    /** The view shown between the message and the buttons; null for none. */
    public abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createContentView is called here, after the subclass constructor has finished, so a
        // subclass may return fields it set in its own constructor.
        View content = createContentView();
        // A view that already has a parent is skipped, because addView would throw for it.
        if (content != null && content.getParent() == null) {
            ((FrameLayout) findViewById(R.id.dialog_content)).addView(content);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
        // An empty or null title hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the divider and the button bar, for dialogs that have no buttons.
     */
    public void setBottomLayoutGone() {
        findViewById(R.id.line).setVisibility(View.GONE);
        findViewById(R.id.dialog_bottom).setVisibility(View.GONE);
    }

    public void setAlphaOnClickListener(int textId, boolean autoDismiss, View.OnClickListener listener) {
        setAlphaOnClickListener(getContext().getString(textId), autoDismiss, listener);
    }

    public void setAlphaOnClickListener(String text, boolean autoDismiss, View.OnClickListener listener) {
        alphaButton.setText(text);
        // Setting a listener also makes the button visible. A null listener leaves a button that
        // only dismisses, and only when autoDismiss is true.
        alphaButton.setVisibility(View.VISIBLE);
        alphaAutoDismiss = autoDismiss;
        alphaListener = listener;
    }

    public void setBetaOnClickListener(int textId, boolean autoDismiss, View.OnClickListener listener) {
        setBetaOnClickListener(getContext().getString(textId), autoDismiss, listener);
    }

    public void setBetaOnClickListener(String text, boolean autoDismiss, View.OnClickListener listener) {
        betaButton.setText(text);
        betaButton.setVisibility(View.VISIBLE);
        betaAutoDismiss = autoDismiss;
        betaListener = listener;
    }

    /** 2: two buttons, the confirm (alpha) one filled; anything else: all plain. */
    public void setButtonBackground(int style) {
        // Only the alpha button changes: style 2 gives it the accent background with white text,
        // and any other value gives a transparent background with accent text.
        boolean filled = style == 2;
        alphaButton.setBackgroundResource(filled ? R.color.accent : android.R.color.transparent);
        alphaButton.setTextColor(filled ? Color.WHITE : getContext().getResources().getColor(R.color.accent));
    }

    public void doningAlphaClick(View v, int resultCode) {
        runButton(v, alphaListener, alphaAutoDismiss);
    }

    public void doningBetaClick(View v, int resultCode) {
        runButton(v, betaListener, betaAutoDismiss);
    }

    public void doningGammaClick(View v, int resultCode) {
        // The close button dismisses the dialog without calling any listener.
        dismiss();
    }

    private void runButton(View v, View.OnClickListener listener, boolean autoDismiss) {
        if (listener != null) {
            // The listener runs first, so it still sees the dialog open; dismissal follows.
            listener.onClick(v);
        }
        if (autoDismiss) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity, since this one listener serves all three.
        if (v == alphaButton) {
            doningAlphaClick(v, DialogInterface.BUTTON_POSITIVE);
        } else if (v == betaButton) {
            doningBetaClick(v, DialogInterface.BUTTON_NEGATIVE);
        } else if (v == gammaButton) {
            doningGammaClick(v, DialogInterface.BUTTON_NEUTRAL);
        }
    }

    public void finish() {
        dismiss();
    }
}
