/*
 * Frames outgoing payloads with a two-byte sync header and strips that header from incoming ones,
 * returning null when it does not match.
 */
package com.renlera.cgm.module.bluetooth.bioe;

public class BleMessage {
    private static final String TAG = "BleMessage";

    /**
     * The header bytes read big-endian: 0x8A << 8 | 0xA8 = 35496.
     */
    private static final long BLE_START_SYNC_IDENTIFIER = 35496L;

    public static final byte[] BLE_START_SYNC_BYTE = {(byte) 0x8A, (byte) 0xA8};

    public BleMessage() {

    }

    /**
     * Builds header plus payload through a 1024-byte scratch buffer, so payloads over 1022 bytes
     * throw; a 3-byte payload yields 5 bytes.
     */
    public static byte[] msgCreator(byte[] msg) {
        byte[] msgByteArr = new byte[1024];
        System.arraycopy(BLE_START_SYNC_BYTE, 0, msgByteArr, 0, BLE_START_SYNC_BYTE.length);
        System.arraycopy(msg, 0, msgByteArr, BLE_START_SYNC_BYTE.length, msg.length);

        byte[] returnbytelarr = new byte[BLE_START_SYNC_BYTE.length + msg.length];
        System.arraycopy(msgByteArr, 0, returnbytelarr, 0, returnbytelarr.length);

        return returnbytelarr;
    }

    public static byte[] msgReader(byte[] msg) {
        // Reads three bytes and drops the third by the shift, leaving msg[0] << 8 | msg[1]; input
        // under three bytes throws.
        if ((readStartSyncInt(msg) >>> 8) == BLE_START_SYNC_IDENTIFIER) {
            byte[] returnbytearr = new byte[msg.length - BLE_START_SYNC_BYTE.length];
            System.arraycopy(msg, BLE_START_SYNC_BYTE.length, returnbytearr, 0, returnbytearr.length);
            return returnbytearr;
        }

        return null;
    }

    private static long readStartSyncInt(byte[] mByteArr) {
        return (mByteArr[0] & 0xffL) << 16 | (mByteArr[1] & 0xffL) << 8 | 0xffL & mByteArr[2];
    }

    private static long readEndSyncInt(byte[] mByteArr) {
        return (mByteArr[mByteArr.length - 3] & 0xffL) << 16 | ((mByteArr[mByteArr.length - 2] & 0xffL)
                << 8) | 0xffL & mByteArr[mByteArr.length - 1];
    }
}
