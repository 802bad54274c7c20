/*
 * Drives the scan loop on the UI thread: it owns a decode thread running DecodeHandler, asks
 * CameraManager for one preview frame at a time and receives decode_succeeded or decode_failed
 * back. A failure while in PREVIEW requests the next frame; a success moves to SUCCESS and hands
 * the result to the listener, after which scanning only resumes when restart_preview arrives.
 * quitSynchronously ends the loop, stops the decode thread and discards pending replies.
 */
package com.zxing.decode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.zxing.camera.CameraManager;
import com.zxing.constants.DecodeContants;
import com.zxing.listener.ScanHandlerListener;
import com.zxing.view.ViewfinderView;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码状态机：预览帧交给解码线程，解码成功交给 ScanHandlerListener.handleDecode，失败则取下一帧。
 * restart_preview 在识别成功后重新开始扫码，扫码中则触发一次对焦。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW: frames are being requested and decoded; SUCCESS: a code was read and scanning is
     * paused; DONE: shut down, and no state leads out of it.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScanHandlerListener listener;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    public CaptureActivityHandler(Activity activity, ScanHandlerListener listener, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager,
                                  ViewfinderView viewfinderView) {
        this.listener = listener;
        this.cameraManager = cameraManager;
        // A fresh EnumMap is filled from baseHints, so the caller's map is never modified by the
        // added format and charset hints.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // 未指定格式时 MultiFormatReader 尝试所有格式
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The decode thread must be started before getLooper, which DecodeHandler needs to run on
        // it.
        decodeThread = new HandlerThread("zxing-decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), cameraManager, this, hints);
        // Starting in SUCCESS lets restartPreviewAndDecode below switch to PREVIEW and request the
        // first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DecodeContants.restart_preview:
                // In SUCCESS this resumes scanning; in PREVIEW the same message triggers one focus
                // run instead; in DONE it is ignored.
                if (state == State.SUCCESS) {
                    restartPreviewAndDecode();
                } else if (state == State.PREVIEW) {
                    cameraManager.autoFocus();
                }
                break;
            case DecodeContants.decode_succeeded:
                // Setting SUCCESS first makes any decode_failed still in the queue stop requesting
                // frames.
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
                // Without a bundle (as when BaseScanActivity posts a result itself) the bitmap is
                // null and the scale falls back to 1.0.
                float scaleFactor = bundle.getFloat(DecodeHandler.BARCODE_SCALED_FACTOR, 1.0f);
                listener.handleDecode((Result) message.obj, barcode, scaleFactor);
                break;
            case DecodeContants.decode_failed:
                // 本帧未识别，取下一帧
                if (state == State.PREVIEW) {
                    // Frames keep flowing only in PREVIEW; after a success or shutdown a late
                    // failure reply is dropped.
                    cameraManager.requestPreviewFrame(decodeHandler, DecodeContants.decode);
                }
                break;
            default:
                // what 0 (touch focus point) is served by the restart_preview sent with it
                break;
        }
    }

    /**
     * Shuts down on the UI thread: mark DONE, stop the preview so no frame request is pending,
     * tell the decode thread to quit and wait for it at most 500 ms.
     */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeHandler, DecodeContants.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Replies the decode thread sent before quitting are discarded so none is handled after
        // shutdown.
        removeMessages(DecodeContants.decode_succeeded);
        removeMessages(DecodeContants.decode_failed);
        removeMessages(DecodeContants.restart_preview);
    }

    private void restartPreviewAndDecode() {
        // Acts only in SUCCESS, so calling it twice cannot put two frame requests in flight.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DecodeContants.decode);
            listener.drawViewfinder();
        }
    }
}
