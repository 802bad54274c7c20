/*
 * Holds peaks as three parallel lists of integer positions (start, top and end of each peak),
 * filled in order through the add methods. The get methods return 0 for an index at or past the
 * end of their list. A negative index still reaches List.get and throws.
 */
package com.renlera.cgm.module.algorithm;

import java.util.ArrayList;
import java.util.List;

public class bioe_peaks {

    private List<Integer> starts = new ArrayList<Integer>();
    private List<Integer> peaks = new ArrayList<Integer>();
    private List<Integer> ends = new ArrayList<Integer>();

    public bioe_peaks() {

    }

    public int getPeakStartsLen() {
        return starts.size();
    }

    public int getPeaksLen() {
        return peaks.size();
    }

    public int getPeakEndsLen() {
        return ends.size();
    }

    public int getPeak(int index) {

        if (index<peaks.size()) {
            return peaks.get(index);
        } else {
            return 0;
        }

    }

    public int getStart(int index) {

        if (index<starts.size()) {
            return starts.get(index);
        } else {
            return 0;
        }

    }

    public int getEnd(int index) {

        if (index<ends.size()) {
            return ends.get(index);
        } else {
            return 0;
        }

    }

    public void addStart(int startXZb) {
        this.starts.add(startXZb);
    }

    public void addPeak(int peakXZb) {
        this.peaks.add(peakXZb);
    }

    public void addEnd(int endXZb) {
        this.ends.add(endXZb);
    }

    @Override
    public String toString() {
        // Complete triples are printed up to the number of ends. If there are more starts than
        // ends, the last start and its peak follow with an empty end: starts [3, 20], peaks [5,
        // 25] and ends [9] give "[3,5,9][20,25,]". Peaks must have an entry at every index read
        // here.
        int len = this.ends.size();
        String str = "";

        for (int i=0;i<len;i++) {
            str += "["+this.starts.get(i)+","+this.peaks.get(i)+","+this.ends.get(i)+"]";
        }

        if (this.starts.size() > this.ends.size()) {
            int i = this.starts.size()-1;
            str += "["+this.starts.get(i)+","+this.peaks.get(i)+",]";
        }

        return str;
    }

}
