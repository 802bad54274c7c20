/*
 * Shows glucose readings for one or two chosen days as overlaid lines on one 24-hour chart. A date
 * choice, either the default two latest measurement days or the calendar dialog, fills
 * mSelectDate, rebuilds one LineDataSet per day in mDataSets and asks the activity-scoped
 * CGMDataSyncViewModel to load those days' time ranges. The readings arrive through the LiveData
 * observer. There they are sorted into each day by day and device code, fitted, and plotted by
 * minute of day. The calendar's valid dates are then refreshed. Bus events for a device change, a
 * chart change or new history data trigger the same reload.
 */
package com.renlera.cgm.module.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.home.AnalysisItem;
import com.renlera.cgm.base.container.BaseFragment;
import com.renlera.cgm.databinding.FragDataAnalysisBinding;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDataFitting;
import com.renlera.cgm.module.datasync.CGMDataSyncViewModel;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.calendar.CalendarDialog;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.threeten.bp.LocalDate;

public class DataAnalysisFragment extends BaseFragment<DataAnalysisViewModel, FragDataAnalysisBinding>
        implements CalendarDialog.CalendarDialogListener {
    private CGMDataSyncViewModel mCGMViewModel;
    private static final int DAY = 13;
    private List<LocalDate> mMeasurementDate = new ArrayList<>();
    private CalendarDialog mCalendarDialog;
    private ArrayList<AnalysisItem> mSelectDate = new ArrayList<>();
    /**
     * Keyed by AnalysisItem.getKey(); rebuilt on each date change, so readings are plotted only
     * for days that have an entry here.
     */
    private Map<String, LineDataSet> mDataSets = new HashMap<>();
    protected static final int[] COLORS = new int[]{R.color.analysis_line_indicator_1, R.color.analysis_line_indicator_2};

    @Override
    protected int getContentViewId() {
        return R.layout.frag_data_analysis;
    }

    @Override
    protected void processLogic(@Nullable Bundle saveInstanceState) {
        initCGMViewModel();
        registerGlucoseCallback();
    }

    @Override
    protected void initView() {
        super.initView();
        initChart();
        initCalendarDialog();
        refreshAll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissCalendarDialog();
    }

    @SuppressLint("CheckResult")
    private void initCGMViewModel() {
        // Scoped to the activity, so this fragment shares the sync view model and its analysis
        // LiveData with other parts of the same activity.
        mCGMViewModel = ViewModelProviders.of(getActivity()).get(CGMDataSyncViewModel.class);
        mCGMViewModel.setObjectLifecycleTransformer(bindToLifecycle());
    }

    /**
     * 刷新所有
     */
    private void refreshAll() {
        // The default days are applied only while nothing is selected, so showing the fragment
        // again keeps the days the user picked.
        refreshLimit();

        refreshCalender();
        refreshCalendarIcon();
        refreshLineIndicator();

        if (Tools.isNullOrEmpty(mSelectDate)) {
            // Measurement dates are refreshed just above, so the default is taken from the current
            // list.
            onDateChanged(getDefaultDay());
        }
    }

    /**
     * 刷新日历相关
     */
    private void refreshCalender() {
        //1. 更新测量日期
        refreshMeasuinirementDate();
        //2. 设置日历可用日期
        setCalendarRangeAndValidDate();
    }

    public void registerGlucoseCallback() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed. Each emission
        // replaces all plotted points rather than adding to them.
        mCGMViewModel.getAnalysisCGMData().observe(getViewLifecycleOwner(), cgmData -> {
            //1. 解析数据
            clearData();
            calcuFixGlucose(cgmData);
            onCGMDataChanged();
            refreshCalender();
        });
    }

    private void onCGMDataChanged() {
        if (Tools.isNullOrEmpty(mSelectDate)) {
            return;
        }
        // The unit is read once per redraw; a unit change only shows after the data is plotted
        // again, as refreshChart does.
        boolean isMmol = Settings.isMmol();
        for (AnalysisItem analysisItem : mSelectDate) {
            List<CGMData> bean = analysisItem.getData();
            LineDataSet dataSet = mDataSets.get(analysisItem.getKey());
            // A day with no data set is skipped, which happens if its key was not added by
            // initDataSets.
            if (dataSet == null) {
                continue;
            }
            for (int i = 0; i < bean.size(); i++) {
                CGMData dataListBean = bean.get(i);
                // Readings taken while the sensor is initializing are left off the chart.
                if (dataListBean.isDuringInitialize()) {
                    continue;
                }
                List<Entry> values = dataSet.getValues();
                // Readings are placed by minute of day. timeSeries counts minutes, and the device
                // time zone's offset is added before wrapping at 1440. For example, at UTC+8 1000
                // gives (1000 + 480) % 1440 = 40, plotted at 00:40.
                float x = (dataListBean.getTimeSeries() + TimeZone.getDefault().getOffset(dataListBean.getTimeSeries() * 60000L) / 60000) % (24 * 60);//时区转换
                // The y value follows the current unit setting, matching the unit label set in
                // initUnit.
                float y = isMmol ? dataListBean.getMmolNFormat() : dataListBean.getMgdlFormat();
                values.add(new Entry(x, y, null));
            }
        }
        binding.line.invalidate();
    }

    /**
     * With null or empty dates, the selection and chart data are left as they were, but the
     * indicator and calendar icon are still redrawn.
     */
    public void onDateChanged(@Nullable List<CalendarDay> dates) {
        //1. 重置选择日期
        refreshSelectedDay(dates);
        //2. 更新图表数据
        updateChartData(dates);
        //3. 刷新图形右下角的指示
        refreshLineIndicator();
        //4. 刷新日历图标
        refreshCalendarIcon();
    }


    //region 初始化图表
    private void initUnit() {
        binding.unit1.setText(Settings.isMmol() ? R.string.glucose_unit_mmol : R.string.glucose_unit_mgdl);
    }

    private void initChart() {
        initUnit();
        // The x axis spans 0 to 1440 minutes, one full day, matching the minute-of-day x values of
        // the plotted readings.
        binding.line.setXAxis(0, 60 * 24);
        binding.line.setYAxis(0, 25f);
        binding.line.setScaleEnabled(false);

        binding.line.initMarker(new SimpleDateFormat("HH:mm"));
    }

    private void refreshLimit() {
        binding.line.initLimit();
    }

    /**
     * Clears the map and creates one data set per selected day. A single day gets COLORS[1]. With
     * two days, index 0 gets COLORS[0] and index 1 gets COLORS[1], matching indicators 1 and 2.
     * Duplicate keys reuse one set, and the later color wins.
     */
    private void initDataSets() {
        if (Tools.isNullOrEmpty(mSelectDate)) {
            return;
        }
        mDataSets.clear();
        for (int i = 0; i < mSelectDate.size(); i++) {
            AnalysisItem analysisItem = mSelectDate.get(i);
            LineDataSet lineDataSet = mDataSets.get(analysisItem.getKey());
            if (lineDataSet == null) {
                lineDataSet = binding.line.createDataSets();
                mDataSets.put(analysisItem.getKey(), lineDataSet);
            }
            int color = mSelectDate.size() == 1 ? getResources().getColor(COLORS[1]) :
                    getResources().getColor(COLORS[i % COLORS.length]);
            lineDataSet.setColor(color);
        }
    }

    private void updateChartData(@Nullable List<CalendarDay> dates) {
        if (Tools.isNullOrEmpty(dates)) {
            return;
        }
        // Old points are emptied before the sets are rebuilt. New points arrive only later,
        // through the observer, after syncCGMData.
        clearData();
        initDataSets();
        syncCGMData();
    }

    private void syncCGMData() {
        // The results are not returned here. They come back asynchronously through the
        // getAnalysisCGMData observer.
        List<Long[]> sync = mViewModel.getSelectTimeRanges(mSelectDate);
        mCGMViewModel.syncAnalysisCGMData(sync);
    }

    private void clearData() {
        for (Map.Entry<String, LineDataSet> dataSet : mDataSets.entrySet()) {
            dataSet.getValue().clear();
        }
    }

    private void refreshChart() {
        // The chart is reset and the unit label, axes and marker are set again, then the data is
        // reloaded so points are redrawn in the current unit.
        binding.line.initChart();
        initChart();
        syncCGMData();
    }

    //endregion

    /**
     * 日历设置范围
     */
    private void refreshMeasuinirementDate() {
        // The list is sorted ascending so getDefaultDay can take the latest dates from its end.
        long startTimeSeries = Tools.getDaysAgoTimeSeries(-13);
        mMeasurementDate = mViewModel.getMeasurementDate(startTimeSeries);
        Collections.sort(mMeasurementDate);
    }

    /**
     * Returns up to two days: the latest measurement date, then the one before it. If measurements
     * exist on days 5, 8 and 9 of a month, it returns 9 then 8. It returns an empty list when
     * there are no measurements.
     */
    private List<CalendarDay> getDefaultDay() {
        LocalDate localDate1 = null;
        LocalDate localDate2 = null;
        int size = mMeasurementDate.size();
        if (size >= 1 && mMeasurementDate.get(size - 1) != null) {
            localDate1 = mMeasurementDate.get(size - 1);
        }

        if (size >= 2 && mMeasurementDate.get(size - 2) != null) {
            localDate2 = mMeasurementDate.get(size - 2);
        }
        List<CalendarDay> calendarDays = new ArrayList<>();
        if (localDate1 != null) {
            calendarDays.add(CalendarDay.from(localDate1));
        }
        if (localDate2 != null) {
            calendarDays.add(CalendarDay.from(localDate2));
        }
        return calendarDays;
    }

    private void refreshSelectedDay(@Nullable List<CalendarDay> dates) {
        if (Tools.isNullOrEmpty(dates)) {
            return;
        }
        //1. 清除之前的选项
        mSelectDate.clear();

        //2. 数据分析日选项
        for (CalendarDay calendarDay : dates) {
            mSelectDate.add(new AnalysisItem(calendarDay));
        }

        //3. 进行排序
        Collections.sort(mSelectDate);
    }

    private void refreshSelecteDeviceCode() {
        if (!mSelectDate.isEmpty()) {
            for (AnalysisItem analysisItem : mSelectDate) {
                analysisItem.refreshDeviceCode();
            }
        }
    }

    /**
     * Each day's data is cleared first, even when no readings arrive, so stale points disappear.
     * Each reading is then given to the first selected day whose date matches, but only if its
     * device code matches that day's device. Each day's list is then fitted.
     */
    private void calcuFixGlucose(@Nullable List<CGMData> dataBeans) {
        if (Tools.isNullOrEmpty(mSelectDate)) {
            return;
        }

        for (AnalysisItem analysisItem : mSelectDate) {
            analysisItem.clearData();
        }
        if (Tools.isNullOrEmpty(dataBeans)) {
            return;
        }
        //1.一次遍历
        for (int j = 0; j < dataBeans.size(); j++) {
            CGMData bean = dataBeans.get(j);
            AnalysisItem analysisItem = getAnalysisItemByTimeSeries(bean.getTimeSeries());
            if (analysisItem != null && analysisItem.isSameDevice(bean.getDeviceCode())) {
                analysisItem.addData(bean);
            }
        }

        //2.二次拟合
        for (AnalysisItem analysisItem : mSelectDate) {
            CGMDataFitting.process(analysisItem.getData());
        }
    }

    private AnalysisItem getAnalysisItemByTimeSeries(long timeSeries) {
        if (Tools.isNullOrEmpty(mSelectDate)) {
            return null;
        }
        for (AnalysisItem analysisItem : mSelectDate) {
            if (analysisItem.isSameDay(timeSeries)) {
                return analysisItem;
            }
        }
        return null;
    }

    //刷新图形右下角的指示
    private void refreshLineIndicator() {
        // Indicator 1 appears only when two or more days are selected. Indicator 2 appears for one
        // or more days, and for a single day it labels that day, whose line uses COLORS[1].
        binding.lineIndicator1.setVisibility(mSelectDate.size() < 2 ? View.GONE : View.VISIBLE);
        binding.lineTxIndicator1.setVisibility(mSelectDate.size() < 2 ? View.GONE : View.VISIBLE);

        binding.lineIndicator2.setVisibility(mSelectDate.size() < 1 ? View.GONE : View.VISIBLE);
        binding.lineTxIndicator2.setVisibility(mSelectDate.size() >= 1 ? View.VISIBLE : View.GONE);

        binding.lineTxIndicator1.setText(mSelectDate.size() > 1 ?
                Tools.getMonthAndDays(mSelectDate.get(0).getDate(), getContext()) : getString(R.string.empty));

        binding.lineTxIndicator2.setText(mSelectDate.size() > 1 ?
                Tools.getMonthAndDays(mSelectDate.get(1).getDate(), getContext()) :
                mSelectDate.size() > 0 ? Tools.getMonthAndDays(mSelectDate.get(0).getDate(), getContext()) :
                        getString(R.string.empty));
    }

    private void refreshCalendarIcon() {
        binding.ivCalendar.setVisibility(Tools.isNullOrEmpty(mSelectDate) ? View.GONE : View.VISIBLE);
        if (Tools.isNullOrEmpty(mSelectDate)) {
            return;
        }
        // The icon shows the day of month of the last day in sorted order. For example, day 15
        // picks the fifteenth icon.
        binding.ivCalendar.setImageResource(mViewModel.getCalendarIcon(
                mSelectDate.get(mSelectDate.size() - 1).getDate().getDayOfMonth()));
    }

    private void initCalendarDialog() {
        mCalendarDialog = new CalendarDialog();
        mCalendarDialog.setCalendarDialogListener(this);
    }

    private void showCalendarDialog() {
        // The isAdded check stops a second show of the same dialog instance when the icon is
        // tapped again.
        if (mCalendarDialog != null && !mCalendarDialog.isAdded()) {
            mCalendarDialog.show(getParentFragmentManager(), mCalendarDialog.getTag());
        }
    }

    private void dismissCalendarDialog() {
        // Dismisses only a dialog that is showing, so pausing with no open dialog does nothing.
        if (mCalendarDialog != null && mCalendarDialog.getDialog() != null && mCalendarDialog.getDialog().isShowing()) {
            mCalendarDialog.dismiss();
        }
    }

    private void setCalendarRangeAndValidDate() {
        if (mCalendarDialog != null) {
            // Passes the sorted measurement dates, so the dialog offers only days within the range
            // that have measurements.
            mCalendarDialog.setRangeAndValidDate(mMeasurementDate);
        }
    }

    @Override
    protected void setListener() {
        binding.ivCalendar.setOnClickListener(this);
        binding.ivFull.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_full:
                // Passes the selected days as a parcelable CalendarDay list under "analysis_key"
                // for the full-screen view.
                FullScreenAnalysisAct.start(getContext(), new Intent().putParcelableArrayListExtra("analysis_key", mViewModel.getSelectCalendarDays(mSelectDate)));
                break;
            case R.id.iv_calendar:
                showCalendarDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMain(EventBusBean eventBusBean) {
        super.onEventMain(eventBusBean);
        switch (eventBusBean.getType()) {
            case EventBusBean.EVENT_REFRESH_DEVICE:
                // The selected days' device codes are updated before reloading, because
                // calcuFixGlucose keeps only readings from each day's device.
                refreshSelecteDeviceCode();
                syncCGMData();
                break;
            case EventBusBean.EVENT_REFRESH_CHART:
                refreshChart();
                break;
            case EventBusBean.EVENT_TYPE_CGM_HISTORTY_GLUCOSE:
                syncCGMData();
            default:
                break;
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCalendarSelected(List<CalendarDay> dates) {
        //1. 选择的新日期
        onDateChanged(dates);
    }
}
