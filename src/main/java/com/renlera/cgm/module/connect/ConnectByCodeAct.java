/*
 * Pairing screen where the user types a sensor code into a PIN field. Pressing connect checks that
 * at least six characters were entered and passes them to findDevice as the matching code. A
 * device matches when its code string ends with the lowercased input. A fixed placeholder string
 * is the key the shared scanner runs under. Bind success and failure both clear the handler, which
 * cancels the matching timeout.
 */
package com.renlera.cgm.module.connect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.databinding.ActConnectCodeBinding;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.utils.ToastUtils;
import com.chaos.view.PinView;

/**
 * 输入方式连接设备
 */
public class ConnectByCodeAct extends ConnectBaseAct<ConnectViewModel, ActConnectCodeBinding> {

    private PinView pinView;

    public static void start(Context context, Intent intent) {
        Intent starter = new Intent();
        starter.setClass(context, ConnectByCodeAct.class);
        if (intent != null) starter.putExtras(intent);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_connect_code;
    }

    @Override
    public String getPlaceholder() {
        // Key passed to scanDevice when Bluetooth becomes ready and to removeScanDevice in onStop.
        return DEVICE_CODE_PLACEHOLDER;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInputMethod();
    }

    @Override
    protected void initView() {
        super.initView();
        binding.setTitle(getResources().getString(R.string.connect_act_title));
        pinView = binding.firstPinView;
    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
        binding.codeConnectBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.code_connect_btn:
                String pinViewText = pinView.getText().toString();
                if (checkInput(pinViewText)) {
                    findDevice(pinViewText);
                }
                break;
        }
    }

    public boolean checkInput(String pinViewText) {
        if (TextUtils.isEmpty(pinViewText)) {
            ToastUtils.showToast(getString(R.string.connect_toast_input_code));
            return false;
        }

        // For example, "12345" is rejected here while "123456" passes. Longer text is not limited
        // by this method.
        if (pinViewText.length() < 6) {
            ToastUtils.showToast(getString(R.string.connect_toast_input_all_code));
            return false;
        }
        return true;
    }

    public void hideInputMethod() {
    }

    @Override
    public boolean isMatching(CGMBleDevice device, String matchCode) {
        String lowerCode = matchCode.toLowerCase();
        // Only the input is lowercased, and the device code is compared as stored. For example,
        // input "A1B2C3" becomes "a1b2c3" and matches a device code ending in "a1b2c3".
        return device.getDeviceCodeString().endsWith(lowerCode);
    }

    @Override
    public void onBindSuccess(DeviceListResponBean data) {
        // Removes the pending 15-second not-found timeout along with any other handler callbacks.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBindFailure(String message) {
        mHandler.removeCallbacksAndMessages(null);
    }


    private static final String DEVICE_CODE_PLACEHOLDER = "The placeholder symbol keeps the scanning service open for input code";
}
