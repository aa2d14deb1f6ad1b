/*
 * Returns the favorites JSON string held by the current GrapeContext directly to the page, and
 * init ignores the request.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 返回用户收藏
 */
public class GetFavoriteChannelList implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        // The string is passed on unchanged with no empty check.
        return GrapeContext.curGrapeContext().getFavoriteJson();
    }
}
