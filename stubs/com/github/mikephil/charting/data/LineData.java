// Stand-in for MPAndroidChart's data.LineData (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a line chart, in drawing order. */
public class LineData {
    private final List<ILineDataSet> mDataSets;

    public LineData() {
        this(new ArrayList<>());
    }

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public void addDataSet(ILineDataSet set) {
        if (set != null) mDataSets.add(set);
    }

    public boolean removeDataSet(ILineDataSet set) {
        return mDataSets.remove(set);
    }

    public boolean contains(ILineDataSet set) {
        return mDataSets.contains(set);
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    /** The entry a highlight points at, or null when it is gone. */
    public Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() >= mDataSets.size()) return null;
        for (Entry e : mDataSets.get(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }
}
