/*
 * Sorts a Bluetooth device name into one of three sensor kinds by prefix, ignoring case, with SCGM
 * as the fallback for every other name.
 */
package com.renlera.cgm.module.bluetooth.novo;

public enum CGMBluetoothType {

    /**
     * BLE 类型
     */
    BIOE,
    SCGM,   // 一般厂商
    NOVO;

    public static CGMBluetoothType getType(String bluetoothName) {
        bluetoothName = bluetoothName.toUpperCase();
        if (bluetoothName.startsWith("BECGM")) {
            return BIOE;
        } else if (bluetoothName.startsWith("DN-")) {
            return NOVO;
        }

        return SCGM;
    }

}
