// Stand-in for material-calendarview 2.x OnDateSelectedListener (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

/** Told when the user selects or deselects a day. */
public interface OnDateSelectedListener {
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
