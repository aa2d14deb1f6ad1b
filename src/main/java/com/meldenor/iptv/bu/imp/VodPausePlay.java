/*
 * Toggles Vod playback on center or enter while no channel bill UI or live menu is flagged: a
 * playing player is paused and any other player is started.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

@AppState(keyVals = { KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER }, isShowChannelBillUI = false, isShowLiveMenu = false, curPlayType = "Vod")
public class VodPausePlay implements IKeyEventPorc {

    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        // isPlaying alone decides the branch, so repeated presses alternate pause and start.
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }

    }
}
