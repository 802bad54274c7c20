/*
 * Draws the scan overlay above the camera preview: a dimmed mask outside the framing square from
 * CameraManager, corner marks, an optional touch-focus box and a scan indicator. Nothing is drawn
 * until setCameraManager is called. Animation runs by redraw requests: drawIndicator returns true
 * to get the square redrawn after 30 ms, and a shown focus box asks for one more redraw after a
 * second to clear it.
 */
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zxing.camera.CameraManager;

/**
 * 扫码框：框外半透明遮罩，四角，上下移动的扫描线，点触对焦的位置
 */
public class ViewfinderView extends View {
    protected static final long ANIMATION_DELAY = 30L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF27C2B4;
    private static final long FOCUS_SHOW_MS = 1000L;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * Starts at -1, below any frame top, so the first drawIndicator call puts the line at the top
     * of the square.
     */
    private int laserTop = -1;
    private float focusX, focusY;
    /**
     * Starts a full display period in the past, so no focus box is drawn before showFocusIndicator
     * is called.
     */
    private long focusTime = -FOCUS_SHOW_MS;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    /** 在点触对焦处显示一个方框（由 ScanUtils 通过反射调用） */
    public void showFocusIndicator(float x, float y) {
        focusX = x;
        focusY = y;
        focusTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth(), height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four rects cover the view above, left of, right of and below the square, leaving only
        // the square itself undimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(CORNER_COLOR);
        // Corner arms are a tenth of the square's width and at least 4 px thick; a 675 px square
        // gives arms of 67 px and a thickness of 13 px.
        int len = frame.width() / 10, w = Math.max(4, len / 5);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);

        // The box is drawn for one second after a touch and is as large as a corner arm, drawn
        // with half the arm thickness as stroke.
        if (SystemClock.uptimeMillis() - focusTime < FOCUS_SHOW_MS) {
            float r = len;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(w / 2f);
            canvas.drawRect(focusX - r, focusY - r, focusX + r, focusY + r, paint);
            // A redraw one second later lets the elapsed-time check above fail, which removes the
            // box.
            postInvalidateDelayed(FOCUS_SHOW_MS);
        }
        if (drawIndicator(canvas, frame)) {
            // Only the square is invalidated, so the moving indicator does not redraw the whole
            // overlay every 30 ms.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * 扫描指示：一条在框内上下移动的线。返回 true 表示需要继续刷新。
     */
    protected boolean drawIndicator(Canvas canvas, Rect frame) {
        // The line advances 6 px per frame and jumps back to the top once it would pass the bottom
        // edge or lies outside a square that has moved; at 30 ms per step, a 675 px square is
        // crossed in about 3.4 s.
        laserTop = laserTop < frame.top || laserTop > frame.bottom - 6 ? frame.top : laserTop + 6;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left + 8, laserTop, frame.right - 8, laserTop + 3, paint);
        return true;
    }
}
