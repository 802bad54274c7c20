// Stand-in for the air around the phone and its Bluetooth switch: the simulated sensors the fastble stand-in
// (com.clj.fastble.BleManager) can scan and connect to.
package com.renlera.stub.sensor;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.clj.fastble.BleManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tests and the start class put sensors here and switch Bluetooth. Robolectric's adapter starts off:
 * call setBluetooth(true) first.
 */
public final class SimAir {
    private static final List<SimSensor> SENSORS = new CopyOnWriteArrayList<>();
    private static Runnable sWatcher;

    private SimAir() {
    }

    /** The radio's hook: run on every change a scan or a pending connect may care about. */
    public static void watch(Runnable watcher) {
        sWatcher = watcher;
    }

    static void changed() {
        Runnable w = sWatcher;
        if (w != null) w.run();
    }

    public static SimSensor add(SimSensor sensor) {
        SENSORS.add(sensor);
        changed();
        return sensor;
    }

    public static void remove(SimSensor sensor) {
        sensor.setInRange(false);
        SENSORS.remove(sensor);
    }

    public static void clear() {
        for (SimSensor s : SENSORS) remove(s);
    }

    public static List<SimSensor> sensors() {
        return SENSORS;
    }

    public static SimSensor find(String mac) {
        for (SimSensor s : SENSORS) {
            if (s.mac.equals(mac)) return s;
        }
        return null;
    }

    /** As a user switching Bluetooth: links break, the adapter changes state and the system broadcasts it. */
    public static void setBluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled() == on) return;
        if (on) {
            adapter.enable();
        } else {
            for (SimSensor s : SENSORS) s.dropLink();
            adapter.disable();
        }
        Context context = BleManager.getInstance().getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, on ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        }
        changed();
    }
}
