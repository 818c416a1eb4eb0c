/*
 * Keeps the clear icon in the end compound drawable slot. Focus changes and text changes both feed
 * setClearIconVisible, and lifting a finger over that slot empties the field.
 */
package com.renvenix.diagnose.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

/** An EditText with a clear icon at its end, shown while it has focus and text; tapping it empties the field. */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private final Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon = context.getResources().getDrawable(R.drawable.ic_clear, context.getTheme());
        // setCompoundDrawables draws with a drawable's own bounds, so without these the icon would
        // draw at zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setClearIconVisible(false);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the other three drawables and swaps only the end one, index 2, which onTouchEvent
        // checks.
        setCompoundDrawables(d[0], d[1], visible ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Emptying the text fires onTextChanged, which hides the icon while the field has
            // focus.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text changed while unfocused, such as by a setText from code, leaves the icon as it is.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
