/*
 * Keeps a process-wide Application reference and decides which Context to use for UI work.
 * getApp() returns the stored instance; if init() was never called, it fetches the Application
 * from ActivityThread by reflection and caches it. getTopActivityOrApp() checks ActivityManager's
 * running processes to see whether this package is in the foreground. If so, it prefers the top
 * activity tracked by IActivityLifecycle, and otherwise returns the Application.
 */
package com.meldenor.iptv.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.meldenor.iptv.helpers.application.IActivityLifecycle;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class AppUtils {

    private static Application mApplicaton;

    public AppUtils(){}

    static IActivityLifecycle getActivityLifecycle() {
        return IActivityLifecycle.getInstance();
    }

    public static void init(Application app) {
        // A null argument is ignored, so an instance stored earlier is kept.
        if (app == null) {
            return;
        }
        mApplicaton = app;
    }

    public static Context getTopActivityOrApp() {
        if (isAppForeground()) {
            Context context = getActivityLifecycle().getTopActivity();
            // Foreground with no tracked activity still returns a usable Context instead of null.
            if(context == null)return getApp();
            return context;
        }else {
            return getApp();
        }
    }

    public static Application getApp() {
        if (mApplicaton != null) {
            return mApplicaton;
        }
        // Reflection fallback; it throws NullPointerException rather than returning null, and its
        // result is stored so later calls skip reflection.
        Application app = getApplicationByReflect();
        init(app);
        return app;
    }

    private static Application getApplicationByReflect() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Every caught reflection failure ends here, so the method returns normally only with a
        // non-null Application.
        throw new NullPointerException("u should init first");
    }

    static LinkedList<Activity> getActivityList() {
        return getActivityLifecycle().geActivityList();
    }

    private static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        if (info == null || info.size() == 0) return false;
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            // The process name must equal the package name after trimming, so a component running
            // in a differently named process does not count as foreground.
            if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && DUtils._equals(aInfo.processName, getApp().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static String getGUID() {
        return UUID.randomUUID().toString();
    }
}
