/*
 * Robolectric tests for BaseToolBarActivity through Screen, a small subclass that records each
 * hook call and click. They check hook order, the toolbar title, click wiring for the ids given to
 * the constructor, and the centre loading dialog driven by the view model. They also check an
 * error tip sent from another thread and the toasts from checkEmail. JUnit makes a new instance
 * for each test, so each test starts with a fresh activity from the field initialisers.
 */
package com.evratix.baseproject.baselib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evratix.baseproject.R;
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseToolBarActivityTest {

    /**
     * Robolectric creates the activity by class, so it must be public and static with a
     * no-argument constructor.
     */
    public static class Screen extends BaseToolBarActivity<BaseViewModel> {
        final List<String> calls = new ArrayList<>();

        public Screen() {
            // Only tv_auto_connect is passed as a click id; the first test shows a click on it
            // reaches onClick.
            super(R.layout.connection_method_layout, new int[]{R.id.tv_auto_connect}, false, false, false);
        }

        @Override
        public String setTitle() {
            return "Screen";
        }

        @Override
        public void inflateId() {
            calls.add("inflateId");
        }

        @Override
        public void init() {
            calls.add("init");
        }

        @Override
        public void setObserver() {
            // super runs first so the base observers stay in place before the call is recorded.
            super.setObserver();
            calls.add("setObserver");
        }

        @Override
        public void onClick(View v) {
            calls.add("click " + v.getId());
        }

        @Override
        public boolean needCenterLoadingDialog() {
            return true;
        }
    }

    /**
     * The controller is kept so one test can recreate the activity.
     */
    private final ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
    private final Screen screen = controller.get();

    @Test
    public void buildsScreenAndViewModelLoadingShowsAndHidesCentreDialog() {
        assertEquals(List.of("inflateId", "init", "setObserver"), screen.calls);
        assertEquals("Screen", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        screen.findViewById(R.id.tv_auto_connect).performClick();
        // The click is the fourth entry, index 3, after the three hooks.
        assertEquals("click " + R.id.tv_auto_connect, screen.calls.get(3));

        screen.mViewModel.showLoading("Loading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", ((TextView) dialog.findViewById(R.id.tv_loading_message)).getText().toString());
        screen.mViewModel.hideLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorTipFromBackgroundThreadReachesScreenOnce() throws Exception {
        // The tip is raised off the main thread; join and then idling the main looper let it
        // appear as a toast.
        Thread worker = new Thread(() -> screen.mViewModel.showErrorTips("Server down"));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals("Server down", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // After a reset, the recreated activity must show no toast, so the tip is delivered only
        // once.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void checkEmailShowsEmptyThenMalformedTips() {
        BaseViewModel vm = screen.mViewModel;
        // Empty input, then input with no '@', each return false with their own toast; the looper
        // is idled so the toast shows before it is read.
        assertFalse(vm.checkEmail(""));
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.email_address_is_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(vm.checkEmail("driver.example"));
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.email_address_toast_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(vm.checkEmail("driver@mail.example"));
    }
}
