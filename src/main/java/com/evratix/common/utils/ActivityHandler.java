/*
 * Singleton that finishes activities listed in AppApplication.activityList.
 */
package com.evratix.common.utils;

import android.app.Activity;

import com.evratix.thinksnsplus.base.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class ActivityHandler {
    private static final ActivityHandler instance = new ActivityHandler();

    public static ActivityHandler getInstance() {
        return instance;
    }

    /** Finishes every live activity but the newest. */
    public void finishAllActivityEcepteCurrent() {
        // Iterates over a copy, so finishing an activity cannot change the list being walked. The
        // last entry is kept, and with one entry or none nothing is finished.
        List<Activity> list = new ArrayList<>(AppApplication.activityList);
        for (int i = 0; i < list.size() - 1; i++) {
            list.get(i).finish();
        }
    }
}
