package com.renlera.cgm.widget.calendar;

import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

/**
 * Shows the days that have glucose data in the given colour. The list is read when the calendar
 * draws, so it may be filled after this decorator is made.
 */
public class GlucoseDayValidDecorator implements DayViewDecorator {

    private final int mColor;
    private final List<CalendarDay> mDays;

    public GlucoseDayValidDecorator(int color, List<CalendarDay> days) {
        mColor = color;
        mDays = days;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return mDays.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(mColor));
    }
}
