// Stand-in for MPAndroidChart's utils.ViewPortHandler (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's content area and its horizontal zoom: scale 1 shows the whole x range, a scale s
 * shows 1/s of it, and the translation (pixels, <= 0) picks which part.
 */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mChartWidth, mChartHeight;
    private float mScaleX = 1f, mTransX = 0f;
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, mChartWidth - right), Math.max(top, mChartHeight - bottom));
        limit();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    /** The widest view is the whole axis range, so the minimum is at least 1. */
    public void setMinMaxScaleX(float min, float max) {
        mMinScaleX = Math.max(1f, min);
        mMaxScaleX = Math.max(mMinScaleX, max);
        limit();
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    /** Multiplies the scale by factor, keeping the value under pixel x in place. */
    public void zoom(float factor, float x) {
        float old = mScaleX;
        mScaleX = Math.max(mMinScaleX, Math.min(mMaxScaleX, mScaleX * factor));
        mTransX = x - contentLeft() - (x - contentLeft() - mTransX) * (mScaleX / old);
        limit();
    }

    public void translate(float dx) {
        mTransX += dx;
        limit();
    }

    public void fitScreen() {
        mScaleX = mMinScaleX;
        mTransX = 0f;
        limit();
    }

    public boolean isFullyZoomedOut() {
        return mScaleX <= mMinScaleX;
    }

    private void limit() {
        mScaleX = Math.max(mMinScaleX, Math.min(mMaxScaleX, mScaleX));
        mTransX = Math.min(0f, Math.max(-contentWidth() * (mScaleX - 1f), mTransX));
    }
}
