/*
 * BACK in time-shift live play while the time-shift UI is shown hides that UI without leaving
 * time-shift mode. Its annotation differs from QuitTimeLiveMode only in isTimeLiveUI = true.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 退出时移UI 
*/
@AppState
(
		curLiveType = "LiveTime", curPlayType = "Live",
		isShowLiveMenu = false, isTimeLiveUI = true,
	keyVals = KeyEvent.KEYCODE_BACK)   
public class QuitTimeLiveMode2 implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// Uses the static current context rather than the grapeContext argument.
		GrapeContext.curGrapeContext().hideTimeLiveFragment(activity);
	}
}
