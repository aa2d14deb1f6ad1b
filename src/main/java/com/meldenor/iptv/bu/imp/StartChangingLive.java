/*
 * Starts channel-number entry when a digit key is pressed while changing live is false: it records
 * the first digit, sets the changing flag and starts the changing-live handle.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

@AppState(keyVals = { KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
        KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
        KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
        KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 }, isIgnoreShowChannelBillUI = true, isIgnoreTimeLiveUI = true, isChangingLive = false,curPlayType="Live",curLiveType="ALL")
public class StartChangingLive implements IKeyEventPorc {

    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        // The digit is the key code minus KEYCODE_0, so KEYCODE_7 gives "7"; false marks it as the
        // first digit, unlike StartChangingLive2.
        c.setInputNum(event.getKeyCode() - KeyEvent.KEYCODE_0 + "", false);
        // Setting this flag matches the isChangingLive = true state that StartChangingLive2 is
        // annotated with.
        c.setChangingLive(true);
        c.startChangingLiveHandle();
    }
}
