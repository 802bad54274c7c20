/*
 * View model for the FAQ screen; it only forwards the Application to BaseViewModel and adds no
 * state.
 */
package com.renlera.cgm.module.user.faq;

import android.app.Application;

import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class FAQViewModel extends BaseViewModel<RepositoryImpl> {
    public FAQViewModel(Application application) {
        super(application);
    }
}
