// Stand-in for material-calendarview 2.x DayViewFacade (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** What decorators may change on a day: text spans, a background, and whether it can be picked. */
public class DayViewFacade {
    final List<Object> mSpans = new ArrayList<>();
    Drawable mBackground;
    boolean mDaysDisabled;

    DayViewFacade() {
    }

    /** A span (e.g. ForegroundColorSpan) over the day's number. */
    public void addSpan(Object span) {
        if (span != null) mSpans.add(span);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        mBackground = drawable;
    }

    /** Disabled days are greyed out and cannot be selected. */
    public void setDaysDisabled(boolean disabled) {
        mDaysDisabled = disabled;
    }
}
