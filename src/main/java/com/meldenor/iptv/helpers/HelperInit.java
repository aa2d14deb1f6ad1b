/*
 * Start-up and shut-down helpers for the application: initApp first runs stopApp, then installs
 * the uncaught exception handler, registers the activity lifecycle callbacks and initialises the
 * file and app utilities.
 */
package com.meldenor.iptv.helpers;

import android.app.Application;

import com.meldenor.iptv.helpers.application.IActivityLifecycle;
import com.meldenor.iptv.helpers.application.IUncaughtException;
import com.meldenor.iptv.helpers.file.FileMgr;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.file.FileUtils;

public class HelperInit {
    //<editor-fold desc="初始化" defaultstate="collapsed">

    public static void initApp(Application app) {
        //关闭Acitivty全局销毁
        stopApp(app);

        IUncaughtException.getInstance().init(app);
        app.registerActivityLifecycleCallbacks(IActivityLifecycle.getInstance());
        FileMgr.clear();
        AppUtils.init(app);
        FileUtils.init(app);
    }

    //</editor-fold>

    //<editor-fold desc="停止" defaultstate="collapsed">
    public static void stopApp(Application app) {
        // Unregistering first keeps a repeated initApp from registering the same singleton
        // callback twice; removing a callback that was never registered does nothing.
        app.unregisterActivityLifecycleCallbacks(IActivityLifecycle.getInstance());
        IActivityLifecycle.getInstance().clearActivity();
    }
    //</editor-fold>

}
