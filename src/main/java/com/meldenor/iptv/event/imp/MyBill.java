/*
 * Opens the user's bill screen at a web-page request through the MeFactroy intent helper and
 * replies with an empty JSON object; the request carries no data, so init does nothing.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.helpers.me.MeFactroy;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class MyBill implements IWebViewMessageProc {
    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        MeFactroy.intent().startMyBill(context);
        return "{}";
    }

    @Override
    public void init(JSRequest request) {

    }

}
