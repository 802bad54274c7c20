/*
 * Wraps a scanned BLE device and classifies it by advertised name: a name starting with "SCGM" or
 * "BECGM" (any case) marks it legal and sets its type, and anything else leaves it not legal.
 * readManufacturerData fills the device code once, either from the name bytes for a legal BIOE
 * device or from the manufacturer-specific record of the scan data. The getters that follow derive
 * batch, connect and QR connect codes from that device code, as lowercase hex or as the name
 * itself. Only the BleDevice-copying constructor reads the device code, so after the other two it
 * stays null until readManufacturerData is called.
 */
package com.renlera.cgm.module.connect.bean;

import android.bluetooth.BluetoothDevice;

import com.renlera.cgm.utils.StringUtils;
import com.clj.fastble.data.BleDevice;

public class CGMBleDevice extends BleDevice {
    private static final String TAG = "CGMBleDevice";

    public static final int CGM_BLE_DEVICE_TYPE_SCGM = 0;
    public static final int CGM_BLE_DEVICE_TYPE_BIOE = 1;

    private boolean isLegal = false;
    /**
     * Left at BIOE even when the name matches neither prefix, so callers must check isLegal
     * together with type.
     */
    private int type = CGM_BLE_DEVICE_TYPE_BIOE;// default
    private byte[] manufacturerData;

    public CGMBleDevice(BluetoothDevice device) {
        super(device);
        setType(device);
    }

    public CGMBleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        super(device, rssi, scanRecord, timestampNanos);
        setType(device);
    }

    public CGMBleDevice(BleDevice bleDevice) {
        super(bleDevice.getDevice(), bleDevice.getRssi(), bleDevice.getScanRecord(), bleDevice.getTimestampNanos());
        setType(bleDevice.getDevice());
        readManufacturerData();
    }

    /**
     * Picks the source by classification, so setType must have run first. When a scan record holds
     * several 0xFF records, the last one wins.
     */
    public void readManufacturerData() {
        if (isLegal && this.type == CGM_BLE_DEVICE_TYPE_BIOE) {
            this.manufacturerData = this.getDevice().getName().getBytes();
        } else {
            // Walk the advertising records (length, type, payload) looking for manufacturer data (0xFF)
            int index = 0;
            byte[] scanRecord = this.getScanRecord();
            if (scanRecord != null) {
                while (index < scanRecord.length) {
                    int len = scanRecord[index++] & 0xFF;
                    // Stops on a zero-length record or one that would run past the array. Example:
                    // record 03 FF AA BB 00 copies AA BB, moves index to 4, then reads length 0
                    // and stops.
                    if (len == 0 || len > scanRecord.length - index) {
                        break;
                    }
                    int type = scanRecord[index++] & 0xFF;
                    if (type == 0xFF) {
                        byte[] manufacturerData = new byte[len - 1];
                        System.arraycopy(scanRecord, index, manufacturerData, 0, len - 1);
                        this.manufacturerData = manufacturerData;
                    }
                    index += (len - 1);
                }
            }
        }
    }

    /**
     * A null device or empty name clears isLegal and leaves type unchanged.
     */
    private void setType(BluetoothDevice device) {
        if (device == null || StringUtils.isEmpty(device.getName())) {
            isLegal = false;
            return;
        }
        String name = device.getName();
        if (StringUtils.isEmpty(name)) {
            return;
        }
        String tNameUpper = name.toUpperCase();
        if (tNameUpper.startsWith("SCGM")) {
            this.type = CGM_BLE_DEVICE_TYPE_SCGM;
            isLegal = true;
        } else if (tNameUpper.startsWith("BECGM")) {
            this.type = CGM_BLE_DEVICE_TYPE_BIOE;
            isLegal = true;
        } else {
            isLegal = false;
        }
    }

    public int getType() {
        return type;
    }
    public boolean isLegal() {
        return isLegal;
    }

    /**
     * For a legal BIOE device the code is the name's bytes, so the 5-byte minimum then applies to
     * the name length.
     */
    public String getBatchNum() {
        byte[] deviceCode = getDeviceCode();
        if (deviceCode == null || deviceCode.length < 5) {
            return "";
        }
        if (isLegal && this.type == CGM_BLE_DEVICE_TYPE_BIOE) {
            return this.getDevice().getName();
        }
        return byteArrayToString(deviceCode);
    }

    public String getConnectCode() {
        byte[] deviceCode = getDeviceCode();
        if (deviceCode == null || deviceCode.length < 3) {
            return "";
        }
        if (isLegal && this.type == CGM_BLE_DEVICE_TYPE_BIOE) {
            // The last six name characters match the width of the 3-byte branch below, which gives
            // six hex digits.
            return this.getDevice().getName().substring(this.getDevice().getName().length() - 6);
        }
        // last 3 bytes of the device code
        byte[] ret = new byte[3];
        System.arraycopy(deviceCode, deviceCode.length - 3, ret, 0, 3);
        return byteArrayToString(ret);
    }

    public String getQrCodeConnectCode() {
        byte[] deviceCode = getDeviceCode();
        if (deviceCode == null || deviceCode.length < 2) {
            return "";
        }
        if (isLegal && this.type == CGM_BLE_DEVICE_TYPE_BIOE) {
            return this.getDevice().getName().substring(this.getDevice().getName().length() - 6);
        }
        // device code without its first 2 bytes
        byte[] ret = new byte[deviceCode.length - 2];
        System.arraycopy(deviceCode, 2, ret, 0, ret.length);
        return byteArrayToString(ret);
    }

    public byte[] getDeviceCode() {
        return manufacturerData;
    }

    public String getDeviceCodeString() {
        if (isLegal && this.type == CGM_BLE_DEVICE_TYPE_BIOE) {
            String name = this.getDevice().getName();
            return name == null ? "" : name.toLowerCase();
        }
        return getDeviceCode() == null ? "" : byteArrayToString(getDeviceCode()).toLowerCase();
    }

    public String getVendorId() {
        return "vendorId";
    }

    /**
     * Writes two lowercase hex digits per byte, padding with a leading 0, so {0x0A, 0xFF} becomes
     * "0aff". Null input gives "".
     */
    protected String byteArrayToString(byte[] data) {
        StringBuffer strBuffer = new StringBuffer();
        if (data == null) {
            return strBuffer.toString();
        }

        for (byte b : data) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                strBuffer.append(0);
            }
            strBuffer.append(hex);
        }
        return strBuffer.toString();
    }
}
