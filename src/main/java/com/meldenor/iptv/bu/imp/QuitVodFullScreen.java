/*
 * Exits VOD full screen: resumes playback if it is paused, takes the player out of full screen,
 * clears the context's full-screen flag and sends "backVodFullScreen" to the web layer. This runs
 * on BACK in "Vod" play with the live menu hidden, or through the static exete.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.web.X5Help;

/** 
* 退出点播全屏 
*/
@AppState
(
		curPlayType = "Vod", 
		isShowLiveMenu = false, 
	keyVals = KeyEvent.KEYCODE_BACK)   
public class QuitVodFullScreen implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// A paused player is restarted before leaving full screen, so VOD keeps playing in the
		// smaller view.
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
		mediaPlayer.quitFullScreen();
		grapeContext.setFullScreen(false);
		X5Help.newInstance().sendMsg("backVodFullScreen");
	}
	// For callers without a key event: takes the context and player from GrapeContext and runs the
	// same steps. The message is sent without the extra argument that QuitFullScreen passes.
	public static void exete() {
		GrapeContext grapeContext = GrapeContext.curGrapeContext();
		XMediaPlayer mediaPlayer = grapeContext.getCurMediaPlayer();
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
		mediaPlayer.quitFullScreen();
		grapeContext.setFullScreen(false);
		X5Help.newInstance().sendMsg("backVodFullScreen");
	}
}
