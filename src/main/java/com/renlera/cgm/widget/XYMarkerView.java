package com.renlera.cgm.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.renlera.cgm.R;

/**
 * Marker of LineChartTime on the custom_marker_view layout. Its value and time texts are set by
 * the selection listener through setData, before the chart draws the marker.
 */
public class XYMarkerView extends MarkerView {

    private final TextView tvData;
    private final TextView tvDate;

    public XYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        tvData = findViewById(R.id.tv_data);
        tvDate = findViewById(R.id.tv_date);
    }

    public void setData(String value, String time) {
        tvData.setText(value);
        tvDate.setText(time);
    }
}
