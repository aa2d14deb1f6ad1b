/*
 * BACK while the live slide menu is shown closes that menu. The annotation sets only
 * isShowLiveMenu and the key, so the match does not depend on play or live type.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 隐藏直播滑动菜单
*/
@AppState
(isShowLiveMenu = true,
	keyVals = KeyEvent.KEYCODE_BACK)   
public class HiddLiveMenu implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// Uses the static current context rather than the grapeContext argument.
		GrapeContext.curGrapeContext().hiddLiveMenu(activity);
	}

}
