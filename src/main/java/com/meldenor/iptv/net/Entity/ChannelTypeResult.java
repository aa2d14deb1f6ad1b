/*
 * Reply envelope for channel types, holding a ChannelTypeDataResult as data.
 */
package com.meldenor.iptv.net.Entity;

import com.google.gson.Gson;

public class ChannelTypeResult extends NetBaseResult {
    private ChannelTypeDataResult data;

    public ChannelTypeDataResult getData() {
        return data;
    }

    public void setData(ChannelTypeDataResult data) {
        this.data = data;
    }

    /**
     * Parses resBody with Gson and returns null on any exception, without logging.
     */
    public static ChannelTypeResult createForJson(String resBody) {
        try {
            return new Gson().fromJson(resBody, ChannelTypeResult.class);
        } catch (Exception ex) {
            return null;
        }
    }
}
