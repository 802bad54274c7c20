// Stand-in for MPAndroidChart's renderer.XAxisRenderer (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis: grid lines, axis line and labels at the axis' label values. */
public class XAxisRenderer {
    private final ViewPortHandler mViewPort;
    private final XAxis mAxis;
    private final Transformer mTrans;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPort, XAxis axis, Transformer trans) {
        mViewPort = viewPort;
        mAxis = axis;
        mTrans = trans;
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    /** Height the labels take below (or above) the content. */
    public float getLabelSpace() {
        if (!mAxis.isEnabled() || !mAxis.isDrawLabelsEnabled()) return 0f;
        return mAxis.applyText(mPaint).getFontSpacing() + mAxis.getYOffsetPx();
    }

    public void renderGridAndAxisLine(Canvas c) {
        if (!mAxis.isEnabled()) return;
        boolean bottom = mAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mPaint.setStyle(Paint.Style.STROKE);
        // Both lines are drawn 1 pixel wide in the grid colour here, while MPAndroidChart uses the
        // axis' own grid line width, axis line width and separate axis line colour.
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(mAxis.getGridColor());
        if (mAxis.isDrawGridLinesEnabled()) {
            mPaint.setPathEffect(mAxis.getGridDashPathEffect());
            for (float v : mAxis.mEntries) {
                float x = mTrans.pixelX(v);
                if (x >= mViewPort.contentLeft() && x <= mViewPort.contentRight()) {
                    c.drawLine(x, mViewPort.contentTop(), x, mViewPort.contentBottom(), mPaint);
                }
            }
        }
        if (mAxis.isDrawAxisLineEnabled()) {
            mPaint.setPathEffect(mAxis.getAxisLineDashPathEffect());
            float y = bottom ? mViewPort.contentBottom() : mViewPort.contentTop();
            c.drawLine(mViewPort.contentLeft(), y, mViewPort.contentRight(), y, mPaint);
        }
    }

    public void renderAxisLabels(Canvas c) {
        if (!mAxis.isEnabled() || !mAxis.isDrawLabelsEnabled()) return;
        mAxis.applyText(mPaint).setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Any position other than BOTTOM puts the labels, and the axis line above, at the top of
        // the content in this stub. MPAndroidChart also draws them on both sides for BOTH_SIDED
        // and inside the content for the INSIDE positions.
        float y = mAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPort.contentBottom() + mAxis.getYOffsetPx() - fm.ascent
                : mViewPort.contentTop() - mAxis.getYOffsetPx() - fm.descent;
        for (int i = 0; i < mAxis.mEntries.length; i++) {
            float x = mTrans.pixelX(mAxis.mEntries[i]);
            if (x >= mViewPort.contentLeft() - 1f && x <= mViewPort.contentRight() + 1f) {
                // Labels are never rotated here, unlike MPAndroidChart, which applies the axis'
                // label rotation angle.
                c.drawText(mAxis.getFormattedLabel(i), x, y, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }
}
