/*
 * Leaves full-screen playback in two ways. onKeyDownEvent handles BACK when the play type is
 * "Test" and the live menu is hidden. The static quitFullScreen also hides the live menu,
 * recommendation and VOD fragments and shows the play panel at once, then does the player work 200
 * ms later on the UI handler. Both clear the full-screen flag, notify the web layer, reset
 * Constant.killWindow and then, depending on isQuitFullScreenStopPlay, either stop and hide the
 * player or stop it and return to the small-window state.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.constant.Constant;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.model.order.LiveTryHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.panel.PlayPanelHelp;
import com.meldenor.iptv.view.web.X5Help;

import org.android.isprtv.library.framework.handler.Ui;

/** 
* 退出全屏
*/
@AppState
(
		curPlayType = "Test",
		isShowLiveMenu = false, 
	keyVals = KeyEvent.KEYCODE_BACK)   
public class QuitFullScreen implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		grapeContext.setFullScreen(false);
		// killWindow is read before being reset to "A". If another value was set, the first exit
		// sends "Y"; later exits, while it stays "A", send "N".
		X5Help.newInstance().sendMsg("backVodFullScreen", 
				DUtils.iEquals("A", Constant.killWindow) ?"N":"Y");
		Constant.killWindow = "A";
		// In stop mode the player leaves full screen, the live session is reported closed,
		// playback stops, the context is marked not playing and the view is hidden. Otherwise
		// playback stops, the surface background is shown and quitPlay runs, and the view is not
		// hidden.
		if (grapeContext.isQuitFullScreenStopPlay()) {
			mediaPlayer.quitFullScreen();
			DataProcHelp.get().quitLive();
			mediaPlayer.stop();
			grapeContext.setPlaying(false);
			mediaPlayer.hiddView();
		}  else {
			mediaPlayer.stop();
			mediaPlayer.visibleSurfaceBg();
			mediaPlayer.quitPlay();
		}
	}
	// Unlike the key handler, this takes the player from the context when the delayed task runs,
	// not when the method is called.
	public static void quitFullScreen(CommonActivity activity) {
		GrapeContext grapeContext = GrapeContext.curGrapeContext();
		// 隐藏直播滑动频道列表
		grapeContext.hiddLiveMenu(activity);
		// 隐藏推荐
		grapeContext.hideRecommendFragment(activity);
		// 隐藏点播滑动播放列表
		grapeContext.hideVodFragment(activity);
		grapeContext.setFullScreen(false);
		PlayPanelHelp.newInstance().visibles();
		// The task is named "liveQuitFull" and runs after 200 ms. On native app configurations,
		// the web message and the web view focus are both skipped.
		Ui.delayed("liveQuitFull", () -> {
			XMediaPlayer mediaPlayer = grapeContext.getCurMediaPlayer();
			if(!AppConfig.getAppConfig().isAppNative())
				X5Help.newInstance().sendMsg("backVodFullScreen", 
					DUtils.iEquals("A", Constant.killWindow) ?"N":"Y");
			Constant.killWindow = "A";
			if (grapeContext.isQuitFullScreenStopPlay()) {
				DataProcHelp.get().quitLive();
				mediaPlayer.quitFullScreen();
				mediaPlayer.stop();
				grapeContext.setPlaying(false);
				mediaPlayer.hiddView();
			}  else {
				mediaPlayer.stop();
				mediaPlayer.visibleSurfaceBg();
				mediaPlayer.quitPlay();
				// Only this delayed path calls LiveTryHelp.get().small() on the non-stopping
				// branch.
				LiveTryHelp.get().small();
			}
			// For non-native configurations, the bridge web view takes focus back after the player
			// work.
			if(!AppConfig.getAppConfig().isAppNative())
				activity.getBridgeWebView().requestFocus();
		},200L);
	}

}
