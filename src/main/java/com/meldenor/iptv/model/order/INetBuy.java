/*
 * Callback told whether the purchased-products request succeeded.
 */
package com.meldenor.iptv.model.order;

public interface INetBuy {
    void back(boolean isOk);
}
