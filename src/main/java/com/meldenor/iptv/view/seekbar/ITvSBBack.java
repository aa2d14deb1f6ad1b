/*
 * Callbacks a remote-driven seek bar layout sends to its owner: stepping and its end, down and
 * confirm keys, and valueWork formats the shown value.
 */
package com.meldenor.iptv.view.seekbar;

import android.widget.SeekBar;

/**
 * <b>类描述：</b> 遥控进度条监听
 */
public interface ITvSBBack {

    boolean onLong(SeekBar tvSeekBar, int longNum);

    /** 长按结束事件 */
    void onLongStop(SeekBar tvSeekBar);

    void toNextFocus(SeekBar tvSeekBar);

    void toEnterKeyDown(SeekBar tvSeekBar);

    String getSBType();

    String valueWork(int value);
}
