// Stand-in for the fastble library (com.clj.fastble), which no registry serves: written from the app's calls.
// The radio behind it is the simulated air (com.renlera.stub.sensor.SimAir) with its sensors.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.renlera.stub.sensor.SimAir;
import com.renlera.stub.sensor.SimSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks come on the main looper; the calls may come from any thread. Devices are known by MAC, and the
 * BleDevice given to connect is the one handed back.
 */
public class BleManager {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager sInstance;

    private Application mContext;
    private int mReConnectCount;
    private long mReConnectInterval;
    private int mSplitWriteNum = 20;
    private long mConnectOverTime = 10000;
    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();
    private volatile BleScanCallback mScanCallback;
    private final List<BleDevice> mScanResults = new ArrayList<>();
    private final Runnable mScanTimeout = this::cancelScan;
    private final Map<String, Link> mLinks = new ConcurrentHashMap<>();
    private Handler mHandler;

    public static synchronized BleManager getInstance() {
        if (sInstance == null) sInstance = new BleManager();
        return sInstance;
    }

    private BleManager() {
        SimAir.watch(() -> post(this::onAirChanged));
    }

    public void init(Application app) {
        mContext = app;
    }

    public Context getContext() {
        return mContext;
    }

    /** The stand-in keeps no log. */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    /** A connect that times out is tried count more times, each after interval ms. */
    public BleManager setReConnectCount(int count, long interval) {
        mReConnectCount = count;
        mReConnectInterval = interval;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) mSplitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        mConnectOverTime = time;
        return this;
    }

    /** Operations here never hang: the radio answers or refuses each at once. */
    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public boolean isSupportBle() {
        return mContext != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the system to switch Bluetooth on. */
    public void enableBluetooth() {
        // Switches the simulated air's Bluetooth on, where fastble calls BluetoothAdapter.enable()
        // on the system adapter.
        SimAir.setBluetooth(true);
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
    }

    // ---------------- scan

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config;
    }

    /** One scan at a time; with the adapter off the scan ends at once. */
    public void scan(BleScanCallback callback) {
        boolean on = isBlueEnable(), started;
        synchronized (this) {
            started = on && mScanCallback == null;
            if (started) {
                mScanCallback = callback;
                mScanResults.clear();
            }
        }
        if (!started) {
            callback.onScanStarted(false);
            // With Bluetooth off this stub also reports an empty finished scan; fastble only calls
            // onScanStarted(false).
            if (!on) callback.onScanFinished(new ArrayList<>());
            return;
        }
        callback.onScanStarted(true);
        if (mScanRule.getScanTimeOut() > 0) handler().postDelayed(mScanTimeout, mScanRule.getScanTimeOut());
        post(this::onAirChanged);
    }

    public void cancelScan() {
        handler().removeCallbacks(mScanTimeout);
        BleScanCallback callback;
        synchronized (this) {
            callback = mScanCallback;
            mScanCallback = null;
        }
        if (callback != null) callback.onScanFinished(new ArrayList<>(mScanResults));
    }

    /** Main thread: reports the sensors newly seen to the scan, and lets pending connects try again. */
    private void onAirChanged() {
        BleScanCallback callback = mScanCallback;
        if (callback != null && !isBlueEnable()) cancelScan();
        for (SimSensor s : SimAir.sensors()) {
            if (mScanCallback != callback || callback == null) break;
            if (!s.isInRange() || !mScanRule.accepts(s.name) || scanned(s.mac)) continue;
            BleDevice device = new BleDevice(s.device(), s.rssi, s.scanRecord(), SystemClock.elapsedRealtimeNanos());
            mScanResults.add(device);
            callback.onScanning(device);
        }
        for (Link link : mLinks.values()) {
            if (link.state == BluetoothProfile.STATE_CONNECTING) link.attempt();
        }
    }

    private boolean scanned(String mac) {
        for (BleDevice d : mScanResults) {
            if (mac.equals(d.getMac())) return true;
        }
        return false;
    }

    // ---------------- connection

    /** Returns null: the GATT comes with onConnectSuccess. */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (bleDevice == null || bleDevice.getMac() == null || !isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        Link link = new Link(bleDevice, callback);
        Link old = mLinks.put(bleDevice.getMac(), link);
        if (old != null) old.drop(true, 0);
        callback.onStartConnect();
        post(link.mAttempt);
        return null;
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : mLinks.get(bleDevice.getMac());
        if (link != null) link.drop(true, 0);
    }

    public void disconnectAllDevice() {
        for (Link link : mLinks.values()) link.drop(true, 0);
    }

    public boolean isConnected(BleDevice bleDevice) {
        return connected(bleDevice) != null;
    }

    public int getConnectState(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : mLinks.get(bleDevice.getMac());
        return link == null ? BluetoothProfile.STATE_DISCONNECTED : link.state;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Link link = connected(bleDevice);
        return link == null ? null : link.mGatt;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Link link : mLinks.values()) {
            if (link.state == BluetoothProfile.STATE_CONNECTED) list.add(link.mDevice);
        }
        return list;
    }

    // ---------------- operations

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        post(() -> {
            Link link = connected(bleDevice);
            if (link == null || mtu < 23 || mtu > 512) {
                callback.onSetMTUFailure(refused(link, "requiredMtu should be 23 to 512"));
                return;
            }
            // The MTU is settled locally, capped by the sensor's maximum; fastble calls
            // BluetoothGatt.requestMtu and reports the value the device agrees to.
            link.mMtu = Math.min(mtu, SimSensor.MAX_MTU);
            callback.onMtuChanged(link.mMtu);
        });
    }

    /** Splits data into packets of the split size; onWriteSuccess once per packet. */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        post(() -> {
            Link link = connected(bleDevice);
            BluetoothGattCharacteristic c = find(link, serviceUuid, writeUuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
            if (c == null || data == null || data.length == 0) {
                callback.onWriteFailure(refused(link, c == null ? "this characteristic not support write!"
                        : "the data to be written is empty"));
                return;
            }
            int total = (data.length + mSplitWriteNum - 1) / mSplitWriteNum;
            // Every packet is handed to the sensor and reported in one pass; fastble sends the
            // next packet only after the previous write is acknowledged.
            for (int i = 0; i < total; i++) {
                byte[] packet = Arrays.copyOfRange(data, i * mSplitWriteNum, Math.min(data.length, (i + 1) * mSplitWriteNum));
                link.mSensor.write(c.getUuid(), packet);
                callback.onWriteSuccess(i + 1, total, packet);
            }
        });
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        subscribe(bleDevice, serviceUuid, notifyUuid, callback, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    public void indicate(BleDevice bleDevice, String serviceUuid, String indicateUuid, BleIndicateCallback callback) {
        subscribe(bleDevice, serviceUuid, indicateUuid, callback, BluetoothGattCharacteristic.PROPERTY_INDICATE);
    }

    /** Writes the characteristic's client descriptor, then reports success; changes then go to the callback. */
    private void subscribe(BleDevice bleDevice, String serviceUuid, String uuid, Object callback, int property) {
        post(() -> {
            Link link = connected(bleDevice);
            BluetoothGattCharacteristic c = find(link, serviceUuid, uuid, property);
            BluetoothGattDescriptor cccd = c == null ? null : c.getDescriptor(CCCD);
            boolean notify = callback instanceof BleNotifyCallback;
            if (cccd == null) {
                BleException e = refused(link, "this characteristic not support " + (notify ? "notify!" : "indicate!"));
                if (notify) ((BleNotifyCallback) callback).onNotifyFailure(e);
                else ((BleIndicateCallback) callback).onIndicateFailure(e);
                return;
            }
            // Only the local descriptor value is set, and success is reported at once; fastble
            // writes the descriptor through BluetoothGatt.writeDescriptor and reports success when
            // that write completes.
            cccd.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            link.mSubscriptions.put(c.getUuid(), callback);
            link.mSensor.subscribe(c.getUuid(), true);
            if (notify) ((BleNotifyCallback) callback).onNotifySuccess();
            else ((BleIndicateCallback) callback).onIndicateSuccess();
        });
    }

    public void read(BleDevice bleDevice, String serviceUuid, String readUuid, BleReadCallback callback) {
        post(() -> {
            Link link = connected(bleDevice);
            BluetoothGattCharacteristic c = find(link, serviceUuid, readUuid, BluetoothGattCharacteristic.PROPERTY_READ);
            // Hands back the characteristic's stored value at once; fastble issues a
            // readCharacteristic and answers with what the device returns.
            if (c == null) callback.onReadFailure(refused(link, "this characteristic not support read!"));
            else callback.onReadSuccess(c.getValue());
        });
    }

    // ---------------- helpers

    private Link connected(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : mLinks.get(bleDevice.getMac());
        return link != null && link.state == BluetoothProfile.STATE_CONNECTED ? link : null;
    }

    private static BleException refused(Link link, String why) {
        return new BleException(BleException.ERROR_CODE_OTHER, link == null ? "This device not connect!" : why);
    }

    private static BluetoothGattCharacteristic find(Link link, String serviceUuid, String uuid, int properties) {
        try {
            BluetoothGattService s = link == null ? null : link.mGatt.getService(UUID.fromString(serviceUuid));
            BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(UUID.fromString(uuid));
            return c != null && (c.getProperties() & properties) != 0 ? c : null;
        } catch (IllegalArgumentException e) { // "" or another string that is no UUID
            return null;
        }
    }

    private synchronized Handler handler() {
        if (mHandler == null || mHandler.getLooper() != Looper.getMainLooper()) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    private void post(Runnable r) {
        handler().post(r);
    }

    /** One connection to one device, from connect until it is dropped. */
    private class Link implements SimSensor.Link {
        final BleDevice mDevice;
        final BleGattCallback mCallback;
        final Map<UUID, Object> mSubscriptions = new ConcurrentHashMap<>();
        final Runnable mAttempt = this::attempt;
        final Runnable mTimeout = this::timedOut;
        volatile int state = BluetoothProfile.STATE_CONNECTING;
        int mRetries = mReConnectCount;
        int mMtu;
        SimSensor mSensor;
        BluetoothGatt mGatt;

        Link(BleDevice device, BleGattCallback callback) {
            mDevice = device;
            mCallback = callback;
        }

        /** Main thread: connects if the sensor is on the air, else waits for it until the connect time is over. */
        void attempt() {
            handler().removeCallbacks(mAttempt);
            handler().removeCallbacks(mTimeout);
            if (state != BluetoothProfile.STATE_CONNECTING) return;
            SimSensor s = SimAir.find(mDevice.getMac());
            if (s == null || !isBlueEnable() || !s.attach(this)) {
                handler().postDelayed(mTimeout, mConnectOverTime);
                return;
            }
            mSensor = s;
            mGatt = s.connectGatt(mContext);
            mMtu = s.mtu();
            synchronized (this) {
                if (state != BluetoothProfile.STATE_CONNECTING) { // dropped meanwhile
                    s.detach(this);
                    return;
                }
                state = BluetoothProfile.STATE_CONNECTED;
            }
            mCallback.onConnectSuccess(mDevice, mGatt, BluetoothGatt.GATT_SUCCESS);
        }

        void timedOut() {
            if (state != BluetoothProfile.STATE_CONNECTING) return;
            if (mRetries-- > 0) {
                handler().postDelayed(mAttempt, mReConnectInterval);
                return;
            }
            mLinks.remove(mDevice.getMac(), this);
            state = BluetoothProfile.STATE_DISCONNECTED;
            mCallback.onConnectFail(mDevice, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
        }

        /** Any thread: the link ends now; the callback (connected links only) follows on the main thread. */
        void drop(boolean active, int status) {
            boolean wasConnected;
            synchronized (this) {
                wasConnected = state == BluetoothProfile.STATE_CONNECTED;
                state = BluetoothProfile.STATE_DISCONNECTED;
            }
            mLinks.remove(mDevice.getMac(), this);
            post(() -> {
                handler().removeCallbacks(mAttempt);
                handler().removeCallbacks(mTimeout);
                if (mSensor != null) mSensor.detach(this);
                if (wasConnected) mCallback.onDisConnected(active, mDevice, mGatt, status);
            });
        }

        @Override
        public void notify(UUID characteristic, byte[] value) {
            post(() -> {
                Object callback = mSubscriptions.get(characteristic);
                if (state != BluetoothProfile.STATE_CONNECTED || callback == null) return;
                // a notification carries at most MTU - 3 bytes
                byte[] v = value.length > mMtu - 3 ? Arrays.copyOf(value, mMtu - 3) : value;
                if (callback instanceof BleNotifyCallback) ((BleNotifyCallback) callback).onCharacteristicChanged(v);
                else ((BleIndicateCallback) callback).onCharacteristicChanged(v);
            });
        }

        @Override
        public void lost() {
            drop(false, 8); // GATT_CONN_TIMEOUT: the link was lost
        }
    }
}
