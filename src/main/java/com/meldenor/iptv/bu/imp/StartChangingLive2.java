/*
 * Takes each further digit while changing live is already true, passing it with true and calling
 * the changing-live handle again; the changing flag itself is left as it is.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

@AppState(keyVals = { KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
        KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
        KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
        KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 }, isIgnoreShowChannelBillUI = true, isIgnoreTimeLiveUI = true, isChangingLive = true,curPlayType="Live",curLiveType="ALL")
public class StartChangingLive2 implements IKeyEventPorc {

    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        AppLog.etag("channel_control", "StartChangingLive2");
        // KEYCODE_3 gives "3" here; the true argument separates these later digits from the first
        // one stored by StartChangingLive.
        c.setInputNum(event.getKeyCode() - KeyEvent.KEYCODE_0 + "", true);
        // The handle is started after every digit, just as after the first.
        c.startChangingLiveHandle();
    }

}
