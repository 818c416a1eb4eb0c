/*
 * Loads a drawable ready for setCompoundDrawables, which draws with the drawable's own bounds.
 */
package common.ui.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableUtils {
    /** The drawable of resId with its bounds set to its own size, or null for 0. */
    public static Drawable getDrawableWithBounds(Context context, int resId) {
        // 0 is never a valid resource id, so it stands for no drawable.
        if (resId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
