package com.meldenor.iptv.constant;

import android.view.KeyEvent;

/**
 * 运行时的全局开关
 */
public class Constant {

    /**
     * "A" by default, "B" after the page sent killWindow; QuitFullScreen reports it and resets it
     * to "A".
     */
    public static String killWindow = "A";

    // 播放器静音时拦截音量键
    private static volatile boolean interceptVolume = false;

    public static void setIsInterceptVolume(boolean isIntercept) {
        interceptVolume = isIntercept;
    }

    /**
     * True for the volume keys while the player is muted, so they are swallowed and do not undo
     * the mute.
     */
    public static boolean isInterceptVolume(int keyCode) {
        if (!interceptVolume) return false;
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
    }
}
