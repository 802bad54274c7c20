/*
 * Gives the analysis screen its helpers. It maps a day of month to a calendar icon, reads
 * measurement dates from the CGM repository, and turns selected AnalysisItems into query time
 * ranges or CalendarDay lists. It holds no state of its own apart from the fixed icon table.
 */
package com.renlera.cgm.module.home;

import android.app.Application;

import androidx.annotation.NonNull;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.home.AnalysisItem;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.utils.Tools;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

public class DataAnalysisViewModel extends BaseViewModel<RepositoryImpl> {
    public DataAnalysisViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Holds 31 icons in day order, so index day - 1 gives the icon for that day of month.
     */
    private static final int[] CALENDAR_ICON = new int[]{
            R.mipmap.ic_calendar_day1,
            R.mipmap.ic_calendar_day2,
            R.mipmap.ic_calendar_day3,
            R.mipmap.ic_calendar_day4,
            R.mipmap.ic_calendar_day5,
            R.mipmap.ic_calendar_day6,
            R.mipmap.ic_calendar_day7,
            R.mipmap.ic_calendar_day8,
            R.mipmap.ic_calendar_day9,
            R.mipmap.ic_calendar_day10,
            R.mipmap.ic_calendar_day11,
            R.mipmap.ic_calendar_day12,
            R.mipmap.ic_calendar_day13,
            R.mipmap.ic_calendar_day14,
            R.mipmap.ic_calendar_day15,
            R.mipmap.ic_calendar_day16,
            R.mipmap.ic_calendar_day17,
            R.mipmap.ic_calendar_day18,
            R.mipmap.ic_calendar_day19,
            R.mipmap.ic_calendar_day20,
            R.mipmap.ic_calendar_day21,
            R.mipmap.ic_calendar_day22,
            R.mipmap.ic_calendar_day23,
            R.mipmap.ic_calendar_day24,
            R.mipmap.ic_calendar_day25,
            R.mipmap.ic_calendar_day26,
            R.mipmap.ic_calendar_day27,
            R.mipmap.ic_calendar_day28,
            R.mipmap.ic_calendar_day29,
            R.mipmap.ic_calendar_day30,
            R.mipmap.ic_calendar_day31};

    /**
     * Returns 0 for a day outside 1 to 31; otherwise, for example, day 1 gives index 0 and day 31
     * gives index 30.
     */
    public int getCalendarIcon(int day) {
        if (day < 1 || day > 31) {
            return 0;
        }
        return CALENDAR_ICON[day - 1];
    }

    public List<LocalDate> getMeasurementDate(long startTimeSeries) {
        // The dates come straight from the repository. The caller sorts them.
        return DatabaseHelper.getCGMDataRepository().getMeasurementDate(startTimeSeries);
    }

    /**
     * Gives one {start, end} pair per item, in the same order as the items. A null list gives an
     * empty list.
     */
    public List<Long[]> getSelectTimeRanges(List<AnalysisItem> select) {
        List<Long[]> times = new ArrayList<>();
        if (select != null) {
            for (AnalysisItem item : select) {
                times.add(new Long[]{item.getStart(), item.getEnd()});
            }
        }
        return times;
    }

    /**
     * Turns each item's date into a CalendarDay in list order; a null or empty input gives an
     * empty list.
     */
    public ArrayList<CalendarDay> getSelectCalendarDays(List<AnalysisItem> selectDate) {
        ArrayList<CalendarDay> calendarDays = new ArrayList<>();
        if (!Tools.isNullOrEmpty(selectDate)) {
            for (AnalysisItem analysisItem : selectDate) {
                calendarDays.add(CalendarDay.from(analysisItem.getDate()));
            }
        }
        return calendarDays;
    }
}
