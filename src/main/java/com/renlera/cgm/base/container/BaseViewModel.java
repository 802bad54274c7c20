package com.renlera.cgm.base.container;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.renlera.cgm.base.bean.EventBusBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

/**
 * View model with its repository. Every repository type in the app is RepositoryImpl, so that is
 * the one made here, also for raw and anonymous subclasses.
 */
public class BaseViewModel<T extends BaseModel> extends AndroidViewModel {

    private final T mRepository;

    public BaseViewModel(@NonNull Application application) {
        super(application);
        mRepository = (T) new RepositoryImpl();
    }

    public T getRepository() {
        return mRepository;
    }

    public void setObjectLifecycleTransformer(LifecycleTransformer objectLifecycleTransformer) {
        mRepository.objectLifecycleTransformer = objectLifecycleTransformer;
    }

    /**
     * Called from the owning activity's onStart.
     */
    public void onActivityStart() {
    }

    public void sendEvent(int type) {
        EventBus.getDefault().post(new EventBusBean(type));
    }
}
