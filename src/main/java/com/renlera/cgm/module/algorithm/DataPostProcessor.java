/*
 * Keeps an in-memory list of samples per device code, shared by all callers through one lazily
 * created instance. A device's list is first loaded from the database for its boot-to-expiry
 * window, then grown by the process and post calls. If a device has no entry yet, those calls only
 * trigger that load: the data passed in is not stored, and the call returns null or an empty list.
 * Readers get the stored list itself or a view of its tail. initFixDevice installs a list
 * directly, bypassing the database.
 */
package com.renlera.cgm.module.algorithm;

import android.content.Context;
import android.util.Log;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 算法后处理
 */
public class DataPostProcessor {
    
    private static final String TAG = "---DataPostProcessor";
    /**
     * 12 * 60 * 6 evaluates to 4320.
     */
    public static final int MIN_COUNT = 12 * 60 * 6;
    
    private static DataPostProcessor singleton = null;
    
    private DataPostProcessor() {
        
    }
    
    public static DataPostProcessor getInstance() {
        if (singleton == null) {
            singleton = new DataPostProcessor();
        }
        
        return singleton;
    }
    
    /**
     * Lists stored here are handed to callers without copying, so later appends are visible to
     * them; a subList obtained earlier throws ConcurrentModificationException once its backing
     * list is appended to.
     */
    private Map<String, List<AdcData>> fullMap = new HashMap<>(5);
    private CGMDataRepository cgmDataRepository = CGMDataRepository.getInstance();
    private DeviceInfoRepository deviceInfoRepository = DeviceInfoRepository.getInstance();
    
    /**
     * 从数据库加载设备的数据并初始化
     * @param deviceCode {@link com.renlera.cgm.base.bean.device.DeviceInfo#deviceCode}
     */
    public void addDevice(String deviceCode) {
        Log.d(TAG, "addDevice(): deviceCode = " + deviceCode);
        if (!StringUtils.isEmpty(deviceCode)) {
            List<AdcData> existList = fullMap.get(deviceCode);
            // Loading happens only when no entry exists; an entry holding an empty list is never
            // reloaded.
            if (existList == null) { // map中不存在这个设备
                DeviceInfo device = deviceInfoRepository.getDeviceInfoByCode(deviceCode);
                
                if (device != null) {
                    // bootAt and expireAt are stored in seconds, hence the multiplication;
                    // paramSetTime is already in milliseconds and is only logged.
                    long bootAtMillis = device.getBootAt() * 1000; // 开启时间的时间戳(毫秒)
                    long expireAtMillis = device.getExpireAt() * 1000; // 过期时间的时间戳(毫秒)
                    long paramSetTime = device.getParamSetTime(); // 参数设置时间的时间戳(毫秒)
    
                    // The repository query takes whole minutes; e.g. bootAt 120 s becomes 120,000
                    // ms, then minute 2.
                    long bootAtMinutes = TimeUnit.MILLISECONDS.toMinutes(bootAtMillis);
                    long expireAtMinutes = TimeUnit.MILLISECONDS.toMinutes(expireAtMillis);
                    
                    Log.d(TAG, "addDevice(): bootAt = " + DateUtils.timestamp2datetime(bootAtMillis) + ", expireAt = " + DateUtils.timestamp2datetime(expireAtMillis) + ",paramSet at"+ DateUtils.timestamp2datetime(paramSetTime));
                    
                    // 根据deviceCode在数据库中查询开启时间到过期时间之间的数据, 并添加到当前code的map中
                    List<CGMData> rawDataList = cgmDataRepository.getDataByCode(deviceCode, bootAtMinutes, expireAtMinutes);
                    Log.d(TAG, "addDevice(): list.size = " + rawDataList.size());
                    // Allows 20% headroom for appended samples, e.g. 100 rows give capacity 120.
                    final int capacity = (int)(rawDataList.size() * 1.2);
                    final List<AdcData> list = new ArrayList<>(capacity);
                    
                    // 转换成 {@link List<AdcData>}
                    rawDataList.forEach(cgmData -> {
                        // Each database row becomes one sample, in the order the repository
                        // returned them.
                        list.add(new AdcData(Float.valueOf(cgmData.getAdc()), Long.valueOf(cgmData.getTimeSeriesMillis())));
                    });
                    
                    /**
                     * 预处理
                     */
                    process(list);
                    
                    // When the device is unknown nothing is stored, so each later call repeats the
                    // lookup.
                    fullMap.put(deviceCode, list);
                }
            }
        }
    }
    
    /**
     * Returns the same sample once it is appended; it returns null for an empty code, a null
     * sample, or a call that only triggered the initial load.
     */
    public AdcData process(String deviceCode, AdcData adc) {
        Log.d(TAG, "add(): deviceCode = " + deviceCode + ", adc = " + adc);
        
        if (!StringUtils.isEmpty(deviceCode) && adc != null) {
            List<AdcData> existList = fullMap.get(deviceCode);
            
            if (existList == null) {
                // The passed sample is not appended on this call.
                addDevice(deviceCode);
            } else {
                existList.add(adc);
            
                /**
                 * 预处理
                 */
                process(existList);
    
                return adc;
            }
        }
        
        return null;
    }
    
    /**
     * @param deviceCode {@link com.renlera.cgm.base.bean.device.DeviceInfo#deviceCode}
     * @param dataList 新增的数据
     */
    public List<AdcData> process(String deviceCode, List<AdcData> dataList) {
        Log.d(TAG, "addAll(): deviceCode = " + deviceCode + ", list.size = " + (dataList == null ? "null" : dataList.size()));
        if (!StringUtils.isEmpty(deviceCode) && dataList != null && !dataList.isEmpty()) {
            List<AdcData> existList = fullMap.get(deviceCode);
            
            if (existList == null) {
                addDevice(deviceCode);
            } else {
                existList.addAll(dataList);
            
                /**
                 * 预处理
                 */
                process(existList);
    
                return dataList;
            }
        }
        
        return Collections.emptyList();
    }
    
    /**
     * Unlike process, nothing is returned, and the same first-call load applies, so data passed
     * before the device is loaded is not stored.
     */
    public void post(String deviceCode, List<AdcData> dataList) {
        Log.d(TAG, "post(): deviceCode = " + deviceCode + ", list.size = " + (dataList == null ? "null" : dataList.size()));
        if (!StringUtils.isEmpty(deviceCode) && dataList != null && !dataList.isEmpty()) {
            List<AdcData> existList = fullMap.get(deviceCode);
            
            if (existList == null) {
                addDevice(deviceCode);
            } else {
                existList.addAll(dataList);
            
                // 注意： 只存，不算
            }
        }
    }
    
    private void process(List<AdcData> dataList) {
    }
    
    public List<AdcData> getLatestData(String deviceCode, int count) {
        Log.d(TAG, "getLatestData(): deviceCode = " + deviceCode + ", count = " + count);
        if (!StringUtils.isEmpty(deviceCode) && count > 0) {
            List<AdcData> list = fullMap.get(deviceCode);
            boolean noCachedList = list == null || list.isEmpty();
            Log.d(TAG, "getLatestData(): existList = " + noCachedList);
            if (noCachedList) {
                // Even when loading succeeds, this call still returns an empty list; the loaded
                // data is seen only on the next call. An empty but present list stays empty here.
                addDevice(deviceCode);
            } else {
                // For size 10 and count 4 the view is subList(6, 10); for size 3 and count 4 it is
                // subList(0, 3), the whole list.
                int size = list.size();
                // 如果List中的数据少于{@code count}，那么就全部返回；否则只取最后面的{@code count}个数据
                return list.subList(size - (size < count ? size : count), size);
            }
        }
    
        return Collections.emptyList();
    }
    
    // TEST:
    public void writeAfter(Context context, String deviceCode) {
        // The device must already be loaded; otherwise list is null and the size call throws
        // NullPointerException.
        List<AdcData> list = fullMap.get(deviceCode);
        Log.d(TAG, "writeAfter(): list.size = " + list.size());
        StringBuilder sb = new StringBuilder();
        list.forEach(adcData -> {
            sb.append(DateUtils.timestamp2datetime(adcData.getTimestamp()))
              .append('\t').append(adcData.getValue()).append('\n');
        });
    
        try {
            Log.d(TAG, "onViewCreated(): " + "after.txt");
            // Writes one tab-separated "datetime, value" line per sample to app-private after.txt,
            // replacing earlier contents since MODE_PRIVATE does not append.
            FileOutputStream outputStream = MainApplication.getContext()
                                                           .openFileOutput("after.txt", Context.MODE_PRIVATE);
            // Try-with-resources closes the writer, which also closes the underlying file stream.
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream))) {
                writer.write(sb.toString());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * @param deviceCode {@link DeviceInfo#deviceCode}
     * @return {@link #fullMap} 中属于当前设备的List
     */
    public List<AdcData> getListByCode(String deviceCode) {
        if(StringUtils.isEmpty(deviceCode)) {
            return Collections.emptyList();
        }
        
        List<AdcData> list = fullMap.get(deviceCode);
        // The immutable empty list means callers cannot add to a device that has no entry;
        // otherwise the live stored list is returned.
        if(list == null) {
            return Collections.emptyList();
        }
        return list;
    }
    
    /**
     * @param deviceCode {@link com.renlera.cgm.base.bean.device.DeviceInfo#deviceCode}
     * @param list 排样数据
     */
    public void initFixDevice(String deviceCode, List<AdcData> list) {
        /**
         * 预处理
         */
        process(list);
        
        // Replaces any existing entry for the code, with no empty-code check and no database
        // lookup.
        fullMap.put(deviceCode, list);
    }
}
