/*
 * Closes the payment web page with its result. When the hosting activity is a CommWebActivity, the
 * request data is compared with "Y" and the resulting flag is passed to close. Other activities
 * are left untouched.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.CommWebActivity;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 支付结果
 */
public class CloseOrderDown implements IWebViewMessageProc {

    private JSRequest jsRequest;

    @Override
    public void init(JSRequest jsRequest) {
        this.jsRequest = jsRequest;
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {

        if (activity instanceof CommWebActivity) {
            // The data is read inside a supplier given to HairUtils.iEquals, and v is true when
            // that check matches "Y".
            boolean v = HairUtils.iEquals(() -> jsRequest.getData(), "Y");
            ((CommWebActivity) activity).close(v);
        }
        return "{}";
    }
}
