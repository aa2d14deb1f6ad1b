/*
 * Turns rapid channel up/down key presses into a single channel change. Each accepted press moves
 * a pending channel one step along the context's channel list, shows it on the play panel and
 * schedules a task tagged "changeLive" 500 ms later. The task closes the time-live fragment or
 * channel bill UI, plays the pending channel and clears it. The pending channel and the last press
 * time are the only state carried between presses and the task.
 */
package com.meldenor.iptv.bu;

import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * 按键缓存
 */

public final class KeyCache {
    private Channel tmpChannel;
    private long tmpTime = 0;
    private KeyCache() {
    }

    /**
     * Holder interface: its constant is created when first accessed, which gives one lazily built
     * instance.
     */
    private static interface Instance {
        KeyCache keyCache = new KeyCache();
    }

    public static KeyCache getInstance() {
        return Instance.keyCache;
    }

    public void tmpChannelUp() {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - tmpTime;
        // Presses less than 300 ms after the last accepted one are dropped. For example, presses
        // at 0, 200 and 350 ms accept the first and third, because the timestamp moves only on
        // accepted presses.
        if (time < 300) {
            return;
        }
        tmpTime = currentTime;
        try {
            // With no pending channel, the step starts from the list's own position; otherwise it
            // starts from the pending one, so several quick presses walk several channels before
            // anything plays.
            if (tmpChannel == null) {
                tmpChannel = GrapeContext.curGrapeContext().getChannelDLinkList().getNextChannel();
            } else {
                tmpChannel = GrapeContext.curGrapeContext().getChannelDLinkList().getNextChannel(tmpChannel);
            }
            PlayPanelHelp.newInstance().keyUpDown(tmpChannel);
        } catch (Exception e) {
            // A failure in the lookup or the panel update drops the pending channel, so no change
            // is scheduled for this press.
            tmpChannel = null;
        }
        if (tmpChannel != null) {
            DataProcHelp.get().live()._keyUp0();
            Ui.delayed("changeLive", runnable, 500);
        }
    }

    /**
     * Mirror of tmpChannelUp that moves to the previous channel; it shares the same timestamp, so
     * a down press within 300 ms of an accepted up press is dropped.
     */
    public void tmpChannelDown() {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - tmpTime;
        if (time < 300) {
            return;
        }
        tmpTime = currentTime;
        try {
            if (tmpChannel == null) {
                tmpChannel = GrapeContext.curGrapeContext().getChannelDLinkList().getPreviousChannel();
            } else {
                tmpChannel = GrapeContext.curGrapeContext().getChannelDLinkList().getPreviousChannel(tmpChannel);
            }
            PlayPanelHelp.newInstance().keyUpDown(tmpChannel);
        } catch (Exception e) {
            tmpChannel = null;
        }
        if (tmpChannel != null) {
            DataProcHelp.get().live()._keyDown1();
            Ui.delayed("changeLive", runnable, 500);
        }
    }

    private Channel getCurChannel() {
        return GrapeContext.curGrapeContext().getCurtChannel();
    }

    /**
     * Reads the pending channel when it runs, so the last step taken is what plays; clearing it
     * afterwards makes the next press start again from the list's own position.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Channel tmp = KeyCache.this.tmpChannel;
            if (tmp != null) {
                GrapeContext ctx = GrapeContext.curGrapeContext();
                if (ctx.isLiveTime()) {
                    ctx.removeTimeLiveFragment(ctx.getCurActivity());
                } else if (ctx.isLiveBack()) {
                    ctx.removeChannelBillUI(ctx.getCurActivity());
                }
                tmp.playChannel();
                KeyCache.this.tmpChannel = null;
            }
        }
    };
}
