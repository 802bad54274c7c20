/*
 * Wraps three RepositoryImpl requests, each returning LiveData of a Resource. Every call builds a
 * ParamsBuilder tagged with a fixed name, then hands its request object to the repository.
 */
package com.renlera.cgm.module.home;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.home.CGMDataQueryBean;
import com.renlera.cgm.base.bean.login.BloodQureyReq;
import com.renlera.cgm.base.bean.message.MessageBean;
import com.renlera.cgm.base.bean.message.ReqMessageBean;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class HistoryViewModel extends BaseViewModel<RepositoryImpl> {
    public HistoryViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<ListDataBean<MessageBean>>> messageList(int cur, int size) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("messageList");
        // No category: messages of every category, page cur of size rows.
        return getRepository().messageList(new ReqMessageBean(null, cur, size), builder);
    }

    public LiveData<Resource<String>> markMessage(String id) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("markMessage");
        return getRepository().markMessage(id, builder);
    }

    /**
     * HistoryFragment calls this with id 0 and its mStart and mEnd bounds.
     */
    public LiveData<Resource<CGMDataQueryBean>> query(long startDate, long endDate, int id) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("HistoryViewModel-query");
        // BloodQureyReq takes the id first, then start and end, unlike this method's own parameter
        // order.
        return getRepository().query(new BloodQureyReq(id, startDate, endDate), builder);
    }
}
