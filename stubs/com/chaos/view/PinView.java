// Stands in for PinView (com.chaos.view, JitPack artifact com.chaos.view:pinview), which no registry
// serves here.
package com.chaos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText drawn as a row of square boxes, one character each. The number of boxes comes from
 * the layout attribute itemCount, else android:maxLength, else 4 (or setItemCount), and it also
 * limits the input length.
 */
public class PinView extends AppCompatEditText {
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mItemCount;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without itemCount, android:maxLength sets the box count here; the library reads only
        // itemCount, with 4 as its default.
        mItemCount = attrs == null ? 4
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("itemCount".equals(attrs.getAttributeName(i))) {
                mItemCount = attrs.getAttributeIntValue(i, mItemCount);
            }
        }
        setItemCount(mItemCount);
        setBackground(null);
        setCursorVisible(false);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setItemCount(int count) {
        mItemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Boxes are a fixed 48dp square here; the library sizes them from the itemWidth and
        // itemHeight attributes.
        int item = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(
                resolveSize(item * mItemCount + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(item + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop() + mBoxPaint.getStrokeWidth();
        float bottom = getHeight() - getPaddingBottom() - mBoxPaint.getStrokeWidth();
        float width = (getWidth() - left - getPaddingRight()) / mItemCount;
        float gap = width / 8;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        // Boxes take the text color here; the library draws them in its lineColor attribute.
        mBoxPaint.setColor(getCurrentTextColor());
        CharSequence text = getText();
        float baseline = (top + bottom - textPaint.ascent() - textPaint.descent()) / 2;
        for (int i = 0; i < mItemCount; i++) {
            float x = left + i * width;
            canvas.drawRect(x + gap, top, x + width - gap, bottom, mBoxPaint);
            if (text != null && i < text.length()) {
                float w = textPaint.measureText(text, i, i + 1);
                canvas.drawText(text, i, i + 1, x + (width - w) / 2, baseline, textPaint);
            }
        }
    }
}
