/*
 * Returns the bookmark list to the page. The current GrapeContext's bookmarks are converted with
 * toList, wrapped in GetBookmarkListArgs and serialised by the Json helper.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.GetBookmarkListArgs;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.json.Json;
import com.meldenor.iptv.video.XMediaPlayer;

import java.util.List;

public class GetBookmarkList implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        // The lookup runs inside a supplier given to HairUtils.list, which yields the list that is
        // sent. The raw List type lets any element type through.
        List bookmarkList = HairUtils.list(() ->
                GrapeContext.curGrapeContext().getBookmarkList().toList());

        GetBookmarkListArgs args = new GetBookmarkListArgs() ;
        args.setList(bookmarkList);
        // The reply is the args object as JSON, with the bookmarks in its list field.
        return Json.toJson(args);
    }
}
