/*
 * Each setter stores its value and calls invalidate, and onDraw rebuilds the whole gauge from the
 * fields. It draws a grey full ring first, then the coloured arc over it, then the number and the
 * unit below it. All sizes derive from the view's shorter side.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;

/**
 * Ring gauge for the latest glucose value: the arc covers value / maxValue of the ring and is
 * coloured low / normal / high against the limits; value and unit are drawn in the middle.
 * A value of 0 means no reading and shows "--".
 */
public class CircleProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * Until limits are set, the low limit is 0 and the high limit is Float.MAX_VALUE, so no
     * positive value counts as low or high; the default maximum is 25.
     */
    private float mValue, mMaxValue = 25f, mLowValue, mHighValue = Float.MAX_VALUE;
    private String mUnit = "";

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setLowValueSet(float lowValue) {
        mLowValue = lowValue;
        invalidate();
    }

    public void setHighValueSet(float highValue) {
        mHighValue = highValue;
        invalidate();
    }

    public void setUnit(String unit) {
        mUnit = unit == null ? "" : unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the size, and the radius leaves room for half of it, so the
        // ring stays inside the view: at size 240 the stroke is 20 and r is 110.
        float stroke = size / 12;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        mRect.set(cx - r, cy - r, cx + r, cy + r);

        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);

        // A value equal to a limit is normal; only a value strictly below low or strictly above
        // high changes the colour.
        int color = mValue < mLowValue ? Color.parseColor("#D73949")
                : mValue > mHighValue ? Color.parseColor("#D97B24") : Color.parseColor("#2F80ED");
        if (mValue > 0 && mMaxValue > 0) {
            mRingPaint.setColor(color);
            // -90 starts the arc at the top, and the sweep is capped at a full turn: with a
            // maximum of 25, a value of 10 sweeps 144 degrees and a value of 30 sweeps 360.
            canvas.drawArc(mRect, -90, 360 * Math.min(mValue / mMaxValue, 1f), false, mRingPaint);
        }

        // mmol values are formatted by Tools.getStrByFormat; any other unit is rounded to a whole
        // number, so 7.6 shows as 8.
        String text = mValue <= 0 ? "--" : Settings.GLUCOSE_UNIT_MMOL.equals(mUnit)
                ? Tools.getStrByFormat(mValue) : String.valueOf(Math.round(mValue));
        mTextPaint.setColor(mValue <= 0 ? Color.GRAY : color);
        mTextPaint.setTextSize(size / 4);
        canvas.drawText(text, cx, cy, mTextPaint);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(size / 11);
        canvas.drawText(mUnit, cx, cy + size / 6, mTextPaint);
    }
}
