/*
 * Converts raw ADC readings from the sensor into current and glucose using the device's
 * calibration values, stores them in the repository, and posts events. A single reading is
 * converted, inserted, checked for low battery and posted. A history batch is converted with its
 * null entries skipped, inserted at once, passed to DataSupplement.process and posted as a list.
 * The constructor reads the user's limit config and device info, and it deletes the oldest stored
 * data.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import com.renlera.cgm.utils.Settings;

import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.module.algorithm.LinearRegression;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.utils.DataSupplement;

import java.util.ArrayList;
import java.util.List;

public class CGMDataProcessor {
    private static final String TAG = "---" + CGMDataProcessor.class.getSimpleName();

    private UserSettings.BloodSugarConfig mConfig;
    private CGMEventBus mEventBus;
    private DeviceInfo mDeviceInfo;

    private float param1;
    private float param2;

    /**
     * param1 starts at 1, while param2 keeps the float default 0.
     */
    public CGMDataProcessor(CGMDeviceController deviceController) {
        param1 = 1;
        mConfig = UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig();
        mDeviceInfo = deviceController.getDeviceInfo();
        mEventBus = deviceController.getCGMEvent();
        deleteOldestData();
    }

    public void setDeviceInfo(DeviceInfo deviceInfo){
        mDeviceInfo = deviceInfo;
    }

    public void currentDataProcessor(CGMData data) {
        processor(data);

        // Conversion runs before the insert, so the stored row already carries mmol and the
        // calibration inputs.
        insertCGMDataToDB(data);
        if(isLowPower(data.getBatteryVoltageMv())){
            onDeviceLowPower();
        }
        sendCurrentDataNotify(data);
    }

    /**
     * processor mutates and returns the same object. When every entry is null, nothing is stored
     * or posted.
     */
    public void historyDataProcessor(CGMData[] dataArr) {
        List<CGMData> list = new ArrayList<>();
        for (CGMData data : dataArr) {
            if(data==null) continue;
            CGMData d = processor(data);
            list.add(d);
        }

        if(list.isEmpty()) return;

        insertCGMDataToDB(list);
        DataSupplement.process(mDeviceInfo);
        sendHistoryDataNotify(list);
    }

    public void historyDataProcessor(List<CGMData> dataList) {
        CGMData[] dataArr = new CGMData[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            dataArr[i] = dataList.get(i);
        }
        historyDataProcessor(dataArr);
    }

    /**
     * Two-stage conversion: the ADC count becomes current through param1 and param2, then glucose
     * through the device's convNum and verifyVal. The calibration inputs are stored on the record,
     * and mmol and mmolN both start at the same glucose value.
     */
    private CGMData processor(CGMData data) {
        int adc = data.getAdc();
        float param1 = getParam1();
        float param2 = getParam2();
        float coefficient = getCoefficient();
        float calibration = getCalibration();

        Log.d(TAG, "SCGM processor(): adc = " + adc + ", coefficient = " + coefficient + ", calibration = " + calibration + ", param1 = " + param1 + ", param2 = " + param2);
        data.setParam1(param1);
        data.setParam2(param2);
        data.setCoefficient(coefficient);
        data.setCalibration(calibration);

        float na = LinearRegression.adc2naSCGM(adc, param1, param2);
        data.setElectricityNa(na);

        float glu = LinearRegression.na2gluSCGM(na, coefficient, calibration);
        data.setMmol(glu);
        data.setMmolN(glu);

        Log.d(TAG, "SCGM processor(): electricity = " + na + ", glucose = " + glu);

        return data;
    }

    private boolean isRestart(CGMData data) {
        // A reading whose index is below the stored position counts as a restart.
        return data.getIndex() < mDeviceInfo.getPosition();
    }

    private void isUpperOrLower(float bloodSugar) {
        // Rounds to one decimal before comparing. Example: 7.84 becomes 78.4, rounds to 78, and
        // gives 7.8. Both limits are inclusive.
        bloodSugar = Math.round(bloodSugar * 10) / 10f;
        if (bloodSugar >= getGlucoseUpperLimit()) {
            onGlucoseAboveUpperLimit(bloodSugar);
        } else if (bloodSugar <= getGlucoseLowerLimit()) {
            onGlucoseBelowLowerLimit(bloodSugar);
        }
    }



    private boolean isExpireData(CGMData data) {
        // The 60000L literal makes the minutes-to-milliseconds product long, so it cannot overflow
        // int.
        return data.getTimeSeries() * 60000L >= mDeviceInfo.getExpireAtMs();
    }

    private float getParam1() {
        return param1;
    }

    private float getParam2() {
        return param2;
    }

    private float getCoefficient() {
        return mDeviceInfo.getConvNum();
    }

    private float getCalibration() {
        return mDeviceInfo.getVerifyVal();
    }

    private float getGlucoseUpperLimit() {
        return mConfig.getSuperiorLimit();
    }

    private float getGlucoseLowerLimit() {
        return mConfig.getLowerLimit();
    }

    private void sendCurrentDataNotify(CGMData data) {
        mEventBus.postCurrentData(data);
    }

    private void sendHistoryDataNotify(List<CGMData> historyData) {
        mEventBus.postHistoryData(historyData);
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

    private void onGlucoseAboveUpperLimit(float bloodSugar) {
        mEventBus.postGlucoseAboveUpperLimit(bloodSugar);
    }

    private void onGlucoseBelowLowerLimit(float bloodSugar) {
        mEventBus.postGlucoseBelowLowerLimit(bloodSugar);
    }

    private long insertCGMDataToDB(CGMData data) {
        return CGMDataRepository.getInstance().insertCGMData(data);
    }

    private List<Long> insertCGMDataToDB(List<CGMData> historyData) {
        return CGMDataRepository.getInstance().insertCGMData(historyData);
    }

    private void deleteOldestData() {
        CGMDataRepository.getInstance().deleteOldestData();
    }

    private boolean isInvalidData(float bloodSugar) {
        // Only values strictly outside the configured range are invalid.
        return bloodSugar < Settings.GLUCOSE_VALUE_LOW || bloodSugar > Settings.GLUCOSE_VALUE_HEIGHT;
    }

    private boolean isLowPower(float electricity) {
        // A voltage of 0 counts as no reading, not as a low battery.
        return electricity!=0 && electricity <= Settings.LOW_POWER_VALUE;
    }
}
