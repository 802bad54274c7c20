package com.renlera.cgm.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name activity_linechart_time and LineChartTime use for LineBackgroundViewX, which does the work.
 */
public class LineBackgroundView extends LineBackgroundViewX {

    public LineBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
