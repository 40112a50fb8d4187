/*
 * Tracks the most recently set Activity through a weak reference, so the tracker does not keep a
 * finished Activity alive. A lazily built singleton with double-checked locking gives every caller
 * the same tracker, and reads and writes of the reference share one lock.
 */
package com.welrano.jiasuhe.util;

import android.app.Activity;

import com.welrano.jiasuhe.model.core.Updater;

import java.lang.ref.WeakReference;

/**
 * @Description 管理当前activity的获取和设置
 */
public class MyActivityManager {
    private volatile static MyActivityManager sInstance;
    private final Object activityUpdateLock = new Object();
    private WeakReference<Activity> sCurrentActivityWeakRef;

    public static MyActivityManager getInstance() {
        if (sInstance == null) {
            // The lock is the Updater class object. The volatile sInstance keeps the double check
            // from handing out a half-built instance.
            synchronized (Updater.class) {
                if (sInstance == null) sInstance = new MyActivityManager();
            }
        }
        return sInstance;
    }

    /**
     * 获取当前运行的activity
     */
    public Activity getCurrentActivity() {
        synchronized (activityUpdateLock) {
            Activity currentActivity = null;
            // Returns null if nothing has been set yet or the Activity has been garbage-collected.
            if (sCurrentActivityWeakRef != null) {
                currentActivity = sCurrentActivityWeakRef.get();
            }
            return currentActivity;
        }
    }
    /**
     * 设置当前运行的activity
     */
    public void setCurrentActivity(Activity activity) {
        synchronized (activityUpdateLock) {
            sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
        }
    }

}
