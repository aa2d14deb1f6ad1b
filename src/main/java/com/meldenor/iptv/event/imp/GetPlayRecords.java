/*
 * Returns the play history. Each AssetPlayData in the current GrapeContext becomes a message via
 * toMsg, and the messages are sorted, wrapped in PlayRecordsFull and serialised with Gson.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.AssetPlayData;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.PlayRecordsFull;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetPlayRecords implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        List<AssetPlayData> assets = GrapeContext.curGrapeContext()
                .getAssetPlayDataList().getAll();
        // The raw List lets Collections.sort accept the messages. Their type must implement
        // Comparable, or sort throws a ClassCastException.
        List list = new ArrayList<>();
        for (int i = 0; i < assets.size(); i++)
            list.add(assets.get(i).toMsg());

        // The order comes from the message type's compareTo, and an empty history gives an empty
        // list.
        Collections.sort(list);

        PlayRecordsFull full = new PlayRecordsFull();
        full.setList(list);

        return new Gson().toJson(full);
    }
}
