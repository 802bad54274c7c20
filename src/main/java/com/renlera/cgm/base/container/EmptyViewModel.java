/*
 * A BaseViewModel fixed to RepositoryImpl that adds nothing beyond passing the Application up.
 */
package com.renlera.cgm.base.container;

import android.app.Application;

import androidx.annotation.NonNull;

public class EmptyViewModel extends BaseViewModel<RepositoryImpl> {

    public EmptyViewModel(@NonNull Application application) {
        super(application);
    }

}
