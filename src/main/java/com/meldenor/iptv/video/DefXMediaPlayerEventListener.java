/*
 * Reacts to player lifecycle callbacks by updating the shared GrapeContext playing and full-screen
 * flags and reporting events through DataProcHelp, split by whether the content is VOD, time-shift
 * or live. Preview playback skips the reporting. Progress and completion callbacks are passed on
 * to the listeners registered in the two lists here. When a VOD item completes, it moves to the
 * next sub-asset, wrapping to the first, and asks TryConstrol whether that one may play before
 * seeking and restarting the player.
 */
package com.meldenor.iptv.video;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.imp.QuitFullScreen;
import com.meldenor.iptv.bu.process.VodPlayProcess;
import com.meldenor.iptv.constant.Constant;
import com.meldenor.iptv.domain.AssetPlayData;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.msg.EsObj;
import com.meldenor.iptv.event.msg.PlayContinuouslyMsg;
import com.meldenor.iptv.event.msg.SubAsset;
import com.meldenor.iptv.model.order.LiveTryHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.view.panel.PlayPanelHelp;
import com.meldenor.iptv.view.web.X5Help;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.android.isprtv.library.framework.handler.Ui;

public class DefXMediaPlayerEventListener implements IPlayerListener{

    /**
     * Only exposed through the getter and setter; none of the callbacks read it.
     */
    private VodPlayProcess vodPlayProcess;
    /**
     * ArrayList allows duplicates, so a listener added twice gets each progress tick twice, and
     * remove drops only one occurrence.
     */
    private List<IProgressListener> progressListeners = new ArrayList<>();
    private List<IPlayCompletion> playCompletionListeners = new ArrayList<>();


    public VodPlayProcess getVodPlayProcess() {
        return vodPlayProcess;
    }

    public void setVodPlayProcess(VodPlayProcess vodPlayProcess) {
        this.vodPlayProcess = vodPlayProcess;
    }

    public void addProgressListener(IProgressListener progressListener){
        progressListeners.add(progressListener);
    }

    public void removeProgressListener(IProgressListener progressListener){
        if (!progressListeners.isEmpty()) {
            progressListeners.remove(progressListener);
        }
    }
    public void addPlayCompletionListener(IPlayCompletion completion){
        playCompletionListeners.add(completion);
    }

    public void removePlayCompletionListener(IPlayCompletion completion){
        if (!playCompletionListeners.isEmpty()) {
            playCompletionListeners.remove(completion);
        }
    }

    /**
     * Needed in playCompletion to reach the bridge web view for the continuous-play message.
     */
    private CommonActivity activity;
    public CommonActivity getActivity(){
       return  activity;
    }

    public DefXMediaPlayerEventListener(CommonActivity activity) {
        this.activity = activity;
    }

    private void log(String text){
        AppLog.tag("videoListener",text);
    }


    private void logError(String text){
        AppLog.etag("videoListener",text);
    }

    /**
     * The playing flag is set before the preview check, so preview playback is also marked as
     * playing.
     */
    @Override
    public void onPlaying() {
        GrapeContext.curGrapeContext().setPlaying(true);
        logError("onPlaying >>> 开始播放");

        // While the "try" dialog is showing, newly started playback is muted.
        if(DlgMgr.isShow("try")){
            HairUtils.run(true, () -> GrapeContext.curGrapeContext().getCurActivity().getXMediaPlayer().mute(true));
        }
        LiveTryHelp.get().play();
        PlayPanelHelp.newInstance().hideAdImg();
        GrapeContext s = GrapeContext.curGrapeContext();
        // In preview, the trial helper and ad image have already been handled, but no playback
        // report is made.
        if(s.isPreView()) return;
        if(s.isVod()){
            log("点播：");
            // The start position and duration are taken from the player at the moment playback
            // starts. The operate type here is "0", while onPlayPause sends "3".
            DataProcHelp.get().getVod().setStartTime(s.getCurMediaPlayer().getCurrentPosition());
            DataProcHelp.get().getVod().setVodTime(s.getCurMediaPlayer().getDuration());
            DataProcHelp.get().getVod().setVodOperateType("0");
            DataProcHelp.get().intoVod();

            AssetPlayData assetPlayData = s.getCurPlayVod();
            if(assetPlayData!=null){
                assetPlayData.setTotalPlayTime(s.getCurMediaPlayer().getDuration());
            }
        }else if(s.isLiveTime()){
            log("直播、时移");
            DataProcHelp.get().intoTime();
        }else if(s.isLiveLive()){
            // The channel is read before the delayed task, so the bill list refresh uses the
            // channel that started playing. The "channelRefrush" key lets onStop and
            // playCompletion cancel it.
            Channel channel = GrapeContext.curGrapeContext().getCurtChannel();
            Ui.delayed_s("channelRefrush", () -> {
                GrapeContext.curGrapeContext().getBillList().upCurtBillList(channel.getKeyID());
            },10);
            log("直播、直播");
            DataProcHelp.get().intoLive(channel);
            // The acquisition time is stamped on the "liveChannel" request before it is submitted.
            DataProcHelp.get().getRequst("liveChannel").setAcqTime();
            DataProcHelp.get().intoRequest("liveChannel");
        }
    }

    @Override
    public void onPlayPause() {
        logError("onPlayPause >>> 播放暂停");
        GrapeContext s = GrapeContext.curGrapeContext();
        if(s.isPreView()) return;
        if(s.isVod()){
            // The ad image hidden in onPlaying comes back on pause. Look-back only shows the image
            // and makes no report.
            PlayPanelHelp.newInstance().showAdImg();
            DataProcHelp.get().getVod().setVodOperateType("3");
            DataProcHelp.get().intoVod();
        }else if(s.isLiveBack()){
            PlayPanelHelp.newInstance().showAdImg();
        }
    }

    @Override
    public void onStop(int curTime) {
        // Cancels the bill list refresh scheduled in onPlaying, so a stopped channel is not
        // refreshed later.
        Ui.remove("channelRefrush");
        GrapeContext s = GrapeContext.curGrapeContext();
        s.setPlaying(false);
        LiveTryHelp.get().stop();
        // Volume interception is reset on every stop, preview included.
        Constant.setIsInterceptVolume(false);
        logError("onStop >>> 停止播放");
        if(s.isPreView()) return;
        if (s.isVod()) {
            AssetPlayData assetPlayData = s.getCurPlayVod();
            if (assetPlayData!=null){
                // The stop position and date are saved on the asset and the list is refreshed.
                // playCompletion later seeks to getCurLastPlayTime.
                assetPlayData.setCurLastPlayTime(curTime);
                assetPlayData.setLastPlayDate(new Date());
                s.getAssetPlayDataList().refrush(assetPlayData);
            }
            DataProcHelp.get().quitVod("1");
        }
    }

    @Override
    public void onError() {
        // Every error is reported as a "liveChannel" request of type "3" carrying the current
        // channel number, whatever the content type.
        DataProcHelp.get().getRequst("liveChannel").setReqType("3").setChannel(GrapeContext.curGrapeContext().getChannelDLinkList().getCurChannel().getChannelNo()+"").build()._exe();
        logError("onError >>> 播放错误");
    }

    @Override
    public void onProgress(int curTime) {
        // Registered listeners see every tick before any trial check runs.
        if (!progressListeners.isEmpty()) {
            for (IProgressListener progressListener : progressListeners) {
                progressListener.onProgress(curTime);
            }
        }
        GrapeContext s = GrapeContext.curGrapeContext();
        // Live playback does nothing further. Only VOD checks the trial limit on each tick.
        if(s.isLiveLive()){
        }else{
            if (s.isVod()){
                TryConstrol.get().pro( GrapeContext.curGrapeContext().getCurMediaPlayer(),curTime);
            }
        }
    }

    @Override
    public void onIntoFullScreen() {
        logError("onIntoFullScreen >>> 进入全屏");
        GrapeContext.curGrapeContext().setFullScreen(true);
        PlayPanelHelp.newInstance().fullListener(true);
        // Only entering full screen notifies the live trial helper; leaving does not.
        LiveTryHelp.get().small2Full();
    }

    @Override
    public void onQuitFullScreen() {
        logError("onQuitFullScreen >>> 退出全屏");
        GrapeContext.curGrapeContext().setFullScreen(false);
        PlayPanelHelp.newInstance().fullListener(false);
    }

    @Override
    public void playCompletion() {
        Ui.remove("channelRefrush");
        logError("playCompletion >>> 播放完成");
        GrapeContext s = GrapeContext.curGrapeContext();
        // A completed preview with status 1 tells the web layer to close the random VOD. Every
        // preview returns here, so completion listeners never run for it.
        if(s.isPreView()) {
            if(s.getPreviewStatus()==1){
                X5Help.newInstance().sendMsg("closeRandomVod","");
            }
            return;
        }
        // Completion listeners fire whenever at least one is registered.
        if (!playCompletionListeners.isEmpty()) {
            for (IPlayCompletion playCompletion : playCompletionListeners) {
                playCompletion.playCompletion();
            }
        }
        GrapeContext grapeContext = GrapeContext.curGrapeContext();
        if (grapeContext.isVod()) {
            // Quit is reported with "2" here, against "1" from onStop.
            DataProcHelp.get().quitVod("2");
            AssetPlayData curPlayVod = grapeContext.getCurPlayVod();
            List<EsObj> esObjs = curPlayVod.getSubList();

            int curIndex = curPlayVod.getCurIndex();
            int toIndex = curPlayVod.getCurIndex()+1;
            int s2 = esObjs.size();

            boolean isFinish = false;
            // Example with 3 sub-assets: curIndex 2 gives toIndex 3, which is at least 3, so it
            // becomes 0 and isFinish is set. curIndex 0 gives toIndex 1.
            if(toIndex>=s2){
                toIndex = 0;
                isFinish = true;
            }else{
                toIndex = curIndex+1;
            }

            SubAsset subAsset = esObjs.get(toIndex).getSource();
            // The same asset object is updated in place with the new index, URL and sub-asset ID,
            // then set back as the current VOD.
            curPlayVod.setCurIndex(toIndex);
            curPlayVod.setPlayUrl(subAsset.getPlayUrl());
            curPlayVod.setSubAssetID(subAsset.getSubAssetID());
            grapeContext.setCurPlayVod(curPlayVod);

            // This can stop the player and return false. The continuous-play message below is
            // still sent in that case.
            boolean canPlay = TryConstrol.get().play(curPlayVod, GrapeContext.curGrapeContext().getCurMediaPlayer());
            //消息通知H5，连续播放
            if (DUtils._equals(curPlayVod.getType(), "TVSeries") || DUtils._equals(curPlayVod.getType(), "Variety")) {
                PlayContinuouslyMsg msg = new PlayContinuouslyMsg(subAsset.getSubAssetID());
                X5Help.newInstance().sentKeyMessageToWebView(msg.toJson(),activity.getBridgeWebView());
            }
            if(!canPlay) return;
            // Enter type "6" and the episode number are set only when the next item may play.
            DataProcHelp.get().getVod().setEnterType("6");
            DataProcHelp.get().getVod().setEpisodes(subAsset.getNum());
            // Seeks to the saved last play time before starting the new URL.
            GrapeContext.curGrapeContext().getCurMediaPlayer().seekToVod(GrapeContext.curGrapeContext().getCurPlayVod().getCurLastPlayTime());
            GrapeContext.curGrapeContext().getCurMediaPlayer().play(GrapeContext.curGrapeContext().getCurActivity(),GrapeContext.curGrapeContext().getCurPlayVod().getPlayUrl());
            GrapeContext.curGrapeContext().setPlaying(true);
            grapeContext.setCurPlayType("Vod");
            // After wrapping to the first item, it still starts playing, then leaves full screen.
            if(isFinish){
                if(grapeContext.isFullScreen()){
                    QuitFullScreen.quitFullScreen(grapeContext.getCurActivity());
                }
            }
        }else if(!grapeContext.isLiveBack()){
            // Non-VOD content replays instead of advancing. A finished look-back programme is left
            // to BackFragment, which plays the next one.
            GrapeContext.curGrapeContext().getCurMediaPlayer().rePlay(GrapeContext.curGrapeContext().getCurActivity());
        }


    }
}
