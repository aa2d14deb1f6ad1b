/*
 * Contract for web view message handlers: init receives a JSRequest, and procMessage takes the
 * activity and video player and returns a String.
 */
package com.meldenor.iptv.event.proc;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * @Description 播控事件注册
 *              注册数据源
 *              注册处理方法
 */

public interface IWebViewMessageProc {
    //设置相关对象
    void init(JSRequest jsRequest);

    String procMessage(CommonActivity activity, XMediaPlayer mVideoPlayer);
}
