/*
 * Handles a page request to play a video in the small preview window. init parses the request's
 * data string into preview arguments, and procMessage, called afterwards, stops any current
 * playback and plays the given URL from position 0 at a size that CommUtil computes from the
 * arguments. It then marks the shared GrapeContext as playing a Vod. It answers with a JSON string
 * carrying a fresh GUID as its id, or "{}" when no arguments were parsed.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.PreviewWindowDataArgs;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.video.VideoSize;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 小窗口播放视频的消息图顺序
 */
public class PreviewWindow implements IWebViewMessageProc {

    /**
     * Null until init runs, and stays null when the data string is null or empty; procMessage then
     * changes nothing and answers "{}".
     */
    private PreviewWindowDataArgs argsData ;
    @Override
    public void init(JSRequest jsRequest) {
        Gson gson = new Gson();
        String data = jsRequest.getData();
        
        argsData = gson.fromJson(data, PreviewWindowDataArgs.class);
    }

    /**
     * Reply template with one placeholder for the GUID, e.g. id g1 gives {"id": "g1"
     * ,"data":"Preview"}.
     */
    private String fmt = "{\"id\": \"%s\" ,\"data\":\"Preview\"}";
    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {

        if (argsData!=null){

            // Preview status 0 marks this window; RandomVodWindow sets 1 and VodWindow sets -1 on
            // the same context.
            GrapeContext.curGrapeContext().setPreviewStatus( 0 );
            VideoSize videoSize = CommUtil.getVideoSize(context, argsData);
            // 如果不为空，播放新的。
            if (xMediaPlayer != null) {
                if (xMediaPlayer.isPlaying()) {
                    xMediaPlayer.stop();
                    xMediaPlayer.visibleSurfaceBg();
                }
            }
            if (xMediaPlayer != null) {
                xMediaPlayer.seekToVod( 0 );

                xMediaPlayer.play(context, argsData.getPlayUrl(), videoSize);
            }

            // 标记为正在播放
            GrapeContext.curGrapeContext().setPlaying(true);
            AppLog.etag("home", "previewWindow49");
            GrapeContext.curGrapeContext().setCurPlayType("Vod");
            return String.format(fmt, AppUtils.getGUID());
        }
        return "{}";
    }
}
