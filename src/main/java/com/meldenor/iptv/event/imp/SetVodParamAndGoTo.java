/*
 * Hands Vod parameters to the Vod screen. The request's data string is stored in CommWebHelp under
 * the request's keyID. The Vod screen is then started through MeFactroy with that same key. It
 * answers an empty string.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.helpers.me.MeFactroy;
import com.meldenor.iptv.model.CommWebHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class SetVodParamAndGoTo implements IWebViewMessageProc {

    private JSRequest jsRequest;
    @Override
    public void init(JSRequest jsRequest) {
        this.jsRequest = jsRequest;
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
        String keyID = jsRequest.getString("keyID");
        String data = jsRequest.getData();

        CommWebHelp.get().cput( keyID , data );
        MeFactroy.intent().startVod( context, keyID );
        return "";
    }
}
