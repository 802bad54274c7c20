/*
 * Decides whether a CGM device finished initialization by loading its stored readings for a time
 * window and looking for any current at or above 1500 nA. validateDeviceInit is the entry point:
 * it stops on an empty device code or a window shorter than four minutes, then queries the
 * repository and scans the readings. Only when readings exist and none reach the threshold does it
 * hand AppForegroundManager a task that calls postDeviceInitFail on the given bus. Query errors
 * and empty results end the check without any event.
 */
package com.renlera.cgm.utils;

import android.util.Log;

import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMEventBus;
import com.renlera.cgm.module.db.DatabaseHelper;

import java.util.List;

/**
 * 设备初始化校验工具类
 * 用于判断时间段内的电流值是否满足初始化条件
 */
public class DeviceInitValidator {
    private static final String TAG = "DeviceInitValidator";
    
    // 电流阈值(nA)，时间段内存在不小于该值的记录即视为初始化成功
    private static final int ELECTRICITY_THRESHOLD = 1500;
    
    /**
     * 校验设备初始化条件
     * 根据传入的设备号和时间范围，判断时间段内的电流值是否满足初始化条件
     * 
     * @param deviceCode 设备编码
     * @param eventBus CGM事件总线，用于发送初始化失败事件
     * @param startTime 开始时间戳(毫秒)
     * @param endTime 结束时间戳(毫秒)
     */
    public static void validateDeviceInit(String deviceCode, CGMEventBus eventBus, long startTime, long endTime) {
        if (deviceCode == null || deviceCode.isEmpty()) {
            Log.e(TAG, "设备编码为空，无法执行初始化校验");
            return;
        }
        
        Log.d(TAG, "开始执行设备初始化检查，设备号：" + deviceCode + "，时间范围：" + startTime + " - " + endTime);

        // 4分钟缓冲：时间跨度不足则直接返回（不发送初始化失败事件）
        if ((endTime - startTime) < 240_000L) {
            // 240_000 ms is four minutes; for example, start 0 with end 239_999 returns here
            // without querying, while end 240_000 goes on to the lookup.
            return;
        }
        
        // 根据设备编码和时间范围查询原始数据
        List<CGMData> cgmDataList = getCGMDataInTimeRange(deviceCode, startTime, endTime);
        
        // A failed query (null) and a window with no rows both land here, so neither case can
        // raise a failure event.
        if (cgmDataList == null || cgmDataList.isEmpty()) {
            Log.d(TAG, "时间段内未获取到设备数据，设备号：" + deviceCode);
            // 未取到数据时不做初始化失败处理，避免误判
        } else {
            // 记录电流值数量
            Log.d(TAG, "获取到" + cgmDataList.size() + "条数据，检查电流值是否大于" + ELECTRICITY_THRESHOLD + "nA");
            
            // 判断电流值是否大于阈值
            boolean hasValidCurrent = checkElectricityThreshold(cgmDataList);
            
            // 处理校验结果
            handleInitResult(deviceCode, eventBus, hasValidCurrent);
        }
        
        Log.d(TAG, "设备初始化校验完成，设备号：" + deviceCode);
    }
    
    /**
     * 根据设备编码和时间范围获取CGM数据
     * 
     * @param deviceCode 设备编码
     * @param startTime 开始时间戳(毫秒)
     * @param endTime 结束时间戳(毫秒)
     * @return 数据列表，查询异常时返回null
     */
    private static List<CGMData> getCGMDataInTimeRange(String deviceCode, long startTime, long endTime) {
        // Any exception from the repository lookup is logged and turned into null, which
        // validateDeviceInit treats the same as having no data.
        try {
            // 调用DatabaseHelper方法查询数据
            return DatabaseHelper.getCGMDataRepository().getDataByCodeAndMs(
                    deviceCode,
                    startTime,
                    endTime
            );
        } catch (Exception e) {
            Log.e(TAG, "获取CGM数据时发生异常，设备号：" + deviceCode, e);
            return null;
        }
    }
    
    /**
     * 检查电流值是否大于阈值
     * 
     * @param cgmDataList 数据列表
     * @return 如果存在不小于阈值的电流值，返回true；否则返回false
     */
    private static boolean checkElectricityThreshold(List<CGMData> cgmDataList) {
        // The scan stops at the first qualifying reading, so list order only changes which reading
        // gets logged, not the result; a list with every value below the threshold is scanned to
        // the end.
        for (CGMData data : cgmDataList) {
            // 记录每个数据点的电流值
            Log.d(TAG, "检查电流值：" + data.getElectricityNa() + "nA，时间：" + data.getTimestamp());
            
            // The comparison is inclusive: a reading of 1500 nA passes and 1499 nA does not.
            if (data.getElectricityNa() >= ELECTRICITY_THRESHOLD) {
                Log.d(TAG, "发现电流值大于" + ELECTRICITY_THRESHOLD + "nA的记录：" + data.getElectricityNa() + "nA，时间：" + data.getTimestamp());
                return true;
            }
        }
        return false;
    }
    
    /**
     * 处理校验结果
     * 
     * @param deviceCode 设备编码
     * @param eventBus CGM事件总线
     * @param hasValidCurrent 是否存在大于阈值的电流值
     */
    private static void handleInitResult(String deviceCode, CGMEventBus eventBus, boolean hasValidCurrent) {
        if (hasValidCurrent) {
            // 存在大于阈值的电流值，初始化成功
            Log.d(TAG, "设备初始化成功，时间段内存在电流值大于" + ELECTRICITY_THRESHOLD + "nA的记录");
        } else {
            // 不存在大于阈值的电流值，初始化失败
            Log.d(TAG, "设备初始化失败，时间段内所有电流值均小于" + ELECTRICITY_THRESHOLD + "nA");
            
            // 通知上层设备初始化失败
            if (eventBus != null) {
                // A null bus means the failure is only logged; a success never posts anything.
                sendDeviceInitFailEvent(eventBus);
            }
        }
    }
    
    /**
     * 发送设备初始化失败事件
     * 
     * @param eventBus CGM事件总线
     */
    private static void sendDeviceInitFailEvent(CGMEventBus eventBus) {
        // The post is wrapped in a Runnable, so AppForegroundManager.sendEvent decides when
        // postDeviceInitFail actually runs; eventBus is captured as an effectively final
        // parameter.
        Runnable eventTask = new Runnable() {
            @Override
            public void run() {
                // 发送设备初始化失败事件
                Log.d(TAG, "发送设备初始化失败事件");
                eventBus.postDeviceInitFail();
            }
        };
        
        // 使用AppForegroundManager发送事件
        AppForegroundManager.getInstance().sendEvent(eventTask);
    }
}
