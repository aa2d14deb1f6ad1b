/*
 * AssetPlayData extended with a view count that starts at 1. equalsId matches an id without regard
 * to case and raises the count, and compareTo sorts higher counts first.
 */
package com.meldenor.iptv.event.msg;

import com.meldenor.iptv.domain.AssetPlayData;
import com.meldenor.iptv.util.AppLog;

/**
 * @Description 用于记录播放的分析
 */

public class SeachAsset extends AssetPlayData implements Comparable<SeachAsset> {

    private int number = 1;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }


    public void addNumber() {
        this.number = ++number;
    }

    public boolean equalsId(String seachAssetId) {
        if (seachAssetId.equalsIgnoreCase(this.getAssetID())) {
            addNumber();
            AppLog.tag("DeviceInfo", "number>>>>", number);
            return true;
        }
        return false;
    }

    // 按次数倒序排列
    @Override
    public int compareTo(SeachAsset assetPlayData) {
        // Sorts by count in descending order: entries with counts 5 and 3 give 3 minus 5, a
        // negative result, so the 5 sorts first.
        return assetPlayData.getNumber() - getNumber();
    }
}
