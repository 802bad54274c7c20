/*
 * Builds and parses framed messages for the CGM link. A frame is the sync bytes 0x5A 0xA5, a
 * command byte, a payload length byte, the payload, and a four-byte trailer. pduCreator leaves the
 * trailer as zeros, and pduReader checks the sync and the length and returns the command, length
 * and payload.
 */
package com.renlera.cgm.module.bluetooth.cgm;

public class CGMBluetoothPDU {
    /**
     * Equals BLE_START_SYNC_BYTE read as a big-endian value, which is what readStartSyncInt
     * produces.
     */
    private static final long BLE_START_SYNC_IDENTIFIER = 0x5aa5;
    public static final byte[] BLE_START_SYNC_BYTE = new byte[]{0x5a, (byte) 0xa5};

    public static final byte STATUS_INIT = 0x0;
    public static final byte STATUS_WORK = 0x1;

    public static final byte CMD_HEAT_BEAT = 0x0;
    public static final byte CMD_GET_CURRENT_BLD = 0x01;
    public static final byte CMD_QUERY_HISTORY_BLD = 0x02;
    public static final byte CMD_GET_HISTORY_BLD = 0x03;
    public static final byte CMD_CLEAN_HISTORY_BLD = 0x04;
    public static final byte CMD_ACTIVATE = 0x05;
    public static final byte CMD_GET_TERMINAL_INFO = 0x10;
    public static final byte CMD_AUTHENTICATE = 0x11;



    /**
     * Takes the command byte at msg[0] followed by the payload. For example, {01, AA, BB} gives 5A
     * A5 01 02 AA BB 00 00 00 00, which is 10 bytes: offset 2, plus 2 for command and length, plus
     * 2 payload bytes and 4 trailer bytes.
     */
    public static byte[] pduCreator(byte[] msg) {
        byte[] buffer = new byte[1024];

        System.arraycopy(BLE_START_SYNC_BYTE, 0, buffer,0, BLE_START_SYNC_BYTE.length);
        int offset = BLE_START_SYNC_BYTE.length;
        System.arraycopy(msg, 0, buffer,offset,1);
        byte PL = (byte) (msg.length - 1);
        buffer[offset + 1] = PL;
        offset +=2;
        System.arraycopy(msg, 1, buffer, offset, msg.length - 1);
        offset += (msg.length - 1 + 4);

        byte[] finalByte = new byte[offset];
        System.arraycopy(buffer, 0, finalByte, 0, finalByte.length);
        return finalByte;
    }

    /**
     * Returns a null result for frames shorter than 4 bytes, a wrong sync, or a declared length
     * that overruns the array. Otherwise it copies len + 2 bytes after the sync and ignores the
     * trailer; for example, the 10-byte frame above gives 01 02 AA BB.
     */
    public static byte[] pduReader(byte[] pdu) {
        if (pdu.length < 4) return null;
        long startSync = readStartSyncInt(pdu);
        if (startSync != BLE_START_SYNC_IDENTIFIER) return null;
        int len = pdu[3] & 0xff;
        if (pdu.length < len + 4) return null;

        byte[] buffer = new byte[len + 2];
        System.arraycopy(pdu, BLE_START_SYNC_BYTE.length, buffer, 0, buffer.length);
        return buffer;
    }

    private static long readStartSyncInt(byte[] b) {
        long res = ((((long) b[0]) & 0xFF) << 8)
                | (((long) b[1]) & 0xFF);
        return res;
    }

    /**
     * Reads the last three bytes of the array as one big-endian value.
     */
    private static long readEndSyncInt(byte[] b) {
        long res = ((((long) b[b.length - 3]) & 0xFF) << 16)
                | ((((long) b[b.length - 2]) & 0xFF) << 8)
                | (((long) b[b.length - 1]) & 0xFF);
        return res;
    }
}
