/*
 * Switches live playback into time-shift on the left key, but only for a channel that supports it.
 * It marks the live type as "LiveTime", keeps the top title visible with the channel name, opens
 * the time-shift fragment, then resets the time data and calls intoTime.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

@AppState(keyVals = { KeyEvent.KEYCODE_DPAD_LEFT }, isShowLiveMenu=false,curLiveType="Live",curPlayType="Live")
public class ShowTimeLiveUI implements IKeyEventPorc {

    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        AppLog.etag("IKeyEvent", "ShowTimeLiveUI");
        Channel curtChannel = GrapeContext.curGrapeContext().getCurtChannel();
        // A null channel or one without time-shift support leaves the key press with no effect.
        if (curtChannel != null && curtChannel.isCanTimeLive()) {
            // "LiveTime" is the same value that ShowTimeLiveUI2 carries as curLiveType in its
            // annotation.
            c.setCurLiveType("LiveTime");
            // The pending hide of the top title is cancelled before statuVisible shows the channel
            // name with the time-shift label.
            PlayPanelHelp.newInstance().cancelHideTopTitleHandler();
            PlayPanelHelp.newInstance().statuVisible(GrapeContext.curGrapeContext().getCurtChannel().getName(),"时移");
            GrapeContext.curGrapeContext().showTimeLiveFragment(activity);
            // Operate type and start time are both zeroed before intoTime is called, the same
            // three calls ShowTimeLiveUI2 makes.
            DataProcHelp.get().getTime().setProgramOperateType(0);
            DataProcHelp.get().getTime().setStartTime(0);
            DataProcHelp.get().intoTime();
        }
    }
}
