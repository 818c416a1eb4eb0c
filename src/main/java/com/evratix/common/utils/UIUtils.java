/*
 * Passes the context and resource id unchanged to DrawableUtils.getDrawableWithBounds.
 */
package com.evratix.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import common.ui.base.utils.DrawableUtils;

public class UIUtils {
    /** A drawable ready for TextView.setCompoundDrawables, or null for 0. */
    public static Drawable getCompoundDrawables(Context context, int resId) {
        return DrawableUtils.getDrawableWithBounds(context, resId);
    }
}
