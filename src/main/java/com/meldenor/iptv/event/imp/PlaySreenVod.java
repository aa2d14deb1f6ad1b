/*
 * Plays a vod asset full screen at a web-page request. It sets the play type to "Vod". If the
 * requested asset and episode match the context's current vod record, that record is reused from
 * time 0; otherwise a new current record is built from the asset play list. HwVideo.full then
 * tries to play the record's URL. On failure the context leaves full screen and the page gets a
 * back-from-full-screen message. On success the vod report data gets the player's position and
 * duration, and entry into vod is reported.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.aidl.HwVideo;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.AssetPlayData;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.msg.BackVodFullScreenMsg;
import com.meldenor.iptv.event.msg.VodWindowDataArgs;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.L;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.web.X5Help;

public class PlaySreenVod implements IWebViewMessageProc {

    private VodWindowDataArgs argsData;

    @Override
    public void init(JSRequest request) {
        try {
            Gson gson = new Gson();
            argsData = gson.fromJson(request.getJson(), VodWindowDataArgs.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        L.i("dx_full","line 23");
        GrapeContext.curGrapeContext().setCurPlayType("Vod");
     AssetPlayData curPlayVod =  GrapeContext.curGrapeContext().getCurPlayVod() ;
        // Reuse the current vod only when the same asset and episode are requested
        if(curPlayVod == null || !
            DUtils._equals(
                    curPlayVod.getAssetID(),
                    HairUtils.text(null,()-> argsData.getData().getAssetID())
                    ) || curPlayVod.getCurIndex() != argsData.getCurIndex()
        ){
          // For example, the same asset ID with index 2 instead of 1 counts as a different request
          // and builds a new record.
          curPlayVod =  buildeAssetPlayData();
        }else{
            // Setting the last play time to 0 starts the same episode from the beginning instead
            // of resuming it.
            curPlayVod.setCurLastPlayTime(0);
        }

        boolean isFullScreen = HwVideo.full(context, curPlayVod.getPlayUrl());
        // Stores the request arguments as vod report data before either branch; the success branch
        // then fills in start time, duration and operate type "0" before intoVod reports the
        // entry.
        DataProcHelp.get().setVod(argsData);
        if (!isFullScreen) {
            GrapeContext.curGrapeContext().setFullScreen(false);
            X5Help.newInstance().sentKeyMessageToWebView(new BackVodFullScreenMsg(), context.getBridgeWebView());
        }else{
            DataProcHelp.get().getVod().setStartTime(GrapeContext.curGrapeContext().getCurMediaPlayer().getCurrentPosition());
            DataProcHelp.get().getVod().setVodTime(GrapeContext.curGrapeContext().getCurMediaPlayer().getDuration());
            DataProcHelp.get().getVod().setVodOperateType("0");
            DataProcHelp.get().intoVod();
        }
        return "{}";
    }


    /**
     * Finds the record matching the request data, attaches the request's sub-asset list and
     * episode index, and makes it the context's current vod, so a later request for the same asset
     * and episode reuses it.
     */
    private AssetPlayData buildeAssetPlayData(){
        AssetPlayData data = GrapeContext.curGrapeContext().getAssetPlayDataList().find(argsData.getData());

        data.setSubList(argsData.getSubAssetList());
        data.setCurIndex(argsData.getCurIndex());

        GrapeContext.curGrapeContext().setCurPlayVod(data);

        return  data ;
    }
}
