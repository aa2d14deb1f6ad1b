/*
 * Tracks activities through the application's lifecycle callbacks, keeping a list whose last entry
 * is the most recently created, started or resumed activity. Start and stop keep a foreground
 * count and a configuration-change count, so an activity recreated for a configuration change does
 * not look like a trip to the background. Stop also saves the window's soft input mode in a decor
 * view tag and hides the keyboard, and resume restores that mode shortly after. getTopActivity
 * reads the list from its end and falls back to reflection on the framework's activity thread when
 * no live entry remains.
 */
package com.meldenor.iptv.helpers.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ThreadUtils;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;

public class IActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * activity列表
     */
    final LinkedList<Activity> mActivityList = new LinkedList<>();
    /**
     * 前台activity计数
     */
    private int mForegroundCount = 0;
    /**
     * 配置变更计数
     */
    private int mConfigCount = 0;
    /**
     * Set when the foreground count drops to zero or below and cleared on the next resume. While
     * it is set, onActivityStarted leaves the list order alone.
     */
    private boolean mIsBackground = false;


    /**
     * 获取单例
     */
    public static IActivityLifecycle getInstance() {
        return Instance.instance;
    }

    /**
     * 单例模式
     */
    private IActivityLifecycle() {
    }

    private interface Instance {
        IActivityLifecycle instance = new IActivityLifecycle();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        topActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 防止从后台返回前台时，出现上次获取的Activity
        if (!mIsBackground) topActivity(activity);
        // A negative config count means a stop for a configuration change just happened. For
        // example, a rotation stop takes the count from 0 to -1, the new instance's start brings
        // it back to 0, and the foreground count stays unchanged.
        if (mConfigCount < 0) {
            ++mConfigCount;
        } else {
            ++mForegroundCount;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity(activity);
        if (mIsBackground) {
            mIsBackground = false;
        }
        processHideSoftInputOnActivityDestroy(activity, false);
    }


    /**
     * 停止时保存软键盘模式并隐藏软键盘，恢复时还原软键盘模式
     */
    private void processHideSoftInputOnActivityDestroy(Activity activity, boolean isSave) {
        if (isSave) {
            final int softInputMode = activity.getWindow().getAttributes().softInputMode;
            // The -123 key is shared with the restore branch below, which reads this value back.
            activity.getWindow().getDecorView().setTag(-123, softInputMode);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            final Object tag = activity.getWindow().getDecorView().getTag(-123);
            if (!(tag instanceof Integer)) {
                return;
            }
            // The restore is posted 100 ms later, and the window is checked for null again when it
            // runs.
            ThreadUtils.uiDelayed(() -> {
                final Window window = activity.getWindow();
                if (window != null) {
                    window.setSoftInputMode((Integer) tag);
                }
            }, 100);
        }
    }

    /**
     * 设置top
     */
    private void topActivity(Activity activity) {
        if (mActivityList.contains(activity)) {
            // Only simple class names are compared. If the last entry has the same simple name,
            // the activity is left where it is; otherwise it is moved to the end.
            final boolean equals = DUtils._equals(mActivityList.getLast().getClass().getSimpleName(), activity.getClass().getSimpleName());
            if (!equals) {
                mActivityList.remove(activity);
                mActivityList.addLast(activity);
            }
        } else {
            mActivityList.addLast(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops during a configuration change only lower mConfigCount, leaving the recreated
        // activity's start to balance it.
        if (activity.isChangingConfigurations()) {
            mConfigCount--;
        } else {
            mForegroundCount--;
            if (mForegroundCount <= 0) {
                mIsBackground = true;
            }
        }
        processHideSoftInputOnActivityDestroy(activity, true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
    }


    ///////////////////////////////////////////////////////////////////////////
    // other utils methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 取未结束的栈顶activity;列表中没有时通过反射获取
     */
    public Activity getTopActivity() {
        // 从栈顶开始搜
        if (!mActivityList.isEmpty()) {
            for (int i = mActivityList.size() - 1; i >= 0; i--) {
                final Activity activity = mActivityList.get(i);
                // Entries that are finishing, or destroyed on API 17 and above, are skipped;
                // isDestroyed is checked only where it exists.
                if (activity != null
                        && !activity.isFinishing()
                        && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
                    return activity;
                }
            }
        }
        final Activity topActivityByReflect = getTopActivityByReflect();
        if (topActivityByReflect != null) {
            // A reflected result is added to the list, so later calls can find it without
            // reflection.
            topActivity(topActivityByReflect);
        }
        return topActivityByReflect;
    }

    /**
     * Reads ActivityThread's private mActivities map and returns the first record whose paused
     * flag is false. Any reflection failure is logged and gives null.
     */
    private Activity getTopActivityByReflect() {
        try {
            @SuppressLint("PrivateApi")
            Class activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);

            Field field = activityThread.getDeclaredField("mActivities");
            field.setAccessible(true);
            //noinspection unchecked
            Map<Object, Object> activities = (Map<Object, Object>) field.get(thread);
            if (activities == null) {
                return null;
            }

            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            Log.e("Utils", e.getMessage());
        }
        return null;
    }


    /**
     * 获取activity队列
     */
    public LinkedList<Activity> geActivityList() {
        // Returns the live list itself, so callers that change it change this tracker's state.
        return mActivityList;
    }

    /**
     * 清除activity
     */
    public void clearActivity() {
        if (EmptyUtils.list(mActivityList)) return;
        mActivityList.clear();
    }


}
