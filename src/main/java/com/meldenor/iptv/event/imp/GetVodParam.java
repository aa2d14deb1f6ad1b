/*
 * Returns a stored value for a URL. procMessage reads the request data as the URL, takes
 * CommWebHelp's value for it with cget, then calls cDeal on the same URL.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.CommWebHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.video.XMediaPlayer;

public class GetVodParam implements IWebViewMessageProc {
    private JSRequest jsRequest;

    @Override
    public void init(JSRequest jsRequest) {
        this.jsRequest = jsRequest;
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        String url = jsRequest.getData();
        String key = CommWebHelp.get().cget(url);
        // cDeal runs after cget, so the value is read before cDeal touches the entry.
        CommWebHelp.get().cDeal(url);
        // An empty or null value becomes "{}", so an empty result still reaches the page as an
        // empty JSON object.
        return EmptyUtils.obj(key) ? "{}" : key;
    }
}
