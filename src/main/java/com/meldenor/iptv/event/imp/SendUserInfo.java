/*
 * Returns the current UserInfo as produced by toJson, after logging the same text. The request
 * carries nothing it uses.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.domain.UserInfo;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

public class SendUserInfo implements IWebViewMessageProc {

    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {

        AppLog.etag("UserInfo",UserInfo.curUserInfo().toJson());
        return UserInfo.curUserInfo().toJson();
    }
}
