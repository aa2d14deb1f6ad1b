/*
 * BACK in "LiveBack" mode with the channel bill UI shown and the live menu hidden hides that UI.
 * Its isShowChannelBillUI = true condition keeps it apart from QuitBackMode, which takes the same
 * key when the list is not shown.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/** 
* 隐藏频道列表 
*/
@AppState
(
		curLiveType = "LiveBack",
		isShowLiveMenu = false, isShowChannelBillUI = true,
	keyVals = KeyEvent.KEYCODE_BACK)   
public class HiddBillList implements IKeyEventPorc {

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		// Goes through GrapeContext.curGrapeContext() rather than the grapeContext argument.
		GrapeContext.curGrapeContext().hiddChannelBillUI(activity);
	}

}
