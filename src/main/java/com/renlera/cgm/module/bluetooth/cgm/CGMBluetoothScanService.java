/*
 * Bound Android service that runs BLE scans through the BluetoothManager instance, filtered to
 * SCGM and BECGM names, and registers itself as the scan callback. Each named device seen is
 * wrapped in a CGMBleDevice, handed to the optional ScanCallback and posted on EventBus. The end
 * of a scan posts a finish event. The service registers with EventBus in onCreate, and in
 * onDestroy it unregisters and cancels any scan.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CGMBluetoothScanService extends Service implements  OnCGMBluetoothScanCallback {
    private static final String TAG = "---" + CGMBluetoothScanService.class.getSimpleName();

    /**
     * Name filter handed to the scan rule with the fuzzy-match flag set true, so only devices
     * whose names match these are reported.
     */
    private static final String[] BLE_DEVICE_NAMES = {"SCGM", "BECGM"};

    /**
     * Timeout passed by scanOnce; BLE_SCAN_ALWAYS is the value passed by scanAlways.
     */
    public static final long BLE_SCAN_ONCE = 10000;
    public static final long BLE_SCAN_ALWAYS = -1;

    /**
     * Taken from BluetoothManager.getInstance(), which CGMBluetoothScanner also calls, so the
     * scan() guard of each consults that same manager.
     */
    private static BluetoothManager bluetoothManager = BluetoothManager.getInstance();

    @Override
    public IBinder onBind(Intent intent) {
        return new CGMBluetoothManagerBinder();
    }

    /**
     * Returned from onBind so a bound client can call getService() and then use the scan methods
     * and setScanCallback directly.
     */
    public class CGMBluetoothManagerBinder extends Binder {
        public CGMBluetoothScanService getService() {
            return CGMBluetoothScanService.this;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        cancelScan();
    }

    private BleScanRuleConfig getScanRuleConfig(long timeout) {
        return new BleScanRuleConfig.Builder()
                .setScanTimeOut(timeout)
                .setDeviceName(true, BLE_DEVICE_NAMES)
                .build();
    }

    public void scanOnce() {
        scan(getScanRuleConfig(BLE_SCAN_ONCE));
    }

    public void scanAlways() {
        scan(getScanRuleConfig(BLE_SCAN_ALWAYS));
    }

    private void scan(BleScanRuleConfig config) {
        // Does nothing when Bluetooth is off or the manager reports a scan running, so in that
        // case this service is not made the scan callback.
        if(bluetoothManager.isBlueEnable() && !bluetoothManager.isScanning()) {
            Log.d(TAG, "scan");
            bluetoothManager.scan(config, this);
        }
    }

    public void cancelScan() {
        Log.d(TAG, "cancelScan");
        bluetoothManager.cancelScan();
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        Log.d(TAG, "onScanFinished(): ");
        sendEvent(new EventBusBean(EventBusBean.EVENT_TYPE_BLUETOOTH_SCAN_FINISH));
    }

    @Override
    public void onScanStarted(boolean success) {
        Log.d(TAG, "onScanStarted(): success = " + success);
    }

    @Override
    public void onScanning(BleDevice bleDevice) {

        // Unnamed advertisers are dropped before being wrapped, so neither the callback nor the
        // event bus sees them.
        if(bleDevice.getName() == null) {
            return;
        }

        CGMBleDevice device = new CGMBleDevice(bleDevice);
        Log.d(TAG, "onScanning: " + device.getName() + "  " + device.getMac() + "  " + device.getDeviceCodeString());
        if(mScanCallback != null) {
            mScanCallback.onScanning(device);
        }

        sendEvent(new EventBusBean(EventBusBean.EVENT_TYPE_BLUETOOTH_SCAN, device));
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void sendEvent(EventBusBean event) {
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onEventMain(EventBusBean event) {
        switch (event.getType()) {
            default:
                break;
        }
    }


    private ScanCallback mScanCallback;

    public void setScanCallback(ScanCallback scanCallback) {
        mScanCallback = scanCallback;
    }

    public interface ScanCallback {
        void onScanning(CGMBleDevice device);
    }
}
