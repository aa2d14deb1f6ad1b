/*
 * Outcome callbacks that MOkUtils invokes for a request, keyed by tag.
 */
package com.meldenor.iptv.util.ok;

public interface MIOk {

    void success(String data, String tag);

    void fail(int code, String msg, String tag);
}
