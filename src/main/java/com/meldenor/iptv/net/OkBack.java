/*
 * Callback for HTTP results: success gets the raw JSON, a list and a keyed map.
 */
package com.meldenor.iptv.net;

import java.util.List;
import java.util.Map;

/**
 * @Description: Http回调
 */
public interface OkBack<K,V>
{
    void success(String json, List<V> data, Map<K,V> dataMap);
    void fail(int code, String msg);
}
