/*
 * Clears the play history at the page's request by calling del with no argument on the current
 * GrapeContext's asset play data list. The action is logged first, and the request itself is
 * ignored.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 清空播放记录
 */
public class DelAllplayRecords implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        AppLog.out(">>>>>清空历史");
        // The empty string returned gives the page no count or status.
        GrapeContext.curGrapeContext().getAssetPlayDataList().del();
        return "";
    }
}
