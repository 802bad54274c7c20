/*
 * Wraps the fastble BleManager singleton for the app. It configures the library once, forwards
 * scan, connect and MTU events to the app's own callback interfaces, and tracks whether a scan is
 * running. Writes and notifications go through the first non-system GATT characteristic that has
 * the needed property, found by walking the device's service list. disconnect closes the GATT
 * handle directly, asks Android to drop its cached services, and then tells the library to
 * disconnect.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.lang.reflect.Method;
import java.util.List;

public class BluetoothManager {
    /**
     * A single library instance is shared by every BluetoothManager created, so settings applied
     * by init are global.
     */
    private static BleManager bleManager = BleManager.getInstance();
    private static BluetoothManager mBluetoothManager;
    /**
     * Set when the library reports that a scan started, and cleared when it finishes or when
     * cancelScan runs.
     */
    private boolean isScanning;
    private String TAG = BluetoothManager.class.getSimpleName();
    /**
     * Used as the library's split-write size, so longer writes go out in chunks of at most 51
     * bytes.
     */
    public static int MAX_PDU = 51;
    /**
     * The MTU requested in setMtu; the value the device accepts comes back through onMtuChanged.
     */
    public static int MTU = 220;


    public static BluetoothManager getInstance() {
        if (mBluetoothManager == null) {
            mBluetoothManager = new BluetoothManager();
        }
        return mBluetoothManager;
    }

    /**
     * The constructor is public, so each new instance runs init again on the same shared library
     * object.
     */
    public BluetoothManager() {
        init();
    }

    /**
     * Allows one automatic reconnect after 5000 ms, and gives connects and operations 30 s before
     * they fail.
     */
    public void init() {
        bleManager.enableLog(false)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(MAX_PDU)
                .setConnectOverTime(30000)
                .setOperateTimeout(30000);
    }

    public void destory() {
        bleManager.destroy();
    }

    /**
     * Scans for 10 s with no device filter, then the library reports onScanFinished with the
     * results.
     */
    public void scan(OnCGMBluetoothScanCallback callback) {
        int timeOut = 10 * 1000;
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(timeOut)              // 扫描超时时间
                .build();
        scan(scanRuleConfig, callback);
    }

    public void scan(BleScanRuleConfig scanRuleConfig, OnCGMBluetoothScanCallback callback) {
        // A null config keeps whatever scan rule the library already holds.
        if (scanRuleConfig != null) bleManager.initScanRule(scanRuleConfig);
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                isScanning = true;
                callback.onScanStarted(success);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                callback.onScanning(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                isScanning = false;
                callback.onScanFinished(scanResultList);
            }
        });
    }

    public void cancelScan() {
        // The flag check skips the library call when no scan started through this class is
        // running.
        if (isScanning) {
            bleManager.cancelScan();
            isScanning = false;
        }
    }

    public void connect(BleDevice bleDevice, OnCGMBluetoothConnectCallback callback) {
        bleManager.connect(bleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                // Passes on the device that was asked for; the later callbacks pass the device
                // object the library supplies.
                callback.onStartConnect(bleDevice);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                callback.onConnectFail(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                callback.onConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                callback.onDisConnected(isActiveDisConnected, device, gatt, status);
            }
        });
    }

    /**
     * The 100 ms pause lets the disconnect go out before close; an interrupt keeps the thread's
     * flag set and close still runs. Any exception is only logged, and the library disconnect
     * still runs.
     */
    public void disconnect(CGMBleDevice bleDevice) {
        BluetoothGatt bluetoothGatt = bleManager.getBluetoothGatt(bleDevice);
        if (bluetoothGatt != null) {
            try{
                bluetoothGatt.disconnect();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                bluetoothGatt.close();
                refreshDeviceCache(bluetoothGatt);
                Log.d(TAG, "已关闭当前BluetoothGatt连接");
            } catch (Exception e) {
                Log.e(TAG, "关闭BluetoothGatt时出错: " + e.getMessage());
            }
        }
        bleManager.disconnect(bleDevice);
    }

    /**
     * Calls the hidden BluetoothGatt.refresh through reflection so Android drops its cached
     * services for the device. It returns false for a null handle, a missing method or any
     * failure, and otherwise returns the method's own result.
     */
    public boolean refreshDeviceCache(BluetoothGatt gatt) {
        if (gatt == null) {
            Log.w(TAG, "BluetoothGatt 为空，无法刷新缓存");
            return false;
        }

        try {
            Method method = BluetoothGatt.class.getMethod("refresh");
            method.setAccessible(true);
            boolean result = (boolean) method.invoke(gatt);
            method.setAccessible(false); // 恢复访问权限

            Log.d(TAG, "刷新设备缓存结果: " + result);
            return result;
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "设备不支持 refresh() 方法（Android 版本过低）");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "刷新设备缓存失败", e);
            return false;
        }
    }

    public void disconnectAll() {
        bleManager.disconnectAllDevice();
    }

    public void setMtu(BleDevice bleDevice, OnCGMBluetoothMTUCallback callback) {
        bleManager.setMtu(bleDevice, MTU, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                callback.onSetMTUFailure(exception);
            }

            @Override
            public void onMtuChanged(int mtu) {
                callback.onMtuChanged(mtu);
            }
        });
    }

    /**
     * Targets the characteristic chosen by getWriteService, so a device with several writable
     * characteristics is always written on the first one found.
     */
    public void write(CGMBleDevice bleDevice, byte[] msg, BleWriteCallback writeCallback) {
        CGMServiceManager serviceManager = getWriteService(bleDevice);
        bleManager.write(bleDevice, serviceManager.getServiceUuid(), serviceManager.getCharacteristicUuid(), msg,
                writeCallback);
    }

    public void notify(CGMBleDevice bleDevice, BleNotifyCallback notifyCallback) {
        CGMServiceManager serviceManager = getNotifyService(bleDevice);
        bleManager.notify(bleDevice, serviceManager.getServiceUuid(), serviceManager.getCharacteristicUuid(), notifyCallback);
    }

    /**
     * Walks services in the order gatt.getServices returns them, skips the GAP and GATT system
     * services, and picks the first characteristic with PROPERTY_WRITE or
     * PROPERTY_WRITE_NO_RESPONSE. With no GATT handle or no match, it returns a CGMServiceManager
     * built with the no-argument constructor.
     */
    public CGMServiceManager getWriteService(CGMBleDevice bleDevice) {
        BluetoothGatt bluetoothGatt = bleManager.getBluetoothGatt(bleDevice);
        CGMServiceManager serviceManager = new CGMServiceManager();
        if (bluetoothGatt != null) {
            for (BluetoothGattService service : bluetoothGatt.getServices()) {
                if (isSystemService(service)) continue;

                boolean write = false;
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int charaProp = characteristic.getProperties();
                    write = (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                            || (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;
                    if (write) {
                        serviceManager = new CGMServiceManager(service, characteristic);
                        return serviceManager;
                    }
                }
            }
        }
        return serviceManager;
    }

    /**
     * Same search as getWriteService, but only PROPERTY_NOTIFY counts, so a characteristic that
     * only has indicate is never chosen.
     */
    public CGMServiceManager getNotifyService(CGMBleDevice bleDevice) {
        BluetoothGatt bluetoothGatt = bleManager.getBluetoothGatt(bleDevice);
        CGMServiceManager serviceManager = new CGMServiceManager();
        if (bluetoothGatt != null) {
            for (BluetoothGattService service : bluetoothGatt.getServices()) {
                if (isSystemService(service)) continue;

                boolean notify = false;
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int charaProp = characteristic.getProperties();
                    notify = (charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
                    if (notify) {
                        serviceManager = new CGMServiceManager(service, characteristic);
                        return serviceManager;
                    }
                }
            }
        }
        return serviceManager;
    }

    private boolean isSystemService(BluetoothGattService service) {
        // The prefixes are the standard 16-bit UUIDs 0x1800 (Generic Access) and 0x1801 (Generic
        // Attribute).
        return service.getUuid().toString().startsWith("00001800") || service.getUuid().toString().startsWith("00001801");
    }

    private boolean isCGMService(BluetoothGattService service) {
        // 0x181F is the standard Continuous Glucose Monitoring service UUID.
        if (service.getUuid().toString().startsWith("0000181f")) return true;
        return false;
    }

    public BluetoothGatt getBleGatt(CGMBleDevice bleDevice) {
        return bleDevice == null ? null : bleManager.getBluetoothGatt(bleDevice);
    }

    public boolean isConnected(CGMBleDevice bleDevice) {
        return bleDevice == null ? false : bleManager.isConnected(bleDevice);
    }

    public boolean isScanning() {
        return isScanning;
    }

    public boolean isSupportBlue() {
        return bleManager.isSupportBle();
    }

    public boolean isBlueEnable() {
        return bleManager.isBlueEnable();
    }

    public void enableBle() {
        bleManager.enableBluetooth();
    }

}
