/*
 * Shows glucose readings in a full-screen line chart, with one curve per sensor and one per phone
 * number taken from the intent or stored network devices. processLogic reads the extras, loads the
 * user's stored network devices, fixes the time window, creates the curves and starts loading.
 * Sensor readings come in through the view model's observed list. Each emission is cut down to
 * connected sensors and their valid window, fitted per device, then appended once per reading.
 * Network readings are read straight from the repository into the phone-keyed curves, and glucose
 * events on the bus reload them.
 */
package com.renlera.cgm.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.NetworkData;
import com.renlera.cgm.base.bean.device.NetworkDevice;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActFullScreenBinding;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.bioe.CGMDataProcessorBIOE;
import com.renlera.cgm.module.bluetooth.cgm.CGMDataFitting;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.db.NetworkDataRepository;
import com.renlera.cgm.module.db.NetworkDeviceRepository;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.StringUtils;
import com.renlera.cgm.utils.Tools;
import com.evvodor.cgmchart.formatter.CGMTimeValueFormatter;
import com.evvodor.cgmchart.widget.CGMMarkerView;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenAct extends BaseActivity<CGMDataViewModel, ActFullScreenBinding> {

    private static final String TAG = "---FullScreenAct";

    /**
     * Keyed by the reading itself (device code and minute, as CGMData.equals). It holds every
     * reading already considered, so a new emission only adds new points.
     */
    private Map<CGMData, CGMData> mChartData = new HashMap<>();
    /**
     * One LineData is handed to the chart in initLineChart; every curve created later is added to
     * this same object, so no second setData is needed.
     */
    private LineData mLineData = new LineData();
    /**
     * Sensor curves keyed by device code; onCGMDataChanged plots only readings whose device code
     * has an entry here.
     */
    private Map<String, LineDataSet> mDataSets = new HashMap<>();
    /**
     * Window in epoch milliseconds: mEndTime is the current time, mStartTime the earliest start
     * found in getDataTimeRange.
     */
    private long mStartTime, mEndTime;
    private List<NetworkDevice> mNetworkDeviceList = new ArrayList<>();
    /**
     * X bounds in minutes minus CGMTimeValueFormatter's offset, the same unit the plotted entries
     * use.
     */
    private float mAxisMinimum, mAxisMaximum;
    /**
     * Network curves keyed by phone number, shared by initDataSetsOther and getCGMDataAsync so a
     * number passed in the intent and a stored network device reuse one curve.
     */
    private Map<String, LineDataSet> mDataSetOther = new HashMap<>();
    /**
     * Phone numbers from the "list" extra, filled before getDeviceInfoByRange turns them into
     * curves.
     */
    private List<String> mDataSetOtherMobile = new ArrayList<>();
    /**
     * From the "isNetworkDeviceShowing" extra; when false, getCGMDataAsync never reads network
     * data.
     */
    private boolean isNetworkDeviceShowing = false;

    /**
     * Extras from the given intent are copied onto the launching intent, so callers pass
     * "isNetworkDeviceShowing" and "list" through it.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, FullScreenAct.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        isNetworkDeviceShowing = intent.getBooleanExtra("isNetworkDeviceShowing", false);
        String[] list = intent.getStringArrayExtra("list");
        if (null != list && list.length != 0) {
            mDataSetOtherMobile.addAll(Arrays.asList(list));
        }
        UserInfoBean user = Settings.getUser();
        // Loaded before getDataTimeRange, which reads this list to pull the window start back to
        // the earliest network device.
        mNetworkDeviceList = NetworkDeviceRepository.getInstance().listAll(user.getMobile());
        Log.d(TAG, "processLogic(): isNetworkDeviceShowing = " + isNetworkDeviceShowing + ", list = " + Arrays.toString(list));
        // The window must exist before getCGMDataAsync, which syncs and queries from mStartTime to
        // mEndTime.
        getDataTimeRange();
        Log.d(TAG, "processLogic(): mStartTime = " + mStartTime + ", mEndTime = " + mEndTime);
        Log.d(TAG, "processLogic(): mStartTime = " + DateUtils.timestamp2datetime(mStartTime) + ", mEndTime = " + DateUtils.timestamp2datetime(mEndTime));
        // Curves are created before loading and observing start, so arriving readings find their
        // data set.
        getDeviceInfoByRange();
        getCGMDataAsync();
        // Registered last; each emission from the view model re-filters the whole list, and
        // mChartData keeps points from being added twice.
        registerDataCallback();
    }

    @Override
    protected void initView() {
        super.initView();
        initXAxis();
        initYAxis();
        initLimit();
        initMarker();
        initLineChart();
    }

    @Override
    protected void initImmersionBar() {
        // Hides both system bars while the activity is showing.
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true);
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        // The bar view's width becomes the status bar height minus the qb_px_24 dimension, floored
        // at 0; a 72 px bar and a 24 px dimension give 48 px.
        ViewGroup.LayoutParams params = binding.bar.getLayoutParams();
        params.width = Math.max(0, ImmersionBar.getStatusBarHeight(this) -
                (int) getResources().getDimension(R.dimen.qb_px_24));
        binding.bar.setLayoutParams(params);
    }

    private void initXAxis() {
        XAxis xAxis = binding.lineChart.getXAxis();
        xAxis.setTextSize(13);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9B9A9B"));
        xAxis.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        xAxis.setValueFormatter(new CGMTimeValueFormatter(xAxis.mDecimals));
        xAxis.enableAxisLineDashedLine(10f, 10f, 0f);
        xAxis.setDrawGridLines(false);
        Log.d(TAG, "initXAxis(): mStartTime = " + DateUtils.timestamp2datetime(mStartTime) + ", mEndTime = " + DateUtils.timestamp2datetime(mEndTime));

        // Copies whatever calceXAxisRange last stored; before it runs both bounds are still 0.
        final float axisMinimum = mAxisMinimum;
        final float axisMaximum = mAxisMaximum;
        Log.d(TAG, "initXAxis(): mAxisMinimum = " + axisMinimum + ", mAxisMaximum = " + axisMaximum);
        xAxis.setAxisMinimum(axisMinimum);
        xAxis.setAxisMaximum(axisMaximum);

        xAxis.setDrawLabels(true);
        // Six labels with forced placement, spread evenly from the minimum to the maximum.
        xAxis.setLabelCount(6, true);
    }

    private void initYAxis() {
        //关闭右侧轴
        binding.lineChart.getAxisRight().setEnabled(false);
        YAxis yAxis = binding.lineChart.getAxisLeft();
        yAxis.setTextSize(13);
        yAxis.setTextColor(Color.parseColor("#9B9A9B"));
        yAxis.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        yAxis.setDrawGridLines(false);

        float yAxisMinimum, yAxisMaximum;
        // Fixed 0–25 mmol/L range, converted with Tools.mmolToMgdl when the view model reports
        // mg/dL.
        if (!mViewModel.isMmol()) {
            yAxisMinimum = Tools.mmolToMgdl(0f);
            yAxisMaximum = Tools.mmolToMgdl(25f);
        } else {
            yAxisMinimum = 0f;
            yAxisMaximum = 25f;
        }
        yAxis.setAxisMinimum(yAxisMinimum);
        yAxis.setAxisMaximum(yAxisMaximum);
        yAxis.setDrawLabels(true);
        yAxis.setLabelCount(6, true);

        //enable keep lower and upper limit
        yAxis.setDrawLimitRangeBackground(true);
        yAxis.setLimitRangeBackgroundColor(Color.parseColor("#F5FDFC"));
    }

    private void initLimit() {
        float upperLimit, lowerLimit;
        // Limits are stored in mmol/L, so they are converted only for mg/dL display, matching the
        // entry values.
        if (Settings.isMmol()) {
            upperLimit = Settings.getGlucoseSuperiorLimit();
        } else {
            upperLimit = Tools.mmolToMgdl(Settings.getGlucoseSuperiorLimit());
        }
        LimitLine upperLimitLine = new LimitLine(upperLimit, String.valueOf(upperLimit));
        upperLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        // A fully transparent line leaves only the coloured label visible; a limit of 10 shows as
        // "10.0".
        upperLimitLine.setLineColor(Color.parseColor("#00000000"));
        upperLimitLine.setTextColor(Color.parseColor("#D97B24"));
        upperLimitLine.setTextSize(13);
        if (Settings.isMmol()) {
            lowerLimit = Settings.getGlucoseLowerLimit();
        } else {
            lowerLimit = Tools.mmolToMgdl(Settings.getGlucoseLowerLimit());
        }
        LimitLine lowerLimitLine = new LimitLine(lowerLimit, String.valueOf(lowerLimit));
        lowerLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lowerLimitLine.setLineColor(Color.parseColor("#00000000"));
        lowerLimitLine.setTextColor(Color.parseColor("#D73949"));
        lowerLimitLine.setTextSize(13);
        YAxis leftAxis = binding.lineChart.getAxisLeft();
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.addLimitLine(upperLimitLine);
        leftAxis.addLimitLine(lowerLimitLine);
    }

    private void initMarker() {
        CGMMarkerView mv = new CGMMarkerView(this);
        mv.setChartView(binding.lineChart);
        binding.lineChart.setMarker(mv);
    }

    private void initLineChart() {
        // Horizontal zoom is bounded between 0.1x and 100x; vertical scaling is switched off
        // below.
        binding.lineChart.getViewPortHandler().setMinMaxScaleX(0.1f, 100f);

        Description description = new Description();
        description.setText(getString(Settings.isMmol() ? R.string.glucose_unit_mmol : R.string.glucose_unit_mgdl));
        binding.lineChart.setDescription(description);
        binding.lineChart.getLegend().setEnabled(false);
        binding.lineChart.setBackgroundColor(Color.parseColor("#00000000"));
        binding.lineChart.setDragDecelerationEnabled(true);
        binding.lineChart.setDragEnabled(true);
        binding.lineChart.setScaleXEnabled(true);
        binding.lineChart.setScaleYEnabled(false);
        binding.lineChart.setDrawGridBackground(false);
        binding.lineChart.setHighlightPerDragEnabled(true);
        binding.lineChart.setDoubleTapToZoomEnabled(false);
        binding.lineChart.setExtraBottomOffset(5f);
        binding.lineChart.setExtraRightOffset(20f);
        binding.lineChart.zoom(1f, 1f, 0f, 0f);
        binding.lineChart.setNoDataText("暂无数据");
        binding.lineChart.setData(mLineData);
    }

    private void initDataSets(List<DeviceInfo> deviceInfos) {
        for (DeviceInfo deviceInfo : deviceInfos) {
            String deviceCode = deviceInfo.getDeviceCode();
            initDataSets(deviceCode);
        }
    }

    /**
     * One empty curve per phone number, coloured by that number; getCGMDataAsync later fills each
     * one from the repository.
     */
    private void initDataSetsOther(List<String> list) {
        list.forEach(deviceCode -> {
            LineDataSet lineDataSet = new LineDataSet(new ArrayList<>(), null);
            lineDataSet.setDrawIcons(false);
            lineDataSet.setColor(Color.parseColor(getDifferentColor(deviceCode)));
            lineDataSet.setCircleColor(Color.BLACK);
            lineDataSet.setLineWidth(2f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            lineDataSet.setFormSize(15.f);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawCircles(false);

            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            lineDataSet.setDrawFilled(false);

            mDataSetOther.put(deviceCode, lineDataSet);

            mLineData.addDataSet(lineDataSet);
        });
    }

    /**
     * Creates and registers an empty, styled curve for one sensor; its colour depends on the
     * device code, so the same code keeps its colour.
     */
    private LineDataSet initDataSets(String deviceCode) {
        LineDataSet lineDataSet = new LineDataSet(new ArrayList<>(), null);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setColor(Color.parseColor(getDifferentColor(deviceCode)));
        lineDataSet.setCircleColor(Color.BLACK);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        lineDataSet.setFormSize(15.f);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
        lineDataSet.setDrawFilled(false);
        mDataSets.put(deviceCode, lineDataSet);
        mLineData.addDataSet(lineDataSet);
        return lineDataSet;
    }

    /**
     * 获取当前所有设备中有数据的最早时间戳
     */
    private void getDataTimeRange() {
        // The window end and the first start candidate; with no controllers and no network devices
        // the window is empty, starting and ending now.
        long now = NetWorkUtils.currentTimeMillis();
        Log.d(TAG, "getDataTimeRange(): now = " + DateUtils.timestamp2datetime(now) + ", " + now);
        mStartTime = now;
        Log.d(TAG, "getDataTimeRange(): mStartTime1 = " + DateUtils.timestamp2datetime(mStartTime) + ", " + mStartTime);
        List<CGMDeviceController> all = CGMDeviceManager.getInstance().getAllCGMDeviceController();
        for (int i = 0; i < all.size(); i++) {
            CGMDeviceController controller = all.get(i);
            final long useAt = controller.getDeviceInfo().getUseAt();
            final long expireAt = controller.getDeviceInfo().getExpireAt();
            // A sensor's data is counted from one hour after its use time: useAt 1,000,000 ms
            // gives 4,600,000 ms.
            long tmpTimestamp = useAt + 1_000 * 60 * 60;
            Log.d(TAG, "getDataTimeRange(): "
                    + "tmpTimestamp = " + DateUtils.timestamp2datetime(tmpTimestamp) + ", " + tmpTimestamp
                    + ", " + DateUtils.timestamp2datetime(expireAt) + ", " + expireAt
                    + ", " + controller.getDeviceCode());
            // Only lowers mStartTime, so after the loop it is the earliest such time, capped at
            // now.
            if (tmpTimestamp < mStartTime) {
                mStartTime = tmpTimestamp;
            }
        }
        Log.d(TAG, "getDataTimeRange(): mStartTime2 = " + DateUtils.timestamp2datetime(mStartTime) + ", " + mStartTime);
        // When any network device is stored, the range starts at the earliest of the local start
        // found above and every network device start.
        if (!mNetworkDeviceList.isEmpty()) {
            mStartTime = Math.min(mStartTime, mNetworkDeviceList.get(0).getStartTimestamp());
            mNetworkDeviceList.forEach(networkDevice -> {
                Log.d(TAG, "getDataTimeRange: stat:" + networkDevice.getStartTimestamp() +
                        ",end:" + networkDevice.getEndTimestamp() + "temp:" + mStartTime);
                if (networkDevice.getStartTimestamp() < mStartTime) {
                    mStartTime = networkDevice.getStartTimestamp();
                    Log.d(TAG, "getDataTimeRange: mStartTime3" +
                            DateUtils.timestamp2datetime(mStartTime) + ", " + mStartTime);
                }
            });
        }
        // calceXAxisRange reads both ends, so mEndTime is set before it is called.
        mEndTime = now;
        calceXAxisRange();
        Log.d(TAG, "getDataTimeRange(): mAxisMinimum = " + mAxisMinimum + ", mAxisMaximum = " + mAxisMaximum);
    }

    /**
     * 根据时间区间获取有效设备进行显示曲线
     */
    private void getDeviceInfoByRange() {
        // Runs before the early return, so intent phone numbers get curves even when no sensor is
        // displayed.
        initDataSetsOther(mDataSetOtherMobile);
        List<DeviceInfo> displayDevice = mViewModel.getDisplayDevice();
        if (Tools.isNullOrEmpty(displayDevice)) return;
        initDataSets(displayDevice);
    }

    private void getCGMDataAsync() {
        Log.d(TAG, "getCGMDataAsync(): isNetworkDeviceShowing = " + isNetworkDeviceShowing);

        // A sync is requested only for a non-zero window; its results come back through the
        // observer from registerDataCallback.
        if (mStartTime != 0L && mEndTime != 0L) {
            mViewModel.syncCGMData(mStartTime);
        }
        Log.d(TAG, "getCGMDataAsync(): mDataSetOther.size = " + mDataSetOther.size());
        if (isNetworkDeviceShowing) {
            for (NetworkDevice networkDevice : mNetworkDeviceList) {
                final String mobile = networkDevice.getMobile();
                // Looked up by phone number, so a curve made from the intent list is reused; a
                // missing one is created here with default styling and added to the chart.
                LineDataSet lineDataSet = mDataSetOther.get(mobile);
                if (lineDataSet == null) {
                    Log.d(TAG, "requestNetworkDeviceList(): lineDataSet = null");
                    lineDataSet = new LineDataSet(new ArrayList<>(), null);
                    mDataSetOther.put(mobile, lineDataSet);
                    mLineData.addDataSet(lineDataSet);
                } else if (!lineDataSet.getValues().isEmpty()) {
                    continue;
                }
                lineDataSet.setVisible(true);
                lineDataSet.setHighlightEnabled(true);
                lineDataSet.setColor(Color.parseColor(getDifferentColor(networkDevice.getMobile())));
                // Entries are appended straight to the curve's own list.
                final List<Entry> values = lineDataSet.getValues();

                List<NetworkData> list = NetworkDataRepository.getInstance().
                        listRange(networkDevice.getId(), mStartTime, mEndTime);
                list.forEach(item -> {
                    // Integer millisecond-to-minute division before subtracting the offset;
                    // 7,260,000 ms gives 121 minutes.
                    long timeSeries = item.getTimestamp() / 60 / 1000
                            - CGMTimeValueFormatter.getTimeOffset();
                    // Stored values are treated as mmol/L and converted only when mg/dL is shown.
                    float value = Settings.isMmol() ? item.getValue().floatValue() : Tools.mmolToMgdl(item.getValue().floatValue());
                    values.add(new Entry(timeSeries, value, null));
                });
            }
            // The chart is redrawn here only when the sync branch was skipped; otherwise the
            // invalidate in onCGMDataChanged draws these entries.
            if (mStartTime == 0L || mEndTime == 0L) {
                binding.lineChart.invalidate();
            }
        }
    }

    /**
     * Splits start to end into five equal steps and writes start + i·step for i = 1 up to the
     * array length, each rounded through CGMDataProcessorBIOE.df.
     */
    private void generate4InterpolateValue(float start, float end, float[] interpolate) {
        // With start 0, end 10 and four slots, the step is 2 and the slots hold 2, 4, 6, 8 before
        // formatting.
        float dx = (end - start) / 5;
        for (int i = 1; i <= interpolate.length; i++) {
            interpolate[i - 1] = Float.parseFloat(CGMDataProcessorBIOE.df.format(i * dx + start));
        }
    }

    /**
     * 获取XAxis范围
     */
    private void calceXAxisRange() {
        // Converts to whole minutes and subtracts the formatter's offset, giving the same x unit
        // as the entries.
        mAxisMinimum = TimeUnit.MILLISECONDS.toMinutes(mStartTime) - CGMTimeValueFormatter
                .getTimeOffset();
        // Sixty minutes of space follow the current time; an end of 3,600,000 ms gives 60 + 60 =
        // 120 minutes before the offset.
        mAxisMaximum = TimeUnit.MILLISECONDS.toMinutes(mEndTime) - CGMTimeValueFormatter
                .getTimeOffset() + 60L;
    }

    private void registerDataCallback() {
        // Each emission carries the full list, so filtering and fitting are redone on every
        // change.
        mViewModel.getCGMData().observe(this, allData -> {
            Log.d(TAG, "registerDataCallback(): dataList.size = " + allData.size());

            final List<CGMDeviceController> all = CGMDeviceManager.getInstance()
                    .getAllCGMDeviceController();
            // Only readings from a currently connected controller are kept, each within that
            // controller's own window.
            Set<String> deviceCodeSet = new HashSet<>(all.size());
            Map<String, Long> startTimeMap = new HashMap<>(all.size());
            Map<String, Long> endTimeMap = new HashMap<>(all.size());
            all.forEach(controller -> {
                String deviceCode = controller.getDeviceCode();
                deviceCodeSet.add(deviceCode);
                Log.d(TAG, deviceCode);
                DeviceInfo deviceInfo = controller.getDeviceInfo();
                // The window opens one hour after boot, given in seconds: bootAt 1000 s gives
                // 1,000,000 + 3,600,000 = 4,600,000 ms, and it closes at the expiry time in
                // milliseconds.
                long start = deviceInfo.getBootAt() * 1000L/*s->ms*/ + 1_000 * 60 * 60;
                long end = deviceInfo.getExpireAtMs();
                startTimeMap.put(deviceCode, start);
                endTimeMap.put(deviceCode, end);
            });

            List<CGMData> uiData = new ArrayList<>(360);
            for (int i = 0; i < allData.size(); i++) {
                CGMData cgmData = allData.get(i);
                String deviceCode = cgmData.getDeviceCode();
                // Every code in the set was also put into both maps, so the start and end looked
                // up next are never missing when unboxed.
                if (!deviceCodeSet.contains(deviceCode)) continue;
                Long start = startTimeMap.get(deviceCode);
                Long end = endTimeMap.get(deviceCode);
                long timeSeries = cgmData.getTimeSeriesMillis();
                // Both bounds are inclusive.
                if (timeSeries < start || timeSeries > end) continue;
                uiData.add(cgmData);
            }
            // Fitting runs on the filtered list before plotting, so fitted values are what reach
            // the chart.
            calcuFixGlucose(uiData);
            onCGMDataChanged(uiData);
        });
    }

    /**
     * 按设备分组后拟合血糖数据
     */
    private void calcuFixGlucose(List<CGMData> uiData) {
        // Groups readings by device code, keeping each device's original order, since fitting runs
        // per device.
        Map<String, List<CGMData>> map = new HashMap<>();
        for (int i = 0; i < uiData.size(); i++) {
            CGMData cgmData = uiData.get(i);
            List<CGMData> list = map.get(cgmData.getDeviceCode());
            if (list == null) {
                list = new ArrayList<>();
                map.put(cgmData.getDeviceCode(), list);
            }
            list.add(cgmData);
        }
        // The grouped lists hold the same CGMData objects as uiData, so any change process makes
        // to them is seen by onCGMDataChanged; the lists themselves are dropped.
        for (Map.Entry<String, List<CGMData>> entry : map.entrySet()) {
            CGMDataFitting.process(entry.getValue());
        }
    }

    private void onCGMDataChanged(List<CGMData> chartData) {
        // The unit is read once per batch, so all points added in one call use the same unit.
        boolean mmol = Settings.isMmol();
        Log.d(TAG, "onCGMDataChanged");
        for (int i = 0; i < chartData.size(); i++) {
            CGMData data = chartData.get(i);
            // Readings are de-duplicated by device code and minute. A reading that is still
            // initializing is skipped without being recorded, so a later emission can still add it.
            if (mChartData.get(data) != null || data.isDuringInitialize()) continue;
            // Recorded even when the device has no curve, so such a reading is never plotted by a
            // later call either.
            mChartData.put(data, data);

            final String deviceCode = data.getDeviceCode();
            LineDataSet lineDataSet = mDataSets.get(deviceCode);
            if (lineDataSet != null) {
                List<Entry> values = lineDataSet.getValues();
                // timeSeries minus the formatter's offset, the same x unit as calceXAxisRange and
                // the network entries.
                float x = (data.getTimeSeries() - CGMTimeValueFormatter.getTimeOffset());
                float y = mmol ? data.getMmolNFormat() : data.getMgdlFormat();
                values.add(new Entry(x, y, null));
            }
        }
        // Redraws once after the whole batch rather than for each point.
        binding.lineChart.invalidate();
    }

    @Override
    protected void setListener() {
        binding.back.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_full_screen;
    }

    @Override
    public void onClick(View v) {
        // The back view finishes the activity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)//在UI线程执行
    public void onEventMain(EventBusBean event) {
        super.onEventMain(event);
        // Both current and history glucose events reload; the sync repeats, but network curves
        // that already hold points are skipped.
        switch (event.getType()) {
            case EventBusBean.EVENT_TYPE_CGM_CURRENT_GLUCOSE:
            case EventBusBean.EVENT_TYPE_CGM_HISTORTY_GLUCOSE:
                getCGMDataAsync();
                break;
        }
    }

    /**
     * Five colours assigned in turn to new keys.
     */
    private static final String[] usableColors = new String[]{
            "#14D2B8", "#1799DC", "#9437FF", "#941100", "#AA7941"
    };

    /**
     * Static, so numbering continues across activity instances.
     */
    private static int colorIndex = 0;

    /**
     * Static key-to-colour map: a key keeps its colour for as long as the class stays loaded, on
     * every screen that calls this.
     */
    private static final Map<String, String> mColorMap = new HashMap<>();

    public static String getDifferentColor(String key) {
        String result = mColorMap.get(key);
        if (StringUtils.isEmpty(result)) {
            // Round-robin choice: the sixth new key gets index 5 % 5 = 0 and shares the first
            // colour.
            int index = colorIndex++ % usableColors.length;
            result = usableColors[index];
            mColorMap.put(key, result);
        }
        Log.d(TAG, "getDifferentColor(): key = " + key + ", result = " + result);
        return result;
    }
}
