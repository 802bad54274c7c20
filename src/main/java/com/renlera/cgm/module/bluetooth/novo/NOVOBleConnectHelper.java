/*
 * Indexes a connected device's GATT services and characteristics under NOVOEnum keys. The
 * constructor gets the BluetoothGatt from BleManager and reads its service list once. It maps five
 * known 16-bit service IDs, and for each recognised service it maps the characteristic IDs it
 * knows. The maps are filled only here and are never refreshed, so the helper must be built after
 * service discovery has filled the gatt's list. The getters are plain lookups that return null for
 * anything not found.
 */
package com.renlera.cgm.module.bluetooth.novo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 连接成功后, 将设备的服务和特征按UUID分类保存
 */
public class NOVOBleConnectHelper {

    private static final String TAG = "---" + NOVOBleConnectHelper.class.getSimpleName();
    /**
     * The capacities are sizing hints only, since the maps grow as needed.
     */
    private Map<NOVOEnum, BluetoothGattService> mServiceMap = new HashMap<>(6);
    private Map<NOVOEnum, BluetoothGattCharacteristic> mCharacteristicMap = new HashMap<>(20);

    public NOVOBleConnectHelper(BleDevice bleDevice) {
        // The gatt is used directly, so the device must already be connected through BleManager.
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        List<BluetoothGattService> serviceList = gatt.getServices();
        for (int i = 0; i < serviceList.size(); i++) {
            BluetoothGattService bluetoothGattService = serviceList.get(i);
            // Only the four-character short ID is matched. It is upper-cased so that IDs
            // containing hex letters, such as 180A and 181F, match the case labels.
            String serviceUUID = getSimpleUUIDUpper(bluetoothGattService.getUuid());
            switch (serviceUUID) {
                case "1800":
                    mServiceMap.put(NOVOEnum.SERVICE_GENERIC_ACCESS, bluetoothGattService);
                    break;
                case "1801":
                    mServiceMap.put(NOVOEnum.SERVICE_GENERIC_ATTRIBUTE, bluetoothGattService);
                    break;
                case "180A":
                    mServiceMap.put(NOVOEnum.SERVICE_DEVICE_INFORMATION, bluetoothGattService);
                    break;
                case "180F":
                    mServiceMap.put(NOVOEnum.SERVICE_BATTERY_SERVICE, bluetoothGattService);
                    break;
                case "181F":
                    mServiceMap.put(NOVOEnum.SERVICE_CONTINUOUS_GLUCOSE_MONITORING, bluetoothGattService);
                    break;
                default:
                    // 未知服务的特征不处理
                    continue;
            }

            List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
            // A characteristic is matched by ID alone, whichever recognised service holds it. If
            // two services expose the same ID, the later one's put replaces the earlier entry.
            for (int index = 0; index < characteristics.size(); index++) {
                BluetoothGattCharacteristic characteristic = characteristics.get(index);
                String characteristicUUID = getSimpleUUIDUpper(characteristic.getUuid());
                switch (characteristicUUID) {
                    // 基本信息服务
                    case "2A05":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_SERVICE_CHANGED, characteristic);
                        break;
                    case "2B2A":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_DATABASE_HASH, characteristic);
                        break;
                    case "2B29":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_CLIENT_SUPPORTED_FEATURES, characteristic);
                        break;

                    // 通用访问服务
                    case "2A00":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_DEVICE_NAME, characteristic);
                        break;
                    case "2A01":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_APPEARANCE, characteristic);
                        break;

                    // 设备信息服务
                    case "2A24":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_MODEL_NAME, characteristic);
                        break;
                    case "2A25":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_SERIAL_NUMBER, characteristic);
                        break;
                    case "2A26":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_FIRMWARE_REVISION, characteristic);
                        break;
                    case "2A27":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_HARDWARE_REVISION, characteristic);
                        break;
                    case "2A28":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_SOFTWARE_REVISION, characteristic);
                        break;
                    case "2A29":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_MANUFACTURER_NAME, characteristic);
                        break;

                    // 连续血糖检测服务
                    case "2AA7":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_CGM_MEASUREMENT, characteristic);
                        break;
                    case "2AA8":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_CGM_FEATURE, characteristic);
                        break;
                    case "2AA9":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_CGM_STATUS, characteristic);
                        break;
                    case "2A52":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_RECORD_ACCESS_CONTROL_POINT, characteristic);
                        break;
                    case "2AAA":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_CGM_SESSION_START_TIME, characteristic);
                        break;
                    case "2AAB":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_CGM_SESSION_RUN_TIME, characteristic);
                        break;
                    case "2AAC":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_CGM_SPECIFIC_OPS_CONTROL, characteristic);
                        break;

                    // 电量服务
                    case "2A19":
                        mCharacteristicMap.put(NOVOEnum.CHARACTERISTIC_BATTERY_LEVEL, characteristic);
                        break;

                    // Characteristics with other IDs are ignored, so getCharacteristic returns
                    // null for them.
                    default:
                        break;
                }
            }
        }
        // The counts are of distinct keys, so entries that replaced each other are counted once.
        Log.d(TAG, "D3BleConnectHelper(): mServiceMap = " + mServiceMap.size() + ", mCharacteristicMap = " + mCharacteristicMap.size());
    }

    private String getSimpleUUIDUpper(UUID uuid) {
        // UUID.toString gives 36 lowercase characters, such as
        // 0000180f-0000-1000-8000-00805f9b34fb, and characters 4 to 7 are "180f". The rest of the
        // UUID is not checked, so any UUID with those four characters in that place is taken as
        // the same ID.
        String uuidStr = uuid.toString().substring(4, 8);
        return uuidStr.toUpperCase();
    }

    /**
     * Returns null when no service with that key was found.
     */
    public BluetoothGattService getService(NOVOEnum id) {
        return mServiceMap.get(id);
    }

    /**
     * Returns null when no characteristic with that key was found.
     */
    public BluetoothGattCharacteristic getCharacteristic(NOVOEnum id) {
        return mCharacteristicMap.get(id);
    }

}
