/*
 * A bottom-sheet fragment that shows a multi-select month calendar, lets the user keep at most two
 * days selected, and passes them to a listener when save is pressed. setRangeAndValidDate must be
 * called before the view is created, because initCalendarView, run from onViewCreated, is the only
 * place the stored minimum and maximum are applied and the day lists are handed to the decorators.
 * onStart clears any earlier selection each time the sheet starts. The listener is also told when
 * the sheet starts and when it is dismissed.
 */
package com.renlera.cgm.widget.calendar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renlera.cgm.R;
import com.renlera.cgm.databinding.DialogCalendarBinding;
import com.renlera.cgm.utils.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class CalendarDialog extends BottomSheetDialogFragment implements View.OnClickListener{

    private DialogCalendarBinding mBinding;
    private CalendarDialogListener mCalendarDialogListener;
    private MaterialCalendarView mCalendarView;
    private CalendarDay mMinimumDate;
    private CalendarDay mMaximumDate;
    /**
     * Days within the range that appear in the given list; filled by setRangeAndValidDate and
     * passed to the valid-day decorator.
     */
    private List<CalendarDay> mClickableDays = new ArrayList<>();
    /**
     * Days within the range that are missing from the given list; passed to the invalid-day
     * decorator.
     */
    private List<CalendarDay> mUnclickableDays = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_calendar, null, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCalendarView();
        setOnClickListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the fragment creates its dialog.
        setStyle(STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mCalendarView is built in onViewCreated, which runs before onStart, so it is set here
        // and the last session's picks are cleared.
        mCalendarView.clearSelection();

        if (mCalendarDialogListener != null) {
            mCalendarDialogListener.onShow();
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCalendarDialogListener != null) {
            mCalendarDialogListener.onDismiss();
        }

    }

    private void initCalendarView() {
        // The calendar is created in code and added to the calendarLayout container rather than
        // declared in the layout.
        mCalendarView = new MaterialCalendarView(getContext());
        mCalendarView.setDateTextAppearance(R.style.CalendarTextAppearance);
        mCalendarView.setSelectionColor(getResources().getColor(R.color.theme));
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        mBinding.calendarLayout.addView(mCalendarView);
        mCalendarView.setTitleFormatter((calendarDay) -> {
            // "LLLL yyyy" gives the stand-alone full month name and a four-digit year in the
            // device locale.
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("LLLL yyyy", getResources().getConfiguration().locale);
            String text = calendarDay.getDate().format(dateTimeFormatter);
            return text;
        });

        // Both bounds are set together by setRangeAndValidDate, so they are either both present or
        // both null.
        if (mMinimumDate!=null && mMaximumDate!=null) {
            mCalendarView.state().edit()
                    .setMinimumDate(mMinimumDate)
                    .setMaximumDate(mMaximumDate)
                    .commit(); // minimum and maximum date
        }
        mCalendarView.addDecorator(new GlucoseDayInvalidDecorator(mUnclickableDays));
        mCalendarView.addDecorator(new GlucoseDayValidDecorator(getResources().getColor(R.color.theme), mClickableDays));
        // at most two dates stay selected; the oldest selection is dropped
        mCalendarView.setOnDateChangedListener((widget, date, selected) -> {
            List<CalendarDay> calendarDays = mCalendarView.getSelectedDates();
            // The save button's selected state mirrors whether any date is selected.
            mBinding.calendarSaveBtn.setSelected(!Tools.isNullOrEmpty(calendarDays));
            // A third selection makes the size 3, and deselecting the first entry brings it back
            // to two.
            if (selected && calendarDays.size() > 2) {
                mCalendarView.setDateSelected(calendarDays.get(0), false);
            }
        });
    }

    /**
     * The list is taken as sorted ascending: the first entry is the minimum and the last is the
     * maximum. Given days 1 and 3 of a month, days 1 and 3 become clickable and day 2 unclickable.
     */
    public void setRangeAndValidDate(List<LocalDate> localDates) {
        // range and select date
        mClickableDays.clear();
        mUnclickableDays.clear();

        // A null or empty list clears both day lists but leaves any earlier minimum and maximum in
        // place.
        if (!Tools.isNullOrEmpty(localDates)) {
            LocalDate minimum = localDates.get(0);
            LocalDate maximum = localDates.get(localDates.size() - 1);

            mMinimumDate = CalendarDay.from(minimum);
            mMaximumDate = CalendarDay.from(maximum);
            while(!minimum.isAfter(maximum)) {
                CalendarDay day = CalendarDay.from(minimum);
                if (localDates.contains(minimum)) {
                    mClickableDays.add(day);
                } else {
                    mUnclickableDays.add(day);
                }
                minimum = minimum.plusDays(1);
            }
        }
    }

    private void setOnClickListener() {
        mBinding.calendarSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calendar_save_btn) {
            // The sheet is dismissed before the listener runs; the selection is still readable
            // because it is only cleared in onStart.
            dismiss();
            if (mCalendarDialogListener != null) {
                mCalendarDialogListener.onCalendarSelected(mCalendarView.getSelectedDates()); // 返回选中的日期
            }
        }
    }

    public void setCalendarDialogListener(CalendarDialogListener calendarDialogListener) {
        mCalendarDialogListener = calendarDialogListener;
    }

    public interface CalendarDialogListener {
        void onCalendarSelected(List<CalendarDay> dateList);
        void onShow();
        void onDismiss();
    }

}
