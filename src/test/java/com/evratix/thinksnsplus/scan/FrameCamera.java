/*
 * A Robolectric shadow for android.hardware.Camera. It keeps the shadow of the most recently
 * opened camera in the static last and records the preview callback that the code under test
 * registers. handFrame waits on the main looper until such a callback exists. It then calls the
 * callback with a synthetic NV21 frame of the camera's preview size, either blank or holding a
 * centred QR code, so scanning code runs without a real camera. A one-shot callback is cleared
 * before delivery, so the scanner must register again before it receives another frame.
 */
package com.evratix.thinksnsplus.scan;

import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The host's camera: remembers the camera opened last and hands its preview callback frames. */
@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {

    /**
     * Volatile so the polling test thread sees the write made wherever the camera was opened.
     */
    public static volatile FrameCamera last;

    @RealObject
    private Camera camera;
    private volatile Camera.PreviewCallback callback;
    /**
     * Set by whichever setter registered the callback, and read by handFrame to decide whether to
     * clear it.
     */
    private volatile boolean oneShot;

    @Implementation
    protected static Camera open() {
        // Delegates to ShadowCamera's static open so the normal shadow setup runs, then records
        // the result.
        return opened(ShadowCamera.open());
    }

    @Implementation
    protected static Camera open(int id) {
        return opened(ShadowCamera.open(id));
    }

    private static Camera opened(Camera camera) {
        // Shadow.extract returns this class's instance because it is the registered Camera shadow.
        last = Shadow.extract(camera);
        return camera;
    }

    @Override
    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        callback = cb;
        // A repeating callback resets any one-shot flag left by an earlier registration.
        oneShot = false;
    }

    @Override
    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        super.setOneShotPreviewCallback(cb);
        callback = cb;
        oneShot = true;
    }

    public static String flashMode() {
        // Reads from the most recently opened camera, so it needs open() to have run first.
        return last.camera.getParameters().getFlashMode();
    }

    /** Waits until the camera's user asks for a frame, then hands it one showing text as a QR code (a blank one for null). */
    public static void handFrame(String text) throws WriterException {
        awaitMain(() -> last != null && last.callback != null);
        FrameCamera shadow = last;
        Camera.PreviewCallback cb = shadow.callback;
        // Clearing before the call means the next handFrame waits until the scanner registers a
        // callback again.
        if (shadow.oneShot) {
            shadow.callback = null;
        }
        cb.onPreviewFrame(frame(shadow.camera, text), shadow.camera);
    }

    public static void awaitMain(BooleanSupplier done) {
        // Runs up to 1000 rounds, each idling the main looper and then sleeping 5 ms, about 5 s in
        // all; the final assertTrue fails if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] frame(Camera camera, String text) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        // NV21 is a full-resolution Y plane followed by interleaved chroma at quarter resolution,
        // width*height*3/2 bytes; 640x480 gives 307200 Y bytes and 460800 in total.
        byte[] nv21 = new byte[width * size.height * 3 / 2];
        // A chroma value of 128 means no colour, and the Y plane set to 255 makes the frame plain
        // white.
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, width * size.height, (byte) 255);
        if (text != null) {
            // The code spans half the shorter side and is centred: at 640x480, side is 240, left
            // is 200 and top is 120. Dark modules set Y to 0 (black).
            int side = Math.min(width, size.height) / 2;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        nv21[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }
}
