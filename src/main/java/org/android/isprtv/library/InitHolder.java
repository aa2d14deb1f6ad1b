/*
 * Entry points that set up the app-wide helpers and register activities with ActivityUtils.
 * initApp must run before helpers that read AppUtils.getApp(), such as IR and IToast, and its
 * debug flag drives both logging and the OkTool setting.
 */
package org.android.isprtv.library;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.android.isprtv.library.frame.ok.OkTool;
import org.android.isprtv.library.framework.share.SpHolder;
import org.android.isprtv.library.utils.ActivityUtils;
import org.android.isprtv.library.utils.AppUtils;

/**
 * @Description 初始化基础框架
 */

public class InitHolder {
    /*****
     * @Description app入口初始化，多开请调用
     * @param application app
     */
    public static void initApp(Application application,boolean debug){
        //App框架
        AppUtils.init(application);
        //日志框架
        new ILog.Builder().dbg(debug).t(false).build();
        //SP框架
        SpHolder.init(application);
        //OKHTTP框架
        OkTool.setDebug(debug);
    }
    /*****
     * @Description Activity入口初始化，多开请调用
     * @param activity 当前activity
     */
    public static void initActivity(AppCompatActivity activity){
        // Pair each call with removeActivity when that activity ends, so the list kept by
        // ActivityUtils tracks only live activities.
        ActivityUtils.addActivity(activity);
    }
    /*****
     * @Description Activity结束，多开请调用
     * @param activity 当前activity
     */
    public static void removeActivity(AppCompatActivity activity){
        ActivityUtils.removeActivity(activity);
    }
}
