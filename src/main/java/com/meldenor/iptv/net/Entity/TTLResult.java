/*
 * Reply envelope holding a TTLDataResult as data besides the common NetBaseResult fields.
 */
package com.meldenor.iptv.net.Entity;

import android.util.Log;

import com.google.gson.Gson;

public class TTLResult extends NetBaseResult {
    private TTLDataResult data;

    public TTLDataResult getData() {
        return data;
    }

    public void setData(TTLDataResult data) {
        this.data = data;
    }

    /**
     * Parses resBody with Gson; on any exception it logs the message under the tag TTLResult and
     * returns null.
     */
    public static TTLResult CreateForJson(String resBody) {
        try {
            return new Gson().fromJson(resBody, TTLResult.class);
        } catch (Exception ex) {
            Log.e("TTLResult", ex.getMessage());
            return null;
        }
    }
}
