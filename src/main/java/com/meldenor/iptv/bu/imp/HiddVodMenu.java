/*
 * BACK in "Vod" play with the VOD slide menu shown, and with the channel bill UI and live menu
 * hidden, closes the VOD menu fragment without leaving full screen.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 隐藏点播滑动播放
*/
@AppState
(
		curPlayType = "Vod", isShowChannelBillUI = false,
		isShowVodMenu = true, isShowLiveMenu = false,
		keyVals = KeyEvent.KEYCODE_BACK)   
public class HiddVodMenu implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// Uses the static current context rather than the grapeContext argument.
		GrapeContext.curGrapeContext().hideVodFragment(activity);
	}

}
