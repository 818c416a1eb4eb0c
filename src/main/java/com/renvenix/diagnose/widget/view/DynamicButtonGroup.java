/*
 * Builds one Button per BasicButtonBean in a LinearLayout, replacing the previous set each time,
 * and routes every tap through the single listener with the button's computed id.
 */
package com.renvenix.diagnose.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;

import java.util.ArrayList;

/** A row of the engine's buttons; a tap reports the button's id (the first id plus its index). */
public class DynamicButtonGroup extends LinearLayout {
    private OnItemClickListener listener;
    private int widthLimit;

    public interface OnItemClickListener {
        void onItemClick(int buttonId);
    }

    public DynamicButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setWidthLimit(int widthLimit) {
        this.widthLimit = widthLimit;
    }

    public void resetButtons() {
        removeAllViews();
    }

    public void releaseButtons() {
        removeAllViews();
        listener = null;
    }

    public void setButtonData(int firstId, ArrayList<BasicButtonBean> buttons, boolean enabled) {
        removeAllViews();
        for (int i = 0; i < buttons.size(); i++) {
            // Captured on each pass, so with firstId 10 the third button reports 12.
            final int id = firstId + i;
            Button button = new Button(getContext());
            button.setText(buttons.get(i).getTitle());
            button.setEnabled(enabled);
            if (widthLimit > 0) {
                // Splits the limit evenly: 600 with three buttons caps each at 200 px, and a limit
                // of 0 leaves widths uncapped.
                button.setMaxWidth(widthLimit / buttons.size());
            }
            button.setOnClickListener(v -> {
                // Read at tap time, so a listener set or cleared after setButtonData still
                // applies.
                if (listener != null) {
                    listener.onItemClick(id);
                }
            });
            addView(button);
        }
    }
}
