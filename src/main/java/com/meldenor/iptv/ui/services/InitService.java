package com.meldenor.iptv.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.util.AppLog;

public class InitService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any exception from logging or _init is caught and logged, so onCreate always returns normally.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppLog.etag("application","盒子类型", "unicast");
            AppLog.tag("application","开启初始化服务");
            GrapeContext.curGrapeContext()._init(this);
        }catch (Exception e){
            AppLog.etag("application", "InitService init failed", e);
        }
    }
}
