/*
 * A FrameLayout with only the constructor that XML inflation calls, so it can be declared in a
 * layout but not built from a Context alone.
 */
package com.evtavo.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container of a screen's content whose tap retries a failed load. */
public class MultipleStatusView extends FrameLayout {
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
