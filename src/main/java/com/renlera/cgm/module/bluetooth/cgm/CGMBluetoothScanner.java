/*
 * Singleton that looks for specific devices by code over an open-ended BLE scan filtered to the
 * SCGM and BECGM names. Callers add wanted codes with scanDevice or syncScanDevice. A code already
 * in the cache of seen devices is reported at once; otherwise it is kept, and a scan starts if
 * none is running. Each named result reaching onScanning is cached and posted on EventBus. When it
 * is legal and matches a wanted code ignoring case, every ScanCallback gets onFindDevice and the
 * code is removed. The scan is cancelled once no wanted codes remain.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.text.TextUtils;
import android.util.Log;

import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.utils.StringUtils;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙扫描器
 */
public class CGMBluetoothScanner implements OnCGMBluetoothScanCallback {
    private static final String TAG = "---" + CGMBluetoothScanner.class.getSimpleName();

    private static final String[] BLE_DEVICE_NAMES = {"SCGM", "BECGM"};

    public static final long BLE_SCAN_ONCE = 10000;
    public static final long BLE_SCAN_ALWAYS = -1;

    public static final String NOVO_PREFIX = "DN-";
    public static final String BIOE_PREFIX = "BECGM";
    public static final String BIOE_PERFIX1 = "BECGMCARE";
    public static final String SCGM_PREFIX = "SCGM";

    private static BluetoothManager bluetoothManager = BluetoothManager.getInstance();

    private static CGMBluetoothScanner SCANNER = null;

    /**
     * Created on the first call; every caller then shares one list of wanted codes, one cache and
     * one set of callbacks.
     */
    public static CGMBluetoothScanner getInstance() {
        if(SCANNER == null) {
            SCANNER = new CGMBluetoothScanner();
        }

        return SCANNER;
    }

    /**
     * Codes still being looked for; a scan is requested while this is non-empty and cancelled when
     * it becomes empty.
     */
    private List<String> mNeedScanDeviceList = new ArrayList<>();
    /**
     * Named devices seen so far, one entry per exact device code; lookups here let scanDevice
     * answer without scanning.
     */
    private List<CGMBleDevice> mScannedDeviceList = new ArrayList<>();
    private List<ScanCallback> mScanCallbackList = new ArrayList<>();

    public synchronized void scanDevice(String needScanDevice) {
        scanDevice(Arrays.asList(needScanDevice));
    }

    public synchronized void scanDevice(List<String> needScanDeviceList) {
        for(String deviceCode : needScanDeviceList) {
            // A code already in the cache is reported at once through onFindDevice, which also
            // removes it from the wanted list.
            CGMBleDevice forLocallyDevice = getDeviceForLocally(deviceCode);
            if(forLocallyDevice != null) {
                onFindDevice(forLocallyDevice);
            } else {
                // Empty codes are ignored, and duplicates are checked with case-sensitive
                // contains, while removal later matches ignoring case.
                if(!TextUtils.isEmpty(deviceCode) && !mNeedScanDeviceList.contains(deviceCode)) {
                    mNeedScanDeviceList.add(deviceCode);
                }
            }
        }
        // Starts the open-ended scan only when something is still wanted; for example, if every
        // code was cached, nothing is scanned.
        if(!mNeedScanDeviceList.isEmpty() && !bluetoothManager.isScanning()) {
            scanAlways();
        }
    }

    public synchronized void removeScanDevice(String deviceCode) {
        if(StringUtils.isEmpty(deviceCode)) return;
        // Only the first case-insensitive match is removed, so removing "ab12" drops a stored
        // "AB12".
        for (int index = 0; index < mNeedScanDeviceList.size(); index++) {
            String scanDeviceCode = mNeedScanDeviceList.get(index);
            if(deviceCode.equalsIgnoreCase(scanDeviceCode)) {
                mNeedScanDeviceList.remove(index);
                break;
            }
        }
        Log.d(TAG, "removeScanDevice(): mNeedScanDeviceList.size = " + mNeedScanDeviceList.size() + ", mNeedScanDeviceList = " + mNeedScanDeviceList);

        // Cancels the scan whenever the list ends up empty, even if deviceCode was not in it.
        if(mNeedScanDeviceList.isEmpty()) {
            cancelScan();
        }
    }

    public synchronized void syncScanDevice(List<String> scanDeviceList) {
        // First adds every code in scanDeviceList, then drops wanted codes not exactly equal to
        // one of them; for example, wanted [A, B] synced with [B, C] becomes [A, B, C] and then
        // [B, C], when C is not cached.
        scanDevice(scanDeviceList);

        // Iterate over a copy, removeScanDevice() modifies mNeedScanDeviceList
        outside:
        for (String deviceCode : new ArrayList<>(mNeedScanDeviceList)) {
            for (String tempCode : scanDeviceList) {
                if (deviceCode.equals(tempCode)) continue outside;
            }
            removeScanDevice(deviceCode);
        }
    }

    /**
     * Returns the live cache list, not a copy, so later scans and destroy() change what the caller
     * holds.
     */
    public List<CGMBleDevice> getScannedDevices() {
        return mScannedDeviceList;
    }

    /**
     * Case-insensitive lookup in the cache; deviceCode must be non-null because equalsIgnoreCase
     * is called on it.
     */
    public CGMBleDevice getBleDevice(String deviceCode) {
        for (CGMBleDevice bleDevice : mScannedDeviceList) {
            if(deviceCode.equalsIgnoreCase(bleDevice.getDeviceCodeString())) {
                return bleDevice;
            }
        }

        return null;
    }

    public List<String> getNeedScanDeviceList() {
        return mNeedScanDeviceList;
    }

    /**
     * Stops scanning and clears both lists; registered callbacks stay in mScanCallbackList.
     */
    public void destroy() {
        cancelScan();
        mNeedScanDeviceList.clear();
        mScannedDeviceList.clear();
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

        if(bleDevice == null || bleDevice.getName() == null) {
            return;
        }

        CGMBleDevice device = new CGMBleDevice(bleDevice);
        Log.d(TAG, "onScanning: " + device.getName() + "  " + device.getMac() + "  " + device.getDeviceCodeString());

        // Caches every named device, wanted or not, so a later scanDevice call for it resolves
        // without scanning.
        if(!isScanned(device)) {
            mScannedDeviceList.add(device);
        }
        boolean isFind = isFindDevice(device);
        Log.d(TAG, "onScanning(): isFind = " + isFind);
        if(isFind) {
            onFindDevice(device);
        }

        // Posted for every named device, found or not, after any find callbacks have run.
        sendEvent(new EventBusBean(EventBusBean.EVENT_TYPE_BLUETOOTH_SCAN, device));
    }

    private void sendEvent(EventBusBean event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Notifies each non-null callback, then removes the code from the wanted list; removing the
     * last one cancels the scan.
     */
    private void onFindDevice(CGMBleDevice device) {
        for (ScanCallback scanCallback : mScanCallbackList) {
            if(scanCallback != null) {
                scanCallback.onFindDevice(device);
            }
        }

        removeScanDevice(device.getDeviceCodeString());
    }

    private CGMBleDevice getDeviceForLocally(String deviceCode) {
        if(deviceCode == null) return null;
        for(CGMBleDevice device : mScannedDeviceList) {
            if(device == null) continue;
            String scannedDeviceCode = device.getDeviceCodeString();
            if(scannedDeviceCode != null && scannedDeviceCode.equalsIgnoreCase(deviceCode)) {
                return device;
            }
        }
        return null;
    }

    private boolean isScanned(CGMBleDevice device) {
        if(device == null) return false;
        String deviceCode = device.getDeviceCodeString();
        if (deviceCode == null) return false;
        for(CGMBleDevice scannedDevice : mScannedDeviceList) {
            if(scannedDevice == null) continue;
            String scannedDeviceCode = scannedDevice.getDeviceCodeString();
            if(scannedDeviceCode == null) {
                continue;
            } else if(scannedDeviceCode.equals(deviceCode)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFindDevice(CGMBleDevice device) {
        Log.d(TAG, "isFindDevice(): mNeedScanDeviceList = " + mNeedScanDeviceList);
        if(device == null) {
            return false;
        }

        Log.d(TAG, "isFindDevice(): !device.isLegal = " + !device.isLegal());
        if (!device.isLegal()) {
            return false;
        }

        final String findDeviceCode = device.getDeviceCodeString();
        if (findDeviceCode == null || findDeviceCode.isEmpty()) {
            return false;
        }

        // Both sides are upper-cased so the match ignores case, as getDeviceForLocally does with
        // equalsIgnoreCase.
        final String findCodeUpperCase = findDeviceCode.toUpperCase();
        for (String needScanCode : mNeedScanDeviceList) {
            if(needScanCode == null) continue;
            if(findCodeUpperCase.equals(needScanCode.toUpperCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 添加扫描回调
     */
    public void addScanCallback(ScanCallback scanCallback) {
        // Duplicates and null are accepted; onFindDevice skips null entries.
        mScanCallbackList.add(scanCallback);
    }

    public void removeScanCallback(ScanCallback scanCallback) {
        if(scanCallback != null) {
            mScanCallbackList.remove(scanCallback);
        }
    }


    public interface ScanCallback {
        /**
         * 发现设备
         */
        void onFindDevice(CGMBleDevice device);
    }
}
