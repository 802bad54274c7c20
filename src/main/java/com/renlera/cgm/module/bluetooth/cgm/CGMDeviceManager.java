/*
 * Keeps the single list of CGMDeviceController objects, one per bound sensor, and drives
 * connection for them. init binds CGMProtocolService and registers this manager with the Bluetooth
 * scanner; it must come before syncUserDevice or connectDevice, which use the scanner.
 * syncUserDevice reconciles the list with the database's bound DeviceInfo rows. It destroys
 * controllers that are no longer bound, then connects controllers that already have a BLE device
 * and passes the others' names or codes to the scanner. When the scanner finds a device,
 * onFindDevice attaches it to the matching controller and connects. Once the service is bound,
 * every controller receives it.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.novo.CGMBluetoothType;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.StringUtils;
import com.clj.fastble.BleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 蓝牙设备管理器
 */
public class CGMDeviceManager implements CGMBluetoothScanner.ScanCallback {

    private static final String  TAG = "---CGMDeviceManager";
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static       CGMDeviceManager manager;

    private       BluetoothManager      bluetoothManager = BluetoothManager.getInstance();
    private       CGMBluetoothScanner   mBluetoothScanner;
    /**
     * At most one controller per sensor is intended; getDeviceController looks for an existing
     * entry before adding a new one.
     */
    private final List<CGMDeviceController> mDeviceList = new ArrayList<>();
    private       WeakReference<HomeAct>    mAct;

    private CGMProtocolService     mProtocolService;
    private ServiceConnection mProtocolServiceConnection;

    public static CGMDeviceManager getInstance() {
        if (manager == null) {
            manager = new CGMDeviceManager();
        }

        return manager;
    }

    public void init(WeakReference<HomeAct> act) {
        mAct = act;
        initBluetoothScanner();
        // Binding is asynchronous, so controllers created before onServiceConnected start with a
        // null protocol service.
        bindProtocolService();
    }


    public void destory() {
        // Controllers are destroyed first, so each one leaves the protocol service while it is
        // still bound; the service is unbound only after that.
        disconnectAll();
        destoryBluetoothScanner();
        unbindProtocolService();
        clearCGMBluetoothDevice();
        bluetoothManager.destory();
    }

    private void initBluetoothScanner() {
        mBluetoothScanner = CGMBluetoothScanner.getInstance();
        mBluetoothScanner.addScanCallback(this);
    }

    private void destoryBluetoothScanner() {
        if (mBluetoothScanner != null) {
            mBluetoothScanner.removeScanCallback(this);
            mBluetoothScanner.destroy();
        }
    }

    private void bindProtocolService() {
        // Requires the weak reference to still hold the activity; a cleared reference makes get()
        // return null and the next call throws.
        Activity context = mAct.get();
        context.bindService(new Intent(context.getBaseContext(), CGMProtocolService.class),
                            getProtocolServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    private void unbindProtocolService() {
        final Activity     context = mAct.get();
        if (mProtocolServiceConnection != null) {
            context.unbindService(mProtocolServiceConnection);
            mProtocolServiceConnection = null;
        }
    }

    private ServiceConnection getProtocolServiceConnection() {

        // The connection object is stored so that unbindProtocolService passes this same instance
        // to unbindService.
        mProtocolServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

                mProtocolService = ((CGMProtocolService.CGMProtocolBinder) iBinder).getService();

                // Gives the newly bound service to controllers that were created while it was
                // still null.
                for (CGMDeviceController controller : CGMDeviceManager.this.getAllCGMDeviceController()) {
                    controller.setProtocolService(mProtocolService);
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };

        return mProtocolServiceConnection;
    }

    /**
     * 同步已绑定的设备列表
     */
    public void syncUserDevice() {

        List<DeviceInfo> deviceInfoList = DatabaseHelper.getDeviceInfoRepository()
                .getBindingDeviceInfo();
        Log.d(TAG, "syncUserDevice(): deviceInfoList.size = " + deviceInfoList.size());
        deviceInfoList.forEach(item -> {
            Log.d(TAG, "syncUserDevice(): item.getDeviceCode = " + item.getDeviceCode());
        });

        // Uses an explicit iterator so that controllers no longer bound can be removed while the
        // list is being walked.
        for (Iterator<CGMDeviceController> iterator = mDeviceList.iterator(); iterator.hasNext();) {
            CGMDeviceController controller = iterator.next();

            boolean isBind = false;
            for (DeviceInfo info : deviceInfoList) {

                String deviceCode1;
                String deviceCode2;
                String name1 = info.getName().toUpperCase();
                // The database entry's name decides the comparison. A name like "becgm01" becomes
                // "BECGM01" and is matched against the controller's upper-cased name; any other
                // name causes the device codes to be compared, also upper-cased.
                if (name1.startsWith("BECGM")) {
                    deviceCode1 = name1;
                    deviceCode2 = controller.getName().toUpperCase();
                } else {
                    deviceCode1 = info.getDeviceCode().toUpperCase();
                    deviceCode2 = controller.getDeviceCode().toUpperCase();
                }

                if (deviceCode1.equals(deviceCode2)) {
                    isBind = true;
                }
            }

            Log.d(TAG, "syncUserDevice(): isBind = " + isBind + ", controller = " + controller.getDeviceInfo());

            if (!isBind) {
                iterator.remove();
                // Removed from the list before it is torn down, so later lookups cannot return it.
                controller.destory();
            }
        }

        connectDevice(deviceInfoList);
    }

    private void connectDevice(List<DeviceInfo> deviceInfoList) {

        Log.d(TAG, "connectDevice(): devices.size = " + deviceInfoList.size());
        for (DeviceInfo deviceInfo : deviceInfoList) {
            Log.d(TAG, "connectDevice(): item = " + deviceInfo);
        }

        List<String> scanList = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfoList) {

            // Creates and adds a controller for any newly bound entry, so after this loop every
            // bound entry has one.
            CGMDeviceController controller = getDeviceController(deviceInfo);
            Log.d(TAG, "connectDevice(): controller = " + controller.getDevice());

            // With no BLE device attached yet, the scanner has to find it, so the advertised name
            // is queued for "BECGM" names and the device code otherwise.
            if (controller.getDevice() == null) {
                if (deviceInfo.getName().toUpperCase().startsWith("BECGM")) {
                    scanList.add(deviceInfo.getName());
                } else {
                    scanList.add(deviceInfo.getDeviceCode());
                }
            } else {
                boolean condition1 = !controller.isConnected();
                Log.d(TAG, "connectDevice(): condition1 = " + condition1);
                if (condition1) {
                    controller.connect();
                }
            }
        }

        // Called even with an empty list, so the scanner always receives the current set of
        // devices still to find.
        mBluetoothScanner.syncScanDevice(scanList);
    }

    public synchronized CGMDeviceController getDeviceController(DeviceInfo deviceInfo) {
        // Lookup and insertion are synchronized together, so concurrent callers for the same
        // sensor get one controller.
        CGMDeviceController controller = getCGMDeviceController(deviceInfo.getDeviceCode(), deviceInfo.getName());
        if (controller == null) {
            controller = createCGMBluetoothController(deviceInfo);
            mDeviceList.add(controller);
        }
        return controller;
    }

    public void disconnect(CGMDeviceController controller) {

        if (controller == null) {
            return;
        }

        if (controller.getDevice() != null) {
            // A controller that never received a BLE device has nothing to tear down and is only
            // removed; removal uses equals, so the first entry with the same code, ignoring case,
            // goes.
            controller.destory();
        }

        mDeviceList.remove(controller);
    }

    // 断开设备蓝牙
    public void disconnectAll() {
        for (CGMDeviceController deviceController : mDeviceList) {
            if (deviceController != null) {
                deviceController.destory();
            }
        }

        // The list is cleared after the loop rather than inside it, which avoids modifying the
        // list during iteration.
        clearCGMBluetoothDevice();
        bluetoothManager.disconnectAll();
    }

    @Override
    public void onFindDevice(CGMBleDevice bleDevice) {

        CGMDeviceController controller = getCGMDeviceController(bleDevice.getDeviceCodeString(),
                                                               bleDevice.getName());

        Log.d(TAG, "onFindDevice(): controller = " + controller);
        if (controller != null) {
            // A device is attached only once, so the controller's event bus is not replaced on
            // repeated scan results; unknown devices are ignored.
            if (controller.getDevice() == null) {
                controller.setDevice(bleDevice);
            }
            if (!controller.isConnected()) {
                controller.connect();
            }
        }

    }

    private void clearCGMBluetoothDevice() {
        mDeviceList.clear();
    }

    public List<CGMDeviceController> getAllCGMDeviceController() {
        return mDeviceList;
    }

    public CGMDeviceController getCGMDeviceController(String deviceCode) {

        // Returns null for an empty code; otherwise the first controller whose code matches
        // ignoring case.
        if (StringUtils.isEmpty(deviceCode)) {
            return null;
        }

        for (CGMDeviceController controller : mDeviceList) {
            if (deviceCode.equalsIgnoreCase(controller.getDeviceCode())) {
                return controller;
            }
        }

        return null;
    }

    public CGMBleDevice getCGMBleDevice(String deviceCode) {

        if (StringUtils.isEmpty(deviceCode)) {
            return null;
        }

        for (CGMDeviceController controller : mDeviceList) {
            if (deviceCode.equalsIgnoreCase(controller.getDeviceCode())) {
                // Also returns null when the matching controller has no BLE device attached yet.
                return controller.getDevice();
            }
        }

        return null;
    }

    private CGMDeviceController getCGMDeviceController(String deviceCode, String name) {

        Log.d(TAG, "getCGMDeviceController(): deviceCode = " + deviceCode + ", btName = " + name);
        // SCGM-type codes match by exact, case-sensitive code; all other types match by name
        // ignoring case, which requires a non-null name.
        if (CGMBluetoothType.getType(deviceCode) == CGMBluetoothType.SCGM) {
            for (CGMDeviceController controller : mDeviceList) {
                if (controller.getDeviceCode().equals(deviceCode)) {
                    return controller;
                }
            }
        } else {
            for (CGMDeviceController controller : mDeviceList) {
                if (controller.getName().toUpperCase().equals(name.toUpperCase())) {
                    return controller;
                }
            }
        }

        return null;
    }

    private CGMDeviceController createCGMBluetoothController(DeviceInfo deviceInfo) {
        return new CGMDeviceController(mProtocolService, deviceInfo);
    }

    public static CGMDeviceState getDeviceState(long useAtMin, long expireAt, CGMDeviceController cgmDeviceController) {

        long    current              = NetWorkUtils.currentTimeMillis();
        boolean isExpire             = current >= expireAt;
        // Same minute arithmetic as CGMDeviceController.getDeviceRunningTime: started 30 min ago
        // and not expired gives INITIALIZING; started 90 min ago gives READING or WORKING.
        boolean isInitializing       = (int) (current / 1000 / 60 - useAtMin) <= 60;
        // A missing controller is treated as still reading history, so WORKING needs a controller
        // whose state is not READING.
        boolean isReadingHistoryData = cgmDeviceController == null || cgmDeviceController.getCGMState() == CGMDeviceState.CGM_STATE_READING;

        if (isExpire) {
            return CGMDeviceState.CGM_STATE_EXPIRED;
        }

        if (isInitializing) {
            return CGMDeviceState.CGM_STATE_INITIALIZING;
        }

        if (isReadingHistoryData) {
            return CGMDeviceState.CGM_STATE_READING;
        }

        return CGMDeviceState.CGM_STATE_WORKING;
    }

    public static CGMBluetoothState getBluetoothState(String deviceCode) {
        BleManager instance = BleManager.getInstance();
        CGMBleDevice bleDevice = CGMBluetoothScanner.getInstance().getBleDevice(deviceCode);

        if (bleDevice == null) {
            return CGMBluetoothState.BLUETOOTH_STATE_DISCONNECTED;
        }

        // Maps only CONNECTING and CONNECTED; every other BluetoothProfile state, including
        // disconnecting, is reported as disconnected, as is a device the scanner does not know.
        switch (instance.getConnectState(bleDevice)) {

            case BluetoothProfile.STATE_CONNECTING:
                return CGMBluetoothState.BLUETOOTH_STATE_CONNECTING;

            case BluetoothProfile.STATE_CONNECTED:
                return CGMBluetoothState.BLUETOOTH_STATE_CONNECTED;

            default:
                return CGMBluetoothState.BLUETOOTH_STATE_DISCONNECTED;
        }
    }

}
