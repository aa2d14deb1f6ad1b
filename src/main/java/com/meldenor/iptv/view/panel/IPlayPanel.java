/*
 * Declares the callbacks a playback overlay panel answers: channel-number entry, a top title with
 * current and next programme, status labels, pause or ad image, programme guide and reminders,
 * full-screen changes and key events. PlayLivePanel and PlayVodPanel implement it, and
 * PlayPanelHelp forwards most of these calls to registered panels.
 */
package com.meldenor.iptv.view.panel;

import android.text.Spanned;
import android.view.KeyEvent;

import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.play.menu.IMenuView;

public interface IPlayPanel {
    void setChangingLiveNo(String Msg);

    void hideChangingLiveUI();

    void NoFindNo();

    void showTopTitleDelayedClose(String channelName, String nubles, ChannelBill curBill, ChannelBill nextBill);

    void statuVisible(String msg, String v1);

    void visibles();

    void showChangingLiveUI();

    void keyUpDown(Channel channel);

    void cancelHideTopTitleHandler();

    void onEvent(KeyEvent event);

    void delayedHideTopTitle();

    void showAdImg();

    void hideAdImg();

    void showChannelBill(Channel curChannelBill, ChannelBill curBill, boolean showMenu, IMenuView iDialog);

    void showAppointmentReminder(Channel curChannelBill, ChannelBill curBill);

    void fullListener(boolean fullScreen);

    void orderView(Spanned v, boolean show);

    void smollTry(boolean v);
}
