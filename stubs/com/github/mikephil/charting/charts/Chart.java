// Stand-in for MPAndroidChart's charts.Chart / BarLineChartBase (com.github.mikephil.charting), written from the
// app's calls: data, axes (fixed or from the data), view port with x zoom and panning, limit lines and the
// variant's limit-range band, highlight with marker, touch gestures. Data drawing is left to the subclass.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Holds the line data, axes, view port, highlight and touch state, and prepare() recomputes the
 * axis ranges and the content area before each draw. onDraw then paints in a fixed order: grid and
 * limits, the subclass's data clipped to the content area, labels, the highlight and the
 * description. Unlike MPAndroidChart, this stub keeps a legend but never draws it, and it zooms
 * only along x.
 */
public abstract class Chart extends View {
    protected LineData mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftTrans = new Transformer(mViewPortHandler, mXAxis, mAxisLeft);
    protected final Transformer mRightTrans = new Transformer(mViewPortHandler, mXAxis, mAxisRight);
    protected final XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftTrans);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private final ChartTouchListener mTouchListener;
    private Description mDescription = new Description();
    private IMarker mMarker;
    private Highlight mHighlight;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleXEnabled = true, mDoubleTapToZoom = true;
    private boolean mHighlightPerDrag = true, mDragDeceleration = true, mDrawGridBackground, mLogEnabled;
    private float mDragFriction = 0.9f, mExtraRightOffset, mExtraBottomOffset;
    private RectF mCustomOffsets;
    private String mNoDataText = "No chart data available.";

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchListener = new ChartTouchListener(this);
    }

    /** Draws the data sets, clipped to the content area. */
    protected abstract void drawData(Canvas canvas);

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    /** Works out the axis ranges from the data and the content area from the labels. */
    public void notifyDataSetChanged() {
        prepare();
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public Transformer getTransformer(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? mRightTrans : mLeftTrans;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    /**
     * The legend can be configured, but this stub never draws it or leaves room for it.
     * MPAndroidChart draws an enabled legend by default and makes space for it in the offsets.
     */
    public Legend getLegend() {
        return mLegend;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDeceleration = enabled;
    }

    public boolean isDragDecelerationEnabled() {
        return mDragDeceleration;
    }

    /** Share of the fling speed kept per frame, below 1. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragFriction = Math.max(0f, Math.min(0.999f, coef));
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragFriction;
    }

    public void setScaleEnabled(boolean enabled) {
        // Sets only x scaling in this stub, whereas MPAndroidChart's setScaleEnabled turns both x
        // and y scaling on or off.
        mScaleXEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    /** Only the x axis zooms here; the y range always fills the content height. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoom;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDrag;
    }

    public void setDrawGridBackground(boolean draw) {
        mDrawGridBackground = draw;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Fixed offsets (pixels) of the content area; no room is then made for labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new RectF(left, top, right, bottom);
        notifyDataSetChanged();
    }

    public void setExtraRightOffset(float dp) {
        mExtraRightOffset = dp;
    }

    public void setExtraBottomOffset(float dp) {
        mExtraBottomOffset = dp;
    }

    /** Zooms x by scaleX around pixel x (the y range is not zoomed). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // scaleY and y are ignored here, whereas MPAndroidChart's zoom also scales the y axis
        // around pixel y.
        mViewPortHandler.zoom(scaleX, x);
        invalidate();
    }

    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    public boolean isFullyZoomedOut() {
        return mViewPortHandler.isFullyZoomedOut();
    }

    /** Scrolls so that xValue is at the left edge of the content; waits for layout if needed. */
    public void moveViewToX(final float xValue) {
        if (!isLaidOut()) {
            post(() -> moveViewToX(xValue));
            return;
        }
        prepare();
        mViewPortHandler.translate(mViewPortHandler.contentLeft() - mLeftTrans.pixelX(xValue));
        invalidate();
    }

    /** Highlights h (null clears) without telling the selection listener. */
    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    private void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        mHighlight = e == null ? null : h;
        if (callListener && mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, h);
        }
        invalidate();
    }

    /**
     * Highlights the visible entry nearest to a touch (x distance first, then y). A tap on the
     * highlighted entry clears it.
     */
    public void highlightTouch(float px, float py, boolean tap) {
        Highlight h = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData == null ? null : mData.getDataSets();
        for (int i = 0; sets != null && i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            Transformer t = getTransformer(set.getAxisDependency());
            for (Entry e : set.getValues()) {
                float x = t.pixelX(e.getX());
                if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight()) continue;
                float dx = Math.abs(x - px), dy = Math.abs(t.pixelY(e.getY()) - py);
                if (dx < bestDx || dx == bestDx && dy < bestDy) {
                    bestDx = dx;
                    bestDy = dy;
                    h = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        if (h != null && h.equalTo(mHighlight)) {
            if (!tap) return;
            h = null;
        }
        highlightValue(h, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchListener.onTouch(this, event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        mTouchListener.computeScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    private void prepare() {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                if (!set.isVisible()) continue;
                int o = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 2 : 4;
                for (Entry e : set.getValues()) {
                    r[0] = Math.min(r[0], e.getX());
                    r[1] = Math.max(r[1], e.getX());
                    r[o] = Math.min(r[o], e.getY());
                    r[o + 1] = Math.max(r[o + 1], e.getY());
                }
            }
        }
        mXAxis.calculate(r[0], r[1]);
        mAxisLeft.calculate(r[2], r[3]);
        mAxisRight.calculate(r[4], r[5]);

        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        RectF o = mCustomOffsets;
        if (o == null) {
            // These automatic offsets make room only for the axis labels and the extra offsets.
            // MPAndroidChart would also add space for an enabled legend.
            float min = Utils.convertDpToPixel(10f), xSpace = mXAxisRenderer.getLabelSpace();
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            o = new RectF(min + labelWidth(mAxisLeft), min + (bottom ? 0 : xSpace),
                    min + labelWidth(mAxisRight) + Utils.convertDpToPixel(mExtraRightOffset),
                    min + (bottom ? xSpace : 0) + Utils.convertDpToPixel(mExtraBottomOffset));
        }
        mViewPortHandler.restrainViewPort(o.left, o.top, o.right, o.bottom);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) {
            return 0f;
        }
        axis.applyText(mPaint);
        float w = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) w = Math.max(w, mPaint.measureText(axis.getFormattedLabel(i)));
        return w + axis.getXOffsetPx();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        long start = System.currentTimeMillis();
        if (mData == null) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(Utils.convertDpToPixel(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        prepare();
        RectF r = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            fillPaint(Color.rgb(240, 240, 240));
            c.drawRect(r, mPaint);
        }
        drawLimitBand(c, mAxisLeft, mLeftTrans);
        drawLimitBand(c, mAxisRight, mRightTrans);
        mXAxisRenderer.renderGridAndAxisLine(c);
        drawYGrid(c, mAxisLeft, mLeftTrans, r.left);
        drawYGrid(c, mAxisRight, mRightTrans, r.right);
        drawLimitLines(c, mAxisLeft, mLeftTrans, true);
        drawLimitLines(c, mAxisRight, mRightTrans, true);

        int save = c.save();
        c.clipRect(r);
        drawData(c);
        c.restoreToCount(save);

        drawLimitLines(c, mAxisLeft, mLeftTrans, false);
        drawLimitLines(c, mAxisRight, mRightTrans, false);
        mXAxisRenderer.renderAxisLabels(c);
        drawYLabels(c, mAxisLeft, mLeftTrans);
        drawYLabels(c, mAxisRight, mRightTrans);
        drawHighlight(c, r);
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null) {
            mDescription.applyText(mPaint).setTextAlign(Paint.Align.RIGHT);
            c.drawText(mDescription.getText(), r.right - mDescription.getXOffsetPx(), r.bottom - mDescription.getYOffsetPx(), mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        if (mLogEnabled) Log.i("MPAndroidChart", "Drawn in " + (System.currentTimeMillis() - start) + " ms");
    }

    protected Paint fillPaint(int color) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mPaint.setColor(color);
        return mPaint;
    }

    protected Paint strokePaint(int color, float width, DashPathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mPaint.setPathEffect(effect);
        return mPaint;
    }

    private void drawLimitBand(Canvas c, YAxis axis, Transformer t) {
        List<LimitLine> lines = axis.getLimitLines();
        if (!axis.isEnabled() || !axis.isDrawLimitRangeBackgroundEnabled() || lines.size() < 2) return;
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        for (LimitLine l : lines) {
            lo = Math.min(lo, l.getLimit());
            hi = Math.max(hi, l.getLimit());
        }
        RectF r = mViewPortHandler.getContentRect();
        float top = Math.max(r.top, t.pixelY(hi)), bottom = Math.min(r.bottom, t.pixelY(lo));
        if (top < bottom) c.drawRect(r.left, top, r.right, bottom, fillPaint(axis.getLimitRangeBackgroundColor()));
    }

    private void drawYGrid(Canvas c, YAxis axis, Transformer t, float lineX) {
        if (!axis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        strokePaint(axis.getGridColor(), 1f, axis.getGridDashPathEffect());
        if (axis.isDrawGridLinesEnabled()) {
            for (float v : axis.mEntries) {
                float y = t.pixelY(v);
                c.drawLine(r.left, y, r.right, y, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setPathEffect(null);
            c.drawLine(lineX, r.top, lineX, r.bottom, mPaint);
        }
    }

    private void drawYLabels(Canvas c, YAxis axis, Transformer t) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean before = left == (axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axis.applyText(mPaint).setTextAlign(before ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = (left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight())
                + (before ? -axis.getXOffsetPx() : axis.getXOffsetPx());
        for (int i = 0; i < axis.mEntries.length; i++) {
            float y = t.pixelY(axis.mEntries[i]) - (fm.ascent + fm.descent) / 2f + axis.getYOffsetPx();
            c.drawText(axis.getFormattedLabel(i), x, y, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLimitLines(Canvas c, YAxis axis, Transformer t, boolean behindData) {
        if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) return;
        RectF r = mViewPortHandler.getContentRect();
        for (LimitLine l : axis.getLimitLines()) {
            float y = t.pixelY(l.getLimit());
            if (y < r.top || y > r.bottom) continue;
            float width = Utils.convertDpToPixel(l.getLineWidth());
            c.drawLine(r.left, y, r.right, y, strokePaint(l.getLineColor(), width, null));
            if (l.getLabel() == null || l.getLabel().isEmpty()) continue;
            l.applyText(mPaint).setTextAlign(Paint.Align.RIGHT);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float ty = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    ? y - width / 2 - l.getYOffsetPx() - fm.descent
                    : y + width / 2 + l.getYOffsetPx() - fm.ascent;
            c.drawText(l.getLabel(), r.right - l.getXOffsetPx(), ty, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawHighlight(Canvas c, RectF r) {
        Entry e = mHighlight == null ? null : mData.getEntryForHighlight(mHighlight);
        if (e == null) return;
        ILineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        if (!set.isVisible() || !set.isHighlightEnabled()) return;
        Transformer t = getTransformer(set.getAxisDependency());
        float x = t.pixelX(e.getX()), y = t.pixelY(e.getY());
        if (!r.contains(x, y)) return;
        strokePaint(Color.rgb(255, 187, 115), Utils.convertDpToPixel(1f), set.getDashPathEffectHighlight());
        c.drawLine(x, r.top, x, r.bottom, mPaint);
        c.drawLine(r.left, y, r.right, y, mPaint);
        if (mMarker != null) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(c, x, y);
        }
    }
}
