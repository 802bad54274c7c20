/*
 * Base view model that hands subclasses an ACache instance, taken from ACache.get() when the view
 * model is created.
 */
package com.renlera.cgm.module.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.renlera.cgm.base.container.BaseModel;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.utils.ACache;

public class ACacheViewModel<T extends BaseModel> extends BaseViewModel<T> {
    protected ACache aCache = ACache.get();

    public ACacheViewModel(@NonNull Application application) {
        super(application);
    }
}
