/*
 * Switches the player into full-screen live playback at a web-page request. init cancels the
 * preview first and then parses the request to read its mode type. procMessage hides the close
 * view, marks the context as playing live in full screen and restarts the current player in
 * full-screen mode. It then picks a live menu from the mode type. Finally it clears the factory's
 * channel type code, so that leaving full screen does not stop playback.
 */
package com.meldenor.iptv.event.imp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.IntoFullScreenProcData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.CloseView;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.livemenu.live.LiveFactory;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.L;
import com.meldenor.iptv.video.XMediaPlayer;

public class IntoFullScreenProc implements IWebViewMessageProc {
    /**
     * Parsed request; null when the JSON is absent or parsing throws.
     */
    private IntoFullScreenProcData argsData;

    @Override
    public void init(JSRequest request) {
        // Runs before parsing, so preview is cancelled even when the JSON is malformed.
        GrapeContext.curGrapeContext().unPreView();
        try {
            Gson gson = new Gson();
            String jsonValue = request.getJson();
            argsData = gson.fromJson(jsonValue, IntoFullScreenProcData.class);
            if (argsData != null) {
                AppLog.out("小窗口：" ,argsData.getData().getModeType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        GrapeContext dGrapeContext = GrapeContext.curGrapeContext();
        CloseView.get(context).hideFragment();
        dGrapeContext.setPlaying(true);
        AppLog.etag("home", "intofullscreenProc");
        dGrapeContext.setCurPlayType("Live");
        dGrapeContext.setCurLiveType("Live");

        dGrapeContext.setFullScreen(true);
        if (curMediaPlayer != null) {
            curMediaPlayer.stop();
        	curMediaPlayer.visibleSurfaceBg();
            
            curMediaPlayer.fullScreenPlay(context);
        }
        L.i("FullScreen","line 43");
        final String modeType = HairUtils.text(null, () -> argsData.getData().getModeType());
        // The mode type selects which live menu is shown
        if (!TextUtils.isEmpty(modeType)) {
            // Mode "3" loads menu 3, "4" loads menu 0 and "5" loads menu 4; any other non-empty
            // value, such as "7", only sets the menu type to 2 without loading a menu, the same as
            // an empty mode.
            switch (modeType) {
                case "3":
                    dGrapeContext.loadLiveMenu(context, 3);
                    break;
                case "4":
                    dGrapeContext.loadLiveMenu(context, 0);
                    break;
                case "5":
                    dGrapeContext.loadLiveMenu(context, 4);
                    break;
                default:
                    dGrapeContext.liveMenuType(2);
            }
        } else {
            dGrapeContext.liveMenuType(2);
        }
        // Clears any channel type code set earlier, for example by a channel-entry request that
        // passed one.
        LiveFactory.getInstance().setChnlTypeCode(null);
        
        // Unlike channel entry, where the request's close flag decides, this entry always keeps
        // playing when full screen is left.
        dGrapeContext.setQuitFullScreenStopPlay(false);
        return "{}";
    }
}
