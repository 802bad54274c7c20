/*
 * A developer-only screen whose buttons pull sensor data from the local database, the drift
 * post-processor, device controllers and a bundled asset file, then either render it into an
 * expandable list or export it as a spreadsheet for a share chooser. Other buttons request flash
 * reads from a device, delete stored ranges, detect gaps in the stored minute series, exercise two
 * carousel adapters, call the server repository, and dump locale, time zone and build details to
 * the log. The groups and items lists are the shared state: each show method collapses the list,
 * clears both lists, refills them in step and notifies mAdapter. EventBus registration follows the
 * view lifecycle, so posted events can append entries only while the view exists.
 */
package com.renlera.cgm.xxx;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson2.JSONObject;
import com.renlera.cgm.BuildConfig;
import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.home.CalibrationModifyBean;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.algorithm.AdcData;
import com.renlera.cgm.module.algorithm.DataPostProcessor;
import com.renlera.cgm.module.algorithm.LinearRegression;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.bean.ClientIntegrityBean;
import com.renlera.cgm.module.bluetooth.bean.FlashBean;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.connect.ConnectByCodeAct;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.utils.DataIntegrity;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.FileHelper;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.StringUtils;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends RxFragment so lifecycle-aware helpers, such as the banner observer set up in initView,
 * can bind to this fragment. Handlers run on the main thread unless they start their own thread,
 * as buttons 75, 76 and 81 do.
 */
public class DeveloperFragment  extends RxFragment {
    private final static String TAG = "---"+ DeveloperFragment.class.getSimpleName();
    /**
     * Rows per list group in the show methods. With 250 rows they produce groups starting at 0,
     * 120 and 240, and the last group holds 10 rows.
     */
    private static final int GROUP_SIZE = 120;
    private Context mContext;
    private View mView;

    private ExpandableListView mListView;
    private LongTextAdapter mAdapter;
    /**
     * Kept parallel to items: items.get(i) holds the child rows of groups.get(i). Every add or
     * clear must touch both lists together, otherwise a group title would be paired with the wrong
     * rows.
     */
    private List<LongTextGroup> groups = new ArrayList<>(200);
    private List<List<LongTextItem>> items = new ArrayList<>(200);

    /**
     * Singletons fetched once when the fragment is constructed and shared by every button handler
     * below.
     */
    private final CGMDataRepository dataRepository = CGMDataRepository.getInstance();
    private final DeviceInfoRepository deviceRepository = DeviceInfoRepository.getInstance();
    private final DataPostProcessor postProcessor = DataPostProcessor.getInstance();
    private final CGMDeviceManager deviceManager = CGMDeviceManager.getInstance();

    /**
     * The home fragment supplies the carousel adapter, the host activity and the view model that
     * several buttons use, so it must be non-null before initView and any handler runs.
     */
    public DeveloperFragment(HomeFragmentV3 fragment) {
        mHomeFragment = fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xxx_frag_developer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mView = view;

        // Delivery is in MAIN mode, and this method itself runs on the main thread. No queued
        // event can therefore reach onEventMain before initView below has created mAdapter.
        EventBus.getDefault().register(this);

        // processLogic runs before initView so the seed group is already in groups and items when
        // the adapter is built over them.
        processLogic();
        initView();
        setListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so the bus does not keep delivering to a
        // fragment whose list view and adapter are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Seeds one placeholder group with two child rows, so the list shows something before any
     * button replaces its contents.
     */
    private void processLogic() {
        LongTextGroup group = new LongTextGroup("group 1");
        groups.add(group);
        List<LongTextItem> subItems = new ArrayList<>(10);
        LongTextItem item1 = new LongTextItem("How are you");
        subItems.add(item1);
        LongTextItem item2 = new LongTextItem("I'm fine, and you");
        subItems.add(item2);
        items.add(subItems);
    }

    private HomeFragmentV3 mHomeFragment;
    /**
     * Binds the list, the home carousel adapter, all input fields and the local demo banner. It
     * depends on mView and mContext, which onViewCreated sets first.
     */
    private void initView() {
        mListView = mView.findViewById(R.id.expandable_list_view);
        mAdapter = new LongTextAdapter(mContext, groups, items);
        mListView.setAdapter(mAdapter);

        // Comes from the home fragment, so the 7x buttons change the home screen's live carousel
        // and not the local demo banner.
        homeAdapter = mHomeFragment.getCarouselAdapter();

        input3x = mView.findViewById(R.id.input3x);
        input34startPos = mView.findViewById(R.id.input34);
        input351offset = mView.findViewById(R.id.input351);
        input352count = mView.findViewById(R.id.input352);
        input431startDatetime = mView.findViewById(R.id.input431);
        input432endDatetime = mView.findViewById(R.id.input432);
        input441offset = mView.findViewById(R.id.input441);
        input442count = mView.findViewById(R.id.input442);

        // test
        input3x.setText("becgmcare_00");
        // Both datetime fields start at the current time from NetWorkUtils. Pressing button 43
        // without edits therefore targets a range whose start and end fall in the same minute.
        String currentTime = DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis());
        input431startDatetime.setText(currentTime);
        input432endDatetime.setText(currentTime);


        input61before = mView.findViewById(R.id.input61);
        input62after = mView.findViewById(R.id.input62);
        banner = mView.findViewById(R.id.banner);
        // Three fixed items for the local demo banner that buttons 61 to 64 add to, remove from,
        // update and search.
        List<CarouselItem> carouselList = Arrays.asList(new CarouselItem("first"), new CarouselItem("second"), new CarouselItem("third"));
        bannerAdapter = new CarouselAdapter(mContext, carouselList);
        // Registering this fragment as the banner's lifecycle owner lets the banner follow the
        // fragment's lifecycle. The circle indicator is built with the same context as the
        // adapter.
        banner.addBannerLifecycleObserver(this).setAdapter(bannerAdapter).setIndicator(new CircleIndicator(mContext));

        input71before = mView.findViewById(R.id.input71);
        input72after = mView.findViewById(R.id.input72);

    }

    private EditText input3x, input34startPos,  input351offset, input352count, input431startDatetime, input432endDatetime;
    private EditText input441offset, input442count;
    private EditText input61before, input62after;
    private Banner banner;
    private CarouselAdapter bannerAdapter;
    private EditText input71before, input72after;
    /**
     * Fully qualified because a second class named CarouselAdapter, used for the local banner, is
     * also in scope.
     */
    private com.renlera.cgm.module.home.adapter.CarouselAdapter homeAdapter;

    private void setListener() {
        // Accordion behaviour: every other group is collapsed first, then the clicked group
        // toggles, so at most one group is open at a time.
        mListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            Log.d(TAG, "setListener(): parent = " +parent+ ", convertView = " +v+ ", groupIndex = " +groupPosition+ ", id = " +id);
            for (int i = 0; i < groups.size(); i++) {
                if (i != groupPosition) {
                    mListView.collapseGroup(i);
                }
            }
            if (mListView.isGroupExpanded(groupPosition)) {
                mListView.collapseGroup(groupPosition);
            } else {
                mListView.expandGroup(groupPosition);
            }
            // Returning true tells ExpandableListView the click is handled, so its own toggle does
            // not run and undo the one above.
            return true;
        });


        mView.findViewById(R.id.button11).setOnClickListener(v -> {
            // Lowercased so the lookup matches however the code was typed. No connected controller
            // is needed, because showDBTmp queries the database by code alone.
            String deviceCode = input3x.getText().toString().toLowerCase();
            showDBTmp(deviceCode, "11tmp");
        });

        mView.findViewById(R.id.button12).setOnClickListener(v -> {
            // The controller list order defines the numbering: index 0 is device 1 and index 1 is
            // device 2. The size check keeps get(1) from throwing when fewer than two devices are
            // connected, and the toast reports device 2 as not connected.
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.size() < 2) {
                ToastUtils.showToast("设备2未连接");
                return;
            }
            CGMDeviceController ctrl2 = ctrlList.get(1);
            showDB(ctrl2, "12_显示数据库原始数据, 设备2");
        });

        mView.findViewById(R.id.button13).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.isEmpty()) {
                ToastUtils.showToast("设备1未连接");
                return;
            }
            CGMDeviceController ctrl1 = ctrlList.get(0);
            showDrift(ctrl1, "13_显示基线漂移处理后的数据, 设备1, 14天内");
        });

        mView.findViewById(R.id.button14).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.size() < 2) {
                ToastUtils.showToast("设备2未连接");
                return;
            }
            CGMDeviceController ctrl2 = ctrlList.get(1);
            showDrift(ctrl2, "14_显示基线漂移处理后的数据, 设备2, 14天内");
        });

        // Collapses only; groups and items stay as they are, so the current data can be reopened.
        mView.findViewById(R.id.button15).setOnClickListener(v -> {
            // 合并所有列表
            for (int i = 0; i < groups.size(); i++) {
                if (mListView.isGroupExpanded(i)) {
                    mListView.collapseGroup(i);
                }
            }
        });

        // Exports the last 14 days of stored readings for device 1 and opens the share chooser.
        // The other 2x buttons follow the same pattern for device 2 or for drift data.
        mView.findViewById(R.id.button21).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.isEmpty()) {
                ToastUtils.showToast("设备1未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(0);
            shareDB(ctrl);
        });

        mView.findViewById(R.id.button22).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.size() < 2) {
                ToastUtils.showToast("设备2未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(1);
            shareDB(ctrl);
        });

        mView.findViewById(R.id.button23).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.isEmpty()) {
                ToastUtils.showToast("设备1未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(0);
            shareDrift(ctrl,"23_分享基线漂移处理后的数据, 设备1, 14天内");
        });

        mView.findViewById(R.id.button24).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.size() < 2) {
                ToastUtils.showToast("设备2未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(1);
            shareDrift(ctrl,"24_分享基线漂移处理后的数据, 设备2, 14天内");
        });

        mView.findViewById(R.id.button25).setOnClickListener(v -> {
            // getActivity() must be non-null here, so this only works while the fragment is
            // attached.
            AssetManager assetManager = getActivity().getAssets();
            try (InputStream is = assetManager.open("input.txt");
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
                String line;
                int count = 0;
                List<AdcData> rawList = new ArrayList<>(6200);
                // Each line must be a tab-separated datetime and integer ADC value. No header line
                // is skipped here, so a non-numeric second column throws, and the catch below ends
                // the whole import.
                while ( (line = bufferedReader.readLine()) != null ) {
                    ++count;
                    String[] arr = line.split("\t");
                    String datetime = arr[0];
                    long timestamp = DateUtils.datetime2timestamp(datetime);
                    long minutes = timestamp  / 1000L / 60L;
                    int adc = Integer.parseInt(arr[1]);
                    rawList.add(new AdcData((float )adc, timestamp));
                }
                String deviceCode = "becgmcare_0006da";
                // The processor is first initialised with the full raw series for a fixed device
                // code. Asking for rawList.size() latest entries then requests as many processed
                // points as were read.
                postProcessor.initFixDevice(deviceCode, rawList);
                List<AdcData> list = postProcessor.getLatestData(deviceCode, rawList.size());
                shareDriftSimple(deviceCode, list, "");
                bufferedReader.close();
                is.close();
                // count counts every line read, so the toast equals the file's line count when
                // parsing succeeds.
                ToastUtils.showToast("Ending, count = " + count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mView.findViewById(R.id.button31).setOnClickListener(v -> {
            String title = "31_显示数据库所有设备信息";
            showDBDevice(title);
        });

        mView.findViewById(R.id.button32).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.isEmpty()) {
                ToastUtils.showToast("设备1未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(0);
            String title = "32_输出设备1";
            showController(ctrl, title);
        });

        mView.findViewById(R.id.button33).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.size() < 2) {
                ToastUtils.showToast("设备2未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(1);
            String title = "33_输出设备2";
            showController(ctrl, title);
        });

        mView.findViewById(R.id.button34).setOnClickListener(v -> {
            // An empty code field falls back to a fixed code, and an empty position field falls
            // back to 0. A non-empty position must be an integer for parseInt.
            String tmpDeviceCode = input3x.getText().toString();
            if (Tools.isNullOrEmpty(tmpDeviceCode)) {
                tmpDeviceCode = "becgmcare_001128";
            }
            String tmpPos = input34startPos.getText().toString();
            if (Tools.isNullOrEmpty(tmpPos)) {
                tmpPos = "0";
            }
            int startPos = Integer.parseInt(tmpPos);
            CGMDeviceController ctrl = deviceManager.getCGMDeviceController(tmpDeviceCode);
            if (ctrl == null) {
                // The toast names at most the last six characters of the code.
                ToastUtils.showToast("设备" + tmpDeviceCode.substring(Math.max(0, tmpDeviceCode.length()-6)) + "未连接");
                return;
            }
            // Asks the connected device, through its protocol service, for a flash count starting
            // at the given position.
            ctrl.getProtocolService().testGetFlashCount(startPos);
        });

        // Same device lookup as button 34. An empty offset defaults to 0 and an empty count to 10,
        // so a blank form reads the first 10 flash records.
        mView.findViewById(R.id.button35).setOnClickListener(v -> {
            String tmpDeviceCode = input3x.getText().toString();
            if (Tools.isNullOrEmpty(tmpDeviceCode)) {
                tmpDeviceCode = "becgmcare_001128";
            }
            String tmpOffset = input351offset.getText().toString();
            String tmpCount = input352count.getText().toString();
            if (Tools.isNullOrEmpty(tmpOffset)) {
                tmpOffset = "0";
            }
            if (Tools.isNullOrEmpty(tmpCount)) {
                tmpCount = "10";
            }
            int offset = Integer.parseInt(tmpOffset);
            int count = Integer.parseInt(tmpCount);

            CGMDeviceController ctrl = deviceManager.getCGMDeviceController(tmpDeviceCode);
            if (ctrl == null) {
                ToastUtils.showToast("设备" + tmpDeviceCode.substring(Math.max(0, tmpDeviceCode.length()-6)) + "未连接");
                return;
            }
            ctrl.getProtocolService().getFlashData(tmpDeviceCode, offset, count);
        });


        mView.findViewById(R.id.button41).setOnClickListener(v -> {
            // Parses a fixed JSON sample into ClientIntegrityBean with fastjson2 and logs the
            // result, which shows how the bean's fields map from the JSON keys.
            String text = "{\"deviceCode\":\"becgmcare_001128\",\"endTimestampInMinutes\":29040867,\"leftTimestampInMinutesList\":[11,22,33],\"mobile\":\"10000000000\",\"rightTimestampInMinutesList\":[11,22,33],\"startTimestampInMinutes\":29040867}";
            ClientIntegrityBean integrityBean = JSONObject.parseObject(text, ClientIntegrityBean.class);
            Log.d(TAG, "setListener(): bean = " + integrityBean);
        });

        mView.findViewById(R.id.button42).setOnClickListener(v -> {
            String tmpDeviceCode = input3x.getText().toString();
            if (Tools.isNullOrEmpty(tmpDeviceCode)) {
                tmpDeviceCode = "becgmcare_001128";
            }

            CGMDeviceController ctrl = deviceManager.getCGMDeviceController(tmpDeviceCode);
            if (ctrl == null) {
                ToastUtils.showToast("设备" + tmpDeviceCode.substring(Math.max(0, tmpDeviceCode.length()-6)) + "未连接");
                return;
            }
            // Both beans come from Settings keyed by device code. If either is missing, only a
            // toast appears and the list keeps its previous content.
            FlashBean flashBean = Settings.getFlashBean(tmpDeviceCode);
            ClientIntegrityBean integrityBean = Settings.getClientIntegrityBean(tmpDeviceCode);
            if (flashBean == null || integrityBean == null) {
                ToastUtils.showToast("42_显示0x09, 0x0A相关Settings变量: null");
                return;
            }
            List<String> strList = new ArrayList<>(4);
            strList.add(flashBean.toString());
            strList.add(integrityBean.toString());
            showList(strList, "42_显示0x09, 0x0A相关Settings变量");
        });

        // Deletes stored readings for the typed device between the two datetime fields, converted
        // to whole minutes, and toasts how many rows were removed.
        mView.findViewById(R.id.button43).setOnClickListener(v -> {
            String tmpDeviceCode = input3x.getText().toString();
            if (Tools.isNullOrEmpty(tmpDeviceCode)) {
                tmpDeviceCode = "becgmcare_001128";
            }

            CGMDeviceController ctrl = deviceManager.getCGMDeviceController(tmpDeviceCode);
            if (ctrl == null) {
                ToastUtils.showToast("设备" + tmpDeviceCode.substring(Math.max(0, tmpDeviceCode.length()-6)) + "未连接");
                return;
            }
            FlashBean flashBean = Settings.getFlashBean(tmpDeviceCode);
            ClientIntegrityBean integrityBean = Settings.getClientIntegrityBean(tmpDeviceCode);

            String startDatetime = input431startDatetime.getText().toString();
            String endDatetime = input432endDatetime.getText().toString();
            String currentTime = DateUtils.timestamp2datetime(NetWorkUtils.currentTimeMillis());
            if (Tools.isNullOrEmpty(startDatetime)) {
                startDatetime = currentTime;
            }
            if (Tools.isNullOrEmpty(endDatetime)) {
                endDatetime = currentTime;
            }

            // Integer division truncates to whole minutes. For example, 90,000 ms gives 90 s and
            // then 1 minute, so any time inside a minute maps to the same value.
            long startInMinutes = DateUtils.datetime2timestamp(startDatetime) / 1000L / 60L;
            long endInMinutes = DateUtils.datetime2timestamp(endDatetime) / 1000L / 60L;
            int removeCount = dataRepository.testRemoveRange(tmpDeviceCode, startInMinutes, endInMinutes);
            ToastUtils.showToast("删除数据: "+removeCount);
        });

        mView.findViewById(R.id.button44).setOnClickListener(v -> {
            String tmpDeviceCode = input3x.getText().toString();
            if (Tools.isNullOrEmpty(tmpDeviceCode)) {
                tmpDeviceCode = "becgmcare_001128";
            }

            CGMDeviceController ctrl = deviceManager.getCGMDeviceController(tmpDeviceCode);
            if (ctrl == null) {
                ToastUtils.showToast("设备" + tmpDeviceCode.substring(Math.max(0, tmpDeviceCode.length()-6)) + "未连接");
                return;
            }
            FlashBean flashBean = Settings.getFlashBean(tmpDeviceCode);
            ClientIntegrityBean integrityBean = Settings.getClientIntegrityBean(tmpDeviceCode);

            String tmpOffset = input441offset.getText().toString();
            String tmpCount = input442count.getText().toString();
            if (Tools.isNullOrEmpty(tmpOffset)) {
                tmpOffset = "0";
            }
            if (Tools.isNullOrEmpty(tmpCount)) {
                tmpCount = "10";
            }
            int offset = Integer.parseInt(tmpOffset);
            int count = Integer.parseInt(tmpCount);

            // Same as button 35, but driven by the offset and count fields of row 44, with the
            // same defaults of 0 and 10.
            ctrl.getProtocolService().getFlashData(tmpDeviceCode, offset, count);
        });

        mView.findViewById(R.id.button51).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.isEmpty()) {
                ToastUtils.showToast("设备1未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(0);
            String deviceCode = ctrl.getDeviceCode();
            // Clears the stored integrity data for the first connected device only.
            Settings.clearDataIntegrity(deviceCode);
        });


        // Finds gaps in device 1's stored minute series since the device's use start, saves them
        // as a new ClientIntegrityBean, toasts the number of missing minutes and requests each gap
        // from device flash. A FlashBean must already be stored, because it maps minutes to flash
        // indexes.
        mView.findViewById(R.id.button52).setOnClickListener(v -> {
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.isEmpty()) {
                ToastUtils.showToast("设备1未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(0);
            DeviceInfo info = ctrl.getDeviceInfo();
            String deviceCode = ctrl.getDeviceCode();

            FlashBean flashBean = Settings.getFlashBean(deviceCode);
            if (flashBean == null) {
                return;
            }
            ClientIntegrityBean integrityBean = Settings.getClientIntegrityBean(deviceCode);
            String mobile = Settings.getUser().getMobile();
            // The window ends one minute before the current minute. For example, 60,000,000 ms is
            // minute 1000, so endMinutes is 999.
            long endMinutes = NetWorkUtils.currentTimeMillis() / 1000L / 60L - 1L;
            long startMinutes = info.getUseAtMin();
            List<Long> seriesList = dataRepository.getTimeSeriesByCode(deviceCode, startMinutes, endMinutes);
            // With fewer than two timestamps there is nothing to compare, so the handler stops
            // before any bean is written.
            if (seriesList.size() < 2) {
                return;
            }
            List<Long> leftList = new ArrayList<>(10);
            List<Long> rightList = new ArrayList<>(10);
            // Fills leftList and rightList pairwise. Each index i describes one gap running from
            // leftList[i] to rightList[i] in minutes.
            DataIntegrity.checkTimestampIntegrityInMinutes(seriesList, leftList, rightList);
            integrityBean = new ClientIntegrityBean(mobile, deviceCode, leftList, rightList, startMinutes, endMinutes);
            // The bean is saved even when no gap exists, so Settings then holds a bean with empty
            // lists for this window.
            Settings.setClientIntegrityBean(integrityBean);

            if (leftList.isEmpty()) {
                ToastUtils.showToast("没有数据缺失");
                return;
            }
            // Sums the inclusive length of each gap. Gaps 100..102 and 200..200 give 3 + 1 = 4
            // missing minutes.
            long count = 0;
            for (int i = 0, len = leftList.size(); i < len; i++) {
                long left = leftList.get(i);
                long right = rightList.get(i);
                count += right - left + 1;
            }
            ToastUtils.showToast("数据缺失: " + count + " 条");

            leftList = integrityBean.getLeftTimestampInMinutesList();
            rightList = integrityBean.getRightTimestampInMinutesList();
            long flashBeanTimeInMillis = flashBean.getTimestamp();
            int flashBeanCount = flashBean.getCount();
            for (int i = 0, len = leftList.size(); i < len; i++) {
                //  等于1的时候,是查一个值 eg: 起始值12与结束值12, 那么 12-12+1 =1, 是查一个值
                int getCount = (int) (rightList.get(i) - leftList.get(i) + 1);
                // Converts the gap's first minute into a flash index using the stored flash
                // timestamp and record count. getCount then reads one record per missing minute
                // from that index.
                int pos = DataIntegrity.timestampInMinutes2index(flashBeanTimeInMillis, flashBeanCount, leftList.get(i));
                ctrl.getProtocolService().getFlashData(deviceCode, pos, getCount);
            }
        });

        mView.findViewById(R.id.button53).setOnClickListener(v -> {
            // The cast requires the home fragment's host to be HomeAct. Each connected controller
            // is passed to checkServerIntegrity in list order.
            HomeAct act = (HomeAct) mHomeFragment.getActivity();
            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            ctrlList.forEach(ctrl -> act.checkServerIntegrity(ctrl));
        });

        mView.findViewById(R.id.button54).setOnClickListener(v -> {
            ConnectByCodeAct.start(mHomeFragment.getActivity(), null);
        });

        // Adds an item built from the input61 text to the local demo banner. input62 is read but
        // used only by button 63.
        mView.findViewById(R.id.button61).setOnClickListener(v -> {
            String deviceCode = input61before.getText().toString();
            String old = input62after.getText().toString();
            if (Tools.isNullOrEmpty(deviceCode)) {
                ToastUtils.show("input61 is empty");
                return;
            }
            bannerAdapter.add(new CarouselItem(deviceCode));
        });

        mView.findViewById(R.id.button62).setOnClickListener(v -> {
            String deviceCode = input61before.getText().toString();
            String old = input62after.getText().toString();
            if (Tools.isNullOrEmpty(deviceCode)) {
                ToastUtils.show("input61 is empty");
                return;
            }
            bannerAdapter.remove(new CarouselItem(deviceCode));
        });

        mView.findViewById(R.id.button63).setOnClickListener(v -> {
            String deviceCode = input61before.getText().toString();
            String old = input62after.getText().toString();
            if (Tools.isNullOrEmpty(deviceCode)) {
                ToastUtils.show("input61 is empty");
                return;
            }
            if (Tools.isNullOrEmpty(old)) {
                ToastUtils.show("input62 is empty");
                return;
            }
            // The first item comes from input61 and the second from input62, and both fields must
            // be non-empty before the adapter is called.
            bannerAdapter.update(new CarouselItem(deviceCode), new CarouselItem(old));
        });

        mView.findViewById(R.id.button64).setOnClickListener(v -> {
            String deviceCode = input61before.getText().toString();
            String old = input62after.getText().toString();
            if (Tools.isNullOrEmpty(deviceCode)) {
                ToastUtils.show("input61 is empty");
                return;
            }
            // Looks up a local banner item by the input61 text and logs it. The log shows null
            // when the adapter returns nothing.
            CarouselItem item = bannerAdapter.getByDeviceCode(deviceCode);
            Log.d(TAG, "setListener(): item = " + item);
        });


        mView.findViewById(R.id.button71).setOnClickListener(v -> {
            homeAdapter.log();
        });

        mView.findViewById(R.id.button72).setOnClickListener(v -> {
            String deviceCode = input71before.getText().toString();
            String old = input72after.getText().toString();
            if (Tools.isNullOrEmpty(deviceCode)) {
                ToastUtils.show("input71 is empty");
                return;
            }
            // A DeviceInfo holding only the device code is enough to build a home carousel item,
            // and the second constructor argument is passed as null.
            DeviceInfo info = new DeviceInfo();
            info.setDeviceCode(deviceCode);
            com.renlera.cgm.module.home.CarouselItem item = new com.renlera.cgm.module.home.CarouselItem(info, null);
            homeAdapter.add(item);
        });

        mView.findViewById(R.id.button73).setOnClickListener(v -> {
            String deviceCode = input71before.getText().toString();
            String old = input72after.getText().toString();
            if (Tools.isNullOrEmpty(deviceCode)) {
                ToastUtils.show("input71 is empty");
                return;
            }
            homeAdapter.removeAll(deviceCode);
        });

        mView.findViewById(R.id.button74).setOnClickListener(v -> {
            // Lists the names of every BLE device that FastBle currently reports as connected,
            // shown as one group.
            List<BleDevice> deviceList = BleManager.getInstance().getAllConnectedDevice();
            List<String> list = new ArrayList<>(10);
            deviceList.forEach(dev -> list.add(dev.getName()));
            showList(list, "connected devices");
        });

        mView.findViewById(R.id.button75).setOnClickListener(v -> {
            // The repository call runs on a new thread instead of the main thread. Both input
            // fields are read from that thread.
            new Thread(() -> {
                String deviceCode = input71before.getText().toString();
                String na = input72after.getText().toString();
                if (Tools.isNullOrEmpty(deviceCode)) {
                    deviceCode = "99.0";
                }
                if (Tools.isNullOrEmpty(na)) {
                    na = "0.4";
                }
                RepositoryImpl repository = mHomeFragment.getViewModel().getRepository();
                ParamsBuilder params = ParamsBuilder.build();
                params.setOneTag("calibrationModify");
                // Empty fields fall back to "99.0" and "0.4". Any other text must parse as a
                // float, or parseFloat throws on this worker thread.
                repository.calibrationModify(new CalibrationModifyBean("becgmcare_001128", 956, Float.parseFloat(deviceCode), Float.parseFloat(na)), params);
            }).start();
        });

        mView.findViewById(R.id.button76).setOnClickListener(v -> {
            new Thread(() -> {
                RepositoryImpl repository = mHomeFragment.getViewModel().getRepository();
                ParamsBuilder params = ParamsBuilder.build();
                params.setOneTag("getDevice");
                // Triggers the repository export on a background thread. The "getDevice" tag is
                // attached to the params object passed with the call.
                repository.exportData(params);
            }).start();
        });

        // Deletes a comb of short ranges for device 1 on a worker thread, then deletes one further
        // fixed range. A toast reports progress after each step.
        mView.findViewById(R.id.button81).setOnClickListener(v -> {

            List<CGMDeviceController> ctrlList = deviceManager.getAllCGMDeviceController();
            if (ctrlList.isEmpty()) {
                ToastUtils.showToast("设备1未连接");
                return;
            }
            CGMDeviceController ctrl = ctrlList.get(0);
            DeviceInfo info = ctrl.getDeviceInfo();
            String deviceCode = ctrl.getDeviceCode();

            String dateFrom = "2025-05-03 08:00:00";
            String dateTo = "2025-05-05 08:00:00";
            long timeFrom = DateUtils.datetime2timestamp(dateFrom);
            long timeTo = DateUtils.datetime2timestamp(dateTo);
            long leftInMinutes = timeFrom / 1000L / 60L;
            long rightInMinutes = timeTo / 1000L / 60L;
            new Thread(() -> {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                int count = 0;
                while (count < 50) {
                    // Windows start every 5 minutes and span left to left + 2. count 0 gives
                    // L..L+2, count 1 gives L+5..L+7, and count 49 gives L+245..L+247.
                    long left = leftInMinutes + (count*5);
                    long right = left + 2;
                    dataRepository.testRemoveRange(deviceCode, left, right);
                    ++count;

                    String countText = "count = " + count;
                    // The toast is posted to the main looper because this loop runs on a plain
                    // thread. countText is a fresh effectively-final copy for the lambda.
                    mainHandler.post(() -> ToastUtils.show(countText));
                    try {
                        // 50 passes at 100 ms each spread the deletions over roughly five seconds.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // 数据库删除数据
                long left = DateUtils.datetime2timestamp("2025-05-05 08:00:00");
                long right = DateUtils.datetime2timestamp("2025-05-06 08:00:00");
                long tmpLeft = left / 1000L / 60L;
                long tmpRight = right / 1000L / 60L;
                dataRepository.testRemoveRange(deviceCode, tmpLeft, tmpRight);
                mainHandler.post(() -> ToastUtils.show("Ending..."));
            }).start();
        });

        mView.findViewById(R.id.button82).setOnClickListener(v -> {
            // 全球不同地点显示
            float number = 123.123f;
            float number2 = 123.1234512345f;
            // 1234567.125 fits a float exactly. DecimalFormat's default HALF_EVEN rounding turns
            // this tie into 1234567.12, not .13.
            float number3 = 1234567.125f;
            float number4 = 1234567.125f;

            // en
            {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                DecimalFormat df = new DecimalFormat("#.##", symbols);
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("english");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }


            // ja_JP
            {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.JAPAN);
                DecimalFormat df = new DecimalFormat("#.##", symbols);
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("japan");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }


            // ja
            {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.JAPANESE);
                DecimalFormat df = new DecimalFormat("#.##", symbols);
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("japanese");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }


            // ar_DZ
            {
                // Unlike the other blocks, the format here comes from NumberFormat.getInstance for
                // the locale. applyPattern replaces only the pattern, so the locale's own symbols
                // stay in use.
                DecimalFormat df = (DecimalFormat)  NumberFormat.getInstance(new Locale("ar", "DZ"));
                df.applyPattern("#.##");
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("algeria");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }

            // zh_CN
            {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.CHINA);
                DecimalFormat df = new DecimalFormat("#.##", symbols);
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("china");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }

            // zh
            {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.CHINESE);
                DecimalFormat df = new DecimalFormat("#.##", symbols);
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("chinese");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }

            // 法国
            {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.FRANCE);
                DecimalFormat df = new DecimalFormat("#.##", symbols);
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("france");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }

            // 加拿大 魁北克
            {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.CANADA_FRENCH);
                DecimalFormat df = new DecimalFormat("#.##", symbols);
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("canada_france");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }


            // 沙特阿拉伯
            {
                DecimalFormat df = (DecimalFormat)  NumberFormat.getInstance(new Locale("ar", "SA"));
                df.applyPattern("#.##");
                String str1 = df.format(number);
                String str2 = df.format(-number2);
                String str3 = df.format(number3);
                String str4 = df.format(-number4);
                System.out.println("沙特阿拉伯");
                System.out.println("str1 = " + str1  + ", str2 = " + str2);
                System.out.println("str3 = " + str3  + ", str4 = " + str4);
            }
        });

        mView.findViewById(R.id.button83).setOnClickListener(v -> {
            /*
            关于地区, 时区信息
             */

            StringBuilder sb = new StringBuilder();
            // Prints the default time zone as toString and as its ID, then device build fields in
            // four batches, each through System.out.
            String timeZoneString = TimeZone.getDefault().toString();
            String timeZoneString2 = TimeZone.getDefault().getID();
            sb.append("timeZone = " + timeZoneString);
            sb.append(", timeZone2 = " + timeZoneString2);
            sb.append("\n, ");
            System.out.println(sb);

            sb = new StringBuilder();
            // 从ro.product.board读取, 主板信息
            String board = Build.BOARD;
            // 从ro.bootloader读取, BL版本
            String bootloader = Build.BOOTLOADER;
            // 从ro.product.brand读取, 系统定制商
            String brand = Build.BRAND;
            // 从ro.product.cpu.abi读取, CPU指令集
            String cpuAbi = Build.CPU_ABI;
            // 从ro.product.cpu.abi2读取, CPU指令集2
            String cpuAbi2 = Build.CPU_ABI2;
            // 从ro.product.device读取, 设备参数
            String device = Build.DEVICE;
            // 从ro.build.display.id读取, 显示屏参数
            String display = Build.DISPLAY;
            // 从ro.build.fingerprint读取, 唯一识别码
            String fingerprint = Build.FINGERPRINT;

            sb.append("board = " + board);
            sb.append(", bootloader = " + bootloader);
            sb.append(", brand = " + brand);
            sb.append("\n, cpuAbi = " + cpuAbi);
            sb.append(", cpuAbi2 = " + cpuAbi2);
            sb.append(", device = " + device);
            sb.append("\n, display = " + display);
            sb.append(", fingerprint = " + fingerprint);
            sb.append("\n, ");
            System.out.println(sb);

            sb = new StringBuilder();
            // 基带(调制解调器)版本
            String radioVersion = android.os.Build.getRadioVersion();
            // 从ro.hardware读取, 硬件名
            String hardware = Build.HARDWARE;
            // 从ro.build.host读取, 编译主机
            String host = Build.HOST;
            // 从ro.build.id读取, 修订版本列表
            String id = Build.ID;
            // 从ro.product.manufacturer读取, 硬件制造商
            String manufacturer = Build.MANUFACTURER;
            // 从ro.product.model读取, 硬件型号
            String model = Build.MODEL;
            // Build.Partition and the later VERSION fields such as BASE_OS and SECURITY_PATCH
            // exist only on newer API levels, so this handler relies on the device's SDK having
            // them.
            String partitionNameSystem = Build.Partition.PARTITION_NAME_SYSTEM;
            String product = Build.PRODUCT;

            sb.append("radioVersion = " + radioVersion);
            sb.append(", hardware = " + hardware);
            sb.append("\n, host = " + host);
            sb.append(", id = " + id);
            sb.append(", manufacturer = " + manufacturer);
            sb.append("\n, model = " + model);
            sb.append(", partitionNameSystem = " + partitionNameSystem);
            sb.append(", product = " + product);
            sb.append("\n, ");
            System.out.println(sb);

            sb = new StringBuilder();
            String radio = Build.RADIO;
            String serial = Build.SERIAL;
            String[] abis = Build.SUPPORTED_32_BIT_ABIS;
            String[] supported64BitAbis = Build.SUPPORTED_64_BIT_ABIS;
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            String tags = Build.TAGS;
            long time = Build.TIME;
            String type = Build.TYPE;
            String unknown = "unknown";
            String user = Build.USER;

            sb.append("radio = " + radio);
            sb.append(", serial = " + serial);
            sb.append(", supported32BitAbis = " + Arrays.toString(abis));
            sb.append("\n, supported64BitAbis = " + Arrays.toString(supported64BitAbis));
            sb.append("\n, supportedAbis = " + Arrays.toString(supportedAbis));
            sb.append("\n, tags = " + tags);
            // Build.TIME is printed both formatted and raw, joined by "__".
            sb.append(", time = " + DateUtils.timestamp2datetime(time) + "__" + time);
            sb.append("type = " + type);
            sb.append("\n, unknown = " + unknown);
            sb.append(", user = " + user);
            sb.append("\n, ");
            System.out.println(sb);

            sb = new StringBuilder();
            String baseOs = Build.VERSION.BASE_OS;
            String codename = Build.VERSION.CODENAME; // ro.build.version.codename
            String incremental = Build.VERSION.INCREMENTAL; // ro.build.version.incremental
            int previewSdkInt = Build.VERSION.PREVIEW_SDK_INT; // ro.build.version.preview_sdk
            String release = Build.VERSION.RELEASE; // ro.build.version.release
            String sdk = Build.VERSION.SDK;
            int sdkInt = Build.VERSION.SDK_INT; // ro.build.version.sdk
            String securityPatch = Build.VERSION.SECURITY_PATCH; // ro.build.version.security_patch

            sb.append("baseOs = " + baseOs);
            sb.append(", codename = " + codename);
            sb.append(", incremental = " + incremental);
            sb.append("\n, previewSdkInt = " + previewSdkInt);
            sb.append(", release = " + release);
            sb.append("\n, sdk = " + sdk);
            sb.append("\n, sdkInt = " + sdkInt);
            sb.append(", securityPatch = " + securityPatch);
            sb.append("\n, ");
            System.out.println(sb);
        });

        mView.findViewById(R.id.button84).setOnClickListener(v -> {
            // 显示系统语言信息
            TimeZone tz = TimeZone.getDefault();
            String name = tz.getDisplayName();
            int dstSavings = tz.getDSTSavings();
            String id = tz.getID();
            int rawOffset = tz.getRawOffset();
            boolean b = tz.observesDaylightTime();
            boolean b1 = tz.useDaylightTime();

            Log.d(TAG, "setListener(): tz = " + tz);
            Log.d(TAG, "setListener(): name = " +name+ ", dstSavings = " + dstSavings + ", id = " + id);
            Log.d(TAG, "setListener(): rawOffset = " +rawOffset+ ", b = " +b+ ", b1 = " +b1);
            System.out.println();

            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            String displayCountry = locale.getDisplayCountry();
            String displayLanguage = locale.getDisplayLanguage();
            String name1 = locale.getDisplayName();
            String displayScript = locale.getDisplayScript();
            String displayVariant = locale.getDisplayVariant();
            Set<Character> extensionKeys = locale.getExtensionKeys();
            String iso3Country = locale.getISO3Country();
            String iso3Language = locale.getISO3Language();
            String language = locale.getLanguage();
            String script = locale.getScript();
            Set<String> unicodeLocaleAttributes = locale.getUnicodeLocaleAttributes();
            Set<String> unicodeLocaleKeys = locale.getUnicodeLocaleKeys();
            String variant = locale.getVariant();
            boolean b2 = locale.hasExtensions();
                Locale locale1 = locale.stripExtensions();
            String languageTag = locale.toLanguageTag();

            Log.d(TAG, "setListener(): locale = " + locale);
            Log.d(TAG, "setListener(): country = " + country+ ", displayCountry = " + displayCountry + ", displayLanguage = " + displayLanguage);
            Log.d(TAG, "setListener(): name1 = " + name1+ ", displayScript = " + displayScript + ", displayVariant = " + displayVariant);
            Log.d(TAG, "setListener(): extensionKeys = " + extensionKeys+ ", iso3Country = " + iso3Country + ", iso3Language = " + iso3Language);
            Log.d(TAG, "setListener(): language = " + language+ ", script = " + script + ", unicodeLocaleAttributes = " + unicodeLocaleAttributes);
            Log.d(TAG, "setListener(): unicodeLocaleKeys = " + unicodeLocaleKeys+ ", variant = " + variant + ", b2 = " + b2);
            Log.d(TAG, "setListener(): locale1 = " +locale1+ ", languageTag = " + languageTag);

            for (Character key : extensionKeys) {
                System.out.print(key + ", ");
            }
            System.out.println();
            for (String key : unicodeLocaleAttributes) {
                System.out.print(key + ", ");
            }
            System.out.println();
            for (String key : unicodeLocaleKeys) {
                System.out.print(key + ", ");
            }
            System.out.println();

        });

        mView.findViewById(R.id.button85).setOnClickListener(v -> {
            // Logs build-time constants for checking which build is installed. One value is
            // deliberately printed as *** instead of its content.
            Log.d(TAG, "setListener(): apiHost = " + BuildConfig.API_HOST + ", applicationId = " + BuildConfig.APPLICATION_ID + ", buildType = " + BuildConfig.BUILD_TYPE);
            Log.d(TAG, "setListener(): debug = " + BuildConfig.DEBUG + ", idWechat = " + BuildConfig.ID_WECHAT + ", secretWechat = ***");
            Log.d(TAG, "setListener(): versionCode = " + BuildConfig.VERSION_CODE + ", versionName = " + BuildConfig.VERSION_NAME);
        });

        mView.findViewById(R.id.button86).setOnClickListener(v -> {
            // 读取input.txt
            AssetManager assetManager = getActivity().getAssets();
            // Every row gets now as a placeholder time. The loop after reading replaces it with
            // consecutive minutes that end at the current minute.
            long now = System.currentTimeMillis();
            long nowInMinutes = now / 1000L / 60L;
            try (InputStream is = assetManager.open("input.txt");
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
                String line;
                int count = 0;
                List<CGMData> rawList = new ArrayList<>(8000);
                while ( (line = bufferedReader.readLine()) != null ) {
                    ++count;
                    // Empty lines and a header starting with "DataTime" are skipped, but count was
                    // already incremented, so the later toast counts them as well.
                    if (line.isEmpty() || line.startsWith("DataTime")) {
                        continue;
                    }
                    String[] arr = line.split("\t");
                    String dataTime = arr[0];
                    String adcStr = arr[1];
                    String naStr = arr[2];

                    // ADC is parsed as a float and truncated toward zero, so "512.9" becomes 512.
                    // The current comes from that value, while the third column is stored directly
                    // as the mmol reading.
                    int tmpAdc = (int ) Float.parseFloat(adcStr);
                    float tmpElectricityNa = LinearRegression.adc2naBIOE(tmpAdc);
                    float tmpMmol = Float.parseFloat(naStr);
                    CGMData cgmData = new CGMData("BECGMCARE_001128".toLowerCase(), "BECGMCARE_001128".toUpperCase(), -1, -1,
                            now, tmpAdc, 0, 0, 0, 0, tmpElectricityNa, tmpMmol, 2.02228f, 2.9462f, 0f,
                            0f, now, -1, true);
                    rawList.add(cgmData);

                    if (count % 2000 == 0) {
                        Log.d(TAG, "setListener(): read file count = " + count);
                    }
                }

                bufferedReader.close();
                is.close();
                ToastUtils.showToast("read Ending, count = " + count);

                // 反向, 从现在开始, 赋值
                int setCount = 0;
                // Walks backwards so the last row gets the current minute. With three rows and
                // minute N, row 2 gets N, row 1 gets N-1 and row 0 gets N-2, each also stored as
                // minutes × 60000 ms.
                for (int i = rawList.size()-1; i >= 0 ; --i) {
                    long timestamp = nowInMinutes - setCount++;
                    CGMData data = rawList.get(i);
                    data.setTimeSeries(timestamp);
                    data.setTimeSeriesMillis(timestamp * 60000);
                    data.setTimeSeriesFormat(DateUtils.timestamp2datetime(timestamp * 60000));
                    if (setCount % 2000 == 0) {
                        Log.d(TAG, "setListener(): set timestamp count = " + setCount);
                    }
                }


                // All rows are inserted in one call only after every timestamp is set. A parse
                // failure earlier therefore stores nothing.
                CGMDataRepository.getInstance().insertCGMData(rawList);

                ToastUtils.showToast("save Ending");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("save failed: " + e);
            }
        });
    }

    /**
     * Opens every group in the list at once, the opposite of the accordion behaviour the group
     * click listener enforces.
     */
    private void expandAll() {
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
    }

    /**
     * Lists the drift-processed points of one controller's device in groups of GROUP_SIZE. Each
     * row is formatted with the device's convNum and verifyVal.
     */
    private void showDrift(CGMDeviceController ctrl, String title) {
        // Collapsing before the lists are cleared keeps no group marked expanded at a position
        // that the new data will reuse.
        for (int i = 0; i < groups.size(); i++) {
            if (mListView.isGroupExpanded(i)) {
                mListView.collapseGroup(i);
            }
        }

        groups.clear();
        items.clear();

        List<AdcData> dataList = postProcessor.getListByCode(ctrl.getDeviceCode());
        float convNum = ctrl.getDeviceInfo().getConvNum();
        float verifyVal = ctrl.getDeviceInfo().getVerifyVal();
        int index = 0;
        List<LongTextItem> subItems = new ArrayList<>(GROUP_SIZE);
        while (index < dataList.size()) {
            AdcData data = dataList.get(index);
            LongTextItem item = new LongTextItem(data.toDebugString(index, convNum, verifyVal));
            subItems.add(item);
            ++index;

            // A group is closed each time index reaches a multiple of GROUP_SIZE. At index 120,
            // subItems holds 120 rows, so groupIndex is 0 and the title uses the first row's
            // timestamp.
            if (index % GROUP_SIZE == 0) {
                int groupIndex = index - subItems.size();
                String groupTitle = "group: " + groupIndex + "/" + dataList.size() + ", startTime = " + DateUtils.timestamp2datetime(dataList.get(groupIndex).getTimestamp());
                LongTextGroup group = new LongTextGroup(groupTitle);
                groups.add(group);
                items.add(subItems);
                subItems = new ArrayList<>(GROUP_SIZE);
            }
        }
        // Flushes the remainder. With 250 points the loop closed groups at 120 and 240, and this
        // adds the last 10 under groupIndex 240. An empty dataList adds no group at all.
        if (!subItems.isEmpty()) {
            int groupIndex = index - subItems.size();
            String groupTitle = "group: " + groupIndex + "/" + dataList.size() + ", startTime = " + DateUtils.timestamp2datetime(dataList.get(groupIndex).getTimestamp());
            LongTextGroup group = new LongTextGroup(groupTitle);
            groups.add(group);
            items.add(subItems);
        }

        ToastUtils.showToast(title);
        // One notify after all changes, so the adapter is told about the data only once it is
        // consistent.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same grouping as showDrift, but over raw database rows for the connected controller's code
     * from the last 14 days. Group titles use each group's first stored time string.
     */
    private void showDB(CGMDeviceController ctrl, String title) {
        for (int i = 0; i < groups.size(); i++) {
            if (mListView.isGroupExpanded(i)) {
                mListView.collapseGroup(i);
            }
        }

        groups.clear();
        items.clear();

        long nowInMillis = NetWorkUtils.currentTimeMillis();
        // 14 days is 1,209,600,000 ms, which still fits in the int arithmetic. toMinutes truncates
        // both bounds to whole minutes.
        long leftInMinutes = TimeUnit.MILLISECONDS.toMinutes(nowInMillis-14*24*60*60*1000);
        long rightInMinutes = TimeUnit.MILLISECONDS.toMinutes(nowInMillis);
        List<CGMData> dataList = dataRepository.getDataByCode(ctrl.getDeviceCode(), leftInMinutes, rightInMinutes);
        int index = 0;
        List<LongTextItem> subItems = new ArrayList<>(GROUP_SIZE);
        while (index < dataList.size()) {
            CGMData tmpItem = dataList.get(index);
            LongTextItem item = new LongTextItem(tmpItem.toDebugString(index));
            subItems.add(item);
            ++index;

            if (index % GROUP_SIZE == 0) {
                int groupIndex = index - subItems.size();
                String groupTitle = "group: " + groupIndex + "/" + dataList.size() + ", startTime = " + dataList.get(groupIndex).getTimeSeriesFormat();
                LongTextGroup group = new LongTextGroup(groupTitle);
                groups.add(group);
                items.add(subItems);
                subItems = new ArrayList<>(GROUP_SIZE);
            }
        }
        if (!subItems.isEmpty()) {
            int groupIndex = index - subItems.size();
            String groupTitle = "group: " + groupIndex + "/" + dataList.size() + ", startTime = " + dataList.get(groupIndex).getTimeSeriesFormat();
            LongTextGroup group = new LongTextGroup(groupTitle);
            groups.add(group);
            items.add(subItems);
        }

        ToastUtils.showToast(title);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Identical to showDB except that it takes the device code directly. Stored data can therefore
     * be viewed for a device with no connected controller.
     */
    private void showDBTmp(String deviceCode, String title) {
        for (int i = 0; i < groups.size(); i++) {
            if (mListView.isGroupExpanded(i)) {
                mListView.collapseGroup(i);
            }
        }

        groups.clear();
        items.clear();

        long nowInMillis = NetWorkUtils.currentTimeMillis();
        long leftInMinutes = TimeUnit.MILLISECONDS.toMinutes(nowInMillis-14*24*60*60*1000);
        long rightInMinutes = TimeUnit.MILLISECONDS.toMinutes(nowInMillis);
        List<CGMData> dataList = dataRepository.getDataByCode(deviceCode, leftInMinutes, rightInMinutes);
        int index = 0;
        List<LongTextItem> subItems = new ArrayList<>(GROUP_SIZE);
        while (index < dataList.size()) {
            CGMData tmpItem = dataList.get(index);
            LongTextItem item = new LongTextItem(tmpItem.toDebugString(index));
            subItems.add(item);
            ++index;

            if (index % GROUP_SIZE == 0) {
                int groupIndex = index - subItems.size();
                String groupTitle = "group: " + groupIndex + "/" + dataList.size() + ", startTime = " + dataList.get(groupIndex).getTimeSeriesFormat();
                LongTextGroup group = new LongTextGroup(groupTitle);
                groups.add(group);
                items.add(subItems);
                subItems = new ArrayList<>(GROUP_SIZE);
            }
        }
        if (!subItems.isEmpty()) {
            int groupIndex = index - subItems.size();
            String groupTitle = "group: " + groupIndex + "/" + dataList.size() + ", startTime = " + dataList.get(groupIndex).getTimeSeriesFormat();
            LongTextGroup group = new LongTextGroup(groupTitle);
            groups.add(group);
            items.add(subItems);
        }

        ToastUtils.showToast(title);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Lists every stored DeviceInfo via toString, grouped like the other show methods. Titles
     * carry only the index and total, since devices have no timestamp here.
     */
    private void showDBDevice(String title) {
        for (int i = 0; i < groups.size(); i++) {
            if (mListView.isGroupExpanded(i)) {
                mListView.collapseGroup(i);
            }
        }

        groups.clear();
        items.clear();

        List<DeviceInfo> dataList = deviceRepository.getAllDeviceInfo();
        int index = 0;
        List<LongTextItem> subItems = new ArrayList<>(GROUP_SIZE);
        while (index < dataList.size()) {
            DeviceInfo tmpItem = dataList.get(index);
            Log.d(TAG, "showDBDevice(): tmpItem = " + tmpItem);
            LongTextItem item = new LongTextItem(tmpItem.toString());
            subItems.add(item);
            ++index;

            if (index % GROUP_SIZE == 0) {
                int groupIndex = index - subItems.size();
                String groupTitle = "group: " + groupIndex + "/" + dataList.size();
                LongTextGroup group = new LongTextGroup(groupTitle);
                groups.add(group);
                items.add(subItems);
                subItems = new ArrayList<>(GROUP_SIZE);
            }
        }
        if (!subItems.isEmpty()) {
            int groupIndex = index - subItems.size();
            String groupTitle = "group: " + groupIndex + "/" + dataList.size();
            LongTextGroup group = new LongTextGroup(groupTitle);
            groups.add(group);
            items.add(subItems);
        }

        ToastUtils.showToast(title);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows one group holding the controller's debug string as its single row. List.of makes that
     * child list immutable, which is fine because nothing appends to it later.
     */
    private void showController(CGMDeviceController ctrl, String title) {
        for (int i = 0; i < groups.size(); i++) {
            if (mListView.isGroupExpanded(i)) {
                mListView.collapseGroup(i);
            }
        }

        groups.clear();
        items.clear();

        LongTextGroup group = new LongTextGroup(title);
        groups.add(group);
        LongTextItem item = new LongTextItem(ctrl.toDebugString());
        items.add(List.of(item));

        ToastUtils.showToast(title);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows each string as a row of one group titled with the given title. An empty list still
     * creates the group, with no rows.
     */
    private void showList(List<String> strList, String title) {
        for (int i = 0; i < groups.size(); i++) {
            if (mListView.isGroupExpanded(i)) {
                mListView.collapseGroup(i);
            }
        }

        groups.clear();
        items.clear();

        LongTextGroup group = new LongTextGroup(title);
        groups.add(group);
        List<LongTextItem> subItems = new ArrayList<>(strList.size());
        for (String tmp : strList) {
            LongTextItem item = new LongTextItem(tmp);
            subItems.add(item);
        }
        items.add(subItems);

        ToastUtils.showToast(title);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Exports the drift-processed points as four parallel text columns: time, ADC, current
     * converted from ADC, and glucose from ADC with the device's convNum and verifyVal. The file
     * is then offered through a share chooser.
     */
    private void shareDrift(CGMDeviceController ctrl, String title) {
        List<AdcData> dataList = postProcessor.getListByCode(ctrl.getDeviceCode());
        float convNum = ctrl.getDeviceInfo().getConvNum();
        float verifyVal = ctrl.getDeviceInfo().getVerifyVal();

        String[] keys = new String[]{
                "采样时间",
                "采样值",
                "电流值",
                "血糖值"
        };

        String[] time = new String[dataList.size()];
        String[] adc = new String[dataList.size()];
        String[] electricity = new String[dataList.size()];
        String[] glucose = new String[dataList.size()];
        int index = 0;
        while (index < dataList.size()) {
            AdcData data = dataList.get(index);

            time[index] = DateUtils.timestamp2datetime(data.getTimestamp());
            adc[index] = String.valueOf(data.getValue());
            electricity[index] = String.valueOf(LinearRegression.adc2naBIOE(data.getValue()));
            glucose[index] = String.valueOf(LinearRegression.adc2gluBIOE(data.getValue(), convNum, verifyVal));
            ++index;
        }

        String fileName = ctrl.getDeviceCode() + "_drift.xls";
        // The file is written under a name derived from the device code. A second export for the
        // same device reuses that name.
        FileHelper.writeXlsx(mContext, fileName, keys, time, adc, electricity, glucose);
        ToastUtils.showToast("生成文件: " + fileName);

        // The existence check assumes writeXlsx writes into getFilesDir(). If the file is not
        // there, a toast appears and no share starts.
        File shareFile = new File(mContext.getFilesDir(), fileName);
        if (!shareFile.exists()) {
            ToastUtils.showToast("文件不存在: " + fileName);
            return;
        }

        String packageName = mContext.getApplicationContext().getPackageName();
        // The authority has to match the FileProvider declared for this package, otherwise
        // getUriForFile throws.
        String authority = packageName + ".fileProvider";
        Uri shareUri = FileProvider.getUriForFile(mContext, authority, shareFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/vnd.ms-excel");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // Grants the receiving app read access to the content URI for this share only, without
        // exposing the file path.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share file"));
    }

    /**
     * Same export flow as shareDrift for a bare code and list without a controller. The value is
     * written unchanged into all three data columns. Button 25 uses it for asset-based data.
     */
    private void shareDriftSimple(String deviceCode, List<AdcData> dataList, String title) {
        String[] keys = new String[]{
                "采样时间",
                "采样值",
                "电流值",
                "血糖值"
        };

        String[] time = new String[dataList.size()];
        String[] adc = new String[dataList.size()];
        String[] electricity = new String[dataList.size()];
        String[] glucose = new String[dataList.size()];
        int index = 0;
        while (index < dataList.size()) {
            AdcData data = dataList.get(index);

            time[index] = DateUtils.timestamp2datetime(data.getTimestamp());
            adc[index] = String.valueOf(data.getValue());
            electricity[index] = String.valueOf(data.getValue());
            glucose[index] = String.valueOf(data.getValue());
            ++index;
        }

        String fileName = deviceCode + "_drift.xls";
        FileHelper.writeXlsx(mContext, fileName, keys, time, adc, electricity, glucose);
        ToastUtils.showToast("生成文件: " + fileName);

        File shareFile = new File(mContext.getFilesDir(), fileName);
        if (!shareFile.exists()) {
            ToastUtils.showToast("文件不存在: " + fileName);
            return;
        }

        String packageName = mContext.getApplicationContext().getPackageName();
        String authority = packageName + ".fileProvider";
        Uri shareUri = FileProvider.getUriForFile(mContext, authority, shareFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/vnd.ms-excel");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share file"));
    }

    /**
     * Exports the stored readings from the last 14 days as time, ADC, current and mmol columns,
     * taken as stored with no conversion. The file name ends in _database.xls, so it does not
     * overwrite the drift export.
     */
    private void shareDB(CGMDeviceController ctrl) {
        long nowInMillis = NetWorkUtils.currentTimeMillis();
        long leftInMinutes = TimeUnit.MILLISECONDS.toMinutes(nowInMillis-14*24*60*60*1000);
        long rightInMinutes = TimeUnit.MILLISECONDS.toMinutes(nowInMillis);
        List<CGMData> dataList = dataRepository.getDataByCode(ctrl.getDeviceCode(), leftInMinutes, rightInMinutes);

        String[] keys = new String[]{
                "采样时间",
                "采样值",
                "电流值",
                "血糖值"
        };
        String[] time = new String[dataList.size()];
        String[] adc = new String[dataList.size()];
        String[] electricity = new String[dataList.size()];
        String[] glucose = new String[dataList.size()];
        int index = 0;
        while (index < dataList.size()) {
            CGMData item = dataList.get(index);
            time[index] = item.getTimeSeriesFormat();
            adc[index] = String.valueOf(item.getAdc());
            electricity[index] = String.valueOf(item.getElectricityNa());
            glucose[index] = String.valueOf(item.getMmol());
            ++index;
        }

        String fileName = ctrl.getDeviceCode() + "_database.xls";
        FileHelper.writeXlsx(mContext, fileName, keys, time, adc, electricity, glucose);
        ToastUtils.showToast("生成文件: " + fileName);

        File shareFile = new File(mContext.getFilesDir(), fileName);
        if (!shareFile.exists()) {
            ToastUtils.showToast("文件不存在: " + fileName);
            return;
        }

        String packageName = mContext.getApplicationContext().getPackageName();
        String authority = packageName + ".fileProvider";
        Uri shareUri = FileProvider.getUriForFile(mContext, authority, shareFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/vnd.ms-excel");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share file"));
    }

    /**
     * Logs the list in chunks of size entries per line, each line prefixed with its start index.
     * Seven entries with size 3 give lines starting at 0, 3 and 6, and the last line holds one
     * entry. start jumps to end each pass.
     */
    public static void debugList(List<DeveloperTunable> list, int size, String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            prefix = "debugList(): ";
        }
        int start = 0;
        while (start < list.size()) {
            int end = start + size;
            end = Math.min(end, list.size());
            StringBuilder sb = new StringBuilder();
            sb.append("index = ").append(start).append(", ");
            for (int offset = start; offset < end; ++offset) {
                sb.append(list.get(offset).toDebugString()).append(", ");
            }
            Log.d(TAG, prefix + sb);
            start = end;
        }
    }

    /**
     * Same chunked logging as debugList, but prints getValue().toString() for each AdcData, so
     * every value must be non-null.
     */
    public static void debugList2(List<AdcData> list, int size, String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            prefix = "debugList(): ";
        }
        int start = 0;
        while (start < list.size()) {
            int end = start + size;
            end = Math.min(end, list.size());
            StringBuilder sb = new StringBuilder();
            sb.append("index = ").append(start).append(", ");
            for (int offset = start; offset < end; ++offset) {
                sb.append(list.get(offset).getValue().toString()).append(", ");
            }
            Log.d(TAG, prefix + sb);
            start = end;
        }
    }

    /**
     * Chunked logging for a float array with three decimals. String.format uses the default locale
     * here, so the decimal separator follows the device's language.
     */
    public static void debugArray(float[] arr, int size, String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            prefix = "debugArray(): ";
        }
        int start = 0;
        while (start < arr.length) {
            int end = start + size;
            end = Math.min(end, arr.length);
            StringBuilder sb = new StringBuilder();
            sb.append("index = ").append(start).append(", ");
            for (int offset = start; offset < end; ++offset) {
                sb.append(String.format("%.3f", arr[offset])).append(", ");
            }
            Log.d(TAG, prefix + sb);
            start = end;
        }
    }

    /**
     * Runs on the main thread, so it can change the lists and notify the adapter directly. Unlike
     * the show methods, it appends without clearing, so entries pile up beneath whatever the list
     * already shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusBean event) {
        long currentTimeMillis = NetWorkUtils.currentTimeMillis();
        switch (event.getType()) {
            // Only this event type is handled; other types are ignored. Each such event adds a
            // group titled with the current time and one row holding the event value's text.
            case 9910:
                String failText = DateUtils.timestamp2datetime(currentTimeMillis);
                LongTextGroup group = new LongTextGroup(failText);
                groups.add(group);
                List<LongTextItem> groupItems = new ArrayList<>(2);
                // event.getValue() must be non-null for toString to work.
                String detailText = event.getValue().toString();
                groupItems.add(new LongTextItem(detailText));
                items.add(groupItems);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

}
