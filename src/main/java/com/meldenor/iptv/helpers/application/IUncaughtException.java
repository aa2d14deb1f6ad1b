/*
 * Installs itself as the default handler for uncaught exceptions; for each one it writes the
 * throwable to an error log file and sends a broadcast with a fixed action. init must run before
 * any uncaught exception, because the broadcast needs the stored application context.
 */
package com.meldenor.iptv.helpers.application;

import android.content.Context;
import android.content.Intent;

import com.meldenor.iptv.helpers.file.FileMgr;

/**
 * 程序全局异常捕捉
 */
public class IUncaughtException implements Thread.UncaughtExceptionHandler {
    private Context context;

    /**
     * 单例模式
     */
    public static IUncaughtException getInstance() {
        return Instance.instance;
    }

    private IUncaughtException() {
    }

    private interface Instance {
        IUncaughtException instance = new IUncaughtException();
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //写入日志
        FileMgr.writeError("iptv_error.log", ex);
        //发送错误退出广播
        Intent intent = new Intent("com.brivetor.ERROR_QUIT_MGR");
        context.sendBroadcast(intent);
    }
}
