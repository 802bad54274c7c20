/*
 * Main screen activity for a continuous glucose monitor. It hosts four tab fragments, drives the
 * shared CGMDeviceManager, and turns EventBus events into view-model updates, uploads and alarms.
 * Readings arrive as events, are added to the view model, uploaded, and marked uploaded on
 * success. Gaps are repaired in two ways: connected sensors are asked for flash ranges missing
 * locally, and local rows the server reports missing are uploaded again. onStart starts a local
 * sync, a one-minute polling loop on the shared handler and two delayed checks, and onStop removes
 * them. While the app is hidden, the isHide flag silences every event except the one that brings
 * it back to the foreground.
 */
package com.renlera.cgm.module.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renlera.cgm.R;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.UpdateBean;
import com.renlera.cgm.base.bean.cgm.CGMDataUploadResponBean;
import com.renlera.cgm.base.bean.cgm.ServerCGMDataIntegrityResponseBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.device.UpdateBootTimeRespBean;
import com.renlera.cgm.base.bean.file.FileUploadResponseBean;
import com.renlera.cgm.base.bean.home.BloodItemBean;
import com.renlera.cgm.base.bean.home.CGMDataQueryBean;
import com.renlera.cgm.base.bean.login.UserInfoRespBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.databinding.HomeActBinding;
import com.renlera.cgm.module.bluetooth.BluetoothCacheManager;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.bean.ClientIntegrityBean;
import com.renlera.cgm.module.bluetooth.bean.ClientIntegrityRange;
import com.renlera.cgm.module.bluetooth.bean.FlashBean;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothState;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;
import com.renlera.cgm.module.bluetooth.cgm.CGMProtocolService;
import com.renlera.cgm.module.connect.BluetoothBaseAct;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.module.datasync.CGMDataSyncViewModel;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.CacheHelper;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.module.user.UserFragment;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.DataIntegrity;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.DeviceInitValidator;
import com.renlera.cgm.utils.LogRecorder;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.PrefManager;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.UpdateDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAct extends BluetoothBaseAct<CGMDataSyncViewModel, HomeActBinding> {

    private static final String TAG = HomeAct.class.getSimpleName();
    /**
     * 86,400,000 ms. isShowUpdateDialog shows a cancelled, non-forced update again once this much
     * time has passed since the cancel.
     */
    private static final long UPDATE_TIP_CONST = 24 * 60 * 60 * 1000;//更新提示 24小时一次
    /**
     * Tab positions that switchFragment assigns to index from the clicked tab id. The same values
     * index mTabs.
     */
    private static final int FRAGMENT_ONE = 0;
    private static final int FRAGMENT_TWO = 1;
    private static final int FRAGMENT_THREE = 2;
    private static final int FRAGMENT_FOUR = 3;

    /**
     * Key in the "cgm_data" preferences file. Once it is true, initHistoricalDataSync returns at
     * once on every later start, across app restarts.
     */
    private static final String PREF_KEY_HISTORICAL_DATA_SYNCED = "pref_key_historical_data_synced";
    /**
     * Minimum gap in ms between chart refreshes triggered after cloud data is written. It is
     * compared against mLastSyncTime.
     */
    private static final long SYNC_INTERVAL = 1000;
    /**
     * Base of the historical-sync backoff. The delay is this value times 2 to the power of the
     * retry count, so retries 1, 2 and 3 wait 10, 20 and 40 seconds.
     */
    private static final long HISTORICAL_DATA_DELAY = 5000; // 5秒延迟
    private static final long RETRY_DELAY_BASE = 10000; // 10秒基础延迟
    /**
     * Ceiling for the retry counter. The counter is never reset, so once it reaches 3 no further
     * historical-sync attempt runs in this activity instance.
     */
    private static final int MAX_RETRY_COUNT = 3; // 最大重试次数
    /**
     * Rows per insert call in batchInsertCloudCGMDataToDB. For example, 1,201 rows become batches
     * of 500, 500 and 201.
     */
    private static final int BATCH_INSERT_SIZE = 500; // 每批插入500条数据

    /**
     * Holds the onStart sync subscription so that onDestroy can cancel it if it is still running.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Fragments in tab order. The position must match the numeric tag set on each tab view,
     * because switchFragment parses that tag as the list index.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    /**
     * The fragment currently on screen. switchFragment hides it before showing the new one.
     */
    private Fragment show;
    /**
     * Index of the selected tab. The next switch uses it to clear that tab's selected state and to
     * pick the slide direction.
     */
    private int currentTabIndex = 0;
    private UserFragment userFragment;
    private HistoryFragment historyFragment;
    private RelativeLayout[] mTabs;
    /**
     * Main-thread handler shared by the one-minute loop and the delayed onStart checks.
     * removeCallbacksAndMessages(null) on it clears all of them at once.
     */
    private Handler handler = new Handler();
    private ServiceConnection mServiceConnection, mBluetoothServiceConnection;
    private CGMDeviceManager mDeviceManager;
    private CGMBleDevice mDevice;
    private DeviceInfo info;
    private BluetoothCacheManager bluetoothCacheManager;

    /**
     * True between onResume and onPause.
     */
    private boolean actShow;
    private long time_expire;
    private String timeInterval;

    /**
     * Set by the app-to-background event and cleared by the foreground event. While it is true,
     * onEventMain drops every other event type.
     */
    private boolean isHide;

    private String fileName;

    /**
     * Re-entry guard for switchFragment, held for the duration of one switch.
     */
    private boolean isShow;
    private int tip_inv;
    private String tips;
    private long currentTipsH = 0L;
    private long currentErro = 0L;
    private long currentNoPower = 0L;
    private long currentPowerOff = 0;

    float highValueSet;
    float lowValueSet;
    private int timeIntervalValue = 10;

    private UpdateDialog mUpdateDialog;
    /**
     * Reused text buffer for the exported reading file. It is cleared at the start of each export.
     */
    StringBuffer sb = new StringBuffer();

    // 历史数据同步重试状态
    private boolean mIsHistoricalDataSyncing = false;
    /**
     * Counts historical-sync retries. It is incremented before each delay is computed, so the
     * first retry waits 2 × 5,000 ms.
     */
    private int mHistoricalDataRetryCount = 0;
    private Handler mHistoricalDataHandler = new Handler();
    /**
     * Kept so that cancelHistoricalDataSync and getAllHistoricalCGMData can remove or repost the
     * same runnable.
     */
    private Runnable mHistoricalDataRunnable;
    /**
     * Tab index computed from the clicked tab id in switchFragment.
     */
    private int index;
    /**
     * Time of the last chart refresh. It is read on worker threads and written on the main thread
     * by the refresh throttles.
     */
    private long mLastSyncTime = 0; // 记录上次同步时间

    /**
     * Launches this activity, copying any extras from data onto the new intent. A null data gives
     * an intent with no extras.
     */
    public static void start(Context from, Intent data) {
        Intent intent = new Intent();
        intent.setClass(from, HomeAct.class);
        if (data != null) {
            intent.putExtras(data);
        }
        from.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_home;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent makes onResume read the type_frag extra of the newest
        // intent, not that of the intent that created the activity.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device manager is set up first. The crash log upload and a Bluetooth cache clear
        // follow, and the clear runs on a separate thread after a 10 ms sleep.
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ------->");
        // 初始化CGMDeviceManager
        initCGMDeviceManager();
        setBottomBg();
        
        // 上传崩溃日志
        uploadCrashLog();
        
        // 初始化蓝牙缓存管理器并清理缓存
        bluetoothCacheManager = new BluetoothCacheManager(this);
        // 异步执行清理
        new Thread(() -> {
            try {
                Thread.sleep(10); // 短暂延迟
                bluetoothCacheManager.forceClearBluetoothCache();
            } catch (InterruptedException e) {
                // An interrupt during the sleep skips the cache clear and restores the thread's
                // interrupt flag.
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    @Override
    protected void onStart() {
        // Each start runs a local 14-day sync off the main thread, then uploads pending readings
        // and starts the historical-sync check on the main thread.
        super.onStart();
        // 数据同步后上传数据并初始化历史数据同步
        Disposable disposable = Observable.fromCallable(() -> {
            // Runs on an io thread, where the view model loads the last 14 days of readings.
            syncCGMData();
            return true;
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                result -> {
                    // 数据同步成功后上传数据
                    uploadCGMData();
                    // 初始化历史数据同步
                    initHistoricalDataSync();
                },
                throwable -> {
                    // On error, the pending upload is skipped, but the historical-sync check still
                    // starts.
                    Log.e(TAG, "syncCGMData error: " + throwable.getMessage());
                    // 即使失败也尝试初始化历史数据同步
                    initHistoricalDataSync();
                }
            );
        
        mCompositeDisposable.add(disposable);
        // This must run before the two postDelayed calls below, because it clears every callback
        // on the shared handler before starting the one-minute loop.
        getBindDeviceOneMinute();
        
        // 延迟检查服务端数据完整性，补传漏传的数据
        handler.postDelayed(()->{
            // Runs 50,000 ms after onStart for every controller known at that moment. It is
            // removed if onStop comes first.
            CGMDeviceManager.getInstance().getAllCGMDeviceController().forEach((controller->{
                checkServerIntegrity(controller);
            }));
        },50*1000);

        // 延迟检查设备初始化状态
        handler.postDelayed(()->{
            // Runs 10,000 ms after onStart. Like the check above, it is dropped when onStop clears
            // the handler first.
            checkDeviceInitStatus();
        },10*1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the one-minute loop and any delayed checks not yet run. Timers scheduled by
        // checkDeviceInitStatus use their own Handler and are not removed here.
        handler.removeCallbacksAndMessages(null);
        // 取消历史数据同步任务
        cancelHistoricalDataSync();
    }

    @Override
    protected void processLogic() {
        // Styles the status bar, then builds the tab fragments and shows the first tab.
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_home)
                .init();
        initFragment();
    }

    @Override
    protected void onBluetoothAdapterOpen() {
        // 同步用户下的所有绑定设备
        mDeviceManager.syncUserDevice();
        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_DEVICE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device manager is released first. The Bluetooth cache clear then runs on its own
        // thread and can finish after the activity is gone.
        mDeviceManager.destory();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        
        // 清理蓝牙级别缓存
        if (bluetoothCacheManager != null) {
            new Thread(() -> {
                bluetoothCacheManager.forceClearBluetoothCache();
            }).start();
        }

        Log.e("TAG", "onDestroy: ------->");
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity. The task moves to the background, and this screen
        // stays alive with its loops stopped by onStop.
        moveTaskToBack(false);
    }

    private void setBottomBg() {
        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void setListener() {
        binding.relativeTab1.setOnClickListener(this);
        binding.relativeTab2.setOnClickListener(this);
        binding.relativeTab3.setOnClickListener(this);
        binding.relativeTab4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastClick rejects are ignored, so rapid taps cannot start overlapping
        // switches.
        if (Tools.isFastClick()) return;
        switch (v.getId()) {
            case R.id.relative_tab_1:
                switchFragment(R.id.relative_tab_1);
                break;
            case R.id.relative_tab_2:
                switchFragment(R.id.relative_tab_2);
                break;
            case R.id.relative_tab_3:
                switchFragment(R.id.relative_tab_3);
                break;
            case R.id.relative_tab_4:
                switchFragment(R.id.relative_tab_4);
                break;
        }
    }

    private void initFragment() {
        mTabs = new RelativeLayout[]{binding.relativeTab1, binding.relativeTab2, binding.relativeTab3, binding.relativeTab4};
        // Four new fragments are created on each call. Their order in the list decides which tag
        // maps to which screen.
        list_fragment.add(new HomeFragmentV3());
        list_fragment.add(new DataAnalysisFragment());
        list_fragment.add(new MessageFragment());
        list_fragment.add(new UserFragment());
        switchFragment(R.id.relative_tab_1);
    }

    /**
     * Shows the fragment for the tapped tab and hides the previous one in one transaction.
     */
    private void switchFragment(int res) {
        if (isShow) return;
        isShow = true;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The tab view's tag holds its list index as text, for example "2" for the third tab. A
        // missing or non-numeric tag throws here.
        RelativeLayout rl = findViewById(res);
        Object objs = rl.getTag();
        int cuTag = Integer.parseInt(objs.toString());
        String tag = objs.toString();

        // A fragment already registered under this tag is not added again; only hide and show are
        // applied to it.
        Fragment frag = fm.findFragmentByTag(tag);
        try {
            if (frag == null) {
                Fragment f = list_fragment.get(cuTag);
                if (!f.isAdded()) {
                    // Custom animations apply to operations added after the call. This pair
                    // therefore covers only the add, and the direction-based pair set below covers
                    // hide and show.
                    ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    ft.add(R.id.fra_content, list_fragment.get(cuTag), tag);
                }
            }
        } catch (Exception e) {

        }

        // Direction example: moving from the third tab (2) to the first (0) slides in from the
        // left. A move to an equal or higher index slides in from the right.
        Fragment last = null;
        Fragment language = null;
        // Picks the fragment at cuTag as the new show and keeps the old one in last. Tapping the
        // current tab hides and re-shows the same fragment.
        for (int i = 0; i < list_fragment.size(); i++) {
            language = list_fragment.get(i);
            if (cuTag == i) {
                last = show;
                show = language;
            }
        }
        
        // 添加滑动动画
        if (cuTag < currentTabIndex) {
            // 向左滑动
            ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            // 向右滑动
            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        
        // On the first switch no fragment is on screen yet, so only show is applied.
        if (last != null) {
            ft.hide(last);
        }
        if (show != null) {
            ft.show(show);
        }
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved. The change can then be lost if that state is restored.
        ft.commitAllowingStateLoss();
        switch (res) {
            case R.id.relative_tab_1:
                index = FRAGMENT_ONE;
                break;
            case R.id.relative_tab_2:
                index = FRAGMENT_TWO;
                break;
            case R.id.relative_tab_3:
                index = FRAGMENT_THREE;
                break;
            case R.id.relative_tab_4:
                index = FRAGMENT_FOUR;
                break;
        }
        // The old tab's selected state is cleared before the new one is set, so one tab view is
        // selected. currentTabIndex then sets the slide direction of the next switch.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
        isShow = false;
    }

    /**
     * Runs the poll at once, then every 60,000 ms by reposting itself. Each tick refreshes user
     * settings and bound devices and checks local data integrity.
     */
    private void getBindDeviceOneMinute() {
        Log.d(TAG, "getBindDeviceOneMinute(): ");
        // Clears all earlier callbacks on the shared handler, so repeated onStart calls never
        // leave two loops running.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                getUserSettings();
                getCurrentBindDevice();
                checkIntegrity();
                handler.postDelayed(this, 60_000);
            }
        });
    }

    /**
     * 检查数据完整性
     *
     * 计算数据完整性区间并保存，已有缺失区间时从设备读取对应的flash数据
     */
    private void checkIntegrity() {
        // Works per controller, and only on those that are connected and in the working state.
        // Times are whole minutes since the epoch. With no stored record, it scans from the
        // device's first-use minute. With stored missing ranges, it asks the sensor for them from
        // flash. With a record but no ranges, it scans the last 14 days for new gaps.
        Log.d(TAG,"checkIntegrity(): ");
        List<CGMDeviceController> controllerList = CGMDeviceManager.getInstance().getAllCGMDeviceController();
        for(int i = 0;i < controllerList.size();i++) {
            CGMDeviceController controller=controllerList.get(i);
            final boolean isConnected = CGMBluetoothState.BLUETOOTH_STATE_CONNECTED == controller.getBluetoothState();
            final boolean isWorking = CGMDeviceState.CGM_STATE_WORKING == controller.getCGMState();
            if(!isConnected || !isWorking)
                continue;
            final String mobile = Settings.getUser().getMobile();
            final DeviceInfo deviceInfo = controller.getDeviceInfo();
            final CGMProtocolService ps = controller.getProtocolService();
            final String deviceCode = deviceInfo.getDeviceCode();
            final ClientIntegrityBean clientIntegrityBean = Settings.getClientIntegrityBean(deviceCode);
            Log.d(TAG, "checkIntegrity(): if(1) = "+(clientIntegrityBean == null));
            if(clientIntegrityBean==null){
                final long timestamp_Ms = NetWorkUtils.currentTimeMillis();
                final long start = deviceInfo.getUseAtMin();
                // end is the last complete minute: at 12:00:30 it is the minute for 11:59.
                final long end = timestamp_Ms/1000/60 - 1;
                List<Long> list = CGMDataRepository.getInstance().getTimeSeriesByCode(deviceCode,start,end);
                // The window bounds are added as sentinels so that gaps at the very start or end
                // of the window are found. The list returned by the repository must accept
                // additions.
                list.add(0, start);
                list.add(end);
                Log.d(TAG, "checkIntegrity(): if(2) = "+(list.size() >= 2));
                if(list.size()>=2){
                    ArrayList<Long> leftList = new ArrayList<>(10);
                    ArrayList<Long> rightList = new ArrayList<>(10);
                    // Fills leftList and rightList with the bounds of each gap, paired by
                    // position.
                    DataIntegrity.checkTimestampIntegrityInMinutes(
                            list,
                            leftList, rightList);
                    final ClientIntegrityBean clientIntegrityBeanNew = new ClientIntegrityBean(
                            mobile,deviceCode,
                            leftList,rightList,
                            start,end
                    );
                    // The record is saved even when no gap is found, so later ticks take the other
                    // branch.
                    Settings.setClientIntegrityBean(clientIntegrityBeanNew);
                }
            }else{
                // The two lists are parallel: entry i of each bounds one missing range.
                List<Long> cb_leftList = clientIntegrityBean.getLeftTimestampInMinutesList();
                List<Long> cb_RightList = clientIntegrityBean.getRightTimestampInMinutesList();
                final long cb_end = clientIntegrityBean.getEndTimestampInMinutes();

                Log.d(TAG, "checkIntegrity(): if(3) = "+(!cb_leftList.isEmpty()));
                if(!cb_leftList.isEmpty()){
                    final FlashBean snapshot = Settings.getFlashBean(deviceCode);
                    // When no flash snapshot is stored, this controller is skipped and the next one
                    // is checked.
                    if(snapshot==null)
                        continue;
                    final long timestamp = snapshot.getTimestamp();
                    final int count = snapshot.getCount();
                    final int tmpSize = cb_leftList.size();
                    List<ClientIntegrityRange> indexList = new ArrayList<>(tmpSize);
                    for (int i1 = 0; i1 < tmpSize; i1++) {
                        // The range length counts both ends: left 100 and right 104 give 5
                        // minutes.
                        final int tmpRangeSize = (int)( cb_RightList.get(i1) - cb_leftList.get(i1) + 1);
                        final long tmpLeft = cb_leftList.get(i1);
                        // The snapshot's timestamp and count map the range's first minute onto a
                        // position in device flash.
                        final int tmpIndex = DataIntegrity.timestampInMinutes2index(
                                timestamp,
                                count,
                                tmpLeft
                        );
                        final  ClientIntegrityRange cir = new ClientIntegrityRange(tmpRangeSize, tmpIndex);
                        indexList.add(cir);
                    }
                    for (int i1 = 0, size = indexList.size(); i1 < size; i1++) {
                        ClientIntegrityRange item = indexList.get(i1);
                        // One flash read request per missing range goes out through the protocol
                        // service. The requests repeat on every tick for as long as the ranges
                        // stay stored.
                        ps.getFlashData(deviceCode,item.getOffset(),item.getCount());
                    }
                }else{
                    final long timestamp_ms = NetWorkUtils.currentTimeMillis();
                    final long end = timestamp_ms / 1000 / 60 - 1;
                    // The window is the last 14 days (1,209,600,000 ms), but it never starts
                    // before the device's first-use minute.
                    final long start =  Math.max(
                            deviceInfo.getUseAtMin(),
                            (timestamp_ms - 14 * 24 * 60 * 60 * 1000) / 1000 / 60
                    );
                    final int tmpRangeSize = (int)( end - start + 1 );
                    Log.d(TAG, "checkIntegrity(): if(4) = "+(tmpRangeSize>0));
                    // A device first used after the last complete minute gives a size of zero or
                    // less and is skipped.
                    if(tmpRangeSize>0){
                        List<Long> list = CGMDataRepository.getInstance().getTimeSeriesByCode(deviceCode,start,end);
                        Log.d(TAG, "checkIntegrity(): tmpRangeSize = "+tmpRangeSize+", list.size = " + list.size());
                        List<Long> leftList = new ArrayList<>(10);
                        List<Long> rightList = new ArrayList<>(10);
                        list.add(0, start);
                        list.add(end);
                        boolean checkResult=DataIntegrity.checkTimestampIntegrityInMinutes(
                                list,
                                leftList,
                                rightList
                        );
                        Log.d(TAG, "checkIntegrity(): leftList = "+leftList.size()+", rightList = "+ rightList.size() +", checkResult = " + checkResult);
                        // The new ranges are added to the stored record, with end as its new end
                        // minute, only when the check reports gaps.
                        if(checkResult){
                            Settings.updateClientIntegrityBeanAddRange(
                                    mobile,
                                    deviceCode,
                                    leftList,
                                    rightList,
                                    end
                            );
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // 当前版本与缓存的更新版本号一致时，重置该缓存
        int code = ACache.get().getAsInt("update_code");
        // A stored update code equal to the installed version code means that update is now
        // installed, so the marker is reset to 0. A code of -1 is left alone.
        if (code != -1) {
            if (code == Tools.getVersionCode()) {
                ACache.get().put("update_code", 0);
            }
        }

        // The alarm thresholds fall back to 4.4 and 11.1 whenever settings are missing or a limit
        // is 0.
        if (UserSettings.getInstance() != null) {
            float alarmLow = UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getLowerLimit();
            if (alarmLow != 0) {
                lowValueSet = alarmLow;
            } else {
                lowValueSet = 4.4f;
            }

            float alarmHigh = UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getSuperiorLimit();
            if (alarmHigh != 0) {
                highValueSet = alarmHigh;
            } else {
                highValueSet = 11.1f;
            }
        } else {
            lowValueSet = 4.4f;
            highValueSet = 11.1f;
        }


        // A type_frag of 0 selects the first tab once. Writing -1 back stops the next resume from
        // switching again.
        if (getIntent().getIntExtra("type_frag", -1) == 0) {
            getIntent().putExtra("type_frag", -1);
            switchFragment(R.id.relative_tab_1);
        }

        super.onResume();
        actShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        actShow = false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusBean messageEvent) {
        // The base class sees every event first. The switch below then runs on the main thread.
        super.onEventMain(messageEvent);
        // While the app is hidden, only the foreground event gets through. Glucose, device and
        // login events posted during that time are not handled here.
        if (isHide && messageEvent.getType() != EventBusBean.EVENT_TYPE_APP_TO_FOREGROUND) {
            return;
        }
        switch (messageEvent.getType()) {
            case EventBusBean.EVENT_TYPE_BLUETOOTH_REQUESTCREATE:
                requestCreateFile(messageEvent.getValue().toString());
                break;

            case EventBusBean.EVENT_TYPE_WRITE:
                saveAction();
                break;

            case EventBusBean.EVENT_TYPE_READ_HISTORY_PROGRESS:
                // The value must be an Integer. -1 marks a history upload timeout.
                if ((int) messageEvent.getValue() == -1) {
                    Toast.makeText(this,"上传数据超时",Toast.LENGTH_SHORT).show();
                }
                break;

            case EventBusBean.EVENT_TYPE_RELOGIN:
                // Cached login data is removed and both databases are closed before the login
                // screen opens and this activity finishes.
                cleanUserCacheAndDatabase();
                LoginAct.start(getContext(), null);
                finish();
                break;

            case EventBusBean.EVENT_TYPE_INIT_SUCCESS:
                Log.d(TAG, "onEventMain(): event.getValue() = " + messageEvent.getValue());
                // The value is the initialised DeviceInfo, which is inserted into or updated in
                // the local repository.
                DeviceInfo tmp = (DeviceInfo) messageEvent.getValue();
                DeviceInfoRepository.getInstance().upSertDeviceInfo(tmp);
                break;

            case EventBusBean.EVENT_TYPE_DEVICE_BIND_SUCCESS:
                Log.d(TAG, "onEventMain(): switch case = EVENT_TYPE_DEVICE_BIND_SUCCESS");
                //重新拉取到数据 则重新上传数据
                uploadCGMData();
                getCurrentBindDevice();
                break;

            case EventBusBean.EVENT_TYPE_OTHER_LOGIN:
                Toast.makeText(getContext(), (String) messageEvent.getValue(), Toast.LENGTH_SHORT).show();
                break;

            case EventBusBean.EVENT_TYPE_CHECK_TIME_DIFF:
                // One dialog instance is reused. If it is showing, it is dismissed before the time
                // error message is shown again.
                if (mUpdateDialog == null) {
                    mUpdateDialog = new UpdateDialog(getContext());
                }
                if (mUpdateDialog.isShowing()) {
                    mUpdateDialog.dismissDialog();
                }

                mUpdateDialog.showDialog("", "时间错误", false);
                break;

            case EventBusBean.EVENT_TYPE_CLEAR_BT_CACHE:
                if (bluetoothCacheManager == null) {
                    bluetoothCacheManager = new BluetoothCacheManager(this);
                }
                // Unlike onCreate and onDestroy, this clear runs on the main thread.
                bluetoothCacheManager.forceClearBluetoothCache();
                break;

            case EventBusBean.EVENT_TYPE_BLUETOOTH_DISCONNECTED:
                if (!TextUtils.isEmpty(mViewModel.getUserToken())) {
                    TextUtils.isEmpty(mViewModel.getDeviceName(
                            mViewModel.getDeviceControllerByCode(messageEvent.getDevice().getDeviceCodeString())));
                }
                break;

            case EventBusBean.EVENT_TYPE_BLUETOOTH_SCAN:
                Log.d(TAG, "onEventMain(): case 105: ");
                CGMBleDevice device = messageEvent.getDevice();
                if (device != null) {
                    String deviceCodeString = device.getDeviceCodeString();
                    // Every controller whose device code equals the scanned device's code is given
                    // the scanned device and told to connect.
                    CGMDeviceManager.getInstance().getAllCGMDeviceController().forEach((controller) ->
                    {
                        if (deviceCodeString.equals(controller.getDeviceCode())) {
                            controller.setDevice(device);
                            controller.connect();
                        }
                    });
                }
                break;

            case EventBusBean.EVENT_TYPE_APP_TO_FOREGROUND:
                // Clearing isHide lets later events through, and the user profile is then
                // reloaded.
                isHide = false;
                getUserInfo();
                break;

            case EventBusBean.EVENT_TYPE_APP_TO_BACKGROUND:
                isHide = true;
                break;

            case EventBusBean.EVENT_TYPE_CGM_CURRENT_GLUCOSE:
                // The reading is stored and uploaded before the alarm check runs.
                onCurrentDataCallback((CGMData) messageEvent.getValue());
                alarmJudgment((CGMData) messageEvent.getValue());
                break;

            case EventBusBean.EVENT_TYPE_CGM_HISTORTY_GLUCOSE:
                // The value must be a List of CGMData; the cast is unchecked.
                onHistoryDataCallback((List<CGMData>) messageEvent.getValue());
                break;

            case EventBusBean.EVENT_TYPE_CGM_DEVICE_INFO:
                // The value is the device run time, which updateDeviceBootTime sends to the
                // server.
                updateDeviceBootTime(messageEvent.getDevice(), (int) messageEvent.getValue());
                break;
        }
    }


    private void cleanUserCacheAndDatabase() {
        // Removes the cached user info, token and expiry entries and closes the database helpers.
        ACache.get().remove("user_info");
        ACache.get().remove("token_x");
        ACache.get().remove("expire");
        DatabaseHelper.close();
        CacheHelper.close();
    }

    public void requestCreateFile(String chartType) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/xlsx");
        intent.putExtra(Intent.EXTRA_TITLE, chartType);
    }

    private void saveAction() {
        long timestamp = NetWorkUtils.currentTimeMillis();
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        // The file name is the last device's name plus the formatted time, for example
        // name-<time>.txt. It is kept for the success toast.
        fileName = mViewModel.getDeviceName(mViewModel.getLastDeviceController()) + "-" + Tools.getTime(timestamp) + ".txt";
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        // Request code 1666 is matched in onActivityResult, which writes the file once the user
        // picks a location.
        startActivityForResult(intent, 1666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 1666 result is handled; a cancelled picker writes nothing.
        if (requestCode == 1666 && resultCode == RESULT_OK) {
            sb.delete(0, sb.length());
            List<CGMData> datas = mViewModel.getCGMData().getValue();
            final boolean isMmol = Settings.isMmol();
            // Header columns: time, glucose in the user's chosen unit, current in nA, and the raw
            // sample value.
            sb.append("time          ");
            if (isMmol) {
                sb.append("mmol/L       ");
            } else {
                sb.append("mg/dL       ");
            }
            sb.append("nA       sample value\r\n");

            // Rows are written from the last list element to the first, so the file's order is the
            // reverse of the view model's list.
            for (int i = datas.size() - 1; i >= 0; i--) {
                CGMData item = datas.get(i);
                float value = isMmol ? item.getMmolFormat() : item.getMgdlFormat();
                sb.append(item.getFormatTime() + "  " + value + "  " + item.getElectricityNa() + "  " + item.getAdc() + "  \r\n");
            }

            Uri uri = data.getData();
            try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                // The text is encoded with the platform default charset.
                outputStream.write(sb.toString().getBytes());
                outputStream.flush();
                outputStream.close();
                Toast.makeText(getContext(), "保存成功请在Download文件夹查看" + fileName + "文件", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(getContext(), "保存失败:" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the view model that holds this activity's chart, analysis and upload state.
     */
    public CGMDataSyncViewModel getViewModel() {
        return mViewModel;
    }

    public void onCurrentDataCallback(CGMData data) {
        // A single live reading is stored in both the chart list and the analysis list, then
        // uploaded as a one-element list.
        mViewModel.addCGMData(data);
        mViewModel.addAnalysisCGMData(data);
        uploadData(Arrays.asList(data));
    }

    public void onHistoryDataCallback(List<CGMData> historyData) {
        // History readings take the same path as live ones, but they are never checked for alarms.
        mViewModel.addCGMData(historyData);
        mViewModel.addAnalysisCGMData(historyData);
        uploadData(historyData);
    }

    /**
     * 判断当前数据值是否异常，异常时发出高/低血糖提醒
     */
    private void alarmJudgment(CGMData data) {
        // Readings with a zero value, or taken during sensor initialisation, never raise an alarm.
        if (data.getMmolN() == 0
                || data.isDuringInitialize()) {
            return;
        }
        final List<CGMDeviceController> list = mViewModel.getAllDeviceController();
        if (Tools.isNullOrEmpty(list))
            return;

        final CGMDeviceController lastCt = mViewModel.getLastDeviceController();
        // A first controller is considered only when there are two or more. With one controller,
        // only the last controller can match.
        final CGMDeviceController firstCt = list.size() >= 2 ? list.get(0) : null;
        final String svLastCode = Optional.ofNullable(lastCt).map((obj) -> {
            return obj.getDeviceCode();
        }).orElse(null);
        final String svFreeCode = Optional.ofNullable(firstCt).map((obj) -> {
            return obj.getDeviceCode();
        }).orElse(null);
        Log.d("--------aaaa", data.getMmolNFormat() + "    " + data.toString());

        // The reading's device code is matched first against the first controller, then against
        // the last. With no match the controller is null and no alarm is raised.
        final CGMDeviceController controller = Optional.ofNullable(
                data.getDeviceCode().equals(svFreeCode) ? firstCt : null
        ).orElseGet(
                () -> data.getDeviceCode().equals(svLastCode) ? lastCt : null
        );

        // Alarms need the blood sugar switch to be on in the user's settings.
        if (UserSettings.getInstance().getUserCenterConfig().getBloodSugarSwitch()) {
            int notifyInterval = Settings.getGlucoseNotifyInterval();

            long curTime = NetWorkUtils.currentTimeMillis();
            if (controller != null && controller.getCGMState() != CGMDeviceState.CGM_STATE_INITIALIZING) {
                // The throttle compares whole minutes against one static last-alert time shared by
                // all devices. With an interval of 30 and a last alert at 10:00, a reading at
                // 10:29 is silent and one at 10:30 can alarm.
                long f_lastTime = TimeUnit.MILLISECONDS.toMinutes(curTime);
                long l_lastTime = TimeUnit.MILLISECONDS.toMinutes(Constants.DEVICE_LATEST_ALEART_TIME);
                if (f_lastTime - l_lastTime >= notifyInterval) {

                    // Each alarm branch resets the shared alert time, reports the value through
                    // the view model and posts an alarm event that carries the device.
                    if (data.getMmolNFormat() < Settings.getGlucoseLowerLimit()) {
                        Constants.DEVICE_LATEST_ALEART_TIME = curTime;
                        mViewModel.reportGlucoseLowMessage(data.getMmolNFormat());
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_ALARM_BELOW_LOWER_LIMIT, controller.getDevice()));
                    }

                    if (data.getMmolNFormat() > Settings.getGlucoseSuperiorLimit()) {
                        Constants.DEVICE_LATEST_ALEART_TIME = curTime;
                        mViewModel.reportGlucoseHightMessage(data.getMmolNFormat());
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_ALARM_ABOVE_UPPER_LIMIT, controller.getDevice()));
                    }
                }
            }
        }
    }

    private void initCGMDeviceManager() {
        mDeviceManager = CGMDeviceManager.getInstance();
        // The manager receives a WeakReference to this activity, not a strong one.
        mDeviceManager.init(new WeakReference<>(this));
    }

    /**
     * 上传崩溃日志文件
     */
    private void uploadCrashLog() {
        // With no crash log there is nothing to upload. The log is deleted only on success, so a
        // failed upload is tried again on the next onCreate.
        final File file = mViewModel.getCrashLog();
        if (file == null)
            return;

        mViewModel.uploadCrash(file)
                .observe(this, response -> {
                    response.handler(new OnCallback<FileUploadResponseBean>() {
                        @Override
                        public void onSuccess(FileUploadResponseBean data) {
                            mViewModel.deleteCrashLog();
                        }
                    });
                });
    }

    /**
     * 同步最近14天的CGM数据
     */
    public void syncCGMData() {
        // Called on an io thread from onStart. The window starts 1,209,600,000 ms (14 days) before
        // the current time from NetWorkUtils.
        long timestamp_ms = NetWorkUtils.currentTimeMillis();
        mViewModel.syncCGMData(timestamp_ms - 14 * 24 * 60 * 60 * 1000);
    }

    /**
     * Decides, for each controller, whether the sensor's initialisation check is due now, due
     * later, or not needed.
     */
    private void checkDeviceInitStatus() {
        Log.d(TAG, "开始检查设备初始化状态");
        List<CGMDeviceController> controllerList = CGMDeviceManager.getInstance().getAllCGMDeviceController();
        
        if (Tools.isNullOrEmpty(controllerList)) {
            Log.d(TAG, "没有找到设备控制器，跳过设备初始化状态检查");
            return;
        }
        
        for (CGMDeviceController controller : controllerList) {
            // 获取设备编码
            String deviceCode = controller.getDeviceCode();
            if (deviceCode == null) continue;

            // 从controller 获取设备信息
            DeviceInfo deviceInfo = controller.getDeviceInfo();
            if (deviceInfo == null) {
                Log.d(TAG, "设备 " + deviceCode + " 信息为空，跳过处理");
                continue;
            }

            // 计算当前时间戳
            long currentTimestamp = NetWorkUtils.currentTimeMillis();
            
            // 检查设备是否过期
            boolean isExpired = currentTimestamp >= deviceInfo.getExpireAtMs();
            
            // 检查与useat的间隔是否超过1天
            long useAtTimestamp = deviceInfo.getUseAt();
            // The check is also skipped when the device expired or was first used more than
            // 86,400,000 ms (one day) ago.
            boolean isUseAtIntervalExceeded = (currentTimestamp - useAtTimestamp) > (24 * 60 * 60 * 1000);
            
            Log.d(TAG, "设备 " + deviceCode + " 过期状态: " + isExpired + 
                  ", 与useat间隔超过1天: " + isUseAtIntervalExceeded + 
                  ", useat时间: " + useAtTimestamp + ", 过期时间: " + deviceInfo.getExpireAtMs());
            
            // 如果设备已过期或与useat间隔超过1天，则跳过初始化校验
            if (isExpired || isUseAtIntervalExceeded) {
                Log.d(TAG, "设备 " + deviceCode + " 已过期或与useat时间间隔超过1天，跳过初始化校验");
                continue;
            }

            // 检查初始化状态
            boolean isInitialized = PrefManager.getInstance().getDeviceInitStatus(deviceCode);
            Log.d(TAG, "设备 " + deviceCode + " 初始化状态: " + isInitialized);

            if (isInitialized) {
                Log.d(TAG, "设备 " + deviceCode + " 初始化已完成，跳过处理");
                continue;
            } else {
                // 如果没有初始化完成，则检查当前时间是否在结束时间戳之前和之后
                long endTimestamp = PrefManager.getInstance().getDeviceInitEndTimestamp(deviceCode);
                Log.d(TAG, "设备 " + deviceCode + " 当前时间戳: " + currentTimestamp + ", 结束时间戳: " + endTimestamp);
                // An end time of 0 or less means no initialisation window was recorded for this
                // device.
                if (endTimestamp <= 0){
                    continue;
                }

                // If the window has ended, validation runs now and the device is marked done, so
                // later starts skip it.
                if (currentTimestamp >= endTimestamp) {
                    // 当前时间在结束时间戳之后，直接执行初始化校验
                    Log.d(TAG, "设备 " + deviceCode + " 当前时间已超过结束时间，直接执行初始化校验");
                    DeviceInitValidator.validateDeviceInit(
                            deviceCode,
                            controller.getCGMEvent(), // 使用设备关联的EventCallback
                            PrefManager.getInstance().getDeviceInitTimestamp(deviceCode),
                            endTimestamp
                    );
                    // 标记为已处理
                    PrefManager.getInstance().setDeviceInitStatus(deviceCode, true);
                } else {
                    // 当前时间在结束时间戳之前，启动定时器在结束时间戳时执行校验
                    long delayMs = endTimestamp - currentTimestamp;
                    Log.d(TAG, "设备 " + deviceCode + " 距离结束时间还有 " + delayMs + " 毫秒，启动定时器");
                    // Example: an end of 10:30:00 and a current time of 10:20:00 give a delay of
                    // 600,000 ms. This timer is on a new Handler, so onStop does not remove it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "定时器执行，设备 " + deviceCode + " 执行初始化校验");
                            DeviceInitValidator.validateDeviceInit(
                                    deviceCode,
                                    controller.getCGMEvent(), // 使用设备关联的EventCallback
                                    PrefManager.getInstance().getDeviceInitTimestamp(deviceCode),
                                    endTimestamp
                            );
                            // 标记为已处理
                            PrefManager.getInstance().setDeviceInitStatus(deviceCode, true);
                        }
                    }, delayMs);
                }
            }
        }
        Log.d(TAG, "设备初始化状态检查完成");
    }

    /**
     * 记录用户取消更新的时间和版本
     */
    private void onCancelUpdate() {
        // Stores the cancel time and the cancelled version for isShowUpdateDialog. With no stored
        // update info, version 0 is recorded.
        long currentTime = NetWorkUtils.currentTimeMillis();
        UpdateBean updateInfo = Settings.getUpdateInfo();
        //缓存用户取消更新指定版本的时间点
        ACache.get().put("update_cancel", currentTime);
        //缓存用户取消更新的指定版本
        ACache.get().put("update_cancel_version", updateInfo != null ? updateInfo.getVersionNo() : 0);
    }

    /**
     * 上传未上传的cgm数据
     */
    public void uploadCGMData() {
        Log.d(TAG, "reupload unUploaded datas");
        // Fetches the readings not yet uploaded and, if there are any, sends them in 14-day
        // slices.
        mViewModel.getNoUploadDataAsync().observe(this, datas -> {
            if (!datas.isEmpty()) {
                uploadDataSegmented(datas);
            }
        });
    }

    private void uploadDataSegmented(List<CGMData> datas) {
        int size = datas.size();
        if (size > 0) {
            Log.d(TAG, "data size " + size + ","
                    + "start " + datas.get(0).getFormatTime()
                    + ",end " + datas.get(size - 1).getFormatTime());
        }
        // The slice size is 20,160 rows, the number of one-minute readings in 14 days.
        int perSize = 14 * 24 * 60;
        // count rounds up: 45,000 rows give 2 full slices plus 1, so 3.
        int count = size / perSize + (size % perSize == 0 ? 0 : 1);
        for (int i = 0; i < count; i++) {
            // The end index works out to min(size, (i + 1) × 20,160), so 45,000 rows become [0,
            // 20160), [20160, 40320) and [40320, 45000).
            uploadData(datas.subList(i * perSize, Math.min(size - perSize * i, perSize) + i * perSize));
        }
    }

    private void uploadData(List<CGMData> datas) {
        // Uploads one list. On success, exactly those rows are marked uploaded, and the server's
        // offset is passed to every device controller.
        mViewModel.uploadData(datas)
                .observe(this, response -> {
                    response.handler(new OnCallback<CGMDataUploadResponBean>() {
                        @Override
                        public void onSuccess(CGMDataUploadResponBean data) {
                            mViewModel.setUploadSuccess(datas);
                            mViewModel.syncDevicePosOffset(mDeviceManager.getAllCGMDeviceController(),
                                    data.getPidOffset());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "Upload data error: " + e.getMessage());
                            // 使用工具类安全地显示Toast
                            ToastUtils.showToastInSubThread(getString(R.string.update_data_fail) + ",error:401");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e(TAG, "Upload data failed: errorCode=" + code + ", msg=" + msg);
                            // 使用工具类安全地显示Toast
                            ToastUtils.showToastInSubThread(getString(R.string.update_data_fail) + 
                                ",error:402");
                        }
                    });
                });
    }

        /**
         * 查询服务端缺失的数据区间，从本地数据库取出对应数据重新上传
         */
        public void checkServerIntegrity(CGMDeviceController controller) {
            // Asks the server which ranges it lacks for this device between first use and now,
            // then uploads those rows again from the local database.
            Log.d(TAG, "checkServerIntegrity(): controller = " + controller);
            if (controller == null) {
                ToastUtils.showToast("设备未连接");
                return;
            }
            final DeviceInfo deviceInfo = controller.getDeviceInfo();
            final int deviceId = deviceInfo.getDeviceId();
            final long timestamp = NetWorkUtils.currentTimeMillis();
            mViewModel.checkServerIntegrity((long) deviceId, deviceInfo.getUseAt(), timestamp)
                    .observe(this, response -> {
                        response.handler(new OnCallback<ServerCGMDataIntegrityResponseBean>() {
                            @Override
                            public void onSuccess(ServerCGMDataIntegrityResponseBean data) {
                                // total gives the number of missing ranges. A value of 0 or less
                                // means the server has everything.
                                int count = data.getTotal();
                                if(count<=0)
                                    return;
                                // Database reads run on a new thread. Both minute lists must hold
                                // at least total entries.
                                new Thread(() -> {
                                final CGMDataRepository dbInstance = CGMDataRepository.getInstance();
                                final String tmp_deviceCode = data.getDeviceCode();
                                final List<Long> startTimeList = data.getLeftMinutesList();
                                final List<Long> endTimeList = data.getRightMinutesList();
                                List<CGMData> resultList = new ArrayList<>(100);
                                Log.d(TAG, "onSuccess(): resultList = " + resultList);
                                // For each range i, local rows between its left and right minutes
                                // are read, and the results are joined in range order.
                                for (int i = 0; i < count; i++) {
                                    List<CGMData> tmpList = dbInstance.getDataByCode(tmp_deviceCode,startTimeList.get(i),endTimeList.get(i));
                                    resultList.addAll(tmpList);
                                }
                                int size = resultList.size();
                                // Same 20,160-row slicing as uploadDataSegmented.
                                int perSize = 14 * 24 * 60;
                                int batchCount = size / perSize + (size % perSize == 0 ? 0 : 1);
                                for (int i = 0; i < batchCount; i++) {
                                    List<CGMData> sublist = resultList.subList(i * perSize, Math.min(size - perSize * i, perSize) + i * perSize);
                                    mViewModel.uploadData(sublist);
                                }
                            }).start();
                            }
                        });
                    });
    }

    private void getCurrentBindDevice() {
        // Fetches the server's list of bound devices and refreshes the device manager and the
        // device list UI from it.
        mViewModel.getCurrentBindCGMDevice().observe(this, response -> {
            // A missing body, or a bound list that is null or empty, takes the fallback path
            // below, whatever the response state.
            boolean condition = response.data == null
                    || response.data.getBindDevices() == null
                    || response.data.getBindDevices().isEmpty();
            Log.d(TAG, "getCurrentBindDevice(): condition = " + condition + ", response = " + response);
            if (condition) {
                DeviceInfoRepository repository = DeviceInfoRepository.getInstance();
                List<DeviceInfo> infoList = new ArrayList<>(7);
                // When the request failed, or there is no network, the locally stored devices are
                // still shown. Only a successful answer that lists no bound devices, with a
                // network, counts as unbound: every device is disconnected and local records are
                // removed.
                if (response.state != Resource.SUCCESS || !Tools.isNetworkActive()) {
                    infoList.addAll(repository.getAllDeviceInfo());
                } else {
                    mDeviceManager.disconnectAll();
                    repository.removeAll();
                }
                Log.d(TAG, "getCurrentBindDevice(): infoList.size = " + infoList.size());
                infoList.forEach((item) -> {
                    Log.d(TAG, "getCurrentBindDevice(): item = " + item);
                });
                // The refresh event carries the local list, which is empty after the records are
                // removed.
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_DEVICE, infoList));
                return;
            }

            response.handler(new OnCallback<DeviceListResponBean>() {
                @Override
                public void onSuccess(DeviceListResponBean data) {
                    mViewModel.syncDeviceInfo(data);
                    // Read after syncDeviceInfo, so the list reflects the server's answer.
                    final List<DeviceInfo> infoList = getDisplayCGMData();
                    boolean condition_1 = (Tools.isNullOrEmpty(data.getBindDevices()));
                    boolean condition_2 = !bluetoothIsReady();
                    Log.d(TAG, "getCurrentBindDevice(): condition1 = " + !condition_1 + ", condition2 = " + condition_2);
                    Log.d(TAG, "getCurrentBindDevice(): data = " + data.getBindDevices());
                    // With bound devices but Bluetooth not ready, checkBluetoothItem is called
                    // instead of syncing. Otherwise the devices are synced into the manager and
                    // the list is refreshed.
                    if (!condition_1 && condition_2) {
                        checkBluetoothItem();
                    } else {
                        mDeviceManager.syncUserDevice();
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_DEVICE, infoList));
                    }
                }
            });
        });
    }

    /**
     * Reports a device's run time, and adopts the server's boot and expiry times when the server's
     * expiry differs from the local one.
     */
    private void updateDeviceBootTime(CGMBleDevice device, int runTime) {
        final String deviceCode = device.getDeviceCodeString();
        final CGMDeviceController controller = mViewModel.getDeviceControllerByCode(deviceCode);
        // Devices that have no controller are ignored.
        if (controller == null)
            return;
        final DeviceInfo deviceInfo = controller.getDeviceInfo();
        mViewModel.updateBootTime(deviceInfo.getDeviceId(), runTime)
                .observe(this, response -> {
                    response.handler(new OnCallback<UpdateBootTimeRespBean>() {
                        @Override
                        public void onSuccess(UpdateBootTimeRespBean data) {
                            if (controller != null && data.getExpireAt() != deviceInfo.getExpireAt()) {
                                // deviceInfo is updated in place, stored through the view model,
                                // and the new expiry is posted through the controller's event
                                // callback.
                                deviceInfo.setBootAt(data.getBootAt());
                                deviceInfo.setExpireAt(data.getExpireAt());
                                mViewModel.updateDeviceInfo(deviceInfo);
                                // 过期时间
                                controller.getCGMEvent().postExpireTime(data.getExpireAt());
                            }
                        }
                    });
                });
    }
 
    private void getUserSettings() {
        // Called each minute. When the server's settings ask for a report, the compressed
        // Bluetooth log is uploaded, then the settings are applied with set().
        mViewModel.getSetting().observe(this, response -> {
            response.handler(new OnCallback<UserSettings>() {
                @Override
                public void onSuccess(UserSettings data) {
                    if (data.getOtherConfig().isNeedReport()) {
                        uploadBluetoothLog();
                    }
                    data.set();
                }
            });
        });
    }

    private void getUserInfo() {
        // Called when the app returns to the foreground. The profile stored here supplies the
        // mobile number that checkIntegrity uses.
        mViewModel.getUserInfo().observe(this, response -> {
            response.handler(new OnCallback<UserInfoRespBean>() {
                @Override
                public void onSuccess(UserInfoRespBean data) {
                    Settings.setUser(data);
                }
            });
        });
    }

    /**
     * 获取已绑定的设备信息列表
     */
    private List<DeviceInfo> getDisplayCGMData() {
        // Returns the view model's list of bound devices unchanged. The loops only log each device
        // and its stored database position.
        final List<DeviceInfo> devices = mViewModel.getBindingDeviceInfo();
        Log.d(TAG, "getDisplayCGMData(): devices.sizes = " + devices.size());
        devices.forEach((item) -> {
            Log.d(TAG, "getDisplayCGMData(): item = " + item);
        });
        devices.forEach((item) -> {
            final long end = NetWorkUtils.currentTimeMillis();
            final long start = item.getDbPosition();
            Log.d(TAG, "getDisplayCGMData(): item.deviceCode = "
                    + item.getDeviceCode() + ", start = " + start + ", end = " + end);
        });

        return devices;
    }

    /**
     * 从服务器查询最近14天的CGM数据并写入本地数据库
     */
    private void getCGMData(int deviceId, long start, long end, DeviceInfo deviceInfo) {
        // 确定查询的实际开始时间（取useAt和start的较大值）
        long useAtInMillis = deviceInfo.getUseAt();
        // finalStart only decides whether to query at all. The query itself always covers the last
        // 14 days, not start to end.
        long finalStart = Math.max(start, useAtInMillis);

        Log.d(TAG, "getCGMData(): useAtInMillis = " + useAtInMillis + ", finalStart = " + finalStart);

        // 如果调整后的开始时间已经大于等于结束时间，说明无需查询
        if (finalStart >= end) {
            return;
        }
        // 计算最近14天的时间范围
        long currentTime = NetWorkUtils.currentTimeMillis();

        // 14 × 24 × 60 × 60 × 1000 is 1,209,600,000, which fits in an int, so the product does not
        // overflow before it is subtracted.
        long startTime = currentTime - 14 * 24 * 60 * 60 * 1000;
        long endTime = currentTime;
        Log.d(TAG, "getCGMData(): deviceId = " + deviceId
                + ", start = " + start + ", end = " + end);
        Log.d(TAG, "getCGMData(): start = " + DateUtils.timestamp2datetime(start)
                + ", end = " + DateUtils.timestamp2datetime(end));
        Log.d(TAG, "getCGMData: startTime = " + startTime + ",endTime = " + endTime);
        // 查询最近14天的数据
        mViewModel.query(deviceId, startTime, endTime)
                .observe(this, response -> {
                    response.handler(new OnCallback<CGMDataQueryBean>() {
                        @Override
                        public void onSuccess(CGMDataQueryBean data) {
                            List<BloodItemBean> list = data.getList();
                            if (Tools.isNullOrEmpty(list))
                                return;

                            // 使用异步数据库操作，避免阻塞UI线程
                            new Thread(() -> {
                                // The insert and the position update run on a new thread.
                                // dbPosition is set to the dataTime of the last item in the
                                // response list.
                                try {
                                    // 异步插入到DB
                                    mViewModel.insertCloudCGMDataToDB(data.getDeviceCode(), data.getList());

                                    // 异步更新位置
                                    mViewModel.updateDbPosition(data.getDeviceCode(), list.get(list.size() - 1).getDataTime());

                                    // 控制刷新频率
                                    long currentTime = NetWorkUtils.currentTimeMillis();
                                    // Chart refreshes are throttled: if the last refresh was less
                                    // than 1,000 ms ago, the new data waits for the next refresh.
                                    if (currentTime - mLastSyncTime >= SYNC_INTERVAL) {
                                        // 在主线程中更新UI
                                        runOnUiThread(() -> {
                                            long now = NetWorkUtils.currentTimeMillis();
                                            mViewModel.syncCGMData(now - 14 * 24 * 60 * 60 * 1000);
                                            mLastSyncTime = now;
                                        });
                                        Log.d(TAG, "异步数据库操作成功，刷新图表");
                                    } else {
                                        Log.d(TAG, "异步数据库操作成功，跳过图表刷新（频率限制）");
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "异步数据库操作失败", e);
                                }
                            }).start();
                        }
                    });
                });
    }

    /**
     * 检查历史数据是否已经同步过
     */
    private boolean hasSyncedHistoricalData() {
        // Both flag helpers use the private "cgm_data" preferences file; apply writes
        // asynchronously.
        SharedPreferences prefs = getSharedPreferences("cgm_data", MODE_PRIVATE);
        return prefs.getBoolean(PREF_KEY_HISTORICAL_DATA_SYNCED, false);
    }

    /**
     * 标记历史数据已经同步完成
     */
    private void markHistoricalDataSynced() {
        SharedPreferences prefs = getSharedPreferences("cgm_data", MODE_PRIVATE);
        prefs.edit().putBoolean(PREF_KEY_HISTORICAL_DATA_SYNCED, true).apply();
        Log.d(TAG, "markHistoricalDataSynced: 历史数据同步状态已持久化");
    }

    /**
     * 初始化历史数据同步检查
     */
    private void initHistoricalDataSync() {
        // 检查是否已经同步过历史数据
        if (hasSyncedHistoricalData()) {
            Log.d(TAG, "initHistoricalDataSync: 历史数据已同步，无需重复执行");
            return;
        }

        // 检查重试次数是否超过最大值
        if (mHistoricalDataRetryCount >= MAX_RETRY_COUNT) {
            Log.d(TAG, "initHistoricalDataSync: 重试次数超过最大值，停止重试");
            return;
        }

        Log.d(TAG, "initHistoricalDataSync: 第" + (mHistoricalDataRetryCount + 1) + "次尝试同步历史数据");
        
        // The runnable ends without rescheduling as soon as one bound device has a first-use time
        // in the past. Otherwise, including when no device is bound or memory is low, it
        // increments the counter and reposts itself with a doubling delay.
        mHistoricalDataRunnable = () -> {
            // Guards the delayed run: if the counter reached 3 while a repost was pending, that
            // run does nothing.
            if (mHistoricalDataRetryCount >= MAX_RETRY_COUNT) {
                return;
            }
            // 检查设备是否空闲
            if (isDeviceIdle()) {
                // 存在已开始使用的绑定设备时结束检查
                List<DeviceInfo> bindingDeviceInfo = mViewModel.getBindingDeviceInfo();
                // Devices whose first use lies in the future are passed over.
                for (DeviceInfo deviceInfo : bindingDeviceInfo) {
                    long useAt = deviceInfo.getUseAt();
                    long curTime = NetWorkUtils.currentTimeMillis();
                    if (curTime <= useAt) {
                        continue;              // 当前时间 <= 起始时间，跳过
                    }
                    return;
                }
                mHistoricalDataRetryCount++;
                // Example: counters 1, 2 and 3 give 10,000, 20,000 and 40,000 ms. The run after
                // the third delay returns at the guard above.
                long retryDelay = HISTORICAL_DATA_DELAY * (1 << mHistoricalDataRetryCount);
                Log.d(TAG, "initHistoricalDataSync: 没有找到需要同步的绑定设备，第" + mHistoricalDataRetryCount + "次重试，延迟" + retryDelay + "ms");
                mHistoricalDataHandler.postDelayed(mHistoricalDataRunnable, retryDelay);
            } else {
                mHistoricalDataRetryCount++;
                long retryDelay = HISTORICAL_DATA_DELAY * (1 << mHistoricalDataRetryCount);
                Log.d(TAG, "initHistoricalDataSync: 设备不空闲，第" + mHistoricalDataRetryCount + "次重试，延迟" + retryDelay + "ms");
                mHistoricalDataHandler.postDelayed(mHistoricalDataRunnable, retryDelay);
            }
        };
        // The first check runs on the next main-loop pass, not after a delay.
        mHistoricalDataHandler.post(mHistoricalDataRunnable);
    }

    /**
     * 检查设备是否空闲
     */
    private boolean isDeviceIdle() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Idle here means available memory is above 10 % of total. A device with 4,096 MB must
        // have more than 409.6 MB free.
        return memoryInfo.availMem > memoryInfo.totalMem * 0.1; // 可用内存大于总内存的10%

    }

    /**
     * 从服务器取所有历史数据并写入本地数据库
     */
    private void getAllHistoricalCGMData(int deviceId, long start, long end, DeviceInfo deviceInfo) {
        // 防止重复同步
        if (mIsHistoricalDataSyncing) {
            // A query still in flight makes any new call return at once.
            return;
        }

        // 确定查询的实际开始时间（取useAt和start的较大值）
        long useAtInMillis = deviceInfo.getUseAt();
        // The query starts at the later of start and the device's first use.
        long finalStart = Math.max(start, useAtInMillis);

        Log.d(TAG, "getAllHistoricalCGMData(): useAtInMillis = " + useAtInMillis + ", finalStart = " + finalStart);

        // 如果调整后的开始时间已经大于等于结束时间，说明无需查询
        if (finalStart >= end) {
            // 没有需要同步的数据，延迟后重试
            mIsHistoricalDataSyncing = false;
            // With nothing to query, the shared counter is increased and the check runnable is
            // reposted with the same doubling delay.
            mHistoricalDataRetryCount++;
            long retryDelay = HISTORICAL_DATA_DELAY * (1 << mHistoricalDataRetryCount);
            Log.d(TAG, "getAllHistoricalCGMData: 没有需要同步的数据，第" + mHistoricalDataRetryCount + "次重试，延迟" + retryDelay + "ms");
            mHistoricalDataHandler.postDelayed(mHistoricalDataRunnable, retryDelay);
            return;
        }

        // 标记为正在同步
        mIsHistoricalDataSyncing = true;

        Log.d(TAG, "getAllHistoricalCGMData(): deviceId = " + deviceId
                + ", start = " + start + ", end = " + end);
        Log.d(TAG, "getAllHistoricalCGMData(): start = " + DateUtils.timestamp2datetime(start)
                + ", end = " + DateUtils.timestamp2datetime(end));

        // 使用异步查询方式
        mViewModel.query(deviceId, finalStart, end)
                .observe(this, response -> {
                    response.handler(new OnCallback<CGMDataQueryBean>() {
                        @Override
                        public void onSuccess(CGMDataQueryBean data) {
                            // The sync is marked done even when the server returns no rows.
                            List<BloodItemBean> list = data.getList();

                            // 在子线程中进行数据库操作
                            new Thread(() -> {
                                try {
                                    if (!Tools.isNullOrEmpty(list)) {
                                        // 批量插入数据，避免一次性插入过多
                                        batchInsertCloudCGMDataToDB(data.getDeviceCode(), list);
                                        // Rows go in 500 at a time, then dbPosition moves to the
                                        // dataTime of the last row.
                                        mViewModel.updateDbPosition(data.getDeviceCode(), list.get(list.size() - 1).getDataTime());
                                        Log.e(TAG, "历史数据异步数据库操作成功，共插入" + list.size() + "条数据");
                                    } else {
                                        Log.d(TAG, "getAllHistoricalCGMData: 没有获取到历史数据");
                                    }
                                    
                                    // 数据同步完成后标记已同步状态
                                    markHistoricalDataSynced();
                                    Log.d(TAG, "getAllHistoricalCGMData: 历史数据同步完成，标记为已同步");
                                    
                                    // 控制刷新频率
                                    long currentTime = NetWorkUtils.currentTimeMillis();
                                    if (currentTime - mLastSyncTime >= SYNC_INTERVAL) {
                                        // 在主线程中更新UI
                                        runOnUiThread(() -> {
                                            long now = NetWorkUtils.currentTimeMillis();
                                            mViewModel.syncCGMData(now - 14 * 24 * 60 * 60 * 1000);
                                            mLastSyncTime = now;
                                        });
                                        Log.d(TAG, "历史数据同步成功，刷新图表");
                                    } else {
                                        Log.d(TAG, "历史数据同步成功，跳过图表刷新（频率限制）");
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "历史数据异步数据库操作失败", e);
                                    // 同步失败时延迟重试
                                    mHistoricalDataRetryCount++;
                                    // An exception while writing reposts the check runnable after
                                    // the doubling delay. The finally block clears the in-flight
                                    // flag in every case.
                                    long retryDelay = HISTORICAL_DATA_DELAY * (1 << mHistoricalDataRetryCount);
                                    Log.d(TAG, "getAllHistoricalCGMData: 同步失败，第" + mHistoricalDataRetryCount + "次重试，延迟" + retryDelay + "ms");
                                    mHistoricalDataHandler.postDelayed(mHistoricalDataRunnable, retryDelay);
                                } finally {
                                    // 重置同步状态
                                    mIsHistoricalDataSyncing = false;
                                }
                            }).start();
                        }
                    });
                });
    }

    /**
     * 批量插入云端CGM数据到本地数据库
     * 避免一次性插入过多数据造成阻塞
     */
    private void batchInsertCloudCGMDataToDB(String deviceCode, List<BloodItemBean> list) {
        // A null or empty list inserts nothing.
        if (Tools.isNullOrEmpty(list)) {
            return;
        }

        int total = list.size();
        // (total + 499) / 500 rounds up; for example, 1,000 rows give exactly 2 batches.
        int batchCount = (total + BATCH_INSERT_SIZE - 1) / BATCH_INSERT_SIZE; // 向上取整

        for (int i = 0; i < batchCount; i++) {
            int start = i * BATCH_INSERT_SIZE;
            int end = Math.min((i + 1) * BATCH_INSERT_SIZE, total);
            List<BloodItemBean> batchList = list.subList(start, end);
            
            // A failed batch is logged and skipped. The 100 ms sleep follows each successful
            // batch, the last one included.
            try {
                // 批量插入
                mViewModel.insertCloudCGMDataToDB(deviceCode, batchList);
                
                // 批次间稍微延迟，避免持续压力
                Thread.sleep(100);
            } catch (Exception e) {
                Log.e(TAG, "分批插入数据失败，批次：" + (i + 1), e);
                // 继续处理下一批，不中断整个流程
            }
        }
    }

    /**
     * 取消历史数据同步任务
     */
    private void cancelHistoricalDataSync() {
        // Removes a pending run of the check. The retry counter is left as it is, so a later
        // onStart continues from the same count.
        if (mHistoricalDataRunnable != null) {
            mHistoricalDataHandler.removeCallbacks(mHistoricalDataRunnable);
        }
    }

    private void onApkDownloadSuccess() {
    }

    private void uploadBluetoothLog() {
        File gzFile = LogRecorder.getCompressData();
        // With no compressed log there is nothing to send. The file is deleted only after a
        // successful upload.
        if (gzFile == null) return;
        mViewModel.uploadFile(gzFile).observe(this, response -> {
            response.handler(new OnCallback<FileUploadResponseBean>() {
                @Override
                public void onSuccess(FileUploadResponseBean data) {
                    LogRecorder.deleteCompressData();
                }
            });
        });
    }

    private void checkUpdate() {
        mViewModel.checkUpdate().observe(this, response -> {
            response.handler(new OnCallback<UpdateBean>() {
                @Override
                public void onSuccess(UpdateBean data) {
                    Log.d(TAG, "checkUpdate(): data = " + data);
                    // Only a server version newer than the installed one is stored and announced.
                    if (data == null || Tools.getVersionCode() >= data.getVersionNo()) {
                        return;
                    }
                    Settings.setUpdateInfo(data);
                    showPermissionDialog(R.mipmap.ic_permission_upgrade, R.string.permission_upgrade_title, R.string.permission_upgrade_desc);
                    // The upgrade notice closes by itself after 3,000 ms.
                    new Handler().postDelayed(() -> {
                        dismissPermissionDialog();
                    }, 3000);
                }
            });
        });
    }

    private boolean isShowUpdateDialog() {
        // Uses the update info that checkUpdate stored.
        return isShowUpdateDialog(Settings.getUpdateInfo());
    }

    /**
     * A non-forced update is shown if the user cancelled a different version or cancelled more
     * than 24 hours ago. For example, version 12 cancelled at 09:00 stays hidden for version 12
     * until 09:00 the next day has passed.
     */
    private boolean isShowUpdateDialog(UpdateBean updateInfo) {
        if (updateInfo == null) {
            return false;
        }

        if (updateInfo.isForceUp()) {
            return true;
        }

        //当前时间戳
        long curTime = NetWorkUtils.currentTimeMillis();
        // Cached values that onCancelUpdate writes.
        long cancelTime = ACache.get().getAsLong("update_cancel");
        int cancelCode = ACache.get().getAsInt("update_cancel_version");
        return !(cancelCode == updateInfo.getVersionNo()) || (curTime - cancelTime) > UPDATE_TIP_CONST;
    }


    /**
     * Does not call the superclass and writes nothing, so the bundle carries no view or fragment
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

}
