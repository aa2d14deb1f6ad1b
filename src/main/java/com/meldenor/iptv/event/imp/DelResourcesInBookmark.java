/*
 * Removes a bookmark at the page's request. init parses the request JSON as BookmarkData and keeps
 * only its Bookmark payload, and procMessage passes that to del on the current GrapeContext's
 * bookmark list.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Bookmark;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.BookmarkData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class DelResourcesInBookmark implements IWebViewMessageProc {
    private Bookmark bookmark;
    @Override
    public void init(JSRequest jsRequest) {
        Gson gson = new Gson();
        String json = jsRequest.getJson() ;
        // Unlike the add handler, the payload is unwrapped here in init. If fromJson yields null,
        // getData throws a NullPointerException that init does not catch.
        bookmark = gson.fromJson(json, BookmarkData.class).getData() ;
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        GrapeContext.curGrapeContext()
                .getBookmarkList().del(bookmark);
        return "";
    }
}
