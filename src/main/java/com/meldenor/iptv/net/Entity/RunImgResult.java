/*
 * Reply envelope holding a RunImgDataResult as data along with the common NetBaseResult fields.
 */
package com.meldenor.iptv.net.Entity;

import android.util.Log;

import com.google.gson.Gson;

public class RunImgResult extends NetBaseResult {
    private RunImgDataResult data;

    public RunImgDataResult getData() {
        return data;
    }

    public void setData(RunImgDataResult data) {
        this.data = data;
    }

    /**
     * On a parse exception it logs the message under the tag RunImgResult and returns null.
     */
    public static RunImgResult createForJson(String resBody) {
        try {
            return new Gson().fromJson(resBody, RunImgResult.class);
        } catch (Exception ex) {
            Log.e("RunImgResult", ex.getMessage());
            return null;
        }
    }
}
