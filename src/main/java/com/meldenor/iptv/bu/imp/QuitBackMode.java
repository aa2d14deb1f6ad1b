/*
 * Leaves playback-back mode and returns to live. BACK in "LiveBack" with no channel list or live
 * menu showing runs execQuitBackMode. Both static overloads take the same steps so other code can
 * trigger the exit: report the quit to DataProcHelp, remove the channel bill UI, call
 * live()._back6(), and play a channel.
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
* 退出回看模式 
*/
@AppState
(
		curLiveType = "LiveBack",
		isShowLiveMenu = false, isShowChannelBillUI = false,
	keyVals = KeyEvent.KEYCODE_BACK)   
public class QuitBackMode implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// The key path always replays the current channel.
		execQuitBackMode(activity);
	}
	/**
	 * 直播回看场景下退出回看模式到直播模式
	 * @param activity
	 */
	public static void execQuitBackMode(CommonActivity activity) {
		// The quit is reported and the bill UI removed before _back6 and playChannel; in both
		// overloads, playback of the channel is the final step.
		DataProcHelp.get().quitBack();
		AppLog.etag("channelBill", "remove44");
		GrapeContext.curGrapeContext().removeChannelBillUI(activity);
		// 获取当前频道
		Channel channel = GrapeContext.curGrapeContext().getCurtChannel();
		DataProcHelp.get().live()._back6();
		channel.playChannel();
	}
	/**
	 * 直播回看场景下退出回看模式到直播模式
	 * @param activity
	 * @param channel
	 */
	public static void execQuitBackMode(CommonActivity activity, Channel channel) {
		// Same sequence as the one-argument overload, minus the log line. A null channel falls
		// back to the current one, so passing null behaves like the one-argument form.
		DataProcHelp.get().quitBack();
		GrapeContext.curGrapeContext().removeChannelBillUI(activity);
		// 获取当前频道
		Channel cur = GrapeContext.curGrapeContext().getCurtChannel();
		// 为空时使用当前频道（默认操作）
		if (channel == null)  channel = cur;
		DataProcHelp.get().live()._back6();
		channel.playChannel();
	}
}
