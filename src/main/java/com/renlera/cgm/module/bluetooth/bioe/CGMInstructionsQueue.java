/*
 * Keeps outgoing instruction byte arrays in a list and hands them out in a loop through a cursor,
 * so repeated getNext calls cycle through every stored entry. remove(byte[]) takes a message and
 * finds the first stored entry that matches it, and removing by index adjusts the cursor so the
 * next entry stays the same. Stored entries are passed through BleMessage.msgCreator before their
 * leading bytes are read.
 */
package com.renlera.cgm.module.bluetooth.bioe;

import java.util.ArrayList;
import java.util.List;

public class CGMInstructionsQueue {
    private static final String TAG = CGMInstructionsQueue.class.getSimpleName();
    private volatile List<byte[]> mInstructions = new ArrayList<>();
    /**
     * Cursor into mInstructions; it is wrapped by the list size on each read and reset to 0 by
     * reset().
     */
    private volatile int position;

    public CGMInstructionsQueue() {

    }

    public void add(byte[] instruct) {
        mInstructions.add(instruct);
    }

    /**
     * Wraps the cursor before reading. For example, with 3 entries and position 3, it reads entry
     * 0 and leaves position at 1. On an empty list the modulo throws ArithmeticException.
     */
    public byte[] getNext() {
        byte[] instruct = null;
        if (position >= 0) {
            position = position % capacity();
            instruct = mInstructions.get(position++);
        }
        return instruct;
    }

    public void remove(int pos) {
        if (pos < capacity() && position >= 0) {
            mInstructions.remove(pos);
            // Removing before the cursor shifts later entries left, so the cursor steps back
            // to keep the same instruction next.
            if (pos < position && position > 0) position--;
        }
    }

    public void remove(byte[] data) {
        StringBuffer sbuffer = new StringBuffer();
        for (byte aData : data) {
            sbuffer.append(Integer.toHexString(aData & 0xFF)).append(" ");
        }

        // Matching uses only the first three bytes of the given message, read as one big-endian
        // value.
        int type = (int) readType(data);
        // Only the first matching entry is removed, because of the break.
        for (int i = 0, n = capacity(); i < n; i++) {
            // instructions of this type are matched by their index instead of their type
            if (type == 0x8AA804) {
                // The int cast keeps the low 32 bits of the 5-byte value. For example, 8A A8 04 00
                // 07 gives 0x8AA8040007, which becomes 0xA8040007.
                int index = (int) readIndex(data);
                int my_index = (int) readIndex(i);
                if (index == my_index) {
                    remove(i);
                    break;
                }
            } else {
                int my_type = (int) readType(i);
                if (type == my_type) {
                    remove(i);
                    break;
                }
            }
        }
    }

    public void reset() {
        position = 0;
    }

    public int capacity() {
        return mInstructions.size();
    }


    private long readType(int position) {
        byte[] data = mInstructions.get(position);
        data = BleMessage.msgCreator(data);
        return readType(data);
    }

    /**
     * Needs at least three bytes. For example, 8A A8 04 gives 0x8AA804.
     */
    private long readType(byte[] data) {
        long type = ((long) (data[0] & 0xFF) << 16)
                | ((long) (data[1] & 0xFF) << 8)
                | ((long) (data[2] & 0xFF));

        return type;
    }

    private long readIndex(int position) {
        byte[] data = mInstructions.get(position);
        data = BleMessage.msgCreator(data);

        return readIndex(data);
    }

    /**
     * Packs up to the first five bytes big-endian, starting at bit 32. A shorter array fills only
     * the high positions, so 01 02 gives 0x0102000000.
     */
    private long readIndex(byte[] data) {
        long readIndex = 0;
        int len = data.length > 5 ? 5 : data.length;
        for (int i = 0, offset = 32; i < len; i++, offset -= 8) {
            readIndex |= (long) (data[i] & 0xFF) << offset;
        }
        return readIndex;
    }
}
