/*
 * Reply envelope whose data is a ChannelDataResult; it has no setter, so only Gson parsing fills
 * the field.
 */
package com.meldenor.iptv.net.Entity;

import android.util.Log;

import com.google.gson.Gson;

public class ChannelResult extends NetBaseResult
{
    private ChannelDataResult data;

    public ChannelDataResult getData() {
        return data;
    }

    /**
     * Logs the exception message and returns null when parsing throws.
     */
    public static ChannelResult createForJson(String resBody) {
        try {
            return new Gson().fromJson(resBody, ChannelResult.class);
        } catch (Exception ex) {
            Log.e("ChannelResult", ex.getMessage());
            return null;
        }
    }
}
