/*
 * Holds one continuous glucose reading with its device identity, raw sensor fields, calibration
 * parameters and timing, and works out at construction whether the reading falls in the sensor's
 * initialization phase. Each constructor converts between the minute-based timeSeries and
 * timeSeriesMillis, then calls getDuringInitialize, which looks up the device's use-start minute
 * through a static per-device cache filled from the database. Readings are identified, compared
 * and hashed by device code plus minute, so sorting groups by device and then by time. The format
 * and preview methods clamp glucose values between the Settings low and high limits before passing
 * them to Tools.formatToFloat.
 */
package com.renlera.cgm.module.bluetooth.bean;

import com.renlera.cgm.utils.Settings;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 血糖数据
 */
public class CGMData implements Serializable, Comparable<CGMData> {

    private static final String TAG = "---CGMData";
    private int index;//索引
    private int pid;//pid---old
    private String deviceName;//蓝牙设备名称
    private String deviceCode;//蓝牙SN码
    private int adc;//adc---old
    private int ref;//ref---old
    private int ntc;//ntc---old
    private int batteryVoltageMv;//电池电压---old
    private long timeSeries;//时间序列---old
    private int temperature;//温度

    private float electricityNa;//电流值
    private float mmol;//血糖值 mmol
    private float coefficient;//斜率k
    private float calibration;//偏移量b
    /**
     * Defaults to 1.0, so readings built by constructors that take no param1 still carry that
     * value; only the full constructor replaces it.
     */
    private float param1 = 1.0f;//参数1
    private float paramC;//拟合的参数C
    private float param2;//参数2

    private long timestamp;//数据库添加时间
    private String formatTime;//数据库添加时间
    private int pos;//list数组中的位置
    private boolean isUpload;//是否已上传
    @Deprecated
    private float mmolN;//4舍5入后的血糖值（废弃）
    private boolean isDuringInitialize;//是否为首次测量阶段（初始化阶段）值为true表示为初始化，false表示不为初始化
    private boolean isGeneratedData;//是否为生成的数据
    /**
     * Per-device cache of the use-start minute, keyed by device code and shared by all instances.
     * getDuringInitialize fills it lazily, and only clean() empties it, so a changed database
     * value is seen only after clean().
     */
    private static Map<String, Long> DEVICE_USE_TIMES = new HashMap<>();

    private long timeSeriesMillis;// 记录时间（long，时间戳，毫秒级）

    private String timeSeriesFormat;// 记录时间（string）

    private boolean isEnable = true;// 是否通过过滤器


    /**
     * Builds a reading from a minute-based timeSeries. It is marked as already uploaded and
     * stamped with the current time from NetWorkUtils. That time is formatted with DateUtils
     * rather than the Tools.getTime used by the other constructors and by setTimestamp.
     */
    public CGMData(String deviceCode, int index, float mmol, float electricityNa, long timeSeries, boolean isGeneratedData) {
        this.deviceCode = deviceCode;
        this.index = index;
        this.mmol = mmol;
        this.electricityNa = electricityNa;
        this.timeSeries = timeSeries;

        // Converts minutes to milliseconds: timeSeries 28,000,000 gives 1,680,000,000,000 ms, and
        // the long operand keeps the product from overflowing int.
        this.timeSeriesMillis = timeSeries * 60 * 1000;
        this.timeSeriesFormat = DateUtils.timestamp2datetime(this.timeSeriesMillis);
        this.isUpload = true;
        this.timestamp = NetWorkUtils.currentTimeMillis();
        this.formatTime = DateUtils.timestamp2datetime(this.timestamp);
        // Must run after deviceCode, index and timeSeriesMillis are set, since getDuringInitialize
        // reads all three; isGeneratedData is assigned afterwards and plays no part in it.
        this.isDuringInitialize = getDuringInitialize();
        this.isGeneratedData = isGeneratedData;
    }

    public CGMData(String deviceCode, String deviceName, int index, int pid, long timeSeries, int adc, int ref, int ntc, int batteryVoltageMv, int temperature, float electricityNa, float mmol, float coefficient, float calibration, float param1, float param2, long timestamp, int pos, boolean isUpload) {
        this.deviceCode = deviceCode;
        this.deviceName = deviceName;
        this.index = index;
        this.pid = pid;
        this.timeSeries = timeSeries;

        this.timeSeriesMillis = timeSeries * 60 * 1000;
        this.timeSeriesFormat = DateUtils.timestamp2datetime(this.timeSeriesMillis);
        this.adc = adc;
        this.ref = ref;
        this.ntc = ntc;
        this.batteryVoltageMv = batteryVoltageMv;
        this.temperature = temperature;
        this.electricityNa = electricityNa;
        this.mmol = mmol;
        this.coefficient = coefficient;
        this.calibration = calibration;
        this.param1 = param1;
        this.param2 = param2;
        this.timestamp = timestamp;
        this.pos = pos;
        this.isUpload = isUpload;
        // Follows the same ordering rule: the initialization flag depends on fields assigned
        // earlier in this constructor.
        this.isDuringInitialize = getDuringInitialize();
        setFormatTime(Tools.getTime(timestamp));
    }

    /**
     * Unlike the other constructors, this one takes timeSeries in milliseconds; ref, ntc, glucose
     * and calibration values stay at their defaults until set later.
     */
    public CGMData(String deviceCode, String deviceName, int index, int pid, long timeSeries, int adc, int batteryVoltageMv, int temperature, long timestamp, int pos) {
        this.deviceCode = deviceCode;
        this.deviceName = deviceName;
        this.index = index;
        this.pid = pid;
        // Integer division truncates to whole minutes, so 90,000 ms becomes minute 1 while
        // timeSeriesMillis keeps the exact 90,000.
        this.timeSeries = timeSeries / (60 * 1000);

        this.timeSeriesMillis = timeSeries;
        this.timeSeriesFormat = DateUtils.timestamp2datetime(this.timeSeriesMillis);
        this.adc = adc;
        this.batteryVoltageMv = batteryVoltageMv;
        this.temperature = temperature;
        this.timestamp = timestamp;
        this.pos = pos;
        this.isDuringInitialize = getDuringInitialize();
        setFormatTime(Tools.getTime(timestamp));
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public int getNtc() {
        return ntc;
    }

    public void setNtc(int ntc) {
        this.ntc = ntc;
    }

    public int getBatteryVoltageMv() {
        return batteryVoltageMv;
    }

    public void setBatteryVoltageMv(int batteryVoltageMv) {
        this.batteryVoltageMv = batteryVoltageMv;
    }

    public long getTimeSeries() {
        return timeSeries;
    }

    /**
     * Changes only the minute value, so timeSeriesMillis, timeSeriesFormat and the initialization
     * flag are not recomputed. equals, hashCode and compareTo see the new minute at once.
     */
    public void setTimeSeries(long timeSeries) {
        this.timeSeries = timeSeries;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public float getElectricityNa() {
        return electricityNa;
    }

    public void setElectricityNa(float electricityNa) {
        this.electricityNa = electricityNa;
    }

    public float getMmol() {
        return mmol;
    }

    public void setMmol(float mmol) {
        this.mmol = mmol;
    }

    public float getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(float coefficient) {
        this.coefficient = coefficient;
    }

    public float getCalibration() {
        return calibration;
    }

    public void setCalibration(float calibration) {
        this.calibration = calibration;
    }

    public float getParam1() {
        return param1;
    }

    public void setParam1(float param1) {
        this.param1 = param1;
    }

    public float getParam2() {
        return param2;
    }

    public void setParam2(float param2) {
        this.param2 = param2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Also refreshes formatTime, so the two stay in step only when the time changes through this
     * setter.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        setFormatTime(Tools.getTime(timestamp));
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isDuringInitialize() {
        return isDuringInitialize;
    }

    public void setDuringInitialize(boolean duringInitialize) {
        isDuringInitialize = duringInitialize;
    }

    public boolean isGeneratedData() {
        return isGeneratedData;
    }

    public void setGeneratedData(boolean generatedData) {
        isGeneratedData = generatedData;
    }

    public float getParamC() {
        return paramC;
    }

    public void setParamC(float paramC) {
        this.paramC = paramC;
    }

    public long getTimeSeriesMillis() {
        return timeSeriesMillis;
    }

    public void setTimeSeriesMillis(long timeSeriesMillis) {
        this.timeSeriesMillis = timeSeriesMillis;
    }

    public String getTimeSeriesFormat() {
        return timeSeriesFormat;
    }

    public void setTimeSeriesFormat(String timeSeriesFormat) {
        this.timeSeriesFormat = timeSeriesFormat;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    @Override
    public String toString() {
        return "CGMData{" +
                "deviceCode='" + deviceCode + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", index=" + index +
                ", pid=" + pid +
                ", timeSeries=" + timeSeries +
                ", adc=" + adc +
                ", ref=" + ref +
                ", ntc=" + ntc +
                ", batteryVoltageMv=" + batteryVoltageMv +
                ", temperature=" + temperature +
                ", electricityNa=" + electricityNa +
                ", mmol=" + mmol +
                ", coefficient=" + coefficient +
                ", calibration=" + calibration +
                ", param1=" + param1 +
                ", param2=" + param2 +
                ", timestamp=" + timestamp +
                ", formatTime='" + formatTime + '\'' +
                ", pos=" + pos +
                ", isUpload=" + isUpload +
                ", mmolN=" + mmolN +
                ", isGeneratedData=" + isGeneratedData +
                '}';
    }

    /**
     * Orders by device code, then by minute ascending: the same device with minutes 100 and 101
     * gives a negative result. Both device codes must be non-null.
     */
    @Override
    public int compareTo(CGMData o) {
        int res = this.getDeviceCode().compareTo(o.getDeviceCode());
        if (res != 0) {
            return res;
        } else {
            return Long.compare(this.getTimeSeries(), o.getTimeSeries());
        }
    }

    /**
     * Two readings are equal when they share device code and minute, whatever their glucose or
     * other fields. This matches compareTo, so hash sets and sorted collections treat such
     * readings as one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            CGMData n = (CGMData) obj;
            return this.getDeviceCode().equals(n.getDeviceCode()) && this.getTimeSeries() == n.getTimeSeries();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the code hash with the low 32 bits of the minute, which keeps it consistent
        // with equals because both use the same two fields.
        return this.getDeviceCode().hashCode() * 31 + (int) this.getTimeSeries();
    }


    /**
     * 4舍5入后的血糖值（废弃）
     * 请使用 getMmolNFormat()
     */
    @Deprecated
    public float getMmolN() {
        return mmolN;
    }

    /**
     * 4舍5入后的血糖值（废弃），限定在 2.2 ~ 25 之间
     */
    @Deprecated
    public float getMmolNFormat() {
        return Tools.formatToFloat(Math.max(Math.min(mmolN, Settings.GLUCOSE_VALUE_HEIGHT), Settings.GLUCOSE_VALUE_LOW));
    }

    /**
     * Math.min caps the value at the high limit, then Math.max raises anything below the low
     * limit. With limits of 2.2 and 25, a value of 30 becomes 25 and 1.5 becomes 2.2.
     */
    public float getMmolFormat() {
        return Tools.formatToFloat(Math.max(Math.min(mmol, Settings.GLUCOSE_VALUE_HEIGHT), Settings.GLUCOSE_VALUE_LOW));
    }

    /**
     * Clamps mmolN in mmol/L first and only then multiplies by Settings.MMOL_TO_MGDL, so the mg/dL
     * result spans the converted limits.
     */
    public float getMgdlFormat() {
        return Tools.formatToFloat(Math.max(Math.min(mmolN, Settings.GLUCOSE_VALUE_HEIGHT), Settings.GLUCOSE_VALUE_LOW) * Settings.MMOL_TO_MGDL);
    }

    /**
     * 4舍5入后的血糖值（废弃）
     */
    @Deprecated
    public void setMmolN(float mmolN) {
        this.mmolN = mmolN;
    }

    /**
     * 是否为初始化阶段，增加位置序列判断，如果前面大于60个数据点则之后不再触发初始化动作
     */
    private boolean getDuringInitialize() {
        // Finds the use-start minute from the cached value first, then from the database device
        // record, which is then cached. Failing both, it uses this reading's own minute, which is
        // not cached.
        String deviceCode = getDeviceCode();
        Long cachedUseAtMin = DEVICE_USE_TIMES.get(deviceCode);
        Long useAtMin;
        if (cachedUseAtMin == null) {
            DeviceInfo device = DatabaseHelper.getDeviceInfoRepository().getDeviceInfoByCode(deviceCode);
            if (device != null) {
                useAtMin = device.getUseAtMin();
                DEVICE_USE_TIMES.put(deviceCode, useAtMin);
            } else {
                // With no device record the reading counts as minute zero of use, so a BECGM
                // reading is initializing, and other codes fall through to the index and minute
                // checks.
                useAtMin = timeSeriesMillis / 1000 / 60;
            }
        } else {
            useAtMin = cachedUseAtMin;
        }

        // Codes beginning with BECGM, in any case, use elapsed time: they are initializing while
        // at most 60 minutes have passed since use start. With use start 1000, minute 1060 gives
        // true and 1061 gives false. The device code must be non-null here.
        if (getDeviceCode().toUpperCase().startsWith("BECGM")) {
            long min = timeSeriesMillis / 1000 / 60;
            return min - useAtMin <= 60;
        } else {
            // Other codes are initializing for the first 60 indices (0 to 59), and after that only
            // while the reading's minute is before the use-start minute.
            if (index < 60)
                return true;
            if (useAtMin == null)
                return true;
            return getTimeSeries() < useAtMin;
        }
    }

    /**
     * Empties the shared use-start cache so later constructions reload from the database; it
     * leaves the flags of readings already built unchanged.
     */
    public static void clean() {
        DEVICE_USE_TIMES.clear();
    }

    /**
     * The caller supplies count, which is only printed as a prefix.
     */
    public String toDebugString(int count) {
        return "count=" + count + ", CGMData{设备名='" + deviceCode + "', 采样时间=" + timeSeriesFormat + "(" + timeSeriesMillis + ")" + ", 采样值=" + adc + ", 电流值=" + electricityNa + ", 血糖值=" + mmol + ", 电压=" + batteryVoltageMv + ", 温度=" + temperature + ", k=" + coefficient + ", b=" + calibration + ", 数据库添加时间=" + formatTime + "(" + timestamp + ")" + "}";
    }

    /**
     * Formats the sample time, five tabs and the value with two decimals. mmol mode uses
     * getMmolNFormat and mg/dL mode uses getMgdlFormat, both based on mmolN. Locale.CHINA makes
     * the decimal separator a dot.
     */
    public String toPreviewString(boolean isMmol) {
        StringBuilder sb = new StringBuilder();
        float value = isMmol ? getMmolNFormat() : getMgdlFormat();
        sb.append(DateUtils.timestamp2datetime3(timeSeriesMillis)).append("\t\t\t\t\t").append(String.format(Locale.CHINA, "%.2f", value));
        return sb.toString();
    }

    public String toPreviewStringBackup() {
        StringBuilder sb = new StringBuilder();
        // Temperature is divided by 100 and voltage by 1000 before printing, so 3650 prints as
        // 36.50 ℃ and 3000 as 3.00 V.
        sb.append(DateUtils.timestamp2datetime3(timeSeriesMillis)).append("\t\t\t").append(String.format(Locale.CHINA, "%.2f", electricityNa)).append("\t\t\t\t").append(String.format(Locale.CHINA, "%.2f", mmolN)).append("\t\t\t").append(String.format(Locale.CHINA, "%.2f", temperature / 100.0f)).append(" ℃").append("\t\t\t").append(String.format(Locale.CHINA, "%.2f", batteryVoltageMv / 1000.0f)).append(" V");
        return sb.toString();
    }
}
