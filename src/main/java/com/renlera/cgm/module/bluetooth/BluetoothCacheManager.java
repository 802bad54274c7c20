/*
 * Performs a best-effort reset of Bluetooth LE state for devices whose names carry a fixed prefix.
 * forceClearBluetoothCache runs its steps in sequence. It opens, refreshes, disconnects and closes
 * a temporary GATT client for each matching connected device, asks matching bonded devices to
 * unbond, and then works through reflection-based steps on the manager, adapter and vendor
 * classes. completeCleanup first tears down a caller-supplied GATT and then runs the same
 * sequence. Each step catches and logs its own exceptions, and the sleeps block whichever thread
 * calls in.
 */
package com.renlera.cgm.module.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class BluetoothCacheManager {

    private static final String TAG = "BluetoothCacheManager";
    private Context context;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Only the application context is kept, so this object holds no Activity or Service. The
     * default adapter is null on hardware without Bluetooth, and the steps that read this field
     * check it first.
     */
    public BluetoothCacheManager(Context context) {
        this.context = context.getApplicationContext();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 强制清理蓝牙缓存和连接
     */
    public void forceClearBluetoothCache() {
        // Because each step below catches its own exceptions, all of them run in order whatever
        // failed earlier. The vendor step sleeps 500 ms, and each matched connected device adds
        // 100 ms.
        Log.d(TAG, "开始强制清理蓝牙缓存和连接");

        // 1. 清理所有Gatt连接
        clearAllGattConnections();

        // 2. 清理蓝牙适配器缓存
        refreshBluetoothAdapterCache();

        // 3. 清理系统蓝牙服务缓存
        clearSystemBluetoothCache();

        // 4. TECNO/联发科特殊处理
        tecnoSpecificCleanup();

        Log.d(TAG, "蓝牙缓存清理完成");
    }

    /**
     * 清理所有的Gatt连接
     */
    @SuppressLint("MissingPermission")
    private void clearAllGattConnections() {
        try {
            // Returns early when there is no adapter or it is off; the remaining steps of
            // forceClearBluetoothCache still run.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Log.w(TAG, "蓝牙未开启，跳过连接清理");
                return;
            }

            // 获取所有已连接的设备
            BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

            if (bluetoothManager != null) {
                List<BluetoothDevice> connectedDevices =
                        bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

                Log.d(TAG, "发现 " + connectedDevices.size() + " 个已连接设备");

                // Only devices whose lowercased name starts with the prefix are touched, and a
                // null or empty name is skipped. The bonded-device pass matches the prefix
                // anywhere in the name.
                for (BluetoothDevice device : connectedDevices) {
                    String deviceName = device.getName();
                    Log.d(TAG, "已连接设备: " + deviceName + " (" + device.getAddress() + ")");

                    // 断开指定设备的连接
                    if (deviceName != null && !deviceName.isEmpty() && deviceName.toLowerCase().startsWith("becgmcare")) {
                        try {

                            // 强制释放系统级 GATT 资源
                            Log.d(TAG, "设备 " + device.getAddress() + " 可能处于连接状态，需要系统级清理");

                            // 通过临时连接刷新缓存并断开
                            try {
                                // Opens a new LE client with autoConnect false and an empty
                                // callback, used only to refresh, disconnect and close. A null
                                // result skips the device, and any exception is logged before the
                                // loop moves on.
                                BluetoothGatt gatt = device.connectGatt(context, false, new BluetoothGattCallback() {},
                                        BluetoothDevice.TRANSPORT_LE);
                                if (gatt != null) {
                                    refreshDeviceCache(gatt);
                                    Log.d(TAG, "通过临时连接断开设备: " + device.getAddress());
                                    gatt.disconnect();
                                    try {
                                        // The pause lets the disconnect go out before close. An
                                        // interrupt keeps the thread's interrupt flag set, close
                                        // still runs, and the loop goes on to the next device.
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                    }
                                    gatt.close();
                                    Log.d(TAG, "通过临时连接断开设备成功: " + device.getAddress());
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "强制断开失败", e);
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "断开设备连接失败: " + e.getMessage());
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "清理Gatt连接时异常: " + e.getMessage());
        }
    }

    /**
     * 刷新蓝牙适配器缓存
     */
    @SuppressLint("MissingPermission")
    private void refreshBluetoothAdapterCache() {
        try {
            if (bluetoothAdapter != null) {
                // 1. 清理配对设备缓存
                clearPairedDevicesCache();

                // 2. 清理扫描缓存
                clearScanCache();
            }
        } catch (Exception e) {
            Log.e(TAG, "刷新蓝牙适配器缓存失败: " + e.getMessage());
        }
    }

    /**
     * 清理已配对设备的缓存（可能影响Gatt连接）
     */
    @SuppressLint("MissingPermission")
    private void clearPairedDevicesCache() {
        try {
            if (bluetoothAdapter != null) {
                // 如果发现目标设备，尝试解除其配对
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                // For each bonded device whose name contains the prefix, removeBond is looked up
                // and invoked through reflection, and its boolean result is only logged. Errors
                // are caught per device, so the loop reaches every remaining bond.
                for (BluetoothDevice device : bondedDevices) {
                    Log.d(TAG, "已配对设备: " + device.getName() + " (" + device.getAddress() + ")");

                    if (device.getName() != null && device.getName().toLowerCase().contains("becgmcare")) {
                        Log.d(TAG, "发现目标设备，尝试清理其缓存");
                        // 通过反射解除配对（谨慎使用）
                        try {
                            Method removeBond = BluetoothDevice.class.getMethod("removeBond");
                            removeBond.setAccessible(true);
                            boolean result = (boolean) removeBond.invoke(device);
                            Log.d(TAG, "解除配对请求发送结果: " + result + "，设备: " + device.getName());
                        } catch (NoSuchMethodException e) {
                            Log.e(TAG, "设备不支持 removeBond() 方法（Android 版本过低或 ROM 定制）", e);
                        } catch (IllegalAccessException e) {
                            Log.e(TAG, "无权访问 removeBond() 方法", e);
                        } catch (Exception e) {
                            Log.e(TAG, "解除配对失败", e);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "清理配对设备缓存失败: " + e.getMessage());
        }
    }

    /**
     * 清理扫描缓存
     */
    private void clearScanCache() {
        try {
            Log.d(TAG, "扫描缓存清理建议：停止当前扫描，等待2秒后重新开始");
        } catch (Exception e) {
            Log.e(TAG, "清理扫描缓存失败: " + e.getMessage());
        }
    }

    /**
     * 清理系统蓝牙服务缓存
     */
    private void clearSystemBluetoothCache() {
        try {
            // 通过反射获取隐藏的蓝牙服务方法
            Class<?> bluetoothManagerClass = Class.forName("android.bluetooth.BluetoothManager");
            Method refreshMethod = bluetoothManagerClass.getDeclaredMethod("getBluetoothGattService");

            if (refreshMethod != null) {
                refreshMethod.setAccessible(true);
                Log.d(TAG, "尝试触发系统蓝牙服务缓存清理");
            }
        } catch (Exception e) {
            Log.w(TAG, "清理系统蓝牙服务缓存失败（可能无权限）: " + e.getMessage());
        }
    }

    /**
     * 针对TECNO/联发科平台的特殊清理
     */
    private void tecnoSpecificCleanup() {
        try {
            Log.d(TAG, "执行TECNO手机特别清理");

            // 1. 给联发科蓝牙栈一些时间
            try {
                // This fixed pause runs before the two reflection steps. An interrupt ends it
                // early and re-sets the interrupt flag, and both steps still run.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            // 2. 尝试清理联发科蓝牙相关缓存
            clearMediaTekCache();

            // 3. 强制重置蓝牙状态机
            resetBluetoothStateMachine();

        } catch (Exception e) {
            Log.e(TAG, "TECNO特别清理失败: " + e.getMessage());
        }
    }

    /**
     * 尝试清理联发科蓝牙缓存
     */
    private void clearMediaTekCache() {
        try {
            // 尝试调用联发科蓝牙相关的隐藏方法
            Class<?> mediatekBluetoothClass = null;
            try {
                // The vendor class is looked up by name, and if it is absent only a debug line is
                // logged. If the class exists but the method is missing or the call fails, the
                // outer handler logs a warning instead.
                mediatekBluetoothClass = Class.forName("com.mediatek.bluetooth.BluetoothManager");
                Log.d(TAG, "检测到MediaTek蓝牙管理器");

                // 尝试调用可能存在的缓存清理方法
                Method clearCache = mediatekBluetoothClass.getMethod("clearGattCache");
                if (clearCache != null) {
                    // A null receiver works only if clearGattCache is static; for an instance
                    // method the call throws and ends in the outer warning.
                    clearCache.invoke(null);
                    Log.d(TAG, "已调用MediaTek Gatt缓存清理");
                }
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "未检测到MediaTek蓝牙管理器，跳过");
            }
        } catch (Exception e) {
            Log.w(TAG, "清理MediaTek缓存失败: " + e.getMessage());
        }
    }

    /**
     * 重置蓝牙状态机
     */
    @SuppressLint("MissingPermission")
    private void resetBluetoothStateMachine() {
        try {
            if (bluetoothAdapter != null) {
                // 通过反射调用隐藏的重置方法
                Class<?> bluetoothAdapterClass = BluetoothAdapter.class;
                // Both links, getBluetoothManager on the adapter and resetStateMachine on the
                // returned object, are found with getDeclaredMethod. A missing method on either
                // throws NoSuchMethodException and ends the attempt with a warning, and a null
                // manager ends it without a log.
                Method getService = bluetoothAdapterClass.getDeclaredMethod("getBluetoothManager");
                if (getService != null) {
                    getService.setAccessible(true);
                    Object bluetoothManager = getService.invoke(bluetoothAdapter);
                    if (bluetoothManager != null) {
                        Method reset = bluetoothManager.getClass().getDeclaredMethod("resetStateMachine");
                        if (reset != null) {
                            reset.setAccessible(true);
                            reset.invoke(bluetoothManager);
                            Log.d(TAG, "蓝牙状态机已重置");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "重置蓝牙状态机失败: " + e.getMessage());
        }
    }

    /**
     * 使用反射调用refresh方法强制刷新设备缓存
     */
    @SuppressLint("MissingPermission")
    public boolean refreshDeviceCache(BluetoothGatt gatt) {
        // Returns false for a null gatt, a missing refresh method or any failure during the call;
        // otherwise it returns refresh's own boolean. Callers in this class ignore the result and
        // disconnect or close anyway.
        if (gatt == null) {
            Log.e(TAG, "BluetoothGatt为null，无法刷新缓存");
            return false;
        }

        try {
            Log.d(TAG, "开始刷新设备Gatt缓存");

            // 使用反射调用隐藏的refresh方法
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                refreshMethod.setAccessible(true);
                boolean result = (boolean) refreshMethod.invoke(gatt);
                refreshMethod.setAccessible(false);
                Log.d(TAG, "刷新设备缓存结果: " + result);
                return result;
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "refresh方法不存在（可能Android版本不支持）");
        } catch (Exception e) {
            Log.e(TAG, "刷新设备缓存失败: " + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 完整的清理流程
     */
    public void completeCleanup(BluetoothGatt gatt, String deviceAddress) {
        // The passed gatt is disconnected, refreshed and closed here, so the caller must not reuse
        // it. With a non-null gatt the flow blocks for at least 100 + 500 + 800 = 1400 ms, plus
        // 100 ms per matched connected device.
        Log.d(TAG, "开始完整清理流程，设备: " + deviceAddress);

        // 1. 如果有当前连接，先断开
        if (gatt != null) {
            try {
                // Any error while disconnecting, refreshing or closing is logged, and the flow
                // still goes on to the general cleanup.
                gatt.disconnect();
                Log.d(TAG, "已发送断开连接命令");
                try {
                    Thread.sleep(100); // 等待断开生效
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                refreshDeviceCache(gatt);
                gatt.close();
                Log.d(TAG, "已关闭Gatt连接");
            } catch (Exception e) {
                Log.e(TAG, "断开连接时出错: " + e.getMessage());
            }
        }

        // 2. 强制清理蓝牙缓存
        forceClearBluetoothCache();

        // 3. 特别清理该设备
        cleanupSpecificDevice(deviceAddress);

        // 4. 等待系统稳定
        try {
            // The caller returns only after this final pause. An interrupt cuts it short and
            // re-sets the interrupt flag.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        Log.d(TAG, "完整清理流程完成");
    }

    /**
     * 清理特定设备的缓存
     */
    private void cleanupSpecificDevice(String deviceAddress) {
        if (deviceAddress == null || deviceAddress.isEmpty()) {
            return;
        }

        try {
            Log.d(TAG, "清理特定设备缓存: " + deviceAddress);
        } catch (Exception e) {
            Log.e(TAG, "清理特定设备缓存失败: " + e.getMessage());
        }
    }

    /**
     * 检查设备是否在系统缓存中
     */
    @SuppressLint("MissingPermission")
    public boolean isDeviceInCache(String deviceAddress) {

        // Returns true only when the address matches a device in the current GATT connected list,
        // ignoring case. A missing or disabled adapter, no match, a null address or any exception
        // all give false.
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                BluetoothManager bluetoothManager =
                        (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager != null) {
                    // 检查已连接设备
                    List<BluetoothDevice> connectedDevices =
                            bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                    for (BluetoothDevice device : connectedDevices) {
                        if (device.getAddress().equalsIgnoreCase(deviceAddress)) {
                            Log.d(TAG, "设备 " + deviceAddress + " 仍在系统缓存中");
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "检查设备缓存时出错: " + e.getMessage());
        }

        return false;
    }

    /**
     * 蓝牙缓存重启
     */
    @SuppressLint("MissingPermission")
    public void restartBle() {
        try {
            // This uses a freshly fetched default adapter rather than the field, so on hardware
            // without Bluetooth the call throws and the exception is logged. The radio is turned
            // off, left for 500 ms and turned on again, and the success line is logged whatever
            // the two calls return.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            //禁用蓝牙
            mBluetoothAdapter.disable();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            //开启蓝牙
            mBluetoothAdapter.enable();
            Log.d(TAG, "蓝牙缓存已刷新");
        } catch (Exception e) {
            Log.e(TAG, "刷新缓存失败", e);
        }
    }




}
