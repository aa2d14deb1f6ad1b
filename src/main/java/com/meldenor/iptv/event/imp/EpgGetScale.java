/*
 * Answers the page's scale query with a JSON object holding BConfig's zoom value, and logs the
 * same text under the "h5" tag.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.BConfig;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

public class EpgGetScale implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {
    }

    /**
     * %1.2f prints two decimals, so a zoom of 1.5 gives {"scaleNum": 1.50 }.
     */
    private String fmt = "{\"scaleNum\": %1.2f }";

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        // zoom is read twice, once for the log and once for the reply.
        AppLog.tag("h5",String.format( fmt , BConfig.get().zoom()));
        return String.format( fmt , BConfig.get().zoom());
    }
}
