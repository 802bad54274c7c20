/*
 * Base for pairing screens that find a CGM sensor by a matching code and bind it through the view
 * model. findDevice stores the code, makes sure Bluetooth is ready, starts a loading state with a
 * 15-second timeout, and tests each device the shared scanner has already found. Every later scan
 * event runs the same test again. A match stops the timeout and clears the code. The device is
 * then bound if the view model says it is not already bound; otherwise a duplicate is reported and
 * scanning restarts. mMatchingCode is the shared state: a non-empty value means a search is in
 * progress.
 */
package com.renlera.cgm.module.connect;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothScanner;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.widget.CGMDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ConnectBaseAct<VM extends ConnectViewModel, VDB extends ViewDataBinding> extends BluetoothBaseAct<VM, VDB> implements DialogInterface.OnDismissListener {

    private static final String TAG = "---" + ConnectBaseAct.class.getSimpleName();
    /**
     * Intent extra holding the id of the device being replaced. It reads as 0 when absent and is
     * passed to changeAndBindDevice.
     */
    public static final String CHANGE_DEVICE_ID_KEY = "change_device_id_key";

    protected int mChangeDeviceId;
    /**
     * A number of seconds that getBootTime subtracts from the current time. It stays 0 unless a
     * subclass sets it.
     */
    protected int mRunTime = 0;
    protected String mMatchingCode;
    protected CGMBluetoothScanner mBluetoothScanner;
    private CGMDialog dialog;


    @Override
    protected void onBluetoothAdapterOpen() {
        // The placeholder is the key the shared scanner is started under; onStop removes it
        // through releaseBluetoothScanner. The matching code is non-empty here when findDevice
        // saved it before sending the user through the permission chain, so the search resumes.
        if (!TextUtils.isEmpty(getPlaceholder()))
            mBluetoothScanner.scanDevice(getPlaceholder());
        if (!TextUtils.isEmpty(getMatchingCode()))
            findDevice(getMatchingCode());
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mChangeDeviceId = getIntent().getIntExtra(CHANGE_DEVICE_ID_KEY, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the search and timeout and removes the scanner key, so no timeout or match fires
        // while the screen is hidden.
        stopMatching();
        releaseBluetoothScanner();
    }

    @Override
    protected void initView() {
        super.initView();
        initBluetoothScanner();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
    }

    private void initBluetoothScanner() {
        mBluetoothScanner = CGMBluetoothScanner.getInstance();
    }

    protected void releaseBluetoothScanner() {
        if (mBluetoothScanner != null)
            mBluetoothScanner.removeScanDevice(getPlaceholder());
    }

    private List<CGMBleDevice> getScannedDevices() {
        return mBluetoothScanner.getScannedDevices();
    }

    protected void findDevice(String matchCode) {
        if (TextUtils.isEmpty(matchCode)) {
            return;
        }
        // The code is saved before the readiness check so that onBluetoothAdapterOpen can resume
        // the search after permissions are granted.
        setMatchingCode(matchCode);
        if (!bluetoothIsReady()) {
            checkBluetoothItem();
            return;
        }
        startMatching();
        List<CGMBleDevice> scannedDevices = getScannedDevices();
        // The loop stops at the first match. A match clears the code, so the remaining devices
        // would fail the empty-code check anyway.
        for (CGMBleDevice device : scannedDevices) {
            if (matchingDevice(device))
                break;
        }
    }

    private boolean matchingDevice(CGMBleDevice device) {
        String matchCode = getMatchingCode();
        Log.d(TAG, "matchingDevice(): matchCode = " + matchCode + ", device = " + device);
        if (TextUtils.isEmpty(matchCode))
            return false;
        // startMatching does nothing while loading is already shown, so repeated scan events do
        // not stack timeouts.
        startMatching();
        boolean isMatching = isMatching(device, matchCode);
        Log.d(TAG, "matchingDevice(): isMatching = " + isMatching);
        boolean matched = false;
        if (isMatching) {
            stopMatching();
            matched = true;
            // A device the view model already treats as bound takes the duplicate-error path
            // instead of binding.
            boolean binding = (!mViewModel.isBinding(device));
            Log.d(TAG, "matchingDevice(): !mViewModel.isBinding = " + binding);
            if (!mViewModel.isBinding(device))
                onFoundDeviceSuccess(device);
            else onFoundDeviceError(device);

        }
        return matched;
    }

    public abstract boolean isMatching(CGMBleDevice device, String matchCode);

    protected void onFoundDeviceSuccess(CGMBleDevice device) {
        bindDevice(device);
    }

    protected void onFoundDeviceError(CGMBleDevice device) {
        rescan();
        onBindFailure(getString(R.string.connect_toast_duplicate_equipment));
        ToastUtils.showToast(getString(R.string.connect_toast_duplicate_equipment));
    }

    protected void onFoundDeviceFailure() {
        rescan();
        stopMatching();
        ToastUtils.showToast(getString(R.string.connect_toast_device_not_fount));
    }

    protected void startMatching() {
        // Guarded by the loading state, so at most one timeout is pending per search.
        if (!TextUtils.isEmpty(getMatchingCode()) && !isShowLoading()) {
            showLoading();
            startTimeout();
        }
    }

    protected void stopMatching() {
        cancelTimeout();
        dismissLoading();
        // A null code makes later findDevice calls from scan events return immediately, which ends
        // the search.
        setMatchingCode(null);
    }

    /**
     * 15秒不扫搭上，算超时，提示用户，没有找到，设备不在附近。
     */
    private void startTimeout() {
        // 1000 * 15 = 15000 ms. When it fires, onFoundDeviceFailure restarts scanning, clears the
        // search and shows the not-found toast.
        mHandler.postDelayed(() -> onFoundDeviceFailure(), 1000 * 15);
    }

    private void cancelTimeout() {
        // This removes every callback on the shared handler, not only the timeout.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 重新扫描设备列表
     */
    protected void rescan() {
        // The current scan is cancelled before a continuous scan starts, so the device list is
        // rebuilt.
        mBluetoothScanner.cancelScan();
        mBluetoothScanner.scanAlways();
    }

    protected void bindDevice(CGMBleDevice device) {
        showLoading();
        // Name, device code and batch number are sent lowercased; the MAC is sent unchanged.
        // Without a network the loading is dismissed, the network error is shown and the bind is
        // reported as failed.
        String deviceCode = device.getDeviceCodeString().toLowerCase();
        Log.d(TAG, "xxxbindDevice: " + deviceCode);
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            mViewModel.changeAndBindDevice(
                    mChangeDeviceId,
                    device.getName().toLowerCase(), device.getMac(),
                    device.getDeviceCodeString().toLowerCase(),
                    device.getBatchNum().toLowerCase(),
                    getBootTime()).observe(this, resource ->
                    resource.handler(new OnCallback<DeviceListResponBean>() {
                        @Override
                        public void onSuccess(DeviceListResponBean data) {
                            Log.d(TAG, "onSuccess(): data = " + data + ", data.bindDevices = " + data.getBindDevices());
                            mViewModel.syncDeviceInfo2DB(data);
                            dismissLoading();
                            onBindSuccess(data);
                            sendBindSuccessEvent(data.getBindDevices());
                            // After success, stored data for the lowercased device code is
                            // disabled before moving to the home screen.
                            CGMDataRepository.getInstance().disableDeviceData(deviceCode);

                            jumpToHomeAct();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            // Code 40003 also opens the bind-failed dialog. Its dismissal calls
                            // onBindFailure again through onDismiss, so the subclass sees two
                            // failures for that code.
                            if (code == 40003) {
                                showBindFailedDialog(message);
                            }
                            ToastUtils.showToast(message);
                            onBindFailure(message);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            onBindFailure(throwable.getMessage());
                        }

                        @Override
                        public void onFinally() {
                            super.onFinally();
                            dismissLoading();
                        }
                    }));
        } else {
            Log.d(TAG, "xxxbindDevice1234: " + deviceCode);
            dismissLoading();
            String message = getResources().getString(R.string.result_network_error);
            ToastUtils.showToast(message);
            onBindFailure(message);
        }
    }

    protected long getBootTime() {
        // Seconds, not milliseconds. For example, a current time of 5,000,000 ms gives 5,000 s,
        // and with mRunTime 600 the result is 4,400.
        return (NetWorkUtils.currentTimeMillis() / 1000) - mRunTime;
    }

    private void showBindFailedDialog(String message) {
        dialog = new CGMDialog();
        dialog.showDialog(
                getContext(),
                getResources().getText(R.string.dialog_hint_bind_fail_title).toString(),
                getResources().getText(R.string.dialog_hint_bind_fail_msg).toString()
        );
        dialog.setOnDismissListener(this);
        // The dialog is handed to the dialog manager, and this activity listens for its dismissal.
        getDialogManager().add(dialog);
    }

    public CGMDialog getDialog() {
        return dialog;
    }

    private void jumpToHomeAct() {
        // Opens the home screen on tab index 0, drops the "expire" cache entry, and closes this
        // screen.
        HomeAct.start(getContext(), new Intent().putExtra("type_frag", 0));
        ACache.get().remove("expire");
        finish();
    }

    public abstract void onBindSuccess(DeviceListResponBean data);

    public abstract void onBindFailure(String message);

    public abstract String getPlaceholder();


    @Override
    public void onEventMain(EventBusBean event) {
        super.onEventMain(event);
        if (event.getType() == EventBusBean.EVENT_TYPE_BLUETOOTH_SCAN) {
            // A scan event carrying no device is ignored. Otherwise the whole scanned list is
            // checked again, not just the event's device.
            CGMBleDevice device = event.getDevice();
            if (device == null)
                return;
            //此处检测是否为目标设备
            findDevice(getMatchingCode());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onBindFailure(getResources().getText(R.string.dialog_hint_bind_fail_msg).toString());
    }

    public void sendBindSuccessEvent(List<DeviceInfo> deviceList) {
        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_DEVICE_BIND_SUCCESS, deviceList));
    }

    public String getMatchingCode() {
        // Null is returned as an empty string, so the isEmpty checks in callers treat a cleared
        // code and an empty code alike.
        if (mMatchingCode == null)
            return "";
        Log.d("ConnectBaseAct", "getMatchingCode(): mMatchingCode = " + mMatchingCode);
        return mMatchingCode;
    }

    public void setMatchingCode(String matchingCode) {
        this.mMatchingCode = matchingCode;
    }
}
