/*
 * Viewfinder variant whose scan indicator is a translucent fill of the whole square that blinks
 * every half second, instead of the moving line. setIndicatorPause stops the blinking and redraws,
 * and drawIndicator always returns false, so the base class's 30 ms refresh never runs for this
 * view.
 */
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * 扫码框，扫描指示为闪烁的框内色块；setIndicatorPause(true) 暂停闪烁（例如正在查找设备时）。
 */
public class MyViewfinderView extends ViewfinderView {
    private static final long BLINK_MS = 500L;
    /**
     * The same teal as the corners but with alpha 0x33, so the camera image stays visible through
     * the fill.
     */
    private static final int INDICATOR_COLOR = 0x3327C2B4;

    private boolean indicatorPause;

    public MyViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true 暂停闪烁动画，false 开启 */
    public void setIndicatorPause(boolean pause) {
        indicatorPause = pause;
        invalidate();
    }

    @Override
    protected boolean drawIndicator(Canvas canvas, Rect frame) {
        if (indicatorPause) {
            return false;
        }
        // Uptime divided into 500 ms slots: the fill is drawn in even slots and left out in odd
        // ones, which makes it blink once per second.
        if (SystemClock.uptimeMillis() / BLINK_MS % 2 == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(INDICATOR_COLOR);
            canvas.drawRect(frame, paint);
        }
        // Schedules its own redraw every 500 ms; while paused nothing is scheduled, so the
        // blinking stops until the pause is lifted.
        postInvalidateDelayed(BLINK_MS);
        return false;
    }
}
