package com.meldenor.iptv.util.ok;

/**
 * Callbacks for one tagged request; begin precedes success or fail.
 */
public interface IOk {
    /**
     * 开始
     *
     * @param tag
     */
    void begin(String tag);

    /**
     * 成功
     *
     * @param data
     * @param tag
     */
    void success(String data, String tag);

    /**
     * 失败
     *
     * @param code
     * @param msg
     * @param tag
     */
    void fail(int code, String msg, String tag);
}
