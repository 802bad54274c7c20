/*
 * Keeps two in-memory caches of CGM readings in LiveData: a home cache (mCGMData) and an analysis
 * cache (mAnalysisCGMData). The sync methods ask CGMDataRepository to load rows into those
 * LiveData asynchronously. The addCGMData methods merge new readings, drop duplicates and sort,
 * and the home cache is also trimmed to the last 14 days. Reading timestamps are whole minutes,
 * while callers pass milliseconds, so each range method converts between the two. Device
 * controllers come from the CGMDeviceManager singleton, device records from DatabaseHelper, and
 * cloud readings are converted to CGMData before they are inserted into the database.
 */
package com.renlera.cgm.module.home;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.UpdateBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.home.BloodItemBean;
import com.renlera.cgm.base.container.MessageBaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.algorithm.LinearRegression;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 连续血糖监测视图模型
 *
 */
public class CGMBaseViewModel extends MessageBaseViewModel<RepositoryImpl> {

    private static final String TAG = CGMBaseViewModel.class.getSimpleName();
    /**
     * Home cache, which starts as an empty list with capacity 1700. addCGMData replaces it with a
     * new sorted, deduplicated list, and the async loaders write query results into it.
     */
    protected MutableLiveData<List<CGMData>> mCGMData = new MutableLiveData<>(new ArrayList<>(1700));
    /**
     * 14 days in milliseconds: 86,400,000 × 14 = 1,209,600,000; the int product is widened by the
     * trailing L.
     */
    public static final long HOME_DATA_TIME_HORIZON = 24 * 60 * 60 * 1000 * 14L;    // 2 周
    /**
     * 3 hours in milliseconds: 3,600,000 × 3 = 10,800,000.
     */
    public static final long DATA_SEARCH_FORWARD_TIME = 60 * 60 * 1000 * 3L;    // 数据查询向前追溯三小时
    /**
     * Analysis cache, filled by getAnalysisCGMDataFromDBAsync; it starts with no value, unlike the
     * home cache.
     */
    protected MutableLiveData<List<CGMData>> mAnalysisCGMData = new MutableLiveData<>();

    public CGMBaseViewModel(Application application) {
        super(application);
    }

    /**
     * 同步血糖数据
     */
    public synchronized void syncCGMData() {
        // Loads every stored reading into mCGMData; the result arrives later through that
        // LiveData, not as a return value.
        getAllCGMDataFromDBAsync();
    }

    public synchronized void syncCGMData(long startTime) {
        // The end of the range defaults to NetWorkUtils.currentTimeMillis(); both bounds are in
        // milliseconds.
        syncCGMData(startTime, NetWorkUtils.currentTimeMillis());
    }

    public synchronized void syncCGMData(long startTime, long endTime) {
        // 从数据库中查询数据
        getCGMDataFromDBAsync(startTime, endTime);
    }

    public synchronized void syncAnalysisCGMData(List<Long[]> timeRanges) {
        getAnalysisCGMDataFromDBAsync(timeRanges);
    }

    public MutableLiveData<List<CGMData>> getCGMData() {
        return mCGMData;
    }

    public MutableLiveData<List<CGMData>> getAnalysisCGMData() {
        return mAnalysisCGMData;
    }

    /**
     * 获取最新更新/创建的控制器
     */
    public CGMDeviceController getLastDeviceController() {
        List<CGMDeviceController> allDeviceController = getAllDeviceController();
        if (allDeviceController.isEmpty()) {
            // An empty manager list gives null, so callers must check for null.
            return null;
        }

        // The last entry in the manager's list is treated as the newest controller.
        return allDeviceController.get(allDeviceController.size() - 1);
    }

    /**
     * 根据设备编号获取设备控制器，找不到时返回最新的控制器
     */
    public CGMDeviceController getDeviceControllerByCode(String code) {
        List<CGMDeviceController> allDeviceController = getAllDeviceController();
        if (allDeviceController.isEmpty()) {
            return null;
        }

        for (CGMDeviceController controller : allDeviceController) {
            if (TextUtils.equals(code, controller.getDeviceCode())) {
                return controller;
            }
        }

        // When no code matches, including a null code, this falls back to the last controller
        // rather than returning null.
        return allDeviceController.get(allDeviceController.size() - 1);
    }

    public CGMDeviceController createCGMDeviceController(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }

        CGMDeviceManager instance = CGMDeviceManager.getInstance();
        // The manager decides whether to return an existing controller or create one for this
        // device.
        return instance.getDeviceController(deviceInfo);
    }

    public void disconnect(CGMDeviceController deviceController) {
        CGMDeviceManager instance = CGMDeviceManager.getInstance();
        instance.disconnect(deviceController);
    }

    public String getDeviceName(CGMDeviceController deviceController) {
        if (deviceController == null) {
            // A null controller yields an empty name instead of throwing.
            return "";
        }

        return deviceController.getDeviceInfo().getName();
    }

    public synchronized List<CGMData> getDataInRange(long start) {
        // The range is [start, now] in milliseconds and both ends are inclusive.
        long end = NetWorkUtils.currentTimeMillis();
        List<CGMData> result = new ArrayList<>();
        ArrayList<CGMData> list = (ArrayList<CGMData>) this.mCGMData.getValue();
        if (list == null) {
            return result;
        }
        for (CGMData data : list) {
            // Converts the minute timestamp to milliseconds; for example, 28,333,334 min × 60,000
            // = 1,700,000,040,000 ms.
            long local = data.getTimeSeries() * 60000L;
            if (local >= start && local <= end) {
                result.add(data);
            }
        }
        return result;
    }

    public synchronized List<CGMData> getDataInRangeByCode(String code, long start) {
        long end = NetWorkUtils.currentTimeMillis();
        List<CGMData> result = new ArrayList<>();
        ArrayList<CGMData> list = (ArrayList<CGMData>) this.mCGMData.getValue();
        if (list == null) {
            return result;
        }
        for (CGMData data : list) {
            long local = data.getTimeSeries() * 60000L;
            // Same filter as getDataInRange, plus an exact device-code match.
            if (data.getDeviceCode().equals(code) && local >= start && local <= end) {
                result.add(data);
            }
        }
        return result;
    }

    public synchronized void addCGMData(CGMData cgmData) {
        // Wraps the single reading so that it takes the same merge, dedupe, sort and trim path as
        // a batch.
        addCGMData(Arrays.asList(cgmData));
    }

    /**
     * 向缓存中添加血糖数据
     *
     * @param cgmDataList
     */
    public synchronized void addCGMData(List<CGMData> cgmDataList) {
        if (cgmDataList == null || cgmDataList.isEmpty()) {
            return;
        }
        MutableLiveData<List<CGMData>> mData = getCGMData();
        List<CGMData> list = mData.getValue();

        // Appends to the list object currently held by the LiveData before it is replaced below.
        list.addAll(cgmDataList);

        // Duplicates are removed using CGMData's equals/hashCode. The set loses order, which is
        // why the list is sorted again afterwards.
        HashSet<CGMData> hashSet = new HashSet<>(list);
        list = new ArrayList<>(hashSet);

        Collections.sort(list);

        // Trimming must follow the sort, because removeExpireData only strips a leading run of
        // expired entries.
        removeExpireData(list);

        // LiveData.setValue must run on the main thread; observers receive the new list.
        mData.setValue(list);
    }



    public synchronized void addAnalysisCGMData(CGMData cgmData) {
        addAnalysisCGMData(Arrays.asList(cgmData));
    }

    /**
     * 向缓存中添加血糖数据
     *
     * @param cgmDataList
     */
    public synchronized void addAnalysisCGMData(List<CGMData> cgmDataList) {
        if (cgmDataList == null || cgmDataList.isEmpty()) {
            return;
        }
        MutableLiveData<List<CGMData>> mData = getAnalysisCGMData();
        List<CGMData> list = mData.getValue();
        if (Tools.isNullOrEmpty(list)) {
            // When the analysis cache is null or empty, the new readings are discarded, so this
            // only extends an already loaded list. No 14-day trimming applies here.
            return;
        }
        list.addAll(cgmDataList);

        HashSet<CGMData> hashSet = new HashSet<>(list);
        list = new ArrayList<>(hashSet);

        Collections.sort(list);

        mData.setValue(list);
    }

    /**
     * 清除过期数据
     * 截止到现在，超过 14 天的数据认为过期
     *
     * @param dataList
     */
    private synchronized void removeExpireData(List<CGMData> dataList) {
        long now = NetWorkUtils.currentTimeMillis();
        Iterator<CGMData> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            CGMData cgmData = iterator.next();
            // Checks readings from the front and stops at the first unexpired one. For example,
            // with now = 1,700,000,000,000 ms and timeSeries = 28,000,000 min (1,680,000,000,000
            // ms), the age is 20,000,000,000 ms, which exceeds 1,209,600,000, so the reading is
            // removed.
            if (now - cgmData.getTimeSeries() * 60 * 1000L > HOME_DATA_TIME_HORIZON) {
                iterator.remove();
            } else {
                break;
            }
        }
    }

    /**
     * 清理缓存中的血糖数据
     */
    public void cleanData() {
        List<CGMData> value = getCGMData().getValue();
        // A null or already empty cache returns early, so observers are not notified.
        if(Tools.isNullOrEmpty(value)){

            return;
        }
        // Clears in place and then re-posts the same list object so that observers redraw with no
        // data.
        value.clear();
        getCGMData().setValue(value);

    }


    /**
     * 获取所有的设备管理控制器
     */
    public List<CGMDeviceController> getAllDeviceController() {
        CGMDeviceManager instance = CGMDeviceManager.getInstance();
        return instance.getAllCGMDeviceController();
    }

    public CGMData getLatestDataByCode(String deviceCode) {
        CGMDataRepository repository = DatabaseHelper.getCGMDataRepository();
        return repository.getLatestDataByCode(deviceCode);
    }

    public CGMData getFirstDataByCode(String deviceCode) {
        CGMDataRepository repository = DatabaseHelper.getCGMDataRepository();
        return repository.getFirstDataByCode(deviceCode);
    }

    public CGMData getLatestData() {
        CGMDataRepository repository = DatabaseHelper.getCGMDataRepository();
        return repository.getLatestData();
    }

    public boolean isConnected(CGMDeviceController deviceController) {
        // No controller (no sensor bound yet) counts as not connected.
        return deviceController != null && deviceController.isConnected();
    }

    public void disconnectBluetooth(){
        CGMDeviceManager cgmDeviceManager = CGMDeviceManager.getInstance();
        cgmDeviceManager.disconnectAll();

    }

    public String getUserToken(){
        ACache aCache = ACache.get();
        // Reads the value cached under the key "token_x".
        String token = aCache.getAsString("token_x");
        return token;
    }

    /**
     * 向本地数据库插入 CGM 数据
     *
     * @param cgmDataList 要插入的 CGM 数据
     * @return 已经插入数据库的 CGM 数据在数据库中对应的 id
     */
    public List<Long> insertCGMDataToDB(List<CGMData> cgmDataList) {
        CGMDataRepository repository = CGMDataRepository.getInstance();
        return repository.insertCGMData(cgmDataList);
    }

    /**
     * 向本地数据库插入云端查询得到的 CGM 数据
     *
     * @param deviceCode   设备编号
     * @param bloodItemDTO 待插入数据
     * @return 返回已插入数据的 id
     */
    public List<Long> insertCloudCGMDataToDB(String deviceCode, List<BloodItemBean> bloodItemDTO) {
        Log.d(TAG, "insertCloudCGMDataToDB(): deviceCode = " + deviceCode);

        if (bloodItemDTO == null || bloodItemDTO.isEmpty()) {
            return new ArrayList<>();
        }

        Log.d(TAG, "insertCloudCGMDataToDB(): data.size = " + bloodItemDTO.size());

        // 根据设备编号查询设备信息
        DeviceInfo deviceInfo = getDeviceInfoByCode(deviceCode);
        List<CGMData> cgmDataList = new ArrayList<>();
        for (BloodItemBean bloodItemDTO1 : bloodItemDTO) {
            // 这里健康数据缓存到本地直接就关联了设备编号 DeviceCode
            CGMData po = new CGMData(deviceCode,
                    bloodItemDTO1.getPid(),
                    bloodItemDTO1.getGlucose(),
                    bloodItemDTO1.getSensor(),
                    bloodItemDTO1.getDataTime() / 60000L,
                    false    // 从云端获取到的数据一定是已经上传了的
            );

            // 补充 adc 字段的填写
            float na = bloodItemDTO1.getSensor();
            // The adc value is derived from the sensor reading: BIOE codes use na2adcBIOE, and
            // other codes use na2adcSCGM with arguments 1.0 and 0.0. The result is rounded to an
            // int.
            int adc = Tools.isBIOE(deviceCode)
                    ? Math.round(LinearRegression.na2adcBIOE(na)) : Math.round(LinearRegression.na2adcSCGM(na, 1.0f, 0.0f));
            po.setAdc(adc);

            // 补充 device name
            if (Tools.isBIOE(deviceCode)) {
                // Only BIOE devices get a device name, which is the upper-cased device code.
                po.setDeviceName(deviceCode.toUpperCase());
            }

            cgmDataList.add(po);
        }

        Log.d(TAG, "insertCloudCGMDataToDB: 数据转换完成，共 " + cgmDataList.size() + " 条记录");
        
        // 使用事务分块插入大量数据
        if (cgmDataList.size() > 5000) {
            Log.d(TAG, "insertCloudCGMDataToDB: 使用优化版事务分块插入大量数据");
            CGMDataRepository repository = CGMDataRepository.getInstance();
            return repository.insertCGMDataInBatch(cgmDataList, 5000);
        } else {
            Log.d(TAG, "insertCloudCGMDataToDB: 使用优化的批量插入方法");
            return insertCGMDataToDB(cgmDataList);
        }
    }

    /**
     * @param startTime  开始时间
     * @param deviceCode 查询的设备
     */
    public ArrayList<CGMData> getLatest24Data(long startTime, String deviceCode) {
        CGMDataRepository repository = CGMDataRepository.getInstance();
        ArrayList<CGMData> cgmData = repository.getLatest24Data(startTime, deviceCode);
        return cgmData;
    }

    /**
     * 异步地从数据获取所有数据
     */
    protected LiveData<List<CGMData>> getAllCGMDataFromDBAsync() {
        CGMDataRepository repository = CGMDataRepository.getInstance();
        // The repository writes its result into mCGMData, and objectLifecycleTransformer from the
        // base repository is passed along with it.
        return repository.getAllDataAsync(getRepository().objectLifecycleTransformer, mCGMData);
    }

    /**
     * 异步从数据库获取数据
     * 结果通过 LiveData 返回
     */
    protected LiveData<List<CGMData>> getCGMDataFromDBAsync(long startTime, long endTime) {
        Log.d(TAG, "getCGMDataFromDBAsync(): startTime = " + DateUtils.timestamp2datetime(startTime) + ", endTime = " +
                DateUtils.timestamp2datetime(endTime)+","+startTime+","+endTime);

        // Converts milliseconds to whole minutes by integer division, which truncates. For
        // example, 1,700,000,059,999 ms becomes 1,700,000,059 s, which becomes 28,333,334 min.
        startTime = startTime / 1000 / 60;
        endTime = endTime / 1000 / 60;
        Log.d(TAG, ","+startTime+","+endTime);
        CGMDataRepository repository = CGMDataRepository.getInstance();
        MutableLiveData<List<CGMData>> listMutableLiveData = repository.getDataAsync(getRepository().objectLifecycleTransformer, mCGMData, startTime, endTime);
        // The load is asynchronous, so the value logged here is whatever the LiveData holds at
        // call time and may not be this query's result.
        if (listMutableLiveData.getValue() != null) {
            Log.d(TAG, "getCGMDataFromDBAsync(): result.size = " + listMutableLiveData.getValue().size());
        } else {
            Log.d(TAG, "getCGMDataFromDBAsync(): result is null");
        }

        return listMutableLiveData;
    }

    protected LiveData<List<CGMData>> getAnalysisCGMDataFromDBAsync(List<Long[]> timeRanges) {
        CGMDataRepository repository = CGMDataRepository.getInstance();
        // Each Long[] in timeRanges is handed to the repository as is, and results go into
        // mAnalysisCGMData.
        return repository.getDataAsync(getRepository().objectLifecycleTransformer, mAnalysisCGMData, timeRanges);
    }


    public List<DeviceInfo> getDisplayDevice() {
        List<DeviceInfo> result = new ArrayList<>();
        List<DeviceInfo> bindingDeviceInfo = getBindingDeviceInfo();
        // Bound devices take priority; the newest unbound device is shown only when none is bound.
        // If neither exists, the list is empty.
        if (!Tools.isNullOrEmpty(bindingDeviceInfo)) {
            result.addAll(bindingDeviceInfo);
        } else {
            DeviceInfo latestUnbindDeviceInfo = getLatestUnbindDeviceInfo();
            if (latestUnbindDeviceInfo != null) {
                result.add(latestUnbindDeviceInfo);
            }
        }
        return result;
    }

    /**
     * 获取所有的已绑定的设备
     */
    public List<DeviceInfo> getBindingDeviceInfo() {
        List<DeviceInfo> list = DatabaseHelper.getDeviceInfoRepository().getBindingDeviceInfo();
        return list;
    }

    /**
     * 根据创建时间获取最新的已绑定的设备
     */
    public DeviceInfo getLatestBindDeviceInfo() {
        return DatabaseHelper.getDeviceInfoRepository().getLatestBindDeviceInfo();
    }

    /**
     * 根据创建时间获取本地存储的最新未绑定的设备
     */
    public DeviceInfo getLatestUnbindDeviceInfo() {
        return DatabaseHelper.getDeviceInfoRepository().getLatestUnbindDeviceInfo();
    }

    public DeviceInfo getDeviceInfoByCode(String code) {
        return DatabaseHelper.getDeviceInfoRepository().getDeviceInfoByCode(code);
    }

    /**
     * 获取最近 14 天的设备
     */
    public List<DeviceInfo> getLast14DaysDeviceInfo() {
        long currentUnixTime = NetWorkUtils.currentTimeMillis();

        // Works in minutes. For example, an end of 28,333,334 min minus 14 × 24 × 60 = 20,160
        // gives a start of 28,313,174.
        long end = TimeUnit.MILLISECONDS.toMinutes(currentUnixTime);
        long start = end - 14 * 24 * 60L;
        return DatabaseHelper.getDeviceInfoRepository().getLastTimeDeviceInfo(start);
    }

    public LiveData<Resource<File>> download(File file, String link) {
        // Splits the target file into its parent directory and file name for the download call.
        return getRepository().downFile(file.getParent(), file.getName(), link);
    }

    public LiveData<Resource<UpdateBean>> checkUpdate() {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        // The tag names this request in the params passed to the repository.
        paramsBuilder.setOneTag("checkUpdate");
        return getRepository().checkUpdate(paramsBuilder);

    }
    public LiveData<Resource<DeviceListResponBean>> currentBindCGMDevice() {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("currentBindCGMDevice");
        return getRepository().currentBindCGMDevice(paramsBuilder);

    }

}
