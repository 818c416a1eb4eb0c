/*
 * A popup whose content is built in code: one white, padded TextView with the new_mini_no_car
 * message, sized to its text and centered in the popup's frame.
 */
package com.evratix.thinksnsplus.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.us.evtavo.R;

/** Tells a new Mini without a bought car that maintenance needs a car software first; a tap closes it. */
public class IsNewMiniNotBuyCarShowClickResetDialog extends BasePopupView {

    public IsNewMiniNotBuyCarShowClickResetDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText(R.string.new_mini_no_car);
        text.setBackgroundColor(Color.WHITE);
        // Padding is in pixels, not dp.
        text.setPadding(48, 48, 48, 48);
        addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
