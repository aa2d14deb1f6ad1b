/*
 * Message named playContinuously that carries the given subAssetID wrapped in InnData; toJson
 * renders it with Gson.
 */
package com.meldenor.iptv.event.msg;

import com.google.gson.Gson;

/**
 * @Description 告诉播放器当前要播放的剧集的iD是什么
 */

public class PlayContinuouslyMsg {
    private String eventName = "playContinuously";
    private InnData data;

    public PlayContinuouslyMsg(String subAssetID) {
        data = new InnData(subAssetID);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
