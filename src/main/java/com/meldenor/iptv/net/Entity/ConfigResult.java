/*
 * Reply envelope for configuration, holding a ConfigDataResult as data next to the common
 * NetBaseResult fields.
 */
package com.meldenor.iptv.net.Entity;

import android.util.Log;

import com.google.gson.Gson;

public class ConfigResult extends NetBaseResult {
    private ConfigDataResult data;

    public ConfigDataResult getData() {
        return data;
    }

    public void setData(ConfigDataResult data) {
        this.data = data;
    }

    /**
     * Any parse exception is logged under the tag ConfigResult and null is returned.
     */
    public static ConfigResult createForJson(String resBody) {
        try {
            return new Gson().fromJson(resBody, ConfigResult.class);
        } catch (Exception ex) {
            Log.e("ConfigResult", ex.getMessage());
            return null;
        }
    }
}
