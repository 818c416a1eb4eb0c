/*
 * A bottom action sheet built in two steps. Builder collects texts, a colour, listeners and window
 * options, then inflates the layout and wires its items; the constructor wraps that view in a
 * full-width PopupWindow. show dims the whole activity window to backgroundAlpha before showing,
 * and any dismissal restores full opacity. Item taps only call the listeners and never close the
 * sheet, so a listener that should close it must call hide.
 */
package com.evratix.baseproject.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evratix.baseproject.R;

/** A sheet of actions at the bottom of an activity, which is dimmed to backgroundAlpha while it shows. */
public class ActionPopupWindow {

    public interface ActionPopupWindowItem2ClickListener {
        void onItemClicked();
    }

    public interface ActionPopupWindowBottomClickListener {
        void onItemClicked();
    }

    private final Activity activity;
    private final PopupWindow window;
    private final float backgroundAlpha;

    /**
     * Protected, so instances come from Builder.build or from a subclass such as
     * PermissionPopupWindow.
     */
    protected ActionPopupWindow(Activity activity, View content, boolean focus, boolean outsideTouch, float backgroundAlpha) {
        this.activity = activity;
        this.backgroundAlpha = backgroundAlpha;
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focus);
        window.setOutsideTouchable(outsideTouch);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every dismissal, however it happens, so the activity is not left dimmed.
        window.setOnDismissListener(() -> setActivityAlpha(1f));
    }

    public void show() {
        setActivityAlpha(backgroundAlpha);
        // The decor view only supplies the anchor window; the sheet sits at the bottom edge with
        // no offset.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        window.dismiss();
    }

    private void setActivityAlpha(float alpha) {
        // Changes to these attributes take effect only through setAttributes. An alpha of 0.5
        // shows the activity at half opacity behind the sheet.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Package-private, like the next three fields, so PermissionPopupWindow's constructor can
         * read them. with must set activity before build is called.
         */
        Activity activity;
        boolean focus;
        boolean outsideTouch;
        /**
         * 1 means no dimming.
         */
        float backgroundAlpha = 1f;
        private String item1Str;
        private String item2Str;
        /**
         * A colour value, not a resource id. 0 keeps the layout's own colour, so fully transparent
         * cannot be chosen this way.
         */
        private int item2Color;
        private String bottomStr;
        private ActionPopupWindowItem2ClickListener item2ClickListener;
        private ActionPopupWindowBottomClickListener bottomClickListener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder item1Str(String item1Str) {
            this.item1Str = item1Str;
            return this;
        }

        public Builder item2Str(String item2Str) {
            this.item2Str = item2Str;
            return this;
        }

        public Builder item2Color(int color) {
            item2Color = color;
            return this;
        }

        public Builder bottomStr(String bottomStr) {
            this.bottomStr = bottomStr;
            return this;
        }

        public Builder item2ClickListener(ActionPopupWindowItem2ClickListener listener) {
            item2ClickListener = listener;
            return this;
        }

        public Builder bottomClickListener(ActionPopupWindowBottomClickListener listener) {
            bottomClickListener = listener;
            return this;
        }

        public Builder isFocus(boolean focus) {
            this.focus = focus;
            return this;
        }

        public Builder isOutsideTouch(boolean outsideTouch) {
            this.outsideTouch = outsideTouch;
            return this;
        }

        public Builder backgroundAlpha(float alpha) {
            backgroundAlpha = alpha;
            return this;
        }

        public ActionPopupWindow build() {
            return new ActionPopupWindow(activity, inflate(R.layout.popup_action), focus, outsideTouch, backgroundAlpha);
        }

        /** The layout with its items (tv_item1, tv_item2, tv_bottom) set from this builder. */
        View inflate(int layoutId) {
            // Inflated with no parent, so the popup's width and height decide the size. Subclasses
            // reuse this method with layouts that must also contain tv_item1, tv_item2 and
            // tv_bottom.
            View content = View.inflate(activity, layoutId, null);
            ((TextView) content.findViewById(R.id.tv_item1)).setText(item1Str);
            // tv_item1 gets only text and no click handler.
            TextView item2 = content.findViewById(R.id.tv_item2);
            item2.setText(item2Str);
            if (item2Color != 0) {
                item2.setTextColor(item2Color);
            }
            // The listener field is read when the tap happens, so a listener set on the builder
            // after build still takes effect; a null listener makes the tap do nothing.
            item2.setOnClickListener(v -> {
                if (item2ClickListener != null) {
                    item2ClickListener.onItemClicked();
                }
            });
            TextView bottom = content.findViewById(R.id.tv_bottom);
            bottom.setText(bottomStr);
            bottom.setOnClickListener(v -> {
                if (bottomClickListener != null) {
                    bottomClickListener.onItemClicked();
                }
            });
            return content;
        }
    }
}
