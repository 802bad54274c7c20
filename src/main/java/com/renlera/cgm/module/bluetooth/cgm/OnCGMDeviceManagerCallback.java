/*
 * Callback fired as the protocol and scan services finish setting up.
 */
package com.renlera.cgm.module.bluetooth.cgm;

public interface OnCGMDeviceManagerCallback {

    void onBluetoothProtocolServiceInit();

    void onBluetoothScanServiceInit();
}
