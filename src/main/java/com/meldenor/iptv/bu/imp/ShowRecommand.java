/*
 * Responds to the back key by quitting full screen when the app runs natively, or else by loading
 * the recommendation fragment with two flags chosen from the current channel and the key code.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

@AppState(keyVals = { KeyEvent.KEYCODE_BACK }, isShowLiveMenu = false)
public class ShowRecommand implements IKeyEventPorc {


    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        // Native launch takes the shortcut through QuitFullScreen and skips every channel check
        // below.
        if (AppConfig.getAppConfig().isAppNative()) {
            // 本地启动
            QuitFullScreen.quitFullScreen(activity);
        } else {
            Channel curtChannel = GrapeContext.curGrapeContext().getCurtChannel();
            int keyCode = event.getKeyCode();
            // When the channel allows live recommendations, MENU passes true, true to
            // loadRecommendFragment and any other key passes true, false.
            if (curtChannel != null && curtChannel.isCanShowLiveRecommend()) {
                if (keyCode == KeyEvent.KEYCODE_MENU)
                    c.loadRecommendFragment(activity, true, true);
                else
                    GrapeContext.curGrapeContext().loadRecommendFragment(
                            activity, true, false);
            } else {
                // A null channel, or one without live recommendations, lands here: MENU does
                // nothing and any other key loads the fragment with false, false.
                if (keyCode != KeyEvent.KEYCODE_MENU)

                    c.loadRecommendFragment(activity, false, false);
            }
        }

    }

}
