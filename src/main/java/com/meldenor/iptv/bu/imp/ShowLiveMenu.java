/*
 * Handles a center or enter key press during live playback, either starting the order flow for a
 * charged channel or opening the live menu through the current GrapeContext.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.model.order.LiveTryHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.L;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * The annotation pairs the center and enter key codes with isShowLiveMenu = false and
 * isChangingLive = false.
 */
@AppState(isShowLiveMenu = false, keyVals = { KeyEvent.KEYCODE_DPAD_CENTER,
        KeyEvent.KEYCODE_ENTER }, isChangingLive = false)
public class ShowLiveMenu implements IKeyEventPorc {

    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        // A charged channel never reaches the menu: full screen is set first, then LiveTryHelp
        // runs its order step.
        if (c.getCurtChannel().isCharge()) {
            GrapeContext.curGrapeContext().setFullScreen(true);
            LiveTryHelp.get().order();
        } else {
            L.i("showLiveMenu", "显示");
            GrapeContext.curGrapeContext().loadLiveMenu(activity, true);
        }

    }

}
