/*
 * Shows glucose curves for one or more chosen calendar days on a single 24-hour chart, with one
 * line per day. The days arrive as a CalendarDay list in the launching intent. onDateChanged turns
 * them into sorted AnalysisItem entries, prepares a coloured LineDataSet per day, and asks
 * CGMDataSyncViewModel for readings over the time ranges that DataAnalysisViewModel derives. The
 * observer set in registerGlucoseCallback receives those readings, splits them by day and device,
 * refits them and plots each reading at its local minute of day. mSelectDate and mDataSets are the
 * state shared by both halves, and glucose events re-run the same fetch.
 */
package com.renlera.cgm.module.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.home.AnalysisItem;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActDataAnalysisBinding;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDataFitting;
import com.renlera.cgm.module.datasync.CGMDataSyncViewModel;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.github.mikephil.charting.components.Description;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenAnalysisAct extends BaseActivity<DataAnalysisViewModel, ActDataAnalysisBinding> {
    /**
     * Extra key under which the caller stores the ArrayList of CalendarDay that getSelectedDay
     * reads.
     */
    protected static final String ANALYSIS_KEY = "analysis_key";
    /**
     * Selected days, kept sorted by refreshSelectedDay; calcuFixGlucose fills each item with its
     * readings.
     */
    private ArrayList<AnalysisItem> mSelectDate = new ArrayList<>();
    private CGMDataSyncViewModel mCGMViewModel;
    /**
     * One chart data set per day key; a set is reused when its key comes back and is emptied, not
     * removed, on each refresh.
     */
    private Map<String, LineDataSet> mDataSets = new HashMap<>();

    /**
     * Copies the extras of the given intent, if any, into a new intent aimed at this activity;
     * with null there is no day list, so getSelectedDay returns early and the chart stays empty.
     */
    public static void start(Context context, Intent intent) {
        Intent starter = new Intent();
        starter.setClass(context, FullScreenAnalysisAct.class);
        if (intent != null) {
            starter.putExtras(intent);
        }
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_data_analysis;
    }

    @Override
    protected void processLogic() {
        // The observer and syncCGMData both use mCGMViewModel, so the view model is created before
        // the callback is registered.
        initCGMViewModel();
        registerGlucoseCallback();
    }

    @Override
    protected void initView() {
        super.initView();
        initChart();
        getSelectedDay();
    }

    private void initCGMViewModel() {
        mCGMViewModel = ViewModelProviders.of(this).get(CGMDataSyncViewModel.class);
        mCGMViewModel.setObjectLifecycleTransformer(this.bindToLifecycle());
    }

    public void registerGlucoseCallback() {
        // Each delivery rebuilds the whole chart: data sets are emptied, readings are re-split per
        // day and refitted, then drawn.
        mCGMViewModel.getAnalysisCGMData().observe(this, cgmData -> {
            clearData();

            calcuFixGlucose(cgmData);

            onCGMDataChanged();
        });
    }

    /**
     * Appends one chart entry per reading straight into each day's data set, skipping days without
     * a data set and readings flagged as during initialize, then invalidates the chart to redraw.
     */
    private void onCGMDataChanged() {
        if (Tools.isNullOrEmpty(mSelectDate)) return;
        boolean mmol = Settings.isMmol();
        for (AnalysisItem analysisItem : mSelectDate) {
            List<CGMData> list = analysisItem.getData();
            LineDataSet lineDataSet = mDataSets.get(analysisItem.getKey());
            if (lineDataSet == null) continue;
            for (int i = 0; i < list.size(); i++) {
                CGMData cgmData = list.get(i);
                if (cgmData.isDuringInitialize()) continue;
                // x is the local minute of day: timeSeries counts minutes, so times 60000 gives
                // the millis getOffset expects, the offset is turned back into minutes, added, and
                // wrapped at 1440; a reading at 23:30 UTC (1410 minutes into the day) with a +480
                // minute offset gives (1410 + 480) % 1440 = 450, which is 07:30.
                List<Entry> entryList = lineDataSet.getValues();

                // 0-24小时
                float x = (TimeZone.getDefault().getOffset(cgmData.getTimeSeries() * 60000L) / 60000 + cgmData.getTimeSeries()) % 1440L;
                // y uses the unit chosen by Settings.isMmol, read once before the loop.
                float y = mmol ? cgmData.getMmolNFormat() : cgmData.getMgdlFormat();
                entryList.add(new Entry(x, y, null));
            }
        }
        binding.line.invalidate();
    }

    private void getSelectedDay() {
        // A missing or empty extra leaves the screen with no days and no fetch.
        ArrayList<CalendarDay> list = getIntent().getParcelableArrayListExtra(ANALYSIS_KEY);
        if (Tools.isNullOrEmpty(list)) return;
        onDateChanged(list);
    }

    /**
     * Order matters: the items must exist before data sets are keyed by them and before the time
     * ranges are computed, and the indicators read the final sorted list.
     */
    public void onDateChanged(List<CalendarDay> date) {
        refreshSelectedDay(date);
        updateChartData(date);
        refreshLineIndicator();
    }

    private void refreshSelectedDay(List<CalendarDay> date) {
        // An empty list keeps the previous selection as it was.
        if (Tools.isNullOrEmpty(date)) return;
        mSelectDate.clear();
        for (CalendarDay calendarDay : date) {
            mSelectDate.add(new AnalysisItem(calendarDay));
        }
        // The sorted order decides each day's colour and which day each indicator label shows.
        Collections.sort(mSelectDate);
    }

    private void initChart() {
        // X spans the 1440 minutes of one day, matching the minute-of-day x values plotted in
        // onCGMDataChanged.
        binding.line.setXAxis(0, 1440);
        binding.line.setScaleEnabled(false);  //禁止缩放
        binding.line.initMarker(new SimpleDateFormat("HH:mm"));

        Description description = new Description();
        // The description shows the glucose unit of the current setting.
        description.setText(getString(Settings.isMmol() ? R.string.glucose_unit_mmol : R.string.glucose_unit_mgdl));
        binding.line.setDescription(description);
        binding.line.getDescription().setEnabled(true);
    }

    private void initDataSets() {
        if (Tools.isNullOrEmpty(mSelectDate)) return;
        for (int i = 0; i < mSelectDate.size(); i++) {
            AnalysisItem analysisItem = mSelectDate.get(i);

            LineDataSet lineDataSet = mDataSets.get(analysisItem.getKey());
            if (lineDataSet == null) {
                lineDataSet = binding.line.createDataSets();

                mDataSets.put(analysisItem.getKey(), lineDataSet);
            }
            // A lone day always takes COLORS[1]; with several days, index i picks the colour and
            // wraps by modulo, so with three colours the fourth day reuses COLORS[0].
            lineDataSet.setColor(mSelectDate.size() == 1 ? getResources().getColor(DataAnalysisFragment.COLORS[1]) : getResources().getColor(DataAnalysisFragment.COLORS[i % DataAnalysisFragment.COLORS.length]));
        }
    }

    private void updateChartData(List<CalendarDay> date) {
        if (Tools.isNullOrEmpty(date)) return;
        // Points of the previous selection are dropped before the new one is fetched.
        clearData();
        initDataSets();
        syncCGMData();
    }

    private void syncCGMData() {
        // Time ranges for the selected days come from this activity's own view model; the readings
        // arrive later through the observer.
        List list = mViewModel.getSelectTimeRanges(mSelectDate);
        mCGMViewModel.syncAnalysisCGMData(list);
    }

    /**
     * Only empties the chart data sets; the days' reading lists are reset separately in
     * calcuFixGlucose.
     */
    private void clearData() {
        for (Map.Entry<String, LineDataSet> next : mDataSets.entrySet()) {
            next.getValue().clear();
        }
    }

    /**
     * 将接收的数据按天划分
     * @param dataList
     */
    private void calcuFixGlucose(List<CGMData> dataList) {
        // The items are cleared first, so an empty result leaves nothing for onCGMDataChanged
        // to redraw.
        if (Tools.isNullOrEmpty(mSelectDate)) return;
        // 清空数据
        for (AnalysisItem item : mSelectDate) {
            item.clearData();
        }
        if (Tools.isNullOrEmpty(dataList)) return;
        // 根据创建日期添加数据
        for (int i = 0; i < dataList.size(); i++) {
            CGMData cgmData = dataList.get(i);
            // A reading outside every selected day, or from a device other than the one its day
            // expects, is dropped.
            AnalysisItem analysisItem = getAnalysisItemByTimeSeries(cgmData.getTimeSeries());
            if (analysisItem == null) continue;
            if (!analysisItem.isSameDevice(cgmData.getDeviceCode())) continue;
            analysisItem.addData(cgmData);
        }
        // 重新拟合数据
        for (AnalysisItem date : mSelectDate) {
            // Fitting runs per day only after all readings are placed, so it sees each day's
            // complete list.
            CGMDataFitting.process(date.getData());
        }
    }

    /**
     * Returns the first selected day containing the time, or null when none does or nothing is
     * selected.
     */
    private AnalysisItem getAnalysisItemByTimeSeries(long timeSeries) {
        if (Tools.isNullOrEmpty(mSelectDate)) return null;
        for (AnalysisItem item : mSelectDate) {
            if (item.isSameDay(timeSeries)) {
                return item;
            }
        }
        return null;
    }

    private void refreshLineIndicator() {
        // Indicator 1 needs at least two days and shows the first; indicator 2 shows the second
        // day, or the only day when one is selected, which is the same slot 1 whose colour a lone
        // day gets in initDataSets.
        binding.lineIndicator1.setVisibility(mSelectDate.size() < 2 ? View.GONE : View.VISIBLE);
        binding.lineTxIndicator1.setVisibility(mSelectDate.size() < 2 ? View.GONE : View.VISIBLE);

        binding.lineIndicator2.setVisibility(mSelectDate.size() < 1 ? View.GONE : View.VISIBLE);
        binding.lineTxIndicator2.setVisibility(mSelectDate.size() < 1 ? View.GONE : View.VISIBLE);

        binding.lineTxIndicator1.setText(mSelectDate.size() > 1 ? Tools.getMonthAndDays(mSelectDate.get(0).getDate(), getContext()) : getString(R.string.empty));
        binding.lineTxIndicator2.setText(mSelectDate.size() > 1 ? Tools.getMonthAndDays(mSelectDate.get(1).getDate(), getContext()) : (mSelectDate.size() > 0 ? Tools.getMonthAndDays(mSelectDate.get(0).getDate(), getContext()) : getString(R.string.empty)));
    }

    @Override
    protected void setListener() {
        binding.back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMain(EventBusBean event) {
        super.onEventMain(event);
        // Both glucose events re-request the selected ranges; the fresh readings then come back
        // through the observer and redraw the chart.
        switch (event.getType()) {
            case EventBusBean.EVENT_TYPE_CGM_CURRENT_GLUCOSE:
            case EventBusBean.EVENT_TYPE_CGM_HISTORTY_GLUCOSE:
                syncCGMData();
                break;
            default: break;
        }
    }
}
