/*
 * Callback for handling one key-down event, given the current activity, the player, the shared
 * context and the event.
 */
package com.meldenor.iptv.bu;

import android.view.KeyEvent;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 按键事件处理
 */

public interface IKeyEventPorc {

    void onKeyDownEvent(CommonActivity activity, XMediaPlayer mPlayback, GrapeContext grapeContext, KeyEvent event);

}
