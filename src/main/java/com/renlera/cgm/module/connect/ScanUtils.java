/*
 * Wraps a zxing-style barcode scanner around a host Activity: it owns the camera manager, beep,
 * ambient light and inactivity helpers, and serves as the ScanHandlerListener for the
 * CaptureActivityHandler it creates. The host must forward onStart or onResume, onPause and
 * onDestroy, and call initCamera once the preview surface exists. initCamera builds the decode
 * handler, and decoded results come back through handleDecode to the OnScanCallback. Focus comes
 * from two sources: timed messages on mFocusHandler that call performAutoFocus, and viewfinder
 * touches that call performTouchFocus. Both share one 1500 ms gate and act only by posting to the
 * decode handler, so they have no camera effect until initCamera has run.
 */
package com.renlera.cgm.module.connect;

import com.zxing.constants.DecodeContants;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.renlera.cgm.R;
import com.zxing.camera.CameraManager;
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

/**
 * 扫码工具类
 *
 * @描述：封装一些通用方法（播放声音，震动等），需要在各个生命周期中调用
 */
public class ScanUtils implements ScanHandlerListener {
    private static final String TAG = "SCAN_UTILS";

    // 对焦模式枚举
    public enum FocusMode {
        // 自动对焦
        AUTO_FOCUS,
        // 点触对焦
        TOUCH_FOCUS,
        // 持续自动对焦
        CONTINUOUS_FOCUS,
        // 手动对焦
        MANUAL_FOCUS
    }
    protected boolean surfaceCreated;
    private boolean isOpenSound;
    private boolean isOpenVibrator;
    private Activity mAct;
    /**
     * Left null and passed as-is to CaptureActivityHandler in initCamera, together with
     * decodeHints and characterSet.
     */
    private Collection<BarcodeFormat> decodeFormats = null;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet = "ISO-8859-1";
    /**
     * Holds a result that arrived while no decode handler existed; decodeOrStoreSavedBitmap sends
     * it once the handler is built and then clears it.
     */
    private Result savedResultToShow;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;    //声音震动管理器。如果扫码后声音震动
    private AmbientLightManager ambientLightManager; // 闪光灯调节器。自动检测环境光
    /**
     * Created only in initCamera and set to null in onStart, onResume and onPause; each method
     * that posts to it checks for null first, so focus and restart requests made before initCamera
     * are dropped.
     */
    private CaptureActivityHandler handler;
    private CameraManager cameraManager;
    private ViewfinderView mFinderView;
    // 对焦相关变量
    private FocusMode mFocusMode = FocusMode.AUTO_FOCUS;
    /**
     * Minimum gap between focus attempts and also the auto-focus timer delay, which continuous
     * mode halves to 750 ms.
     */
    private static final long FOCUS_INTERVAL = 1500; // 对焦间隔时间
    private OnScanCallback mCallback;
    /**
     * Bound to the looper of the thread that constructs this object; message what 1 is the focus
     * timer tick.
     */
    private Handler mFocusHandler;
    /**
     * True for the 1000 ms after a touch focus begins, blocking further touch or manual focus in
     * that window.
     */
    private boolean isManualFocusing = false;
    /**
     * Shared by auto and touch focus, so a touch also delays the next timed attempt; the starting
     * value 0 lets the first attempt through at once.
     */
    private long lastFocusTime = 0;

    /**
     * Builds the helpers and wires touch focus but opens no camera and starts no timer; onStart or
     * onResume starts the timer for the current mode, which ends up CONTINUOUS_FOCUS rather than
     * the field default.
     */
    public ScanUtils(Activity mAct, ViewfinderView mFinderView) {
        this.mAct = mAct;  //必须调用，
        this.mFinderView = mFinderView;//必须调用，
        this.mAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inactivityTimer = new InactivityTimer(mAct); //自动关闭二维码二维码无用;
        beepManager = new BeepManager(mAct);//声音震动管理器。如果扫码后声音震动
        ambientLightManager = new AmbientLightManager(mAct);   //闪光灯调节器。自动检测环境光
        cameraManager = new CameraManager(mAct);//配置cameraManager，扫码框的大小

        // 初始化对焦handler
        initFocusHandler();

        // 初始化点触对焦功能
        setupTouchToFocus(mFinderView);

        // 默认设置为持续自动对焦模式
        mFocusMode = FocusMode.CONTINUOUS_FOCUS;
    }

    /**
     * 初始化对焦Handler
     */
    private void initFocusHandler() {
        // Only what 1 is handled, and performAutoFocus posts no further tick, so each
        // startAutoFocus or startContinuousFocus call yields one attempt.
        mFocusHandler = new Handler(message -> {
            if (message.what == 1) {
                performAutoFocus();
                return true;
            }
            return false;
        });
    }

    /**
     * 设置点触对焦功能
     * @param viewfinderView
     */
    private void setupTouchToFocus(ViewfinderView viewfinderView) {
        if (viewfinderView != null) {
            // 确保先移除所有已存在的监听器
            viewfinderView.setOnTouchListener(null);

            // 设置新的触摸监听器
            viewfinderView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    Log.d(TAG, "Touch focus triggered at: x=" + touchX + ", y=" + touchY);
                    performTouchFocus(touchX, touchY);
                }
                // Returning true for every action makes the viewfinder consume all touches, while
                // only ACTION_DOWN starts a focus.
                return true;
            });

            // 确保ViewfinderView可以获得焦点
            viewfinderView.setFocusable(true);
            viewfinderView.setFocusableInTouchMode(true);

            // 打印日志以方便调试
            Log.d(TAG, "Touch focus listener set up successfully");
        }
    }

    /**
     * 设置对焦模式
     * @param focusMode 对焦模式
     */
    public void setFocusMode(FocusMode focusMode) {
        this.mFocusMode = focusMode;
        Log.d(TAG, "Focus mode set to: " + focusMode.name());

        // 根据对焦模式执行相应操作
        switch (focusMode) {
            case AUTO_FOCUS:
                startAutoFocus();
                break;
            case TOUCH_FOCUS:
                // 点触对焦模式下，确保setupTouchToFocus已正确初始化
                setupTouchToFocus(mFinderView);
                break;
            case CONTINUOUS_FOCUS:
                startContinuousFocus();
                break;
            case MANUAL_FOCUS:
                performManualFocus();
                break;
        }
    }

    /**
     * 获取当前对焦模式
     * @return 当前对焦模式
     */
    public FocusMode getFocusMode() {
        return mFocusMode;
    }

    /**
     * 执行自动对焦
     */
    private void performAutoFocus() {
        try {
            // 检查时间间隔，避免过于频繁的对焦操作
            long currentTime = System.currentTimeMillis();
            // Example: a touch at t=10000 sets lastFocusTime, a tick at t=11000 sees 1000 < 1500
            // and does nothing, and a tick at t=11500 proceeds.
            if (currentTime - lastFocusTime >= FOCUS_INTERVAL) {
                lastFocusTime = currentTime;

                // 发送对焦命令
                if (handler != null) {
                    // Focus is requested only by posting restart_preview now and again after 200
                    // ms; what that does is up to CaptureActivityHandler.
                    handler.sendEmptyMessage(DecodeContants.restart_preview);
                    handler.sendEmptyMessageDelayed(DecodeContants.restart_preview, 200);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to perform auto focus: " + e.getMessage());
        }
    }

    /**
     * 执行点触对焦
     * @param x 触摸点X坐标
     * @param y 触摸点Y坐标
     */
    private void performTouchFocus(float x, float y) {
        // 检查时间间隔，只在没有正在进行对焦操作时才执行新的对焦
        long currentTime = System.currentTimeMillis();
        // Both gates must pass. The flag clears after 1000 ms but the time gate lasts 1500 ms, so
        // after a touch at t=0 a touch at t=1200 is ignored and one at t=1600 is accepted.
        if (!isManualFocusing && (currentTime - lastFocusTime >= FOCUS_INTERVAL)) {
            try {
                isManualFocusing = true;
                lastFocusTime = currentTime;

                // 提供震动反馈
                vibratorShort();

                // 在指定位置显示对焦指示器（可选功能）
                showFocusIndicator(x, y);

                // 执行对焦操作
                if (handler != null) {
                    handler.sendEmptyMessage(DecodeContants.restart_preview);
                    // 延长延时以允许对焦操作完成
                    handler.sendEmptyMessageDelayed(DecodeContants.restart_preview, 300);

                    // 向Camera发送触摸对焦指令
                    Message touchFocusMsg = Message.obtain(handler, 0);
                    Bundle bundle = new Bundle();
                    bundle.putInt("focus_x", (int) x);
                    bundle.putInt("focus_y", (int) y);
                    bundle.putBoolean("focus_success", true);
                    touchFocusMsg.setData(bundle);
                    handler.sendMessage(touchFocusMsg);

                    // 发送开始对焦通知
                    notifyFocusChanged(true, (int) x, (int) y);
                }

                // 使用延迟执行以确保重置状态
                new Handler().postDelayed(() -> {
                    isManualFocusing = false;
                    Log.d(TAG, "Touch focus operation completed");
                    // 发送对焦状态变化通知
                    notifyFocusChanged(false, (int) x, (int) y);
                }, 1000);
            } catch (Exception e) {
                Log.w(TAG, "Failed to perform touch focus: " + e.getMessage());
                // The flag is cleared at once here, but lastFocusTime was already set, so the next
                // attempt still waits out the 1500 ms gate.
                isManualFocusing = false;
                // 发送对焦失败通知
                notifyFocusChanged(false, (int) x, (int) y);
            }
        }
    }

    /**
     * 显示对焦指示器（可选功能）
     * @param x 触摸点X坐标
     * @param y 触摸点Y坐标
     */
    private void showFocusIndicator(float x, float y) {
        if (mFinderView != null) {
            // 检查ViewfinderView是否有显示对焦指示器的方法
            try {
                // getMethod finds only public methods, including inherited ones, so a non-public
                // showFocusIndicator counts as absent.
                mFinderView.getClass().getMethod("showFocusIndicator", float.class, float.class)
                        .invoke(mFinderView, x, y);
            } catch (NoSuchMethodException e) {
                // 如果没有该方法，记录日志并继续
                Log.d(TAG, "ViewfinderView does not have showFocusIndicator method");
            } catch (Exception e) {
                // Exceptions thrown inside the invoked method arrive here wrapped and are only
                // logged.
                Log.w(TAG, "Failed to show focus indicator: " + e.getMessage());
            }
        }
    }

    /**
     * 通知对焦状态变化
     * @param success true为开始对焦，false为对焦结束
     * @param x 对焦点X坐标
     * @param y 对焦点Y坐标
     */
    private void notifyFocusChanged(boolean success, int x, int y) {
        if (mCallback != null) {
            try {
                // 调用接口的默认实现或实际回调
                mCallback.onFocusChanged(success, x, y);
            } catch (Exception e) {
                Log.w(TAG, "Failed to notify focus change: " + e.getMessage());
            }
        }
    }

    /**
     * 执行手动对焦
     */
    public void performManualFocus() {
        // 在视图中心位置执行手动对焦
        performTouchFocus(mFinderView.getWidth() / 2, mFinderView.getHeight() / 2);
    }

    /**
     * 开始自动对焦定时器
     */
    private void startAutoFocus() {
        stopAutoFocus();
        // One delayed tick after 1500 ms; the pending tick is removed first so repeated calls
        // never stack.
        mFocusHandler.sendEmptyMessageDelayed(1, FOCUS_INTERVAL);
    }

    /**
     * 停止自动对焦定时器
     */
    private void stopAutoFocus() {
        if (mFocusHandler != null) {
            mFocusHandler.removeMessages(1);
        }
    }

    /**
     * 开始持续自动对焦模式
     */
    private void startContinuousFocus() {
        stopAutoFocus();
        // 持续自动对焦模式，间隔时间减半
        mFocusHandler.sendEmptyMessageDelayed(1, FOCUS_INTERVAL / 2);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // 以下为辅助方法
    // /////////////////////////////////////////////////////////////////////////////
    /**
     * 短暂的进行了两次震动反馈。第一个参数是静默时间，第二个参数是震动时间，循环则是从数组中的哪个索引开始
     */
    private void vibratorShort() {
        try {
            Vibrator vibrator = (Vibrator)mAct.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Timings in ms: start at once, buzz 30, pause 20, buzz 30; repeat index -1 plays
                // the pattern once.
                long[] pattern = {0, 30, 20, 30};
                vibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to vibrate: " + e.getMessage());
        }
    }

    // ////////////////////////////////////////////////////////////////////////////
    // 以下方法需要在四大生命周期中使用
    // /////////////////////////////////////////////////////////////////////////////

    /**
     * 此方法需要在生命周期的onStart中调用
     */
    public void onStart() {
        if (getViewfinderView() != null) {
            getViewfinderView().setCameraManager(cameraManager);
        }

        // Clearing handler makes the next initCamera build a new decode handler.
        handler = null;
        beepManager.updatePrefs();//播放设置
        ambientLightManager.start(cameraManager);//闪光灯调节器。自动检测环境光
        inactivityTimer.onResume();//自动关闭二维码二维码无用;

        // 启动自动对焦
        switch (mFocusMode) {
            case AUTO_FOCUS:
                startAutoFocus();
                break;
            case CONTINUOUS_FOCUS:
                startContinuousFocus();
                break;
            case MANUAL_FOCUS:
            case TOUCH_FOCUS:
                // 点触对焦模式不需要在onStart中启动自动对焦
                break;
        }
    }

    /**
     * 此方法需要在生命周期的onResume中调用
     */
    public void onResume() {
        if (getViewfinderView() != null) {
            getViewfinderView().setCameraManager(cameraManager);
        }

        // Same setup as onStart; calling both restarts the timer rather than stacking ticks, since
        // each start removes the pending one.
        handler = null;

        beepManager.updatePrefs();//播放设置
        ambientLightManager.start(cameraManager);//闪光灯调节器。自动检测环境光
        inactivityTimer.onResume();//自动关闭二维码二维码无用;

        // 重新启动自动对焦
        switch (mFocusMode) {
            case AUTO_FOCUS:
                startAutoFocus();
                break;
            case CONTINUOUS_FOCUS:
                startContinuousFocus();
                break;
        }

        // 执行一次手动对焦
        performManualFocus();
    }

    /**
     * 此方法需要在生命周期的onPause中调用
     */
    public void onPause() {
        if (handler != null) {
            // The decode handler is quit before closeDriver, so it shuts down while the camera is
            // still open.
            handler.quitSynchronously();
            handler = null;
        }

        inactivityTimer.onPause();
        ambientLightManager.stop();
        cameraManager.closeDriver();

        // 停止对焦定时器
        stopAutoFocus();
    }

    /**
     * 此方法需要在生命周期的onDestroy中调用
     */
    public void onDestroy() {
        // Must be the last call, because mFocusHandler becomes null and the timer start methods
        // use it without a check.
        inactivityTimer.shutdown();

        // 清理Handler资源
        if (mFocusHandler != null) {
            mFocusHandler.removeCallbacksAndMessages(null);
            mFocusHandler = null;
        }
    }

/////////////////////////////////////////////////////////////////////////////////////////
// 这下面的是：ScanHandlerListener 接口 中的
/////////////////////////////////////////////////////////////////////////////////////////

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
        // Example: a result arriving before initCamera is kept, and initCamera's call with (null,
        // null) then sends it as decode_succeeded. A newer non-null result replaces any saved one,
        // the slot is cleared after each send, and the bitmap argument is not used.
        if (handler == null) {
            savedResultToShow = result;
            return;
        }
        if (result != null) {
            savedResultToShow = result;
        }
        if (savedResultToShow != null) {
            Message message = Message.obtain(handler, DecodeContants.decode_succeeded, savedResultToShow);
            handler.sendMessage(message);
        }
        savedResultToShow = null;
    }

    /**
     * 解码成功后调用
     *
     * @param result
     * @param barcode
     * @param scaleFactor
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        // Sound and vibration are independent flags, both false until their setters run; with both
        // on, the beep manager's feedback is followed by a 200 ms buzz.
        if (isOpenSound) {
            beepManager.playBeepSoundAndVibrate();
        }

        if (isOpenVibrator) {
            vibrator();
        }

        inactivityTimer.onActivity();

        String text = result.getText();
        try {
            // Re-reads the decoded text's ISO-8859-1 bytes as UTF-8, so "Ã©" becomes bytes C3 A9
            // and then "é"; characters outside ISO-8859-1 turn into '?' before the conversion.
            // Both charsets are required on every Java platform, so the catch is not expected to
            // run.
            text = new String(text.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (mCallback != null) {
            mCallback.onScanResult(text, barcode, scaleFactor);
        }
    }

    @Override
    public void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            // A null holder throws here instead of showing the camera error toast below.
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        // A repeat call while the camera is open returns early, so a duplicate surface callback
        // opens the driver once.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        } // 打开摄像机服务

        try {
            cameraManager.openDriver(surfaceHolder);
            // The focus gate is cleared before the performManualFocus in this block, so focus
            // requests made before the handler existed do not block it.
            if (handler == null) {
                handler = new CaptureActivityHandler(mAct, this, decodeFormats, decodeHints, characterSet, cameraManager, getViewfinderView());
                lastFocusTime = 0;
                isManualFocusing = false;
                
                // Camera已打开，重新执行手动对焦
                performManualFocus();
                
                // 启动自动对焦
                switch (mFocusMode) {
                    case AUTO_FOCUS:
                        startAutoFocus();
                        break;
                    case CONTINUOUS_FOCUS:
                        startContinuousFocus();
                        break;
                }
            }

            // Flushes any result saved while no handler existed; with nothing saved it does
            // nothing.
            decodeOrStoreSavedBitmap(null, null);
        } catch (IOException ioe) {
            // If openDriver throws, no handler is created here, so later focus and restart
            // requests stay no-ops.
            Log.w(TAG, "抱歉，Android相机出现问题。您可能需要重启设备。");
            Toast.makeText(mAct, R.string.camera_error, Toast.LENGTH_LONG).show();
        } catch (RuntimeException e) {
            Log.w(TAG, "抱歉，Android相机出现问题。您可能需要重启设备。");
            Toast.makeText(mAct, R.string.camera_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     *指定毫秒之后restart scan
     *
     * @param delayMS
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // Does nothing before initCamera or after onPause, since handler is null then.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(DecodeContants.restart_preview, delayMS);
        }
    }

    /**
     * 震动效果
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) mAct.getSystemService(Context.VIBRATOR_SERVICE);  // 震动效果
        // Single 200 ms buzz used after a successful decode when isOpenVibrator is set.
        vibrator.vibrate(200);  //震动200毫秒
    }

//////////////////////////////////////////////////////////////////////////////
// 界面方法
//////////////////////////////////////////////////////////////////////////////
    public void setOpenSound(boolean isOpenSound) {
        this.isOpenSound = isOpenSound;
    }

    public void setOpenVibrator(boolean isOpenVibrator) {
        this.isOpenVibrator = isOpenVibrator;
    }

    public void setOnScanCallback(OnScanCallback callback) {
        this.mCallback = callback;
    }

    // ////////////////////////////////////////////////////////////////////////////
    // 接口（回调）
    // /////////////////////////////////////////////////////////////////////////////

    /**
     * 扫描回调接口
     */
    public interface OnScanCallback {
        /**
         * barCode is the text after handleDecode's charset conversion; barcode and scaleFactor are
         * passed through unchanged.
         */
        void onScanResult(String barCode, Bitmap barcode, float scaleFactor);

        /**
         * 当对焦状态发生变化时调用
         *
         * @param success true为开始对焦，false为对焦结束
         * @param x 触摸点的X坐标
         * @param y 触摸点的Y坐标
         */
        default void onFocusChanged(boolean success, int x, int y) {
            // 默认空实现，不强制子类实现
        }
    }
}
