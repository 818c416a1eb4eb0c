/*
 * Checks what the application does at start-up under Robolectric, which creates the AppApplication
 * named in the manifest and runs its onCreate before the test body. The first half reads the
 * static configuration and the component holder that start-up fills. The second half builds two
 * activities and follows the static activityList, which keeps activities in creation order and
 * drops them on destroy.
 */
package com.evratix.thinksnsplus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evratix.common.base.BaseApplication;
import com.evratix.common.config.ApplicationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void startInitialisesConfigComponentAndActivityList() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationConfig.context);
        assertSame(app, BaseApplication.getContext());
        assertEquals("1.0", ApplicationConfig.APP_VERSION);
        assertEquals("com.us.evtavo", ApplicationConfig.getGoloMiniPackage());
        assertEquals("", ApplicationConfig.getGuide());
        assertEquals(2, ApplicationConfig.getMessage_index());
        assertNotNull(AppApplication.AppComponentHolder.getAppComponent());

        // Both activities go through setup, so they are appended after any activities already
        // tracked; that is why the list is read from its end rather than from index 0.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        int size = AppApplication.activityList.size();
        assertSame(second.get(), AppApplication.activityList.get(size - 1));
        assertSame(first.get(), AppApplication.activityList.get(size - 2));
        first.pause().stop().destroy();
        assertFalse(AppApplication.activityList.contains(first.get()));
        assertTrue(AppApplication.activityList.contains(second.get()));
    }
}
