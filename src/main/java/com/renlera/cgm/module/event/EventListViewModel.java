/*
 * Builds paged requests for the event list, with the page and size fields read each time
 * eventList() is called; the activity moves page forward or back to 1 before each call.
 */
package com.renlera.cgm.module.event;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.PageReq;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class EventListViewModel extends BaseViewModel<RepositoryImpl> {
    /**
     * The page is one-based and public; EventListAct changes it directly before calling
     * eventList().
     */
    public int page = 1;
    public int pageSize = 15;

    public EventListViewModel(Application application) {
        super(application);
    }

    //事件列表
    public LiveData<Resource<ListDataBean<EventItemBean>>> eventList() {
        // The page and size are read here, so a change to page applies only to later calls.
        PageReq pageReq = new PageReq(page, pageSize);
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("EventListViewModel eventList");
        return getRepository().eventList(pageReq, paramsBuilder);
    }
}
