/*
 * Reads back page data cached on the device. init parses the request into CacheData, and
 * procMessage looks up stored names for "h5Cache_" plus the key and returns the text of the first
 * match. It returns "{}" when there is no key or no match.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.CacheData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.video.XMediaPlayer;

import java.util.List;

public class GetCacheDate implements IWebViewMessageProc {
    /**
     * Stays null if parsing in init failed, and procMessage reads it only through a supplier given
     * to HairUtils.text.
     */
    private CacheData argsData;

    @Override
    public void init(JSRequest jsRequest) {
        try {
            argsData = new Gson().fromJson(jsRequest.getJson(), CacheData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        // null is passed as the first argument, and an empty key ends the call with "{}" before
        // any lookup.
        String _HKEY = HairUtils.text(null, () -> argsData.getKey());
        if (EmptyUtils.obj(_HKEY)) return "{}";

        // For key "home" the lookup name is "h5Cache_home", and only the first returned name is
        // read.
        List<String> fullNames = Comm.getFNames("h5Cache_" + _HKEY);
        if (fullNames != null && fullNames.size() > 0) {
            return Comm.rText(fullNames.get(0));
        }

        return "{}";
    }
}
