package com.renlera.cgm.module.algorithm;

/**
 * An extreme of a data list: its index and whether it is a minimum or a maximum.
 */
public class ExtrePoint {
    public static final int MIN = 0;
    public static final int MAX = 1;

    private int index;
    private final int type;

    public ExtrePoint(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }
}
