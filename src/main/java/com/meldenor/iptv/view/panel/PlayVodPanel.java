/*
 * Supplies the VOD playback overlay, which reacts only to the pause or ad image and to full-screen
 * changes; the other IPlayPanel callbacks have empty bodies. One shared instance exists per
 * process. init binds it to an activity's pause frame and returns it typed as IPlayPanel.
 */
package com.meldenor.iptv.view.panel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.util.sp.SpCfg;
import com.brivetor.oange.R;

public class PlayVodPanel implements IPlayPanel {

    private FrameLayout flPause;

    /**
     * volatile makes the double-checked creation in newInstance publish a fully built object
     * across threads.
     */
    private static volatile PlayVodPanel instance;

    private PlayVodPanel() {
    }

    public static PlayVodPanel newInstance() {
        if (instance == null) {
            synchronized (PlayVodPanel.class) {
                if (instance == null) {
                    instance = new PlayVodPanel();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before showAdImg, hideAdImg or fullListener, which use flPause; because the
     * instance is shared, a later call with another activity rebinds flPause to that activity's
     * view.
     */
    public IPlayPanel init(Activity activity) {
        findViews(activity);
        return PlayVodPanel.this;
    }

    private void findViews(Activity activity) {
        flPause = activity.findViewById(R.id.flPause);
    }

    @Override
    public void setChangingLiveNo(String Msg) {

    }

    @Override
    public void hideChangingLiveUI() {

    }

    @Override
    public void NoFindNo() {

    }

    @Override
    public void showTopTitleDelayedClose(String channelName, String nubles, ChannelBill curBill, ChannelBill nextBill) {
    }

    @Override
    public void statuVisible(String msg, String v1) {

    }

    @Override
    public void visibles() {

    }

    @Override
    public void showChangingLiveUI() {

    }

    @Override
    public void keyUpDown(Channel channel) {
    }

    @Override
    public void cancelHideTopTitleHandler() {

    }

    @Override
    public void onEvent(KeyEvent event) {
    }

    @Override
    public void delayedHideTopTitle() {

    }

    @Override
    public void showAdImg() {
        // The frame is made visible after the full-screen sync; its picture comes from adimg.png
        // via Comm.rDrawable only when IS_PAUSE_IMG is on, otherwise the background is null.
        _full();
        boolean isPauseImg = SpCfg.getBoolean("IS_PAUSE_IMG");
        Drawable background = isPauseImg ? Comm.rDrawable("adimg.png", R.drawable.splash) : null;
        flPause.setBackground(background);
        flPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAdImg() {
        flPause.setVisibility(View.GONE);
    }

    @Override
    public void showChannelBill(Channel curChannelBill, ChannelBill curBill, boolean showMenu, IMenuView iDialog) {
    }

    @Override
    public void showAppointmentReminder(Channel curChannelBill, ChannelBill curBill) {
    }

    @Override
    public void fullListener(boolean fullScreen) {
        // Only leaving full screen acts, hiding the pause frame; entering full screen leaves it as
        // it was.
        if (!fullScreen) {
            flPause.setVisibility(View.GONE);
        }
    }

    @Override
    public void orderView(Spanned v, boolean show) {
    }

    @Override
    public void smollTry(boolean v) {
    }

    private void _full() {
        fullListener(GrapeContext.curGrapeContext().isFullScreen());
    }
}
