/*
 * Wraps the legacy android.hardware.Camera for the scan screen: openDriver opens the camera, binds
 * it to the preview surface and picks the orientation, preview size, focus and flash;
 * startPreview, requestPreviewFrame and stopPreview then drive single NV21 frames to a Handler,
 * and closeDriver releases everything. The framing square is computed in view coordinates by
 * getFramingRect and mapped into preview-frame coordinates by getFramingRectInPreview, which
 * buildLuminanceSource uses to crop each frame for decoding. Every public method except
 * buildLuminanceSource is synchronized on this object, so the camera, preview size and cached
 * rects are read and written under one lock.
 */
package com.zxing.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭相机，预览，取单帧，对焦，闪光灯，扫码框
 * (android.hardware.Camera; the back camera's sensor is taken as mounted at 90 degrees).
 */
public final class CameraManager {
    private static final String TAG = "CameraManager";
    /**
     * Caps the preview at 2,073,600 pixels, so sizes larger than 1920x1080 are skipped in
     * bestPreviewSize however well their shape matches.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Activity activity;
    private Camera camera;
    /**
     * Set only by startPreview and cleared by stopPreview; requestPreviewFrame and autoFocus do
     * nothing while it is false.
     */
    private boolean previewing;
    /** size of the preview surface (the screen until the surface is known) */
    private int viewWidth, viewHeight;
    /**
     * Read back from the driver after setParameters, not taken from the requested size; every
     * frame message carries these as arg1 and arg2.
     */
    private int previewWidth, previewHeight;
    /**
     * 90 or 270 means the frame's axes are swapped against the view, which getFramingRectInPreview
     * checks with % 180.
     */
    private int displayOrientation;
    /**
     * Both are lazily built caches, reset to null by openDriver and closeDriver so they are
     * recomputed for the new view and preview sizes.
     */
    private Rect framingRect, framingRectInPreview;
    private Handler previewHandler;
    private int previewMessage;

    /** Hands one preview frame (NV21) to the handler given in requestPreviewFrame. */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            // Cleared before the message is sent, so each requestPreviewFrame yields at most one
            // message and a frame arriving with no request pending is dropped.
            previewHandler = null;
            if (handler != null && data != null) {
                handler.obtainMessage(previewMessage, previewWidth, previewHeight, data).sendToTarget();
            }
        }
    };

    /** Puts the continuous focus back after a single focus run. */
    private final Camera.AutoFocusCallback autoFocusCallback = (success, cam) -> {
        // In continuous-picture mode a one-off autoFocus locks the focus; cancelAutoFocus hands
        // control back to continuous focusing.
        if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(cam.getParameters().getFocusMode())) {
            cam.cancelAutoFocus();
        }
    };

    public CameraManager(Activity activity) {
        this.activity = activity;
        // The screen size stands in for the view size until openDriver reads the surface frame.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        viewWidth = dm.widthPixels;
        viewHeight = dm.heightPixels;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开相机并设置参数
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // Camera.open() with no argument opens the first back-facing camera; a null result (no
            // back camera) is turned into an IOException, which initCamera reports to the user.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("Camera.open() failed");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        Rect surface = holder.getSurfaceFrame();
        // An empty or missing surface frame keeps the previous view size instead of producing zero
        // sizes and divisions by zero later.
        if (surface != null && !surface.isEmpty()) {
            viewWidth = surface.width();
            viewHeight = surface.height();
        }

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Rotation 0 (portrait) gives 90, rotation 1 gives 0, rotation 2 gives 270 and rotation 3
        // gives 180, because the sensor is taken as mounted at 90 degrees.
        displayOrientation = (90 - rotation * 90 + 360) % 360;
        theCamera.setDisplayOrientation(displayOrientation);

        Camera.Parameters parameters = theCamera.getParameters();
        // Must run after viewWidth and viewHeight are updated above, since the shape match uses
        // them.
        Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        // The torch is lit at open only for mode ON; mode AUTO is switched later by
        // AmbientLightManager through setTorch.
        setFlash(parameters, FrontLightMode.readPref(PreferenceManager.getDefaultSharedPreferences(activity)) == FrontLightMode.ON);
        theCamera.setParameters(parameters);

        // The driver may not honour the request exactly, so the real preview size is read back;
        // both framing caches are then reset because they depend on it.
        Camera.Size preview = theCamera.getParameters().getPreviewSize();
        previewWidth = preview.width;
        previewHeight = preview.height;
        framingRect = null;
        framingRectInPreview = null;
    }

    /** The largest size within MAX_PREVIEW_PIXELS whose shape is closest to the screen's. */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        // Long side over short side, so the same ratio results in portrait and landscape; a
        // 1080x1920 view gives about 1.778.
        float viewRatio = (float) Math.max(viewWidth, viewHeight) / Math.min(viewWidth, viewHeight);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes) {
            if (s.width * s.height > MAX_PREVIEW_PIXELS) {
                continue;
            }
            float diff = Math.abs((float) Math.max(s.width, s.height) / Math.min(s.width, s.height) - viewRatio);
            // The first size that fits always wins, because any finite diff is below
            // Float.MAX_VALUE minus 0.01; afterwards a ratio within 0.01 of the best wins only if
            // its area is larger. With 1920x1080 and 1280x720 against a 16:9 screen, both have
            // diff 0 and 1920x1080 is kept.
            if (diff < bestDiff - 0.01f || (diff < bestDiff + 0.01f && s.width * s.height > best.width * best.height)) {
                best = s;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stops the preview, which also drops any pending one-shot frame request, before
            // release.
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // Cleared even when no preview was running, so a frame requested earlier cannot reach a
        // handler after a stop.
        previewHandler = null;
    }

    /**
     * 请求一帧预览数据：帧到达后发给 handler，what 为给定值，arg1/arg2 为宽高，obj 为 NV21 数据。
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** 自动对焦一次 */
    public synchronized void autoFocus() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                Log.w(TAG, "autoFocus failed: " + e.getMessage());
            }
        }
    }

    /** 闪光灯常亮/关闭 */
    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (setFlash(parameters, on)) {
                camera.setParameters(parameters);
            }
        }
    }

    private static boolean setFlash(Camera.Parameters parameters, boolean on) {
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // Returns false when the device lists no flash modes, lacks the wanted one, or already has
        // it, so setTorch calls setParameters only for a real change.
        if (modes == null || !modes.contains(mode) || mode.equals(parameters.getFlashMode())) {
            return false;
        }
        parameters.setFlashMode(mode);
        return true;
    }

    /**
     * 扫码框（预览 SurfaceView 内的坐标）：中央的正方形，边长为短边的 5/8
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            // On a 1080x1920 view: side 675, left 202, top 622, giving the square (202, 622, 877,
            // 1297).
            int side = Math.min(viewWidth, viewHeight) * 5 / 8;
            int left = (viewWidth - side) / 2, top = (viewHeight - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 扫码框在预览帧中的位置；相机未打开时为 null
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect f = getFramingRect();
            // The view rect is built before the camera check; with the camera closed null is
            // returned and nothing is cached, so the mapping is retried after the next open.
            if (camera == null) {
                return null;
            }
            int pw = previewWidth, ph = previewHeight, sw = viewWidth, sh = viewHeight;
            // With the 1080x1920 view, its square (202, 622, 877, 1297) and a 1920x1080 preview,
            // the rotated branch gives (622, 203, 1297, 878) in frame coordinates.
            if (displayOrientation % 180 != 0) {
                // the preview is shown turned by 90 degrees: view (x, y) is frame (y, sw - x)
                framingRectInPreview = new Rect(f.top * pw / sh, (sw - f.right) * ph / sw,
                        f.bottom * pw / sh, (sw - f.left) * ph / sw);
            } else {
                framingRectInPreview = new Rect(f.left * pw / sw, f.top * ph / sh,
                        f.right * pw / sw, f.bottom * ph / sh);
            }
        }
        return framingRectInPreview;
    }

    /**
     * 取预览帧中扫码框内的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        // Returns null while the camera is closed, which DecodeHandler reports as a failed frame;
        // the final false asks for no horizontal mirroring of the crop.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
