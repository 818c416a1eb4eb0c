/*
 * Checks that asking a screen built on BaseActivity for a status bar colour resource leaves the
 * window's status bar set to that resource's resolved colour value.
 */
package com.evtavo.baselib.base;

import static org.junit.Assert.assertEquals;

import androidx.core.content.ContextCompat;
import com.evtavo.baselib.ui.activity.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void statusBarTakesTheColourAskedFor() {
        BaseActivity screen = Robolectric.buildActivity(HomeActivity.class).setup().get();
        screen.setStatusBarColor(android.R.color.holo_red_dark);
        // The expected value is the resolved colour and not the resource id, so the call must
        // resolve the id itself.
        assertEquals(ContextCompat.getColor(screen, android.R.color.holo_red_dark), screen.getWindow().getStatusBarColor());
    }
}
