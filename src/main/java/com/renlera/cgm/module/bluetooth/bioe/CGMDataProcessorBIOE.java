/*
 * Converts raw sensor readings into glucose values, stores them and posts them on the device's
 * event bus. Each reading's ADC value becomes a current (ElectricityNa) and then a glucose value
 * using the coefficient and calibration held in the DeviceInfo. For readings later than one hour
 * after use start, stored readings in the current window are reloaded into the shared processlist,
 * recomputed with current parameters, merged with the new readings and passed through
 * CGMDataFitting.process and DriftProcess baseline correction; each new reading then takes its
 * corrected MmolN. Database inserts and history notifications run on one single-thread executor,
 * in submission order.
 */
package com.renlera.cgm.module.bluetooth.bioe;

import com.renlera.cgm.utils.Settings;

import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.module.algorithm.DriftProcess;
import com.renlera.cgm.module.algorithm.LinearRegression;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDataFitting;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMEventBus;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.NetWorkUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据处理
 */
public class CGMDataProcessorBIOE {

    private static final String TAG = "---" + CGMDataProcessorBIOE.class.getSimpleName();
    /**
     * One worker thread, so inserts and the notifications queued after them run in submission
     * order, off the caller's thread.
     */
    private ExecutorService mDbExecutorService;
    private DeviceInfo mDeviceInfo;
    private CGMEventBus mEventBus;
    /**
     * Read once at construction from the user settings singleton.
     */
    private UserSettings.BloodSugarConfig mConfig = UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig();
    private CGMDataRepository cgmDataRepository = CGMDataRepository.getInstance();
    /**
     * Working window shared by all processing calls: getDataList replaces it with stored readings,
     * then new readings are appended before fitting.
     */
    List<CGMData> processlist = new ArrayList<>();
    /**
     * One DriftProcess instance is kept across calls.
     */
    DriftProcess dp = new DriftProcess();
    public static DecimalFormat df = LinearRegression.df;

    public CGMDataProcessorBIOE(CGMDeviceController deviceController) {
        mDeviceInfo = deviceController.getDeviceInfo();
        mEventBus = deviceController.getCGMEvent();
        mDbExecutorService = Executors.newSingleThreadExecutor();
        // Runs on the constructing thread, not on the executor.
        deleteOldestData();
    }

    /**
     * 从数据库中重新获取数据
     */
    private void getDataList(){
        processlist.clear();
        long oneHourMs = 60 * 60 * 1000;
        String code = mDeviceInfo.getDeviceCode();
        long timeSet = mDeviceInfo.getParamSetTime();
        long useAt = mDeviceInfo.getUseAt();
        // Readings within the first hour after use start are excluded from the window.
        long startAt = oneHourMs + useAt;
        long endtime = NetWorkUtils.currentTimeMillis();
        long start = startAt;
        // The window starts at the later of useAt + 1 h and the parameter-set time; e.g. use at
        // 10:00 with parameters set at 10:30 gives 11:00, set at 12:00 gives 12:00.
        if (timeSet > startAt){
           start = timeSet;
        }
        Log.d(TAG, code+"getDataList: useat = " + DateUtils.timestamp2datetime(useAt)+",paramSet at" + DateUtils.timestamp2datetime(timeSet));
        processlist = cgmDataRepository.getDataByCodeAndMs(code,start,endtime);
        Log.d(TAG,"get process list: list.size = " + processlist.size());
    }

    /**
     * 获取起始血糖值：取本次参数设置时间（至少为使用后1小时）前10分钟内数据的血糖均值，
     * 该时间段内无数据时使用传入的列表
     * @param list 备用数据
     * @return 起始血糖值，无数据时为0
     */
    private float getStartVal(List<CGMData> list){
        List<CGMData> validList = new ArrayList<>();
        long oneHourMs = 60 * 60 * 1000;
        long tenMinuteMs = 10 * 60 * 1000;
        long timeSet = mDeviceInfo.getParamSetTime();
        long useAt = mDeviceInfo.getUseAt();
        long useAtAdd1Hr = oneHourMs + useAt;
        String code = mDeviceInfo.getDeviceCode();
        float meanVal = 0;
        long timeEnd = timeSet;
        // The 10-minute window ends at the parameter-set time, but never before useAt + 1 h: use
        // at 08:00 with parameters set at 08:30 gives 08:50 to 09:00.
        if (timeSet <= useAtAdd1Hr){
            timeEnd = useAtAdd1Hr;
        }
        long timeStart = timeEnd -tenMinuteMs;
        Log.d(TAG, code+"getStartVal: start = " + DateUtils.timestamp2datetime(timeStart)+",end at" + DateUtils.timestamp2datetime(timeEnd));
        validList = cgmDataRepository.getDataByCodeAndMs(code,timeStart,timeEnd);
        if (validList.isEmpty()){
            validList = list;//如果在这个小于10分钟（本次校准时间-10分钟）内获取不到数据，则用全量数据
        }
        if (!validList.isEmpty()){
            float sumCurrent = 0;
            List<Float> glulist = new ArrayList<>();
            float k = mDeviceInfo.getConvNum();
            float b = mDeviceInfo.getVerifyVal();
            Log.d(TAG,"k "+k+", b "+b);
            for (int i = 0; i < validList.size(); i++) {
                // Glucose is recomputed from each stored current with the present k and b, not
                // taken from stored values.
                float glu = LinearRegression.na2gluBIOE(validList.get(i).getElectricityNa(),k,b);
                glulist.add(glu);
            }
            float max = glulist.get(0);
            float min = glulist.get(0);
            //找到最大最小值;
            int size = glulist.size();
            for (float value : glulist) {
                if (value < min) {
                    min = value;
                } else if (value > max) {
                    max = value;
                } else {
                    continue;
                }
            }


            //如果最大值与最小值相差不大，而且数据点个数少于5个，则直接取第一个值
            if ((max - min < 1) && (size < 5)) {
                meanVal = glulist.get(0);
                Log.d(TAG,"startval 0:"+meanVal);
            } else if (size > 5) {
                //如果数据点个数大于5个，取与中位数接近的若干值求均值；
                Collections.sort(glulist);
                // size / 2 picks the upper middle for even sizes; since the list is ascending, the
                // loop sums the smallest values within 1 of it and stops at the sixth match.
                int middleIndex = size / 2;
                int countNum = 0;
                float glumiddle = glulist.get(middleIndex);
                for (int i = 0; i < size; i++) {
                    boolean isValue = Math.abs(glulist.get(i) - glumiddle) < 1;
                    if (isValue) {
                        sumCurrent += glulist.get(i);
                        countNum += 1;
                        if (countNum > 5) {
                            break;
                        }
                    }
                }
                // The middle value matches itself, so countNum is at least 1 and the division is
                // defined. E.g. [4.0, 6.0, 6.2, 6.3, 6.5, 6.6, 6.8, 9.0]: middle 6.5, six matches
                // from 6.0 to 6.8, mean 38.4 / 6 = 6.4.
                meanVal = sumCurrent / countNum;
                Log.d(TAG,"startval 1:"+meanVal);

            } else {
                for (int i = 0; i < size; i++) {
                    sumCurrent += glulist.get(i);
                }
                meanVal = sumCurrent / size;
                Log.d(TAG,"startval 2:"+meanVal);
            }

        }
        // Stays 0 when neither the window nor the fallback list has data.
        return meanVal;
    }

    /**
     * Later window bounds and parameters all come from the replacement.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }


    /**
     * 1. 计算血糖值并存入数据库
     * 2. 判读是否电量低  低电量
     * 3. 判读该数据时间是否在开始时间（使用后1小时）和结束时间的范围内，在范围内则发送通知
     *
     * @param cgmData cgmData
     */
    public void currentDataProcessor(CGMData cgmData) {
        // processor returns the same object it was given, now holding corrected values.
        cgmData = processor(cgmData);
        CGMData datafinal = cgmData;
        // A separate effectively final copy is needed because cgmData is reassigned above; the
        // insert runs asynchronously, so it may finish after the notification below.
        mDbExecutorService.execute(() -> {
            insertCGMDataToDB(datafinal);
            Log.d(TAG, "currentDataProcessor(): data = " + datafinal);
        });

        // Checked for every reading, before and regardless of the time window.
        if (isLowPower(cgmData.getBatteryVoltageMv())) {
            onDeviceLowPower();
        }

        long useAt = mDeviceInfo.getUseAt() + 60 * 60 * 1000;
        long expireAt = mDeviceInfo.getExpireAtMs();
        long timestamp = cgmData.getTimestamp();
        Log.d(TAG, "currentDataProcessor(): useAt = " + useAt + ", expireAt = " + expireAt + ", timestamp = " + timestamp+"data:"+cgmData);


        // Stored regardless, but notified only when the timestamp lies within [useAt + 1 h,
        // expireAt], both ends inclusive; this check uses getTimestamp while the correction uses
        // getTimeSeriesMillis.
        if (timestamp < useAt || timestamp > expireAt) {
            return;
        }
        sendCurrentDataNotify(cgmData);
    }
    /*处理当前数据*/
    public void currentDataProcessor(List<CGMData> cgmDataList) {
        // Lists of current readings are handled exactly like history: stored and posted through
        // postHistoryData, not postCurrentData.
        Log.d(TAG,"process cur datas"+cgmDataList.size());
        historyDataProcessor2(cgmDataList);
    }

    /**
     * 1. 逐条计算血糖值
     * 2. 存入数据库
     * 3. 发送历史数据通知
     *
     * @param historyDataList 历史数据
     */
    public void historyDataProcessor(List<CGMData> historyDataList) {
        if (historyDataList.isEmpty()) {
            return;
        }
        // processor mutates each reading in place, so the reassignment has no effect; each reading
        // past the guard hour reloads and refits the whole window.
        for (CGMData cgm : historyDataList) {
            cgm = processor(cgm);
        }
        // The insert call returns before listeners are notified, since both run in order on the
        // one worker thread.
        mDbExecutorService.execute(() -> {
            insertCGMDataToDB(historyDataList);
            sendHistoryDataNotify(historyDataList);
        });
    }
    /*处理历史列表*/
    public void historyDataProcessor2(List<CGMData> hisDataList) {
        // Required: processor reads the first element of the list.
        if (hisDataList.isEmpty()) {
            return;
        }

        processor(hisDataList);
        mDbExecutorService.execute(() -> {
            insertCGMDataToDB(hisDataList);
            sendHistoryDataNotify(hisDataList);
        });
    }
    /*处理历史列表*/
    public void historyDataProcessor3(List<CGMData> hisDataList) {
        // Same flow as historyDataProcessor2, but processor2 keeps the caller's list order and
        // sorts the merged window instead.
        if (hisDataList.isEmpty()) {
            return;
        }

        processor2(hisDataList);
        mDbExecutorService.execute(() -> {
            insertCGMDataToDB(hisDataList);
            sendHistoryDataNotify(hisDataList);
        });
    }
    /*计算glu值*/
    private void calGlu(CGMData cgm){
        // Stamps the parameters used onto the reading so stored rows record them.
        int adc = cgm.getAdc();
        float convnum = getCoefficient();
        float verify = getCalibration();
        float parC = getParamC();
        cgm.setCoefficient(convnum);
        cgm.setCalibration(verify);
        cgm.setParamC(parC);
        float na = LinearRegression.adc2naBIOE(adc);
        cgm.setElectricityNa(na);
        float glucoseret = LinearRegression.na2gluBIOE(na,convnum,verify);
        // Currents under 50 are stored as glucose 0 in both fields.
        if (na  < 50 ){
            cgm.setMmol(0);
            cgm.setMmolN(0);

        }else {
            cgm.setMmol(glucoseret);
            cgm.setMmolN(glucoseret);

        }
    }
    /*重新计算历史数据*/
    private void reCalGlu(List<CGMData> processList,float convnum,float verify){
        Log.d(TAG,"recalglu "+convnum+","+verify);
        // Only in-memory values change; the stored currents are reused rather than reconverted
        // from ADC, and nothing is written back here.
        for (CGMData d : processList){
            float na = d.getElectricityNa();
            float glucoseret = LinearRegression.na2gluBIOE(na,convnum,verify);
            if (na  < 50 ){
                d.setMmol(0);
                d.setMmolN(0);

            }else {
                d.setMmol(glucoseret);
                d.setMmolN(glucoseret);

            }
        }
    }
    private void processor(List<CGMData> cgmDataList){
        for (CGMData data : cgmDataList){
            calGlu(data);
        }

        Log.d(TAG,"before sorted:");
        StringBuilder sb = new StringBuilder();
        for (int i = 0;i<cgmDataList.size();i++){
            sb.append(cgmDataList.get(i).getMmol());
            sb.append(",");
            sb.append(cgmDataList.get(i).getTimeSeriesMillis());
            sb.append(";");
        }

        Log.d(TAG,String.valueOf(sb));
        //排序以保证list数据是按时间顺序进行处理
        Collections.sort(cgmDataList, Comparator.comparingLong(CGMData::getTimeSeriesMillis));
        long useAt = mDeviceInfo.getUseAt();
        // 一小时防护期
        useAt = useAt + 60*60*1000;
        // Must precede reCalGlu and the appends, since it replaces processlist.
        getDataList();//获取数据库数据
        reCalGlu(processlist,getCoefficient(),getCalibration());
        // Readings at or before useAt + 1 h are left out; processlist is not re-sorted here, so
        // fitting sees stored rows followed by the sorted new readings.
        if (cgmDataList.get(0).getTimeSeriesMillis()>useAt){
            for (CGMData data : cgmDataList){
                processlist.add(data);
            }
        }else {
            for (CGMData data : cgmDataList){
                if (data.getTimeSeriesMillis()>useAt){
                    processlist.add(data);
                }

            }
        }

        // Fitting and baseline correction work on the whole window; the corrected result is then
        // read from each reading's MmolN.
        CGMDataFitting.process(processlist,0.02f,2f);
        dp.baselineCoreected_single(processlist,getStartVal(processlist));
        // Readings kept out of the window still hold the MmolN that calGlu set, so they keep their
        // uncorrected glucose.
        for (CGMData data : cgmDataList){
            float na = data.getElectricityNa();
            float val = data.getMmolN();
            if (na  < 50 ){
                data.setMmol(0);
                data.setMmolN(0);

            }else {
                data.setMmol(val);
                data.setMmolN(val);
            }
        }
        Log.d(TAG,"after process :");
        StringBuilder sbb = new StringBuilder();

        for (int i = 0;i<cgmDataList.size();i++){
            sbb.append(cgmDataList.get(i).getMmol());
            sbb.append(",");
            sbb.append(cgmDataList.get(i).getTimeSeriesMillis());
            sbb.append(";");
        }
        Log.d(TAG,sbb.toString());
    }
    private void processor2(List<CGMData> cgmDataList){
        for (CGMData data : cgmDataList){
            calGlu(data);
        }
        Log.d(TAG,"before sorted:");
        StringBuilder sb = new StringBuilder();

        for (int i = 0;i<cgmDataList.size();i++){
            sb.append(cgmDataList.get(i).getMmol());
            sb.append(",");
            sb.append(cgmDataList.get(i).getTimeSeriesMillis());
            sb.append(";");
        }

        Log.d(TAG,String.valueOf(sb));
        long useAt = mDeviceInfo.getUseAt()+ 60*60*1000;
        getDataList();//获取数据库数据
        reCalGlu(processlist,getCoefficient(),getCalibration());
        // Only readings later than the guard hour join the window; the caller's list itself stays
        // unsorted.
        for (CGMData data : cgmDataList){
            if (data.getTimeSeriesMillis()>useAt){
                processlist.add(data);
            }
        }
        Comparator<CGMData> comparator = Comparator.comparingLong(CGMData::getTimeSeriesMillis);
        // Sorting the merged window places the new readings in time order among the stored ones
        // before fitting.
        Collections.sort(processlist,comparator);
        CGMDataFitting.process(processlist,0.02f,2f);
        dp.baselineCoreected_single(processlist,getStartVal(processlist));
        for (CGMData data : cgmDataList){
            float na = data.getElectricityNa();
            float val = data.getMmolN();
            if (na  < 50 ){
                data.setMmol(0);
                data.setMmolN(0);

            }else {
                data.setMmol(val);
                data.setMmolN(val);
            }
        }
        Log.d(TAG,"after process :");
        StringBuilder sbb = new StringBuilder();

        for (int i = 0;i<cgmDataList.size();i++){
            sbb.append(cgmDataList.get(i).getMmol());
            sbb.append(",");
            sbb.append(cgmDataList.get(i).getTimeSeriesMillis());
            sbb.append(";");
        }
        Log.d(TAG,sbb.toString());
    }
    private CGMData processor(CGMData cgm) {
        int adc = cgm.getAdc();
        float convnum = getCoefficient();
        float verify = getCalibration();
        float parC = getParamC();
        cgm.setCoefficient(convnum);
        cgm.setCalibration(verify);
        cgm.setParamC(parC);

        long useAt = mDeviceInfo.getUseAt()+ 60*60*1000;
        float glucoseret = 0;
        float na = LinearRegression.adc2naBIOE(adc);
        cgm.setElectricityNa(na);
        glucoseret = LinearRegression.na2gluBIOE(na,convnum,verify);

        // Only Mmol is set here; MmolN is left as it was until the final write below.
        if (na  < 50 ){
            cgm.setMmol(0);

        }else {
            cgm.setMmol(glucoseret);
        }
        Log.d(TAG,"before corrected glu:"+glucoseret+" mmol:"+cgm.getMmol()+",mmoln:"+cgm.getMmolN());
        long timeseries = cgm.getTimeSeriesMillis();
        // Only readings after useAt + 1 h are corrected, each call reloading the stored window and
        // appending this one reading.
        if (timeseries>useAt){
            getDataList();//获取数据库数据
            reCalGlu(processlist,getCoefficient(),getCalibration());
            processlist.add(cgm);
            CGMDataFitting.process(processlist,0.02f,2f);
            dp.baselineCoreected_single(processlist,getStartVal(processlist));
            Log.d(TAG,"glu:"+glucoseret+"Corrected glucose is mmol:"+cgm.getMmol()+",mmoln:"+cgm.getMmolN());
            // Takes the corrected value; readings before the guard hour keep the raw glucose from
            // na2gluBIOE.
            glucoseret = cgm.getMmolN();
        }

        if (na  < 50 ){
            cgm.setMmol(0);
            cgm.setMmolN(0);

        }else {
            cgm.setMmol(glucoseret);
            cgm.setMmolN(glucoseret);
        }
        return cgm;
    }

    /**
     * 判读设备是否重启
     *
     * @param cgmData 当前数据
     * @return 是否设备已重启
     */
    private boolean isRestart(CGMData cgmData) {
        return cgmData.getIndex() < mDeviceInfo.getPosition();
    }

    /**
     * 判断是否低于下限或者高于上限
     *
     * @param mmol 血糖值
     */
    private void isUpperOrLower(float mmol) {
        float floatRet = Math.round(mmol * 10) / 10f;
        if (floatRet >= getGlucoseUpperLimit()) {
            onGlucoseAboveUpperLimit(floatRet);
        } else if (floatRet <= getGlucoseLowerLimit()) {
            onGlucoseBelowLowerLimit(floatRet);
        }
    }

    /**
     * 判断是否低于低电压
     *
     * @param batteryVoltage 低电压
     */
    private boolean isLowPower(float batteryVoltage) {
        // A voltage of 0 is treated as no reading rather than low power.
        return batteryVoltage != 0 && batteryVoltage <= Settings.LOW_POWER_VALUE;
    }

    /**
     * 判断数据是否过期，即传感器过期
     *
     * @param cgmData 当前数据
     */
    private boolean isExpireData(CGMData cgmData) {
        return cgmData.getTimeSeries() * 60000L >= mDeviceInfo.getExpireAtMs();
    }

    /**
     * 判断血糖数据是否合规
     *
     * @param mmol 血糖值
     * @return 是否合规
     */
    private boolean isInvalidData(float mmol) {
        return mmol < Settings.GLUCOSE_VALUE_LOW || mmol > Settings.GLUCOSE_VALUE_HEIGHT;
    }

    private float getCoefficient() {
        return mDeviceInfo.getConvNum();
    }

    private float getCalibration(){
        return mDeviceInfo.getVerifyVal();
    }

    private float getParamC(){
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

    /**
     * 发送历史数据通知
     *
     * @param historyData 历史数据
     */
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

    private void onGlucoseAboveUpperLimit(float mmol) {
        mEventBus.postGlucoseAboveUpperLimit(mmol);
    }

    private void onGlucoseBelowLowerLimit(float mmol) {
        mEventBus.postGlucoseBelowLowerLimit(mmol);
    }

    private long insertCGMDataToDB(CGMData cgmData) {
        // Unlike the list overload, exceptions are not caught here.
        return CGMDataRepository.getInstance().insertCGMData(cgmData);
    }

    private List<Long> insertCGMDataToDB(List<CGMData> cgmDataList) {
        // Failures are logged and give null, so the notification queued after this in the same
        // task still runs.
        try {
            return CGMDataRepository.getInstance().insertCGMData(cgmDataList);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            return null;
        }
    }

    private void deleteOldestData() {
        CGMDataRepository.getInstance().deleteOldestData();
    }
}
