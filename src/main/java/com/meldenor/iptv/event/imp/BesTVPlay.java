/*
 * Plays a live channel full screen at the page's request. init keeps the request, and procMessage
 * passes its data string as the code, together with the activity, to HwVideo.full, then answers
 * with an empty JSON object.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.aidl.HwVideo;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 全屏播放直播
 */
public class BesTVPlay implements IWebViewMessageProc {
    /**
     * Kept from init until procMessage reads its data. procMessage throws a NullPointerException
     * if init was never called.
     */
    private JSRequest jsRequest;

    @Override
    public void init(JSRequest jsRequest) {
        this.jsRequest = jsRequest;
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        String code = jsRequest.getData();
        HwVideo.full(activity, code);
        return "{}";
    }
}
