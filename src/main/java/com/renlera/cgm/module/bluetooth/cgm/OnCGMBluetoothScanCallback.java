/*
 * Callback for scan start, each found device and the final result list.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public interface OnCGMBluetoothScanCallback {

    void onScanning(BleDevice BleDevice);

    void onScanStarted(boolean b);

    void onScanFinished(List<BleDevice> results);
}
