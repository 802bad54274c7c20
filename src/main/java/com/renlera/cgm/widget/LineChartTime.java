/*
 * Demo screen that fills a standard MPAndroidChart line chart with nine data sets of 1440 random
 * points each, one per minute of a day. Each set is drawn only as colored dots, over a
 * LineBackgroundView that draws time labels and a shaded range. X values are minutes counted from
 * the fixed currentTime, which is in seconds; the axis formatter and the selection listener both
 * turn a minute value back into a clock time from that base. Selecting a point pushes its value
 * and time into the XYMarkerView installed as the chart's marker. The seek bar callbacks only
 * redraw the chart.
 */
package com.renlera.cgm.widget;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.renlera.cgm.R;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LineChartTime extends DemoBase implements SeekBar.OnSeekBarChangeListener {

    private com.github.mikephil.charting.charts.LineChart chart;
    private LineBackgroundView background;

    private final RectF onValueSelectedRectF = new RectF();

    /**
     * Bottom-axis labels handed to the background view.
     */
    ArrayList<String> timeList = new ArrayList<>();
    /**
     * Filled by setData, keyed by minute index.
     */
    private Map<Long, Float> mDataMap = new HashMap<>();
    /**
     * Base time in seconds for every X value; nothing in this class updates it, so all labels stay
     * tied to this fixed moment.
     */
    private Long currentTime = 1680147180L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏

        setContentView(R.layout.activity_linechart_time);

        setTitle("LineChartTime");

        //背景
        timeList.add("12:00");
        // Seven labels four hours apart match the 24-hour range and 4-hour tick interval set
        // below: 24 / 4 gives six intervals and seven marks, starting and ending at 12:00.
        timeList.add("16:00");
        timeList.add("20:00");
        timeList.add("00:00");
        timeList.add("04:00");
        timeList.add("08:00");
        timeList.add("12:00");
        background = findViewById(R.id.background);
        background.setBottomTextList(timeList);
        // The shaded band spans 3.6 to 7.8 on a scale topped at maxY 20, the same top as the
        // chart's left axis.
        background.setHighY(7.8f);
        background.setLowY(3.6f);
        background.setTime(true);
        background.setMaxY(20);
        background.setTickInterval(4);
        background.setTimeRange(24);
        // The background starts with an empty data list.
        background.setFloatTimeDataList(new ArrayList<>(), true);


        chart = findViewById(R.id.line);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Selections arrive from touches after onCreate has set the marker below, so the
                // XYMarkerView cast matches what is installed.
                if (e == null)
                    return;
                // Converts the minute x value to milliseconds from the base time; for x = 90 that
                // adds 90 * 60 * 1000 = 5,400,000 ms to currentTime * 1000.
                long currentMills = (long) (currentTime  * 1000 + e.getX()* 60 * 1000);
                ((XYMarkerView) chart.getMarker()).setData(Tools.getStrByFormat(e.getY()),Tools.getDateMDHM(currentMills));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable dragging
        chart.setDragEnabled(true);

        // enable scaling
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);

        chart.setHighlightPerDragEnabled(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.parseColor("#00000000"));

        //边框宽度
        chart.setViewPortOffsets(0, 0, 0, 0);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfLight);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        // Granularity 1 keeps label spacing at one minute or more, and centering puts labels
        // between grid positions.
        xAxis.setLabelCount(6);
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1f);

        // x values are minutes relative to currentTime
        ValueFormatter xAxisFormatter = new ValueFormatter() {

            private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

            @Override
            public String getFormattedValue(float value) {
                // currentTime in seconds and value in minutes are each turned into milliseconds.
                // Value 60 gives a label one hour after value 0.
                long highHour = (long) value;
                // The long cast drops fractional minutes, so 89.9 formats the same as 89.
                long millis = TimeUnit.SECONDS.toMillis(currentTime) + TimeUnit.MINUTES.toMillis(highHour);
                return mFormat.format(new Date(millis));
            }
        };

        xAxis.setValueFormatter(xAxisFormatter);

        // Shares the axis formatter with the marker, so both show times in the same HH:mm form.
        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTypeface(tfLight);


        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        // Fixed 0 to 20 range with 5 labels and dashed grey grid lines.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(20f);
        leftAxis.setYOffset(0f);
        leftAxis.setLabelCount(5);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 10f}, 0f));
        leftAxis.setGridColor(Color.parseColor("#666666"));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // Each call builds a fresh set of 1440 points; only the dot color differs between the nine
        // sets.
        LineDataSet set1 = setData(1440, 20f,"#D53816");
        LineDataSet set2 = setData(1440, 20f,"#D59816");
        LineDataSet set3 = setData(1440, 20f,"#B3D516");
        LineDataSet set4 = setData(1440, 20f,"#54D516");
        LineDataSet set5 = setData(1440, 20f,"#16D538");
        LineDataSet set6 = setData(1440, 20f,"#16D598");
        LineDataSet set7 = setData(1440, 20f,"#CD00CD");
        LineDataSet set8 = setData(1440, 20f,"#FFD700");
        LineDataSet set9 = setData(1440, 20f,"#A0522D");


        // create a data object with the data sets
        LineData data = new LineData();
        data.addDataSet(set1);
        data.addDataSet(set2);
        data.addDataSet(set3);
        data.addDataSet(set4);
        data.addDataSet(set5);
        data.addDataSet(set6);
        data.addDataSet(set7);
        data.addDataSet(set8);
        data.addDataSet(set9);

        // set data
        chart.setData(data);
    }

    private LineDataSet setData(int count, float range,String color) {

        //格式化时间轴
        long currentTime = NetWorkUtils.currentTimeMillis();
        long lowHour = TimeUnit.MINUTES.toHours(currentTime);

        ArrayList<Entry> values = new ArrayList<Entry>();

        // one random point per minute of a day
        for (long i = 0; i < 1440; i++) {

            // getRandom from DemoBase receives range 20 and 0 for each point.
            float val = getRandom(range, 0);
            values.add(new Entry(i , val));
            // All nine sets write keys 0 to 1439, so mDataMap ends up holding the last set's
            // values.
            mDataMap.put(i, val);
        }

        LineDataSet set1 = new LineDataSet(values, "DataSet 1");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Line color with alpha 00 hides the connecting line, so each set appears as 3-px dots in
        // its own color.
        set1.setColor(Color.parseColor("#00000000"));
        set1.setLineWidth(1.5f);
        set1.setDrawCircles(true);
        set1.setCircleColor(Color.parseColor(color));
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(3f);
        set1.setDrawValues(false);


        return set1;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress value is ignored; only a redraw is requested.
        chart.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show even though no items are added.
        return true;
    }

    @Override
    protected void saveToGallery() {
        // Delegates to the DemoBase helper with "LineChartTime" as the name.
        saveToGallery(chart, "LineChartTime");
    }
}
