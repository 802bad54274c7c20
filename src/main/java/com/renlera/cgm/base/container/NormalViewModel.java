/*
 * A BaseViewModel used raw, with no repository type argument, adding only the Application
 * constructor.
 */
package com.renlera.cgm.base.container;

import android.app.Application;

import androidx.annotation.NonNull;

public class NormalViewModel extends BaseViewModel {
    public NormalViewModel(@NonNull Application application) {
        super(application);
    }
}
