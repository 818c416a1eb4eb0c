/*
 * Stand-in for bga-qrcode's QRCodeView (cn.bingoogolapple.qrcode), which Maven Central does not
 * serve. A view over the back camera: while spotting, each preview frame the camera hands over is
 * decoded by the subclass and a found code goes to the Delegate; a frame without one is skipped.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * Never called in this stub, unlike bga-qrcode, which reports it from the preview frames'
         * brightness.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView preview;
    private Camera camera;
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * No scan box is drawn here, unlike bga-qrcode, whose startSpotAndShowRect also shows its
     * scanning rectangle.
     */
    public void startSpotAndShowRect() {
        spotting = true;
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            openCameraError();
            return;
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        showPreview();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || delegate == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Decoding runs right in the preview callback, where bga-qrcode hands each frame to a
        // background task.
        String result = processData(data, size.width, size.height);
        if (result != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in an NV21 frame, or null when it holds none. */
    protected abstract String processData(byte[] data, int width, int height);

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private void showPreview() {
        Surface surface = preview.getHolder().getSurface();
        if (camera == null || surface == null || !surface.isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            openCameraError();
        }
    }

    private void openCameraError() {
        if (delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
