/*
 * Removes slow drift from sensor series. process works on a long AdcData series: it shifts each
 * block of up to 1000 samples after index 4320 by the gap between that block's rolling median and
 * the median of indices 1440 to 4320, then writes the shifted values back into the caller's
 * objects. The baselineCoreected methods take CGMData lists, grouped by device code in
 * baselineCorrected. They build a floor array from the formatted mmol readings with bl_bioe or
 * bl_bioe_diff_th and store reading plus a start value minus that floor through setMmolN. The
 * remaining private helpers are the array tests and statistics those two builders call.
 */
package com.renlera.cgm.module.algorithm;

import android.util.Log;

import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.xxx.DeveloperFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only static constants are kept and the instance methods hold no fields, so one instance can
 * serve any number of calls.
 */
public class DriftProcess {
    private static final String TAG = "---" + DriftProcess.class.getSimpleName();

    /**
     * Needs at least 4330 samples; shorter lists are only logged and left unchanged. 4330 is above
     * endIndex 4320, so the reference window is complete and at least one block follows it.
     */
    public static void process(List<AdcData> list) {
        int size = list.size();
        if (size < 4330) {
            Log.d(TAG, "process(): size = " + size);
            return;
        }

        // Working copy: the shifts go into copies, while list keeps its original values for the
        // rolling medians until the final write-back.
        List<AdcData> adjustedData = new ArrayList<>(size);
        for (AdcData adcData : list) {
            adjustedData.add(new AdcData(adcData.getValue(), adcData.getTimestamp()));
        }

        // Reference window is indices 1440 (24*60) up to 4320 (72*60) exclusive, 2880 samples.
        int startIndex = 24 * 60;
        int endIndex = 72 * 60;
        float initialMedian = calculateMedian(adjustedData, startIndex, endIndex);
        Log.d(TAG, "process(): initialMedian = " + initialMedian + ", adjustedData.size = " + adjustedData.size() + ", list.size = " + list.size());

        // Indices before 4320 keep initialMedian; each later block is overwritten below with its
        // rolling median, and the array is only passed to the debug output.
        float[] initialBestFitCurve = new float[size];
        Arrays.fill(initialBestFitCurve, initialMedian);

        // Blocks are [currentEndIndex, nextEndIndex) of up to 1000 samples. Each median window
        // also reaches 1000 samples back, so it covers up to 2000. Example with size 5000: block
        // 4320..5000, median over 3320..5000.
        for (int currentEndIndex = endIndex; currentEndIndex < size; ) {
            int nextEndIndex = Math.min(currentEndIndex + 1000, size);
            int segmentStart = Math.max(currentEndIndex - 1000, 0);

            float segmentMedian = calculateMedian(list, segmentStart, nextEndIndex);
            // fillRange includes the end index, so the first index of the next block is written
            // here and then overwritten by the next pass.
            fillRange(initialBestFitCurve, currentEndIndex, nextEndIndex, segmentMedian);

            Log.d(TAG, "process(): segmentStart = " + segmentStart + ", currentEndIndex = " + currentEndIndex + ", nextEndIndex = " + nextEndIndex + ", segmentMedian = " + segmentMedian);
            currentEndIndex = nextEndIndex;
        }

        Log.d(TAG, "process(): initialBestFitCurve.length = " + initialBestFitCurve.length);
        DeveloperFragment.debugArray(initialBestFitCurve, 50, "initialBestFitCurve: ");

        // Same window and same unchanged copy as initialMedian, so it gives the same value.
        float firstSegmentMedian = calculateMedian(adjustedData, startIndex, endIndex);
        List<AdcData> newBaseLineAdjustedData = new ArrayList<>(size);
        Log.d(TAG, "process(): startIndex = " + startIndex + ", endIndex = " + endIndex + ", firstSegmentMedian = " + firstSegmentMedian + ", newBaseLineAdjustedData.size = " + newBaseLineAdjustedData);
        for (AdcData adcData : adjustedData) {
            newBaseLineAdjustedData.add(new AdcData(adcData.getValue(), adcData.getTimestamp()));
        }

        // Each value in a block is lowered by (block median minus reference median), which moves
        // the block's rolling median onto the reference level. Example: reference 500, block
        // median 530, so every value in the block drops by 30. Samples before 4320 stay unshifted.
        for (int currentEndIndex = endIndex; currentEndIndex < size; ) {
            int nextEndIndex = Math.min(currentEndIndex + 1000, size);
            int segmentStart = Math.max(currentEndIndex - 1000, 0);

            float segmentMedian = calculateMedian(list, segmentStart, nextEndIndex);
            float medianAdjustment = segmentMedian - firstSegmentMedian;

            for (int i = currentEndIndex; i < nextEndIndex && i < size; i++) {
                AdcData adjustedValue = newBaseLineAdjustedData.get(i);
                adjustedValue.setValue(adjustedValue.getValue() - medianAdjustment);
            }
            Log.d(TAG, "process()2: segmentStart = " + segmentStart + ", currentEndIndex = " + currentEndIndex + ", nextEndIndex = " + nextEndIndex + ", segmentMedian = " + segmentMedian);
            currentEndIndex = nextEndIndex;
        }

        Log.d(TAG, "process(): newBaseLineAdjustedData.size = " + newBaseLineAdjustedData.size());
        DeveloperFragment.debugList2(newBaseLineAdjustedData, 50, "newBaseLineAdjustedData: ");

        // Write-back into the original objects, so callers see the corrected values in their own
        // list.
        for (int i = 0; i < size; i++) {
            Float value = newBaseLineAdjustedData.get(i).getValue();
            AdcData adcData2 = list.get(i);
            adcData2.setValue(value);
        }
    }


    /**
     * Copies the range [startIndex, endIndex) so the sort does not reorder the caller's list. It
     * then takes the middle of the order given by AdcData's compareTo, averaging the two middle
     * values for even counts: values 2,4,6,8 give (4+6)/2 = 5. Callers here always pass a
     * non-empty range.
     */
    private static float calculateMedian(List<AdcData> input, int startIndex, int endIndex) {
        List<AdcData> subList = new ArrayList<>(input.subList(startIndex, endIndex));
        Collections.sort(subList);

        int size = subList.size();
        float median;
        if (size % 2 == 1) {
            median = subList.get(size / 2).getValue();
        } else {
            median = (subList.get(size / 2 - 1).getValue() + subList.get(size / 2).getValue()) / 2;
        }

        return median;
    }

    /**
     * Writes value from start through end inclusive, stopping at the array length.
     */
    private static void fillRange(float[] array, int start, int end, float value) {
        for (int j = start; j <= end && j < array.length; j++) {
            array[j] = value;
        }
    }

    /**
     * Groups readings by device code, keeping their arrival order within each group, and corrects
     * each group on its own. The groups hold the same CGMData objects, so results land in res. The
     * order in which devices are handled follows HashMap iteration.
     */
    public  void baselineCorrected(List<CGMData> res) {
        Map<String, List<CGMData>> dataMap = new HashMap<String, List<CGMData>>();
        for (int i = 0; i < res.size(); i++) {
            CGMData cgmData = res.get(i);
            List<CGMData> existData = dataMap.get(cgmData.getDeviceCode());
            if (existData == null) {
                existData = new ArrayList<CGMData>();
                dataMap.put(cgmData.getDeviceCode(), existData);
            }
            existData.add(cgmData);

        }
        Set<Map.Entry<String, List<CGMData>>> dataEntrySet = dataMap.entrySet();
        for (Map.Entry<String, List<CGMData>> data : dataEntrySet) {
            baselineCoreected_single(data.getValue());
        }

    }

    /**
     * Below 15 readings no floor is built. Otherwise bl_bioe runs with w 15, w_diff 1, w2 3, p_th
     * 1.5, max_th 1.0 and thresholds 0.001 and 0.01. Each mmolN becomes raw + startval - bl[i], so
     * wherever bl[i] equals the raw reading the output equals startval.
     */
    public  void baselineCoreected_single(List<CGMData> res) {
        Log.d(TAG, "baseline corected");
        System.gc();
        final int dataSize = res.size();
        float[] rawdata = new float[dataSize];
        // Short series: negatives become 5 and values under 3 gain 3. Example: 1.2 gives 4.2, -0.5
        // gives 5, 0 gives 3.
        if (dataSize < 15) {
            for (int i = 0; i < dataSize; i++) {
                float mmol = res.get(i).getMmol();
                if (mmol < 0) {
                    mmol = 5;
                } else {
                    if (mmol < 3) mmol = mmol + 3;
                }
                res.get(i).setMmolN(mmol);
            }
            Log.d(TAG, "return data size is" + dataSize);
            return;
        } else {
            for (int i = 0; i < dataSize; i++) {
                rawdata[i] = res.get(i).getMmolFormat();
            }
            float[] bl = bl_bioe(rawdata, 15, 1, 3, 1.5f, 1.0f, 0.001f, 0.01f);
            Log.d(TAG, bl.length + "," + res.size() + ":" + bl[0] + "," + bl[1]);
            // Start value comes from the first reading with the same lift, except that 0 or below
            // gives 5. Example: raw[0] 2 gives startval 5; with raw[i] 7 and bl[i] 6, mmolN is 7 +
            // 5 - 6 = 6.
            float startval = rawdata[0];
            if (startval < 3) {
                if (startval > 0) {
                    startval = (startval + 3);
                } else {
                    startval = 5;
                }
            }
            Log.d(TAG, "rawdata[0]" + rawdata[0] + ",startval:" + startval);
            for (int i = 0; i < dataSize; i++) {
                res.get(i).setMmolN(rawdata[i] + startval - bl[i]);
            }
        }
        System.gc();
        // dataSize is at least 15 here because the short branch returned, so the last index
        // exists.
        Log.d(TAG, "last data is :" + res.get(dataSize - 1).getMmol() + "mmoln:" + res.get(dataSize - 1).getMmolN());
    }


    /**
     * Same flow as the one-argument version, but short series go through remapVal and the start
     * value is the caller's _startval passed through remapVal instead of the first reading.
     */
    public  void baselineCoreected_single0(List<CGMData> res, float _startval) {
        Log.d(TAG, "baseline corected");
        System.gc();
        final int dataSize = res.size();
        float[] rawdata = new float[dataSize];
        if (dataSize < 15) {
            for (int i = 0; i < dataSize; i++) {
                float mmol = res.get(i).getMmol();
                res.get(i).setMmolN(remapVal(mmol));
            }
            Log.d(TAG, "return data size is" + dataSize);
            return;
        } else {
            for (int i = 0; i < dataSize; i++) {
                rawdata[i] = res.get(i).getMmolFormat();
            }
            float[] bl = bl_bioe(rawdata, 15, 1, 3, 1.5f, 1.0f, 0.001f, 0.01f);
            Log.d(TAG, bl.length + "," + res.size() + ":" + bl[0] + "," + bl[1]);
            float startval = remapVal(_startval);

            Log.d(TAG, "startval" + startval);
            for (int i = 0; i < dataSize; i++) {
                res.get(i).setMmolN(rawdata[i] + startval - bl[i]);
            }
            Log.d(TAG, "last data is :" + res.get(dataSize - 1).getMmol() + "mmoln:" + res.get(dataSize - 1).getMmolN() + "raw:" + rawdata[dataSize - 1] + "bl:" + bl[dataSize - 1]);
        }
        System.gc();
    }

    /**
     * Has no short-series branch: any non-empty list goes through bl_bioe_diff_th with w_diff 3,
     * w_diff2 15, diff_th 0.1, start_delta_th 0.5, min_delta_th 1.0 and step 0.01. The empty case
     * returns first, so the null that bl_bioe_diff_th gives for empty input is never reached.
     */
    public  void baselineCoreected_single(List<CGMData> res, float _startval) {
        Log.d(TAG, "baseline corected");
        System.gc();
        final int dataSize = res.size();
        // Nothing to correct yet, e.g. while every reading is inside the first hour after use.
        if (dataSize < 1) return;
        float[] rawdata = new float[dataSize];
        for (int i = 0; i < dataSize; i++) {
            rawdata[i] = res.get(i).getMmolFormat();
        }
        float[] bl = bl_bioe_diff_th(rawdata, 3, 15, 0.1f, 0.5f, 1.0f, 0.01f, 0.02f);
        // Math.min keeps the second logged index valid for a one-element series.
        Log.d(TAG, bl.length + "," + res.size() + ":" + bl[0] + "," + bl[Math.min(1, bl.length - 1)]);
        float startval = remapVal(_startval);

        Log.d(TAG, "startval" + startval);
        for (int i = 0; i < dataSize; i++) {
            res.get(i).setMmolN(rawdata[i] + startval - bl[i]);
        }
        Log.d(TAG, "last data is :" + res.get(dataSize - 1).getMmol() + "mmoln:" + res.get(dataSize - 1).getMmolN() + "raw:" + rawdata[dataSize - 1] + "bl:" + bl[dataSize - 1]);
        System.gc();
    }

    /**
     * Lagged difference: index 0 gets 0, indices below w use a one-step difference, and later ones
     * compare with w steps back. Example with w 3 and data 1,2,4,7,11: 0,1,2,6,9. If the output is
     * shorter than data or w < 1, nothing is written.
     */
    private static  void diff(float[] data, float[] data_diff, int w) {
        int n = data.length;
        boolean r = n <= data_diff.length && w >= 1;
        if (r) {
            for (int i = 0; i < n; i++) {
                if (i < 1) {
                    data_diff[i] = 0;
                } else if (i < w) {
                    data_diff[i] = data[i] - data[i - 1];
                } else {
                    data_diff[i] = data[i] - data[i - w];
                }
            }
        }
    }

    /**
     * Counts indices in [start, end) whose value is strictly below val; an empty or reversed range
     * gives 0.
     */
    private int countDatasBlow(float[] data, int start, int end, float val) {
        int cnt = 0;
        while (start < end) {
            if (data[start] < val) {
                cnt++;
            }
            start++;
        }
        return cnt;
    }

    /**
     * Mean of [from, to). It returns 0 unless the range is non-empty and both bounds are strictly
     * below the length, so a range ending at the array length gives 0. Example: 1,2,3,4 with from
     * 1, to 3 gives 2.5.
     */
    public  float avrage(float[] data, int from, int to) {
        float avr = 0;
        int points = 0;
        int l = data.length;
        if (to > from && from < l && to < l) {
            while (from < to) {
                avr += data[from];
                points++;
                from++;
            }
            avr /= points;
        }
        return avr;
    }

    /**
     * True when center_v is not above any value in [from, to); ties count, so every point of a
     * flat stretch passes. An empty range gives true.
     */
    private boolean is_min(float[] data, int from, int to, float center_v) {
        while (from < to) {
            if (center_v > data[from]) {
                return false;
            }
            from++;
        }
        return true;
    }

    /**
     * Mirror of is_min: true when center_v is not below any value in the range.
     */
    private boolean is_max(float[] data, int from, int to, float center_v) {
        while (from < to) {
            if (center_v < data[from]) {
                return false;
            }
            from++;
        }
        return true;
    }

    /**
     * True when no later element in the range has the opposite sign to data[from]; zeros never
     * break it, and a zero first element makes it always true.
     */
    private boolean is_same_symbol(float[] data, int from, int to) {
        float v = data[from];
        from++;
        while (from < to) {
            if (data[from] * v < 0) {
                return false;
            }
            from++;
        }
        return true;
    }

    /**
     * Same sign test against a given base instead of the first element.
     */
    private boolean is_same_symbol2(float[] data, int from, int to, float base) {
        while (from < to) {
            if (data[from] * base < 0) {
                return false;
            }
            from++;
        }
        return true;
    }

    /**
     * Scans indices w2 through l - w2 - 1 and compares each with the window [i - w2, i + w2). The
     * minimum test runs first, so a flat window counts as MIN. A point of the other type than the
     * last entry is appended only if it lies more than w positions away or differs in level by
     * more than p_th. A point of the same type instead moves the last entry to it when it is more
     * extreme or more than w away. Consecutive entries therefore always differ in type.
     */
    private ArrayList<ExtrePoint> findExtrePoint(float[] data, int w, int w2, float p_th) {
        ArrayList<ExtrePoint> ep_list = new ArrayList<ExtrePoint>();
        int l = data.length;
        Log.d(TAG, "findExtrePoint" + l);
        int w_min = w2;
        int w_max = w2;
        int cnt = 0;
        for (int i = w_min; i < l - w_max; i++) {
            if (is_min(data, i - w_min, i + w_min, data[i])) {
                if (cnt > 0) {
                    ExtrePoint ep_last = ep_list.get(ep_list.size() - 1);
                    if (ExtrePoint.MIN != ep_last.getType()) {
                        if (i - ep_last.getIndex() > w || Math.abs(data[ep_last.getIndex()] - data[i]) > p_th) {
                            cnt++;
                            ep_list.add(new ExtrePoint(i, ExtrePoint.MIN));
                        }
                    } else {
                        if (data[ep_last.getIndex()] > data[i] || i - ep_last.getIndex() > w) {
                            ep_last.setIndex(i);
                        }
                    }
                } else {
                    cnt++;
                    ep_list.add(new ExtrePoint(i, ExtrePoint.MIN));
                }
            } else if (is_max(data, i - w_min, i + w_max, data[i])) {
                if (cnt > 0) {
                    ExtrePoint ep_last = ep_list.get(ep_list.size() - 1);
                    if (ExtrePoint.MAX != ep_last.getType()) {
                        if (i - ep_last.getIndex() > w || Math.abs(data[ep_last.getIndex()] - data[i]) > p_th) {
                            cnt++;
                            ep_list.add(new ExtrePoint(i, ExtrePoint.MAX));
                        }
                    } else {
                        if (data[ep_last.getIndex()] < data[i] || i - ep_last.getIndex() > w) {
                            ep_last.setIndex(i);
                        }
                    }
                } else {
                    cnt++;
                    ep_list.add(new ExtrePoint(i, ExtrePoint.MAX));
                }
            }
        }
        return ep_list;
    }

    /**
     * Works on block averages of w samples. It takes their lagged differences, finds alternating
     * extremes, and for each extreme decides on a start, a peak and possibly an end. Positions are
     * converted back to sample indices by multiplying by w. Series shorter than w give an empty
     * result.
     */
    private bioe_peaks detect_slow_peaks_bioe(float[] data, int w, int w2, int w_diff, float p_th, float max_th) {
        Log.d(TAG, "start detect peaks");
        bioe_peaks mpks = new bioe_peaks();
        int n = data.length;
        Log.d(TAG, "n:" + n);
        if (n < w) return mpks;
        // Example with n 45, w 15: n_avr 4, blocks [0,15), [15,30), [30,44), so slot 3 stays 0 and
        // the last sample is never averaged. Clamping end to n - 1 keeps avrage's bound check
        // true.
        int n_avr = n / w + 1;
        float[] avr_list = new float[n_avr];
        int start = 0;
        int end;
        int ptr = 0;
        while (start < n - 1) {
            end = start + w;
            if (end >= n) end = n - 1;
            avr_list[ptr++] = avrage(data, start, end);
            start = end;
        }
        Log.d(TAG, "get avr list");
        float[] diff_avr_list = new float[n_avr];
        diff(avr_list, diff_avr_list, w_diff);
        float[] abs_diff_avr_list = new float[n_avr];
        for (int i = 0; i < n_avr; i++) {
            abs_diff_avr_list[i] = Math.abs(diff_avr_list[i]);
        }
        Log.d(TAG, "get avr diff list");

        ArrayList<ExtrePoint> ep_list = findExtrePoint(avr_list, w, w2, p_th);
        Log.d(TAG, "get ep_list,size:" + ep_list.size() + ",data:" + ep_list.toString());

        int ep_num = ep_list.size();
        int curr_pos = 0;
        int peak_start = 0;
        int peak_end = 0;
        for (int i = 0; i < ep_num; i++) {
            ExtrePoint pt = ep_list.get(i);
            int peak_pos = pt.getIndex();
            int peak_type = pt.getType();
            int flag_is_normal_peak = 0;
            // th is capped at 0.2 and comes from the mean signed difference before the peak. It
            // can be 0 (peak_pos 0) or negative, and then every nonzero absolute difference counts
            // as above it.
            float th = Math.min(0.2f, avrage(diff_avr_list, 0, peak_pos));
            // For a maximum, peak_start is the first point from curr_pos with a change above th.
            // The peak counts as normal only if it rises at least p_th from peak_start and also
            // differs by at least p_th from the previous peak_end, which starts at 0.
            if (peak_type == ExtrePoint.MAX) {
                while (curr_pos < peak_pos) {
                    if (Math.abs(diff_avr_list[curr_pos]) > th) {
                        peak_start = curr_pos;
                        break;
                    }
                    curr_pos++;
                }
                if (curr_pos < peak_pos) {
                    // calculate peak start position
                    if (Math.abs(avr_list[peak_pos] - avr_list[peak_start]) < p_th) {
                        flag_is_normal_peak = 0;
                    } else {
                        flag_is_normal_peak = 1;
                    }
                    if (Math.abs(avr_list[peak_pos] - avr_list[peak_end]) < p_th) {
                        flag_is_normal_peak = 0;
                    }
                    // While more than w2 quiet points remain before the peak, skip to the next
                    // quiet point, then to the next moving point whose level is within p_th of
                    // peak_start. This slides the start to the last onset from roughly the same
                    // base level.
                    while (countDatasBlow(abs_diff_avr_list, curr_pos, peak_pos, th) > w2) {
                        while (curr_pos < peak_pos) {
                            if (abs_diff_avr_list[curr_pos] < th) {
                                break;
                            }
                            curr_pos++;
                        }
                        while (curr_pos < peak_pos) {
                            if (abs_diff_avr_list[curr_pos] > th
                                    && Math.abs(avr_list[curr_pos] - avr_list[peak_start]) < p_th) {
                                peak_start = curr_pos;
                                break;
                            }
                            curr_pos++;
                        }

                    }
                }

            } else {
                // For a minimum, walk back from just before it to the nearest quiet point after
                // curr_pos. If none is found, the flag stays 0.
                int tmp_start = peak_pos - 1;
                while (tmp_start > curr_pos) {
                    if (abs_diff_avr_list[tmp_start] < th) {
                        peak_start = tmp_start;
                        break;
                    }
                    tmp_start--;
                }
                if (tmp_start > curr_pos){
                    if (Math.abs(avr_list[peak_pos] - avr_list[peak_start]) < p_th) {
                        flag_is_normal_peak = 0;
                    } else {
                        flag_is_normal_peak = 1;
                    }
                    if (Math.abs(avr_list[peak_pos] - avr_list[peak_end]) < p_th) {
                        flag_is_normal_peak = 0;
                    }
                }
            }
            int found_end = 0;
            // End search over later extremes. A same-type extreme within 2*w that is more extreme
            // takes over as peak_pos, so close neighbours merge. A same-type one that is not more
            // extreme is passed over, and any other extreme is tried as an end.
            if (flag_is_normal_peak != 0 && i < ep_num) {
                // calculate peak end position
                int j = i;
                while (++j < ep_num) {
                    ExtrePoint pt2 = ep_list.get(j);
                    if (pt2.getType() == peak_type && (pt2.getIndex() - peak_pos) < w * 2) {
                        if (peak_type == ExtrePoint.MAX) {
                            if (avr_list[peak_pos] < avr_list[pt2.getIndex()]) {
                                peak_pos = pt2.getIndex();
                                continue;
                            }
                        } else if (peak_type == ExtrePoint.MIN) {
                            if (avr_list[peak_pos] > avr_list[pt2.getIndex()]) {
                                peak_pos = pt2.getIndex();
                                continue;
                            }
                        }
                    } else {
                        int tmp_pos = pt2.getIndex();
                        peak_end = tmp_pos;
                        int b_cnt = 0;
                        // Walking back from the candidate, count consecutive quiet points. If more
                        // than w2 are found and that spot lies more than twice the rise length
                        // past the peak, the end becomes the last moving point before that quiet
                        // run.
                        while (tmp_pos > peak_pos) {
                            if (abs_diff_avr_list[tmp_pos] < th) {
                                b_cnt++;
                            } else {
                                b_cnt = 0;
                            }
                            if (b_cnt > w2) {
                                break;
                            }
                            tmp_pos--;
                        }

                        if ((tmp_pos - peak_pos) > ((peak_pos - peak_start) * 2) && b_cnt > w2) {
                            Log.d(TAG, "find end " + tmp_pos);
                            for (int k = tmp_pos; k > peak_pos; k--) {
                                if (abs_diff_avr_list[k] > th) {
                                    tmp_pos = k;
                                    break;
                                }
                            }
                            peak_end = tmp_pos;
                            Log.d(TAG, "find end 2" + peak_end);
                        } else {
                            float tmp_sta = (avr_list[peak_pos] - avr_list[peak_start]);
                            float tmp_end = (avr_list[peak_pos] - avr_list[peak_end]);
                            // Otherwise the candidate ends the peak only if the move back from the
                            // peak exceeds max(0.7*rise - max_th, max_th) in the same direction as
                            // the rise. Example: rise 3.0 and max_th 1.0 need more than 1.1.
                            // Failing that, the search tries later extremes.
                            if (Math.abs(tmp_end) > Math.max(Math.abs(tmp_sta) * 0.7 - max_th, max_th) && (tmp_sta * tmp_end > 0)) {
                                peak_end = pt2.getIndex();
                            } else {
                                continue;
                            }
                        }
                        found_end = 1;
                        break;
                    }
                }
            }

            // A peak without an end adds a start and a peak but no end, so starts can outnumber
            // ends; bl_bioe relies on that count difference. A peak that is not normal only moves
            // the scan past its own extreme.
            if (flag_is_normal_peak != 0) {
                if (found_end != 0) {
                    mpks.addStart(peak_start * w);
                    mpks.addPeak(peak_pos * w);
                    mpks.addEnd(Math.min(n - 1, peak_end * w));
                    curr_pos = peak_end;
                } else {
                    mpks.addStart(peak_start * w);
                    mpks.addPeak(peak_pos * w);
                }
            } else {
                curr_pos = peak_pos + 1;
            }
        }
        Log.d(TAG, "finish detect peaks");
        System.gc();
        return mpks;
    }

    /**
     * New array in reverse order; the input is not changed.
     */
    private float[] reverse(float[] data) {
        int n = data.length;
        float[] res = new float[n];
        for (int i = 0; i < n; i++) {
            res[i] = data[n - i - 1];
        }
        return res;

    }


    // w :trend line points
    // w2: continuous points
    // w_diff :diff gap
    // p_th: ignore points which diff is small
    // detect peaks
    private float[] bl_bioe(float[] data, int w, int w_diff, int w2, float p_th, float max_th, float sl_th, float fl_th) {
        // Starts from a copy of data. Between the start and end of each complete peak it replaces
        // samples with the line SimpleLinearRegression fits through the two endpoint values,
        // evaluated as getK()*s + getB() plus a random offset in [0, 0.1). The result then goes
        // through RatioRangeFilter.filter.
        int n = data.length;
        float[] bl = data.clone();
        bioe_peaks mpks = detect_slow_peaks_bioe(bl, w, w2, w_diff, p_th, max_th);
        int peaks = mpks.getPeakEndsLen();
        for (int i = 0; i < peaks; i++) {
            int s = mpks.getStart(i);
            int e = mpks.getEnd(i);
            int center = mpks.getPeak(i);
            float now = data[center];
            SimpleLinearRegression ls = new SimpleLinearRegression();
            ls.addPoint(bl[s], s);
            ls.addPoint(bl[e], e);
            while (s < e) {
                float val = (float) (ls.getK() * s + ls.getB() + Math.random() / 10.0);
                bl[s] = val;
                s++;
            }
        }

        bl = RatioRangeFilter.filter(bl, sl_th, fl_th);
        int peak_starts = mpks.getPeakStartsLen();

        // When the last detected start has no end, every sample after it is held at that start's
        // value.
        if (mpks.getPeakEndsLen() < peak_starts) {
            int s = mpks.getStart(peak_starts - 1);
            for (int i = s + 1; i < n; i++) {
                bl[i] = bl[s];
            }
        }
        System.gc();
        return (bl);
    }

    /**
     * Spread (max minus min) over [start, end). data[start] is always read, and a range of one or
     * fewer gives 0. Example: 3,1,4 gives 3.
     */
    private float abs_diff_max_min(float[] data, int start, int end) {
        float v_max = data[start];
        float v_min = v_max;
        for (int i = start + 1; i < end; i++) {
            float now = data[i];
            if (v_min > now) {
                v_min = now;
            }
            if (v_max < now) {
                v_max = now;
            }
        }
        return Math.abs(v_max - v_min);
    }

    /**
     * Onset test. The short-lag change must exceed start_th, and either the long-lag change is
     * larger while the short one exceeds twice start_th, or the long one exceeds twice the short
     * one. Both must point the same way. Example with start_th 0.1: short 0.15 and long 0.35 pass
     * through the second clause. A falling onset above mval is rejected unless mval is -100 or
     * below.
     */
    private boolean is_peak_started3(int pos, float[] data, float[] diff, float[] abs_diff, float[] diff2, float[] abs_diff2, float mval, float start_th) {
        float v = abs_diff[pos];
        float v2 = abs_diff2[pos];
        if (v > start_th && ((v2 > v && (v > start_th * 2)) || (v2 > v * 2))) {
            if (diff[pos] * diff2[pos] > 0) {
                if (diff[pos] < 0) {
                    if (mval > -100) {
                        if (data[pos] > mval) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true on the first end rule that matches. For a falling start, the peak ends once the
     * level is back above the start, or after 60 points when more than 10 of the last 20 long-lag
     * changes are below 2*diff_th.
     */
    private boolean is_peak_ended3(int pos, float[] data, int peak_start, int peak_pos, float[] diff, float[] abs_diff, float[] diff2, float[] abs_diff2, float diff_th) {
        if (diff[peak_start] < 0) {
            boolean ret = data[pos] > data[peak_start];
            if (pos - peak_start > 60 && countDatasBlow(abs_diff2, Math.max(0, pos - 20), pos, 2 * diff_th) > 10) {
                return true;
            }
            return ret;
        }
        // Small rises end early once the long-lag change has flipped sign: under 0.5 after 30
        // points, under 1 after 60.
        if (pos - peak_start > 30 && (Math.abs(data[peak_pos] - data[peak_start]) < 0.5)
                && !is_same_symbol(diff2, peak_start, pos)) {
            return true;
        } else if (pos - peak_start > 60 && (Math.abs(data[peak_pos] - data[peak_start]) < 1)
                && !is_same_symbol(diff2, peak_start, pos)) {
            return true;
        }
        // Ends a rising peak that has turned down to more than 0.3 below its start while staying
        // within 2 of the top. Example: start 5, top 6.5, now 4.6 gives a drop of 1.9, above 1.5 +
        // 0.3.
        if (diff[peak_start] > 0 && diff[peak_start] * diff[pos] < 0 && (data[peak_pos] - data[pos] < 2) && (data[peak_pos] - data[pos] > data[peak_pos] - data[peak_start] + 0.3)) {
            return true;
        }
        // Long flat tails end the peak: a 50-point spread under 0.2 after 200 points, or under 0.5
        // after 300 with more than 50 of the last 60 short changes small. Either way the level
        // must have moved away from the top by more than 20% of the rise.
        if ((pos - peak_start > 200) && (abs_diff_max_min(data, Math.max(0, pos - 50), pos) < 0.2) && (Math.abs(data[peak_pos] - data[pos]) > Math.abs(data[peak_pos] - data[peak_start]) * 0.2)) {
            return true;
        }
        if ((pos - peak_start > 300) && (abs_diff_max_min(data, Math.max(0, pos - 50), pos) < 0.5) && (countDatasBlow(abs_diff, Math.max(0, pos - 60), pos, 2 * diff_th) > 50) && (Math.abs(data[peak_pos] - data[pos]) > Math.abs(data[peak_pos] - data[peak_start]) * 0.2)) {
            return true;
        }
        // Past 1.5 times the rise duration, all of the last 10 long-lag changes are below diff_th,
        // both changes point the same way, and the level has moved off the top by more than 30% of
        // the rise.
        if ((pos - peak_pos > (peak_pos - peak_start) * 1.5) && countDatasBlow(abs_diff2, pos - 10, pos, diff_th) > 9 && (diff2[pos] * diff[pos] > 0) && (Math.abs(data[peak_pos] - data[pos]) > Math.abs(data[peak_pos] - data[peak_start]) * 0.3)) {
            return true;
        }
        // Past twice the rise duration with a 100-point spread under 0.5 and a move of more than
        // 20% of the rise.
        if ((pos - peak_start > 30) && (pos - peak_pos > (peak_pos - peak_start) * 2) && abs_diff_max_min(data, Math.max(0, pos - 100), pos) < 0.5 && (Math.abs(data[peak_pos] - data[pos]) > Math.abs(data[peak_pos] - data[peak_start]) * 0.2)) {
            return true;
        }
        // Long-lag change back to its starting direction 10 points after the top, with either the
        // last five changes opposing the current ones or short and long agreeing, and a move of
        // more than 60% of the rise.
        if (diff2[pos] * diff2[peak_start] > 0 && (pos - peak_pos > 10)) {
            if ((is_same_symbol2(diff2, pos - 5, pos, -1 * diff2[pos])
                    && is_same_symbol2(diff, pos - 5, pos, -1 * diff[peak_start])) || (diff2[pos] * diff[pos] > 0)) {
                if ((Math.abs(data[peak_pos] - data[pos]) > Math.abs(data[peak_pos] - data[peak_start]) * 0.6)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mean of [start, end), or 0 when empty. Unlike avrage it does not check bounds.
     */
    private float average_array(float[] data, int start, int end) {
        float avr = 0;
        if (end > start) {
            for (int i = start; i < end; i++) {
                avr += data[i];
            }
            avr /= (end - start);
        }
        return avr;
    }

    /**
     * Smallest value, or 0 for a null or empty list.
     */
    private float min_list(List<Float> data) {
        if (data != null && data.size() > 0) {
            float v = data.get(0);
            for (int i = 1; i < data.size(); i++) {
                float vv = data.get(i);
                if (v > vv) v = vv;
            }
            return v;
        }
        return 0;

    }

    /**
     * The first 30 points get a running mean. After that, each point updates a peak state using
     * is_peak_started3 and is_peak_ended3 and adjusts a tracked level bl_sl toward a floor
     * estimate min_pos. bl then follows either the running mean (averaging mode) or bl_sl plus a
     * compressed share of the excess. Empty input gives null.
     */
    private float[] bl_bioe_diff_th(float[] data, int w_diff, int w_diff2, float diff_th, float start_delta_th, float min_delta_th, float step, float step1) {
        int n = data.length;
        if (n < 1) return null;
        float sum = 0;
        float[] bl = new float[n];
        int sl_th_points = 30;
        int sl = Math.min(n, sl_th_points);
        int i = 0;
        while (i < sl) {
            sum += data[i];
            bl[i] = sum / (i + 1);
            i++;
        }
        // With 30 or fewer points, the running mean is the whole result.
        if (i < n) {
            float[] diff = new float[n];
            float[] abs_diff = new float[n];
            float[] diff2 = new float[n];
            float[] abs_diff2 = new float[n];
            diff(data, diff, w_diff);
            diff(data, diff2, w_diff2);
            for (int k = 0; k < n; k++) {
                abs_diff[k] = Math.abs(diff[k]);
                abs_diff2[k] = Math.abs(diff2[k]);
            }
            float bl_sl = bl[i - 1];
            List<Float> min_pos_list = new ArrayList<Float>();
            int last_change_idx = i;
            int peak_start_idx = i;
            int peak_idx = i;
            boolean is_averaging_mode = true;
            float last_min = 0;
            // number of consecutive points staying on the same side of the baseline
            int deviation_cnt = 0;
            boolean is_peak_started = false;
            int tmp_c = 0;
            // -100 marks that no floor has been set yet; every use checks "> -100".
            float min_pos = -100;
            int peak_count = 0;
            float last_v = 0;
            for (; i < n; i++) {
                if (!is_peak_started) {
                    if (is_peak_started3(i, data, diff, abs_diff, diff2, abs_diff2, last_min, diff_th)) {
                        peak_start_idx = i;
                        peak_idx = i + 1;
                        is_peak_started = true;
                    } else {
                        // tmp_c counts points since the last large move; it is reset where the
                        // level leaves a peak's start by more than 2.0.
                        tmp_c++;
                        if (tmp_c > 10) {
                            if (min_pos > -100) {
                                // Moves bl_sl one step toward min_pos when the reading lies on the
                                // other side of it. With step 0.01, 100 such points move it by
                                // 1.0.
                                if (bl_sl < min_pos && data[i] > min_pos) {
                                    bl_sl = bl_sl + step;
                                } else if (data[i] < min_pos && bl_sl > min_pos) {
                                    bl_sl = bl_sl - step;
                                }
                            }
                            if (is_averaging_mode == false) {
                                if (data[i] < bl[i - 1]) {
                                    bl_sl = bl_sl - step;
                                }
                                // In the first 1000 points, after more than 100 quiet points, a
                                // stretch whose spread stays under 2.0 and whose level is more
                                // than start_delta_th off bl sets the floor to that stretch's
                                // mean.
                                if (i < 1000 && tmp_c > 100) {
                                    int s = i - tmp_c;
                                    if (abs_diff_max_min(data, s, i) < 2.0f) {
                                        if (Math.abs(data[i] - bl[i - 1]) > start_delta_th) {
                                            // set new min_pos
                                            min_pos = average_array(data, s, i);
                                            min_pos_list.clear();
                                        } else if (tmp_c > 260 && abs_diff_max_min(data, s, i) < 2.0f && (Math.abs(data[i] - bl[i - 1]) > min_delta_th)) {
                                            // set new min_pos
                                            min_pos = average_array(data, s, i);
                                            min_pos_list.clear();
                                        }
                                    }
                                }
                            }
                        }
                        // More than 300 points since the last change, either early (before 1500)
                        // or after more than 1500 points off to one side, and more than
                        // min_delta_th off bl: the floor becomes the mean since the last change.
                        if (i - last_change_idx > 300 && (deviation_cnt > 1500 || i < 1500)
                                && Math.abs(data[i] - bl[i - 1]) > min_delta_th) {
                            // set new min_pos
                            min_pos = average_array(data, last_change_idx, i);
                            min_pos_list.clear();
                        }
                    }
                } else {
                    // During a rising peak in the first 1500 points, the floor is reset to 0.3
                    // below the start level when that start is far from bl, or when the climb
                    // exceeds 2.0 and the start lies below the floor.
                    if (diff[peak_start_idx] > 0) {
                        if (i < 1500) {
                            if (Math.abs(data[peak_start_idx] - bl[i - 1]) > start_delta_th) {
                                min_pos = data[peak_start_idx] - 0.3f;
                            } else {
                                if (data[i] - data[peak_start_idx] > 2.0f) {
                                    if (data[peak_start_idx] < min_pos) {
                                        min_pos = data[peak_start_idx] - 0.3f;
                                    } else if ((data[peak_start_idx] > min_pos) && (deviation_cnt > 1500) && (Math.abs(data[peak_start_idx] - bl[i - 1]) > min_delta_th)) {
                                        min_pos = data[peak_start_idx] - 0.3f;
                                    }
                                }
                            }
                        }
                        // A previous point below bl pulls bl_sl down by three steps. Otherwise
                        // bl_sl moves up toward the floor or down toward the reading.
                        if (data[i - 1] < bl[i - 1]) {
                            bl_sl = bl_sl - 3 * step;
                        } else if ((min_pos > -100) && data[i] > min_pos) {
                            if (bl_sl < min_pos) {
                                bl_sl = bl_sl + step;
                            } else if (bl_sl > data[i]) {
                                bl_sl = bl_sl - step;
                            }
                        }
                    }
                    if (Math.abs(data[i] - data[peak_start_idx]) > 2.0f) {
                        last_change_idx = i;
                        tmp_c = 0;
                    }

                    // A finished peak whose swing exceeds 2.0 is counted. From the second such
                    // peak, or for any starting after index 300, its start and end levels join
                    // min_pos_list (at most 10 entries, the two oldest dropped first), and their
                    // minimum becomes both floor and last_min. After more than 1500 points off to
                    // one side, the lower of the two levels replaces the floor instead.
                    if (is_peak_ended3(i, data, peak_start_idx, peak_idx, diff, abs_diff, diff2, abs_diff2, diff_th)) {
                        if (Math.max(Math.abs(data[peak_idx] - data[peak_start_idx]), Math.abs(data[peak_idx] - data[i])) > 2.0f) {
                            peak_count++;
                            if (peak_count > 1 || peak_start_idx > 300) {
                                if (min_pos_list.size() > 9) {
                                    min_pos_list = min_pos_list.subList(2, min_pos_list.size());
                                }
                                min_pos_list.add(data[peak_start_idx]);
                                min_pos_list.add(data[i]);
                                last_min = min_list(min_pos_list);
                                min_pos = last_min;
                            }
                            if (deviation_cnt > 1500) {
                                min_pos = Math.min(data[peak_start_idx], data[i]);
                                min_pos_list.clear();
                            }
                            last_change_idx = i;
                        }
                        // The point that ends a peak can immediately start the next one.
                        if (is_peak_started3(i, data, diff, abs_diff, diff2, abs_diff2, last_min, diff_th)) {
                            peak_idx = i + 1;
                            is_peak_started = true;
                            peak_start_idx = i;
                        } else {
                            is_peak_started = false;
                        }
                    } else if (diff[peak_start_idx] > 0 && data[i] > data[peak_idx]) {
                        peak_idx = i;
                    }
                }
                // Excess over bl_sl is scaled by 1/32 up to 5, 1/8 from 5 to 10 and 1/2 beyond, so
                // the pieces join at 5/32 and 25/32. Example: bl_sl 5, reading 12, excess 7 gives
                // 2/8 + 5/32 = 0.40625.
                if (is_averaging_mode) {
                    sum += data[i];
                    bl[i] = sum / (i + 1);
                } else {
                    float v = data[i];
                    if (v < bl_sl + 5) {
                        v = (v - bl_sl) / 32;
                    } else if (v < bl_sl + 10) {
                        v = (v - bl_sl - 5) / 8 + 5.0f / 32;
                    } else {
                        v = (v - bl_sl - 10) / 2 + 25.0f / 32;
                    }
                    bl[i] = bl_sl + v;
                }
                // Leaves averaging mode for good once a peak has begun and either the last 30
                // points span more than 1 or the reading is 0.5 off the peak start. bl_sl takes
                // the previous bl value so the output does not jump.
                if ((peak_idx > peak_start_idx) && is_averaging_mode) {

                    if ((abs_diff_max_min(data, Math.max(0, i - 30), i) > 1) || (Math.abs(data[i] - data[peak_start_idx]) > 0.5)) {
                        bl_sl = bl[i - 1];
                        is_averaging_mode = false;
                    }
                }
                // last_v keeps the offset from the latest reset, so the count grows only while
                // later offsets of at least 0.5 share its sign. A zero offset at reset makes the
                // product 0, and then every point resets.
                float v = data[i] - bl[i];
                if (Math.abs(v) < 0.5 || !(last_v * v > 0)) {
                    last_v = v;
                    deviation_cnt = 0;
                } else {
                    deviation_cnt++;
                }
            }
        }
        System.gc();
        return bl;

    }

    /**
     * Negatives give 5, [0, 2) gains 4, [2, 4) gains 2, and 4 or more is unchanged. Example: 1.5
     * gives 5.5, 3 gives 5, 4.2 stays 4.2.
     */
    public float remapVal(float val) {
        if (val < 0) return 5;
        if (val < 2) return val + 4;
        if (val < 4) return val + 2;
        return val;
    }
}
