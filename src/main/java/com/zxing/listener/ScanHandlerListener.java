package com.zxing.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.zxing.camera.CameraManager;
import com.zxing.view.ViewfinderView;

/**
 * What the scan screen offers to the camera and decode glue (CaptureActivityHandler).
 */
public interface ScanHandlerListener {

    Context getContext();

    ViewfinderView getViewfinderView();

    Handler getHandler();

    CameraManager getCameraManager();

    void drawViewfinder();

    void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result);

    /**
     * A code was read; barcode is a thumbnail of the decoded area (may be null), scaleFactor its
     * size relative to the preview crop.
     */
    void handleDecode(Result result, Bitmap barcode, float scaleFactor);

    void initCamera(SurfaceHolder surfaceHolder);
}
