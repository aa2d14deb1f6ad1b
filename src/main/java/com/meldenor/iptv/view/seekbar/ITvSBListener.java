/*
 * Events TVSeekBar reports to its host: each key step with the new progress, the key release, the
 * down key and the confirm key.
 */
package com.meldenor.iptv.view.seekbar;

import android.widget.SeekBar;

/**
 * <b>类描述：</b> 遥控进度条监听
 */
public interface ITvSBListener {

    /** 长按触发事件 */
    boolean onLong(SeekBar tvSeekBar, int longNum);
    /** 长按结束事件 */
    void onLongStop(SeekBar tvSeekBar);

    void toNextFocus(SeekBar tvSeekBar);

    void toEnterKeyDown(SeekBar tvSeekBar);
}
