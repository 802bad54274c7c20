// Stand-in for MPAndroidChart's components.AxisBase (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An axis: its range (fixed by setAxisMinimum/Maximum or taken from the data), its label values,
 * grid, axis line and limit lines.
 */
public abstract class AxisBase extends ComponentBase {
    /** Decimal digits the current label step needs. */
    public int mDecimals;
    /** Label values of the current range. */
    public float[] mEntries = new float[0];

    protected ValueFormatter mFormatter;
    protected boolean mCustomMin, mCustomMax;
    protected float mAxisMinimum, mAxisMaximum;
    protected int mLabelCount = 6;
    protected boolean mForceLabels, mCenterAxisLabels;
    protected boolean mDrawLabels = true, mDrawAxisLine = true, mDrawGridLines = true;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected int mGridColor = Color.GRAY;
    protected DashPathEffect mGridDash, mAxisLineDash;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    protected boolean mDrawLimitLinesBehindData;

    public void setValueFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels are spread evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        // Counts below 2 become 2; MPAndroidChart also caps the count at 25, which this stub does
        // not.
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public void setCenterAxisLabels(boolean center) {
        mCenterAxisLabels = center;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void setDrawLabels(boolean draw) {
        mDrawLabels = draw;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawAxisLine(boolean draw) {
        mDrawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setGridDashedLine(DashPathEffect effect) {
        mGridDash = effect;
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDash;
    }

    public void enableAxisLineDashedLine(float lineLength, float spaceLength, float phase) {
        mAxisLineDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getAxisLineDashPathEffect() {
        return mAxisLineDash;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        mDrawLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }

    /** Space added beyond the data range when the axis takes its range from the data. */
    protected float spaceFor(float range) {
        return 0f;
    }

    /** Sets the range from the data (where not fixed) and works out the labels. */
    public void calculate(float dataMin, float dataMax) {
        if (dataMin > dataMax) { // no data
            dataMin = 0f;
            dataMax = 1f;
        }
        float space = spaceFor(dataMax - dataMin);
        float min = mCustomMin ? mAxisMinimum : dataMin - space;
        float max = mCustomMax ? mAxisMaximum : dataMax + space;
        if (max <= min) {
            if (mCustomMin) max = min + 1f; else min = max - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        computeLabels(min, max);
    }

    private void computeLabels(float min, float max) {
        float range = max - min;
        float step;
        if (mForceLabels) {
            step = range / (mLabelCount - 1);
            mEntries = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) mEntries[i] = min + i * step;
        } else {
            float raw = range / mLabelCount;
            if (mGranularityEnabled) raw = Math.max(raw, mGranularity);
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            double norm = raw / mag;
            // Steps snap to 1, 2, 5 or 10 times a power of ten, so a raw step of 3 becomes 5;
            // MPAndroidChart rounds the raw step to one significant digit and keeps 3, so label
            // positions can differ.
            step = (float) ((norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * mag);
            float first = (float) Math.ceil(min / step) * step;
            if (mCenterAxisLabels) first -= step / 2;
            List<Float> list = new ArrayList<>();
            for (float v = first; v <= max + step * 1e-4f; v += step) {
                float c = mCenterAxisLabels ? v + step / 2 : v;
                if (c >= min && c <= max) list.add(c);
            }
            mEntries = new float[list.size()];
            for (int i = 0; i < mEntries.length; i++) mEntries[i] = list.get(i);
        }
        mDecimals = step > 0 && step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
    }

    public String getFormattedLabel(int index) {
        float value = mEntries[index];
        if (mFormatter != null) return mFormatter.getAxisLabel(value, this);
        // With no formatter, labels get mDecimals digits and no thousands grouping;
        // MPAndroidChart's default axis formatter groups digits, so 12000 shows there as 12,000.
        return String.format(Locale.getDefault(), "%." + mDecimals + "f", value);
    }
}
