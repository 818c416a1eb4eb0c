package com.evratix.baseproject.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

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

    protected ActionPopupWindow(Activity activity, View content, boolean focus, boolean outsideTouch, float backgroundAlpha) {
        this.activity = activity;
        this.backgroundAlpha = backgroundAlpha;
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focus);
        window.setOutsideTouchable(outsideTouch);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(() -> setActivityAlpha(1f));
    }

    public void show() {
        setActivityAlpha(backgroundAlpha);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        window.dismiss();
    }

    private void setActivityAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
