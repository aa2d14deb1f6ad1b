/*
 * Keeps the playback history as a list of AssetPlayData and persists the whole object to the
 * ASSETS_HIS JSON file through Comm. Instances come from unSerializeToFile, which guarantees a
 * non-null list. find, del and refrush then change the list, and each change is written to the
 * file except when find(Asset) matches an existing entry.
 */
package com.meldenor.iptv.domain;

import com.google.gson.Gson;
import com.meldenor.iptv.constant.IFinal;
import com.meldenor.iptv.event.msg.Asset;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;

import java.util.ArrayList;
import java.util.List;

public class AssetPlayDataList {

    private List<AssetPlayData> assets;

    public List<AssetPlayData> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetPlayData> assets) {
        this.assets = assets;
    }

    /**
     * A loaded object can still have a null list, and the other methods iterate it without a
     * check, so this must run before they do.
     */
    public void initAssets() {
        if (assets == null)
            assets = new ArrayList<>();
    }

    /**
     * Matches on assetID and skips null entries. A match receives the Asset's playUrl and
     * subAssetID but is not saved here, while a miss adds a new entry and saves.
     */
    public AssetPlayData find(Asset asset) {
        for (AssetPlayData apd : assets) {
            if (apd != null && DUtils._equals(apd.getAssetID(), asset.getAssetID())) {
                apd.setPlayUrl(asset.getPlayUrl());
                apd.setSubAssetID(asset.getSubAssetID());
                return apd;
            }
        }
        AssetPlayData apd = AssetPlayData.toAssetPlayData(asset);
        assets.add(apd);
        serializeToFile();
        return apd;
    }

    public void del() {
        assets.clear();
        serializeToFile();
    }

    /**
     * Uses the same match as find(Asset) but creates nothing, returning null when no entry has
     * that assetID.
     */
    public AssetPlayData find(String AssetId) {
        for (AssetPlayData apd : assets) {
            if (apd != null && DUtils._equals(apd.getAssetID(),AssetId)) {
                return apd;
            }
        }
        return null;
    }

    public List<AssetPlayData> getAll() {
        return assets;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public synchronized void serializeToFile() {
        Comm.wJson(IFinal.fJson.ASSETS_HIS, this);
        AppLog.out("序列化点播历史到文件");
    }

    public static AssetPlayDataList unSerializeToFile() {
        AssetPlayDataList api = Comm.toBean(IFinal.fJson.ASSETS_HIS, AssetPlayDataList.class);
        if (api == null) {
            api = new AssetPlayDataList();
        }
        api.initAssets();
        return api;
    }

    /**
     * 更新记忆
     */
    public void refrush(AssetPlayData apd) {
        // Copies the resume point and date into the first entry with the same assetID, then saves
        // even if nothing matched. Calling apd.getCurLastPlayTime() may itself add or zero a
        // progress entry on apd.
        int size = assets.size();
        for (int i = 0; i < size; i++) {
            AssetPlayData temp = assets.get(i);
            if (DUtils._equals(temp.getAssetID(), apd.getAssetID())) {
                assets.get(i).setCurLastPlayTime(apd.getCurLastPlayTime());
                assets.get(i).setLastPlayDate(apd.getLastPlayDate());
                break;
            }
        }
        serializeToFile();
    }


}
