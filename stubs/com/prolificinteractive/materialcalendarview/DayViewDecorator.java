// Stand-in for material-calendarview 2.x DayViewDecorator (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

/** Decides which days to decorate and how, through a DayViewFacade. */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
