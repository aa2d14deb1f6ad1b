/*
 * Base application whose onCreate applies InitCfg before super.onCreate, then sets up toasts with
 * the subclass's debug flag, runs the helper initialisation and finally calls the subclass init
 * hook. Memory callbacks clear the Ui handler state, and trimming does so only at the UI-hidden
 * level. onTerminate stops the helpers and clears the same state.
 */
package com.meldenor.iptv.helpers.base;

import android.app.Application;
import android.content.res.Configuration;

import com.meldenor.iptv.helpers.HelperInit;
import com.meldenor.iptv.model.InitCfg;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.ToastUtils;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * Base
 */
public abstract class BaseApplication extends Application {
    private String TAG = getClass().getSimpleName();
    private boolean isDebug;

    @Override
    public void onCreate() {
        //修改初始化条件等参数
        InitCfg.init();
        super.onCreate();
        AppLog.etag(TAG, "程序创建");
        // isDebug is read once here and passed to the toast setup, so later changes to its result
        // are not seen.
        isDebug = isDebug();
        ToastUtils.get().init(this, isDebug);
        HelperInit.initApp(this);
        init();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ThreadUtils.removeHandler();
        Ui.clear();
        AppLog.tag(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (Application.TRIM_MEMORY_UI_HIDDEN == level) {
            Ui.clear();
        }
        AppLog.tag(TAG, "onTrimMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLog.etag(TAG, "程序终止");
        HelperInit.stopApp(this);
        Ui.clear();
        ThreadUtils.removeHandler();
    }

    protected abstract void init();

    protected abstract boolean isDebug();


}
