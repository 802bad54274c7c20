// Stand-in for material-calendarview 2.x MaterialCalendarView (com.prolificinteractive.materialcalendarview), written
// from the app's calls: a month grid with arrows, selection (single or multiple), decorators, min/max dates
// (state().edit()...commit()) and a title formatter.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;
    /** Show the days of the neighbouring months too (greyed, not selectable). */
    public static final int SHOW_ALL = 7;

    private final TextView mTitle, mPrev, mNext;
    private final TextView[] mDays = new TextView[42];
    private final List<CalendarDay> mSelected = new ArrayList<>();
    private final List<DayViewDecorator> mDecorators = new ArrayList<>();
    private final State mState = new State();
    private final WeekFields mWeek = WeekFields.of(Locale.getDefault());
    private LocalDate mMonth = LocalDate.now().withDayOfMonth(1);
    private CalendarDay mMin, mMax;
    private int mSelectionMode = SELECTION_MODE_SINGLE, mShowOtherDates, mDateTextAppearance;
    private int mSelectionColor = Color.GRAY;
    private TitleFormatter mTitleFormatter;
    private OnDateSelectedListener mListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = row();
        mPrev = cell(header, "\u2039");
        mTitle = cell(header, null);
        mNext = cell(header, "\u203A");
        ((LayoutParams) mTitle.getLayoutParams()).weight = 5;
        // Months change only through these two arrows in this stub, while the library also lets
        // the user swipe between months.
        mPrev.setOnClickListener(v -> showMonth(mMonth.minusMonths(1)));
        mNext.setOnClickListener(v -> showMonth(mMonth.plusMonths(1)));
        LinearLayout names = row();
        DayOfWeek first = mWeek.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            cell(names, first.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault())).setAlpha(0.6f);
        }
        for (int i = 0; i < mDays.length; i++) {
            LinearLayout week = i % 7 == 0 ? row() : (LinearLayout) mDays[i - 1].getParent();
            mDays[i] = cell(week, null);
            mDays[i].setOnClickListener(this::onDayClick);
        }
        refresh();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics())));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        row.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    public void setDateTextAppearance(int resId) {
        mDateTextAppearance = resId;
        refresh();
    }

    public void setSelectionColor(int color) {
        mSelectionColor = color;
        refresh();
    }

    public void setSelectionMode(int mode) {
        mSelectionMode = mode;
        while (mode == SELECTION_MODE_SINGLE && mSelected.size() > 1) mSelected.remove(0);
        refresh();
    }

    public void setShowOtherDates(int showOtherDates) {
        mShowOtherDates = showOtherDates;
        refresh();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        mTitleFormatter = formatter;
        refresh();
    }

    public void addDecorator(DayViewDecorator decorator) {
        mDecorators.add(decorator);
        refresh();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    /** Selected days, oldest selection first. */
    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(mSelected);
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null) return;
        mSelected.remove(day);
        if (selected) {
            if (mSelectionMode == SELECTION_MODE_SINGLE) mSelected.clear();
            mSelected.add(day);
        }
        refresh();
    }

    public void clearSelection() {
        mSelected.clear();
        refresh();
    }

    public State state() {
        return mState;
    }

    private void onDayClick(View v) {
        CalendarDay day = (CalendarDay) v.getTag();
        // Clicking toggles the day in both modes here. In single mode the library instead keeps a
        // clicked day selected and reports selected as true.
        boolean selected = !mSelected.contains(day);
        setDateSelected(day, selected);
        if (mListener != null) mListener.onDateSelected(this, day, selected);
    }

    private boolean inRange(LocalDate date) {
        return (mMin == null || !date.isBefore(mMin.getDate())) && (mMax == null || !date.isAfter(mMax.getDate()));
    }

    private void showMonth(LocalDate month) {
        month = month.withDayOfMonth(1);
        if (mMax != null && month.isAfter(mMax.getDate())) month = mMax.getDate().withDayOfMonth(1);
        if (mMin != null && month.plusMonths(1).isBefore(mMin.getDate().plusDays(1))) month = mMin.getDate().withDayOfMonth(1);
        mMonth = month;
        refresh();
    }

    private void refresh() {
        if (mDays[41] == null) return; // still building
        CalendarDay shown = CalendarDay.from(mMonth);
        mTitle.setText(mTitleFormatter != null ? mTitleFormatter.format(shown)
                : mMonth.format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault())));
        boolean prev = mMin == null || !mMonth.minusDays(1).isBefore(mMin.getDate());
        boolean next = mMax == null || !mMonth.plusMonths(1).isAfter(mMax.getDate());
        mPrev.setEnabled(prev);
        mPrev.setAlpha(prev ? 1f : 0.3f);
        mNext.setEnabled(next);
        mNext.setAlpha(next ? 1f : 0.3f);

        LocalDate date = mMonth.with(mWeek.dayOfWeek(), 1);
        for (TextView tv : mDays) {
            CalendarDay day = CalendarDay.from(date);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator d : mDecorators) {
                if (d.shouldDecorate(day)) d.decorate(facade);
            }
            boolean inMonth = date.getMonth() == mMonth.getMonth();
            boolean enabled = inMonth && inRange(date) && !facade.mDaysDisabled;
            boolean selected = mSelected.contains(day);
            SpannableString text = new SpannableString(String.valueOf(date.getDayOfMonth()));
            for (Object span : facade.mSpans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mDateTextAppearance != 0) tv.setTextAppearance(mDateTextAppearance);
            tv.setTag(day);
            tv.setText(text);
            // Only the exact value SHOW_ALL shows the neighbouring months' days here. The library
            // reads this value as flags for other months, out-of-range days and decorated disabled
            // days, so other values can show days this stub hides.
            tv.setVisibility(inMonth || mShowOtherDates == SHOW_ALL ? VISIBLE : INVISIBLE);
            tv.setEnabled(enabled);
            tv.setAlpha(enabled ? 1f : 0.35f);
            tv.setBackground(selected ? new Circle(mSelectionColor) : facade.mBackground);
            if (selected) tv.setTextColor(Color.WHITE);
            date = date.plusDays(1);
        }
    }

    /** A filled circle centred in its bounds. */
    private static final class Circle extends ColorDrawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Circle(int color) {
            super(color);
            mPaint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, mPaint);
        }
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarDay mNewMin = mMin, mNewMax = mMax;

        public StateBuilder setMinimumDate(CalendarDay day) {
            mNewMin = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            mNewMax = day;
            return this;
        }

        /** Applies the range: selections outside it are dropped and the month moves into it. */
        public void commit() {
            mMin = mNewMin;
            mMax = mNewMax;
            for (int i = mSelected.size() - 1; i >= 0; i--) {
                if (!inRange(mSelected.get(i).getDate())) mSelected.remove(i);
            }
            showMonth(mMonth);
        }
    }
}
