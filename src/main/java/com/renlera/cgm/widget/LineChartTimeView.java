/*
 * Layout that inflates a chart child and paints its own backdrop behind it. The backdrop is a
 * fixed-height frame with Y and X axis lines, a shaded band between lowY and highY, bottom time
 * labels and left value labels. onMeasure fixes the geometry that drawing reads (left margin
 * mLeftX, axis baseline mBottomY and label step mYPerV), so drawing assumes a measure pass has
 * run. The backdrop is painted in onDraw and the child chart afterwards by dispatchDraw, so the
 * chart sits on top. Setters only store values; changes show at the next redraw.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renlera.cgm.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartTimeView extends RelativeLayout {

    private int mViewWidth;

    private int mViewHeight;

    //左侧x坐标label
    private float mLeftX;

    /**
     * Y of the X axis line: view height minus bottom text height and descent.
     */
    private float mBottomY;

    //每度的距离
    private float mYPerV;

    //背景线条的颜色
    private final int BACKGROUND_LINE_COLOR = Color.parseColor("#EEEEEE");

    //X坐标轴的颜色
    private final int BOTTOM_TEXT_COLOR = Color.parseColor("#9B9A9B");

    private Paint bottomTextPaint = new Paint();

    //最大y
    private int maxY = 20;

    //时间范围
    private int timeRange = 24;

    //低线
    private float lowY = 3.6f;

    //高线
    private float highY = 7.8f;

    /**
     * Added to the left margin and subtracted from the baseline; at 0 it shifts nothing.
     */
    private int bottomTextDescent = 0;

    //Y坐标text
    private List<String> yTextList = new ArrayList<>();

    //X方向每格的距离
    private float xPer;

    //底部文字高度
    private int bottomTextHeight = 0;

    /**
     * Eight default labels, spaced evenly across the width when drawn.
     */
    private ArrayList<String> bottomTextList = new ArrayList<>();

    /**
     * Chart child from the inflated layout, returned by getmChart so callers can configure and
     * fill it.
     */
    private com.github.mikephil.charting.charts.LineChart mChart;
    private Context mContext;

    public LineChartTimeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LineChartTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        // Inflating with this as root attaches the layout's views as children of this layout.
        LayoutInflater.from(mContext).inflate(R.layout.view_line_chart,this);
        mChart = findViewById(R.id.line);
        // onDraw draws the axes, band and labels, and a layout skips it unless told to draw.
        setWillNotDraw(false);
        //设置X轴文字的画笔
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setTextSize(sp2px(getContext(), 12));
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setStyle(Paint.Style.FILL);
        bottomTextPaint.setColor(BOTTOM_TEXT_COLOR);

        //Y轴文字
        yTextList.add("0");
        yTextList.add("4");
        yTextList.add("8");
        yTextList.add("12");
        yTextList.add("16");
        yTextList.add("20");

        //底部文字
        bottomTextList.add("00:00");
        // The default list has eight entries, one of them "24:00".
        bottomTextList.add("00:00");
        bottomTextList.add("00:00");
        bottomTextList.add("00:00");
        bottomTextList.add("00:00");
        bottomTextList.add("00:00");
        bottomTextList.add("24:00");
        bottomTextList.add("00:00");


    }


    public com.github.mikephil.charting.charts.LineChart getmChart() {
        return mChart;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Height is fixed at 734 px whatever the parent asks for; width is taken from the spec as
        // given.
        mViewHeight = 734;

        Rect bottomTextRect = new Rect();
        String maxValueStr = "00";
        //左下角文字的最大宽度
        bottomTextPaint.getTextBounds(maxValueStr, 0, maxValueStr.length(), bottomTextRect);
        bottomTextHeight = bottomTextRect.height();
        // The left margin is the width of "00". If "00" measures 28 px wide and 24 px tall, mLeftX
        // is 28, mBottomY is 710 and mYPerV is about 118.3.
        mLeftX = bottomTextDescent + bottomTextRect.width();
        mBottomY = mViewHeight - bottomTextHeight - bottomTextDescent;
        // The six Y labels step up by this from the X axis; maxY's label sits above them at the top.
        mYPerV = mBottomY / 6;

        // Measures the chart child at the view's size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(mViewWidth, mViewHeight);
        invalidate();
    }

    /**
     * Maps a spec to a size. EXACTLY gives the spec size; AT_MOST gives the smaller of preferred
     * and spec, so 734 preferred within at most 500 gives 500; UNSPECIFIED gives preferred.
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement;
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                measurement = Math.min(preferred, specSize);
                break;
            default:
                measurement = preferred;
                break;
        }
        return measurement;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景线
        drawBackgroundLines(canvas);
        super.onDraw(canvas);
    }

    /**
     * 绘制背景线条
     */
    private void drawBackgroundLines(Canvas canvas) {
        //画笔
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dip2px(getContext(), 1));
        paint.setColor(BACKGROUND_LINE_COLOR);
        //虚线
        DashPathEffect effects = new DashPathEffect(new float[]{10f, 5f, 10f, 5f}, 1);

        //画高低线之间的阴影
        Paint npaint = new Paint();
        npaint.setColor(Color.parseColor("#f5fdfc"));
        npaint.setStyle(Paint.Style.FILL);
        Rect bottomTextRect = new Rect();
        String maxValueStr = "00";
        bottomTextPaint.getTextBounds(maxValueStr, 0, maxValueStr.length(), bottomTextRect);

        // maxY must not be zero. With maxY 20, highY 7.8, lowY 3.6 and mBottomY 710, the band runs
        // from 12.2 / 20 * 710 = 433.1 down to 16.4 / 20 * 710 = 582.2; higher values sit higher
        // because canvas y grows downward.
        float highLineTop = (maxY - highY) / maxY * mBottomY;
        float highLineBottom = (maxY - lowY) / maxY * mBottomY;
        // The band spans from the left margin to the canvas's right edge.
        canvas.drawRect(mLeftX, highLineTop, canvas.getWidth(), highLineBottom, npaint);


        //Y轴
        canvas.drawLine(mLeftX, 0, mLeftX, mBottomY, paint);
        //X轴
        canvas.drawLine(mLeftX, mBottomY, mViewWidth, mBottomY, paint);

        paint.setPathEffect(effects);

        // With width 1080, mLeftX 28 and eight labels, each label gets 131.5 px.
        xPer = (mViewWidth - mLeftX) / bottomTextList.size();

        //绘制X坐标轴文字
        Rect bottomTextRect2 = new Rect();
        String maxValueStr2 = "00:00";
        // Only the first two characters are measured, so the first label's center sits one "00"
        // width right of the Y axis.
        bottomTextPaint.getTextBounds(maxValueStr2, 0, 2, bottomTextRect2);
        if (bottomTextList != null) {
            for (int i = 0; i < bottomTextList.size(); i++) {
                canvas.drawText(bottomTextList.get(i), mLeftX + bottomTextRect2.width() + i * xPer, mViewHeight - bottomTextDescent, bottomTextPaint);
            }
        }

        // yTextList needs at least six entries; label i sits at mYPerV * (6 - i), so "0" lands on
        // mBottomY and "20" at mYPerV.
        for (int i = 0; i < 6; i++) {
            canvas.drawText(yTextList.get(i), bottomTextDescent + bottomTextRect.width() / 2, mYPerV * (6 - i), bottomTextPaint);
        }

        // The maxY label is drawn separately at the top, with its baseline at the text height.
        canvas.drawText(maxY + "", bottomTextDescent + bottomTextRect.width() / 2, bottomTextRect.height(), bottomTextPaint);
    }

    public int getMaxY() {
        return maxY;
    }

    /**
     * Must not be zero, since the band divides by it.
     */
    public void setMaxY(int maxY) {
        this.maxY = maxY;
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

    /**
     * Must not be null, because its size sets xPer; the list reference itself is stored, so the
     * caller's later changes show on the next draw.
     */
    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
    }

    /**
     * Needs at least six entries, and only the first six are drawn.
     */
    public void setyTextList(List<String> yTextList) {
        this.yTextList = yTextList;
    }

    /**
     * sp转px（使用DisplayMetrics类中属性scaledDensity）
     *
     * @param context  上下文
     * @param spValue  sp值
     */

    private static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5f rounds to the nearest pixel: 12 sp at scaledDensity 1.5 gives 18.5, which
        // truncates to 18.
        return (int) (spValue * fontScale + 0.5f);
    }

    private static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 1 dp at density 2.625 gives 3.125, which truncates to 3.
        return (int) (dipValue * scale + 0.5f);
    }


}
