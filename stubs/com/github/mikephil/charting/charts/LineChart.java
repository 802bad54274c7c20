// Stand-in for MPAndroidChart's charts.LineChart (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A chart that draws each visible data set as a line through its entries in x order. */
public class LineChart extends Chart implements LineDataProvider {
    private final Path mPath = new Path();
    private final DecimalFormat mValueFormat = new DecimalFormat("0.0");

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas c) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.isVisible() && !set.getValues().isEmpty()) drawDataSet(c, set);
        }
    }

    private void drawDataSet(Canvas c, ILineDataSet set) {
        Transformer t = getTransformer(set.getAxisDependency());
        // Unlike MPAndroidChart, which draws entries in list order and expects them already sorted
        // by x, this stub draws a sorted copy when the list is out of order, so unsorted data
        // still gives a left-to-right line.
        List<Entry> entries = sortedByX(set.getValues());
        int n = entries.size();
        float[] pts = new float[n * 2];
        for (int i = 0; i < n; i++) {
            pts[2 * i] = entries.get(i).getX();
            pts[2 * i + 1] = entries.get(i).getY();
        }
        t.pointValuesToPixel(pts);
        mPath.reset();
        mPath.moveTo(pts[0], pts[1]);
        for (int i = 1; i < n; i++) mPath.lineTo(pts[2 * i], pts[2 * i + 1]);

        if (set.isDrawFilledEnabled()) {
            float fillY = t.pixelY(set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this)
                    : getAxis(set.getAxisDependency()).getAxisMinimum());
            Path fill = new Path(mPath);
            fill.lineTo(pts[2 * n - 2], fillY);
            fill.lineTo(pts[0], fillY);
            fill.close();
            fillPaint(set.getColor()).setAlpha(85);
            c.drawPath(fill, mPaint);
        }
        if (n > 1) c.drawPath(mPath, strokePaint(set.getColor(), Utils.convertDpToPixel(set.getLineWidth()), null));

        float radius = Utils.convertDpToPixel(set.getCircleRadius());
        mPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        for (int i = 0; i < n; i++) {
            float x = pts[2 * i], y = pts[2 * i + 1];
            if (set.isDrawCirclesEnabled()) {
                c.drawCircle(x, y, radius, fillPaint(set.getCircleColor()));
                if (set.isDrawCircleHoleEnabled()) c.drawCircle(x, y, radius / 2, fillPaint(Color.WHITE));
            }
            Drawable icon = entries.get(i).getIcon();
            if (icon != null && set.isDrawIconsEnabled()) {
                Utils.drawImage(c, icon, (int) x, (int) y, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            if (set.isDrawValuesEnabled()) {
                fillPaint(set.getColor()).setTextAlign(android.graphics.Paint.Align.CENTER);
                c.drawText(mValueFormat.format(entries.get(i).getY()), x, y - radius - Utils.convertDpToPixel(2f), mPaint);
                mPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
            }
        }
    }

    /** Entries arrive in any order; the line is drawn in x order. */
    private static List<Entry> sortedByX(List<Entry> values) {
        for (int i = 1; i < values.size(); i++) {
            if (values.get(i).getX() < values.get(i - 1).getX()) {
                List<Entry> sorted = new ArrayList<>(values);
                Collections.sort(sorted, Comparator.comparingDouble(Entry::getX));
                return sorted;
            }
        }
        return values;
    }
}
