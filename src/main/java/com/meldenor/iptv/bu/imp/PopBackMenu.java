/*
 * In "LiveBack" mode with the live menu and channel bill UI hidden, DPAD_LEFT or DPAD_RIGHT opens
 * the channel bill UI.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 直播回看弹出频道列表
*/
@AppState
(
	curLiveType = "LiveBack",
	isShowLiveMenu = false, isShowChannelBillUI = false,
	keyVals = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT})   
public class PopBackMenu implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// Both keys lead to the same action; the event is not inspected to tell them apart.
		GrapeContext.curGrapeContext().showChannelBillUI(activity);
	}

}
