/*
 * Holds one calendar day of glucose readings. It also keeps the day's start and end timestamps,
 * the device code chosen for that day and a "year-month-day" key. The constructor gets the bounds
 * from Tools and picks the device by querying DatabaseHelper's device repository over that range,
 * and refreshDeviceCode repeats that lookup. Items sort by date and travel through Parcels, where
 * writeToParcel and both reading paths must use the same field order.
 */
package com.renlera.cgm.base.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.utils.Tools;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

public class AnalysisItem implements Comparable<AnalysisItem>, Parcelable {
    //日期
    private LocalDate date;
    //当天开始时间戳
    private long start;
    //当天结束时间戳
    private long end;
    //当天记录的设备id
    private String deviceCode;
    //唯一标识
    private String key;
    //当天记录的所有数据
    private List<CGMData> data;


    public AnalysisItem(LocalDate date) {
        this.date = date;
        // Index 0 is the day's start and index 1 its end, and both ends are inclusive in
        // isSameDay.
        Long[] times = Tools.getDayStartAndEndTimestampMin(date);
        this.start = times[0];
        this.end = times[1];
        // Each new item runs a repository query here, and "" means no device matched the day.
        this.deviceCode = getDeviceCodeByDay(date);
        this.key = getKeyByDate(date);
        this.data = new ArrayList<>();
    }

    public AnalysisItem(CalendarDay date) {
        this(date.getDate());
    }


    public LocalDate getDate() {
        return date;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * A time equal to end still counts as this day.
     */
    public boolean isSameDay(long time) {
        return start <= time && time <= end;
    }


    public String getDeviceCode() {
        return deviceCode;
    }

    public void refreshDeviceCode() {
        this.deviceCode = getDeviceCodeByDay(getDate());
    }

    public boolean isSameDevice(String deviceCode) {
        // The stored code is the receiver, so a null argument simply yields false.
        return this.deviceCode.equals(deviceCode);
    }

    public String getKey() {
        return key;
    }

    /**
     * This returns the live list rather than a copy, so callers that change it change the item.
     */
    public List<CGMData> getData() {
        return data;
    }

    /**
     * The list is stored as given, and addData and clearData later modify that same list.
     */
    public void setData(List<CGMData> data) {
        this.data = data;
    }

    public void addData(CGMData datum) {
        this.data.add(datum);
    }

    public void clearData() {
        this.data.clear();
    }

    /**
     * 根据日期查找设备
     */

    public String getDeviceCodeByDay(LocalDate today) {
        //寻找到对应当天的起始时间点
        Long[] time = Tools.getDayStartAndEndTimestampMin(today);
        if (Tools.isNullOrEmpty(time)) {
            return "";
        }
        // Which device wins: a single device whose use began before the day's end is returned at
        // once. Otherwise the first element is the starting choice, and a bound device with a
        // later bindTime and use before the end replaces it. For example, bound A with bindTime
        // 100 and bound B with bindTime 200 gives B.
        List<DeviceInfo> deviceList = DatabaseHelper.getDeviceInfoRepository().getDeviceInfoByRange(time[0], time[1]);
        if (Tools.isNullOrEmpty(deviceList)) {
            return "";
        }
        DeviceInfo choice = deviceList.get(0);
        if (deviceList.size() == 1 && choice.getUseAtMin() < time[1]) {
            //只有一台设备的时候，按照使用时间记
            return choice.getDeviceCode();
        }
        //有多台设备的时候
        for (DeviceInfo item : deviceList) {
            //取最后一台被绑定的
            if (item.isBinding() && item.getBindTime() > choice.getBindTime() && item.getUseAtMin() < time[1]) {
                choice = item;
            }
        }
        // If no bound device won, the device with the latest unBindTime among those used before
        // the day's end is taken.
        if (choice.isBinding()) {
            return choice.getDeviceCode();
        } else {
            for (DeviceInfo item : deviceList) {
                //取解绑时间最晚的
                if (item.getUnBindTime() > choice.getUnBindTime() && item.getUseAtMin() < time[1]) {
                    choice = item;
                }
            }
        }
        if (choice != null) {
            return choice.getDeviceCode();
        }
        return "";
    }

    private String getKeyByDate(LocalDate date) {
        // The parts are not zero-padded, so month 3, day 5 ends in "-3-5".
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    @Override
    public int compareTo(AnalysisItem o) {
        // Only the date is compared, so two items for the same day compare equal whatever their
        // device.
        return this.getDate().compareTo(o.getDate());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel and the Parcel constructor exactly.
        dest.writeSerializable(this.date);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeString(this.deviceCode);
        dest.writeString(this.key);
        dest.writeList(this.data);
    }

    public void readFromParcel(Parcel source) {
        this.date = (LocalDate) source.readSerializable();
        this.start = source.readLong();
        this.end = source.readLong();
        this.deviceCode = source.readString();
        this.key = source.readString();
        // A fresh list replaces whatever data the instance held before.
        this.data = new ArrayList<CGMData>();
        source.readList(this.data, CGMData.class.getClassLoader());
    }

    protected AnalysisItem(Parcel in) {
        this.date = (LocalDate) in.readSerializable();
        this.start = in.readLong();
        this.end = in.readLong();
        this.deviceCode = in.readString();
        this.key = in.readString();
        this.data = new ArrayList<CGMData>();
        in.readList(this.data, CGMData.class.getClassLoader());
    }

    public static final Creator<AnalysisItem> CREATOR = new Creator<AnalysisItem>() {
        @Override
        public AnalysisItem createFromParcel(Parcel source) {
            return new AnalysisItem(source);
        }

        @Override
        public AnalysisItem[] newArray(int size) {
            return new AnalysisItem[size];
        }
    };
}
