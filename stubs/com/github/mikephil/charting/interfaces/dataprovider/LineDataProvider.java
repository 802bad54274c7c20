// Stand-in for MPAndroidChart's interfaces.dataprovider.LineDataProvider (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/** The chart as seen by fill formatters. */
public interface LineDataProvider {
    LineData getLineData();

    YAxis getAxis(YAxis.AxisDependency dependency);
}
