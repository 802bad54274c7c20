/*
 * Runs camera barcode scanning for a host activity, which forwards its lifecycle and surface
 * events here. The constructor builds the camera, beep, light and inactivity helpers. onStart and
 * onResume clear the decode handler, initCamera opens the camera and builds a new
 * CaptureActivityHandler, and onPause tears both down. Results come back through handleDecode,
 * which plays feedback, re-decodes the text and passes it to the OnScanCallback. A result that
 * arrives before any handler exists is held in savedResultToShow and sent once initCamera creates
 * one.
 */
package com.telnevan.qrscan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.zxing.camera.CameraManager;
import com.zxing.constants.DecodeContants;
import com.zxing.decode.AmbientLightManager;
import com.zxing.decode.BeepManager;
import com.zxing.decode.CaptureActivityHandler;
import com.zxing.decode.InactivityTimer;
import com.zxing.listener.ScanHandlerListener;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public class ScanUtils implements ScanHandlerListener {

    private Activity mAct;
    private ViewfinderView mFinderView;
    /**
     * Null whenever the camera is not running; it is set only by initCamera and cleared by
     * onStart, onResume and onPause.
     */
    private CaptureActivityHandler handler;
    protected boolean surfaceCreated;
    private Collection<BarcodeFormat> decodeFormats = null;
    private Map<DecodeHintType, ?> decodeHints;
    /**
     * Passed to the decode handler; handleDecode relies on text decoded this way and re-reads its
     * bytes as UTF-8.
     */
    private String characterSet = "ISO-8859-1";
    private boolean isOpenSound;
    private boolean isOpenVibrator;

    private Result savedResultToShow;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private CameraManager cameraManager;
    private OnScanCallback mCallback;

    public ScanUtils(Activity mAct, ViewfinderView mFinderView) {
        this.mAct = mAct;
        this.mFinderView = mFinderView;
        //保持屏幕常亮
        mAct.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inactivityTimer = new InactivityTimer(mAct);
        beepManager = new BeepManager(mAct);
        ambientLightManager = new AmbientLightManager(mAct);
        cameraManager = new CameraManager(mAct);
    }

    public void onStart() {
        if (getViewfinderView() != null) {
            getViewfinderView().setCameraManager(cameraManager);
        }

        // Cleared so that the next initCamera builds a fresh CaptureActivityHandler instead of
        // reusing an old one.
        handler = null;

        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

    }

    public void onResume() {
        if (getViewfinderView() != null) {
            getViewfinderView().setCameraManager(cameraManager);
        }

        handler = null;

        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
    }

    public void onPause() {

        // The handler is stopped before the driver is closed, then nulled so getHandler and
        // restartPreviewAfterDelay see no running handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        cameraManager.closeDriver();
    }

    public void onDestroy() {
        inactivityTimer.shutdown();
    }

    @Override
    public Context getContext() {
        return mAct.getBaseContext();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return mFinderView;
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
        if (getViewfinderView() != null) {
            getViewfinderView().drawViewfinder();
        }
    }

    @Override
    public void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Bitmap isn't used
        if (handler == null) {
            // With no handler yet, the result is parked until initCamera calls back here; a null
            // argument also overwrites any parked result.
            savedResultToShow = result;
        } else {
            // A new result replaces the parked one; when both are null, as in initCamera's call,
            // nothing is sent.
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, DecodeContants.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        if (isOpenSound) {
            beepManager.playBeepSoundAndVibrate();
        }
        if (isOpenVibrator) {
            vibrator();
        }

        inactivityTimer.onActivity();

        String resultString = rawResult.getText();
        try {
            // Turns each char back into one byte and decodes those bytes as UTF-8, matching the
            // ISO-8859-1 character set given to the decoder; for example, the two chars Ã© (0xC3
            // 0xA9) become é. If the encoding is unavailable, the raw text is kept.
            resultString = new String(resultString.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // With no callback set, the result is dropped after the feedback.
        if (null != mCallback){
            mCallback.onScanResult(resultString, barcode, scaleFactor);
        }
    }

    @Override
    public void initCamera(SurfaceHolder surfaceHolder) {

        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second surface callback while the camera is open is ignored, which leaves the existing
        // handler in place.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is built only after openDriver succeeds, so a failed open leaves handler
            // null.
            if (handler == null) {
                handler = new CaptureActivityHandler(mAct, this, decodeFormats, decodeHints, characterSet, cameraManager, getViewfinderView());
            }

            // Flushes any result that was stored while no handler existed.
            decodeOrStoreSavedBitmap(null, null);

        } catch (IOException ioe) {
            // Camera failures are logged and shown to the user.
            Log.w(TAG, "抱歉，Android相机出现问题。您可能需要重启设备。");
            Toast.makeText(mAct, R.string.camera_error, Toast.LENGTH_LONG).show();
        } catch (RuntimeException e) {
            Log.w(TAG, "抱歉，Android相机出现问题。您可能需要重启设备。");
            Toast.makeText(mAct, R.string.camera_error, Toast.LENGTH_LONG).show();
        }
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            // Asks the handler to restart the preview after delayMS; this does nothing when no
            // handler exists, for example after onPause.
            handler.sendEmptyMessageDelayed(DecodeContants.restart_preview, delayMS);
        }
    }

    /**
     * 震动
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) mAct.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200L);
    }

    public void setOpenSound(boolean isOpenSound) {
        this.isOpenSound = isOpenSound;
    }

    public void setOpenVibrator(boolean isOpenVibrator) {
        this.isOpenVibrator = isOpenVibrator;
    }

    public void setOnScanCallback(OnScanCallback callback) {
        this.mCallback = callback;
    }

    public interface OnScanCallback {

        void onScanResult(String result, Bitmap bitmap, float scaleFactor);
    }

    private static final String TAG = "SCAN_UTILS";
}
