/*
 * Handles up-direction channel keys during live play with the live menu hidden and live type
 * "ALL": a KEYCODE_DPAD_UP or 166 press moves KeyCache's temporary channel one step up.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.bu.KeyCache;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 上一个频道
*/
@AppState
(curLiveType = "ALL", isIgnoreTimeLiveUI = true,
curPlayType = "Live", 
isShowLiveMenu = false,
keyVals = {KeyEvent.KEYCODE_DPAD_UP, 166})   
// 19 166
public class ChangeLiveGoUp implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// Works only through the shared KeyCache singleton; the passed player and context are not
		// touched.
		KeyCache.getInstance().tmpChannelUp();
	}

}
