/*
 * Robolectric tests of ScanCodeActivity with FrameCamera installed as the Camera shadow, so frames
 * can be handed to the scanner from the test thread. The first test reaches the scanner through
 * the ARouter route and drives a decode. A blank frame must leave the screen open. A QR frame must
 * cause a vibration, append its text to the stored qrcode_list, finish the scanner and start
 * ScanResultActivity, which shows the text. The other tests cover camera permission denial,
 * answered by deny() on the activity's last request, and the light button switching the flash mode
 * read through FrameCamera.flashMode().
 */
package com.evratix.thinksnsplus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evratix.common.utils.SharePreferenceUtils;
import com.us.evtavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameCamera.class)
public class ScanCodeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void routeOpensScannerAndFoundCodeIsVibratedStoredAndShown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // navigation(app) starts the routed screen on the application; its intent is then taken
        // from the application's started activities and used to build the scanner.
        ARouter.getInstance().build("/scan/result").navigation(app);
        ScanCodeActivity screen = Robolectric.buildActivity(ScanCodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Seeds one earlier entry so the assertion below shows the new code is appended rather
        // than replacing the list.
        SharePreferenceUtils.saveObject(app, "qrcode_list", new ArrayList<>(List.of("VIN-1")));

        // A blank frame holds no code, so the screen must stay open.
        FrameCamera.handFrame(null);
        assertFalse(screen.isFinishing());
        FrameCamera.handFrame("https://shop.example/item/42");

        // The shadow Vibrator must record a 200 ms vibration.
        assertEquals(200, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(List.of("VIN-1", "https://shop.example/item/42"), SharePreferenceUtils.getObject(app, "qrcode_list"));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        // Building the result screen from the captured intent confirms that the decoded text
        // travels in that intent.
        ScanResultActivity shown = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        assertEquals("https://shop.example/item/42", ((TextView) shown.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void deniedClosesNeverAskOffersSettingsAndCloseButtonCloses() {
        ScanCodeActivity screen = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // When a rationale can still be shown, a denial simply closes the scanner.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        deny(screen);
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // Without a rationale, the denial keeps the screen open and shows a popup instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        deny(screen);
        assertFalse(screen.isFinishing());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // tv_item2 must open the system's application details settings for this package and
        // dismiss the popup.
        popup.getContentView().findViewById(R.id.tv_item2).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.us.evtavo", settings.getDataString());
        assertFalse(popup.isShowing());

        screen.findViewById(R.id.iv_finish).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lightButtonSwitchesTorchOnAndOff() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanCodeActivity screen = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        screen.findViewById(R.id.iv_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, FrameCamera.flashMode());
        screen.findViewById(R.id.iv_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, FrameCamera.flashMode());
    }

    /**
     * Answers the activity's last permission request with a single PERMISSION_DENIED result.
     */
    private static void deny(ScanCodeActivity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
    }
}
