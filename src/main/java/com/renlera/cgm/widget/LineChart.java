/*
 * Specializes the MPAndroidChart line chart for glucose readings over time. Every constructor runs
 * initChart, which sets up four things: an X axis that is a minute timeline ending at the current
 * time, a left Y axis in mmol or converted units, two limit labels, and a marker plus gesture
 * settings. initChart then attaches an empty LineData. Callers get styled, empty data sets from
 * createDataSets, which appends each one to that shared LineData, and fill them with entries.
 * setXAxis and setYAxis move the visible window later, and Settings.isMmol is checked at each call
 * to decide whether Y values are converted.
 */
package com.renlera.cgm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.evvodor.cgmchart.formatter.CGMTimeValueFormatter;
import com.evvodor.cgmchart.widget.CGMMarkerView;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LineChart extends com.github.mikephil.charting.charts.LineChart {


    /**
     * Shared data object handed to the chart in initLineChart; every set from createDataSets is
     * appended here, so sets accumulate across calls.
     */
    private LineData mLineData = new LineData();

    public LineChart(Context context) {
        super(context);
        initChart();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    /**
     * Runs once per constructor; initLineChart comes last, so setData attaches mLineData after the
     * axes, limits and marker are configured.
     */
    public void initChart(){
        initXAxis();
        initYAxis();
        initLimit();
        initMarker();
        initLineChart();
    }

    /**
     * 初始化X坐标轴
     */
    public void initXAxis(){
        XAxis xAxis = getXAxis();
        xAxis.setTextSize(13);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9B9A9B"));
        xAxis.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf"));

        //设置时间单位
        CGMTimeValueFormatter formatter = new CGMTimeValueFormatter(xAxis.mDecimals);
        formatter.setTimeMode(CGMTimeValueFormatter.TIME_MODE.MODE_HHMM);
        xAxis.setValueFormatter(formatter);

        //设置X坐标轴虚线
        xAxis.enableAxisLineDashedLine(10f, 10f, 0f);

        //格式化时间轴
        long currentTime = NetWorkUtils.currentTimeMillis();

        // X values are minutes since the epoch less CGMTimeValueFormatter.getTimeOffset(), and the
        // window spans 6 * 30 = 180 minutes ending at the time read above. With now at minute
        // 10,000 and an offset of 0, the axis runs from 9,820 to 10,000. The window is fixed when
        // the view is built; setXAxis moves it later.
        xAxis.setAxisMinimum(TimeUnit.MILLISECONDS.toMinutes(currentTime) - 6 * 30 - CGMTimeValueFormatter.getTimeOffset());
        xAxis.setAxisMaximum(TimeUnit.MILLISECONDS.toMinutes(currentTime) - CGMTimeValueFormatter.getTimeOffset());
        xAxis.setDrawLabels(true);
        // Forcing 7 labels across 180 minutes puts one every 30 minutes.
        xAxis.setLabelCount(7, true);

    }


    /**
     * 初始化Y坐标轴
     */
    public void initYAxis() {
        getAxisRight().setEnabled(false);

        YAxis yAxisLeft = getAxisLeft();
        yAxisLeft.setTextSize(13);
        yAxisLeft.setTextColor(Color.parseColor("#9B9A9B"));
        yAxisLeft.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf"));
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f);
        // In mmol mode the axis runs 0 to 25; otherwise the same bounds pass through
        // Tools.mmolToMgdl. With 6 forced labels the mmol axis reads 0, 5, 10, 15, 20, 25. The
        // unit is read only here, so a later unit change needs setYAxis.
        yAxisLeft.setAxisMinimum(Settings.isMmol() ? 0f : Tools.mmolToMgdl(0));
        yAxisLeft.setAxisMaximum(Settings.isMmol() ? 25f : Tools.mmolToMgdl(25));
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setLabelCount(6, true);
        yAxisLeft.setDrawLimitRangeBackground(true);
        yAxisLeft.setLimitRangeBackgroundColor(Color.parseColor("#F5FDFC"));
    }

    /**
     * 初始化LimitLine
     */
    public void initLimit() {
        //移除原有LimitLine
        removeLimit();

        //上限线
        float upperLimit = Settings.isMmol() ? Settings.getGlucoseSuperiorLimit() : Tools.mmolToMgdl(Settings.getGlucoseSuperiorLimit());
        // The limit comes from Settings in mmol and is converted when not in mmol mode; its own
        // value becomes the label text, so a limit of 10.0 shows "10.0". removeLimit above keeps
        // repeated initLimit calls from stacking duplicate lines.
        LimitLine upLimitLine = new LimitLine(upperLimit, String.valueOf(upperLimit));
        upLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        // The line color has alpha 00, so only the label is visible; RIGHT_TOP puts this label
        // above the line, while RIGHT_BOTTOM puts the lower one below its line.
        upLimitLine.setLineColor(Color.parseColor("#00000000"));
        upLimitLine.setTextColor(Color.parseColor("#D97B24"));
        upLimitLine.setTextSize(13f);

        //下限线
        float lowerLimit = Settings.isMmol() ? Settings.getGlucoseLowerLimit() : Tools.mmolToMgdl(Settings.getGlucoseLowerLimit());
        LimitLine lowLimitLine = new LimitLine(lowerLimit, String.valueOf(lowerLimit));
        lowLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lowLimitLine.setLineColor(Color.parseColor("#00000000"));
        lowLimitLine.setTextColor(Color.parseColor("#D73949"));
        lowLimitLine.setTextSize(13f);

        //添加到左侧Y坐标轴
        YAxis left = getAxisLeft();
        // Labels are drawn over the data lines rather than under them.
        left.setDrawLimitLinesBehindData(false);
        left.addLimitLine(upLimitLine);
        left.addLimitLine(lowLimitLine);
    }

    /**
     * 初始化Marker
     */
    public void initMarker() {
        // Whichever initMarker runs last replaces the chart's previous marker; setChartView gives
        // the marker the chart it belongs to.
        CGMMarkerView mv = new CGMMarkerView(getContext());
        mv.setChartView(this);
        this.setMarker(mv);
    }

    /**
     * 初始化Marker
     *
     * @param sdf 时间format
     */
    public void initMarker(final SimpleDateFormat sdf) {
        CGMMarkerView mv = new CGMMarkerView(getContext());
        // Same as initMarker() but with the time format the marker should use.
        mv.setTimeFormat(sdf);
        mv.setChartView(this);
        this.setMarker(mv);
    }


    /**
     * 初始化LineChart
     */
    public void initLineChart(){

        // Horizontal zoom stays between 1x, the whole window, and 10x, which shows 18 minutes of
        // the 180-minute window; Y scaling is turned off below.
        getViewPortHandler().setMinMaxScaleX(1f, 10f);

        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        setBackgroundColor(Color.parseColor("#00000000"));

        setDragDecelerationEnabled(true);
        setDragEnabled(true);
        setScaleXEnabled(true);
        setScaleYEnabled(false);
        setDrawGridBackground(false);
        setHighlightPerDragEnabled(true);
        // The later call wins, so drag deceleration ends up off.
        setDragDecelerationEnabled(false);

        //增加图形底部和右侧的空隙，避免图形过于拥挤
        setExtraBottomOffset(5f);
        setExtraRightOffset(20f);

        zoom(1f, 1f, 0, 0);
        setNoDataText("暂无数据");

        //设置空数据
        setData(mLineData);

    }

    /**
     * 移除LimitLine
     */
    public void removeLimit(){
        getAxisLeft().removeAllLimitLines();
    }

    public LineDataSet createDataSets() {
        // Each call appends a new empty set to mLineData and returns it for the caller to fill.
        // Circles, values and fill are off, so only the 2-px line is drawn, plus a dashed
        // highlight line when a point is selected.
        LineDataSet dataSet = new LineDataSet(new ArrayList<>(), null);
        dataSet.setDrawIcons(false);
        dataSet.setColor(Color.parseColor("#5EC0B0"));
        dataSet.setCircleColor(Color.BLACK);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        dataSet.setFormSize(15.f);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.enableDashedHighlightLine(10f, 5f, 0f);
        dataSet.setDrawFilled(false);
        mLineData.addDataSet(dataSet);
        return dataSet;
    }


    public void setXAxis(float xMin, float xMax){
        final XAxis xAxis = getXAxis();
        // Takes values in the same minute units as initXAxis but applies no time offset, so
        // callers pass minutes that are already offset.
        xAxis.setAxisMinimum(xMin);
        xAxis.setAxisMaximum(xMax);
    }

    public void setYAxis(float yMin, float yMax){
        final YAxis yAxis = getAxisLeft();
        // yMin and yMax are in mmol and are converted only when Settings.isMmol() is false at the
        // time of this call.
        yAxis.setAxisMinimum(Settings.isMmol() ? yMin : Tools.mmolToMgdl(yMin));
        yAxis.setAxisMaximum(Settings.isMmol() ? yMax : Tools.mmolToMgdl(yMax));
    }

}
