/*
 * Holds a GATT service and characteristic pair, either set together through the constructor or one
 * at a time through setters. The UUID getters return an empty string while either part is unset,
 * so callers get a string without checking for null.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

public class CGMServiceManager {
    private BluetoothGattService service;
    private BluetoothGattCharacteristic characteristic;

    public CGMServiceManager() {
    }

    public CGMServiceManager(BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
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

    public String getServiceUuid() {
        // Empty string when no service is set.
        return service != null ? service.getUuid().toString() : "";
    }

    public String getCharacteristicUuid() {
        // Empty string when no characteristic is set.
        return characteristic != null ? characteristic.getUuid().toString() : "";
    }
}
