/*
 * Records the Vod the page is about to play in the small window; it starts no playback. init
 * parses the request JSON into VodWindowDataArgs. procMessage sets play type Vod and preview
 * status -1. When arguments exist, it marks the context not playing and not full screen. It then
 * finds the asset in the shared play-record list, fills in its episode list and index, and makes
 * it the current Vod. It resets that record's play time to 0, stamps it with the current date,
 * refreshes the list with it and passes the arguments to DataProcHelp. It answers "{}".
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.AssetPlayData;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.msg.VodWindowDataArgs;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.video.XMediaPlayer;

import java.util.Date;

/**
 * 小窗口播放视频的消息图顺序
 */
public class VodWindow implements IWebViewMessageProc {

    private VodWindowDataArgs argsData ;
    @Override
    public void init(JSRequest jsRequest) {
        Gson gson = new Gson();
        String data = jsRequest.getJson();
        argsData = gson.fromJson(data, VodWindowDataArgs.class);
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {

        GrapeContext instance = GrapeContext.curGrapeContext();
        instance.setCurPlayType("Vod");
        instance.setPreviewStatus( -1 );

        if (argsData!=null){
            instance.setPlaying(false);
            instance.setFullScreen(false);

            // Read before buildeAssetPlayData replaces the current Vod, so the comparison below
            // sees the previously current asset.
            AssetPlayData curPlayVod = instance.getCurPlayVod();
            AssetPlayData assetPlayData;
            // 如果ID和集数都与当前正在播放的相同
            if((curPlayVod!=null) && (DUtils._equals( curPlayVod.getAssetID(),   HairUtils.text(null ,()-> argsData.getData().getAssetID() ) )  )
                    && curPlayVod.getCurIndex() == argsData.getCurIndex() ){
                // 重置当前播放时间
                curPlayVod.setCurLastPlayTime(  0);
                // Both branches build the record the same way; a match only adds the earlier reset
                // of the old current Vod's play time.
                assetPlayData = buildeAssetPlayData();
            }else {
                assetPlayData =  buildeAssetPlayData();
            }

            if(assetPlayData!=null){
                assetPlayData.setCurLastPlayTime( 0 );
                assetPlayData.setLastPlayDate(  new Date()  );
                // 刷新播放记录列表
                instance.getAssetPlayDataList().refrush(  assetPlayData);
            }

			// 设置点播数据
			DataProcHelp.get().setVod(  argsData );
        }
        return "{}";
    }

    /**
     * 构建当前的点播数据
     */
    private AssetPlayData buildeAssetPlayData() {
        // Looks up the record for the request's asset in the shared play-record list, then
        // overwrites its episode fields from the request.
        AssetPlayData vodData = GrapeContext.curGrapeContext().getAssetPlayDataList().find(argsData.getData());

        vodData.setSubList(  argsData.getSubAssetList() ) ;
        vodData.setCurIndex( argsData.getCurIndex() );
        // curPlay is always curIndex plus one, e.g. index 0 gives 1.
        vodData.setCurPlay( argsData.getCurIndex() + 1 );
        // 记录当前正在播放的点播
        GrapeContext.curGrapeContext().setCurPlayVod(  vodData);

        return vodData;
    }
}
