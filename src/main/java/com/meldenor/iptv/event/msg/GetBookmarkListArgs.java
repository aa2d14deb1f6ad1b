package com.meldenor.iptv.event.msg;

import java.util.List;

/**
 * 收藏列表回复 {"list":[...]}
 */
public class GetBookmarkListArgs {

    private List list;

    public void setList(List list) {
        this.list = list;
    }
}
