// Stand-in for material-calendarview 2.x format.TitleFormatter (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/** Text of the month title, given the first day of the month shown. */
public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
