/*
 * Persisted list of searched assets, ranked by how often each was hit. find counts a hit on an
 * existing entry and add appends a new one; both end in serializeToFile, which sorts the list by
 * count and writes it to seachAsset.json. get only looks up an entry and does not count it.
 */
package com.meldenor.iptv.event.msg;

import com.google.gson.Gson;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeachAssetData {
    private List<SeachAsset> assets;

    public List<SeachAsset> getAssets() {
        return assets;
    }

    public void setAssets(List<SeachAsset> assets) {
        this.assets = assets;
    }


    public boolean find(String seach) {
        if (EmptyUtils.list(assets)) {
            return false;
        } else {
            int length = assets.size();
            for (int i = 0; i < length; i++) {
                // equalsId raises that entry's count as a side effect, so only the first match is
                // counted, and the file is rewritten right after.
                if (assets.get(i).equalsId(seach)) {
                    AppLog.tag("DeviceInfo", "FOR:number>>>>", assets.get(i).getNumber());
                    serializeToFile();
                    return true;
                }
            }
            return false;
        }
    }

    public SeachAsset get(String seach) {
        if (EmptyUtils.list(assets)) {
            return null;
        }
        int length = assets.size();
        for (int i = 0; i < length; i++) {
            SeachAsset asset = assets.get(i);
            // Null entries are skipped, and the first entry whose asset id matches is returned.
            if (asset != null && DUtils._equals(asset.getAssetID(), seach))
                return asset;
        }
        return null;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }


    public synchronized void serializeToFile() {
        Collections.sort(assets);
        Comm.wJson("seachAsset.json", this);
        AppLog.out("序列化点播历史到文件");
    }

    public void add(SeachAsset seachAsset) {
        if (assets == null) {
            assets = new ArrayList<>();
        }
        assets.add(seachAsset);
        Collections.sort(assets);
        serializeToFile();
    }
}
