/*
 * Handles left or right once the live type is already "LiveTime": it reopens the time-shift
 * fragment, zeroes the operate type and start time, and calls intoTime. It skips the channel check
 * and title update that ShowTimeLiveUI performs.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

@AppState(keyVals = { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT }, isShowLiveMenu=false,curLiveType="LiveTime",curPlayType="Live")
public class ShowTimeLiveUI2 implements IKeyEventPorc {

    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        AppLog.etag("IKeyEvent", "ShowTimeLiveUI2");
        // The fragment is shown before the time data is reset, matching the order in
        // ShowTimeLiveUI.
        GrapeContext.curGrapeContext().showTimeLiveFragment(activity);
        DataProcHelp.get().getTime().setProgramOperateType(0);
        DataProcHelp.get().getTime().setStartTime(0);
        DataProcHelp.get().intoTime();
    }
}
