package com.evvodor.cgmchart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CGMTimeValueFormatter extends ValueFormatter {
    /**
     * Added in minutes to every chart x-value before formatting; getTimeOffset exposes it so other
     * views convert the same way. It is 2024-01-01 00:00 in the phone's time zone, so the analysis
     * charts' x, the minute of the day there, formats as that time of day.
     */
    private static final long mTimeOffset = 28401120L - TimeZone.getDefault().getOffset(TimeUnit.MINUTES.toMillis(28401120L)) / 60000;
    private SimpleDateFormat mDateFormat;
    protected int digits;

    public CGMTimeValueFormatter(int digits) {
        setTimeMode(TIME_MODE.MODE_YYDDHHMM);
        this.digits = digits;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast drops fractional minutes, so 10.9 formats the same as 10.
        Date date = new Date(TimeUnit.MINUTES.toMillis(((int) value) + getTimeOffset()));
        return mDateFormat.format(date);
    }

    public enum TIME_MODE {
        MODE_YYDDHHMM, MODE_HHMM,
    }

    public void setTimeMode(TIME_MODE mode) {
        switch (mode) {
            case MODE_HHMM:
                this.mDateFormat = new SimpleDateFormat("HH:mm");
                break;
            case MODE_YYDDHHMM:
            default:
                // Any mode other than MODE_HHMM uses this month-day pattern, with no year shown.
                this.mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                break;
        }
    }

    public int getDecimalDigits() {
        return digits;
    }

    /**
     * Offset in minutes added to chart x-values to get minutes since the epoch.
     */
    public static long getTimeOffset() {
        return mTimeOffset;
    }
}
