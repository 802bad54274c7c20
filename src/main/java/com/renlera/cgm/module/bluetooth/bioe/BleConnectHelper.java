/*
 * Holds an optional GATT service and characteristic and reports their UUIDs as strings, falling
 * back to fixed UUIDs when either is unset, so callers get a UUID string even before anything is
 * set.
 */
package com.renlera.cgm.module.bluetooth.bioe;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * 重连协助类
 */
public class BleConnectHelper {
    private BluetoothGattService service;
    private BluetoothGattCharacteristic characteristic;

    public BleConnectHelper() {
    }

    public BleConnectHelper(BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        this.service = service;
        this.characteristic = characteristic;
    }

    public BluetoothGattService getService() {
        return service;
    }

    public void setService(BluetoothGattService service) {
        this.service = service;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * Returns the set service's UUID; with no service, a fixed UUID in the Bluetooth base-UUID
     * form (a 16-bit short ID plus the standard suffix).
     */
    public String getServiceUuid() {
        if (null != service) {
            return service.getUuid().toString();
        } else {
            return "0000ffe1-0000-1000-8000-00805f9b34fb";
        }
    }

    /**
     * Same fallback rule as getServiceUuid, applied to the characteristic.
     */
    public String getCharacteristicUuid() {
        if (null != characteristic) {
            return characteristic.getUuid().toString();
        } else {
            return "0000ffe3-0000-1000-8000-00805f9b34fb";
        }
    }
}
