package com.evratix.baseproject.widget.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evratix.baseproject.R;

/** Tells which permission is missing and offers the way to grant it (item 2) or to give up (bottom). */
public class PermissionPopupWindow extends ActionPopupWindow {

    private PermissionPopupWindow(Builder builder, View content) {
        super(builder.activity, content, builder.focus, builder.outsideTouch, builder.backgroundAlpha);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private String permissionName;
        private String item1Str;
        private String item2Str;
        private String bottomStr;
        private ActionPopupWindowItem2ClickListener item2ClickListener;
        private ActionPopupWindowBottomClickListener bottomClickListener;
        private boolean focus;
        private boolean outsideTouch;
        private float backgroundAlpha = 1f;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder permissionName(String permissionName) {
            this.permissionName = permissionName;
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

        public PermissionPopupWindow build() {
            View content = View.inflate(activity, R.layout.popup_permission, null);
            ((TextView) content.findViewById(R.id.tv_permission_name)).setText(permissionName);
            ((TextView) content.findViewById(R.id.tv_item1)).setText(item1Str);
            TextView item2 = content.findViewById(R.id.tv_item2);
            item2.setText(item2Str);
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
            return new PermissionPopupWindow(this, content);
        }
    }
}
