/*
 * Drives one CGM device connection and reports its progress through state hooks that subclasses
 * implement. connect asks BluetoothManager to connect with this object as the callback.
 * onStartConnect starts a 35 s timeout timer. onConnectSuccess caches a display name, stops
 * reconnect attempts and, for SCGM devices, requests the MTU first, so success is reported from
 * onMtuChanged. A passive disconnect starts periodic reconnects every 6 s. After destory sets
 * isRelease, the later connect, fail, timeout and disconnect callbacks tear everything down again
 * instead of reporting state.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.R;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.utils.LogRecorder;
import com.renlera.cgm.utils.MCache;
import com.renlera.cgm.utils.StringUtils;
import com.renlera.cgm.utils.ToastUtils;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CGMBluetoothController implements CGMDeviceStateCallback, OnCGMBluetoothConnectCallback, OnCGMBluetoothMTUCallback {
    private static final String TAG = "---CGMBluetoothController";
    private static BluetoothManager bluetoothManager = BluetoothManager.getInstance();
    /**
     * Longer than the library's 30 s connect timeout set in BluetoothManager.init, so this timer
     * fires only if the library has not reported an outcome.
     */
    private static final int CONNECT_TIMEOUT = 35 * 1000;
    private static final int RECONNECT_TIME = 6 * 1000;
    /**
     * Set at the end of destory and never cleared, so the controller cannot be reused.
     */
    private boolean isRelease;
    /**
     * Set by onStartConnect and cleared by every outcome callback; it stops connect from starting
     * a second attempt.
     */
    private boolean isConnecting;
    private boolean isMtuSet = false;
    /**
     * Runs the reconnect schedule. It is set to null by destory, which makes reconnect a no-op
     * from then on.
     */
    private Timer mTimer = new Timer();
    /**
     * The handle from the last successful connect, closed directly by destory.
     */
    BluetoothGatt gatt = null;
    private Timer mConnectTimeoutTimer;

    private CGMBleDevice mCGMBleDevice;

    protected void destory() {
        Log.d(TAG, "destory(): mTimer = " + mTimer + ", if (1) = " + (mTimer != null) + ", if (2) = " + (isConnected()));

        // Clears the connecting flag, closes the stored handle and disconnects through the library
        // first. Then it cancels both timers, so no scheduled reconnect or timeout can run after
        // release. isRelease is set last.
        isConnecting = false;
        if (gatt != null) {
            gatt.disconnect();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            gatt.close();
        }
        bluetoothManager.disconnect(mCGMBleDevice);
        if (mTimer != null) {
            try {
                mTimer.cancel();
            } catch (IllegalStateException e) {
                Log.d(TAG, "destory(): " + e.getMessage());
            }
            mTimer = null;
        }
        cancelConnectTimeoutTimer();
        if (isConnected()) disconnect();

        isRelease = true;
    }

    private void cancelConnectTimeoutTimer() {
        if (mConnectTimeoutTimer != null) {
            try {
                mConnectTimeoutTimer.cancel();
            } catch (IllegalStateException e) {
                Log.d(TAG, "cancelConnectTimeoutTimer(): " + e.getMessage());
            }
            mConnectTimeoutTimer = null;
        }
    }

    public void setDevice(CGMBleDevice device) {
        this.mCGMBleDevice = device;
    }

    public CGMBleDevice getDevice() {
        return mCGMBleDevice;
    }

    public boolean isConnected() {
        return bluetoothManager.isConnected(mCGMBleDevice);
    }

    public void connect() {
        Log.d(TAG, "connect(): if (1) = " + (bluetoothManager.isBlueEnable()) + ", if (2) = " + (!isConnected()) + ", if (3) = " + (!isConnecting));

        // All three checks must pass. A reconnect tick that fires while Bluetooth is off or a
        // connect is in progress does nothing.
        if (bluetoothManager.isBlueEnable() && !isConnected() && !isConnecting) {
            bluetoothManager.connect(mCGMBleDevice, this);
        }
    }

    public void disconnect() {
        bluetoothManager.disconnect(mCGMBleDevice);
    }

    private void setBleMtu() {
        Log.d(TAG, "setBleMtu(): ");
        bluetoothManager.setMtu(mCGMBleDevice, this);
    }

    protected void write(byte[] msg, BleWriteCallback writeCallback) {
        bluetoothManager.write(mCGMBleDevice, msg, writeCallback);
    }

    public void notify(BleNotifyCallback notifyCallback) {
        bluetoothManager.notify(mCGMBleDevice, notifyCallback);
    }

    private void reconnect() {
        Log.d(TAG, "reconnect(): mTimer = " + mTimer + ", if (1) = " + (mTimer == null));
        if (mTimer == null) return;
        // The first attempt comes after 500 ms, then one every 6 s until onConnectSuccess replaces
        // the timer or destory cancels it. Each passive disconnect adds another repeating task to
        // the same timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "reconnect(): schedule(): ");
                connect();
            }
        }, 500, RECONNECT_TIME);
    }

    @Override
    public void onStartConnect(BleDevice bleDevice) {
        Log.d(TAG, "onStartConnect(): bleDevice = " + bleDevice);
        isConnecting = true;
        onConnectingState();
        LogRecorder.record("onStartConnect", bleDevice.getName(), new CGMBleDevice(bleDevice).getDeviceCodeString());
        startConnectTimeoutTimer(bleDevice);
    }

    private void startConnectTimeoutTimer(final BleDevice bleDevice) {
        // Cancelling first keeps at most one timeout pending when connects restart.
        cancelConnectTimeoutTimer();
        mConnectTimeoutTimer = new Timer();
        mConnectTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread, not on the thread that gave the library
                // callbacks.
                Log.d(TAG, "startConnectTimeoutTimer(): 连接超时，主动断开连接");
                onConnectTimeout(bleDevice);
            }
        }, CONNECT_TIMEOUT);
    }

    private void onConnectTimeout(BleDevice bleDevice) {
        isConnecting = false;
        cancelConnectTimeoutTimer();
        if (isRelease) {
            destory();
            return;
        }
        onDisconnectedState();
        LogRecorder.record("onConnectTimeout", bleDevice.getName(), new CGMBleDevice(bleDevice).getDeviceCodeString());
        onConnectTimeout();
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        Log.d(TAG, "onConnectFail(): bleDevice = " + bleDevice.getName() + ", isRelease = " + isRelease + ", exception = " + exception);
        isConnecting = false;
        cancelConnectTimeoutTimer();
        if (isRelease) {
            destory();
            return;
        }
        onDisconnectedState();
        LogRecorder.record("onConnectFail", bleDevice.getName(), new CGMBleDevice(bleDevice).getDeviceCodeString());
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        Log.d(TAG, "onConnectSuccess(): bleDevice = " + bleDevice + ", isRelease = " + isRelease);
        this.gatt = gatt;
        isConnecting = false;
        cancelConnectTimeoutTimer();
        //缓存BLE改名后的名字
        CGMBleDevice device = new CGMBleDevice(bleDevice);
        // For BIOE devices, the display name is cached under the lowercased device name. It is
        // stored only when no value exists yet, as "BIOE_" plus the name's last six characters;
        // for example, "ABC123456789" becomes "BIOE_456789".
        if (device.getType() == CGMBleDevice.CGM_BLE_DEVICE_TYPE_BIOE) {
            MCache mCache = MCache.getInstance();
            String deviceName = device.getName();
            if (deviceName != null) {
                String key = deviceName.toLowerCase();
                String dName = mCache.getAsString(key);
                if(StringUtils.isEmpty(dName)) {
                    dName = "BIOE_" + deviceName.substring(deviceName.length() - 6);
                    mCache.put(key, dName);
                }
            }
        }

        if (isRelease) {
            destory();
            return;
        }

        // Replacing the timer stops the reconnect schedule but leaves a live timer for the next
        // reconnect. isMtuSet is cleared on each disconnect, so type 0 devices ask for the MTU again.
        try {
            mTimer.cancel();
            mTimer = new Timer();
            Thread.sleep(500);
            if (!isMtuSet && device.getType() == CGMBleDevice.CGM_BLE_DEVICE_TYPE_SCGM) {
                setBleMtu();
            } else {
                onConnectSuccessState();
            }
        } catch (Exception e) {
            // If the sleep is interrupted or a step throws, no success state is reported. The log
            // entry and toast below still run.
            Log.d(TAG, "onConnectSuccess(): " + e.getMessage());
            isConnecting = false;
        }

        LogRecorder.record("onConnectSuccess", bleDevice.getName(), new CGMBleDevice(bleDevice).getDeviceCodeString());
        ToastUtils.showToastInSubThread(String.format(MainApplication.getContext().getString(R.string.device_connected_success), bleDevice.getName()));
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        Log.d(TAG, "onDisConnected(): bleDevice = " + bleDevice + ", isActiveDisConnected = " + isActiveDisConnected);
        Log.d(TAG, "onDisConnected(): if (1) = " + isRelease + ", if (2) = " + (!isActiveDisConnected));
        isConnecting = false;
        // Clearing this makes the next connect of an SCGM device request the MTU again.
        isMtuSet = false;
        cancelConnectTimeoutTimer();
        // Closes the handle the library passes in, which may differ from the one stored in the
        // gatt field.
        if(gatt != null){
            gatt.disconnect();
            gatt.close();
        }
        if (isRelease) {
            destory();
            return;
        }
        // Only a disconnect the app did not start begins reconnect attempts.
        if (!isActiveDisConnected) reconnect();
        onDisconnectedState();

        LogRecorder.record("onDisConnected", bleDevice.getName(), new CGMBleDevice(bleDevice).getDeviceCodeString());
        ToastUtils.showToastInSubThread(String.format(MainApplication.getContext().getString(R.string.device_disconnected), bleDevice.getName()));
    }

    @Override
    public void onSetMTUFailure(BleException exception) {
        // No success state is reported for this connect; the link is dropped through the library
        // instead.
        Log.d(TAG, "onSetMTUFailure: " + exception.toString());
        isConnecting = false;
        cancelConnectTimeoutTimer();
        disconnect();
        LogRecorder.record("onSetMTUFailure", mCGMBleDevice.getName(), mCGMBleDevice.getDeviceCodeString());
    }

    /**
     * For SCGM devices this is the only place the connection is reported as successful.
     */
    @Override
    public void onMtuChanged(int mtu) {
        Log.d(TAG, "onMtuChanged(): mtu = " + mtu);
        isMtuSet = true;
        onConnectSuccessState();
        LogRecorder.record("onMtuChanged", mCGMBleDevice.getName(), mCGMBleDevice.getDeviceCodeString());
    }

    public boolean isRelease() {
        return isRelease;
    }

    public boolean isConnecting() {
        return isConnecting;
    }
}
