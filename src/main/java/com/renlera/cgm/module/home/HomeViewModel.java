/*
 * Backs the home screen by building tagged request parameters and passing them to the shared
 * repository for the event list, the currently bound CGM device and device unbinding, returning
 * the repository's LiveData as is. It also holds four display strings (maximum, minimum, time
 * percentage and update time) whose getters fill in a placeholder or the current time when nothing
 * has been set. Two pure helpers turn event records into chart points and derive a glucose trend
 * from the last sixteen CGM readings. After an unbind, setDeviceInfoUnbind marks the local device
 * record as unbound and writes it back through the database helper.
 */
package com.renlera.cgm.module.home;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.PageReq;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.devicemanager.DeviceUnbindBean;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.HomeCardView;
import com.evvodor.cgmchart.bean.EventData;
import com.evvodor.cgmchart.formatter.CGMTimeValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeViewModel extends BaseViewModel<RepositoryImpl> {
    /**
     * Display strings for the home card; each getter below puts in a fallback when the held value
     * is null or empty, and setValue on any of them must be called from the main thread.
     */
    private MutableLiveData<String> mMax = new MutableLiveData<>();
    private MutableLiveData<String> mMin = new MutableLiveData<>();
    private MutableLiveData<String> mTimePercent = new MutableLiveData<>();
    private MutableLiveData<String> updateTime = new MutableLiveData<>();

    public HomeViewModel(Application application) {
        super(application);
    }

    /**
     * 获取事件列表
     */
    public LiveData<Resource<ListDataBean<EventItemBean>>> eventList() {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("eventList");
        // Always asks for page 1 with a page size of 15; nothing here fetches later pages.
        PageReq reqBody = new PageReq(1, 15);
        return getRepository().eventList(reqBody, builder);
    }

    /**
     * 获取当前绑定的cgm设备
     */
    public LiveData<Resource<DeviceListResponBean>> currentBindCGMDevice() {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("currentBindCGMDevice");
        return getRepository().currentBindCGMDevice(builder);
    }

    public void setmMax(String mMax) {
        this.mMax.setValue(mMax);
    }

    public void setmMin(String mMin) {
        this.mMin.setValue(mMin);
    }

    public MutableLiveData<String> getmMax() {
        // The check runs on every call, so a value later set to empty is replaced with "-.-" again
        // on the next read.
        if (TextUtils.isEmpty(mMax.getValue())) {
            mMax.setValue("-.-");
        }
        return mMax;
    }

    public MutableLiveData<String> getmMin() {
        if (TextUtils.isEmpty(mMin.getValue())) {
            mMin.setValue("-.-");
        }
        return mMin;
    }

    public void setTimePercent(String mTimePercent) {
        this.mTimePercent.setValue(mTimePercent);
    }

    public MutableLiveData<String> getTimePercent() {
        if (TextUtils.isEmpty(mTimePercent.getValue())) {
            mTimePercent.setValue("-.-");
        }
        return mTimePercent;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime.setValue(updateTime);
    }

    public MutableLiveData<String> getUpdateTime() {
        if (TextUtils.isEmpty(updateTime.getValue())) {
            // With no time set, the current time from NetWorkUtils is formatted by Tools.getTime
            // and stored, so later reads return that same time until setUpdateTime changes it.
            long suggestedTimeOffset = NetWorkUtils.currentTimeMillis();
            updateTime.setValue(Tools.getTime(suggestedTimeOffset) + "");
        }
        return updateTime;
    }

    /**
     * Returns an empty list for null or empty input; otherwise builds one chart point per event
     * from its icon resource and its record time in minutes.
     */
    public List<EventData> getEvents(List<EventItemBean> events) {
        List<EventData> eventDataList = new ArrayList<>();
        if (!Tools.isNullOrEmpty(events)) {
            for (EventItemBean event : events) {
                long tm = Tools.getTimeMills(event.getRecordTime());
                // toMinutes truncates, and the formatter's offset is then subtracted, for example
                // 7,200,000 ms is 120 minutes and with an offset of 100 the point lands at 20.
                long minutes = TimeUnit.MILLISECONDS.toMinutes(tm) - CGMTimeValueFormatter.getTimeOffset();
                EventData eventData = new EventData(event.getIconResId(), minutes);
                eventDataList.add(eventData);
            }
        }
        return eventDataList;
    }

    public HomeCardView.GLUCOSE_TREND calcuGlucoseTrend(List<CGMData> cgmDataList) {
        // Needs at least 16 readings, because the window is the last 16 values and the 15 steps
        // between them.
        if (Tools.isNullOrEmpty(cgmDataList) || cgmDataList.size() < 15 + 1) {
            return HomeCardView.GLUCOSE_TREND.TREND_UNKNOW;
        }
        float weight = 0;
        int size = cgmDataList.size();
        for (int i = 0; i < 15; i++) {
            // With size 20, i runs from 0 to 14 and pairs indexes 4..18 with 5..19, covering
            // exactly the last 16 readings.
            CGMData cgmData1 = cgmDataList.get(size - (15 + 1) + i);
            CGMData cgmData2 = cgmDataList.get(size - (15 + 1) + i + 1);
            // Any reading in the window that is still initializing makes the whole trend unknown
            // instead of skipping that step.
            if (cgmData1.isDuringInitialize() || cgmData2.isDuringInitialize()) {
                return HomeCardView.GLUCOSE_TREND.TREND_UNKNOW;
            }
            weight += cgmData2.getMmolNFormat() - cgmData1.getMmolNFormat();
        }
        // The summed steps telescope to last minus first, so the average is that span over 15, for
        // example 6.0 rising to 8.0 gives 2.0/15 ≈ 0.133, which is ≥ 0.11 and yields TREND_UP.
        weight = weight / 15;
        //血糖在梯度变化范围内，变化≥0.11（2.0mg/dl）为较快上升；
        //血糖在梯度变化范围内，变化为[0.055，0.11)（1-2mg/dl）为较慢上升
        //血糖在梯度变化范围内，变化为(-0.055,0.055)（1mg/dl）为维持稳定
        //血糖在梯度变化范围内，变化为(-0.11，-0.055]（-2--1mg/dl）为较慢下降
        //血糖在梯度变化范围内，变化≤-0.11（-2mg/dl）为较快下降
        if (weight >= 0.11F) {
            return HomeCardView.GLUCOSE_TREND.TREND_UP;
        } else if (weight >= 0.055F && weight < 0.11F) {
            return HomeCardView.GLUCOSE_TREND.TREND_SLOW_UP;
        } else if ((weight < 0.055F && weight > -0.055F)) {
            return HomeCardView.GLUCOSE_TREND.TREND_NOROM;
        } else if (weight <= -0.055F && weight > -0.11F) {
            return HomeCardView.GLUCOSE_TREND.TREND_SLOW_DOWN;
        } else if (weight <= -0.11F) {
            return HomeCardView.GLUCOSE_TREND.TREND_DOWN;
        } else {
            // Reached only when weight is NaN, since every other value falls into one of the
            // ranges above.
            return HomeCardView.GLUCOSE_TREND.TREND_UNKNOW;
        }
    }

    public LiveData<Resource<Object>> unbindDevice(CGMDeviceController cgmDeviceController) {
        // The controller must already hold device info, because its ID is read here without a null
        // check.
        DeviceUnbindBean deviceUnbindBean = new DeviceUnbindBean(cgmDeviceController.getDeviceInfo().getDeviceId());
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("unbindCGMDevice");
        // Dialog showing and closing are both turned off for this request.
        builder.setShowDialog(false);
        builder.setCloseDialog(false);
        return getRepository().unbindCGMDevice(deviceUnbindBean, builder);
    }

    /**
     * Records the unbind locally by clearing the binding flag, stamping the unbind time from
     * NetWorkUtils and upserting the record; does nothing when the controller has no device info.
     */
    public void setDeviceInfoUnbind(CGMDeviceController cgmDeviceController) {
        long suggestedTimeOffset = NetWorkUtils.currentTimeMillis();
        DeviceInfo deviceInfoTemp = cgmDeviceController.getDeviceInfo();
        if (deviceInfoTemp != null) {
            deviceInfoTemp.setBinding(false);
            deviceInfoTemp.setUnBindTime(suggestedTimeOffset);
            DatabaseHelper.getDeviceInfoRepository().upSertDeviceInfo(deviceInfoTemp);
        }
    }
}
