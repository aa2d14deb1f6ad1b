/*
 * Handles messages that the web page sends over the JS bridge. Each message is parsed into a
 * JSRequest, and BuildEventProc picks a processor for it. The processor is initialised with the
 * request and then run against the activity and the media player. Its string result goes back to
 * the page through the callback.
 */
package com.meldenor.iptv.event;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.meldenor.iptv.event.factory.BuildEventProc;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

public class DefBridgeHandler implements BridgeHandler {

    private CommonActivity baseActivity;
    private XMediaPlayer mediaPlayer;

    public DefBridgeHandler(CommonActivity baseActivity, XMediaPlayer mediaPlayer) {
        this.baseActivity = baseActivity;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {

        AppLog.etag("h5","收到H5的消息：",s);

        {
            JSRequest jsRequest = JSRequest.Build(s);
            // The page always gets a reply: when processing throws, the result stays the empty
            // string.
            String result = "";
            if (jsRequest != null) {
                try {

                    IWebViewMessageProc webViewMessageProc = BuildEventProc.Build(jsRequest);
                    // init must run before procMessage so that the processor holds the request.
                    webViewMessageProc.init(jsRequest);
                    result = webViewMessageProc.procMessage(baseActivity, mediaPlayer);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.out(e.getMessage());
                }
            }
            /**JS回调*/
            callBackFunction.onCallBack(result);
        }
    }


}
