/*
 * Counts started activities to tell foreground from background. The first start calls
 * AppLifecycle.enterForeground, and the stop that brings the count back to 0 calls
 * enterBackground. register installs one shared instance on the application; all other lifecycle
 * events are ignored.
 */
package com.milavan.wireless.im.sdk.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.cdss.AppLifecycle;

/**
 * 统计应用前后台：有页面可见时为前台，通知 cdss 前后台切换
 */
public class ForegroundListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once by register; its non-null value is what blocks a second registration.
     */
    private static ForegroundListener instance;

    private int startedCount = 0;

    private ForegroundListener() {
    }

    /**
     * 注册到 application，重复调用只注册一次
     */
    public static synchronized void register(Application application) {
        // Later calls, and calls with a null application, do nothing, so the count is never fed by
        // two registrations.
        if (instance == null && application != null) {
            instance = new ForegroundListener();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the step from 0 to 1 counts as
        // entering the foreground.
        if (startedCount++ == 0) {
            AppLifecycle.enterForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at 0 or above when a stop arrives without a matching start, as
        // for an activity started before register was called.
        if (startedCount > 0 && --startedCount == 0) {
            AppLifecycle.enterBackground();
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
