/*
 * Saves the EPG version sent by the page. init reads the "data" string from the request JSON.
 * procMessage stores it in AppConfig, writes the config to its file and answers an empty string.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 设置缓存的epg ver
 */
public class SetEpgVerProc implements IWebViewMessageProc {
    String epgVer = "" ;
    @Override
    public void init(JSRequest jsRequest) {
        try{
            epgVer = jsRequest.getJsonObject().getString("data");
        }catch (Exception e){
            // A failure reading the field leaves the version as an empty string, which procMessage
            // still stores and saves.
            epgVer = "" ;
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
        AppConfig.getAppConfig().setEpgVer(epgVer).serializeToFile();

        return "";
    }
}
