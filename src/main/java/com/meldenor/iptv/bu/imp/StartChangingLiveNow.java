/*
 * Confirms a typed channel number with enter or center. It removes the pending handle, looks up
 * the channel by the number and compares it with the playing channel. It then reports that the
 * channel is already playing, closes time-shift or bill UI and plays the channel, or shows a
 * not-found notice.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.ToastUtils;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

@AppState(keyVals = { KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER },
        isChangingLive=true, isIgnoreTimeLiveUI = true, isIgnoreShowChannelBillUI = true,isIgnoreShowLiveMenu=true,curPlayType="Live",curLiveType="ALL")
public class StartChangingLiveNow implements IKeyEventPorc {

    @Override
    public void onKeyDownEvent(CommonActivity activity, XMediaPlayer player,
            GrapeContext c, KeyEvent event) {
        // The handle started by the digit handlers is removed before the lookup.
        c.removeChangingLiveHandle();
        // Input that does not parse as an int falls back to -1 for findChannelByNo; input "12"
        // looks up channel 12.
        Channel channel = c.findChannelByNo(DUtils.toInt(c.getCurInputNum(), -1));
        String channelID = c.getChannelHis().getCurPlayChannel().getChannelID();
        // A match on the playing channel's ID shows a toast, hides the entry panel, clears the
        // flag and returns without replaying.
        if(channel != null && DUtils._equals(channelID, channel.getKeyID())){
            ToastUtils.show("当前频道正在播放中");
            PlayPanelHelp.newInstance().hideChangingLiveUI();
            c.setChangingLive(false);
            return;
        }
        if (channel != null) {
            // Bill UI and the time-shift fragment are each removed only when their mode is active,
            // and both before playChannel.
            if(c.isLiveBack()){
                c.removeChannelBillUI(activity);
            }
            if(c.isLiveTime()){
                c.removeTimeLiveFragment(activity);
            }
            DataProcHelp.get().live()._keyNumber2();
            PlayPanelHelp.newInstance().hideChangingLiveUI();
            channel.playChannel();
        }
        else{
            // No channel has the number, so NoFindNo is called on the play panel.
            PlayPanelHelp.newInstance().NoFindNo();
        }
        // Reached on both the found and not-found paths, so the changing flag is cleared either
        // way.
        c.setChangingLive(false);
    }

}
