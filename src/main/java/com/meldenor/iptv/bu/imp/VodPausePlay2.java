/*
 * Applies the same pause/start toggle as VodPausePlay, for the state where the annotation also
 * sets isShowVodMenu = true.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

@AppState(keyVals = { KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER }, isShowChannelBillUI = false, isShowLiveMenu = false, isShowVodMenu = true, curPlayType = "Vod")
public class VodPausePlay2 implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
			GrapeContext c, KeyEvent event) {
		// A playing player is paused, any other is started, so one key both stops and resumes.
		if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }

	}
}
