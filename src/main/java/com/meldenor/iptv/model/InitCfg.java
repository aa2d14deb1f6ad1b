/*
 * App start-up flags read from init.json in the assets, exposed through a static instance.
 */
package com.meldenor.iptv.model;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.ThreadUtils;

public class InitCfg {
    public String appType="BS";
    public String guide;
    public boolean isTopMenuImg;
    public boolean isChannelTypeImg;
    public boolean isLog = false;
    private static InitCfg mInitCfg;

    public boolean isBS() {
        return DUtils._equals("BS", appType);
    }

    public boolean isCS() {
        return DUtils._equals("CS", appType);
    }

    /**
     * If init's background load has not finished, or the asset gave null, this creates and returns
     * a default instance with appType BS.
     */
    public static InitCfg get() {
        if (mInitCfg == null) {
            mInitCfg = new InitCfg();
        }
        return mInitCfg;
    }

    public static void init() {
        ThreadUtils.excute(() -> {
            // Reads the assets only, never a local file, and AppLog.init runs after the new config
            // is assigned.
            mInitCfg = unSerializeToFile();
            AppLog.init();
        });
    }

    private static InitCfg unSerializeToFile() {
        InitCfg initCfg = Comm.assetsToBean("init.json", InitCfg.class);

        return initCfg;
    }
}
