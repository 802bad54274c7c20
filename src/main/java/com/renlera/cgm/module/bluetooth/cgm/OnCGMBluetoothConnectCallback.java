/*
 * Callback for a device connection's start, success, failure, timeout and disconnection, passing
 * the library's device and GATT objects.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public interface OnCGMBluetoothConnectCallback {

    void onStartConnect(BleDevice bleDevice);

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onDisConnected(boolean b, BleDevice device, BluetoothGatt gatt, int status);

    void onConnectTimeout();
}
