/*
 * View model for the message screens; it only forwards the Application to BaseViewModel and adds
 * no state or behaviour.
 */
package com.renlera.cgm.module.user.message;

import android.app.Application;

import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class MessageViewModel extends BaseViewModel<RepositoryImpl> {
    public MessageViewModel(Application application) {
        super(application);
    }
}
