// Stand-in for MPAndroidChart's listener.ChartTouchListener (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns touches on a chart into panning, x zoom (pinch, double tap), highlighting (tap, or drag
 * while fully zoomed out) and fling deceleration, and reports them to the gesture listener.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * MPAndroidChart's enum also has Y_ZOOM, PINCH_ZOOM and ROTATE, which this x-only listener
     * never sets.
     */
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private final Chart mChart;
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScales;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private boolean mHighlightDrag;
    private MotionEvent mLastEvent;
    private float mVelocityX;
    private long mLastFrame;

    public ChartTouchListener(Chart chart) {
        mChart = chart;
        mGestures = new GestureDetector(chart.getContext(), this);
        mScales = new ScaleGestureDetector(chart.getContext(), this);
    }

    private OnChartGestureListener listener() {
        return mChart.getOnChartGestureListener();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mChart.isTouchEnabled()) return false;
        mLastEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mVelocityX = 0f;
            mHighlightDrag = false;
            mLastGesture = ChartGesture.NONE;
            if (listener() != null) listener().onChartGestureStart(event, mLastGesture);
        }
        mScales.onTouchEvent(event);
        mGestures.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
            if (listener() != null) listener().onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mScales.isInProgress()) return false;
        if (mLastGesture == ChartGesture.NONE && !mHighlightDrag) {
            if (mChart.isFullyZoomedOut() && mChart.isHighlightPerDragEnabled()) {
                mHighlightDrag = true;
            } else if (mChart.isDragEnabled()) {
                mLastGesture = ChartGesture.DRAG;
            }
            mChart.getParent().requestDisallowInterceptTouchEvent(mHighlightDrag || mLastGesture == ChartGesture.DRAG);
        }
        if (mHighlightDrag) {
            mChart.highlightTouch(e2.getX(), e2.getY(), false);
        } else if (mLastGesture == ChartGesture.DRAG) {
            // Only the x offset moves; MPAndroidChart's drag also pans y when the chart is zoomed
            // vertically.
            mChart.getViewPortHandler().translate(-distanceX);
            mChart.invalidate();
            if (listener() != null) listener().onChartTranslate(e2, -distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        if (listener() != null) listener().onChartSingleTapped(e);
        mChart.highlightTouch(e.getX(), e.getY(), true);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        if (listener() != null) listener().onChartDoubleTapped(e);
        if (mChart.isDoubleTapToZoomEnabled() && mChart.isScaleXEnabled()) {
            // Only x is zoomed; MPAndroidChart's double tap also zooms y by 1.4 when y scaling is
            // on.
            mChart.getViewPortHandler().zoom(1.4f, e.getX());
            mChart.invalidate();
            if (listener() != null) listener().onChartScale(e, 1.4f, 1f);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        if (listener() != null) listener().onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean dragging = mLastGesture == ChartGesture.DRAG;
        mLastGesture = ChartGesture.FLING;
        if (listener() != null) listener().onChartFling(e1, e2, velocityX, velocityY);
        if (dragging && mChart.isDragDecelerationEnabled()) {
            mVelocityX = velocityX;
            mLastFrame = AnimationUtils.currentAnimationTimeMillis();
            mChart.postInvalidateOnAnimation();
        }
        return true;
    }

    /** One step of fling deceleration; the chart calls it from computeScroll. */
    public void computeScroll() {
        if (mVelocityX == 0f) return;
        long now = AnimationUtils.currentAnimationTimeMillis();
        mVelocityX *= mChart.getDragDecelerationFrictionCoef();
        float dx = mVelocityX * (now - mLastFrame) / 1000f;
        mLastFrame = now;
        ViewPortHandler vp = mChart.getViewPortHandler();
        float before = vp.getTransX();
        vp.translate(dx);
        if (listener() != null) listener().onChartTranslate(mLastEvent, dx, 0f);
        // Deceleration stops below 1 px/s or once the viewport stops moving; MPAndroidChart uses a
        // far smaller threshold and decelerates y as well.
        if (Math.abs(mVelocityX) < 1f || vp.getTransX() == before && dx != 0f) {
            mVelocityX = 0f;
        } else {
            mChart.postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!mChart.isScaleXEnabled()) return false;
        float factor = detector.getScaleFactor();
        mChart.getViewPortHandler().zoom(factor, detector.getFocusX());
        mLastGesture = ChartGesture.X_ZOOM;
        mChart.invalidate();
        if (listener() != null) listener().onChartScale(mLastEvent, factor, 1f);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return mChart.isScaleXEnabled();
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
