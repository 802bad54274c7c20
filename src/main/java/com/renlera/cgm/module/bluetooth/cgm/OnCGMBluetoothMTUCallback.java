/*
 * Callback for the result of an MTU change request.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import com.clj.fastble.exception.BleException;

public interface OnCGMBluetoothMTUCallback {

    void onMtuChanged(int mtu);

    void onSetMTUFailure(BleException exception);
}
