/*
 * Callback for the adapter turning on or off.
 */
package com.renlera.cgm.module.bluetooth.cgm;

public interface OnBluetoothStateCallback {

    void onBluetoothStateOn();

    void onBluetoothStateOff();
}
