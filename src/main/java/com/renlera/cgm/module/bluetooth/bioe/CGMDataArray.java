/*
 * Wraps a fixed array of readings; put silently ignores indices outside [0, capacity), while get
 * does no check and throws for an out-of-range index.
 */
package com.renlera.cgm.module.bluetooth.bioe;

import com.renlera.cgm.module.bluetooth.bean.CGMData;

public class CGMDataArray {
    private int capacity;
    private CGMData[] data;

    public CGMDataArray(int capacity) {
        this.data = new CGMData[capacity];
        this.capacity = capacity;
    }

    public CGMDataArray(CGMData[] data) {
        this.data = data;
        this.capacity = data.length;
    }

    public CGMDataArray(CGMData[] data, int capacity) {
        this.data = data;
        this.capacity = capacity;
    }


    /**
     * Returns data.length, not the capacity field that put checks; the two differ if the
     * three-argument constructor gets unequal values.
     */
    public int capacity() {
        return data.length;
    }

    public CGMData get(int index) {
        return data[index];
    }

    public void put(int index, CGMData cgmData) {
        if (index >= 0 && index < capacity) {
            data[index] = cgmData;
        }
    }
}
