package org.android.isprtv.library.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Library copy of the activity tracker: live activities with the last resumed one last. It only
 * sees activities once registered with Application.registerActivityLifecycleCallbacks.
 */
public class IActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private final LinkedList<Activity> mActivityList = new LinkedList<>();

    private IActivityLifecycle() {
    }

    public static IActivityLifecycle getInstance() {
        return Instance.instance;
    }

    private interface Instance {
        IActivityLifecycle instance = new IActivityLifecycle();
    }

    private void top(Activity activity) {
        mActivityList.remove(activity);
        mActivityList.addLast(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        top(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * The topmost activity that is not finishing, or null.
     */
    public Activity getTopActivity() {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i);
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    public LinkedList<Activity> geActivityList() {
        return mActivityList;
    }
}
