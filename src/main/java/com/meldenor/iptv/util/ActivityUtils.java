package com.meldenor.iptv.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Activity stack kept by BaseActivity, plus a cache of secondary activities that is finished as
 * soon as the home page (or the embedded page) comes back.
 */
public class ActivityUtils {
    private static final LinkedList<Activity> activityStack = new LinkedList<>();
    private static final LinkedList<Activity> activityCache = new LinkedList<>();

    /**
     * The lifecycle tracker is asked first; the own stack is the fallback while it knows none.
     */
    public static Activity getTopActivity() {
        Activity top = AppUtils.getActivityLifecycle().getTopActivity();
        if (top != null) {
            return top;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.addLast(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
        activityCache.remove(activity);
    }

    public static void putCache(Activity activity) {
        if (activity != null && !activityCache.contains(activity)) {
            activityCache.addLast(activity);
        }
    }

    /**
     * Finishes every cached activity. The list is copied first because finishing ends in
     * removeActivity, which edits the cache.
     */
    public static void closeCache() {
        for (Activity activity : new ArrayList<>(activityCache)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityCache.clear();
    }
}
