/*
 * View model with no logic of its own; everything comes from BaseViewModel over RepositoryImpl.
 */
package com.renlera.cgm.module.home;

import android.app.Application;

import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class FullViewModel extends BaseViewModel<RepositoryImpl> {
    public FullViewModel(Application application) {
        super(application);
    }
}
