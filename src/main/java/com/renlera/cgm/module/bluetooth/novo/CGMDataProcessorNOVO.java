/*
 * Turns raw sensor readings into glucose values, stores them and announces them to listeners. Each
 * reading passes through processor, which reads the coefficient, calibration and paramC from the
 * shared DeviceInfo and writes them, along with values computed by LinearRegression, back into the
 * same CGMData object. A current reading is stored on its own. It may raise a low-power event, and
 * it is posted as current data only inside its time window. A history batch is converted in full
 * before one batch insert, and historyDataProcessor then posts it as one list. Creating a
 * processor prunes the oldest stored data, and setDeviceInfo swaps the device values used by later
 * readings.
 */
package com.renlera.cgm.module.bluetooth.novo;

import com.renlera.cgm.utils.Settings;

import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.module.algorithm.LinearRegression;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMEventBus;
import com.renlera.cgm.module.db.CGMDataRepository;

import java.text.DecimalFormat;
import java.util.List;

public class CGMDataProcessorNOVO {

    private static final String TAG = "---" + CGMDataProcessorNOVO.class.getSimpleName();
    public static DecimalFormat df = LinearRegression.df;

    private DeviceInfo mDeviceInfo;
    private CGMEventBus mEventBus;
    /**
     * Fetched once, when the processor is created, and the limit getters read from this instance.
     */
    private UserSettings.BloodSugarConfig mConfig = UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig();

    public CGMDataProcessorNOVO(CGMDeviceController controller) {
        this.mDeviceInfo = controller.getDeviceInfo();
        this.mEventBus = controller.getCGMEvent();
        // Every new processor instance prunes the database once, before any reading is handled.
        deleteOldestData();
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    /**
     * 处理当前血糖数据
     */
    public void currentDataProcessor(CGMData data) {
        // processor changes the reading in place and returns it, so cgmData and data are the same
        // object.
        CGMData cgmData = processor(data);
        insertCGMDataToDB(cgmData);
        Log.d(TAG, "currentDataProcessor(): data = " + cgmData);
        // The low-power check runs whatever the timestamp is, so it fires even for readings that
        // fall outside the window below.
        if (isLowPower(data.getBatteryVoltageMv())) {
            // 电量过低
            onDeviceLowPower();
        }

        /**
         * 激活后的前1小时血糖不上报
         */
        long useAtPlusHour = mDeviceInfo.getUseAt() + (60 * 60 * 1000);
        long expireAtMs = mDeviceInfo.getExpireAtMs();
        long timestamp = cgmData.getTimestamp();
        Log.d(TAG, "currentDataProcessor(): useAt = " + useAtPlusHour + ", expireAt = " + expireAtMs + ", timestamp = " + timestamp);
        // Both bounds are inclusive. For example, with useAt = 1,000,000 ms the window opens at
        // 4,600,000, so a reading at 4,599,999 is stored but not posted.
        if (timestamp >= useAtPlusHour && timestamp <= expireAtMs) {
            // 正常数据
            sendCurrentDataNotify(cgmData);
        }
    }

    /**
     * 处理历史血糖数据
     */
    public void historyDataProcessor(List<CGMData> list) {
        // An empty list returns before any insert or event, so listeners never receive an empty
        // history list.
        if (list.isEmpty()) {
            return;
        }

        for (CGMData data : list) {
            processor(data);
        }
        // 处理完全部数据再存储数据库
        insertCGMDataToDB(list);
        // Posts the same objects that were just stored, now carrying the computed glucose values.
        sendHistoryDataNotify(list);
    }

    /**
     * Same conversion and batch insert as historyDataProcessor, but it posts no history event.
     */
    public void historyDataProcessor2(List<CGMData> list) {
        if (list.isEmpty()) {
            return;
        }

        for (CGMData data : list) {
            processor(data);
        }
        // 处理完全部数据再存储数据库
        insertCGMDataToDB(list);
    }

    /**
     * 计算血糖
     */
    private CGMData processor(CGMData cgmData) {
        int adc = cgmData.getAdc();

        // Read from mDeviceInfo on each call, so a setDeviceInfo call takes effect from the next
        // reading.
        float coefficient = getCoefficient();
        float calibration = getCalibration();
        float paramC = getParamC();

        cgmData.setCoefficient(coefficient);
        cgmData.setCalibration(calibration);
        cgmData.setParamC(paramC);

        float na = LinearRegression.adc2naBIOE(adc);
        cgmData.setElectricityNa(na);

        // Glucose depends only on na, the coefficient and the calibration, and paramC is recorded
        // but not used in this step.
        float glucose = LinearRegression.na2gluBIOE(na, coefficient, calibration);
        cgmData.setMmol(glucose);
        cgmData.setMmolN(glucose);

        return cgmData;
    }

    /**
     * 重启
     */
    private boolean isRestart(CGMData data) {
        // True when the reading's index is below the device's stored position, for example index 3
        // against position 10.
        return data.getIndex() < mDeviceInfo.getPosition();
    }

    /**
     * 高血糖与低血糖告警
     */
    private void isUpperOrLower(float gluCur) {
        // 保留一位小数后与上下限比较
        float gluCurS = Math.round(gluCur * 10) / (float) 10;
        // The value is rounded to one decimal before the comparison, so 13.96 becomes 14.0 and
        // meets an upper limit of 14.0. The upper limit is checked first, so if the two limits
        // overlap, the high alarm wins.
        if (gluCurS >= getGlucoseUpperLimit()) {
            // 高报警
            onGlucoseAboveUpperLimit(gluCurS);
        } else if (gluCurS <= getGlucoseLowerLimit()) {
            // 低报警
            onGlucoseBelowLowerLimit(gluCurS);
        }
    }

    /**
     * 过期
     */
    private boolean isExpireData(CGMData data) {
        // The time series is taken as minutes and turned into ms. The cast to long comes before
        // the multiplication, so 20160 gives 1,209,600,000 without int overflow.
        return ((long) data.getTimeSeries() * 60 * 1000) >= mDeviceInfo.getExpireAtMs();
    }

    private float getCoefficient() {
        return mDeviceInfo.getConvNum();
    }

    private float getCalibration() {
        return mDeviceInfo.getVerifyVal();
    }

    private float getParamC() {
        return mDeviceInfo.getParamsC();
    }

    private float getGlucoseUpperLimit() {
        return mConfig.getSuperiorLimit();
    }

    private float getGlucoseLowerLimit() {
        return mConfig.getLowerLimit();
    }

    public void sendCurrentDataNotify(CGMData cgmData) {
        mEventBus.postCurrentData(cgmData);
    }

    private void sendHistoryDataNotify(List<CGMData> list) {
        mEventBus.postHistoryData(list);
    }

    private void onDeviceRestart() {
        mEventBus.postDeviceRestart();
    }

    private void onDeviceError() {
        mEventBus.postDeviceError();
    }

    private void onDeviceLowPower() {
        mEventBus.postDeviceLowPower();
    }

    private void onGlucoseAboveUpperLimit(float glucoseValue) {
        mEventBus.postGlucoseAboveUpperLimit(glucoseValue);
    }

    private void onGlucoseBelowLowerLimit(float glucoseValue) {
        mEventBus.postGlucoseBelowLowerLimit(glucoseValue);
    }

    /**
     * Returns the repository's result for the insert, which the callers in this class ignore.
     */
    private long insertCGMDataToDB(CGMData cgmData) {
        return CGMDataRepository.getInstance().insertCGMData(cgmData);
    }

    private List<Long> insertCGMDataToDB(List<CGMData>list) {
        return CGMDataRepository.getInstance().insertCGMData(list);
    }

    /**
     * 删除数据库中最旧的血糖数据
     */
    private void deleteOldestData() {
        CGMDataRepository.getInstance().deleteOldestData();
    }

    /**
     * 异常值：小于2.2或者大于25
     */
    private boolean isInvalidData(float mmol) {
        // Both bounds are exclusive, so a value exactly equal to either Settings bound counts as
        // valid.
        return mmol < Settings.GLUCOSE_VALUE_LOW || mmol > Settings.GLUCOSE_VALUE_HEIGHT;
    }

    /**
     * 电压不为0且不高于1900时视为低电量
     */
    private boolean isLowPower(float electricityNa) {
        // The value is compared with Settings.LOW_POWER_VALUE, inclusive. A reading of 0 is
        // excluded, so a missing voltage does not raise a low-power event.
        return electricityNa != 0 && electricityNa <= Settings.LOW_POWER_VALUE;
    }

}
