package com.meldenor.iptv.event.msg;

import com.meldenor.iptv.domain.Bookmark;

/**
 * 添加收藏消息（整条消息解析）
 */
public class BookmarkData {

    private Bookmark data;

    public Bookmark getData() {
        return data;
    }
}
