/*
 * Reuses ActionPopupWindow's builder and item wiring with its own layout, and adds the permission
 * name text. The dim, focus and touch settings come from the builder fields that the parent
 * builder keeps package-private.
 */
package com.evratix.baseproject.widget.popwindow;

import android.view.View;
import android.widget.TextView;

import com.evratix.baseproject.R;

/** Tells which permission is missing and offers the way to grant it (item 2) or to give up (bottom). */
public class PermissionPopupWindow extends ActionPopupWindow {

    private PermissionPopupWindow(Builder builder, View content) {
        super(builder.activity, content, builder.focus, builder.outsideTouch, builder.backgroundAlpha);
    }

    /**
     * Hides the parent's static builder() so callers get this Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends ActionPopupWindow.Builder {
        private String permissionName;

        /**
         * Call this before the inherited setters: they return ActionPopupWindow.Builder, which
         * lacks this method, though build() still runs the override.
         */
        public Builder permissionName(String permissionName) {
            this.permissionName = permissionName;
            return this;
        }

        @Override
        public PermissionPopupWindow build() {
            // popup_permission must hold tv_item1, tv_item2 and tv_bottom as well, since inflate
            // looks them up.
            View content = inflate(R.layout.popup_permission);
            ((TextView) content.findViewById(R.id.tv_permission_name)).setText(permissionName);
            return new PermissionPopupWindow(this, content);
        }
    }
}
