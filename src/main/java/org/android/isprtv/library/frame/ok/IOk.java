package org.android.isprtv.library.frame.ok;

/**
 * Callbacks for one request. Each method receives the tag the request was built with.
 */
public interface IOk {

    /**
     * 请求开始
     * @param tag 请求标识
     */
    void okBegin(String tag);

    /**
     * 请求成功
     * @param json 返回的json字符串数据
     * @param tag 请求标识
     */
    void okSuccess(String json, String tag);

    /**
     * 请求失败
     * @param code 失败类别
     * @param message 失败提示
     * @param tag 请求标识
     */
    void okFail(int code, String message, String tag);

}
