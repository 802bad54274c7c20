// Stands in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wheels for year, month, day, hour and minute (those the type shows), kept inside the range
 * date: each wheel's bounds follow the range for the values chosen on the wheels before it.
 * Submit hands the chosen date to the listener; hidden wheels keep the initial date's values.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mStart;
    private final Calendar mEnd;
    private Calendar mDate;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mStart = pickerOptions.startDate != null ? pickerOptions.startDate : date(1900, 0, 1, 0, 0);
        mEnd = pickerOptions.endDate != null ? pickerOptions.endDate : date(2100, 11, 31, 23, 59);
    }

    private static Calendar date(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, 0);
        return c;
    }

    @Override
    protected View createContent(Context context) {
        LinearLayout row = new LinearLayout(context);
        mDate = (Calendar) (mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance()).clone();
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> update());
            if (FIELDS[i] == Calendar.MONTH) {
                wheel.setFormatter(value -> String.valueOf(value + 1));
            }
            mWheels[i] = wheel;
            if (mPickerOptions.type[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        refresh();
        return row;
    }

    /** Reads the wheels into mDate; a day past the chosen month's end becomes its last day. */
    private void update() {
        int day = mWheels[2].getValue();
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        mDate.set(Calendar.YEAR, mWheels[0].getValue());
        mDate.set(Calendar.MONTH, mWheels[1].getValue());
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        mDate.set(Calendar.HOUR_OF_DAY, mWheels[3].getValue());
        mDate.set(Calendar.MINUTE, mWheels[4].getValue());
        refresh();
    }

    /** Moves mDate into the range and sets each wheel's bounds and value from it. */
    private void refresh() {
        if (mDate.before(mStart)) {
            mDate.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mDate.after(mEnd)) {
            mDate.setTimeInMillis(mEnd.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int value = mDate.get(field);
            mWheels[i].setMinValue(atStart ? mStart.get(field) : mDate.getActualMinimum(field));
            mWheels[i].setMaxValue(atEnd ? mEnd.get(field) : mDate.getActualMaximum(field));
            mWheels[i].setValue(value);
            atStart &= value == mStart.get(field);
            atEnd &= value == mEnd.get(field);
        }
    }

    @Override
    protected void returnData(View v) {
        update();
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(mDate.getTime(), v);
        }
    }
}
