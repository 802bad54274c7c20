/*
 * Holds no logic of its own; it only passes the Application to BaseViewModel with RepositoryImpl.
 */
package com.renlera.cgm.module.home;

import android.app.Application;

import androidx.annotation.NonNull;

import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class DayViewModel extends BaseViewModel<RepositoryImpl> {
    public DayViewModel(@NonNull Application application) {
        super(application);
    }
}
