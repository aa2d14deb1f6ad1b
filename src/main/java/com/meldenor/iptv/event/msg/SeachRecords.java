/*
 * Process-wide entry point for the search history: add records a hit for an asset id, get returns
 * the raw seachAsset.json text, and clean deletes that file.
 */
package com.meldenor.iptv.event.msg;

import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ThreadUtils;

/**
 * @Description 单例类不在反复New
 */

public class SeachRecords {

    /**
     * 用内部类的方法实现单例
     */
    private interface ISeacheRecord {
        /**
         * An interface field is implicitly static final and is built on the first getInstance
         * call.
         */
        SeachRecords singleton = new SeachRecords();
    }

    public static SeachRecords getInstance() {
        return ISeacheRecord.singleton;
    }

    public void add(String id) {
        ThreadUtils.excute(() -> {
            if (EmptyUtils.obj(id))
                return;
            // Nothing is recorded unless assetsHis.json exists. A known id only gains a count, a
            // new id is copied from assetsHis.json, and ids absent from that file are dropped.
            if (Comm.isFile("assetsHis.json")) {
                SeachAssetData his = unSerializeSeachAssetData();
                if (his.find(id))
                    return;
                SeachAssetData assetHis = Comm.toBean("assetsHis.json", SeachAssetData.class);
                SeachAsset newAsset = assetHis == null ? null : assetHis.get(id);
                if (newAsset == null) {
                    return;
                }
                his.add(newAsset);
            }
        });
    }

    public String get() {
        return Comm.rJson("seachAsset.json");
    }


    public void clean() {
        Comm.delFiles("seachAsset.json");
    }


    public static SeachAssetData unSerializeSeachAssetData() {
        SeachAssetData assetData = Comm.fToBean("seachAsset.json", SeachAssetData.class);
        return assetData == null ? new SeachAssetData() : assetData;
    }
}
