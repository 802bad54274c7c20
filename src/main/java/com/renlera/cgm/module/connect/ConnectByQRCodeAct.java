/*
 * Scans a device QR code with the camera and passes any non-empty decoded text to the inherited
 * findDevice search. It then reacts to the outcome of that search and of the bind step. ScanUtils
 * owns the camera and reports decoded text and focus changes back through OnScanCallback, and this
 * activity forwards its onStart, onPause and onDestroy calls to it. The camera opens either when
 * the preview surface is created or after a camera permission grant. Scan results are dropped
 * while a dialog is showing. After a failed search or bind, the blinking indicator restarts and
 * the preview resumes after 1000 ms.
 */
package com.renlera.cgm.module.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.databinding.ActConnectQrcodeBinding;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;

public class ConnectByQRCodeAct extends ConnectBaseAct<ConnectViewModel, ActConnectQrcodeBinding> implements View.OnClickListener
        , ScanUtils.OnScanCallback, SurfaceHolder.Callback {
    
    /**
     * Builds an intent for this screen and copies every extra of transmitIntent into it; a null
     * transmitIntent starts the screen with no extras.
     */
    public static void start(Context context, Intent transmitIntent) {
        Intent intent = new Intent();
        intent.setClass(context, ConnectByQRCodeAct.class);
        if (transmitIntent != null) {
            intent.putExtras(transmitIntent);
        }
        context.startActivity(intent);
    }
    
    private ScanUtils mScan;
    /**
     * Returned to the base class through getPlaceholder.
     */
    private static final String DEVICE_CODE_PLACEHOLDER = "The placeholder symbol keeps the scanning service open for qrcode";
    private View focusIndicator;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkCameraPermission();
    }
    
    /**
     * 检查是否获得了权限，如果没有就申请
     */
    protected void checkCameraPermission() {
        // Asks only when the permission is missing; when it is already granted, the camera is
        // opened later by surfaceCreated.
        if(!hasCameraPermission()) requestCameraPermissionAndOpenCamera();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        mScan.onStart();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mScan.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScan.onDestroy();
    }
    
    @Override
    protected void processLogic() {
        super.processLogic();
        initQRCodeScan();
    }
    
    @Override
    public String getPlaceholder() {
        return DEVICE_CODE_PLACEHOLDER;
    }
    
    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
    }
    
    @Override
    public void initView() {
        super.initView();
        binding.setTitle(getResources().getString(R.string.connect_act_title));
        binding.codeConnectBtn.setOnClickListener(this);
        binding.scanCamera.getHolder().addCallback(this);
    }
    
    
    private void initQRCodeScan() {
        // onStart, onPause, onDestroy and surfaceCreated all dereference mScan with no null check,
        // so this has to run before any of them.
        mScan = new ScanUtils(this, binding.scanIndicator);
        mScan.setOnScanCallback(this);
        mScan.setOpenVibrator(true);
        createFocusIndicator();
    }
    
    
    private void resetScan() {
        // Used after a failed device search or bind, so the user can scan another code.
        startScanIndicatorAnim();//二维码识别到未匹配时,继续显示闪烁动画
        // Preview restarts after a 1000 ms delay; the null check covers calls that arrive before
        // initQRCodeScan has created the scanner.
        if(mScan != null) mScan.restartPreviewAfterDelay(1000);
    }
    
    
    private void startScanIndicatorAnim() {
        binding.scanIndicator.setIndicatorPause(false); //开启闪烁动画  true为暂停动画
    }
    
    private void stopScanIndicatorAnim() {
        binding.scanIndicator.setIndicatorPause(true); //暂停闪烁动画
    }
    
    /**
     * 申请相机权限
     */
    private void requestCameraPermissionAndOpenCamera() {
        // The camera opens on the current preview holder only when the grant succeeds; a refusal
        // leaves the preview closed.
        requestCameraPermission(isGode -> {
            if(isGode) {
                mScan.initCamera(binding.scanCamera.getHolder());
            }
        });
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Any exception from opening the camera or setting continuous focus is logged and
        // swallowed, so the screen stays open without a preview.
        try {
            mScan.initCamera(surfaceHolder);
            mScan.setFocusMode(ScanUtils.FocusMode.CONTINUOUS_FOCUS);//设置聚焦模式
        } catch(Exception e) {
            Log.e("ConnectByQRCodeAct", "初始化摄像头失败" + e.toString());
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
    
    
    public boolean checkInput(String inputCode) {
        return !TextUtils.isEmpty(inputCode);
    }
    
    @Override
    public boolean isMatching(CGMBleDevice bleDevice, String bindCode) {
        // A SCGM device matches when its device code string ends with the scanned text, compared
        // case-sensitively. A BIOE device matches when its Bluetooth name ends with the scanned
        // text in upper case, so a scan of "becgm01" matches a name ending "BECGM01". Any other
        // type never matches.
        switch(bleDevice.getType()) {
            case CGMBleDevice.CGM_BLE_DEVICE_TYPE_SCGM:
                return bleDevice.getDeviceCodeString().endsWith(bindCode);//M01
            case CGMBleDevice.CGM_BLE_DEVICE_TYPE_BIOE:
                return bleDevice.getName().endsWith(bindCode.toUpperCase());//BECGM01
        }
        return false;
    }
    
    
    private boolean isShowDialog() {
        // A showing progress dialog or other dialog both count, and onScanResult uses this check
        // to drop results.
        if(getProgressDialog() != null && getProgressDialog().isShowing()) return true;
        if(getDialog() != null && getDialog().isShowing()) return true;
        return false;
    }
    
    //------------------------------------  ble status  -----------------------------------------------
    @Override
    protected void onFoundDeviceFailure() {
        super.onFoundDeviceFailure();
        resetScan();
    }
    
    @Override
    public void onBindFailure(String msg) {
        // Restores the blinking indicator and the delayed preview restart so the user can scan
        // again.
        resetScan();
    }
    
    @Override
    public void onBindSuccess(DeviceListResponBean deviceListResponBean) {
    }
    
    
    //-------------------------------- scan code  ----------------------------------------
    
    private void createFocusIndicator() {
        FrameLayout container = findViewById(android.R.id.content);
        focusIndicator = new View(this);
        focusIndicator.setBackgroundResource(R.drawable.focus_indicator); // 对焦的 UI 资源
        focusIndicator.setVisibility(View.INVISIBLE);
        focusIndicator.setClickable(false);
        // Converts 60 dp to pixels; at density 3.0 the square indicator is 180 px per side.
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        container.addView(focusIndicator, lp);
    }
    
    private void updateFocusIndicator(boolean foundFocus, int x, int y) {
        if(focusIndicator == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
        // The margins centre the indicator on (x, y) inside the content frame; with x = 500 and
        // width 180, leftMargin is 410.
        lp.leftMargin = x - lp.width / 2;
        lp.topMargin = y - lp.height / 2;
        focusIndicator.setLayoutParams(lp);
        if(foundFocus) {
            focusIndicator.setVisibility(View.VISIBLE);
            focusIndicator.animate()
                          .scaleX(1.2f)
                          .scaleY(1.2f)
                          .setDuration(200)
                          .start();
        } else {
            // Shrinks for 200 ms and only becomes invisible in the end action, so the shrink is
            // seen before it disappears.
            focusIndicator.animate()
                          .scaleX(0.8f)
                          .scaleY(0.8f)
                          .setDuration(200)
                          .withEndAction(() -> focusIndicator.setVisibility(View.INVISIBLE))
                          .start();
        }
    }
    
    @Override
    public void onFocusChanged(boolean foundFocus, int x, int y) {
        updateFocusIndicator(foundFocus, x, y);
        
    }
    
    @Override
    public void onScanResult(String result, Bitmap bitmap, float scaleFactor) {
        Log.d("-----scan: ", result);
        // While a dialog is up, results are ignored so a continuous scan cannot start a second
        // search.
        if(isShowDialog()) return;
        // Non-empty text starts the device search and freezes the indicator; empty text keeps it
        // blinking and nothing is searched.
        if(checkInput(result)) {
            findDevice(result);
            stopScanIndicatorAnim();
        } else {
            startScanIndicatorAnim();
        }
        
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.code_connect_btn:
                // Passes this screen's intent extras on to the manual code-entry screen, then
                // closes this one so the two do not stack.
                ConnectByCodeAct.start(this, getIntent());
                finish();
                break;
        }
        
    }
    
    
    @Override
    protected int getContentViewId() {
        return R.layout.act_connect_qrcode;
    }
}
