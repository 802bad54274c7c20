/*
 * Turns glucose, finger-blood and device-init events into outgoing notification reports. Each
 * public method serialises a small bean to JSON with Gson, wraps it in a MessageReportBean of type
 * "notify" with a category, an event name and a timestamp from NetWorkUtils, and passes it to
 * reportMessage. reportMessage adds request parameters and hands the report to the repository.
 * Callers observe the returned LiveData for the Resource result. The class stays generic in its
 * repository type, so subclasses can supply a more specific RepositoryImpl.
 */
package com.renlera.cgm.base.container;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.message.MessageFingerBloodBean;
import com.renlera.cgm.base.bean.message.MessageGlucoseBean;
import com.renlera.cgm.base.bean.message.MessageInitBean;
import com.renlera.cgm.base.bean.message.MessageReportBean;
import com.renlera.cgm.utils.NetWorkUtils;
import com.google.gson.Gson;

public class MessageBaseViewModel<T extends RepositoryImpl> extends BaseViewModel<T> {

    public MessageBaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Only the event name separates a high alert from the low one below; both use category
     * "glucose_warning" and the same single-value glucose payload.
     */
    public MutableLiveData<Resource<Object>> reportGlucoseHightMessage(float glucose){
        String data = new Gson().toJson(new MessageGlucoseBean(glucose));
        MessageReportBean reportBean = new MessageReportBean("notify", "glucose_warning",
                "glucose_warning_high", data, NetWorkUtils.currentTimeMillis());
        return reportMessage(reportBean);
    }

    public MutableLiveData<Resource<Object>> reportGlucoseLowMessage(float glucose){
        String data = new Gson().toJson(new MessageGlucoseBean(glucose));
        MessageReportBean reportBean = new MessageReportBean("notify", "glucose_warning",
                "glucose_warning_low", data, NetWorkUtils.currentTimeMillis());
        return reportMessage(reportBean);
    }

    /**
     * The success payload carries the serial plus both readings, while the fail report below
     * builds its bean from the serial alone.
     */
    public MutableLiveData<Resource<Object>> reportFingerBloodSuccessMessage(String newSn, float convNum, float verifyVal) {
        String data = new Gson().toJson(new MessageFingerBloodBean(newSn, convNum, verifyVal));
        MessageReportBean reportBean = new MessageReportBean("notify", "finger_blood",
                "finger_blood_success", data, NetWorkUtils.currentTimeMillis());
        return reportMessage(reportBean);
    }

    /**
     * This report is filed under category "glucose_warning", not "finger_blood"; only its event
     * name marks it as a finger-blood failure.
     */
    public MutableLiveData<Resource<Object>> reportFingerBloodFailMessage(String newSn) {
        String data = new Gson().toJson(new MessageFingerBloodBean(newSn));
        MessageReportBean reportBean = new MessageReportBean("notify", "glucose_warning",
                "finger_blood_fail", data, NetWorkUtils.currentTimeMillis());
        return reportMessage(reportBean);
    }

    /**
     * Uses the same "glucose_warning" category, with event name "device_init_fail" and a payload
     * built from the serial alone.
     */
    public MutableLiveData<Resource<Object>> reportInitFailMessage(String newSn) {
        String data = new Gson().toJson(new MessageInitBean(newSn));
        MessageReportBean reportBean = new MessageReportBean("notify", "glucose_warning",
                "device_init_fail", data, NetWorkUtils.currentTimeMillis());
        return reportMessage(reportBean);
    }

    /**
     * Shared sink for every report: it tags the parameters with "reportMessage" and returns the
     * LiveData from the repository's reportMessage unchanged.
     */
    private MutableLiveData<Resource<Object>> reportMessage(MessageReportBean data) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.setOneTag("reportMessage");
        return getRepository().reportMessage(data, paramsBuilder);
    }

}
