// Stand-in for MPAndroidChart's utils.Transformer (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.components.AxisBase;

/** Maps values of one x axis and one y axis to pixels of the view port, and back. */
public class Transformer {
    private final ViewPortHandler mViewPort;
    private final AxisBase mXAxis, mYAxis;

    public Transformer(ViewPortHandler viewPort, AxisBase xAxis, AxisBase yAxis) {
        mViewPort = viewPort;
        mXAxis = xAxis;
        mYAxis = yAxis;
    }

    /** Turns (x, y) value pairs into pixel pairs, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pixelX(pts[i]);
            pts[i + 1] = pixelY(pts[i + 1]);
        }
    }

    public float pixelX(float x) {
        ViewPortHandler h = mViewPort;
        return h.contentLeft() + h.getTransX() + (x - mXAxis.getAxisMinimum()) / range(mXAxis) * h.contentWidth() * h.getScaleX();
    }

    public float pixelY(float y) {
        return mViewPort.contentBottom() - (y - mYAxis.getAxisMinimum()) / range(mYAxis) * mViewPort.contentHeight();
    }

    private static float range(AxisBase axis) {
        float r = axis.getAxisMaximum() - axis.getAxisMinimum();
        return r == 0f ? 1f : r;
    }
}
