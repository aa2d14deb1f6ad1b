/*
 * During "LiveBack" playback with the channel list and live menu hidden, the centre or enter key
 * toggles the player between paused and playing.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 暂停直播回看/播放
*/
@AppState(curLiveType = "LiveBack",
isShowChannelBillUI = false, isIgnoreShowLiveMenu = true, isShowLiveMenu = false, 
keyVals = {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER})   
public class PausePlay implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// The choice comes from the player's state at key time: a playing player is paused, and
		// anything else is started. No state is kept in this class.
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
		else
			mediaPlayer.start();
	}

}
