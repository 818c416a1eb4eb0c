/*
 * A centered spinner above a message. Every show call sets the spinner, the message and the click
 * action together and makes the layout visible, while showContent hides the whole layout. Texts
 * and the retry listener are read only at the show call that uses them, so they must be set before
 * it.
 */
package com.renvenix.diagnose.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Covers the page with its empty, error (tap to retry) or loading state; showContent uncovers it. */
public class LoadingLayout extends LinearLayout {
    private final ProgressBar progress;
    private final TextView message;
    private OnClickListener retryListener;
    /**
     * Empty until set, so calling showEmpty or showError before its setter shows no text.
     */
    private String emptyText = "";
    private String errorText = "";

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(progress);
        addView(message);
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void setEmptyText(String text) {
        emptyText = text;
    }

    public void setErrorText(String text) {
        errorText = text;
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        show(false, emptyText, null);
    }

    public void showError() {
        show(false, errorText, retryListener);
    }

    public void showLoading(String text) {
        show(true, text, null);
    }

    private void show(boolean loading, String text, OnClickListener click) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        message.setText(text);
        // Only showError passes a listener; the other calls pass null, which drops any earlier
        // retry action.
        setOnClickListener(click);
        setVisibility(VISIBLE);
    }
}
