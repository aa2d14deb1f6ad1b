/*
 * Handles a page request that adds a bookmark. init parses the request JSON into a BookmarkData,
 * and procMessage later appends its payload to the bookmark list held by the current GrapeContext.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.BookmarkData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 添加书签
 */
public class AddResourcesInBookmark implements IWebViewMessageProc {


    /**
     * Set by init and read by procMessage, so init must run first. The field stays null until
     * then.
     */
    private BookmarkData bookmarkData ;
    @Override
    public void init(JSRequest jsRequest) {
        Gson gson = new Gson();
        String json = jsRequest.getJson() ;
        bookmarkData = gson.fromJson(json, BookmarkData.class) ;
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        // This class does no duplicate check itself, and the empty string returned gives the page
        // no status.
        GrapeContext.curGrapeContext()
                .getBookmarkList().add(bookmarkData.getData());
        return "";
    }
}
