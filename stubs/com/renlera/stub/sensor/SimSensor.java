// Stand-in for the CGM sensor (a device): plays an SCGM (protocol V2) or a BIOE sensor on the air that the
// fastble stand-in (com.clj.fastble.BleManager) scans and connects to. It answers the app's commands from its
// own state; the app's code does all the decoding.
package com.renlera.stub.sensor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.renlera.cgm.module.bluetooth.bioe.BioeCgmProtocolCmd;
import com.renlera.cgm.module.bluetooth.bioe.BleMessage;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothPDU;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One sensor. The type follows the name: "BECGM..." is a BIOE sensor, any other (e.g. "SCGM...") speaks
 * SCGM. An SCGM sensor advertises its code (hex) as manufacturer data; a BIOE sensor's code is its name.
 * Readings are raw ADC values, one per minute of running time: reading i (from 0) is SCGM index i + 1, or
 * BIOE flash address i.
 */
public class SimSensor {
    /** The connection the radio (BleManager) holds to this sensor. */
    public interface Link {
        void notify(UUID characteristic, byte[] value);

        void lost();
    }

    public static final int MAX_MTU = 247;
    private static final UUID CCCD = uuid(0x2902);
    private static int sCount;

    public final String name;
    public final String mac;
    public final boolean bioe;
    private final byte[] mCode;
    /** Switched on at (ms); 0 = at the SCGM activate command. */
    public long startMs;
    public int rssi = -60, battery = 3000, status, bias = 600, ref = 1000, ntc = 2500;
    public final List<Integer> readings = new ArrayList<>();
    /** BIOE: readings no app heard, kept until the clear command (0x05). */
    public final List<Integer> local = new ArrayList<>();
    /** Every packet the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    /** BIOE: commands (the CMD byte) that this sensor takes and never answers. */
    public final List<Integer> unanswered = new ArrayList<>();
    public boolean activated;
    /** BIOE: when the init command (0x1B) came, 0 = never. */
    public long initAt;
    private boolean mInRange = true;
    private boolean mSubscribed;
    private Link mLink;

    /**
     * @param codeHex SCGM: the device code as hex, e.g. "5a01c0ffee123456" (at least 5 bytes to bind); BIOE: null
     */
    public SimSensor(String name, String codeHex, long startMs) {
        this.name = name;
        this.startMs = startMs;
        bioe = name.toUpperCase().startsWith("BECGM");
        mCode = codeHex == null ? null : new byte[codeHex.length() / 2];
        for (int i = 0; mCode != null && i < mCode.length; i++) {
            mCode[i] = (byte) Integer.parseInt(codeHex.substring(2 * i, 2 * i + 2), 16);
        }
        int n = ++sCount;
        mac = String.format("C0:4E:00:00:%02X:%02X", n >> 8 & 0xff, n & 0xff);
    }

    /** The code the app stores for this sensor. */
    public String code() {
        if (bioe) return name.toLowerCase();
        StringBuilder b = new StringBuilder();
        for (byte x : mCode) b.append(String.format("%02x", x));
        return b.toString();
    }

    public int runMinutes() {
        return startMs == 0 ? 0 : (int) Math.min(65535, (System.currentTimeMillis() - startMs) / 60000);
    }

    /** A new reading, sent at once to an app that listens (SCGM 0x01, BIOE 0x02 realtime). */
    public synchronized void addReading(int raw) {
        readings.add(raw);
        if (mLink == null || !mSubscribed) {
            if (bioe) local.add(raw);
        } else if (bioe) {
            send(frame(BioeCgmProtocolCmd.GET_DATA, new Out().b(8).be(raw, ref, battery, ntc)));
        } else {
            sendCurrent();
        }
    }

    /** Readings the app does not hear (a lost notification): kept in memory only. */
    public synchronized void record(int... raws) {
        for (int raw : raws) {
            readings.add(raw);
            if (bioe) local.add(raw);
        }
    }

    /** Records raw for every minute of running time not yet covered by a reading. */
    public synchronized void fillToNow(int raw) {
        while (readings.size() < runMinutes()) record(raw);
    }

    /** The link breaks; the sensor stays in reach and advertising. */
    public synchronized void dropLink() {
        Link l = mLink;
        mLink = null;
        mSubscribed = false;
        if (l != null) l.lost();
    }

    /** Out of reach: the link breaks and scans no longer see it; back in reach: seen and connectable again. */
    public void setInRange(boolean inRange) {
        synchronized (this) {
            mInRange = inRange;
            if (!inRange) dropLink();
        }
        if (inRange) SimAir.changed();
    }

    public synchronized boolean isInRange() {
        return mInRange;
    }

    public synchronized boolean isLinked() {
        return mLink != null;
    }

    // ---------------- the radio's side

    public byte[] scanRecord() {
        byte[] n = name.getBytes();
        Out o = new Out().b(2, 1, 6, n.length + 1, 9).w(n);
        if (mCode != null) o.b(mCode.length + 1, 0xFF).w(mCode);
        return o.toByteArray();
    }

    /** The framework device, named as the radio heard it (under Robolectric through its shadow). */
    public BluetoothDevice device() {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        host(d, "setName", String.class, name);
        return d;
    }

    /** A framework GATT client for this sensor with its services discovered. */
    public BluetoothGatt connectGatt(Context context) {
        BluetoothGatt gatt = device().connectGatt(context, false, new BluetoothGattCallback() {
        });
        BluetoothGattService s = new BluetoothGattService(uuid(bioe ? 0xffe1 : 0xfff0),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (bioe) {
            s.addCharacteristic(characteristic(0xffe3, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        } else {
            s.addCharacteristic(characteristic(0xfff1, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
            s.addCharacteristic(characteristic(0xfff2, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        }
        host(gatt, "addDiscoverableService", BluetoothGattService.class, s);
        gatt.discoverServices();
        return gatt;
    }

    /** The ATT MTU at connection: a BIOE sensor asks for its maximum itself (the app never does). */
    public int mtu() {
        return bioe ? MAX_MTU : 23;
    }

    public synchronized boolean attach(Link link) {
        if (mLink != null || !mInRange) return false;
        mLink = link;
        mSubscribed = false;
        return true;
    }

    public synchronized void detach(Link link) {
        if (mLink != link) return;
        mLink = null;
        mSubscribed = false;
    }

    /** The client descriptor of a characteristic was written. */
    public synchronized void subscribe(UUID characteristic, boolean on) {
        if (characteristic.equals(notifyCharacteristic())) mSubscribed = on;
    }

    public synchronized void write(UUID characteristic, byte[] packet) {
        received.add(packet);
        if (bioe) bioeCommand(packet); else scgmCommand(packet);
    }

    // ---------------- SCGM: 5A A5 CMD LEN payload, u16 little-endian; history address a = index a + 1

    private void scgmCommand(byte[] f) {
        byte[] sync = CGMBluetoothPDU.BLE_START_SYNC_BYTE;
        if (f.length < 4 || f[0] != sync[0] || f[1] != sync[1] || f.length < 4 + (f[3] & 0xff)) return;
        int n = readings.size();
        switch (f[2]) {
            case CGMBluetoothPDU.CMD_GET_CURRENT_BLD:
                if (n > 0) sendCurrent();
                break;
            case CGMBluetoothPDU.CMD_QUERY_HISTORY_BLD: // oldest address kept, records kept
                send(scgmFrame(f[2], new Out().le(0, n)));
                break;
            case CGMBluetoothPDU.CMD_GET_HISTORY_BLD: // start address, count -> start, n, n values
                int from = Math.min(le16(f, 4), n), to = Math.min(from + le16(f, 6), n);
                Out o = new Out().le(from, to - from);
                for (int i = from; i < to; i++) o.le(readings.get(i));
                send(scgmFrame(f[2], o));
                break;
            case CGMBluetoothPDU.CMD_ACTIVATE:
                activated = true;
                if (startMs == 0) startMs = System.currentTimeMillis();
                break;
            case CGMBluetoothPDU.CMD_GET_TERMINAL_INFO: // code 16, version 4, software, bias mV, running minutes
                byte[] code = new byte[16];
                System.arraycopy(mCode, 0, code, 0, Math.min(16, mCode.length));
                send(scgmFrame(f[2], new Out().w(code).b(1, 0, 0, 0).le(1, bias, runMinutes())));
                break;
        }
    }

    private void sendCurrent() {
        int n = readings.size();
        send(scgmFrame(CGMBluetoothPDU.CMD_GET_CURRENT_BLD, new Out().le(n, readings.get(n - 1), battery, status)));
    }

    private static byte[] scgmFrame(int cmd, Out payload) {
        byte[] p = payload.toByteArray();
        return new Out().w(CGMBluetoothPDU.BLE_START_SYNC_BYTE).b(cmd, p.length).w(p).b(0, 0, 0, 0).toByteArray();
    }

    // ---------------- BIOE: 8A A8 CMD ..., fields as each reply lays them out

    private void bioeCommand(byte[] f) {
        byte[] sync = BleMessage.BLE_START_SYNC_BYTE;
        if (f.length < 3 || f[0] != sync[0] || f[1] != sync[1] || unanswered.contains((int) f[2])) return;
        int n = readings.size(), c = local.size();
        Out o = new Out();
        switch (f[2]) {
            case BioeCgmProtocolCmd.INQ_LOCAL_DATA: // len, has data, count BE, packages BE
                o.b(5, c > 0 ? 1 : 0).be(c, (c + 99) / 100);
                break;
            case BioeCgmProtocolCmd.GET_LOCAL_DATA: // package (from 1) BE, valid BE, values BE: 100 a package
                int p = f.length < 5 ? 0 : (f[3] & 0xff) << 8 | f[4] & 0xff;
                int from = Math.min(Math.max(p - 1, 0) * 100, c), to = Math.min(from + 100, c);
                o.be(p, to - from);
                for (int i = from; i < to; i++) o.be(local.get(i));
                break;
            case BioeCgmProtocolCmd.CLEAR_HIS_DATA:
                local.clear();
                o.b(1, 0);
                break;
            case BioeCgmProtocolCmd.DO_POLE_VOL_SEQ:
                initAt = System.currentTimeMillis();
                o.b(1, 0);
                break;
            case BioeCgmProtocolCmd.INQ_FLASH_DATA: // len, start LE, records from start LE
                int start = Math.min(le16(f, 4), n);
                o.b(4).le(start, n - start);
                break;
            case BioeCgmProtocolCmd.GET_FLASH_DATA: // len, address LE, n LE, values BE
                int off = Math.min(le16(f, 4), n), end = Math.min(off + le16(f, 6), n);
                o.b(4 + 2 * (end - off) & 0xff).le(off, end - off);
                for (int i = off; i < end; i++) o.be(readings.get(i));
                break;
            default: // every command is answered, or the app's sender waits out its reply timeout
                o.b(0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        send(frame(f[2], o));
    }

    private static byte[] frame(int cmd, Out body) {
        return new Out().w(BleMessage.BLE_START_SYNC_BYTE).b(cmd).w(body.toByteArray()).toByteArray();
    }

    // ---------------- helpers

    private void send(byte[] value) {
        if (mLink != null && mSubscribed) mLink.notify(notifyCharacteristic(), value);
    }

    private UUID notifyCharacteristic() {
        return uuid(bioe ? 0xffe3 : 0xfff1);
    }

    private static int le16(byte[] f, int i) {
        return i + 1 < f.length ? (f[i] & 0xff) | (f[i + 1] & 0xff) << 8 : 0;
    }

    private static UUID uuid(int n) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", n));
    }

    private static BluetoothGattCharacteristic characteristic(int n, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(n), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    /** Sets on the host what the air would: the framework object's Robolectric shadow takes the value. */
    private static void host(Object o, String method, Class<?> type, Object arg) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, o);
            shadow.getClass().getMethod(method, type).invoke(shadow, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the simulated sensor runs under Robolectric", e);
        }
    }

    private static final class Out extends ByteArrayOutputStream {
        Out b(int... v) {
            for (int x : v) write(x);
            return this;
        }

        Out w(byte[] a) {
            write(a, 0, a.length);
            return this;
        }

        Out le(int... v) {
            for (int x : v) b(x & 0xff, x >> 8 & 0xff);
            return this;
        }

        Out be(int... v) {
            for (int x : v) b(x >> 8 & 0xff, x & 0xff);
            return this;
        }
    }
}
