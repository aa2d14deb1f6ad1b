/*
 * Plays other content full screen by handing the play URL from the parsed request to HwVideo.full.
 * When no URL can be read, nothing changes and the reply is an empty JSON object. When
 * HwVideo.full reports failure, the context leaves full screen and a back-from-vod-full-screen
 * message is sent to the bridge web view.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.aidl.HwVideo;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.other.OWindowData;
import com.meldenor.iptv.event.msg.BackVodFullScreenMsg;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.web.X5Help;

public class OtherFull implements IWebViewMessageProc {
    private OWindowData argsData;

    @Override
    public void init(JSRequest request) {
        try {
            Gson gson = new Gson();
            argsData = gson.fromJson(request.getJson(), OWindowData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        String playUrl = HairUtils.text(null, () -> argsData.getData().getPlayUrl());
        if (playUrl == null)
            return "{}";
        if (!HwVideo.full(context, playUrl)) {
            GrapeContext.curGrapeContext().setFullScreen(false);
            X5Help.newInstance().sentKeyMessageToWebView(new BackVodFullScreenMsg(), context.getBridgeWebView());
        }
        return "{}";
    }
}
