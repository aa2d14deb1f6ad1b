package org.android.isprtv.library.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Stack of open activities, top last.
 */
public final class ActivityUtils {
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private ActivityUtils() {
    }

    public static void addActivity(Activity activity) {
        if (activity == null) return;
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    public static void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }
}
