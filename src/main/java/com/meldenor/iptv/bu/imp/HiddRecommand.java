/*
 * BACK while the recommendation UI is shown hides the recommendation fragment. The annotation sets
 * only isShowRecommendUI and the key.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 隐藏推荐
*/
@AppState
(isShowRecommendUI = true, 
		
	keyVals = KeyEvent.KEYCODE_BACK)   
public class HiddRecommand implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// Uses the static current context rather than the grapeContext argument.
		GrapeContext.curGrapeContext().hideRecommendFragment(activity);
	}

}
