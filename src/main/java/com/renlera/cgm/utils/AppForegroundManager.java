/*
 * Tracks whether any activity of the app is started and holds back work while none is. Activity
 * start and stop callbacks keep a count, and the foreground flag flips when that count moves
 * between zero and one. Each move to the foreground runs the queued events. sendEvent runs an
 * event at once in the foreground and queues it otherwise. The count only changes after init, so
 * events sent before init wait for the first activity start after it.
 */
package com.renlera.cgm.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用前后台状态管理器
 */
public class AppForegroundManager implements Application.ActivityLifecycleCallbacks {
    
    private static final String TAG = "AppForegroundManager";
    private static AppForegroundManager sInstance;
    
    private int mActivityCount = 0;
    /**
     * Volatile, so sendEvent on any thread reads the latest value written by the lifecycle
     * callbacks.
     */
    private volatile boolean mIsForeground = false;
    private final List<Runnable> mPendingEvents = new ArrayList<>();
    
    private AppForegroundManager() {}
    
    public static AppForegroundManager getInstance() {
        if (sInstance == null) {
            synchronized (AppForegroundManager.class) {
                if (sInstance == null) {
                    sInstance = new AppForegroundManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 初始化，需要在Application中调用
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        Log.d(TAG, "AppForegroundManager 初始化完成");
    }
    
    /**
     * 判断应用是否在前台
     */
    public boolean isAppInForeground() {
        return mIsForeground;
    }
    
    /**
     * 发送事件，如果应用在后台则延迟发送，前台则立即发送
     */
    public void sendEvent(final Runnable event) {
        if (isAppInForeground()) {
            event.run();
            Log.d(TAG, "应用在前台，立即发送事件");
        } else {
            boolean queued;
            synchronized (mPendingEvents) {
                // The flag is checked again under the lock, so an event cannot be queued after the
                // flush has already taken the queue; if the app came forward in between, the event
                // runs right away instead.
                queued = !isAppInForeground();
                if (queued) {
                    mPendingEvents.add(event);
                }
            }
            if (!queued) {
                event.run();
                Log.d(TAG, "应用在前台，立即发送事件");
                return;
            }
            Log.d(TAG, "应用在后台，事件已加入延迟队列，当前队列大小: " + mPendingEvents.size());
        }
    }
    
    /**
     * 清空延迟事件队列
     */
    public void clearPendingEvents() {
        synchronized (mPendingEvents) {
            mPendingEvents.clear();
        }
        Log.d(TAG, "延迟事件队列已清空");
    }
    
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable android.os.Bundle savedInstanceState) {
    }
    
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The flag is set before the queue is flushed, so any event sent while the flush runs
        // executes at once instead of being queued again.
        if (mActivityCount == 0) {
            mIsForeground = true;
            Log.d(TAG, "应用进入前台");
            // 发送所有延迟的事件
            sendPendingEvents();
        }
        mActivityCount++;
    }
    
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }
    
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }
    
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Lifecycle callbacks arrive on the main thread, so the count needs no lock; the app
        // counts as in the background only once every started activity has stopped.
        mActivityCount--;
        if (mActivityCount == 0) {
            mIsForeground = false;
            Log.d(TAG, "应用进入后台");
        }
    }
    
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull android.os.Bundle outState) {
    }
    
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
    
    /**
     * 发送所有延迟的事件
     */
    private void sendPendingEvents() {
        List<Runnable> eventsToSend;
        synchronized (mPendingEvents) {
            if (mPendingEvents.isEmpty()) {
                return;
            }
            // The queue is copied and cleared under the lock and the events run outside it, so
            // other threads are not held on the lock and an event that touches the queue cannot
            // change the list being iterated. An event that throws is logged, and the rest still
            // run.
            eventsToSend = new ArrayList<>(mPendingEvents);
            mPendingEvents.clear();
        }
        
        Log.d(TAG, "开始发送延迟事件，数量: " + eventsToSend.size());
        for (Runnable event : eventsToSend) {
            try {
                event.run();
                Log.d(TAG, "延迟事件发送成功");
            } catch (Exception e) {
                Log.e(TAG, "发送延迟事件时发生异常", e);
            }
        }
        Log.d(TAG, "所有延迟事件发送完成");
    }
}
