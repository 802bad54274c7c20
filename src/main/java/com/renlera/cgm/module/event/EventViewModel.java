/*
 * Exposes event and calibration actions to the UI and works out finger-blood calibration values
 * from locally stored CGM readings. The four event and calibration calls each tag a fresh
 * ParamsBuilder and hand the bean to the shared repository, returning its LiveData. The three
 * calibration variants pick one or more devices, read their readings for a recent window through
 * getCGMDataFromDB, run CGMDataFitting.process on that list, and derive a coefficient k and an
 * offset. Failed checks return null in the first two variants. The third variant always returns a
 * list, one bean per bound device.
 */
package com.renlera.cgm.module.event;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.home.CalibrationModifyBean;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDataFitting;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.home.CGMBaseViewModel;
import com.renlera.cgm.utils.LogRecorder;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class EventViewModel extends CGMBaseViewModel {
    private static final String TAG = "---" + EventViewModel.class.getSimpleName();

    public EventViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each request call builds its own ParamsBuilder, so no tag or parameters are shared between
     * calls.
     */
    public LiveData<Resource<EventItemBean>> addEvent(EventItemBean data) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("addEvent");
        return getRepository().addEvent(data, builder);
    }

    public LiveData<Resource<EventItemBean>> updateEvent(EventItemBean data) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("updateEvent");
        return getRepository().updateEvent(data, builder);
    }

    public LiveData<Resource<EventItemBean>> deleteEvent(EventItemBean data) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("deleteEvent");
        return getRepository().deleteEvent(data, builder);
    }

    public LiveData<Resource<Object>> calibrationModify(CalibrationModifyBean data) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("calibrationModify");
        return getRepository().calibrationModify(data, builder);
    }

    /**
     * Returns null when there is no device, no reading in the last 12 hours, no reading in the
     * last 2 minutes, no candidate reference point, or k below 0.2.
     */
    public CalibrationModifyBean fingerbloodCalibration(float fingerGlucose) {
        CGMDeviceController cgmDeviceController;
        // With no live controller, one is created from the latest bound device's info; otherwise
        // the most recent controller is used.
        if (Tools.isNullOrEmpty(getAllDeviceController())) {
            DeviceInfo deviceInfo = getLatestBindDeviceInfo();
            cgmDeviceController = createCGMDeviceController(deviceInfo);
        } else {
            cgmDeviceController = getLastDeviceController();
        }
        if (cgmDeviceController == null) {
            Log.d("------ffff", "no device");
            return null;
        }

        /*
        Try to query data from local within the last 12 hours according to the timestamp.
         */
        long currentMill = NetWorkUtils.currentTimeMillis();

        // Reading times are whole minutes, so the millisecond window is converted inside
        // getCGMDataFromDB.
        List<CGMData> cgmList12h = getCGMDataFromDB(cgmDeviceController.getDeviceCode(),
                currentMill - 12 * 60 * 60 * 1000, currentMill);
        if (Tools.isNullOrEmpty(cgmList12h)) {
            Log.d("------ffff", "no 12 hours data");
            return null;
        }
        CGMData lastData = cgmList12h.get(cgmList12h.size() - 1);

        /*
        Checkout that last datum contained electric within latest 2 minute.
         */
        long lastCGMTime = lastData.getTimeSeries();
        // Example: current minute 1000 and last reading minute 997 give a gap of 3, so calibration
        // is refused.
        long currentMinute = currentMill / 1000 / 60;
        if (currentMinute - lastCGMTime > 2) {
            Log.d("------ffff", "no last 2 minutes hours data");
            return null;
        }

        /*
        Fit and filter data.
         */
        CGMDataFitting.process(cgmList12h);

        /*
        Finding compliant data according to constraints as followed:
            1. index > 50
            2. mmolN equals mmol
            3. current differs from the latest current by more than 100
        Each compliant datum is kept together with its 7 neighbours on each side.
         */
        List<CGMData[]> cgmArrList = new ArrayList<>();
        // Starting at 7 and stopping 7 before the end keeps the 15-wide window i-7..i+7 inside the
        // list; a list with fewer than 15 readings yields no candidates.
        for (int i = 7; i < cgmList12h.size() - 7; i++) {
            CGMData cgmDatum = cgmList12h.get(i);
            /* index > 50 */
            if (cgmDatum.getIndex() <= 50) {
                continue;
            }
            /* mmolN equals mmol */
            if (cgmDatum.getMmolN() != cgmDatum.getMmol()) {
                continue;
            }

            if (!(Math.abs(cgmDatum.getElectricityNa() - lastData.getElectricityNa()) > 100)) {
                continue;
            }

            /* (n-7)~(n+7) */
            CGMData[] cgmArr = new CGMData[15];
            for (int j = 0; j < cgmArr.length; j++) {
                cgmArr[j] = cgmList12h.get(i - 7 + j);
            }
            cgmArrList.add(cgmArr);
        }

        if (Tools.isNullOrEmpty(cgmArrList)) {
            Log.d("------ffff", "no eligible  data");
            return null;
        }

        /*
        If there are multiple complaint data, then find the best CGMDatum.
         */
        CGMData bestCGMDatum = null;
        // bestScore starts at 0 and the score is never negative, so the first candidate is always
        // taken and bestCGMDatum is non-null below; with >=, a later tie replaces an earlier one.
        float bestScore = 0;
        for (int i = 0; i < cgmArrList.size(); i++) {
            CGMData[] cgmArr = cgmArrList.get(i);
            CGMData cgmDatum = cgmArr[7];
            // The score is the finger-to-CGM gap divided by one plus the window's mean |mmol -
            // mmolN|. Example: finger 6.0, mmol 5.0, mean gap 0.5 gives 1 / 1.5 ≈ 0.667.
            float fingerRef = Math.abs(fingerGlucose - cgmDatum.getMmol());

            float sum = 0;
            for (int j = 0; j < cgmArr.length; j++) {
                CGMData thisCgm = cgmArr[j];
                sum += Math.abs(thisCgm.getMmol() - thisCgm.getMmolN());
            }
            float currentScore = fingerRef / (sum / 15f + 1);
            if (currentScore >= bestScore) {
                bestScore = currentScore;
                bestCGMDatum = cgmDatum;
            }
        }

        float mmolRef = bestCGMDatum.getMmol();
        float electricityRef = bestCGMDatum.getElectricityNa();

        DeviceInfo deviceInfo = cgmDeviceController.getDeviceInfo();
        /* if convNum == 0  &&  verifyVal == 0, then the reference point's mmol is kept */
        if (!(deviceInfo.getConvNum() == 0 && deviceInfo.getVerifyVal() == 0)) {
            // Example: electricityRef 600, convNum 1.0, verifyVal 0.5 give mmolRef = 6 × 1.0 - 0.5
            // = 5.5.
            mmolRef = electricityRef / 100 * deviceInfo.getConvNum() - deviceInfo.getVerifyVal();
        }

        /* electricityR_n */
        CGMData electricityNata = cgmList12h.get(cgmList12h.size() - 1);
        float electricityNa = electricityNata.getElectricityNa();
        /* ∆k = (mmolref × electricityR_n - fingerGlucose × electricityRef) / (electricityRef - electricityR_n) */
        float deltaCalib = (mmolRef * electricityNa - electricityRef * fingerGlucose) / (electricityRef - electricityNa);

        // Example: mmolRef 6, electricityRef 600, electricityNa 400, finger 5 give ∆k = (2400 -
        // 3000) / 200 = -3 and k = (6 - 3) / 6 = 0.5, which passes the 0.2 check.
        float k = (mmolRef + deltaCalib) / (electricityRef / 100);

        LogRecorder.record("用户输入指血:" + fingerGlucose + "  当前电流:" + electricityNa);
        LogRecorder.record("参考点指血:" + mmolRef + "  参考点电流:" + electricityRef + "    参考点:" + bestCGMDatum.toString());
        LogRecorder.record("系数:" + k + "  校准值:" + deltaCalib);

        if (k < 0.2) {
            Log.d("------ffff", "coefficient smaller than 0.2");
            return null;
        }

        CalibrationModifyBean calibrationModifyBean = new CalibrationModifyBean(
                deviceInfo.getDeviceCode(), deviceInfo.getDeviceId(), k, deltaCalib);
        return calibrationModifyBean;
    }

    /**
     * Uses the device's stored convNum unchanged as k and only recomputes the offset from the
     * newest fitted reading in the last 2 minutes; returns null when there is no device or no
     * reading.
     */
    public CalibrationModifyBean fingerbloodCalibrationV2(float fingerGlucose) {
        CGMDeviceController cgmDeviceController;
        if (Tools.isNullOrEmpty(getAllDeviceController())) {
            DeviceInfo deviceInfo = getLatestBindDeviceInfo();
            cgmDeviceController = createCGMDeviceController(deviceInfo);
        } else {
            cgmDeviceController = getLastDeviceController();
        }
        if (cgmDeviceController == null) {
            Log.d("------ffff", "no device");
            return null;
        }

        /*
        Try to query data from local within the last 2 minutes according to the timestamp.
         */
        long currentMill = NetWorkUtils.currentTimeMillis();

        List<CGMData> cgmListLastMin = getCGMDataFromDB(cgmDeviceController.getDeviceCode(),
                currentMill - 2 * 60 * 1000, currentMill);
        if (Tools.isNullOrEmpty(cgmListLastMin)) {
            Log.d("------ffff", "no last 2 minutes hours data");
            return null;
        }

        /*
        Fit and filter data.
         */
        CGMDataFitting.process(cgmListLastMin);

        // The last element is read after fitting, so any change process makes to the list or its
        // readings is reflected here.
        CGMData cgmData = cgmListLastMin.get(cgmListLastMin.size() - 1);

        DeviceInfo deviceInfo = cgmDeviceController.getDeviceInfo();
        /* na */
        float electricityNa = cgmData.getElectricityNa();
        float k = deviceInfo.getConvNum();
        /* b = na / 100 × k - fingerGlucose  */
        float deltaCalib = electricityNa / 100 * k - fingerGlucose;

        LogRecorder.record("用户输入指血:" + fingerGlucose + "  当前电流:" + electricityNa);
        LogRecorder.record("系数:" + k + "  校准值:" + deltaCalib);

        CalibrationModifyBean calibrationModifyBean = new CalibrationModifyBean(
                deviceInfo.getDeviceCode(), deviceInfo.getDeviceId(), k, deltaCalib);
        return calibrationModifyBean;
    }

    /**
     * The result is never null: it is empty when no device is bound, and otherwise holds one bean
     * per bound device, in binding order.
     */
    public List<CalibrationModifyBean> fingerbloodCalibrationV3(float fingerGlucose) {
        List<CalibrationModifyBean> calibrationModifyBeanList = new ArrayList<>();
        List<DeviceInfo> boundDevices = getBindingDeviceInfo();
        if (Tools.isNullOrEmpty(boundDevices)) {
            Log.d(TAG, "fingerbloodCalibrationV3(): no device");
            return calibrationModifyBeanList;
        }

        for (DeviceInfo deviceInfo : boundDevices) {
            String deviceCode = deviceInfo.getDeviceCode();
            CalibrationModifyBean calibrationModifyBean = new CalibrationModifyBean(deviceCode, deviceInfo.getDeviceId());
            // The bean is added before its data is checked, so a device without readings in the
            // last hour still appears, with only its code and id set by the constructor.
            calibrationModifyBeanList.add(calibrationModifyBean);

            /*
            Try to query data from local within the last hour according to the timestamp.
             */
            long currentMill = NetWorkUtils.currentTimeMillis();

            // Each device gets its own current time and a one-hour window, keyed by that device's
            // code.
            List<CGMData> cgmListLastMin = getCGMDataFromDB(deviceCode, currentMill - 60 * 60 * 1000, currentMill);
            if (Tools.isNullOrEmpty(cgmListLastMin)) {
                Log.d(TAG, "fingerbloodCalibrationV3(): no last 2 minutes hours data");
                continue;
            }

            /*
            Fit and filter data.
             */
            CGMDataFitting.process(cgmListLastMin);

            CGMData cgmData = cgmListLastMin.get(cgmListLastMin.size() - 1);

            /* na */
            float electricityNa = cgmData.getElectricityNa();
            float k = deviceInfo.getConvNum();
            /* b = na / 100 × k - fingerGlucose  */
            float deltaCalib = electricityNa / 100 * k - fingerGlucose;

            LogRecorder.record("用户输入指血:" + fingerGlucose + "  当前电流:" + electricityNa);
            LogRecorder.record("系数:" + k + "  校准值:" + deltaCalib);
            Log.d(TAG, "fingerbloodCalibrationV3(): fingerGlucose = " + fingerGlucose
                    + ", fingerElectricity = " + electricityNa);
            Log.d(TAG, "fingerbloodCalibrationV3(): after: coefficient(k) = " + k
                    + ", calibration(b) = " + deltaCalib
                    + ", deviceCode = " + deviceCode
            );

            // Same rule as the single-device variant: k is the stored convNum and b = na / 100 × k
            // - fingerGlucose.
            calibrationModifyBean.setConvNum(k);
            calibrationModifyBean.setVerifyVal(deltaCalib);
        }

        return calibrationModifyBeanList;
    }

    /**
     * Both bounds are floored to whole minutes by integer division before the repository query.
     * Example: 125,000 ms becomes minute 2.
     */
    protected List<CGMData> getCGMDataFromDB(String deviceCode, long startTime, long endTime) {
        long start = startTime / 1000 / 60;
        long end = endTime / 1000 / 60;
        List<CGMData> dataList = CGMDataRepository.getInstance().getDataByCode(deviceCode, start, end);

        return dataList;
    }

}
