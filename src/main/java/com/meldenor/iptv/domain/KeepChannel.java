/*
 * A Channel whose synchronous getChList returns null, so it offers no child list through that
 * method.
 */
package com.meldenor.iptv.domain;

import java.util.List;

public class KeepChannel extends Channel {

    public KeepChannel() {
        super();
    }

    @Override
    public List<IListViewShowItem> getChList() {
        return null;
    }


}
