/*
 * Broadcasts panel commands to registered IPlayPanel objects through one process-wide instance.
 * Panels sit in a map under a caller-chosen key. Each forwarding method checks the registry with
 * EmptyUtils.map, then calls the same method with the same arguments on each panel. Panels are
 * visited in the map's iteration order, which HashMap leaves unspecified.
 */
package com.meldenor.iptv.view.panel;

import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.util.EmptyUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayPanelHelp {
    /**
     * Registering a second panel under an existing key replaces the first. A panel must not
     * register or unregister from inside a forwarded callback, because changing a HashMap during
     * entrySet iteration throws ConcurrentModificationException.
     */
    private Map<String, IPlayPanel> iPlayPanels = new HashMap<>();
    /**
     * volatile makes the double-checked creation in newInstance publish a fully built object to
     * other threads.
     */
    private static volatile PlayPanelHelp instance;

    private PlayPanelHelp() {
    }

    /**
     * Returns the same shared instance on every call, creating it on the first call under the
     * class lock.
     */
    public static PlayPanelHelp newInstance() {
        if (instance == null) {
            synchronized (PlayPanelHelp.class) {
                if (instance == null) instance = new PlayPanelHelp();
            }
        }
        return instance;
    }

    /**
     * HashMap accepts a null key as one more slot; the same panel under two keys receives every
     * broadcast twice.
     */
    public void register(IPlayPanel iPlayPanel, String key) {
        iPlayPanels.put(key, iPlayPanel);
    }

    /**
     * Removing an unknown key does nothing.
     */
    public void unregister(String key) {
        iPlayPanels.remove(key);
    }

    /**
     * Like every forwarder here, it returns nothing, and a panel that throws stops the remaining
     * panels from receiving the call.
     */
    public void setChangingLiveNo(String Msg) {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().setChangingLiveNo(Msg);
        }
    }

    public void hideChangingLiveUI() {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().hideChangingLiveUI();
        }
    }

    public void NoFindNo() {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().NoFindNo();
        }
    }

    public void showTopTitleDelayedClose(String channelName, String nubles, ChannelBill curBill, ChannelBill nextBill) {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().showTopTitleDelayedClose(channelName, nubles, curBill, nextBill);
        }
    }

    public void statuVisible(String msg, String v1) {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().statuVisible(msg, v1);
        }
    }

    public void visibles() {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().visibles();
        }
    }

    public void showChangingLiveUI() {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().showChangingLiveUI();
        }
    }

    public void keyUpDown(Channel curChannelBill) {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().keyUpDown(curChannelBill);
        }
    }

    public void delayedHideTopTitle() {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().delayedHideTopTitle();
        }
    }

    public void cancelHideTopTitleHandler() {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().cancelHideTopTitleHandler();
        }
    }

    public void showAdImg() {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().showAdImg();
        }
    }

    public void hideAdImg() {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().hideAdImg();
        }
    }

    public void showChannelBill(Channel curChannelBill, ChannelBill curBill, boolean needMenu, IMenuView iMenuView) {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().showChannelBill(curChannelBill, curBill, needMenu, iMenuView);
        }
    }

    public void showAppointmentReminder(Channel curChannelBill, ChannelBill curBill) {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().showAppointmentReminder(curChannelBill, curBill);
        }
    }

    /**
     * PlayLivePanel toggles its stub on this, and PlayVodPanel hides its pause frame when leaving
     * full screen.
     */
    public void fullListener(boolean fullScreen) {
        if (EmptyUtils.map(iPlayPanels)) return;
        for (Map.Entry<String, IPlayPanel> entry : iPlayPanels.entrySet()) {
            entry.getValue().fullListener(fullScreen);
        }
    }
}
