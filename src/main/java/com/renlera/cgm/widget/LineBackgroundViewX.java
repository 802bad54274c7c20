/*
 * Draws the static layer of a glucose-style chart: a shaded band between the high and low limits
 * with their values, evenly spaced time labels along the bottom, and numeric labels up the left
 * side. onMeasure fixes the plot's left edge (mLeftX) and the bottom text baseline area
 * (mBottomY), and onDraw, the band maths and the y coordinate lists all read them, so drawing
 * relies on a measure pass having run first. Setters store the label text, the value range and the
 * data series; setBottomTextList should come before setFloatDataList, which rejects series longer
 * than the label list. The view also keeps per-series Dot lists for hit-testing on touch, and two
 * popup painters that size a tinted nine-patch bubble around a value.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.home.BloodItemBean;
import com.renlera.cgm.utils.DataUtils;
import com.renlera.cgm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class LineBackgroundViewX extends View {

    /**
     * Raw pixels, not dp; it adds to the popup bubble's height and lifts the popup text baseline
     * above the pointer.
     */
    private final int bottomTriangleHeight = 12;

    /**
     * These initializers run after the View super constructor, so getContext() and getResources()
     * are already usable here.
     */
    private final int popupTopPadding = dip2px(getContext(), 2), popupBottomMargin = dip2px(getContext(), 5);
    private final int bottomTextTopMargin = (int) getResources().getDimension(R.dimen.qb_px_10);

    private final int bottomLineLength = (int) getResources().getDimension(R.dimen.qb_px_44);

    private final int DOT_INNER_CIR_RADIUS = dip2px(getContext(), 2);
    private final int DOT_OUTER_CIR_RADIUS = dip2px(getContext(), 2);
    private final int MIN_TOP_LINE_LENGTH = dip2px(getContext(), 12);

    private final int MIN_VERTICAL_GRID_NUM = 4;
    private final int MIN_HORIZONTAL_GRID_NUM = 1;
    private final int BACKGROUND_LINE_COLOR = Color.parseColor("#EEEEEE");
    private final int BOTTOM_TEXT_COLOR = Color.parseColor("#9B9A9B");

    private final Point tmpPoint = new Point();

    /**
     * Values accepted by setShowPopup, which stores them in showPopupType.
     */
    public static final int SHOW_POPUPS_All = 1;
    public static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    public static final int SHOW_POPUPS_NONE = 3;

    public boolean showPopup = true;

    /**
     * autoSetDataOfGird enables the maximum-value scan in setFloatDataList; autoSetGridWidth lets
     * setBottomTextList widen the grid and side margin to fit the widest label.
     */
    private boolean autoSetDataOfGird = true;
    private boolean autoSetGridWidth = true;
    private int dataOfAGird = 10;
    /**
     * Holds the tallest label height any setBottomTextList call has seen, because it is only ever
     * raised.
     */
    private int bottomTextHeight = 0;
    /**
     * Holds the caller's list itself, so setScaleAction's clear and refill act on that same list.
     */
    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<Integer> xCoordinateList = new ArrayList<>();
    private ArrayList<Float> xCoordinateTimeList = new ArrayList<>();
    private ArrayList<Integer> yCoordinateList = new ArrayList<>();
    /**
     * Plain-number series from setFloatDataList; dataTimeLists holds the BloodItemBean series that
     * refreshDrawDotList turns into dots.
     */
    private ArrayList<ArrayList<Float>> dataLists;
    private ArrayList<ArrayList<BloodItemBean>> dataTimeLists;
    /**
     * One Dot list per series index, kept and reused across refreshes so existing Dot objects are
     * updated in place.
     */
    private ArrayList<ArrayList<Dot>> drawDotLists = new ArrayList<>();
    /**
     * pointToSelect is the dot found under ACTION_DOWN; it becomes selectedDot on ACTION_UP.
     */
    private Dot selectedDot, pointToSelect;
    private Paint bottomTextPaint = new Paint(), verticalTextPaint = new Paint(), popupTextPaint = new Paint(), popupTimePaint = new Paint();
    /**
     * Largest distance any label's bounds reach below the baseline, used as bottom and left
     * padding.
     */
    private int bottomTextDescent;

    private int popupBottomPadding = dip2px(getContext(), 2);

    /**
     * Replaced in the constructor by refreshTopLineLength, which derives it from the popup height.
     */
    private int topLineLength = dip2px(getContext(), 12);
    /**
     * Two thirds of one default grid width, rounded down by integer division; at density 2 this is
     * 90 / 3 * 2 = 60 px.
     */
    private int sideLineLength = dip2px(getContext(), 45) / 3 * 2;
    private int backgroundGridWidth = dip2px(getContext(), 45);

    private int showPopupType = SHOW_POPUPS_NONE;
    private Boolean drawDotLine = false;
    private int[] colorArray = new int[]{
            Color.parseColor("#e74c3c"),
            Color.parseColor("#2980b9"),
            Color.parseColor("#1abc9c")};
    private int mViewWidth, mViewHeight;
    private boolean showFloatNumInPopup;

    /**
     * Step between consecutive y-axis labels, added to minY once per label.
     */
    private float tickInterval = 1.0f;
    private final int popupTextPadding = dip2px(getContext(), 5);
    private List<String> yTextList = new ArrayList<>();
    /**
     * refreshDrawDotList spreads timeRange × 60 one-sample slots across the plot width.
     */
    private int timeRange;
    private boolean isTime;
    private Paint highPaint = new Paint(), lowPaint = new Paint();
    /**
     * maxY is only the text of the top y label, while maxY1 is the top of the scale the limit band
     * uses; mLeftX and mBottomY come from onMeasure.
     */
    private float highY, lowY, xPer, mYPerV, mBottomY, mLeftX, maxY, maxY1, minY;
    private boolean isShowLimit = true;
    /**
     * Multiplied by 1000 in setScaleAction, so it is taken as seconds.
     */
    private long startTime;

    public LineBackgroundViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupTextPaint.setAntiAlias(true);
        popupTextPaint.setColor(Color.parseColor("#666666"));
        popupTextPaint.setTextSize(getResources().getDimension(R.dimen.qb_px_26));
        popupTextPaint.setStrokeWidth(5);
        popupTextPaint.setTextAlign(Paint.Align.CENTER);

        popupTimePaint.setAntiAlias(true);
        popupTimePaint.setColor(Color.parseColor("#999999"));
        popupTimePaint.setTextSize(getResources().getDimension(R.dimen.qb_px_12));
        popupTimePaint.setStrokeWidth(1);
        popupTimePaint.setTextAlign(Paint.Align.CENTER);

        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setTextSize(getResources().getDimension(R.dimen.qb_px_24));
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setStyle(Paint.Style.FILL);
        bottomTextPaint.setColor(BOTTOM_TEXT_COLOR);

        verticalTextPaint.setAntiAlias(true);
        verticalTextPaint.setTextSize(getResources().getDimension(R.dimen.qb_px_24));
        verticalTextPaint.setTextAlign(Paint.Align.CENTER);
        verticalTextPaint.setStyle(Paint.Style.FILL);
        verticalTextPaint.setColor(BOTTOM_TEXT_COLOR);

        highPaint.setAntiAlias(true);
        highPaint.setTextSize(getResources().getDimension(R.dimen.qb_px_24));
        highPaint.setTextAlign(Paint.Align.CENTER);
        highPaint.setStyle(Paint.Style.FILL);
        highPaint.setColor(Color.parseColor("#D97B24"));

        lowPaint.setAntiAlias(true);
        lowPaint.setTextSize(getResources().getDimension(R.dimen.qb_px_24));
        lowPaint.setTextAlign(Paint.Align.CENTER);
        lowPaint.setStyle(Paint.Style.FILL);
        lowPaint.setColor(Color.parseColor("#D73949"));

        // Must come after the two popup paints get their text sizes, because getPopupHeight
        // measures text with them.
        refreshTopLineLength();
    }

    public LineBackgroundViewX(Context context) {
        this(context, null);
    }

    public void setShowPopup(int showPopup) {
        this.showPopupType = showPopup;
    }

    public void setDrawDotLine(Boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }

    /**
     * Set the text on the x axes
     */

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        // The labels are also copied into bottomList_p so setScaleAction can put them back after
        // zooming.
        this.bottomTextList = bottomTextList;
        if (bottomList_p != null && !bottomList_p.isEmpty()) {
            bottomList_p.clear();
        }
        bottomList_p.addAll(bottomTextList);
        Rect rect = new Rect();
        int maxWidth = 0;//底部文字最大宽度
        String maxWidthBottomText = "";
        bottomTextDescent = 0;
        for (String text : bottomTextList) {
            bottomTextPaint.getTextBounds(text, 0, text.length(), rect);
            // Each label's height, descent and width are measured with bottomTextPaint, the paint
            // the labels are drawn with.
            if (bottomTextHeight < rect.height()) bottomTextHeight = rect.height();
            if (autoSetGridWidth && maxWidth < rect.width()) {
                maxWidth = rect.width();
                maxWidthBottomText = text;
            }
            if (bottomTextDescent < Math.abs(rect.bottom)) bottomTextDescent = Math.abs(rect.bottom);
        }
        if (autoSetGridWidth) {
            // For example, with a 90 px grid and a widest label of 100 px whose first character is
            // 12 px wide, the grid becomes 112 px. The widest label is non-empty here because
            // maxWidth must exceed a positive width.
            if (backgroundGridWidth < maxWidth)
                backgroundGridWidth = maxWidth + (int) bottomTextPaint.measureText(maxWidthBottomText, 0, 1);
            // Keeps at least half the widest label between the view edge and the first grid line.
            if (sideLineLength < maxWidth / 2) sideLineLength = maxWidth / 2;
        }
        // getHorizontalGridNum is fixed at 6, giving 7 x positions.
        refreshXCoordinateList(getHorizontalGridNum());
    }

    public void setScaleAction(float xPer, float[] xData) {
        // A scale of 1 or less restores the unzoomed labels saved by setBottomTextList.
        if (xPer <= 1) {
            bottomTextList.clear();
            bottomTextList.addAll(bottomList_p);
        } else {
            bottomTextList.clear();
            for (int i = 0; i < xData.length; i++) {
                // offset by the first value only when it is below 2
                int tmp = (int) (xData[i] - (xData[0] < 2 ? xData[0] : 0));
                // startTime is converted to milliseconds and each value is treated as minutes; tmp
                // * 60 * 1000 is int arithmetic, so it stays in range only up to about 35,791
                // minutes. For xData {1.5, 31.5} the offsets are 0 and 30 minutes; for {5, 35}
                // they stay 5 and 35.
                bottomTextList.add(Tools.getDateHHmm(startTime * 1000 + tmp * 60 * 1000));
            }
        }
        // Replaces the time series with an empty list, which clears the selection and requests a
        // redraw with the new labels.
        setFloatTimeDataList(new ArrayList<>(), false);
    }

    public void setFloatDataList(ArrayList<ArrayList<Float>> dataLists) {
        // Float values keep their fractional digits in popups.
        setFloatDataList(dataLists, true);
    }

    public void setDataList(ArrayList<ArrayList<Integer>> dataList) {
        ArrayList<ArrayList<Float>> floatList = new ArrayList<>();
        for (ArrayList<Integer> integers : dataList) {
            ArrayList<Float> newDataList = new ArrayList<>();
            for (Integer data : integers) {
                newDataList.add(data.floatValue());
            }
            floatList.add(newDataList);
        }
        // Whole-number data is converted to float, and popups round it back.
        setFloatDataList(floatList, false);
    }

    public void setFloatDataList(
            ArrayList<ArrayList<Float>> floatDataLists,
            boolean showFloatNumInPopup) {
        selectedDot = null;
        this.showFloatNumInPopup = showFloatNumInPopup;
        this.dataLists = floatDataLists;
        //check dataList size fit bottomTextList size
        for (ArrayList<Float> dataList : floatDataLists) {
            // Precondition: no series may have more points than there are bottom labels.
            if (dataList.size() > bottomTextList.size()) {
                throw new RuntimeException("dacer.LineView error: dataList.size() > bottomTextList.size() !!!");
            }
        }
        // maxData is not reset per series, so it ends as the maximum across all series; with an
        // empty list of series nothing below runs.
        float maxData = 0;
        for (ArrayList<Float> dataList : floatDataLists) {
            if (autoSetDataOfGird) {
                for (Float data : dataList) {
                    if (maxData < data) maxData = data;
                }
            }
            // Grows by powers of ten until a tenth of the maximum fits: a maximum of 250 goes 1,
            // 10, 100 and stops because 25 is not above 100.
            dataOfAGird = 1;
            while (maxData / 10 > dataOfAGird) dataOfAGird *= 10;
        }
        // The refresh calls getVerticalGridlNum, which resets dataOfAGird to the label count.
        refreshAfterDataChanged();
        showPopup = true;
        // Dropping the minimum width lets the next measure pass follow the parent's spec;
        // postInvalidate may be called from any thread.
        setMinimumWidth(0);
        postInvalidate();
    }

    public void setFloatTimeDataList(
            ArrayList<ArrayList<BloodItemBean>> floatDataLists,
            boolean showFloatNumInPopup) {
        selectedDot = null;
        this.showFloatNumInPopup = showFloatNumInPopup;
        this.dataTimeLists = floatDataLists;
        refreshAfterDataChanged();
        showPopup = true;
        setMinimumWidth(0);
        postInvalidate();
    }

    private void refreshAfterDataChanged() {
        refreshYCoordinateList(getVerticalGridlNum());
    }

    private int getVerticalGridlNum() {
        // yTextList is rebuilt on each call, so every caller sees labels from the current minY and
        // tickInterval.
        if (!yTextList.isEmpty()) {
            yTextList.clear();
        }
        for (int i = 0; i <= 5; i++) {
            // Six labels from minY upward in tickInterval steps, cut to integers: minY 2 and step
            // 4 give 2, 6, 10, 14, 18, 22.
            yTextList.add("" + (int) (i * tickInterval + minY));
        }
        dataOfAGird = yTextList.size();
        // Five intervals between the six labels.
        return 5;
    }

    private void refreshXCoordinateList(int gridNum) {
        xCoordinateList.clear();
        for (int i = 0; i < gridNum + 1; i++) {
            // Grid lines start after the side margin and sit one grid width apart.
            xCoordinateList.add(sideLineLength + backgroundGridWidth * i);
        }
    }

    private void refreshYCoordinateList(int gridNum) {
        yCoordinateList.clear();
        for (int i = 0; i < gridNum + 1; i++) {
            // Multiplying before dividing by gridNum rounds only once; mViewHeight is 0 before the
            // first measure, which is why onMeasure refreshes this list again.
            yCoordinateList.add(topLineLength + (mViewHeight - topLineLength - bottomTextHeight
                    - bottomTextTopMargin - bottomLineLength - bottomTextDescent) * i / gridNum);
        }
    }

    private void refreshDrawDotList(int gridNum) {
        if (dataTimeLists != null && !dataTimeLists.isEmpty()) {
            // Per-series lists are created only while drawDotLists is empty, so later calls rely
            // on the number of series not growing.
            if (drawDotLists.size() == 0) {
                for (int i = 0; i < dataTimeLists.size(); i++) {
                    drawDotLists.add(new ArrayList<>());
                }
            }
            for (int i = 0; i < dataTimeLists.size(); i++) {
                // Dots up to this count are reused; later indexes get new Dot objects.
                int deltaDrawDots = drawDotLists.get(i).isEmpty() ? 0 : (drawDotLists.get(i).size());
                for (int j = 0; j < dataTimeLists.get(i).size(); j++) {
                    int minuteCount = timeRange * 60;
                    // Each sample takes one slot: width 1000, mLeftX 100 and timeRange 3 give 900
                    // / 180 = 5 px per sample. A timeRange of 0 makes this a float division by
                    // zero.
                    float everyMinuteX = (mViewWidth - mLeftX) / minuteCount;
                    // Stored as a side effect, so xPer holds the last computed slot width.
                    xPer = everyMinuteX;
                    float x = everyMinuteX * j + mLeftX;
                    float getY = getYAxesOf(dataTimeLists.get(i).get(j).getGlucose(), gridNum);
                    float y = getY;
                    if (j > deltaDrawDots - 1) {
                        drawDotLists.get(i).add(new Dot(x, y, x, y, dataTimeLists.get(i).get(j).getGlucose(), "03-23 xx:xx", i));
                    } else {
                        // The seven-argument setTargetData snaps x and y to the target, so reused
                        // dots jump to their new position instead of animating.
                        drawDotLists.get(i).set(j, drawDotLists.get(i).get(j).setTargetData(x, y, dataTimeLists.get(i).get(j).getGlucose(), "03-23 xx:xx", i));
                    }
                }
                // Drops trailing dots when a series has shrunk, so each dot list matches its
                // series length.
                int minus = drawDotLists.get(i).size() - dataTimeLists.get(i).size();
                for (int j = 0; j < minus; j++) {
                    drawDotLists.get(i).remove(drawDotLists.get(i).size() - 1);
                }
            }
        }
        invalidate();
    }

    private float getYAxesOf(float data, int gridNum) {
        if (isTime) {
            // Maps data on a span of maxY − minY measured from zero: maxY 20, minY 2 and data 9
            // give (18 − 9) / 18 = 0.5, half of mBottomY; data 0 lands at mBottomY. Equal maxY and
            // minY divide by zero.
            float dataDeltaMaxY = maxY - minY - data;
            float dataDeltaMinY = maxY - minY;
            return (dataDeltaMaxY / dataDeltaMinY) * mBottomY;
        } else {
            // Here data is in grid units, from gridNum at the top to 0 at the bottom; the call to
            // getVerticalGridlNum also rebuilds the y labels.
            return topLineLength + (mViewHeight - topLineLength - bottomTextHeight -
                    bottomTextTopMargin - bottomLineLength - bottomTextDescent) * (gridNum - data) / getVerticalGridlNum();
        }
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public float getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
    }

    private void refreshTopLineLength() {
        // Reserves room above the top grid line for a popup over a dot at the highest position,
        // plus both dot radii and 2 px.
        topLineLength = getPopupHeight() + DOT_OUTER_CIR_RADIUS + DOT_INNER_CIR_RADIUS + 2;//up 2 margin
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw delegates all painting to drawBackgroundLines.
        drawBackgroundLines(canvas);
    }

    //绘制弹窗
    private void drawPopup(Canvas canvas, float data, Point point, int color) {
        String shownData;
        // Float data is shown with all its digits, otherwise rounded to the nearest integer.
        if (showFloatNumInPopup) shownData = String.valueOf(data);
        else shownData = String.valueOf(Math.round(data));

        // A one-character value gets 8 dp side padding instead of 5 dp so the bubble does not
        // become too narrow.
        int was1 = shownData.length() == 1 ? 1 : 0;
        int horizontalPadding = dip2px(getContext(), was1 == 1 ? 8 : 5);
        // The bubble is anchored 5 dp above the dot centre.
        int cx = point.x, cy = point.y - dip2px(getContext(), 5);

        Rect r = new Rect();
        popupTextPaint.getTextBounds(shownData, 0, shownData.length(), r);
        // Bubble spans the text width plus padding on each side; its top leaves room for the text,
        // the pointer triangle and both paddings.
        Rect rect = new Rect(
                cx - r.width() / 2 - horizontalPadding,
                cy - r.height() - bottomTriangleHeight - popupTopPadding * 2 - popupBottomMargin,
                (cx + r.width() / 2) + horizontalPadding,
                cy + popupTopPadding - popupBottomMargin + popupBottomPadding
        );

        NinePatchDrawable drawable = ((NinePatchDrawable) getResources()
                .getDrawable(R.drawable.popup_white));

        // MULTIPLY tints the white nine-patch with the series colour.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        drawable.setBounds(rect);
        drawable.draw(canvas);
        // The baseline sits above the pointer triangle and bottom margin, inside the bubble.
        canvas.drawText(shownData, cx, cy - bottomTriangleHeight - popupBottomMargin, popupTextPaint);
    }

    private void drawPopup(Canvas canvas, float data, String time, Point point, int color) {
        String shownData;
        // Float values go through DataUtils.formatFloat with 3 as its second argument; otherwise
        // they are rounded.
        if (showFloatNumInPopup) shownData = String.valueOf(DataUtils.formatFloat(data, 3));
        else shownData = String.valueOf(Math.round(data));

        int was1 = shownData.length() == 1 ? 1 : 0;
        int horizontalPadding = dip2px(getContext(), was1 == 1 ? 8 : 5);
        int cx = point.x, cy = point.y - dip2px(getContext(), 5);

        Rect rect_data = new Rect();
        popupTextPaint.getTextBounds(shownData, 0, shownData.length(), rect_data);
        Rect rect_time = new Rect();
        popupTimePaint.getTextBounds(time, 0, time.length(), rect_time);
        // The left edge uses the wider of the value and time texts, while the right edge uses the
        // value width.
        int textWidth = rect_data.width() > rect_time.width() ? rect_data.width() : rect_time.width();
        Rect rect = new Rect(
                cx - textWidth / 2 - horizontalPadding - popupTopPadding,
                cy - rect_data.height() - rect_time.height() - popupTextPadding - bottomTriangleHeight - popupTopPadding * 2 - popupBottomMargin,
                (cx + rect_data.width() / 2) + horizontalPadding + popupTopPadding,
                cy + popupTopPadding - popupBottomMargin + popupBottomPadding
        );

        NinePatchDrawable drawable = ((NinePatchDrawable) getResources()
                .getDrawable(R.drawable.popup_white));

        // This variant always uses one fixed tint instead of a series colour.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#f1f0f5"), PorterDuff.Mode.MULTIPLY));
        drawable.setBounds(rect);
        drawable.draw(canvas);
        // With CENTER alignment, adding half a text width to the bubble's left edge plus padding
        // left-aligns both lines in the bubble.
        canvas.drawText(shownData,
                cx - rect.width() / 2 + popupTopPadding + rect_data.width() / 2,
                cy - rect.height() / 4 - rect_data.height(), popupTextPaint);
        canvas.drawText(time,
                cx - rect.width() / 2 + popupTopPadding + rect_time.width() / 2,
                cy - rect.height() / 4 - popupTextPadding / 2, popupTimePaint);
    }

    private int getPopupHeight() {
        // Sample texts stand in for the real value and time so the height can be known before any
        // data exists.
        String shownData = "0";
        Rect rect_data = new Rect();
        popupTextPaint.getTextBounds(shownData, 0, shownData.length(), rect_data);
        Rect rect_time = new Rect();
        popupTimePaint.getTextBounds("00-00 00:00", 0, "00-00 00:00".length(), rect_time);
        int textWidth = rect_data.width() > rect_time.width() ? rect_data.width() : rect_time.width();
        // The height works out to value height + time height + popupTextPadding + triangle + 3 ×
        // popupTopPadding + popupBottomPadding, because popupBottomMargin cancels between top and
        // bottom.
        Rect rect = new Rect(
                -textWidth / 2,
                -rect_data.height() - rect_time.height() - popupTextPadding - bottomTriangleHeight - popupTopPadding * 2 - popupBottomMargin,
                (rect_data.width() / 2),
                popupTopPadding - popupBottomMargin + popupBottomPadding
        );
        return rect.height();
    }

    //绘制背景中的直线
    private void drawBackgroundLines(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dip2px(getContext(), 1));
        mPaint.setColor(BACKGROUND_LINE_COLOR);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 5, 10, 5}, 1);

        Paint fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#f5fdfc"));
        fillPaint.setStyle(Paint.Style.FILL);

        Rect r1 = new Rect();
        // Bounds of a three-character sample serve as the size reference for the limit labels and
        // the y labels.
        bottomTextPaint.getTextBounds("-00", 0, 3, r1);
        float highOffset = maxY1 - highY;
        float lowOffset = maxY1 - lowY;
        float range = maxY1 - minY;
        // Band edges are scaled on maxY1..minY: maxY1 22, minY 2, highY 10 and lowY 3.9 give a top
        // at 0.6 and a bottom at 0.905 of mBottomY.
        float bandBottom = (lowOffset / range) * mBottomY;//底部
        float bandTop = (highOffset / range) * mBottomY;
        canvas.drawRect(mLeftX, bandTop,
                canvas.getWidth(), bandBottom, fillPaint);//低血糖放大区域
        // Keeps the high-limit baseline at least one label height plus 4 px down so the text is
        // not clipped at the top.
        float highLabelY = bandTop <= r1.height() + 4 ? r1.height() + 4 : bandTop;
        if (isShowLimit()) {
            canvas.drawText(Tools.formatFloat(highY, 1), canvas.getWidth() - r1.width(), highLabelY, highPaint);
            // The low-limit value is drawn one label height below the band.
            canvas.drawText(Tools.formatFloat(lowY, 1), canvas.getWidth() - r1.width(), bandBottom + r1.height(), lowPaint);// 高低血糖值
        }
        mPaint.setPathEffect(dashPathEffect);
        // Height of one of the five y intervals.
        mYPerV = mBottomY / getVerticalGridlNum();

        // Needs at least two labels: with one the spacing divides by zero, and with none no x
        // labels are drawn.
        float timeReal = (mViewWidth - mLeftX) / (bottomTextList.size() - 1);
        Rect rect = new Rect();
        bottomTextPaint.getTextBounds("00:00", 0, 5, rect);

        if (bottomTextList != null && !bottomTextList.isEmpty()) {
            for (int i = 0; i < bottomTextList.size() - 1; i++) {
                canvas.drawText(bottomTextList.get(i), mLeftX + i * timeReal, mViewHeight - bottomTextDescent, bottomTextPaint);
            }
            // Placing the last label at mLeftX + (n − 1) × timeReal would centre it on the right
            // edge, half off-screen; it is moved so a time-sized label ends at mViewWidth. With 7
            // labels, width 1000 and mLeftX 100 the others sit at 100, 250 through 850.
            canvas.drawText(bottomTextList.get(bottomTextList.size() - 1), mViewWidth - rect.width() / 2, mViewHeight - bottomTextDescent, bottomTextPaint);
        }
        // Label j is drawn at mYPerV × (5 − j), so the first label sits at mBottomY; the sixth
        // label is skipped and maxY is drawn at the top instead.
        for (int j = 0; j < getVerticalGridlNum(); j++) {
            canvas.drawText(yTextList.get(j), r1.width() / 2 + bottomTextDescent, mYPerV * (getVerticalGridlNum() - j), bottomTextPaint);
        }//Y方向
        canvas.drawText("" + (int) maxY, r1.width() / 2 + bottomTextDescent, r1.height(), bottomTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mViewWidth = measureWidth(widthMeasureSpec);
        mViewHeight = measureHeight(heightMeasureSpec);
        Rect rect = new Rect();
        bottomTextPaint.getTextBounds("000", 0, 3, rect);
        // Leaves room left of the plot for a three-digit y label plus the descent padding.
        mLeftX = bottomTextDescent + rect.width();
        // Bottom of the plot area, above the x labels and their margin and descent.
        mBottomY = mViewHeight - bottomTextTopMargin - bottomTextHeight - bottomTextDescent;
        // Recomputes y grid positions now that mViewHeight is known.
        refreshAfterDataChanged();
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    private int measureWidth(int measureSpec) {
        int horizontalGridNum = getHorizontalGridNum();
        // At density 2 the defaults give 90 × 6 + 60 × 2 = 660 px.
        int preferred = backgroundGridWidth * horizontalGridNum + sideLineLength * 2;
        return getMeasurement(measureSpec, preferred);
    }

    private int measureHeight(int measureSpec) {
        // A preferred height of 0 makes AT_MOST measure to 0, so the view needs an exact height
        // from its parent.
        int preferred = 0;
        return getMeasurement(measureSpec, preferred);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST the smaller of preferred and spec, and UNSPECIFIED the
     * preferred size.
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int measurement;

        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.EXACTLY:
                measurement = specSize;
                break;
            case View.MeasureSpec.AT_MOST:
                measurement = Math.min(preferred, specSize);
                break;
            default:
                measurement = preferred;
                break;
        }
        return measurement;
    }

    /**
     * On ACTION_DOWN remembers the dot under the touch; on ACTION_UP selects it,
     * or clears the selection if there was none.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pointToSelect = findPointAt((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pointToSelect != null) {
                selectedDot = pointToSelect;
                pointToSelect = null;
                postInvalidate();
            } else {
                selectedDot = null;
                postInvalidate();
            }
        }
        // Returning true for ACTION_DOWN keeps the rest of the gesture, including ACTION_UP,
        // coming to this view.
        return true;
    }

    private Dot findPointAt(int x, int y) {
        if (drawDotLists.isEmpty()) return null;
        // Each dot's hit area is a square reaching half a grid width on every side; with a 90 px
        // grid that is 45 px each way. The first match in series order wins.
        int regionSize = backgroundGridWidth / 2;
        final Region r = new Region();
        for (ArrayList<Dot> drawDotList : drawDotLists) {
            for (Dot d : drawDotList) {
                int cx = (int) (d.x);
                int cy = (int) (d.y);
                r.set(cx - regionSize, cy - regionSize, cx + regionSize, cy + regionSize);
                if (r.contains(x, y)) {
                    return d;
                }
            }
        }
        return null;

    }

    /**
     * One plotted point: its current position, the target it moves toward, the value, a date text
     * and the series index.
     */
    class Dot {
        float x, y, targetX, targetY, data;
        String date;
        /**
         * Distance moved per update step, 18 dp.
         */
        int velocity = dip2px(getContext(), 18), linenumber;

        Dot(float x, float y, float targetX, float targetY, float data, int linenumber) {
            this.x = x;
            this.y = y;
            this.linenumber = linenumber;

            // The six-argument form keeps the start position separate from the target, so the dot
            // can move toward it through update.
            setTargetData(targetX, targetY, data, linenumber);
        }

        Dot(float x, float y, float targetX, float targetY, float data, String date, int linenumber) {
            this.x = x;
            this.y = y;
            this.date = date;
            this.linenumber = linenumber;

            setTargetData(targetX, targetY, data, date, linenumber);
        }

        Point setupPoint(Point point) {
            point.set((int) x, (int) y);
            return point;
        }

        Dot setTargetData(float targetX, float targetY, float data, int linenumber) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.data = data;
            this.linenumber = linenumber;
            return this;
        }

        /**
         * Unlike the four-argument overload, this also moves the current position to the target,
         * leaving the dot at rest.
         */
        Dot setTargetData(float targetX, float targetY, float data, String date, int linenumber) {
            this.targetX = targetX;
            this.x = targetX;
            this.y = targetY;
            this.targetY = targetY;
            this.data = data;
            this.date = date;
            this.linenumber = linenumber;
            return this;
        }

        boolean isAtRest() {
            return x == targetX && y == targetY;
        }

        void update() {
            // x is cut to an integer after each step, while y keeps its fraction.
            x = (int) updateSelf(x, targetX, velocity);
            y = updateSelf(y, targetY, velocity);
        }

        private float updateSelf(float original, float target, int velocity) {
            float self;
            if (original < target) {
                self = original + velocity;
            } else if (original > target) {
                self = original - velocity;
            } else {
                return original;
            }
            // Snaps to the target once it is within one step: with velocity 36, 0 toward 100 goes
            // 36, then 72, then 100.
            if (Math.abs(target - self) < velocity) self = target;
            return self;
        }
    }

    //dp、sp 转换为 px
    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive values: 5 dp at density 2.75
        // gives 13.75 + 0.5, which becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    private static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    public boolean isTime() {
        return isTime;
    }

    public void setTime(boolean time) {
        isTime = time;
    }

    public int getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(int timeRange) {
        this.timeRange = timeRange;
    }

    public void setLowY(float lowY) {
        this.lowY = lowY;
    }

    public void setHighY(float highY) {
        this.highY = highY;
    }

    public float getHighY() {
        return highY;
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public void setDate(int time, String date) {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getMaxY1() {
        return maxY1;
    }

    public void setMaxY1(float maxY1) {
        this.maxY1 = maxY1;
    }


    public void setShowLimit(boolean showLimit) {
        isShowLimit = showLimit;
    }

    public boolean isShowLimit() {
        return isShowLimit;
    }

    /**
     * Running this only requests a redraw of the view.
     */
    private Runnable animator = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private ArrayList<Long> dateList = new ArrayList<>();

    private int getHorizontalGridNum() {
        // The x axis always has six grid intervals.
        return 6;
    }

    /**
     * Unzoomed copy of the bottom labels, filled by setBottomTextList and restored by
     * setScaleAction.
     */
    private List<String> bottomList_p = new ArrayList<>();
}
