/*
 * Builds the home screen's glucose view: cards for each bound CGM device, a chart with one line
 * per device plus finger-blood dots and event marks, a device selector, and optional lines for
 * network devices. Each start of the fragment rebuilds devices and events and starts a one-minute
 * calibration sync; syncs go through the shared CGMDataSyncViewModel, whose LiveData observer
 * filters, fits, measures, updates cards and re-plots, always in that order. Maps keyed by device
 * code (mDataSets, mCarouselMap) and by mobile number (mDataSetOther) link cards, selector and
 * lines, and all of them share the single mLineData attached to the chart. Network readings are
 * fetched with OkHttp on worker threads, stored through repositories and handed to the chart by
 * posts to the chart view, with a Timer polling every five minutes. EventBus events for
 * connection, device state, binding and history each update cards or trigger a new sync.
 */
package com.renlera.cgm.module.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.renlera.cgm.R;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.BaseResponBean;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.device.NetworkData;
import com.renlera.cgm.base.bean.device.NetworkDevice;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.base.container.BaseFragment;
import com.renlera.cgm.databinding.FragHomeV3Binding;
import com.renlera.cgm.module.algorithm.DataPostProcessor;
import com.renlera.cgm.module.algorithm.LinearRegression;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.bioe.CGMDataProcessorBIOE;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothState;
import com.renlera.cgm.module.bluetooth.cgm.CGMDataFitting;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;
import com.renlera.cgm.module.connect.ConnectByQRCodeAct;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.module.datasync.CGMDataSyncViewModel;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.db.NetworkDataRepository;
import com.renlera.cgm.module.db.NetworkDeviceRepository;
import com.renlera.cgm.module.event.EventAct;
import com.renlera.cgm.module.event.EventListAct;
import com.renlera.cgm.module.home.adapter.CarouselAdapter;
import com.renlera.cgm.module.home.adapter.DeviceSelectAdapter;
import com.renlera.cgm.module.home.adapter.HomeEventAdapter;
import com.renlera.cgm.module.user.devicemanager.DeviceManagerAct;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.HomeCardView;
import com.renlera.cgm.widget.dialog.AddNetworkDeviceDialog;
import com.renlera.cgm.widget.dialog.ListNetworkDeviceDialog;
import com.evvodor.cgmchart.formatter.CGMTimeValueFormatter;
import com.evvodor.cgmchart.widget.CGMMarkerView;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * setListener registers this fragment as the click listener of every control, and onClick
 * dispatches on the view id; the card view, event rows and app bar report through the three
 * interfaces listed here.
 */
public class HomeFragmentV3 extends BaseFragment<HomeViewModel, FragHomeV3Binding> implements HomeCardView.OnCardViewClickListener
        , HomeEventAdapter.OnEventClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * 时间选项
     */
    private enum TIME_TAB {
        /**
         * The four hour tabs map to 3, 6, 12 and 24 hours in updateTimeRange; TAB_FULL_SCREEN has
         * no case there or in calcuTimeTabIndicatorDest, so it would get a 3-hour range and an
         * indicator X of 0.
         */
        TAB_THREE_HOUR,
        TAB_SIX_HOUR,

        TAB_TWELVE_HOUR,
        TAB_TWENTY_FOUR_HOUR,

        TAB_FULL_SCREEN
    }

    /**
     * 数据类型
     */
    private enum DATA_TYPE {
        /**
         * Chooses what the y values mean: glucose in the unit chosen in Settings, or the sensor
         * current scaled by LinearRegression.getElectricityInChart; switchDataType flips between
         * the two.
         */
        DATA_TYPE_GLUCOSE, //血糖
        DATA_TYPE_SENSOR //传感数据
    }

    private static final String TAG = "HomeFragmentV3";

    /**
     * Read by updateTimeRange to compute mStartTime and mEndTime; changed by onTimeTabClicked and
     * again by startIndicatorAnim.
     */
    private TIME_TAB mSelectTimeTab = TIME_TAB.TAB_THREE_HOUR; //3-6-12-24 四个选择按钮选择哪个

    private DATA_TYPE mSelectDataType = DATA_TYPE.DATA_TYPE_GLUCOSE; //血糖或电流数据类型

    private CarouselAdapter mCarouselAdapter; //设备卡片列表
    private DeviceSelectAdapter mDeviceSelectAdapter; //设备选择列表

    private DataPostProcessor postProcessor = DataPostProcessor.getInstance();

    /**
     * 数据点数据
     */
    private Map<Integer, CGMData> mChartData = new HashMap<>(7); //图表数据

    /**
     * 数据集数据
     */
    private Map<String, LineDataSet> mDataSets = new HashMap<>(7); //数据集列表
    /**
     * Holds one CarouselItem per device code so that updateDisplayDevice and updateAdapterList
     * reuse the same item when a device comes back; the unbind event removes the entry.
     */
    private Map<String, CarouselItem> mCarouselMap = new HashMap<>(7);

    /**
     * Both bounds are epoch milliseconds from updateTimeRange; updateXAxis turns them into minutes
     * less the formatter offset, and refreshData asks for data from three hours before mStartTime.
     */
    private long mStartTime; //时间：最左侧的时间戳，表征当前时间范围的起始时间
    private long mEndTime; //时间：最右侧的时间戳，表征当前时间范围的结束时间

    /**
     * 电流、血糖 电流Y轴最大值、序列
     */
    private float mMaxSensor; //最大电流值
    /**
     * Reset to 0 at the start of calcuGlucoseAndRange, where 0 also means no value yet;
     * updateLimitAndRange shows a dash placeholder while a value is still 0.
     */
    private float mMinGlucose; //最小血糖值
    private float mMaxGlucose; //最大血糖值

    /**
     * Taken from the activity scope in initCGMViewModel, so any fragment of the same activity that
     * requests CGMDataSyncViewModel gets this instance; its getCGMData LiveData feeds
     * registerGlucoseCallback.
     */
    private CGMDataSyncViewModel mCGMViewModel; //CGM数据同步ViewModel
    private HomeEventAdapter mEventAdapter; //最下方的有关事件列表

    /**
     * 指尖血标记数据
     */
    private LineDataSet mMarkerDataSet; //指尖血标记数据集

    /**
     * 网络设备数据集
     */
    // 网络设备数据集 Key是 NetworkDevice.getMobile()，value是设备标报告点数据
    private Map<String, LineDataSet> mDataSetOther = new HashMap<>(7);

    /**
     * 网络设备刷新定时器
     */
    private Timer networkDeviceTimer = null;

    /**
     * 标志网络设备是否可以显示
     */
    private boolean isNetworkDeviceShowing = false;

    /**
     * 校准参数自动同步定时器
     */
    private Timer calibrationSyncTimer = null;

    /**
     * 图线
     */
    private LineData mLineData = new LineData(); //滚动血糖图线，后续填入数据

    /**
     * updateFingerBloodMarkers clears and refills this list on each event response and hands it to
     * mMarkerDataSet again through setValues; initFinderMark builds the marker set on it.
     */
    private List<Entry> mMarkerEntries = new ArrayList<>(); //指尖血标点数据

    private NetworkDeviceRepository networkDeviceRepository = NetworkDeviceRepository.getInstance();
    private NetworkDataRepository networkDataRepository = NetworkDataRepository.getInstance();
    /**
     * Holds the controllers of the bound CGM devices; most methods here re-read
     * getAllCGMDeviceController() on each call instead of keeping a copy.
     */
    private CGMDeviceManager deviceManager = CGMDeviceManager.getInstance();

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The view model must exist before the observer is registered, because
        // registerGlucoseCallback dereferences mCGMViewModel at once.
        initCGMViewModel(); //初始化CGM ViewModel
        registerGlucoseCallback(); //注册血糖回调监听
    }

    @Override
    protected void initView() {
        super.initView();

        // The API host is written on screen only when it contains "test"; for any other host
        // appApiTx is left as the layout defines it.
        if (Constants.API_HOST.contains("test")) {
            binding.appApiTx.setText(Constants.API_HOST);
        }

        // initChart attaches mLineData and the marker data set to the chart, so it has to run
        // before any data or event response arrives.
        initChart(); //初始化图线
        initEventAdapter(); //初始化事件行
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_home_v3;
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "onStart(): ");
        // Each time the fragment becomes visible, events, device cards, data sets and limit lines
        // are rebuilt from the device manager.
        refreshDeviceAndData(); //刷新设备和数据

        // Paired with stopCalibrationSyncTimer in onStop, so the sync only runs while the fragment
        // is started.
        startCalibrationSyncTimer(); //启动校准参数同步定时器
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d(TAG, "onStop(): ");

        //停止校准参数同步定时器
        stopCalibrationSyncTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The network-device poll would otherwise outlive the fragment and keep storing readings.
        if (networkDeviceTimer != null) networkDeviceTimer.cancel();
    }

    /**
     * 启动校准参数同步定时器
     * 每分钟同步一次校准数据
     */
    private void startCalibrationSyncTimer() {
        // Cancelling first keeps at most one sync timer alive if onStart runs twice without onStop
        // between.
        stopCalibrationSyncTimer(); //先停止已存在的定时器

        calibrationSyncTimer = new Timer();
        // Delay 0 and period 60000 ms: the first sync runs at once, then every minute. TimerTask
        // runs on the Timer's own thread, so the work is posted to the UI thread, where LiveData
        // may be observed and the chart changed.
        calibrationSyncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        syncDeviceCalibrationData();
                    }
                });
            }
        }, 0, 60000); //每60秒执行一次

        Log.d(TAG, "校准参数同步定时器已启动，每分钟执行一次");
    }

    /**
     * 停止校准参数同步定时器
     */
    private void stopCalibrationSyncTimer() {
        // Setting the field to null lets a later start or stop call see that no timer is running.
        if (calibrationSyncTimer != null) {
            calibrationSyncTimer.cancel();
            calibrationSyncTimer = null;
            Log.d(TAG, "校准参数同步定时器已停止");
        }
    }

    /**
     * 同步设备校准数据
     * 调用后台接口获取设备列表，如果校准数据有变化则更新
     * 同步结束后刷新图表
     */
    private void syncDeviceCalibrationData() {
        Log.d(TAG, "开始同步设备校准数据");

        // Each call registers a new observer, tied to this fragment's lifecycle, on the LiveData
        // returned by currentBindCGMDevice(); the callback compares every server device that has a
        // local controller with that controller's DeviceInfo.
        mViewModel.currentBindCGMDevice().observe(this, resource -> {
            resource.handler(new OnCallback<DeviceListResponBean>() {
                @Override
                public void onSuccess(DeviceListResponBean respon) {
                    // A null response or a missing device list ends the sync without refreshing
                    // the chart.
                    if (respon == null || respon.getBindDevices() == null) {
                        Log.d(TAG, "同步设备校准数据：设备列表为空");
                        return;
                    }

                    List<DeviceInfo> serverDevices = respon.getBindDevices();
                    Log.d(TAG, "同步设备校准数据：获取到" + serverDevices.size() + "个设备");

                    // 遍历服务器返回的设备，与本地数据库对比
                    for (DeviceInfo serverDevice : serverDevices) {
                        // Server devices with no controller on this phone are skipped, so only
                        // devices bound here can have their parameters updated.
                        CGMDeviceController deviceController = deviceManager.getCGMDeviceController(serverDevice.getDeviceCode());
                        if (deviceController == null) {
                            continue;
                        }

                        DeviceInfo localDevice = deviceController.getDeviceInfo();
                        if (checkAndUpdateCalibrationParams(localDevice, serverDevice)) {
                            Log.d(TAG, "设备" + serverDevice.getDeviceCode() + "的校准参数已更新");
                        }
                    }

                    // The chart is rebuilt and a new data sync requested after the loop whether or
                    // not any parameter changed.
                    refreshChart(); //更新完校准数据后刷新图表
                    Log.d(TAG, "设备校准数据同步完成");
                }
            });
        });
    }

    /**
     * 检查并更新校准 参数到数据库
     */
    private boolean checkAndUpdateCalibrationParams(DeviceInfo local, DeviceInfo server) {
        // These copies only feed the log lines; all changes are made on the local argument and
        // then written to the repository.
        DeviceInfo tmpLocal = local;
        DeviceInfo tmpDevice = server;
        Log.d(TAG, "checkAndUpdateCalibrationParams: " + tmpLocal);
        Log.d(TAG, "checkAndUpdateCalibrationParams: " + tmpDevice);
        Log.d(TAG, "checkAndUpdateCalibrationParams: =========");

        boolean isUpdated = false;

        // 检查 convNum（转换系数）- 浮点数用容差比较
        if (Math.abs(local.getConvNum() - server.getConvNum()) > 0.001) {
            // With the 0.001 tolerance, 1.2000 against 1.2005 counts as equal and is left alone,
            // while 1.200 against 1.202 copies the server value; verifyVal below is checked the
            // same way.
            local.setConvNum(server.getConvNum());
            isUpdated = true;
        }

        // 检查 verifyVal（校验值）- 浮点数用容差比较
        if (Math.abs(local.getVerifyVal() - server.getVerifyVal()) > 0.001) {
            local.setVerifyVal(server.getVerifyVal());
            isUpdated = true;
        }

        // 如果有更新，保存到数据库
        if (isUpdated) {
            // The server's parameter set time is copied only when at least one value changed, and
            // the record is written back in one update.
            local.setParamSetTime(server.getParamSetTime());
            DeviceInfoRepository.getInstance().updateDeviceInfo(local);
            Log.d(TAG, "设备" + local.getDeviceCode() + "的校准参数已更新到数据库");
        }

        // True when convNum, verifyVal or both were replaced; the caller only logs it.
        return isUpdated;
    }

    /**
     * 刷新设备和数据
     */
    private void refreshDeviceAndData() {
        // Events are requested first; their callback fills the event rows, event marks and
        // finger-blood dots when the response arrives.
        getEventData(); //获取事件数据

        List<CGMDeviceController> deviceControllers = deviceManager.getAllCGMDeviceController();
        List<DeviceInfo> deviceInfoList = new ArrayList<>(deviceControllers.size());
        List<CGMDeviceController> needUnbindDevices = new ArrayList<>();

        // Expired controllers are set aside and left out of deviceInfoList, so they get no card in
        // this pass.
        for (CGMDeviceController deviceController : deviceControllers) {
            DeviceInfo deviceInfo = deviceController.getDeviceInfo();
            if (deviceController.isExpire()) {
                Log.d(TAG, "设备已过期，标记为需要解绑: " + deviceInfo.getDeviceCode());
                needUnbindDevices.add(deviceController);
            } else {
                deviceInfoList.add(deviceInfo);
            }
        }

        // 执行需要解绑的设备
        for (CGMDeviceController controller : needUnbindDevices) {
            Log.d(TAG, "执行设备解绑: " + controller.getDeviceInfo().getDeviceCode());
            // The device is disconnected before the server replies; the unbind event is posted for
            // any reply code, while the local record is marked unbound and the device's data
            // disabled only on code 0.
            deviceManager.disconnect(controller);
            // 解除绑定
            mViewModel.unbindDevice(controller).observe(this, respon -> {
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_DEVICE_UNBIND, controller.getDevice())); //213：设备解绑
                if (respon.code != 0) {
                    ToastUtils.showToast(getString(R.string.device_detach_failure));
                } else {
                    mViewModel.setDeviceInfoUnbind(controller);
                    CGMDataRepository.getInstance().disableDeviceData(controller.getDeviceCode());
                    Log.d(TAG, "refreshDeviceAndData: 解绑成功");
                }
            });
        }

        Log.d(TAG, "refreshDeviceAndData(): infoList.size = " + deviceInfoList.size());
        // Only devices that are not expired reach updateDisplayDevice.
        updateDisplayDevice(deviceInfoList); //更新展示的设备
        // Limit lines are rebuilt here so that a changed unit or limit in Settings appears on
        // return to the screen.
        initLimit(); //初始化视觉限制
    }

    //刷新图表
    private void refreshChart() {
        // initChart reapplies units, axes, limit lines, marker and the finger-blood set;
        // refreshData then asks the CGM view model for data, whose emission reaches the observer
        // in registerGlucoseCallback.
        initChart();
        refreshData();
    }

    /**
     * 注册血糖回调
     */
    public void registerGlucoseCallback() {
        // Tied to the view lifecycle, so the observer is removed with the view. Each emission is
        // the full list from the view model and is handled in a fixed order: filter per device,
        // fit, compute range and axes, update cards, then plot.
        mCGMViewModel.getCGMData().observe(getViewLifecycleOwner(), dataList -> {
            Log.d(TAG, "registerGlucoseCallback(): dataList.size = " + dataList.size());

            // For an empty list the device lines are emptied here; the later steps still run, so
            // calcuGlucoseAndRange resets the max, min and in-range labels and the rest return
            // early.
            if (Tools.isNullOrEmpty(dataList)) {
                clearData(); //清理数据
            }

            //缓存设备编号、最大非校准时间、最大使用时间
            List<CGMDeviceController> controllers = deviceManager.getAllCGMDeviceController();
            Set<String> deviceCodes = new HashSet<>(controllers.size());
            Map<String, Long> startTimeMap = new HashMap<>(controllers.size());
            Map<String, Long> endTimeMap = new HashMap<>(controllers.size());
            Map<String, Long> tmpEndMap = new HashMap<>(controllers.size());

            //获取各个序列号以及tag、start、end 相关的内容
            controllers.forEach(controller -> {
                DeviceInfo deviceInfo = controller.getDeviceInfo();
                String deviceCode = controller.getDeviceCode();
                deviceCodes.add(deviceCode);
                long bootAtMs = deviceInfo.getBootAt() * 1000L; //设备启动时间
                long expireAtMs = deviceInfo.getExpireAtMs(); //使用过期时间
                // Per device, accepted readings lie in [max(boot + 1 h, mStartTime - 3 h),
                // expireAt]. Example: booted 08:00 with mStartTime 12:00 gives max(09:00, 09:00) =
                // 09:00; booted 10:30 gives 11:30, which drops the first hour after boot.
                Long startTime = Math.max(bootAtMs + 1 * 3600 * 1000L, mStartTime - 3 * 3600 * 1000L);
                //开始时间不小于3小时前，且超过启动时间1小时
                Long tmpEndTime = bootAtMs + (1 * 3600 * 1000L) + (300 * 1000L);
                Long endTime = expireAtMs;

                startTimeMap.put(deviceCode, startTime);
                tmpEndMap.put(deviceCode, tmpEndTime);
                endTimeMap.put(deviceCode, endTime);
            });

            List<CGMData> dataListTmp = new ArrayList<>(5 * 12 * 6);
            for (int i = 0; i < dataList.size(); ++i) {
                CGMData data = dataList.get(i);
                String deviceCode = data.getDeviceCode();
                // Readings whose code has no controller are dropped, so data of devices that are
                // no longer bound never reaches the chart.
                if (deviceCodes.contains(deviceCode)) {
                    Long startTime = startTimeMap.get(deviceCode);
                    Long tmpEndTime = tmpEndMap.get(deviceCode);
                    Long endTime = endTimeMap.get(deviceCode);
                    // Both bounds are inclusive, and a reading must also have getElectricityNa()
                    // above 50 to be kept.
                    long timeSeriesMillis = data.getTimeSeriesMillis();

                    //最后的条件：电流大于50
                    if (timeSeriesMillis >= startTime && timeSeriesMillis <= endTime && data.getElectricityNa() > 50) {
                        dataListTmp.add(data);
                    }
                }
            }

            //按设备分组后拟合当前列表中的数据
            calcuFixGlucose(dataListTmp);

            //计算血糖值和最大最小范围内的数值等
            calcuGlucoseAndRange(dataListTmp);

            //更新数据、刷新UI
            updateLatestData(dataListTmp); //更新最新数据
            // Fitting ran on per-device lists that hold these same CGMData objects and its return
            // value is not used, so the statistics, cards and plot see only what it changed on
            // those objects; cards are updated before the lines are rebuilt.
            onCGMDataChanged(dataListTmp); //数据改变通知
        });
    }

    /**
     * 更新展示的设备：新增的设备也要存到相应管理里
     * 同样标号的设备用同样的数据集
     */
    public void updateDisplayDevice(List<DeviceInfo> deviceInfoList) {
        // A device already in mCarouselMap reuses its item, which is passed to
        // mCarouselAdapter.add again on every call.
        DeviceInfo deviceInfo;
        for (int i = 0; i < deviceInfoList.size(); ++i) {
            deviceInfo = deviceInfoList.get(i);
            String deviceCode = deviceInfo.getDeviceCode();
            CarouselItem item = mCarouselMap.get(deviceCode);
            if (item == null) {
                // Items created on this path carry no controller (null), unlike items made in
                // updateAdapterList.
                item = new CarouselItem(deviceInfo, null); //未找到则创建一个新设备
                mCarouselMap.put(deviceCode, item);
            }
            mCarouselAdapter.add(item);
        }

        // Runs after the adds so the adapter's list size already counts the new devices.
        setShowMultiDeviceView(); //设置可以查看多个序列号设备
        // initDataSets reads the device manager's controllers, not deviceInfoList, so even an
        // empty list still ensures a line exists for every controller.
        initDataSets(); //初始化数据集
    }

    /**
     * 更新可查看时间范围：以3-6-12-24小时分别为起始时间点
     */
    private void updateTimeRange() {
        Log.d(TAG, "updateTimeRange(): mSelectTimeTab = " + mSelectTimeTab);

        int hour;
        // TAB_FULL_SCREEN and any other value fall back to 3 hours.
        switch (mSelectTimeTab) {
            case TAB_THREE_HOUR:
                hour = 3;
                break;
            case TAB_SIX_HOUR:
                hour = 6;
                break;
            case TAB_TWELVE_HOUR:
                hour = 12;
                break;
            case TAB_TWENTY_FOUR_HOUR:
                hour = 24;
                break;
            default:
                hour = 3;
                break;
        }

        // If Tools.getTimeRange returns null or fewer than two values, the previous mStartTime and
        // mEndTime stay, which are 0 until a range has been set once.
        long[] timeRange = Tools.getTimeRange(hour); //读取数值范围
        if (timeRange != null && timeRange.length >= 2) {
            mStartTime = timeRange[0]; //设置起始时间
            mEndTime = timeRange[1]; //设置结束时间
        }
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        // Units and axes come first, then limit lines and markers; initFinderMark removes and
        // re-adds the marker set, and initLineChart attaches mLineData so the chart draws whatever
        // sets it holds.
        initUnit(); //设置单位
        initXAxis(); //初始化X轴
        initYAxis(); //初始化Y轴
        initLimit(); //初始化界限
        initMarker(); //初始化图线上的图标
        initFinderMark(); //初始化指尖血事件点
        initLineChart(); //初始化血糖曲线，暂时没数据
        setChartListener();
    }

    /**
     * 初始化X轴，默认起始点为当前时间
     */
    private void initXAxis() {
        XAxis xAxis = binding.viewContent.line.getXAxis();

        xAxis.setTextSize(13f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#9B9A9B"));
        // The font is loaded from assets on every call; initChart runs at view setup and again on
        // every refreshChart.
        xAxis.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));

        int mDecimals = xAxis.mDecimals;
        CGMTimeValueFormatter timeValueFormatter = new CGMTimeValueFormatter(mDecimals);

        timeValueFormatter.setTimeMode(CGMTimeValueFormatter.TIME_MODE.MODE_HHMM); //只包含小时数与分钟数
        xAxis.setValueFormatter(timeValueFormatter);

        xAxis.enableAxisLineDashedLine(10f, 10f, 0);

        // signal is what Tools.getCeilMinute returns for the current time and 30; the first axis
        // ends there and starts 180 minutes earlier, until updateXAxis sets the selected window.
        long signal = Tools.getCeilMinute(NetWorkUtils.currentTimeMillis(), 30);

        // Every x value in this class is minutes since the epoch less
        // CGMTimeValueFormatter.getTimeOffset(); any new source of entries must subtract the same
        // offset or its points fall outside the axis.
        xAxis.setAxisMinimum(TimeUnit.MILLISECONDS.toMinutes(signal) - 3 * 60 - CGMTimeValueFormatter.getTimeOffset());
        xAxis.setAxisMaximum(TimeUnit.MILLISECONDS.toMinutes(signal) - CGMTimeValueFormatter.getTimeOffset());

        xAxis.setDrawLabels(true);
        // Seven forced labels over the initial 180 minutes fall 30 minutes apart.
        xAxis.setLabelCount(7, true);
    }

    //设置Y轴的位置-最左边的Y轴
    private void initYAxis() {
        binding.viewContent.line.getAxisRight().setEnabled(false);

        YAxis axisLeft = binding.viewContent.line.getAxisLeft();
        axisLeft.setTextSize(13f);
        axisLeft.setTextColor(Color.parseColor("#9B9A9B"));
        axisLeft.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));
        axisLeft.enableGridDashedLine(10f, 10f, 0f);

        axisLeft.setAxisMinimum(0f);
        // The starting upper bound is 25 mmol/L, converted when mg/dL is chosen; updateYAxis
        // replaces it once data arrives.
        axisLeft.setAxisMaximum(Settings.isMmol() ? 25f : Tools.mmolToMgdl(25f));
        axisLeft.setDrawLabels(true);
        // Six forced labels from 0 to 25 give steps of 5: 0, 5, 10, 15, 20, 25.
        axisLeft.setLabelCount(6, true);

        axisLeft.setDrawLimitRangeBackground(true);
        axisLeft.setLimitRangeBackgroundColor(Color.parseColor("#F5FDFC"));
    }

    //初始化标志：超过多少，或者低于多少，会有标记颜色
    private void initLimit() {
        // Clearing first means repeated calls never stack limit lines; in sensor mode the method
        // stops right after clearing, so current values are shown without glucose limits.
        removeLimit(); //首先去除视觉限制

        if (mSelectDataType == DATA_TYPE.DATA_TYPE_SENSOR) {
            return;
        }

        float limitTop;
        if (Settings.isMmol()) {
            // The limits are kept in mmol/L and converted for mg/dL display, the same rule
            // calcuGlucoseAndRange uses when counting readings in range.
            limitTop = Settings.getGlucoseSuperiorLimit();
        } else {
            limitTop = Tools.mmolToMgdl(Settings.getGlucoseSuperiorLimit());
        }

        // The label is the plain float text, such as 10.0 for a limit of 10, and the line color
        // has zero alpha, so only the label is seen.
        LimitLine llTop = new LimitLine(limitTop, String.valueOf(limitTop));
        llTop.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        llTop.setLineColor(Color.parseColor("#00000000"));
        llTop.setTextColor(Color.parseColor("#D97B24"));
        llTop.setTextSize(13f);

        float limitDown;
        if (Settings.isMmol()) {
            limitDown = Settings.getGlucoseLowerLimit();
        } else {
            limitDown = Tools.mmolToMgdl(Settings.getGlucoseLowerLimit());
        }

        LimitLine lineDown = new LimitLine(limitDown, String.valueOf(limitDown));
        lineDown.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lineDown.setLineColor(Color.parseColor("#00000000"));
        lineDown.setTextColor(Color.parseColor("#D73949"));
        lineDown.setTextSize(13f);

        YAxis yAxis = binding.viewContent.line.getAxisLeft();
        // Drawing limit lines in front of the data keeps their labels readable over the curves.
        yAxis.setDrawLimitLinesBehindData(false);
        yAxis.addLimitLine(llTop);
        yAxis.addLimitLine(lineDown);

        Log.d(TAG, "initLimit(): limitTop = " + limitTop + ", limitDown = " + limitDown);
    }

    private void removeLimit() {
        binding.viewContent.line.getAxisLeft().removeAllLimitLines();
    }

    //图线上的图标
    private void initMarker() {
        // A new marker view replaces the previous one each time initChart runs.
        CGMMarkerView mv = new CGMMarkerView(getContext());
        mv.setChartView(binding.viewContent.line); // For bounds control
        binding.viewContent.line.setMarker(mv); // Set the marker to the chart
    }

    /**
     * 初始化血糖曲线图形：
     * 设定图线是否做移动、缩放、以及背景、位置，初始没有数据
     */
    private void initLineChart() {
        // Horizontal zoom runs from 1 to 10 times, so on the 3-hour tab the narrowest visible span
        // is 18 minutes.
        binding.viewContent.line.getViewPortHandler().setMinMaxScaleX(1, 10);
        binding.viewContent.line.getDescription().setEnabled(false); // 描述信息不显示
        binding.viewContent.line.getLegend().setEnabled(false); // 图例不显示
        binding.viewContent.line.setBackgroundColor(Color.parseColor("#00000000"));
        binding.viewContent.line.setDragDecelerationEnabled(true); //设置滑动是否有减速长度的效果
        binding.viewContent.line.setDragEnabled(true); //设置拖拽（移动）是否开启
        binding.viewContent.line.setScaleXEnabled(true); //设置X轴缩放是否开启
        binding.viewContent.line.setScaleYEnabled(false); // 设置Y轴缩放是否开启
        binding.viewContent.line.setDrawGridBackground(false); //是否绘制网格背景
        binding.viewContent.line.setHighlightPerDragEnabled(true); //拖拽是否突显（highlighted）
        // This later call overrides setDragDecelerationEnabled(true) above, so a drag stops
        // without momentum.
        binding.viewContent.line.setDragDecelerationEnabled(false); //拖拽是否启用减速
        binding.viewContent.line.setExtraBottomOffset(5f); //补充最底下的距离，以防坐标点为负值被遮挡
        binding.viewContent.line.setExtraRightOffset(20f); //补充最右边的距离，以防最后的坐标点被遮挡
        binding.viewContent.line.zoom(1f, 1f, 0, 0); //缩放原点
        binding.viewContent.line.setNoDataText("暂无数据"); //无数据时的提示
        // The same mLineData stays attached for the fragment's life; data sets are added to and
        // removed from it rather than the chart data being replaced.
        binding.viewContent.line.setData(mLineData); //添加一条空的折线
    }

    //初始化指尖血事件点，里面暂时加入了空的数据链
    private void initFinderMark() {
        // Without this removal each initChart call would leave an older marker set in mLineData
        // and draw the finger-blood dots twice.
        if (mMarkerDataSet != null) mLineData.removeDataSet(mMarkerDataSet); //替换旧的标记数据集
        // Built on mMarkerEntries, so dots loaded before this call are kept.
        mMarkerDataSet = new LineDataSet(mMarkerEntries, ""); //创建标记数据集
        // A transparent line with drawn circles shows each finger-blood reading as a separate dot;
        // each entry also carries the finger icon.
        mMarkerDataSet.setColor(Color.TRANSPARENT); //设置数据集颜色为透明
        mMarkerDataSet.setCircleColor(Color.parseColor("#FF8C00")); // #FF8C00
        mMarkerDataSet.setDrawCircles(true); //开启数据点圆的绘制
        mMarkerDataSet.setDrawCircleHole(true);
        mMarkerDataSet.setHighlightEnabled(true); //开启高亮显示
        mMarkerDataSet.setDrawValues(false); //不显示数值文字
        mLineData.addDataSet(mMarkerDataSet); //添加到图表数据中
    }

    /**
     * 创建设备集合：key是设备ID
     */
    private LineDataSet createDataSets(String key) {
        // Each call adds a new set to mLineData; callers keep the returned set in mDataSets or
        // mDataSetOther under the same key.
        LineDataSet set1 = new LineDataSet(new ArrayList<Entry>(), null);
        set1.setDrawIcons(true);

        // The color comes from FullScreenAct.getDifferentColor(key), the same call used for the
        // selector items, so a line and its selector entry share a color.
        set1.setColor(Color.parseColor(FullScreenAct.getDifferentColor(key))); //设置折线颜色
        set1.setCircleColor(Color.BLACK); //设置圆点颜色
        set1.setLineWidth(2f); //设置折线宽度
        set1.setCircleRadius(3f); //设置圆点半径
        set1.setDrawCircleHole(false); //圆点镂空：不要镂空
        set1.setFormLineWidth(1f); //设置参考代码
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f)); //设置参考代码风格
        set1.setFormSize(15.f); //设置参考代码大小
        set1.setValueTextSize(9f); //设置圆点文字大小
        set1.setDrawValues(false); //不显示文字

        // With circles and values off a CGM line draws as a plain line; the circle color and
        // radius set above matter only if circles are turned on.
        set1.setDrawCircles(false); //画圆点：暂时不需要圆点
        set1.enableDashedHighlightLine(10f, 5f, 0f); //线的效果，点头宽度和间头宽度
        set1.setDrawFilled(false);

        mLineData.addDataSet(set1); //设置血糖值曲线（或者称之为数据集）
        return set1;
    }

    /**
     * 初始化数据集合：包括显示、隐藏
     * 加入连线
     */
    private void initDataSets() {
        // Covers every controller, so each bound device has a line even before its first reading;
        // existing sets are reused and only recolored.
        List<CGMDeviceController> controllers = deviceManager.getAllCGMDeviceController();
        Log.d(TAG, "initDataSets(): controllers.size = " + controllers.size());
        controllers.forEach(item -> {
            Log.d(TAG, "initDataSets(): item = " + item.getDeviceCode());
        });

        for (int i = 0; i < controllers.size(); i++) {
            CGMDeviceController controller = controllers.get(i);
            String deviceCode = controller.getDeviceCode();
            LineDataSet dataSet = mDataSets.get(deviceCode);
            if (dataSet == null) {
                dataSet = createDataSets(deviceCode);
                mDataSets.put(deviceCode, dataSet);
            }

            //复用已有的数据集，重新设定颜色
            String color = FullScreenAct.getDifferentColor(deviceCode);
            dataSet.setColor(Color.parseColor(color));
        }
    }

    /**
     * notifyDataSetChanged after both axes lets the chart recompute its scales for the new bounds.
     */
    private void updateXYAxis() {
        updateXAxis();
        updateYAxis();

        binding.viewContent.line.notifyDataSetChanged();
    }

    private void updateXAxis() {
        XAxis xAxis = binding.viewContent.line.getXAxis();
        // Example: mStartTime 09:00 and mEndTime 12:00 give bounds 180 minutes apart, each less
        // the formatter offset.
        xAxis.setAxisMinimum(TimeUnit.MILLISECONDS.toMinutes(mStartTime) - CGMTimeValueFormatter.getTimeOffset());
        xAxis.setAxisMaximum(TimeUnit.MILLISECONDS.toMinutes(mEndTime) - CGMTimeValueFormatter.getTimeOffset());
    }

    private void updateYAxis() {
        boolean isMmol = Settings.isMmol();
        Log.d(TAG, "updateYAxis(): isMmol = " + isMmol + ", mSelectDataType = " + mSelectDataType);

        float max;
        switch (mSelectDataType) {
            case DATA_TYPE_SENSOR:
                // Sensor axis tops at the larger of mMaxSensor and 10, plus a tenth of mMaxSensor:
                // a maximum of 30 gives 33, a maximum of 4 gives 10.4.
                max = (mMaxSensor > 10f ? mMaxSensor : 10f) + mMaxSensor / 10f;
                break;
            case DATA_TYPE_GLUCOSE:
                // Glucose axis steps in mmol/L: a maximum below 14 gives 15, below 19 gives 20,
                // and anything else 25 (in mg/dL the maximum is compared with the same steps converted).
                max = 25;
                // Example in mmol/L: a maximum of 16.2 is not below 14 but is below 19, so the
                // axis tops at 20; a maximum of 21 keeps 25.
                if (isMmol) {
                    if (mMaxGlucose < 19f) {
                        if (mMaxGlucose < 14f) {
                            max = 15;
                        } else {
                            max = 20;
                        }
                    }
                } else {
                    if (mMaxGlucose < Tools.mmolToMgdl(19f)) {
                        if (mMaxGlucose < Tools.mmolToMgdl(14f)) {
                            max = 15;
                        } else {
                            max = 20;
                        }
                    }
                }
                break;
            default:
                max = 25;
                break;
        }

        YAxis axisLeft = binding.viewContent.line.getAxisLeft();
        // In mg/dL mode the lower bound is 0 passed through Tools.mmolToMgdl.
        axisLeft.setAxisMinimum(Settings.isMmol() ? 0f : Tools.mmolToMgdl(0f));
        // A glucose max is chosen in mmol/L and converted here when mg/dL is selected; a sensor max is in nA.
        axisLeft.setAxisMaximum(Settings.isMmol() || mSelectDataType == DATA_TYPE.DATA_TYPE_SENSOR ? max : Tools.mmolToMgdl(max)); //mmol 转成 mg/dL
        Log.d(TAG, "updateYAxis(): max = " + max + ", mSelectDataType = " + mSelectDataType + ", mmol2mgdL = " + Tools.mmolToMgdl(max));
    }

    private void setChartListener() {
        binding.viewContent.line.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // The zoom-reset button is shown only while the chart is not fully zoomed out.
                setFitScreenBtn(); //未完全缩小时才显示复原按钮
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                // Event marks are drawn by a separate view, so it is redrawn on double tap, scale
                // and drag to follow the chart's viewport.
                binding.viewContent.eventMarker.refresh();
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                binding.viewContent.eventMarker.refresh();
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                binding.viewContent.eventMarker.refresh();
            }
        });
    }

    private void initCGMViewModel() {
        // Activity scope means the data held here outlives this fragment's view and is shared with
        // the activity's other users of the same view model.
        mCGMViewModel = ViewModelProviders.of(requireActivity()).get(CGMDataSyncViewModel.class);
        mCGMViewModel.setObjectLifecycleTransformer(this.bindToLifecycle());
    }

    /**
     * 初始化事件行：如食物
     */
    private void initEventAdapter() {
        // Starts with no events; getEventData fills the rows.
        mEventAdapter = new HomeEventAdapter(null);
        mEventAdapter.setEventClickListener(this);
        binding.homeEvent.ryEvent.setAdapter(mEventAdapter);
        binding.homeEvent.ryEvent.setLayoutManager(new LinearLayoutManager(getContext()));

        // The carousel starts with one empty item, so it has something to show before any device
        // is added.
        List<CarouselItem> deviceItemBeans = new ArrayList<>(7);
        deviceItemBeans.add(CarouselItem.getEmptyItem());
        mCarouselAdapter = new CarouselAdapter(this, deviceItemBeans);
        binding.homeFragmentCarousel
                .addBannerLifecycleObserver(this) //添加生命周期观察者
                .setAdapter(mCarouselAdapter)
                .setIndicator(new CircleIndicator(getContext()));

        //设备选择
        ArrayList<DeviceSelectItem> deviceSelectItems = new ArrayList<>(7);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        binding.viewContent.rvDeviceSelectList.setLayoutManager(layoutManager);

        // The selector starts empty; initializeDeviceSelectionIfNeeded and updateAdapterList fill
        // it, and calcuGlucoseAndRange treats an empty selector as showing every device.
        mDeviceSelectAdapter = new DeviceSelectAdapter(this, deviceSelectItems);
        binding.viewContent.rvDeviceSelectList.setAdapter(mDeviceSelectAdapter);
    }

    /**
     * 在标尺上设置事件提醒
     */
    private void setEventMarker(List<EventItemBean> events) {
        // Marks are cleared before the new events are added, so each response replaces the marks;
        // the left-axis transformer lets the marker view map event times to chart pixels.
        binding.viewContent.eventMarker.clearEventData();
        binding.viewContent.eventMarker.addEventData(
                mViewModel.getEvents(events),
                binding.viewContent.line.getTransformer(YAxis.AxisDependency.LEFT)
        );
        binding.viewContent.eventMarker.refresh();
    }

    private void updateEventMarkerCentent() {
        // Copies the chart's content bounds into the event-marker view so marks and data share the
        // same horizontal extent.
        float left = binding.viewContent.line.getViewPortHandler().contentLeft();
        float right = binding.viewContent.line.getViewPortHandler().contentRight();
        binding.viewContent.eventMarker.setContentLeft(left);
        binding.viewContent.eventMarker.setContentRight(right);
        binding.viewContent.eventMarker.refresh();
    }

    private void chartFitScreen() {
        // fitScreen undoes all zoom, so the reset button is hidden and the marks redrawn at the
        // new scale.
        binding.viewContent.line.fitScreen();
        binding.viewContent.tvZoom.setVisibility(View.GONE);
        binding.viewContent.eventMarker.refresh();
    }

    private void setFitScreenBtn() {
        binding.viewContent.tvZoom.setVisibility(binding.viewContent.line.isFullyZoomedOut() ? View.GONE : View.VISIBLE);
    }

    /**
     * 当CGM数据更改时，向UI（血糖曲线界面PageView）发出通知
     */
    private void onCGMDataChanged(List<CGMData> dataList) {
        // Rebuilds every device line from scratch: clearData empties all sets, then each reading
        // that is not in its initializing phase becomes one entry, and the running maxima are
        // raised along the way.
        Log.d(TAG, "onCGMDataChanged(): datas.size = " + dataList.size());

        clearData(); //清除所有数据集： mDataSets

        //血糖/传感器数值
        if (Tools.isNullOrEmpty(dataList)) {
            return;
        }

        float yValue;
        boolean isMmol = Settings.isMmol(); //设置偏好是 mol 还是 mg/dl
        for (int i = 0; i < dataList.size(); i++) {
            CGMData data = dataList.get(i);
            String deviceCode = data.getDeviceCode(); //设备编码
            LineDataSet dataSet = mDataSets.get(deviceCode); //选取对应数据集

            // A reading from a device without a line gets one here, for example when its
            // controller did not exist yet when initDataSets ran.
            if (dataSet == null) {
                dataSet = createDataSets(deviceCode); //为设备创建数据集
                mDataSets.put(deviceCode, dataSet); //加入数据集Map中
                Log.d(TAG, "onCGMDataChanged(): 为设备创建新数据集，deviceCode = " + deviceCode);
            }

            //不是初始数据则处理
            if (!data.isDuringInitialize()) {
                //从引用中获取values，然后加入Entry值
                List<Entry> values = dataSet.getValues();
                // getTimeSeries() is already in minutes, as the window check in
                // calcuGlucoseAndRange compares it with minutes, so only the offset is subtracted
                // here.
                float xValue = data.getTimeSeries() - CGMTimeValueFormatter.getTimeOffset();

                if (Tools.isBIOE(deviceCode)) {
                    // Sensor mode plots the current through
                    // LinearRegression.getElectricityInChart, the same scaling
                    // calcuGlucoseAndRange uses for mMaxSensor.
                    if (mSelectDataType == DATA_TYPE.DATA_TYPE_GLUCOSE) {
                        yValue = isMmol ? data.getMmolNFormat() : data.getMgdlFormat();
                    } else {
                        yValue = LinearRegression.getElectricityInChart(data.getElectricityNa());
                    }
                } else {
                    if (mSelectDataType == DATA_TYPE.DATA_TYPE_GLUCOSE) {
                        yValue = isMmol ? data.getMmolNFormat() : data.getMgdlFormat();
                    } else {
                        yValue = LinearRegression.getElectricityInChart(data.getElectricityNa());
                    }
                }

                // Maxima raised here reach the axis only at the next updateYAxis call, which is
                // made in calcuGlucoseAndRange; this loop also sees readings before the window and
                // from unchecked devices.
                switch (mSelectDataType) {
                    case DATA_TYPE_GLUCOSE:
                        if (mMaxGlucose < yValue) {
                            mMaxGlucose = yValue;
                        }
                        break;
                    case DATA_TYPE_SENSOR:
                        if (mMaxSensor < yValue) {
                            mMaxSensor = yValue;
                        }
                        break;
                    default:
                        break;
                }

                //添加到共同的entity中去
                dataSet.getValues().add(new Entry(xValue, yValue, null));
            }
        }

        // Visibility follows the selector, so unchecked devices keep their entries but are hidden
        // and cannot be highlighted.
        updateDataSetsVisible(); //updateDataSetsVisible：更新所有数据集的可见性和高亮状态
        updateEventMarkerCentent();

        binding.viewContent.line.invalidate(); //立即刷新界面，显示最新血糖数据
    }

    /**
     * 请求事件数据.食物什么的
     */
    private void getEventData() {
        // On success one event list drives three outputs: the rows under the chart, the marks
        // above the chart and the finger-blood dots.
        mViewModel.eventList().observe(getViewLifecycleOwner(), resource -> {
            resource.handler(new OnCallback<ListDataBean<EventItemBean>>() {
                @Override
                public void onSuccess(ListDataBean<EventItemBean> data) {
                    //刷新图表下面的事件列表
                    mEventAdapter.setData(data.getList());

                    //在标尺上设置事件提醒
                    setEventMarker(data.getList());

                    //更新指尖血标记
                    updateFingerBloodMarkers(data.getList());
                }
            });
        });
    }

    /**
     * 更新指尖血标记
     */
    private void updateFingerBloodMarkers(List<EventItemBean> events) {
        // 清空历史数据，此处遵循每次刷新都要全量rebuild的原则
        mMarkerEntries.clear();

        // 获取图标资源
        Drawable fingerDrawable = getContext().getDrawable(R.mipmap.icon_finger);

        // Only events of type "finger_blood" produce a dot; other types appear only as rows and
        // marks.
        for (EventItemBean event : events) {
            // 只处理指尖血类型
            if ("finger_blood".equals(event.getType())) {
                // The record time becomes epoch milliseconds, then minutes less the same offset as
                // the CGM lines, so a dot lines up with the reading of the same minute.
                long timestamp = DateUtils.datetime2timestamp(event.getRecordTime());

                // X轴：分钟数减去图表X轴的时间偏移量，与 initXAxis 中的 offset 减法保持一致
                float xValue = TimeUnit.MILLISECONDS.toMinutes(timestamp) - CGMTimeValueFormatter.getTimeOffset();

                // Y轴：血糖值，取自事件内容的第2项
                float bloodValue = 0f;
                // When the second content item does not parse as a number, bloodValue stays 0 and
                // a dot is still drawn at 0.
                try {
                    // event.getContent().get(1) 通常是血糖值
                    bloodValue = Float.parseFloat(event.getContent().get(1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // 创建Entry并设置图标（值以 mmol/L 存储，按当前单位显示）
                Entry entry = new Entry(xValue, Settings.isMmol() ? bloodValue : Tools.mmolToMgdl(bloodValue));
                entry.setIcon(fingerDrawable);
                mMarkerEntries.add(entry);
            }
        }

        // Line data sets expect entries in ascending x, and two finger readings in the same minute
        // would collide; after sorting, only the first of each minute is kept.
        sortAndDeduplicateMarkers(); //加个除重和排序

        // The null branch covers a response that arrives before initFinderMark has created the
        // set.
        if (mMarkerDataSet == null) {
            initFinderMark();
        } else {
            //刷新界面显示
            mMarkerDataSet.setValues(mMarkerEntries);
        }
    }

    //设定是否显示多个设备在图表上
    private void setShowMultiDeviceView() {
        // The device-line selector is shown only when the carousel holds two or more items.
        int listSize = mCarouselAdapter.getListSize();
        binding.viewContent.linLines.setVisibility(listSize >= 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * 取每个设备的最新数据，更新对应的卡片
     */
    public void updateLatestData(List<CGMData> listTmp) {
        if (Tools.isNullOrEmpty(listTmp)) {
            return;
        }

        // Walks from the end and keeps the first reading met per device code, so for time-ordered
        // input that is each device's newest; it stops after as many codes as there are
        // controllers. Example: [A1, B1, A2] with two controllers gives A2, then B1.
        int tag = 0;
        List<String> deviceCodes = new ArrayList<>(5);
        List<CGMData> deviceDatas = new ArrayList<>(5);
        int size = deviceManager.getAllCGMDeviceController().size();
        for (int i = listTmp.size() - 1; i >= 0; --i) {
            CGMData data = listTmp.get(i);
            if (!deviceCodes.contains(data.getDeviceCode())) {
                deviceCodes.add(data.getDeviceCode());
                deviceDatas.add(data);
                tag++;

                if (tag >= size) {
                    break;
                }
            }
        }

        //遍历最新数据更新每个控制器
        deviceDatas.forEach(cgmData -> {
            updateCardView(cgmData);
        });
    }

    /**
     * 更新每个控制器
     */
    public void updateCardView(CGMData data) {
        Log.d(TAG, "updateCardView(): data = " + data + ", if (1) = " + (data == null));
        if (data == null) {
            return;
        }

        String deviceCode = data.getDeviceCode(); //所属设备序列号
        CGMDeviceController controller = deviceManager.getCGMDeviceController(deviceCode); //获取控制器
        Log.d(TAG, "updateCardView(): , if (2) = " + (controller == null));
        if (controller == null) {
            return;
        }

        DeviceInfo deviceInfo = controller.getDeviceInfo();
        // The trend is computed before the state check, from this device's readings of the last 36
        // minutes.
        HomeCardView.GLUCOSE_TREND trend = calcuGlucoseTrend(deviceCode);

        CGMBluetoothState bluetoothState = controller.getBluetoothState();
        CGMDeviceState deviceState = controller.getCGMState();
        Log.d(TAG, "updateCardView(): bluetoothState = " + Tools.getBluetoothState(bluetoothState) + ", deviceState = " + Tools.getDeviceState(deviceState));
        // State always reaches the cards; glucose and trend are pushed only in the working state
        // and are not updated here in any other state.
        mCarouselAdapter.updateAllState(deviceCode, deviceState);

        Log.d(TAG, "updateCardView(): , if (3) = " + !(deviceState == CGMDeviceState.CGM_STATE_WORKING));
        if (deviceState == CGMDeviceState.CGM_STATE_WORKING) {
            Log.d(TAG, "updateCardView(): data = " + data);
            mCarouselAdapter.updateAllGlucose(deviceCode, trend, data);
        }
    }

    /**
     * 计算血糖趋势：取最近36分钟的数据
     */
    public HomeCardView.GLUCOSE_TREND calcuGlucoseTrend(String deviceCode) {
        // With an empty carousel the trend is unknown and no data is read.
        if (mCarouselAdapter.isListEmpty()) {
            return HomeCardView.GLUCOSE_TREND.TREND_UNKNOW;
        }

        long endInMs = NetWorkUtils.currentTimeMillis();
        // 6 × 6 = 36 minutes before NetWorkUtils.currentTimeMillis().
        long startInMs = endInMs - TimeUnit.MINUTES.toMillis(6 * 6);
        List<CGMData> listOut = mCGMViewModel.getDataInRangeByCode(deviceCode, startInMs);

        // The view model returns the readings from startInMs on for this code, and
        // HomeViewModel.calcuGlucoseTrend turns them into the trend.
        return mViewModel.calcuGlucoseTrend(listOut);
    }

    /**
     * 计算最大、最小、在上下限范围内的百分比
     */
    public void calcuGlucoseAndRange(List<CGMData> dataList) {
        Log.d(TAG, "calcuGlucoseAndRange(): dataList.size = " + dataList.size());

        //把电流、血糖的最大最小值都重置
        mMaxSensor = 0;
        // Zero doubles as unset in the comparisons below, so a reading of exactly 0 is replaced by
        // the next reading rather than kept as the minimum.
        mMinGlucose = mMaxGlucose = 0;
        // The window is recomputed from the current tab on every emission, so mStartTime follows
        // the clock.
        updateTimeRange();
        Log.d(TAG, "calcuGlucoseAndRange()2: " + "mStartTime = " + DateUtils.timestamp2datetime(mStartTime) + ", " + "mEndTime = " + DateUtils.timestamp2datetime(mEndTime));
        Log.d(TAG, "calcuGlucoseAndRange()2: " + "mStartTime = " + mStartTime + ", " + "mEndTime = " + mEndTime);

        boolean isMmol = Settings.isMmol(); //是否 mmol
        // Limits are converted to the display unit so they compare directly with yValue.
        float limitDown = isMmol ? Settings.getGlucoseLowerLimit() : Tools.mmolToMgdl(Settings.getGlucoseLowerLimit());
        float limitTop = isMmol ? Settings.getGlucoseSuperiorLimit() : Tools.mmolToMgdl(Settings.getGlucoseSuperiorLimit());
        Log.d(TAG, "calcuGlucoseAndRange: " + "superiorLimit" + limitTop + "lowerLimit:" + limitDown + "isMmol:" + isMmol + "size:" + dataList.size());

        float yValue;
        int count = 0;
        int total = 0;
        CGMData data;
        // Skips readings in their initializing phase, readings before the window start compared in
        // minutes, and, once the selector has items, readings of unchecked devices.
        for (int i = dataList.size() - 1; i >= 0; --i) {
            data = dataList.get(i);
            if (data.isDuringInitialize()) { //初始化的数据不用
                continue;
            }

            //只取有效范围内的最大血糖值
            if (data.getTimeSeries() < TimeUnit.MILLISECONDS.toMinutes(mStartTime)) {
                continue;
            }

            if (mDeviceSelectAdapter.getListSize() > 0) {
                if (!mDeviceSelectAdapter.isChecked(data.getDeviceCode())) {
                    Log.d("------dddd", "非选中 ");
                    continue;
                }
            }

            yValue = isMmol ? data.getMmolNFormat() : data.getMgdlFormat();

            // 与曲线相同的刻度（nA/100），坐标轴上限按它计算
            float sensorValue = LinearRegression.getElectricityInChart(data.getElectricityNa());
            if (mMaxGlucose == 0 || yValue > mMaxGlucose) {
                mMaxGlucose = yValue;
            }

            if (mMinGlucose == 0 || yValue < mMinGlucose) {
                mMinGlucose = yValue;
            }

            if (mMaxSensor == 0 || sensorValue > mMaxSensor) {
                mMaxSensor = sensorValue;
            }

            // Both limits are inclusive: with limits 3.9 and 10.0 and readings 3.9, 8 and 12, two
            // of three count, passed on as 2 × 100 / 3 ≈ 66.67 before formatting.
            if (limitDown <= yValue && yValue <= limitTop) {
                count++;
            }

            total++;
        }

        Log.d("------dddd", "max:" + mMaxGlucose + "   min:" + mMinGlucose + "   tag:" + count + "   count:" + total + "   start:" + mStartTime);

        updateXYAxis(); //更新坐标轴的刻度，更新大坐标轴的显示
        // A window with no usable readings passes 0 instead of dividing by zero.
        updateLimitAndRange(total == 0 ? 0f : (count * 100f / total)); //更新界里的范围
    }

    /**
     * 按设备序列号分组后对数据进行拟合
     */
    private void calcuFixGlucose(List<CGMData> dataList) {
        if (Tools.isNullOrEmpty(dataList)) {
            return;
        }

        //获取控制器并初始化列表size
        List<CGMDeviceController> controllers = deviceManager.getAllCGMDeviceController();
        // One list per controller; codes without a controller have no list, and their readings are
        // skipped below.
        Map<String, List<CGMData>> tmpMaps = new HashMap<>();
        for (int i = 0; i < controllers.size(); ++i) {
            tmpMaps.put(controllers.get(i).getDeviceCode(), new ArrayList<>(1700));
        }

        //data存到编号分类tmpMaps
        for (int i = 0; i < dataList.size(); ++i) {
            CGMData data = dataList.get(i);
            String deviceCode = data.getDeviceCode();
            CGMDeviceController controller = deviceManager.getCGMDeviceController(deviceCode);
            List<CGMData> list = tmpMaps.get(deviceCode);
            if (controller != null && list != null) {
                list.add(data);
            }
        }

        // Each device's readings go to CGMDataFitting.process separately, including empty lists
        // for devices without readings in this batch; the result is not stored.
        tmpMaps.forEach((deviceCode, data) -> {
            CGMDataFitting.process(data); //对每一个序列号的数据进行处理（拟合）
        });
    }

    /**
     * 更新最大值、最小值和范围内占比
     */
    private void updateLimitAndRange(float range) {
        // A value of 0 means no data and is shown as a dash, the decimal-point string and another
        // dash.
        binding.viewContent.tvMaxValue.setText(mMaxGlucose == 0 ? "-" + getString(R.string.decimal_point) + "-" : Tools.getStrByFormat(mMaxGlucose));
        binding.viewContent.tvMinValue.setText(mMinGlucose == 0 ? "-" + getString(R.string.decimal_point) + "-" : Tools.getStrByFormat(mMinGlucose));
        // Exactly 100 prints as the integer 100 and 0 through Tools.getStrByFormat(0f); any other
        // share is formatted by Tools.getStrByFormat.
        binding.viewContent.tvTimeValue.setText((range == 0f) ? Tools.getStrByFormat(0f) : (range == 100f ? String.valueOf(100) : Tools.getStrByFormat(range)));
    }

    //更新所有数据集的可见性和高亮状态
    private void updateDataSetsVisible() {
        // Visibility and highlighting follow the selector's checked state per device code; network
        // lines in mDataSetOther are not touched here.
        for (Map.Entry<String, LineDataSet> dataSet : mDataSets.entrySet()) {
            String deviceCode = dataSet.getKey();
            LineDataSet set = dataSet.getValue();
            boolean isVisibled = mDeviceSelectAdapter.isChecked(deviceCode);
            set.setVisible(isVisibled);
            set.setHighlightEnabled(isVisibled);
        }
    }

    /**
     * 计算时间选项指示器的目标坐标
     */
    private float calcuTimeTabIndicatorDest(TIME_TAB newSelect) {
        // Returns the X of the tapped tab's text view; TAB_FULL_SCREEN returns 0.
        float destinationX = 0;
        switch (newSelect) {
            case TAB_THREE_HOUR:
                destinationX = binding.viewContent.tvThree.getX();
                break;

            case TAB_SIX_HOUR:
                destinationX = binding.viewContent.tvSix.getX();
                break;

            case TAB_TWELVE_HOUR:
                destinationX = binding.viewContent.tvTwelve.getX();
                break;

            case TAB_TWENTY_FOUR_HOUR:
                destinationX = binding.viewContent.tvTwentyFour.getX();
                break;

            default:
                break;
        }

        return destinationX;
    }

    private void startIndicatorAnim(TIME_TAB newSelect) {
        // animator on indicator
        float from = binding.viewContent.vIndicator.getTranslationX();
        // Moves the indicator from its current translationX to the tab's X over 100 ms.
        float to = calcuTimeTabIndicatorDest(newSelect);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.viewContent.vIndicator, "translationX", from, to);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // change text color out of animation, otherwise animation will be shaking
                setTimeTabTextColor(newSelect);
                setTimeTabClickable(true);
            }
        });
        objectAnimator.setDuration(100);
        objectAnimator.start();
        // Tabs are disabled while the animation runs and enabled again in onAnimationEnd, so a
        // second tap cannot start an overlapping animation.
        setTimeTabClickable(false);
        mSelectTimeTab = newSelect; //设置可查看时间间隔：3-6-12-24h
    }

    //以3-6-12-24小时分别为起始时间点
    private void onTimeTabClicked(TIME_TAB newSelect) {
        Log.d(TAG, "onTimeTabClicked(): mStartTime = " + DateUtils.timestamp2datetime(mStartTime) + ", mEndTime = " + DateUtils.timestamp2datetime(mEndTime));
        Log.d(TAG, "onTimeTabClicked(): mStartTime = " + mStartTime + ", mEndTime = " + mEndTime);

        // Order: new window, X axis, zoom reset, indicator, highlight cleared, and finally a data
        // request whose emission recomputes the window, statistics and Y axis.
        mSelectTimeTab = newSelect; //设置可查看时间间隔
        updateTimeRange(); //更改3-6-12-24中的一个
        updateXAxis(); //按新的时间范围设置X轴

        chartFitScreen(); //图表适合屏幕
        startIndicatorAnim(newSelect); //更改按钮位置
        cancelHightlight(); //高亮全消
        refreshData(); //刷新数据

        //网络设备数据集也要刷新
        if (!mDataSetOther.isEmpty()) {
            // Network lines are not cut to the window; they only need a redraw so the new X axis
            // applies to them.
            Log.d(TAG, "refreshData(): mSelectTimeTab = " + mSelectTimeTab);
            binding.viewContent.line.invalidate();
            binding.viewContent.line.notifyDataSetChanged();
        }
    }

    private void setTimeTabTextColor(TIME_TAB newSelect) {
        binding.viewContent.tvThree.setTextColor(getResources().getColor(newSelect == TIME_TAB.TAB_THREE_HOUR
                ? R.color.type_select : R.color.type_un_select)
        );

        binding.viewContent.tvSix.setTextColor(getResources().getColor(newSelect == TIME_TAB.TAB_SIX_HOUR
                ? R.color.type_select : R.color.type_un_select)
        );

        binding.viewContent.tvTwelve.setTextColor(getResources().getColor(newSelect == TIME_TAB.TAB_TWELVE_HOUR
                ? R.color.type_select : R.color.type_un_select)
        );

        binding.viewContent.tvTwentyFour.setTextColor(getResources().getColor(newSelect == TIME_TAB.TAB_TWENTY_FOUR_HOUR
                ? R.color.type_select : R.color.type_un_select)
        );
    }

    private void setTimeTabClickable(boolean clickable) {
        binding.viewContent.tvThree.setClickable(clickable);
        binding.viewContent.tvSix.setClickable(clickable);
        binding.viewContent.tvTwelve.setClickable(clickable);
        binding.viewContent.tvTwentyFour.setClickable(clickable);
    }

    //设定单位文字
    private void initUnit() {
        //图表单位
        binding.viewContent.unit1.setText(mSelectDataType == DATA_TYPE.DATA_TYPE_GLUCOSE
                ? (Settings.isMmol() ? R.string.glucose_unit_mmol : R.string.glucose_unit_mgdl)
                : R.string.sensor_unit_mmol
        );

        //最大值单位
        binding.viewContent.tvMaxUn.setText(Settings.isMmol() ? R.string.glucose_unit_mmol : R.string.glucose_unit_mgdl);

        //最小值单位
        binding.viewContent.tvMinUn.setText(Settings.isMmol() ? R.string.glucose_unit_mmol : R.string.glucose_unit_mgdl);
    }

    /**
     * 切换血糖、电流
     */
    private void switchDataType() {
        // Entering sensor mode also hides network lines and resets their button, since network
        // readings are glucose values that do not fit the current scale.
        if (mSelectDataType == DATA_TYPE.DATA_TYPE_GLUCOSE) {
            mSelectDataType = DATA_TYPE.DATA_TYPE_SENSOR; //切换为传感器数据的显示

            //隐藏网络数据
            if (isNetworkDeviceShowing) {
                isNetworkDeviceShowing = false;
                binding.viewContent.showNetworkDevice.setBackgroundResource(R.drawable.button_hide_network_device);
                binding.viewContent.showNetworkDevice.setTextColor(Color.parseColor("#BEBEBE"));

                //设置选项、刷新图表
                if (!mDataSetOther.isEmpty()) {
                    mDataSetOther.forEach((mobile, dataSet) -> {
                        dataSet.setVisible(false);
                        dataSet.setHighlightEnabled(false);
                    });

                    binding.viewContent.line.invalidate();
                }
            }
        } else {
            mSelectDataType = DATA_TYPE.DATA_TYPE_GLUCOSE;
        }

        //切换时修改标题文字
        binding.viewContent.tvChartTitle.setText(mSelectDataType == DATA_TYPE.DATA_TYPE_GLUCOSE ? R.string.glucose_curve : R.string.sensor_curve);
        // Units and limit lines are redone for the new type, and the lines are emptied so no old
        // values mix with the new type before the data request returns.
        initUnit(); //设置单位文字
        initLimit(); //设置界限
        clearData(); //清理数据
        cancelHightlight(); //取消高亮显示
        refreshData(); //刷新数据
    }

    /**
     * 切换数据集
     */
    public void switchDevice() {
        cancelHightlight(); //取消高亮显示
        refreshData(); //刷新数据
    }

    /**
     * 清理数据
     */
    private void clearData() {
        // Only mDataSets are emptied; network lines in mDataSetOther and finger-blood dots keep
        // their entries.
        mChartData.clear();

        //清理所有数据集
        for (Map.Entry<String, LineDataSet> dataSet : mDataSets.entrySet()) {
            dataSet.getValue().clear();
        }

        //立即刷新界面
        binding.viewContent.line.invalidate();
    }

    //刷新数据
    private void refreshData() {
        // The selector is seeded before the request, so the first emission is already filtered by
        // checked devices.
        initializeDeviceSelectionIfNeeded();

        long now = NetWorkUtils.currentTimeMillis();

        //从起始时间再向前三个小时开始同步数据
        mCGMViewModel.syncCGMData(mStartTime - 3 * 3600 * 1000L);
    }

    /**
     * 确保第一次显示时，所有时间线里的设备都被选中
     */
    private void initializeDeviceSelectionIfNeeded() {
        // A non-empty selector means it has been seeded; selectedCount counts all items, checked
        // or not.
        int selectedCount = mDeviceSelectAdapter.getListSize();
        if (selectedCount > 0) {
            return; //说明就不是第一次，不用再加了
        }

        List<CGMDeviceController> deviceControllers = deviceManager.getAllCGMDeviceController();
        if (deviceControllers == null || deviceControllers.isEmpty()) {
            return;
        }

        //顺便给设置选择也加进去
        for (CGMDeviceController controller : deviceControllers) {
            String deviceCode = controller.getDeviceCode();
            String deviceName = controller.getDeviceInfo().getName();
            String color = FullScreenAct.getDifferentColor(deviceCode);
            // Each device starts checked, labelled with its device name and shown in its line's
            // color.
            DeviceSelectItem selectItem = new DeviceSelectItem(deviceCode, deviceName, color, true); //默认全选
            mDeviceSelectAdapter.add(selectItem);
        }
    }

    //取消高亮显示
    private void cancelHightlight() {
        // Passing null clears any highlighted point and hides the marker view.
        binding.viewContent.line.highlightValue(null);
    }

    @Override
    protected void setListener() {
        // All view clicks land in onClick; the state card reports through OnCardViewClickListener
        // instead.
        binding.homeAppBar.addOnOffsetChangedListener(this);
        binding.relState.setOnCardViewClickListener(this);
        binding.viewContent.ivSwitch.setOnClickListener(this);
        binding.viewContent.tvChartTitle.setOnClickListener(this);
        binding.viewContent.tvThree.setOnClickListener(this);
        binding.viewContent.tvSix.setOnClickListener(this);
        binding.viewContent.tvTwelve.setOnClickListener(this);
        binding.viewContent.tvTwentyFour.setOnClickListener(this);
        binding.viewContent.tvAllView.setOnClickListener(this);
        binding.viewContent.tvZoom.setOnClickListener(this);
        binding.viewContent.addNetworkDevice.setOnClickListener(this);
        binding.viewContent.showNetworkDevice.setOnClickListener(this);
        binding.viewContent.listNetworkInfo.setOnClickListener(this);
        binding.homeEvent.ivOtherAdd.setOnClickListener(this);
        binding.homeEvent.ivFingerReport.setOnClickListener(this);
        binding.homeEvent.ivFoodAdd.setOnClickListener(this);
        binding.homeEvent.ivSportAdd.setOnClickListener(this);
    }

    //事件对象的点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_three:
                onTimeTabClicked(HomeFragmentV3.TIME_TAB.TAB_THREE_HOUR); //3小时
                break;

            case R.id.tv_six:
                onTimeTabClicked(HomeFragmentV3.TIME_TAB.TAB_SIX_HOUR); //6小时
                break;

            case R.id.tv_twelve:
                onTimeTabClicked(HomeFragmentV3.TIME_TAB.TAB_TWELVE_HOUR); //12小时
                break;

            case R.id.tv_twenty_four:
                onTimeTabClicked(HomeFragmentV3.TIME_TAB.TAB_TWENTY_FOUR_HOUR); //24小时
                break;

            case R.id.tv_zoom:
                chartFitScreen(); //图表上面那个按钮
                break;

            case R.id.iv_switch:
            case R.id.tv_chart_title:
                switchDataType(); //切换血糖、电流
                break;

            case R.id.tv_all_view:
                // Passes the mobile numbers of all loaded network lines, in HashMap order, and the
                // current network visibility to the full-screen chart.
                String[] list = new String[mDataSetOther.size()];

                // 遍历HashMap的entrySet
                Iterator<Map.Entry<String, LineDataSet>> iterator = mDataSetOther.entrySet().iterator();
                int i = 0;

                // 使用迭代器遍历
                while (iterator.hasNext()) {
                    Map.Entry<String, LineDataSet> entry = iterator.next();
                    // 获取键
                    list[i++] = entry.getKey();
                }

                Intent intent = new Intent();
                intent.putExtra("list", list);
                intent.putExtra("isNetworkDeviceShowing", isNetworkDeviceShowing);
                FullScreenAct.start(getContext(), intent);
                break;

            case R.id.add_network_device:
                Log.d(TAG, "onClick(): case = " + "add_network_device");
                new AddNetworkDeviceDialog(getContext(), this).showDialog();
                break;

            case R.id.show_network_device:
                Log.d(TAG, "onClick(): case = " + "show_network_device");

                // 隐藏网络数据
                if (isNetworkDeviceShowing) {
                    // The button is a toggle: when lines are shown, this branch hides them all and
                    // leaves; the poll timer keeps running.
                    isNetworkDeviceShowing = false;
                    binding.viewContent.showNetworkDevice.setBackgroundResource(R.drawable.button_hide_network_device);
                    binding.viewContent.showNetworkDevice.setTextColor(Color.parseColor("#BEBEBE"));

                    //设置选项、刷新图表
                    if (!mDataSetOther.isEmpty()) {
                        mDataSetOther.forEach((mobile, dataSet) -> {
                            dataSet.setVisible(false);
                            dataSet.setHighlightEnabled(false);
                        });

                        binding.viewContent.line.invalidate();
                    }
                    break;
                }

                // 显示网络数据
                isNetworkDeviceShowing = true;
                binding.viewContent.showNetworkDevice.setBackgroundResource(R.drawable.button_show_network_device);
                binding.viewContent.showNetworkDevice.setTextColor(Color.parseColor("#F2980C"));

                // Set up data sets, full brush refresh chart
                UserInfoBean userInfoBean = Settings.getUser();
                // Showing reads the user's network devices from the local repository, not from the
                // server.
                List<NetworkDevice> networkDevices = networkDeviceRepository.listAll(userInfoBean.getMobile());
                Log.d(TAG, "onClick(): networkDevices.size = " + networkDevices.size());

                if (networkDevices.isEmpty()) {
                    break;
                }

                //获取最早的启动时间
                final long[] tmpStartInMs = {-1};
                List<CGMDeviceController> controllers = deviceManager.getAllCGMDeviceController();
                if (!controllers.isEmpty()) {
                    // -1 stays when there are no controllers; otherwise the value becomes the
                    // earliest getBootAtMin() of all controllers, converted from minutes to
                    // milliseconds.
                    tmpStartInMs[0] = Long.MAX_VALUE;
                    for (int i1 = 0; i1 < controllers.size(); ++i1) {
                        CGMDeviceController controller = controllers.get(i1);
                        DeviceInfo deviceInfo = controller.getDeviceInfo();
                        long tmpStart = deviceInfo.getBootAtMin() * 60 * 1000L;
                        tmpStartInMs[0] = Math.min(tmpStartInMs[0], tmpStart);
                    }
                }

                // 在 forEach Lambda 中使用的变量需要 final 数组包装下
                networkDevices.forEach(item -> {
                    // 读取网络数据点
                    LineDataSet dataSet = mDataSetOther.get(item.getMobile());
                    // A device seen for the first time gets a line from stored readings between
                    // that earliest boot time, or 14 days back when there are no controllers, and
                    // now; a device with a line is just made visible again.
                    if (dataSet == null) {
                        long endInMs = NetWorkUtils.currentTimeMillis();
                        long startInMs;
                        if (tmpStartInMs[0] < 0) {
                            startInMs = endInMs - 14 * 24 * 60 * 60 * 1000L;
                        } else {
                            startInMs = tmpStartInMs[0];
                        }

                        //读取该时间范围内的网络数据
                        List<NetworkData> datas = networkDataRepository.listRange(item.getId(), startInMs, endInMs);
                        dataSet = createDataSets(item.getMobile()); //创建数据集
                        dataSet.setVisible(true);
                        dataSet.setHighlightEnabled(true);
                        dataSet.setColor(Color.parseColor(FullScreenAct.getDifferentColor(item.getMobile()))); //设置数据集颜色
                        mDataSetOther.put(item.getMobile(), dataSet); //添加到Map中去
                        List<Entry> values = dataSet.getValues();
                        datas.forEach(d -> {
                            // Integer division drops the seconds, so a reading at 09:00:45 plots
                            // at 09:00, on the same minute scale as the CGM lines.
                            long timestamp = d.getTimestamp() / 60000; // ms -> min
                            long xValue = timestamp - CGMTimeValueFormatter.getTimeOffset();
                            // Stored values are mmol/L and are converted when mg/dL is selected.
                            float yValue = Settings.isMmol() ? d.getValue().floatValue() : Tools.mmolToMgdl(d.getValue().floatValue()); // mmol -> mg/dl
                            values.add(new Entry(xValue, yValue, null)); //添加数据点
                        });

                        binding.viewContent.line.invalidate();
                    } else { // 已有数据集则直接显示
                        dataSet.setVisible(true);
                        dataSet.setHighlightEnabled(true);
                        dataSet.setColor(Color.parseColor(FullScreenAct.getDifferentColor(item.getMobile()))); //设置数据集颜色
                        binding.viewContent.line.invalidate();
                    }
                });

                // 每5分钟轮询一次
                if (networkDeviceTimer == null) {
                    networkDeviceTimer = new Timer();
                    networkDeviceTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread; updateNetworkData starts its own worker
                            // thread for the requests.
                            UserInfoBean userInfoBean = Settings.getUser();
                            List<NetworkDevice> result = networkDeviceRepository.listAll(userInfoBean.getMobile());
                            updateNetworkData(result);
                        }
                    }, 1000, 5 * 60 * 1000);
                }

                break;

            case R.id.list_network_info:
                Log.d(TAG, "onClick(): case = " + "list_network_info");
                new ListNetworkDeviceDialog(getContext(), this).showDialog();
                break;

            case R.id.iv_other_add:
                EventAct.start(getContext(), new Intent()
                        .putExtra("intent_type", Constants.EVENT_ADD) //表示添加事件进来
                        .putExtra("intent_data", "other")
                );

                break;

            case R.id.iv_finger_report:
                EventAct.start(getContext(), new Intent()
                        .putExtra("intent_type", Constants.EVENT_ADD) //表示添加事件进来
                        .putExtra("intent_data", "finger_report")
                );
                break;

            case R.id.iv_food_add:
                EventAct.start(getContext(), new Intent()
                        .putExtra("intent_type", Constants.EVENT_ADD) //表示添加事件进来
                        .putExtra("intent_data", "diet")
                );
                break;

            case R.id.iv_sport_add:
                EventAct.start(getContext(), new Intent()
                        .putExtra("intent_type", Constants.EVENT_ADD) //表示添加事件进来
                        .putExtra("intent_data", "sports"));
                break;

            default:
                break;
        }
    }

    /**
     * 在起止值之间按五等分生成插值
     */
    private void generate4InterpolateValue(float xStart, float xEnd, float[] yList) {
        // gap is a fifth of the span and slot i gets xStart + i × gap, so a 4-element array holds
        // the four inner points: from 0 to 10 it gets 2, 4, 6 and 8.
        float gap = (xEnd - xStart) / 5;

        for (int i = 1; i <= yList.length; ++i) {
            float tmpY = i * gap + xStart;
            // Each value is rounded by formatting with CGMDataProcessorBIOE.df and parsing the
            // text back.
            tmpY = Float.parseFloat(CGMDataProcessorBIOE.df.format(tmpY));
            yList[i - 1] = tmpY;
        }
    }

    /**
     * One OkHttp client serves every request in this class, so they share its connection pool.
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Starts one worker that requests 14 days of readings for the device, stores them and builds
     * its line; after its response is handled it starts a second worker that requests again and
     * updates the device's start time. A poll timer is created if none exists.
     */
    public void initNetworkData(NetworkDevice networkDevice) {
        long endInMs = NetWorkUtils.currentTimeMillis();
        // The window reaches 14 days back from NetWorkUtils.currentTimeMillis() and is sent to the
        // server in seconds.
        long startInMs = endInMs - 14 * 24 * 3600 * 1000L;

        String mobile = networkDevice.getMobile();
        long startInSeconds = startInMs / 1000;
        long endInSeconds = endInMs / 1000;
        long endInMinutes = endInMs / 60 / 1000;

        long startInSeconds1 = startInSeconds - 1;
        long endInSeconds1 = endInSeconds - 0;

        Log.d(TAG, "initNetworkData(): startInSeconds1 = " + DateUtils.timestamp2datetime(startInSeconds * 1000) + ", endInSeconds1 = " + DateUtils.timestamp2datetime(endInSeconds1 * 1000));
        Log.d(TAG, "initNetworkData(): startInSeconds1 = " + startInSeconds + ", endInSeconds1 = " + endInSeconds1);
        Log.d(TAG, "initNetworkData(): startInSeconds2 = " + DateUtils.timestamp2datetime(startInSeconds * 1000) + ", endInSeconds2 = " + DateUtils.timestamp2datetime(startInSeconds1 * 1000));
        Log.d(TAG, "initNetworkData(): startInSeconds2 = " + startInSeconds + ", endInSeconds2 = " + startInSeconds1);

        // With no active network a toast is shown and the method returns, so neither request runs
        // and no poll timer is started.
        if (!Tools.isNetworkActive()) {
            ToastUtils.showToast(getString(R.string.result_network_error));
            return;
        }

        Thread thread = new Thread(() -> {
            // sign is the MD5 hex digest of salt, the current second, token and uuid concatenated
            // in that order; the same second is sent as timestamp.
            long ts = NetWorkUtils.currentTimeMillis();
            ts = ts / 1000;
            String string = "YOUR_SALT" + ts + "YOUR_TOKEN" + "YOUR_UUID";
            String md5 = DigestUtils.md5Hex(string);
            String bodyStr = "{\n" +
                    "    \"salt\": \"" + "YOUR_SALT" + "\",\n" + //请求的盐
                    "    \"token\": \"" + "YOUR_TOKEN" + "\",\n" +
                    "    \"uuid\": \"" + "YOUR_UUID" + "\",\n" + //由服务方提供
                    "    \"sign\": \"" + md5 + "\",\n" + //md5 表示 盐+当前时间戳+token+uuid 字符串MD5加密
                    "    \"mobile\": \"" + mobile + "\",\n" + //用户手机号
                    "    \"start_time\": \"" + startInSeconds + "\",\n" + //开始时间
                    "    \"end_time\": \"" + startInSeconds1 + "\",\n" + //结束时间
                    "    \"timestamp\": \"" + ts + "\"\n" + //请求的时间戳
                    "}";

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyStr);
            String url = Constants.GLUCOSE_DATA_HOST + "api/bloodsugar/getListByMobile";
            Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/x-www-form-urlencoded").post(body).build();

            Log.d(TAG, "initNetworkData(): url: " + url);

            try {
                // execute() blocks this worker thread; the body is read once into a string and
                // parsed twice, as BaseResponBean for the code and as a raw object for the data
                // array.
                Response response = httpClient.newCall(request).execute();
                String responseData = response.body().string();
                BaseResponBean baseResponBean = JSON.parseObject(responseData, BaseResponBean.class);

                Log.d(TAG, "initNetworkData(): response = " + response + ", responseData = " + responseData);
                switch (baseResponBean.getCode()) {
                    // Code 100000 stores the records and shows the add-success toast, 100001 shows
                    // the add-error toast, and other codes do nothing.
                    case 100000: {
                        JSONObject jsonObject = JSON.parseObject(responseData);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.d(TAG, "initNetworkData(): jsonObject = " + jsonObject + ", jsonArray = " + jsonArray + ", jsonArray size = " + jsonArray.size());

                        // One record or none counts as nothing to store.
                        if (jsonArray.size() <= 1) {
                            break;
                        }

                        List<NetworkData> networkDatas = new ArrayList<>(jsonArray.size());
                        long currentTimeMillis = NetWorkUtils.currentTimeMillis();
                        String currentDateTime = DateUtils.timestamp2datetime(currentTimeMillis);

                        // The first and last records are taken as the earliest and latest; the
                        // first one's create_time, in milliseconds, becomes the device's start.
                        long realLeftInSeconds = jsonArray.getJSONObject(0).getLong("create_time");
                        long realRightInSeconds = jsonArray.getJSONObject(jsonArray.size() - 1).getLong("create_time");
                        realLeftInSeconds = realLeftInSeconds * 1000L;
                        networkDevice.setStartTimestamp(realLeftInSeconds);
                        networkDevice.setStartTimeFormat(DateUtils.timestamp2datetime2(realLeftInSeconds)); //第一条数据的时间作为开始时间
                        // Only the start fields change; the end timestamp is written back as it
                        // was, and the last argument records the request time.
                        networkDeviceRepository.updateNetworkDeviceById(networkDevice.getId(), realLeftInSeconds, DateUtils.timestamp2datetime2(realLeftInSeconds), networkDevice.getEndTimestamp(), DateUtils.timestamp2datetime2(networkDevice.getEndTimestamp()), DateUtils.timestamp2datetime(ts * 1000));

                        float tmpYValue;
                        long tmpTimestampInSeconds;
                        for (int i = 0; i < jsonArray.size(); ++i) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            tmpYValue = jsonItem.getFloat("blood_sugar");
                            long id = jsonItem.getLong("id");
                            tmpTimestampInSeconds = jsonItem.getLong("create_time");
                            Log.d(TAG, "initNetworkData(): tmpYValue = " + tmpYValue + ", tmpTimestampInSeconds = " + tmpTimestampInSeconds + ", tmpTimestampInSeconds = " + DateUtils.timestamp2datetime(tmpTimestampInSeconds * 1000));

                            NetworkData networkData = new NetworkData();
                            networkData.setNetworkDeviceId(networkDevice.getId());
                            networkData.setAutoGenerate(false);
                            networkData.setId2(id);
                            networkData.setTimestamp(tmpTimestampInSeconds * 1000);
                            networkData.setTimestampFormat(DateUtils.timestamp2datetime(tmpTimestampInSeconds * 1000));
                            networkData.setValue(tmpYValue);
                            networkData.setGmtCreate(currentDateTime);
                            networkData.setGmtModified(currentDateTime);
                            networkDatas.add(networkData);
                        }

                        // The whole batch goes to the repository in one call.
                        networkDataRepository.insertNetworkData(networkDatas);

                        // The sub-thread toast variant is used because this runs on a worker
                        // thread.
                        ToastUtils.showToastInSubThread(getString(R.string.result_add_success));
                        break;
                    }

                    case 100001: {
                        ToastUtils.showToastInSubThread(getString(R.string.result_add_error));
                        break;
                    }

                    default:
                        break;
                }
            } catch (Exception e) {
                ToastUtils.showToastInSubThread(getString(R.string.result_add_error));
                e.printStackTrace();
            }
        });

        // Same request shape and signing as the other worker, with end_time set to now; it is the
        // first request to run.
        Thread thread1 = new Thread(() -> {
            long ts = NetWorkUtils.currentTimeMillis();
            ts = ts / 1000;
            String string = "YOUR_SALT" + ts + "YOUR_TOKEN" + "YOUR_UUID";
            String md5 = DigestUtils.md5Hex(string);
            String bodyStr = "{\n" +
                    "    \"salt\": \"" + "YOUR_SALT" + "\",\n" + //请求的盐
                    "    \"token\": \"" + "YOUR_TOKEN" + "\",\n" +
                    "    \"uuid\": \"" + "YOUR_UUID" + "\",\n" + //由服务方提供
                    "    \"sign\": \"" + md5 + "\",\n" + //md5 表示 盐+当前时间戳+token+uuid 字符串MD5加密
                    "    \"mobile\": \"" + mobile + "\",\n" + //用户手机号
                    "    \"start_time\": \"" + startInSeconds + "\",\n" + //开始时间
                    "    \"end_time\": \"" + endInSeconds + "\",\n" + //结束时间，请求的区间是左闭右闭, 也即[start_time, end_time]
                    "    \"timestamp\": \"" + ts + "\"\n" + //请求的时间戳
                    "}";

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyStr);
            Request request = new Request.Builder()
                    .url(Constants.GLUCOSE_DATA_HOST + "api/bloodsugar/getListByMobile")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .post(body).build();

            try {
                Response response = httpClient.newCall(request).execute();
                String responseData = response.body().string();
                BaseResponBean baseResponBean = JSON.parseObject(responseData, BaseResponBean.class);

                Log.d(TAG, "initNetworkData(): response = " + response + ", responseData = " + responseData);
                switch (baseResponBean.getCode()) {
                    case 100000: {
                        List<Entry> values = new ArrayList<>();
                        // The line is created on the UI thread through a post; its entries are
                        // added by a second post further down, which runs after this one because
                        // posts to one view run in order.
                        binding.viewContent.line.post(() -> {
                            LineDataSet dataSet = createDataSets(networkDevice.getMobile()); //创建数据集
                            // The new line's visibility follows the network toggle at the moment
                            // the post runs.
                            dataSet.setVisible(isNetworkDeviceShowing);
                            dataSet.setHighlightEnabled(isNetworkDeviceShowing);
                            dataSet.setColor(Color.parseColor(FullScreenAct.getDifferentColor(networkDevice.getMobile()))); //设置数据集颜色
                            mDataSetOther.put(networkDevice.getMobile(), dataSet); //添加到Map中去
                        });


                        JSONObject jsonObject = JSON.parseObject(responseData);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.d(TAG, "initNetworkData(): jsonObject = " + jsonObject + ", jsonArray = " + jsonArray + ", jsonArray size = " + jsonArray.size());

                        // With one record or none, the start is set to the end, marking the device
                        // as having no data, and the posted line stays empty.
                        if (jsonArray.size() <= 1) {
                            networkDevice.setStartTimestamp(networkDevice.getEndTimestamp()); //开始时间设为结束时间，表示没有数据
                            networkDevice.setStartTimeFormat(networkDevice.getEndTimeFormat());

                            //注意插入 = 更新
                            networkDeviceRepository.insertNetworkDevice(networkDevice);
                            break;
                        }

                        List<NetworkData> networkDatas = new ArrayList<>(jsonArray.size());
                        long currentTimeMillis = NetWorkUtils.currentTimeMillis();

                        // Records older than exactly 14 days before now are stored but not plotted
                        // by the first loop.
                        long validStartInSeconds = (currentTimeMillis - 14 * 24 * 3600 * 1000L) / 1000; //从这一时刻开始 左闭合

                        // The window start in minutes splits the records: the first loop handles
                        // those before it, the second loop those after, up to endInMinutes.
                        long mStartInMinutes = mStartTime / 60000;
                        long mEndInMinutes = mEndTime / 60000;
                        Log.d(TAG, "initNetworkData(): mStartTime = " + DateUtils.timestamp2datetime(mStartTime) + ", mEndTime = " + DateUtils.timestamp2datetime(mEndTime));
                        Log.d(TAG, "initNetworkData(): mStartTime = " + mStartTime + ", mEndTime = " + mEndTime);

                        long realLeftInSeconds = jsonArray.getJSONObject(0).getLong("create_time");
                        long realRightInSeconds = jsonArray.getJSONObject(jsonArray.size() - 1).getLong("create_time");
                        long realLeftInMinutes = realLeftInSeconds / 60;
                        long realRightInMinutes = realRightInSeconds / 60;

                        Log.d(TAG, "initNetworkData(): realLeftInSeconds = " + DateUtils.timestamp2datetime(realLeftInSeconds * 1000) + ", realRightInSeconds = " + DateUtils.timestamp2datetime(realRightInSeconds * 1000));
                        Log.d(TAG, "initNetworkData(): realLeftInSeconds = " + realLeftInSeconds + ", realRightInSeconds = " + realRightInSeconds);

                        Log.d(TAG, "initNetworkData(): mStartInMinutes = " + DateUtils.timestamp2datetime(mStartInMinutes * 60000) + ", mEndInMinutes = " + DateUtils.timestamp2datetime(mEndInMinutes * 60000));
                        Log.d(TAG, "initNetworkData(): mStartInMinutes = " + mStartInMinutes * 60000 + ", mEndInMinutes = " + mEndInMinutes * 60000);

                        realLeftInSeconds = realLeftInSeconds * 1000L;
                        realRightInSeconds = realRightInSeconds * 1000L;

                        networkDevice.setStartTimestamp(realLeftInSeconds);
                        networkDevice.setStartTimeFormat(DateUtils.timestamp2datetime2(realLeftInSeconds));
                        networkDevice.setEndTimestamp(realRightInSeconds);
                        networkDevice.setEndTimeFormat(DateUtils.timestamp2datetime2(realRightInSeconds));

                        // After saving, the row is read back by creator mobile and device mobile
                        // to get its database id, which every stored reading then references.
                        networkDeviceRepository.insertNetworkDevice(networkDevice);
                        long networkDeviceId = networkDeviceRepository.listOne(networkDevice.getCreateUserMobile(), mobile).getId();
                        networkDevice.setId(networkDeviceId);

                        int leftGap;
                        long tmpTimestampInMinutes = 0L;
                        long tmpTimestampInSeconds;

                        float tmpYValue;
                        int tmpIndex = 0;
                        // Runs only when the first record lies before the visible window start. It
                        // stores records until the next one's minute reaches mStartInMinutes or the
                        // records run out.
                        if (realLeftInMinutes < mStartInMinutes) {
                            // Example with records at 08:50, 08:55 and 09:05 and a 09:00 window
                            // start: 08:50 and 08:55 are handled here, then the look-ahead to
                            // 09:05 reaches the start and the loop ends with tmpIndex at 2.
                            while (true) {
                                JSONObject jsonItem;
                                if (tmpIndex < jsonArray.size()) {
                                    jsonItem = jsonArray.getJSONObject(tmpIndex);
                                } else {
                                    jsonItem = jsonArray.getJSONObject(jsonArray.size() - 1);
                                }

                                tmpYValue = jsonItem.getFloat("blood_sugar");
                                long id = jsonItem.getLong("id");
                                tmpTimestampInSeconds = jsonItem.getLong("create_time");
                                tmpTimestampInMinutes = tmpTimestampInSeconds / 60;
                                Log.d(TAG, "initNetworkData(): tmpYValue = " + tmpYValue + ", tmpTimestampInSeconds = " + tmpTimestampInSeconds + ", tmpTimestampInSeconds = " + DateUtils.timestamp2datetime(tmpTimestampInSeconds * 1000));

                                long tmpX = 0L;

                                if (tmpTimestampInSeconds >= validStartInSeconds) {
                                    tmpX = tmpTimestampInMinutes - CGMTimeValueFormatter.getTimeOffset();
                                    values.add(new Entry(tmpX, Settings.isMmol() ? tmpYValue : Tools.mmolToMgdl(tmpYValue), null));
                                }

                                NetworkData networkData = new NetworkData();
                                networkData.setNetworkDeviceId(networkDeviceId);
                                networkData.setAutoGenerate(false);
                                networkData.setId2(id);
                                networkData.setTimestamp(tmpTimestampInSeconds * 1000L);
                                networkData.setTimestampFormat(DateUtils.timestamp2datetime(tmpTimestampInSeconds * 1000L));
                                networkData.setValue(tmpYValue);
                                networkData.setGmtCreate(DateUtils.timestamp2datetime(currentTimeMillis));
                                networkData.setGmtModified(DateUtils.timestamp2datetime(currentTimeMillis));
                                networkDatas.add(networkData);

                                tmpIndex++;
                                if (tmpIndex < jsonArray.size()) {
                                    jsonItem = jsonArray.getJSONObject(tmpIndex);
                                } else {
                                    jsonItem = jsonArray.getJSONObject(jsonArray.size() - 1);
                                }

                                tmpTimestampInSeconds = jsonItem.getLong("create_time");
                                tmpTimestampInMinutes = tmpTimestampInSeconds / 60;
                                if (tmpIndex >= jsonArray.size() || tmpTimestampInMinutes >= mStartInMinutes) {
                                    break;
                                }
                            }
                        }

                        leftGap = (int) Math.abs(tmpTimestampInMinutes - mStartInMinutes);
                        Log.d(TAG, "initNetworkData(): leftGapXxx1 = " + leftGap);
                        // Plots and stores each remaining record from tmpIndex while the last
                        // minute read is not past endInMinutes, stopping at the end of the array;
                        // unlike the first loop it plots without the 14-day check.
                        while (tmpTimestampInMinutes <= endInMinutes) {
                            if (!(tmpIndex < jsonArray.size())) {
                                break;
                            }

                            JSONObject jsonItem = jsonArray.getJSONObject(tmpIndex);
                            tmpYValue = jsonItem.getFloat("blood_sugar");
                            long id = jsonItem.getLong("id");
                            tmpTimestampInSeconds = jsonItem.getLong("create_time");
                            tmpTimestampInMinutes = tmpTimestampInSeconds / 60;
                            Log.d(TAG, "initNetworkData(): tmpYValue = " + tmpYValue + ", tmpTimestampInSeconds = " + tmpTimestampInSeconds + ", tmpTimestampInSeconds = " + DateUtils.timestamp2datetime(tmpTimestampInSeconds * 1000));

                            // x is the record's minute less the formatter offset, the same scale
                            // as the CGM lines.
                            long tmpX = tmpTimestampInMinutes - CGMTimeValueFormatter.getTimeOffset();
                            if (Settings.isMmol()) {
                                values.add(new Entry(tmpX, tmpYValue, null));
                            } else {
                                values.add(new Entry(tmpX, Tools.mmolToMgdl(tmpYValue), null));
                            }

                            NetworkData networkData = new NetworkData();
                            networkData.setNetworkDeviceId(networkDeviceId);
                            networkData.setAutoGenerate(false);
                            networkData.setId2(id);
                            networkData.setTimestamp(tmpTimestampInSeconds * 1000L);
                            networkData.setTimestampFormat(DateUtils.timestamp2datetime(tmpTimestampInSeconds * 1000L));
                            networkData.setValue(tmpYValue);
                            networkData.setGmtCreate(DateUtils.timestamp2datetime(currentTimeMillis));
                            networkData.setGmtModified(DateUtils.timestamp2datetime(currentTimeMillis));
                            networkDatas.add(networkData);

                            tmpIndex++;
                            if (tmpIndex >= jsonArray.size()) {
                                break;
                            }

                            jsonItem = jsonArray.getJSONObject(tmpIndex);
                            tmpTimestampInSeconds = jsonItem.getLong("create_time");
                            tmpTimestampInMinutes = tmpTimestampInSeconds / 60;
                        }

                        int rightGap = (int) Math.abs(tmpTimestampInMinutes - endInMinutes);
                        Log.d(TAG, "initNetworkData(): leftGapXxx2 = " + rightGap);

                        // Readings are stored before the posted task appends the plotted entries
                        // to the line made by the first post.
                        networkDataRepository.insertNetworkData(networkDatas);
                        binding.viewContent.line.post(() -> {
                            LineDataSet dataSet = mDataSetOther.get(mobile);
                            // The line is looked up by mobile when the post runs; if it has been
                            // removed by then, the entries are dropped.
                            if (dataSet != null) {
                                dataSet.getValues().addAll(values);
                            }
                            if (isNetworkDeviceShowing) {
                                binding.viewContent.line.invalidate();
                            }
                        });

                        break;
                    }

                    // On this request 100001 shows the empty-result toast and 100004 the
                    // phone-number error toast.
                    case 100001: {
                        ToastUtils.showToastInSubThread(getString(R.string.result_empty_error));
                        break;
                    }

                    case 100004: {
                        ToastUtils.showToastInSubThread(getString(R.string.phone_error));
                        break;
                    }

                    default:
                        break;
                }

                // 拉取最新的一条
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastInSubThread(getString(R.string.result_add_error));
            }
        });

        // Only this worker is started here; the other starts from inside it once its response has
        // been handled without an exception.
        thread1.start();

        // 每5分钟轮询一次
        if (networkDeviceTimer == null) {
            // Here the first poll comes after one minute, then every five minutes, unless the
            // show-network button already made the timer.
            networkDeviceTimer = new Timer();
            networkDeviceTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserInfoBean userInfoBean = Settings.getUser();
                    List<NetworkDevice> result = networkDeviceRepository.listAll(userInfoBean.getMobile());
                    updateNetworkData(result);
                }
            }, 60 * 1000, 5 * 60 * 1000);
        }
    }

    /**
     * Polls each stored network device for readings newer than its saved end time, on one worker
     * thread and one device at a time.
     */
    private void updateNetworkData(List<NetworkDevice> result) {
        Log.d(TAG, "updateNetworkData(): networkDevices = " + result);

        // The connectivity check runs on the caller's thread, which is the Timer thread when
        // called from the poll.
        if (!Tools.isNetworkActive()) {
            ToastUtils.showToast(getString(R.string.result_network_error));
            return;
        }

        new Thread(() -> {
            result.forEach(item -> {
                // startInMinutes is the saved end timestamp in milliseconds, compared with the
                // current time in milliseconds below.
                long startInMinutes = item.getEndTimestamp(); //设备的结束时间（ms）
                long currentTimestamp = NetWorkUtils.currentTimeMillis(); //当前时间（ms）
                String currentDateTime = DateUtils.timestamp2datetime(currentTimestamp); //当前日期时间
                String mobile = item.getMobile(); //获取绑定设备对应的手机号

                // A device synced less than five minutes ago is skipped, and return inside forEach
                // moves on to the next device. Example: saved end 10:00:00 and now 10:04:30 is
                // skipped; at 10:06:00 the request covers 10:00:01 to 10:06:00.
                if (Math.abs(currentTimestamp - startInMinutes) < 300 * 1000) {
                    return;
                }

                // The request starts one second after the saved end because the server range
                // includes both ends, so the saved second is not asked for again.
                long startInSeconds = startInMinutes / 1000; //设备的结束时间（需要取下一秒）
                long endInSeconds = currentTimestamp / 1000; //当前时间
                long tmpTimestamp = currentTimestamp / 1000;

                String string = "YOUR_SALT" + tmpTimestamp + "YOUR_TOKEN" + "YOUR_UUID";
                String md5 = DigestUtils.md5Hex(string);
                String bodyStr = "{\n" +
                        "    \"salt\": \"" + "YOUR_SALT" + "\",\n" + //请求的盐
                        "    \"token\": \"" + "YOUR_TOKEN" + "\",\n" +
                        "    \"uuid\": \"" + "YOUR_UUID" + "\",\n" + //由服务方提供
                        "    \"sign\": \"" + md5 + "\",\n" + //md5 表示 盐+当前时间戳+token+uuid 字符串MD5加密
                        "    \"mobile\": \"" + mobile + "\",\n" + //用户手机号
                        "    \"start_time\": \"" + (startInSeconds + 1) + "\",\n" + //开始时间
                        "    \"end_time\": \"" + endInSeconds + "\",\n" + //结束时间，请求的区间是左闭右闭, 也即[start_time, end_time]
                        "    \"timestamp\": \"" + tmpTimestamp + "\"\n" + //请求的时间戳
                        "}";
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyStr);
                Request request = new Request.Builder()
                        .url(Constants.GLUCOSE_DATA_HOST + "api/bloodsugar/getListByMobile")
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .post(body).build();

                try {
                    Response response = httpClient.newCall(request).execute();
                    String responseData = response.body().string();
                    BaseResponBean baseResponBean = JSON.parseObject(responseData, BaseResponBean.class);
                    Log.d(TAG, "updateNetworkData(): response = " + response + ", responseData = " + responseData);

                    switch (baseResponBean.getCode()) {
                        case 100000: {
                            JSONObject jsonObject = JSON.parseObject(responseData);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Log.d(TAG, "updateNetworkData(): jsonObject = " + jsonObject + ", jsonArray = " + jsonArray + ", jsonArray size = " + jsonArray.size());

                            // A single record is appended to the line through a post and stored on
                            // its own; the id check with default -1 skips a record without an id.
                            if (jsonArray.size() == 1) { // 只有一条数据
                                JSONObject jsonItem = jsonArray.getJSONObject(0);
                                long jsonItemId = jsonItem.getLongValue("id", -1);
                                if (jsonItemId != -1) {
                                    long id = jsonItem.getLong("id");
                                    float tmpYValue = jsonItem.getFloat("blood_sugar");
                                    long tmpTimestampInSeconds = jsonItem.getLong("create_time");
                                    long tmpTimestampInMinutes = tmpTimestampInSeconds / 60;

                                    binding.viewContent.line.post(() -> {
                                        LineDataSet dataSet = mDataSetOther.get(mobile);
                                        if (dataSet != null) {
                                            List<Entry> values = dataSet.getValues();

                                            long tmpX = tmpTimestampInMinutes - CGMTimeValueFormatter.getTimeOffset();
                                            if (Settings.isMmol()) {
                                                values.add(new Entry(tmpX, tmpYValue, null));
                                            } else {
                                                values.add(new Entry(tmpX, Tools.mmolToMgdl(tmpYValue), null));
                                            }

                                            if (isNetworkDeviceShowing) {
                                                binding.viewContent.line.invalidate();
                                            }
                                        }
                                    });

                                    NetworkData networkData = new NetworkData();
                                    networkData.setNetworkDeviceId(item.getId());
                                    networkData.setAutoGenerate(false);
                                    networkData.setId2(id);
                                    networkData.setTimestamp(tmpTimestampInSeconds * 1000L);
                                    networkData.setTimestampFormat(DateUtils.timestamp2datetime(tmpTimestampInSeconds * 1000));
                                    networkData.setValue(tmpYValue);
                                    networkData.setGmtCreate(currentDateTime);
                                    networkData.setGmtModified(currentDateTime);
                                    networkDataRepository.insertNetworkData(networkData);

                                    // After storing, the device's end moves to the request time,
                                    // so the next poll starts from there.
                                    item.setEndTimestamp(currentTimestamp);
                                    item.setEndTimeFormat(currentDateTime);
                                    item.setGmtModified(currentDateTime);
                                    networkDeviceRepository.updateNetworkDeviceEndById(item.getId(), item.getEndTimestamp(), item.getEndTimeFormat(), item.getGmtModified());
                                } else {
                                    // This break leaves the switch, so the end time is not
                                    // advanced for a record without an id.
                                    break;
                                }
                            } else {
                                // For zero or several records: entries are collected only if the
                                // device has a line, and every use of values sits behind the same
                                // dataSet check. With an empty array nothing is stored but the end
                                // time still advances.
                                LineDataSet dataSet = mDataSetOther.get(mobile);
                                List<Entry> values = null;
                                if (dataSet != null) {
                                    values = new ArrayList<>();
                                }

                                List<NetworkData> networkDatas = new ArrayList<>(jsonArray.size());
                                float tmpYValue;
                                long tmpTimestampInSeconds;
                                for (int i = 0; i < jsonArray.size(); ++i) {
                                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                                    long id = jsonItem.getLong("id");
                                    tmpYValue = jsonItem.getFloat("blood_sugar");
                                    tmpTimestampInSeconds = jsonItem.getLong("create_time");
                                    long tmpTimestampInMinutes = tmpTimestampInSeconds / 60;

                                    if (dataSet != null) {
                                        long tmpX = tmpTimestampInMinutes - CGMTimeValueFormatter.getTimeOffset();
                                        if (Settings.isMmol()) {
                                            values.add(new Entry(tmpX, tmpYValue, null));
                                        } else {
                                            values.add(new Entry(tmpX, Tools.mmolToMgdl(tmpYValue), null));
                                        }
                                    }

                                    NetworkData networkData = new NetworkData();
                                    networkData.setNetworkDeviceId(item.getId());
                                    networkData.setAutoGenerate(false);
                                    networkData.setId2(id);
                                    networkData.setTimestamp(tmpTimestampInSeconds * 1000L);
                                    networkData.setTimestampFormat(DateUtils.timestamp2datetime(tmpTimestampInSeconds * 1000));
                                    networkData.setValue(tmpYValue);
                                    networkData.setGmtCreate(currentDateTime);
                                    networkData.setGmtModified(currentDateTime);
                                    networkDatas.add(networkData);
                                }

                                if (dataSet != null) {
                                    List<Entry> newValues = values;
                                    // Entries are appended on the UI thread, and the chart redraws
                                    // only while network lines are shown.
                                    binding.viewContent.line.post(() -> {
                                        dataSet.getValues().addAll(newValues);
                                        if (isNetworkDeviceShowing) {
                                            binding.viewContent.line.invalidate();
                                        }
                                    });
                                }

                                networkDataRepository.insertNetworkData(networkDatas);

                                item.setEndTimestamp(currentTimestamp);
                                item.setEndTimeFormat(currentDateTime);
                                item.setGmtModified(currentDateTime);
                                networkDeviceRepository.updateNetworkDeviceEndById(item.getId(), item.getEndTimestamp(), item.getEndTimeFormat(), item.getGmtModified());
                            }

                            break;
                        }

                        case 100001: {
                            ToastUtils.showToastInSubThread(getString(R.string.result_empty_error));
                            break;
                        }

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // An exception for one device is logged and the loop goes on with the next
                    // device.
                    e.printStackTrace();
                }
            });
        }).start();
    }

    /**
     * Unlike updateDisplayDevice, this attaches the controller to a newly made carousel item and
     * also adds a checked selector entry labelled with Tools.deviceCode2abbreviation(deviceCode).
     */
    private void updateAdapterList(String deviceCode, DeviceInfo deviceInfo, CGMDeviceController deviceController) {
        CarouselItem item = mCarouselMap.get(deviceCode);
        if (item == null) {
            item = new CarouselItem(deviceInfo, deviceController); //未找到则创建一个新设备
            mCarouselMap.put(deviceCode, item);
        }

        mCarouselAdapter.add(item);

        DeviceSelectItem newDeviceSelect = new DeviceSelectItem(
                deviceCode,
                Tools.deviceCode2abbreviation(deviceCode),
                FullScreenAct.getDifferentColor(deviceCode), true
        ); //新设备都默认选中显示

        mDeviceSelectAdapter.add(newDeviceSelect);
    }

    @Override
    public void onEventMain(EventBusBean event) {
        super.onEventMain(event);

        CGMDeviceController deviceController;
        DeviceInfo deviceInfo;
        CGMBleDevice device = event.getDevice();
        Object tmpValue = event.getValue();

        Log.d(TAG, "onEventMain(): " + "type = " + event.getType() + ", " + "device = " + device + ", "
                + "tmpValue = " + tmpValue + ", " + "tmpValue = " + (tmpValue == null ? null : tmpValue.getClass().getName()));
        switch (event.getType()) {
            case EventBusBean.EVENT_TYPE_CGM_WORKING:
                Log.d(TAG, "onEventMain(): case 125: ");
                // The card state is recomputed from use start, expiry and controller through
                // CGMDeviceManager.getDeviceState; a code unknown to the view model is ignored.
                deviceController = deviceManager.getCGMDeviceController(device.getDeviceCodeString());
                deviceInfo = mCGMViewModel.getDeviceInfoByCode(device.getDeviceCodeString());
                if (deviceInfo != null) {
                    CGMDeviceState deviceState = CGMDeviceManager.getDeviceState(deviceInfo.getUseAtMin(), deviceInfo.getExpireAtMs(), deviceController);
                    mCarouselAdapter.updateAllState(device.getDeviceCodeString(), deviceState);
                }
                break;

            case EventBusBean.EVENT_TYPE_BLUETOOTH_CONNECTED:
                Log.d(TAG, "onEventMain(): case 100: ");
                deviceController = deviceManager.getCGMDeviceController(device.getDeviceCodeString());
                deviceInfo = mCGMViewModel.getDeviceInfoByCode(device.getDeviceCodeString());
                if (deviceInfo != null) {
                    CGMDeviceState deviceState = CGMDeviceManager.getDeviceState(deviceInfo.getUseAtMin(), deviceInfo.getExpireAtMs(), deviceController);
                    mCarouselAdapter.updateAllState(device.getDeviceCodeString(), deviceState);
                    // On connection the state is refreshed and data requested again.
                    refreshData(); //刷新数据
                }
                break;

            case EventBusBean.EVENT_TYPE_BLUETOOTH_DISCONNECTED:
                Log.d(TAG, "onEventMain(): case 104: ");
                deviceController = mCGMViewModel.getDeviceControllerByCode(device.getDeviceCodeString());
                // With a non-empty user token and device name the card keeps the working state but
                // its glucose is blanked with EMPTY_DATA and an unknown trend; otherwise the card
                // shows expired.
                if (!TextUtils.isEmpty(mCGMViewModel.getUserToken()) && !TextUtils.isEmpty(mCGMViewModel.getDeviceName(deviceController))) {
                    mCarouselAdapter.updateAllGlucose(device.getDeviceCodeString(), HomeCardView.GLUCOSE_TREND.TREND_UNKNOW, CarouselAdapter.EMPTY_DATA);
                    mCarouselAdapter.updateAllState(device.getDeviceCodeString(), CGMDeviceState.CGM_STATE_WORKING);
                } else {
                    mCarouselAdapter.updateAllState(device.getDeviceCodeString(), CGMDeviceState.CGM_STATE_EXPIRED);
                }

                break;

            case EventBusBean.EVENT_TYPE_READ_HISTORY_START:
                Log.d(TAG, "onEventMain(): case 8: ");
                refreshData(); //刷新曲线
                break;

            case EventBusBean.EVENT_TYPE_CGM_CURRENT_GLUCOSE:
                Log.d(TAG, "onEventMain(): case 122: ");
                // The value is cast to CGMData; updateCardView ignores null.
                updateCardView((CGMData) event.getValue()); //更新卡片的血糖与趋势
                // Re-applying the current tab recomputes the window from the clock, resets zoom
                // and requests data, so the chart moves on with each new reading.
                onTimeTabClicked(mSelectTimeTab); //不要删
                break;

            case EventBusBean.EVENT_REFRESH_CHART:
                Log.d(TAG, "onEventMain(): case 28: ");
                // A full chart rebuild, then devices, events and limit lines as on start.
                refreshChart();
                refreshDeviceAndData(); //刷新设备和数据
                break;

            case EventBusBean.EVENT_REFRESH_DEVICE:
                Log.d(TAG, "onEventMain(): case 27: ");
                Object value = event.getValue();
                List<DeviceInfo> infoList1 = Collections.emptyList();
                Log.d(TAG, "onEventMain(): " + "device = " + device + ", " + "value = " + value + ", " + "if (2) = " + (value instanceof ArrayList));
                // A list payload adds each DeviceInfo to the cards and selector; any other payload
                // adds every controller. In that case infoList1 stays empty, so
                // updateDisplayDevice adds nothing but still reruns setShowMultiDeviceView and
                // initDataSets.
                if (value instanceof ArrayList) {
                    infoList1 = (List<DeviceInfo>) value;
                    infoList1.forEach(info -> {
                        String deviceCode = info.getDeviceCode();
                        updateAdapterList(deviceCode, info, deviceManager.getCGMDeviceController(deviceCode));
                    });
                } else {
                    List<CGMDeviceController> controllers = deviceManager.getAllCGMDeviceController();
                    List<DeviceInfo> infoList11 = DeviceInfoRepository.getInstance().getAllDeviceInfo();
                    Log.d(TAG, "onEventMain(): controllers.size = " + controllers.size() + ", infoList1.size = " + infoList11.size());

                    controllers.forEach(controller -> {
                        updateAdapterList(
                                controller.getDeviceCode(),
                                controller.getDeviceInfo(),
                                controller
                        );
                    });
                }

                updateDisplayDevice(infoList1); //刷新设备列表
                break;

            case EventBusBean.EVENT_TYPE_DEVICE_BIND_SUCCESS:
                Log.d(TAG, "onEventMain(): case 211: ");
                Object tmpValue1 = event.getValue();
                String s = String.valueOf(device);
                String s1 = String.valueOf(tmpValue1);
                boolean b = tmpValue1 instanceof ArrayList;
                Log.d(TAG, "onEventMain(): " + "device = " + s + ", " + "value = " + s1 + ", "
                        + "if (1) = " + b);
                // Only a list payload is handled; each device goes into carousel and selector,
                // with no chart refresh here.
                if (b) {
                    List<DeviceInfo> list = (List<DeviceInfo>) tmpValue1;
                    list.forEach(item -> {
                        String deviceCode = item.getDeviceCode();
                        updateAdapterList(deviceCode, item, deviceManager.getCGMDeviceController(deviceCode));
                    });
                }

                mCarouselAdapter.log();
                break;

            case EventBusBean.EVENT_TYPE_DEVICE_UNBIND:
                Log.d(TAG, "onEventMain(): case 213: ");
                // Removes the device from carousel, selector, card map and local storage, and
                // disconnects it if a controller is still present.
                if (device != null) {
                    String deviceCode = device.getDeviceCodeString();
                    mCarouselAdapter.removeAll(deviceCode);
                    mCarouselAdapter.log();

                    //删除设备集
                    mDeviceSelectAdapter.remove(deviceCode);
                    mCarouselMap.remove(deviceCode);
                    mDeviceSelectAdapter.log();

                    DeviceInfoRepository.getInstance().remove(deviceCode);
                    CGMDeviceController controller = deviceManager.getCGMDeviceController(deviceCode);
                    if (controller != null) {
                        deviceManager.disconnect(controller);
                    }

                    if (mCarouselAdapter.isListEmpty()) {
                        setShowMultiDeviceView(); //是否可集体查看
                    }
                }

                break;

            case EventBusBean.EVENT_TYPE_CGM_HISTORTY_GLUCOSE:
                Log.d(TAG, "onEventMain(): case 123: ");
                if (device != null) {
                    String deviceCode = device.getDeviceCodeString();
                    deviceController = deviceManager.getCGMDeviceController(deviceCode);
                    // A re-sync is asked for only when the device is connected and not in the
                    // reading state, so none is requested while history is still being read.
                    if (deviceController != null && deviceController.getBluetoothState() == CGMBluetoothState.BLUETOOTH_STATE_CONNECTED) {
                        CGMDeviceState state = deviceController.getCGMState();
                        if (state != CGMDeviceState.CGM_STATE_READING) {
                            refreshData(); //刷新数据
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDeviceClicked() {
        Log.d(TAG, "onDeviceClicked(): ");
        // 防止快速重复点击
        if (Tools.isFastClick()) {
            return;
        }

        DeviceManagerAct.start(getContext(), null);
    }

    //新增设备界面的打开
    @Override
    public void onAddDeviceClicked() {
        Log.d(TAG, "onAddDeviceClicked(): ");
        // 防止快速重复点击
        if (Tools.isFastClick()) {
            return;
        }

        ConnectByQRCodeAct.start(getContext(), null);
    }

    //改变设备
    @Override
    public void onChangeDeviceClicked() {
        Log.d(TAG, "onChangeDeviceClicked(): ");
        // 防止快速重复点击
        if (Tools.isFastClick()) {
            return;
        }

        ConnectByQRCodeAct.start(getActivity(), null);
    }

    //事件通知
    @Override
    public void onEventClicked(EventItemBean res) {
        // Finger-blood events are not opened for editing; other types open EventAct in edit mode
        // with the event itself.
        if (!res.getType().equals("finger_blood")) {
            EventAct.start(getContext(), new Intent()
                    .putExtra("intent_type", Constants.EVENT_EDITE)
                    .putExtra("intent_data", res.getType())
                    .putExtra("intent_RES", res));
        }
    }

    //更多事件
    @Override
    public void onMoreEventCLicked() {
        EventListAct.start(getContext(), null);
    }

    /**
     * Returns false with no devices, and shows a dialog and returns false at the first device
     * whose 36-minute trend is not TREND_NOROM; true only when every device passes.
     */
    private boolean isCalibration_enabled() {
        List<CGMDeviceController> controllers = deviceManager.getAllCGMDeviceController();
        if (controllers.isEmpty()) {
            return false;
        }

        for (int i = 0; i < controllers.size(); ++i) {
            String deviceCode = controllers.get(i).getDeviceCode();
            HomeCardView.GLUCOSE_TREND trend = calcuGlucoseTrend(deviceCode);
            //趋势必须平稳
            if (trend != HomeCardView.GLUCOSE_TREND.TREND_NOROM) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.hint).setMessage(R.string.calibration_tips)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss(); //关闭对话框
                            }
                        }).setCancelable(false);

                AlertDialog dialog = builder.create();
                dialog.show();
                return false;
            }
        }

        return true;
    }

    //添加指尖血数据
    @Override
    public void onBloodButtonClicked() {
        Log.d(TAG, "onBloodButtonClicked(): ");
        // 防止快速重复点击
        if (Tools.isFastClick()) {
            return;
        }

        // 趋势不平稳时不能打开指尖血界面
        if (!isCalibration_enabled()) {
            return;
        }

        EventAct.start(getContext(), new Intent()
                .putExtra("intent_type", Constants.EVENT_ADD)
                .putExtra("intent_data", "finger_blood")
        );
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int offset = Math.abs(verticalOffset);
        int totalScrollRange = appBarLayout.getTotalScrollRange();
    }

    /**
     * 获取网络设备显示状态
     */
    public boolean isNetworkDeviceShowing() {
        return isNetworkDeviceShowing;
    }

    /**
     * 删除网络设备绘制
     */
    public void removeNetworkDevice(NetworkDevice networkDevice) {
        // Taking the line out of the map first means later posts from network workers find no line
        // and drop their entries.
        LineDataSet dataSet = mDataSetOther.remove(networkDevice.getMobile());
        if (dataSet == null) {
            return;
        }

        dataSet.setVisible(false);
        dataSet.setHighlightEnabled(false);
        // Removing the line from mLineData stops it from being drawn; hiding it first also covers
        // a line that is not in mLineData.
        if (mLineData.contains(dataSet)) {
            mLineData.removeDataSet(dataSet);
        }

        binding.viewContent.line.invalidate();
    }

    /**
     * 打印各数据集信息
     */
    public void log() {
        // Debug output per device line: entry count, visibility and the first y value.
        mDataSets.forEach((key, value) -> {
            Log.d(TAG, "log(): " + "key = " + key + ", " + "values.size = " + value.getValues().size() + ", " + "isVisible = " + value.isVisible());
            if (!value.getValues().isEmpty()) {
                Log.d(TAG, "log(): " + "value[0] = " + value.getValues().get(0).getY());
            }
        });
    }

    public CarouselAdapter getCarouselAdapter() {
        return mCarouselAdapter;
    }

    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * 对标记点进行排序和除重
     */
    private void sortAndDeduplicateMarkers() {
        if (mMarkerEntries == null || mMarkerEntries.size() <= 1) {
            return;
        }

        //排序
        Collections.sort(mMarkerEntries, new Comparator<Entry>() {
            @Override
            public int compare(Entry e1, Entry e2) {
                return Float.compare(e1.getX(), e2.getX());
            }
        });

        //除重（X值相同）
        List<Entry> uniqueEntries = new ArrayList<>();
        Entry preEntry = null;
        // After sorting, equal x values sit next to each other, so comparing with the last kept
        // entry is enough: x values 5, 5, 7 keep the first 5 and the 7.
        for (Entry entry : mMarkerEntries) {
            // 如果是第一个点，或者当前点与上一个点的X值不同，则添加
            if (preEntry == null || Float.compare(preEntry.getX(), entry.getX()) != 0) {
                uniqueEntries.add(entry);
                preEntry = entry;
            }
        }

        //清空原列表并添加除重后的数据
        mMarkerEntries.clear();
        mMarkerEntries.addAll(uniqueEntries);
    }
}
