package com.renlera.cgm.widget.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

/**
 * Disables the days without glucose data, so they cannot be selected. The list is read when the
 * calendar draws.
 */
public class GlucoseDayInvalidDecorator implements DayViewDecorator {

    private final List<CalendarDay> mDays;

    public GlucoseDayInvalidDecorator(List<CalendarDay> days) {
        mDays = days;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return mDays.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
