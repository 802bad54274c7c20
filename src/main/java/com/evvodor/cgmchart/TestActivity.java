/*
 * Builds a demo screen that plots random values against minute-based x positions on a line chart,
 * with an event-marker strip laid over it. onCreate inflates the portrait layout and finds both
 * views, then calls initEnentMarker before initLineChart. initLineChart sets the fields startTime
 * and endTime, and createData then reads startTime to place its points. The event marker gets the
 * chart's x-axis transformer and content bounds, and the chart gesture listener refreshes it after
 * double taps, scaling and dragging so it follows the visible x range.
 */
package com.evvodor.cgmchart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.activity.ComponentActivity;

import com.evvodor.cgmchart.bean.EventData;
import com.evvodor.cgmchart.formatter.CGMTimeValueFormatter;
import com.evvodor.cgmchart.utils.ColorUtils;
import com.evvodor.cgmchart.widget.CGMMarkerView;
import com.evvodor.cgmchart.widget.EventMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TestActivity extends ComponentActivity {

    private float startTime;
    private float endTime;
    private LineChart mLineChart;
    private EventMarkerView mEventMarker;
    /**
     * Number of points createData generates, and also the width of the startTime-to-endTime span
     * in minutes.
     */
    private int count = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullWindows();
        setContentView(R.layout.act_test_port);
        mEventMarker = findViewById(R.id.event_marker);
        mLineChart = findViewById(R.id.lineChart);
        // Runs before initLineChart, so the marker receives the transformer object before the axes
        // are configured.
        initEnentMarker();
        initLineChart();
    }

    private void initLineChart() {
        // Both bounds use the same shifted minute count as initEnentMarker's events, so points and
        // events share one x scale; with count 2, startTime is endTime minus 2.
        endTime = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) - 28400640;
        startTime = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) - 28400640 - count;
        mLineChart.getLegend().setEnabled(false);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextSize(13f);
        xAxis.setTextColor(Color.parseColor("#9B9A9B"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //x轴的位置
        xAxis.setValueFormatter(new CGMTimeValueFormatter(xAxis.mDecimals));
        xAxis.setDrawGridLines(false);
        xAxis.enableAxisLineDashedLine(10f,10f,0);
        xAxis.setDrawLabels(true); //是否显示文字
        // The visible range starts 10 below startTime, leaving empty room left of the first point;
        // with count 2 the axis spans 12 units.
        xAxis.setAxisMinimum(startTime-10f);
        xAxis.setAxisMaximum(endTime);
        // Asks for about 6 labels without forcing exactly 6, so the chart may choose fewer.
        xAxis.setLabelCount(6,false); //标签数量
        // Keeps labels at least one whole minute apart when zoomed in.
        xAxis.setGranularity(1f);

        //左边y轴
        YAxis axisLeft = mLineChart.getAxisLeft();
        axisLeft.setTextSize(13f);
        axisLeft.setTextColor(Color.parseColor("#9B9A9B"));
        axisLeft.setAxisMinimum(0f);
        axisLeft.setAxisMaximum(25f);
        axisLeft.setDrawLabels(true);//是否显示文字
        // Forcing 6 labels over the fixed 0 to 25 range places them at 0, 5, 10, 15, 20 and 25.
        axisLeft.setLabelCount(6,true);
        axisLeft.setDrawGridLines(false);
        axisLeft.setGridColor(Color.parseColor("#666666"));
        axisLeft.enableGridDashedLine(10f,10f,0f);
        axisLeft.setDrawLimitRangeBackground(true);
        axisLeft.setLimitRangeBackgroundColor(Color.parseColor("#F5FDFC"));
        //右侧y轴
        mLineChart.getAxisRight().setEnabled(false);

        //警戒值画线
        LimitLine hl1 = new LimitLine(20.1F, "20.1");
        hl1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        // The ARGB color with zero alpha hides the line itself, so only the orange 20.1 label
        // appears at the top of its band.
        hl1.setLineColor(Color.parseColor("#00000000"));
        hl1.setTextColor(Color.parseColor("#D97B24"));
        hl1.setTextSize(13f);
        LimitLine hl2 = new LimitLine(5F, "5.0");
        hl2.setLineColor(Color.parseColor("#00000000"));
        hl2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        hl2.setTextColor(Color.parseColor("#D73949"));
        hl2.setTextSize(13f);
        // Draws both limit labels above the data line so the curve cannot cover them.
        axisLeft.setDrawLimitLinesBehindData(false);
        axisLeft.addLimitLine(hl1);
        axisLeft.addLimitLine(hl2);

        CGMMarkerView mv = new CGMMarkerView(this);
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
        // Limits horizontal zoom to between 0.1x and 100x.
        mLineChart.getViewPortHandler().setMinMaxScaleX(0.1f,100f);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setBackgroundColor(Color.parseColor("#00000000"));
        mLineChart.setDragDecelerationEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleXEnabled(true);
        // Only the x axis can be scaled, which keeps the fixed 0 to 25 y range in place during
        // pinches.
        mLineChart.setScaleYEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setExtraBottomOffset(1f);
        mLineChart.setExtraRightOffset(20f);
        mLineChart.moveViewToX(startTime+200);
        mLineChart.setNoDataText("暂无数据");
        mLineChart.setLogEnabled(true);
        setListener();
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        // The dataset is built last because createData places its points from startTime, which is
        // set above.
        sets.add(createData(count, 15, ColorUtils.COLORS[13]));
        LineData data = new LineData(sets);
        mLineChart.setData(data);
    }

    private void setListener() {
        mLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }
            @Override
            public void onChartLongPressed(MotionEvent me) {

            }
            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                // Double tap, scale and translate all move the visible x range, so the marker
                // redraws its event icons at their new pixel positions.
                mEventMarker.refresh();
            }
            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }
            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                mEventMarker.refresh();
            }
            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                mEventMarker.refresh();
            }
        });

    }

    /**
     * Creates count entries at x = startTime + i with random y values in [0, range); for example
     * count 2 and startTime S give points at S and S+1. The count parameter hides the field of the
     * same name.
     */
    private LineDataSet createData(int count, float range,int color) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        float val;
        for (int i = 0; i < count; i++) {
            val = (float) (Math.random() * range);
            Entry entry = new Entry(i+ startTime, val, null);
            yVals1.add(entry);
        }
        LineDataSet set;
        set = new LineDataSet(yVals1, "DataSet 1");
        set.setDrawIcons(false);
        set.setColor(color);
        set.setCircleColor(Color.BLACK);
        set.setLineWidth(2f);
        set.setCircleRadius(3f);
        set.setDrawCircleHole(false);
        set.setFormLineWidth(1f);
        set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set.setFormSize(15.f);
        set.setValueTextSize(9f);
        // Values and circles are hidden, so only the colored line and the dashed highlight line on
        // touch are drawn.
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.enableDashedHighlightLine(10f, 5f, 0f);
        set.setDrawFilled(false);
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // Puts the fill baseline at the left axis minimum, which is 0 here.
                return mLineChart.getAxisLeft().getAxisMinimum();
            }
        });
        return set;
    }

    private void initEnentMarker() {
        List<EventData> list = new ArrayList<>();
        // Adds 14 events at 100-minute steps before the shifted current minute: i = 1 sits 100
        // before it and i = 14 sits 1400 before it.
        for (int i = 1; i <= 14; i++) {
            EventData eventData = new EventData(R.mipmap.ic_icon, TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) - 28400640 - i * 100);
            list.add(eventData);
        }
        EventData eventData1 = new EventData(0, 103020f);
        list.add(eventData1);
        // The transformer lets the marker turn event x values into screen pixels in the same way
        // the chart does.
        mEventMarker.addEventData(list,mLineChart.getRendererXAxis().getTransformer());
        // Posting delays the reads until after the chart has been laid out, so contentLeft and
        // contentRight are the measured edges of the plot area.
        mLineChart.post(()->{
            mEventMarker.setContentLeft(mLineChart.getViewPortHandler().contentLeft());
            mEventMarker.setContentRight(mLineChart.getViewPortHandler().contentRight());
        });
    }


    private void fullWindows() {
    }
}
