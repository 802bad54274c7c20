// Stand-in for MPAndroidChart's data.Entry (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

/** One point (x, y) of a data set. */
public class Entry extends BaseEntry {
    private float x;

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}
