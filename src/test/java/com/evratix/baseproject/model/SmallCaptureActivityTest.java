/*
 * One Robolectric test of SmallCaptureActivity scanning codes through the FrameCamera shadow. It
 * grants CAMERA, registers a back camera, starts the activity from a ScanOptions intent, and gives
 * the preview a SurfaceTexture. It then feeds decoded codes with FrameCamera.handFrame. The first
 * code fills line one, and a repeat straight after the same code is not stored. A second distinct
 * code fills line two, is stored and opens ScanCodeDialog. SN-0001 after SN-0002 is stored again.
 * Done finishes the activity.
 */
package com.evratix.baseproject.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.widget.TextView;

import com.evratix.baseproject.R;
import com.evratix.baseproject.widget.dialog.ScanCodeDialog;
import com.evratix.common.utils.SharePreferenceUtils;
import com.evratix.thinksnsplus.scan.FrameCamera;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ScanOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameCamera.class)
public class SmallCaptureActivityTest {

    @Test
    public void eachNewCodeFillsTheLinesIsStoredAndTheSecondOpensTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera 0 is a back camera turned 90 degrees, and it is the only one registered.
        ShadowCamera.addCameraInfo(0, back);
        SmallCaptureActivity screen = Robolectric.buildActivity(SmallCaptureActivity.class,
                new ScanOptions().setCaptureActivity(SmallCaptureActivity.class).createScanIntent(app)).setup().get();
        BarcodeView barcode = ((DecoratedBarcodeView) screen.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // A preview size means the camera opened and was configured.
        FrameCamera.awaitMain(() -> barcode.getPreviewSize() != null);
        // Assumes the TextureView is the first child of the BarcodeView.
        TextureView preview = (TextureView) barcode.getChildAt(0);
        SurfaceTexture texture = new SurfaceTexture(false);
        preview.setSurfaceTexture(texture);
        // The availability callback is called by hand with the view's own size, so the scanner has
        // a surface to start preview on.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
        TextView one = screen.findViewById(R.id.tv_value_one);
        TextView two = screen.findViewById(R.id.tv_value_two);

        FrameCamera.handFrame("SN-0001");
        FrameCamera.awaitMain(() -> "SN-0001".contentEquals(one.getText()));
        // After one code the second line stays empty and no dialog exists.
        assertEquals("", two.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // This repeat of SN-0001 directly follows the same code, and the stored list below shows
        // it was dropped.
        FrameCamera.handFrame("SN-0001");
        FrameCamera.handFrame("SN-0002");
        FrameCamera.awaitMain(() -> "SN-0002".contentEquals(two.getText()));
        assertEquals(List.of("SN-0001", "SN-0002"), SharePreferenceUtils.getObject(app, "qrcode_list"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScanCodeDialog && dialog.isShowing());
        // The dialog lists the codes in scan order, joined by a newline.
        assertEquals("SN-0001\nSN-0002", ((TextView) dialog.findViewById(R.id.tv_codes)).getText().toString());

        FrameCamera.handFrame("SN-0001");
        FrameCamera.awaitMain(() -> "SN-0001".contentEquals(two.getText()));
        // A code already seen earlier is stored again when it follows a different one.
        assertEquals(List.of("SN-0001", "SN-0002", "SN-0001"), SharePreferenceUtils.getObject(app, "qrcode_list"));
        // Done must finish the activity.
        dialog.findViewById(R.id.tv_done).performClick();
        assertTrue(screen.isFinishing());
    }
}
