// Stand-in for MPAndroidChart's components.ComponentBase (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

/** Common part of chart components: on/off, text style (sizes in dp) and offsets. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = 5f, mYOffset = 5f;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;
    protected Typeface mTypeface;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public void setYOffset(float offset) {
        mYOffset = offset;
    }

    public float getXOffsetPx() {
        return Utils.convertDpToPixel(mXOffset);
    }

    public float getYOffsetPx() {
        return Utils.convertDpToPixel(mYOffset);
    }

    /** Sets the paint up for this component's text. */
    public Paint applyText(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(mTextColor);
        paint.setTextSize(Utils.convertDpToPixel(mTextSize));
        paint.setTypeface(mTypeface);
        return paint;
    }
}
