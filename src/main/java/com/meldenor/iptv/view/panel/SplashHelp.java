/*
 * Coordinates the splash page between the web view and playback through one shared instance. Click
 * and finish events set flags and call execut, which hands control to the Ismain given to set and
 * resets the flags. A JSON start message is sent to the bridge web view only once it and the
 * page-loaded flag both exist.
 */
package com.meldenor.iptv.view.panel;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.msg.MsgX5;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.web.X5Help;

import java.util.Map;

public class SplashHelp {
    public boolean isH5CLoad = false;
    public boolean isClick = false;
    public boolean isOver = false;
    public String playUrl;
    private Ismain ismain;
    private String json = null;

    public static SplashHelp get() {
        return Instance.instance;
    }

    public void set(SplashHelp.Ismain ismain) {
        this.ismain = ismain;
    }

    /**
     * Click wins over finish: it returns 0 after play(), 1 after over(), or -1 with nothing done;
     * ismain must be set first.
     */
    private int execut() {
        if (isClick) {
            cancel();
            ismain.play();
            return 0;
        }
        if (isOver) {
            cancel();
            ismain.over();
            return 1;
        }
        return -1;
    }

    private void cancel() {
        isClick = false;
        isOver = false;
        isH5CLoad = false;
    }

    public void isH5CLoad() {
        isH5CLoad = true;
        sendStart();
    }

    public boolean isClick() {
        isClick = true;
        return execut() == 0;
    }

    public boolean isOver() {
        isOver = true;
        return execut() == 1;
    }

    /**
     * Needs the page-loaded and click flags together; the player then goes full screen, stops,
     * switches to Vod with preview status 1 and plays playUrl.
     */
    public void play() {
        if (isH5CLoad && isClick) {
            final XMediaPlayer curMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();
            if (curMediaPlayer != null) {
                curMediaPlayer.fullScreen();
                curMediaPlayer.stop();
                GrapeContext.curGrapeContext().setCurPlayType("Vod");
                GrapeContext.curGrapeContext().setPreviewStatus(1);
                curMediaPlayer.play(GrapeContext.curGrapeContext().getCurActivity(), playUrl);
            }
        }
    }

    /**
     * Null data withdraws a pending message; whichever of sendJson and isH5CLoad comes second
     * sends it, then both are cleared.
     */
    public void sendJson(Map<String, String> data) {
        if (data == null) {
            this.json = null;
        } else {
            this.json = new MsgX5.Builder().name("splashStart").data(data).build().toJson();
        }
        sendStart();
    }

    public void sendStart() {
        if (json != null && isH5CLoad) {
            X5Help.newInstance().sentKeyMessageToWebView(json, GrapeContext.curGrapeContext().getCurActivity().getBridgeWebView());
            isH5CLoad = false;
            this.json = null;
        }
    }

    /**
     * The interface field is implicitly static final, created when get first touches it.
     */
    private interface Instance {
        SplashHelp instance = new SplashHelp();
    }

    public interface Ismain {
        void play();

        void over();
    }
}
