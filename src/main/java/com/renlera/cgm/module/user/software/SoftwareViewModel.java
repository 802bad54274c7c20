/*
 * Serves the data requests of the software information screen through the shared repository. Its
 * one request, checkUpdate, tags a new ParamsBuilder with "checkUpdate" and returns the
 * repository's LiveData, which carries the update-check result wrapped in a Resource.
 */
package com.renlera.cgm.module.user.software;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.UpdateBean;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

/**
 *关于ViewModel
 */
public class SoftwareViewModel extends BaseViewModel<RepositoryImpl> {
    public SoftwareViewModel(@NonNull Application application) {
        super(application);
    }


    public LiveData<Resource<UpdateBean>> checkUpdate() {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("checkUpdate");
        return getRepository().checkUpdate(builder);
    }



}
