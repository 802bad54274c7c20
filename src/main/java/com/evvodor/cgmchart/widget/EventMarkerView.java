/*
 * Overlay view that draws event icons along a chart's x axis. Callers add EventData with the
 * chart's Transformer. onDraw maps each event's coord to a pixel x through that transformer, clips
 * to the content rectangle and draws the icon at half that rectangle's height. It skips icons that
 * sit too close to the last one drawn. A size change resets the rectangle to the whole view, and
 * setContentLeft/Right then narrow it.
 */
package com.evvodor.cgmchart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evvodor.cgmchart.R;
import com.evvodor.cgmchart.bean.EventData;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EventMarkerView extends LinearLayout {

    /**
     * 绘制区域左边界
     */
    private float contentLeft = 0f;
    /**
     * 绘制区域右边界
     */
    private float contentRight = 0f;

    /**
     * Icon width and height in pixels, which also serve as the minimum horizontal gap between
     * drawn icons.
     */
    private float mDrawableSize = 30f;
    private RectF mContentRect;
    private List<EventData> mEvents = new ArrayList<>();
    private Transformer mTrans;
    /**
     * Two-element buffer reused for every pointValuesToPixel call, so drawing allocates nothing
     * per icon.
     */
    private float[] mRenderIconBuffer = new float[2];

    public EventMarkerView(Context context) {
        super(context);
        init(null);
    }

    public EventMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EventMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        if (attrs != null) {
            // getDimension returns the attribute already converted to pixels.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EventMarkerView);
            mDrawableSize = a.getDimension(R.styleable.EventMarkerView_drawableSize, mDrawableSize);
            a.recycle();
        }
        // LinearLayout skips onDraw by default, and this call turns it back on.
        setWillNotDraw(false);
        mContentRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Discards any bounds set earlier through setContentLeft or setContentRight.
        restrainViewPort(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mTrans is null before the first add and after clearEventData, so nothing is drawn then.
        if (mEvents != null && mTrans != null) {
            int saveId = canvas.save();
            canvas.clipRect(mContentRect);

            // Zero marks that no icon has been drawn yet; an icon drawn at pixel 0 also leaves it
            // 0, so the next icon is not checked against it.
            int tempLeft = 0;
            for (EventData event : mEvents) {
                float[] pointsBuffer = mRenderIconBuffer;
                pointsBuffer[0] = event.getCoord();
                // Only the x result is used, so the y input is 0.
                pointsBuffer[1] = 0f;
                mTrans.pointValuesToPixel(pointsBuffer);
                int left = (int) pointsBuffer[0];
                // Measured from the view's top, not from mContentRect.top.
                int top = (int) (mContentRect.height() / 2);
                int width = (int) getDrawableSize();
                int height = (int) getDrawableSize();

                // skip icons that would overlap the previously drawn one, in either x order
                if (tempLeft != 0 && Math.abs(left - tempLeft) < width) {
                    // With size 30 and the last icon drawn at 100, an icon at 120 is skipped and
                    // one at 130 is drawn; skipped icons leave tempLeft unchanged.
                    continue;
                }
                Drawable drawable = event.getDrawable(getContext());
                // Null when the event's icon id is 0.
                if (drawable != null)
                    Utils.drawImage(canvas, drawable, left, top, width, height);
                tempLeft = left;
            }
            canvas.restoreToCount(saveId);

        }
    }

    public void addEventData(List<EventData> eventData, Transformer trans) {
        // The weak reference is read at once, so mTrans holds the transformer directly; every
        // stored event is drawn with the most recently passed one.
        mTrans = new WeakReference<>(trans).get();
        // No redraw is requested, so call refresh() to show the new events.
        mEvents.addAll(eventData);
    }

    public void addEventData(EventData eventData, Transformer trans) {
        mTrans = new WeakReference<>(trans).get();
        mEvents.add(eventData);
    }

    /**
     * Dropping the transformer as well means onDraw draws nothing until the next add.
     */
    public void clearEventData() {
        this.mTrans = null;
        this.mEvents.clear();
    }

    public void setContentLeft(float left) {
        // Keeps the current right edge, resets the top to 0 and uses the current view height as
        // the bottom.
        restrainViewPort(left, 0, this.contentRight, getHeight());
    }

    public float getContentLeft() {
        return contentLeft;
    }

    public void setContentRight(float right) {
        restrainViewPort(this.contentLeft, 0, right, getHeight());
    }

    public float getContentRight() {
        return contentRight;
    }

    /**
     * All values are view pixels and become the clip rectangle for onDraw; the view redraws
     * immediately.
     */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        this.contentLeft = offsetLeft;
        this.contentRight = offsetRight;
        mContentRect.set(offsetLeft, offsetTop, offsetRight, offsetBottom);
        refresh();
    }

    /**
     * 设置Drawable大小
     *
     * @param drawableSize
     */
    public void setDrawableSize(int drawableSize) {
        // Takes effect on the next draw, because no invalidate happens here.
        mDrawableSize = drawableSize;
    }

    /**
     * 获取Drawable大小
     */
    public float getDrawableSize() {
        return mDrawableSize;
    }

    public void refresh() {
        this.invalidate();
    }
}
