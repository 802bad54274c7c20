/*
 * Marker popup that shows a highlighted entry's time and y value. refreshContent treats the
 * entry's x as minutes and adds CGMTimeValueFormatter's shared offset, so the time matches the
 * axis labels. It formats that time with a replaceable SimpleDateFormat and fills the two
 * TextViews of the inflated layout. getOffset places the popup up and to the left of the touched
 * point.
 */
package com.evvodor.cgmchart.widget;

import android.content.Context;
import android.widget.TextView;

import com.evvodor.cgmchart.R;
import com.evvodor.cgmchart.formatter.CGMTimeValueFormatter;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CGMMarkerView extends MarkerView {

    /**
     * Defaults to the same pattern as CGMTimeValueFormatter's default mode.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    private final TextView tvData;
    private final TextView tvDate;

    public CGMMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);

        tvData = findViewById(R.id.tv_data);
        tvDate = findViewById(R.id.tv_date);
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Truncates x to whole minutes and then converts to milliseconds, so x 90.7 gives (90 +
        // offset) × 60000 ms.
        Date date = new Date(TimeUnit.MINUTES.toMillis(((int) e.getX()) + CGMTimeValueFormatter.getTimeOffset()));
        tvDate.setText(sdf.format(date));

        tvData.setText(String.valueOf(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Negative width and height put the marker's bottom-right corner on the highlighted point.
        return new MPPointF(-getWidth(), -getHeight());
    }

    /**
     * A null argument keeps the current format.
     */
    public void setTimeFormat(SimpleDateFormat sdf) {
        if (sdf != null) {
            this.sdf = sdf;
        }
    }
}
