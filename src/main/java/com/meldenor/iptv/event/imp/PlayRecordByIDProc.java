/*
 * Looks up a stored play record for the request data and returns it as JSON. init parses the
 * request with Gson. procMessage searches the context's asset play list and serializes the
 * record's message form, or replies "{}" when nothing matches.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.AssetPlayData;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.PlayRecordByIDMsg;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

public class PlayRecordByIDProc implements IWebViewMessageProc {

    private PlayRecordByIDMsg argsData;

    @Override
    public void init(JSRequest request) {
        // Unlike most handlers here, parse errors are not caught and propagate to the caller of
        // init.
        argsData = new Gson().fromJson(request.getJson(), PlayRecordByIDMsg.class);
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        GrapeContext dGrapeContext = GrapeContext.curGrapeContext();
        AssetPlayData data = dGrapeContext.getAssetPlayDataList().find(argsData.getData());
        if (data == null) {
            AppLog.out("PlayRecordByIDProc = {}");
            return "{}";
        }

        return new Gson().toJson(data.toMsg());
    }

}
