/*
 * Reply envelope for channel details, with the common NetBaseResult fields and a
 * ChannelDetailsDataResult as data.
 */
package com.meldenor.iptv.net.Entity;

import com.google.gson.Gson;

public class ChannelDetailsResult extends NetBaseResult {
    private ChannelDetailsDataResult data;

    public ChannelDetailsDataResult getData() {
        return data;
    }

    public void setData(ChannelDetailsDataResult data) {
        this.data = data;
    }

    /**
     * Parses resBody with Gson; any exception gives null.
     */
    public static ChannelDetailsResult createForJson(String resBody) {
        try {
            return new Gson().fromJson(resBody, ChannelDetailsResult.class);
        } catch (Exception ex) {
            return null;
        }
    }
}
