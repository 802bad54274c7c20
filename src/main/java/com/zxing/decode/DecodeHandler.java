/*
 * Decodes preview frames on the background thread's looper. Each decode message carries an NV21
 * frame with width and height; the frame is cropped to the scan square by
 * CameraManager.buildLuminanceSource, binarized and read with a MultiFormatReader built from the
 * capture handler's hints. The outcome goes back to the capture handler as decode_succeeded or
 * decode_failed, and quit stops the looper and makes the handler ignore anything still queued.
 */
package com.zxing.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;
import com.zxing.constants.DecodeContants;

import java.util.Map;

/**
 * Runs on the decode thread: reads each preview frame with zxing and answers the capture handler
 * with decode_succeeded (obj Result, data: thumbnail and its scale) or decode_failed.
 */
final class DecodeHandler extends Handler {
    static final String BARCODE_BITMAP = "barcode_bitmap";
    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /**
     * Touched only on the decode thread; once false every later message, including a queued
     * decode, is ignored.
     */
    private boolean running = true;

    DecodeHandler(Looper looper, CameraManager cameraManager, Handler resultHandler, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DecodeContants.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == DecodeContants.quit) {
            running = false;
            // Quitting the looper lets the thread end, which quitSynchronously waits for with
            // join.
            getLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // A null source means the camera was closed, and it is reported as a failed frame like an
        // unreadable one.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // 本帧没有可识别的码
            } finally {
                // Resets the reader after every frame, success or failure, so state from one frame
                // does not carry into the next.
                multiFormatReader.reset();
            }
        }
        if (rawResult == null) {
            // Every decode message gets exactly one reply, which keeps the capture handler's
            // request-next-frame loop going.
            Message.obtain(resultHandler, DecodeContants.decode_failed).sendToTarget();
            return;
        }
        Message message = Message.obtain(resultHandler, DecodeContants.decode_succeeded, rawResult);
        // source is never null here, since a non-null result is only possible after the reader ran
        // on it.
        int w = source.getThumbnailWidth(), h = source.getThumbnailHeight();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(), 0, w, w, h, Bitmap.Config.ARGB_8888));
        // The thumbnail width divided by the crop width tells the listener how much smaller the
        // bitmap is than the scanned area.
        bundle.putFloat(BARCODE_SCALED_FACTOR, (float) w / source.getWidth());
        message.setData(bundle);
        message.sendToTarget();
    }
}
