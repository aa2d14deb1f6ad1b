/*
 * Shows live TV in a small window on the web page. init parses the window arguments. If they
 * parsed, procMessage hides the recommend fragment, computes the window size, enters small-window
 * trial mode, resizes the player and starts a channel. The first-show flag is static, so only the
 * first window handled in the process may start the configured default channel. Later windows, and
 * the first one when no default is configured, resume the last channel.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.LiveWindowDataArgs;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.order.LiveTryHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.video.VideoSize;
import com.meldenor.iptv.video.XMediaPlayer;

public class LiveWindow implements IWebViewMessageProc {

    private LiveWindowDataArgs argsData;
    /**
     * Shared by all instances and cleared after the first window is handled, whichever channel
     * ended up playing.
     */
    private static boolean isFristShowLiveWindow = true;

    @Override
    public void init(JSRequest request) {
        AppLog.etag("LiveWindow", request.getJson());
        try {
            Gson gson = new Gson();
            argsData = gson.fromJson(request.getJson(), LiveWindowDataArgs.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {

        GrapeContext.curGrapeContext().unPreView();
        SpCfg.put("IS_DETAILS", false);
        if (curMediaPlayer != null) {
            curMediaPlayer.stop();
        }

        // With no parsed arguments nothing plays, and the player stays stopped from the step
        // above.
        if (argsData != null) {
            AppLog.out("MainActivity---------开始初始化直播小窗口");
            GrapeContext.curGrapeContext().hideRecommendFragment(context);

            VideoSize videoSize = CommUtil.getVideoSize(context, argsData);
            LiveTryHelp.get().small();
            if (curMediaPlayer != null) {
                curMediaPlayer.setLiveWindow(videoSize);
            }
            if (isFristShowLiveWindow && AppConfig.getAppConfig().isShowDefaultChannel()) {
                playDefaultChannel(context, curMediaPlayer, videoSize); // 播放默认频道
            } else {
                playLastChannel(context, curMediaPlayer, videoSize);
            }
            isFristShowLiveWindow = false;
        }
        return "";
    }

    private void playDefaultChannel(CommonActivity context, XMediaPlayer curMediaPlayer, VideoSize videoSize) {
        GrapeContext dGrapeContext = GrapeContext.curGrapeContext();
        // Looks up the configured default channel number in the channel list; a number with no
        // match gives null and falls back to the last channel.
        Channel channel = dGrapeContext.getChannelDLinkList().findChannelByNo(AppConfig.getAppConfig().getDefaultChannelNo());
        AppLog.out("channel is null ", channel == null);
        if (channel != null) {
            dGrapeContext.setPlaying(true);
            dGrapeContext.getChannelDLinkList().setChannelHis(channel);
            channel.playChannel(videoSize);
        } else {
            playLastChannel(context, curMediaPlayer, videoSize); 
        }
    }

    private void playLastChannel(CommonActivity context, XMediaPlayer curMediaPlayer, VideoSize videoSize) {
        GrapeContext dGrapeContext = GrapeContext.curGrapeContext();
        // Playback depends on a last played channel existing, but the channel recorded in history
        // and played is the current one from getCurtChannel; with no last channel nothing plays
        // and the playing flag is left as it was.
        if (dGrapeContext.getLastPlayChannel() != null) {
            dGrapeContext.setPlaying(true);
            dGrapeContext.getChannelDLinkList().setChannelHis(dGrapeContext.getCurtChannel());
            dGrapeContext.getCurtChannel().playChannel(videoSize);
        }
    }
}
