/*
 * Opens the Vod fragment on a left or right key during Vod playback while no Vod menu, live menu
 * or channel bill UI is flagged as shown; only the activity argument is used.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

@AppState(keyVals = { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT }, isShowVodMenu = false, isShowLiveMenu = false, isShowChannelBillUI = false, curPlayType = "Vod")
public class ShowVodMenu implements IKeyEventPorc {

    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        GrapeContext.curGrapeContext().loadVodFragment(activity);
    }

}
