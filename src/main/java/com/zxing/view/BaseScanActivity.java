/*
 * Base activity for scan screens that ties the camera, decode handler, beep, light sensor and
 * inactivity timer to the activity lifecycle. onCreate builds the helpers and the subclass layout;
 * onResume refreshes them and opens the camera through initCamera once the preview surface exists;
 * onPause tears everything down in reverse. Subclasses supply the SurfaceView and viewfinder, and
 * receive each read code as text with its thumbnail in handleResult.
 */
package com.zxing.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.Result;
import com.renlera.cgm.R;
import com.zxing.camera.CameraManager;
import com.zxing.constants.DecodeContants;
import com.zxing.decode.AmbientLightManager;
import com.zxing.decode.BeepManager;
import com.zxing.decode.CaptureActivityHandler;
import com.zxing.decode.InactivityTimer;
import com.zxing.listener.ScanHandlerListener;

import java.io.IOException;

/**
 * 扫码界面基类：子类在 initView 中设置布局，提供预览 SurfaceView 与扫码框，在 handleResult 中处理结果。
 * 子类在 surfaceCreated（先调用 super）中调用 initCamera。
 */
public abstract class BaseScanActivity extends Activity implements SurfaceHolder.Callback, ScanHandlerListener {
    private static final String TAG = "BaseScanActivity";

    /** 预览 Surface 是否已创建 */
    protected boolean surfaceCreated;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    public abstract void initView();

    public abstract SurfaceView getSurfaceView();

    public abstract ViewfinderView getViewfinder();

    public abstract void handleResult(String result, Bitmap bitmap, float scaleFactor);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is kept on while scanning; InactivityTimer finishes the activity after 5
        // minutes without a scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        cameraManager = new CameraManager(this);
        initView();
        // Needs initView to have run first, since getSurfaceView returns a view from the subclass
        // layout.
        getSurfaceView().getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getViewfinder() != null) {
            getViewfinder().setCameraManager(cameraManager);
        }
        beepManager.updatePrefs();
        // Runs after updatePrefs and before the camera opens, so in AUTO mode the sensor may start
        // reporting before a camera is open; setTorch ignores calls while it is closed.
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
        // On first start the surface usually does not exist yet, so the camera is opened from the
        // subclass's surfaceCreated instead; after a pause with the surface kept, it is reopened
        // here.
        if (surfaceCreated) {
            initCamera(getSurfaceView().getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The decode loop is stopped before the camera is closed, so the decode thread never crops
        // a frame against a closed camera mid-shutdown.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        // Releasing the camera on every pause lets other apps use it.
        cameraManager.closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return getViewfinder();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void drawViewfinder() {
        if (getViewfinder() != null) {
            getViewfinder().drawViewfinder();
        }
    }

    @Override
    public void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Re-enters the normal success path without a bundle, so handleDecode receives a null
        // bitmap and scale 1.0.
        if (handler != null && result != null) {
            Message.obtain(handler, DecodeContants.decode_succeeded, result).sendToTarget();
        }
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        // Each successful scan resets the inactivity countdown before beeping and passing the text
        // on.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        handleResult(result.getText(), barcode, scaleFactor);
    }

    @Override
    public void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returning when the camera is already open keeps a second CaptureActivityHandler and
        // decode thread from being created for one camera.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Built only after openDriver succeeds; the constructor starts the preview and
            // requests the first frame, and null formats, hints and charset let the reader try all
            // formats.
            handler = new CaptureActivityHandler(this, this, null, null, null, cameraManager, getViewfinder());
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "open camera failed", e);
            Toast.makeText(this, R.string.camera_error, Toast.LENGTH_LONG).show();
        }
    }
}
