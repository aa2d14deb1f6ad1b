/*
 * Handles a web-page request to enter a live channel in full screen. init parses the request JSON
 * with Gson and keeps its inner arguments. procMessage then leaves the small-window trial state,
 * cancels preview, stops the current player and looks up the channel by ID. It sends one data
 * report chosen by the request's data-processing type and plays the channel full screen. The
 * request's close flag decides whether leaving full screen later stops playback, and a non-null
 * channel type code also loads the live menu.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.msg.IntoChannelArgs;
import com.meldenor.iptv.event.msg.IntoChannelData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.order.LiveTryHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.livemenu.live.LiveFactory;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.L;
import com.meldenor.iptv.video.XMediaPlayer;

public class IntoChannel implements IWebViewMessageProc {

    /**
     * Holds the "data" part of the request; stays null when parsing throws, since the exception is
     * only printed.
     */
    private IntoChannelArgs argsData;

    @Override
    public void init(JSRequest request) {
        try {
            Gson gson = new Gson();
            IntoChannelData data = gson.fromJson(request.getJson(), IntoChannelData.class);
            argsData = data.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {

        LiveTryHelp.get().noSmall();


        GrapeContext dGrapeContext = GrapeContext.curGrapeContext();
        dGrapeContext.unPreView();

        if (curMediaPlayer != null) {
            curMediaPlayer.stop();
        }

        // Fall back to the current channel when the requested one is not found
        Channel channel_RemoveMore = dGrapeContext.findChannelByID(argsData.getChannelID());
        if (channel_RemoveMore == null){
            AppLog.out("没有找到对应的频道,从当前的频道中进入全屏:" ,argsData.getChannelID());
            channel_RemoveMore = dGrapeContext.getCurtChannel() ;
        }
        // Each known type maps to one reporting call; "recommend" and any unknown value share the
        // default branch, so a type such as "foo" is reported like a recommendation.
        switch (argsData.getDataProcType()) {
            case "appointment": {    //预约
                DataProcHelp.get().live()._appointment8();
            }; break;
            case "collection": { //其他-》收藏
                DataProcHelp.get().live()._other10();
            }; break;
            case "splash": {         //开机-》首页
                DataProcHelp.get().live()._powerOn12();
            }; break;

            case "recommend":
            default: {  //直播-》推荐
                DataProcHelp.get().live()._recommend4();
            }
        }
        // channel_RemoveMore is the requested channel or, when that was not found, the current
        // one.
        channel_RemoveMore.playFullChannel();
        String chnlTypeCode = argsData.getChannelType();
        dGrapeContext.setQuitFullScreenStopPlay(argsData.isClose());
        // With a type code the factory gets the code and the live menu is loaded; without one the
        // factory's code is set to null, clearing any code left from an earlier request.
        if (chnlTypeCode != null) {
            LiveFactory.getInstance().setChnlTypeCode(chnlTypeCode);
            dGrapeContext.loadLiveMenu(context, false);
            L.i("showLiveMenu","显示");

        } else {
            LiveFactory.getInstance().setChnlTypeCode(chnlTypeCode);
        }
        // Replies with an empty string rather than a JSON object.
        return "";
    }
}
