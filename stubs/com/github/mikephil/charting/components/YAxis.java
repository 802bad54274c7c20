// Stand-in for MPAndroidChart's components.YAxis (com.github.mikephil.charting), written from the app's calls,
// including the variant's limit-range background (a band filled between the axis' limit lines).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency mDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawLimitRangeBackground;
    private int mLimitRangeBackgroundColor;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
        mXOffset = 5f;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** Fill the band between the lowest and highest limit line of this axis, behind the data. */
    public void setDrawLimitRangeBackground(boolean draw) {
        mDrawLimitRangeBackground = draw;
    }

    public boolean isDrawLimitRangeBackgroundEnabled() {
        return mDrawLimitRangeBackground;
    }

    public void setLimitRangeBackgroundColor(int color) {
        mLimitRangeBackgroundColor = color;
    }

    public int getLimitRangeBackgroundColor() {
        return mLimitRangeBackgroundColor;
    }

    /** A y range taken from the data gets a tenth of it above and below. */
    @Override
    protected float spaceFor(float range) {
        return range == 0f ? 1f : range * 0.1f;
    }
}
