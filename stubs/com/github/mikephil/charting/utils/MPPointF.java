// Stand-in for MPAndroidChart's utils.MPPointF (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.utils;

/** A point in pixels (marker offsets). */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
