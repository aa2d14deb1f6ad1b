/*
 * Returns the app configuration to the page as JSON. AppConfig.getAppConfig is serialised with the
 * project's Json helper, and the result is logged under "h5_config" before the same string is
 * returned.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.json.Json;
import com.meldenor.iptv.video.XMediaPlayer;

public class GetAppConfig implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        // The config is fetched on every call, so the page sees its state at request time.
        String json = Json.toJson( AppConfig.getAppConfig());

        AppLog.tag( "h5_config" , json);

        return json;
    }
}
