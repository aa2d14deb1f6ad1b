/*
 * Leaves time-shift mode ("LiveTime") and resumes live play on BACK while the time-shift UI and
 * live menu are hidden; with the UI shown, BACK goes to QuitTimeLiveMode2 instead. Both static
 * quit overloads report quitTime, remove the time-live fragment, log, call live()._time5() and
 * play a channel, so other code can run the same exit.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 退出时移模式 
*/
@AppState
(
		curLiveType = "LiveTime", curPlayType = "Live",
		isShowLiveMenu = false, isTimeLiveUI = false,
	keyVals = KeyEvent.KEYCODE_BACK)   
public class QuitTimeLiveMode implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// The key path replays the current channel.
		quit(activity, mediaPlayer, grapeContext, event);
	}
	/**
	 * 退出时移
	 * @param activity
	 * @param mediaPlayer
	 * @param grapeContext
	 * @param event
	 */
	public static void quit(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// The quit is reported and the fragment removed before _time5 and playChannel; starting
		// the channel is always the last step.
		DataProcHelp.get().quitTime();
		GrapeContext.curGrapeContext().removeTimeLiveFragment(activity);
		AppLog.out("退出时移1");
		Channel channel = GrapeContext.curGrapeContext().getCurtChannel();
		DataProcHelp.get().live()._time5();
		channel.playChannel();
	}
	/**
	 * 退出时移
	 * @param activity
	 * @param mediaPlayer
	 * @param grapeContext
	 * @param event
	 * @param channel
	 */
	public static void quit(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event, Channel channel) {
		// Same steps as the overload above apart from the log text. A null channel falls back to
		// the current channel, so passing null gives the same result as the shorter form.
		DataProcHelp.get().quitTime();
		GrapeContext.curGrapeContext().removeTimeLiveFragment(activity);
		AppLog.out("退出时移2");
		Channel cur = GrapeContext.curGrapeContext().getCurtChannel();
		// 为空时使用当前频道（默认操作）
		if (channel == null)  channel = cur;
		DataProcHelp.get().live()._time5();
		channel.playChannel();
	}
}
