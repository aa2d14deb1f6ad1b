/*
 * Answers the page with the text that Comm.fToBean reads from the cached file h5EpgPage.json, or
 * with "{}" when EmptyUtils reports that text empty. init only logs the request JSON; nothing in
 * the request affects the reply.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.video.XMediaPlayer;

public class SendH5Navigation implements IWebViewMessageProc {

    @Override
    public void init(JSRequest jsRequest) {
        AppLog.etag( "SendH5Navigation", jsRequest.getJson()   );
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
        String json =  Comm.fToBean( "h5EpgPage.json" , String.class );
            AppLog.etag( "SendH5Navigation"   , "返回：" ,json  );

        return EmptyUtils.obj( json ) ? "{}" :json;
    }
}
