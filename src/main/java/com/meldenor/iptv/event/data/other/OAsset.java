package com.meldenor.iptv.event.data.other;

import android.text.TextUtils;

/**
 * 第三方播放的资产
 */
public class OAsset {

    private String playUrl;
    // 资产类型：TVSeries、TheFilm ...
    private String type;

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Same contract as AssetPlayData.tryPay: "NONE" when ordered or when no type is given,
     * otherwise the type in upper case, e.g. "TheFilm" gives "THEFILM".
     */
    public String tryPay(boolean isPay) {
        if (isPay || TextUtils.isEmpty(type)) {
            return "NONE";
        }
        return type.toUpperCase();
    }
}
