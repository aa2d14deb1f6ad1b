/*
 * Stores one entry of the web page's local cache as a file named h5Cache_<key>_<weight>. init
 * parses the request JSON into CacheData. procMessage refuses empty keys and keys containing path
 * separators or NUL. It then works on a background thread: it prunes old cache files once ten or
 * more exist, and writes the new data. The reply is "{}" in every case and is returned before the
 * background work finishes.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.CacheBean;
import com.meldenor.iptv.event.msg.CacheData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.video.XMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存储H5内部的本地缓存的处理
 */
public class PutCacheDate implements IWebViewMessageProc {

    /**
     * Stays null if parsing throws; the exception is only printed.
     */
    private CacheData argsData;

    @Override
    public void init(JSRequest jsRequest) {
        try {
            Gson gson = new Gson();
            argsData = gson.fromJson( jsRequest.getJson() , CacheData.class );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
        String key = HairUtils.text(null, () -> argsData.getKey());
        if (EmptyUtils.obj(key)) return "{}";
        // The key becomes part of a file name, so '/', '\\' and NUL are refused to keep it to a
        // single name.
        if (key.indexOf('/') >= 0 || key.indexOf('\\') >= 0 || key.indexOf('\0') >= 0) return "{}";

        ThreadUtils.thread(()->{

            // Names are split on '_': part 1 is the key and part 2 the weight, e.g. h5Cache_home_5
            // gives key home and weight 5.
            List<String> fNames = Comm.getFNames("h5Cache_");
            // 如果文件数量达到10个， 就删除，权重系数最低的那个。
            if (fNames != null && fNames.size() > 9) {
                // With ten or more files, a malformed name or an older file for this same key is
                // deleted instead of the lowest-weight entry.
                List<CacheBean> beans = new ArrayList<>();
                boolean isAdd = true;
                for (String fName : fNames) {
                    String[] s = fName.split("_");
                    // A name with fewer than three parts has no weight, so it is deleted, and that
                    // deletion counts as this round's removal.
                    if (s.length <3){
                        Comm.delFiles(fName);
                        isAdd = false;
                        continue;
                    }

                    beans.add(
                            new CacheBean(fName,   s[2]
                            )
                    );

                    // An older file for the same key is replaced, which frees a slot without
                    // evicting another key.
                    if (key.equals( s[1]  )){
                        isAdd = false;
                        Comm.delFiles(fName);
                    }
                }

                if (isAdd){
                    CacheBean delBean=null;
                    // Keeps the first bean with the smallest weight; a later bean replaces it only
                    // when strictly lighter, e.g. weights 5, 2, 2 pick the first 2.
                    for (CacheBean fBean: beans) {
                        if (delBean==null){
                            delBean = fBean;
                            continue;
                        }

                        if (  (delBean.getWeight()- fBean.getWeight() ) >0 ){
                            delBean = fBean;
                        }
                    }
                    Comm.delFiles(delBean.getName());
                }

            }

            // Nothing is written for empty data, so such a request only prunes.
            if (!EmptyUtils.obj(  argsData.getData())){
                Comm.wText(String.format("h5Cache_%s_%d" , key , argsData.getWeight() ), argsData.getData() );
            }
        });

        return "{}";
    }
}
