/*
 * Stores the hot channel list sent by the page. init parses the request JSON into
 * InitHotChannelListData, and procMessage puts it into the current GrapeContext only when its data
 * holds at least one entry. The reply is an empty string.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.InitHotChannelListData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class InitHotChannelList implements IWebViewMessageProc {

    private InitHotChannelListData args;

    @Override
    public void init(JSRequest jsRequest) {
        args = new Gson().fromJson(jsRequest.getJson() ,
                InitHotChannelListData.class) ;
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        // A null parse result or an empty data list stores nothing, and a null getData throws
        // here.
        if (args != null)
            if ( args.getData().size() > 0 )
                GrapeContext.curGrapeContext().setHotChannelListDataArgs(args);
        return "";
    }
}
