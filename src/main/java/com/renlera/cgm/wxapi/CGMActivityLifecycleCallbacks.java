/*
 * Counts started activities minus stopped ones and posts an EventBus event only when that count
 * goes from 0 to 1 or from 1 to 0; the other callbacks do nothing. It has to be registered before
 * any activity starts, or a stop can drive the count below zero.
 */
package com.renlera.cgm.wxapi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renlera.cgm.base.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts event 200 when the app comes to the foreground (its first started activity) and 201 when
 * it goes to the background (its last started activity stops).
 */
public class CGMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int mStartedCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count. When moving between activities, the new one
        // starts before the old one stops, so the count stays above 0 and no event is posted.
        if (mStartedCount++ == 0) {
            EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_APP_TO_FOREGROUND));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStartedCount == 0) {
            EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_APP_TO_BACKGROUND));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
