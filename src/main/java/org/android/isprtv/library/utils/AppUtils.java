/*
 * Holds one process-wide Application reference and uses it to supply a Context. The reference is
 * set by init or, on the first getApp call without it, fetched through reflection on the framework
 * ActivityThread and cached. getTopActivityOrApp asks ActivityManager whether this package's
 * process is in the foreground. If it is, the method prefers the top Activity tracked by
 * IActivityLifecycle and otherwise returns the Application.
 */
package org.android.isprtv.library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

public class AppUtils {
    /**
     * Static, so every caller shares one Application instance for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application mApplicaton ;

    static IActivityLifecycle getActivityLifecycle(){
        return IActivityLifecycle.getInstance();
    }

    /**
     * 手动初始化
     *
     * @param app Application
     */
    public static void init(Application app) {
        // A null argument leaves any earlier value in place rather than clearing it.
        if(app == null){
            return;
        }
        mApplicaton = app;
    }

    public static Context getTopActivityOrApp() {

        if (AppUtils.isAppForeground()) {
            //得到当前栈顶Activity
            ContextWrapper topActivity = getActivityLifecycle().getTopActivity();
            // A null top Activity falls back to the Application.
            return topActivity == null ? getApp() : topActivity;
        } else {
            return getApp();
        }
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Application getApp() {
        // Once cached, later calls skip reflection.
        if (mApplicaton != null) return mApplicaton;
        Application app = getApplicationByReflect();
        // getApplicationByReflect either returns a non-null Application or throws, so this init
        // always caches the result.
        init(app);
        return app;
    }


    private static Application getApplicationByReflect() {
        try {
            // Calls ActivityThread.currentActivityThread().getApplication() through reflection
            // because the class is not in the public SDK. A null result throws
            // NullPointerException directly, and none of the catches below handle it.
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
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
        // Reached only after a reflection failure has been printed, and it reports the same
        // NullPointerException as a null Application.
        throw new NullPointerException("u should init first");
    }

    static LinkedList<Activity> getActivityList() {
        return getActivityLifecycle().geActivityList();
    }

    private static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or an empty process list counts as background.
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        if (info == null || info.size() == 0) return false;
        // A match needs IMPORTANCE_FOREGROUND and a process name equal to the package name, so
        // only the process named after the package counts.
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && aInfo.processName.equals(getApp().getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
