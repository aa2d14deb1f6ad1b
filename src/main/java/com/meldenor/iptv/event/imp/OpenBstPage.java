/*
 * Opens a details page for the URL read from the request's "url" field through
 * HwVideo.startEpgDetails. When that value is null the request is only logged. In both cases the
 * reply is an empty JSON object.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.aidl.HwVideo;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

public class OpenBstPage implements IWebViewMessageProc {

    private String url;

    @Override
    public void init(JSRequest request) {
        url = request.obj("url");
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        if (url != null) {
            HwVideo.startEpgDetails(context,url) ;
        } else {
            AppLog.etag("BST" ," is null ");
        }
        return "{}" ;
    }

}
