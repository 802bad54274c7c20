// Stand-in for the fastble library (com.clj.fastble), which no registry serves: written from the app's calls.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** Once per device that passes the scan rule, per scan. */
    public abstract void onScanning(BleDevice bleDevice);

    /** After the timeout, cancelScan, or when the adapter goes off. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
