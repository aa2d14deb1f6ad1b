/*
 * Holds one lazily created OkHttpClient with 20-second read, connect and write timeouts and turns
 * maps and strings into the URL, headers and bodies OkCall sends. The cancel methods reach into
 * the client's dispatcher to drop calls by tag or all at once. Logging uses Log.d and Log.e under
 * "IOK_" plus the request tag, stops after setDebug(false), and splits long messages. It also
 * defines the result codes seen by IOk.okFail and OkInfo.
 */
package org.android.isprtv.library.frame.ok;

import android.net.Uri;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.android.isprtv.library.utils.EmptyUtils;

public final class OkTool {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile OkTool instance;
    private static final byte[] LOCKER = new byte[0];
    private static final String okTag = "IOK_%s";
    private static final String okValue = "%s ::: %s";
    private static boolean isDbg = true;
    /**
     * Some codes share values: CODE_FAIL_ERROR and ERROR_0M are -2, CODE_ERROR and CALL_FAIL_ERROR
     * are -3, and CODE_FAIL and ERROR_DEF are -1. The number alone can't tell these apart.
     */
    public static final int CODE_FAIL = -1;
    public static final int CODE_FAIL_ERROR = -2;
    public static final int CODE_ERROR = -3;
    public static final int AYNSC_SUCCESS = 200;
    public static final int AYNSC_ERROR = 0;
    public static final int ERROR_0M = -2;
    public static final int ERROR_DEF = -1;
    public static final int CALL_FAIL_ERROR = -3;
    private OkHttpClient mOkHttpClient;
    private static final int READ_TIMEOUT = 20;
    private static final int CONNECT_TIMEOUT = 20;
    private static final int WRITE_TIMEOUT = 20;

    private OkTool() {
        initOkhttpClient();
    }

    private void initOkhttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    public static OkTool getInstance() {
        if (instance == null) {
            synchronized (LOCKER) {
                if (instance == null) {
                    instance = new OkTool();
                }
            }
        }
        return instance;
    }

    public Call getCall(Request request) {
        return mOkHttpClient.newCall(request);
    }

    /**
     * 停止call
     *
     * @param okHttpClient
     * @param tag
     */
    public static void cancel(OkHttpClient okHttpClient, String tag) {
        try {
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                // Only calls still waiting in the queue are checked, and a call matches when its
                // tag's text contains the given string. An exception raised while reading a tag is
                // caught and printed, which ends the loop early.
                if (call.request().tag().toString().contains(tag)) {
                    call.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        cancel(mOkHttpClient);
    }

    public void cancel(String tag) {
        cancel(mOkHttpClient, tag);
    }

    /**
     * 停止所有call
     *
     * @param okHttpClient
     */
    public static void cancel(OkHttpClient okHttpClient) {
        try {
            // cancelAll stops queued and running calls alike.
            okHttpClient.dispatcher().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String url(String url, Map<String, String> urlMap, String tag) {
        if (EmptyUtils.isMap(urlMap)) {
            logD(tag, "url", url);
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        // A URL with no "?" gets one, and one whose query doesn't end in "?" or "&" gets "&". For
        // "/list?page=1" and {size=10} the result is "/list?page=1&size=10".
        if (!url.contains("?")) {
            builder.append("?");
        } else {
            if (!url.endsWith("?") && !url.endsWith("&")) {
                builder.append("&");
            }
        }

        for (Map.Entry<String, String> entry : urlMap.entrySet()) {
            // Keys and values are percent-encoded, so "&", "=", "#" or a space stay inside them.
            builder.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()))
                    .append("&");
        }

        // Each pair ends with "&", so the last one is removed here.
        builder.deleteCharAt(builder.length() - 1);
        String ret = builder.toString();
        logD(tag, "url", ret);
        return ret;
    }

    /**
     * 获取requestBody
     *
     * @param bodyMap
     * @param tag
     * @return
     */
    public static FormBody body(Map<String, String> bodyMap, String tag) {
        FormBody.Builder builder = new FormBody.Builder();
        if (EmptyUtils.isMap(bodyMap)) {
            return builder.build();
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
            sb.append(",").append(entry.getKey()).append("=")
                    .append(entry.getValue());
        }
        // This drops the comma before the first pair, so ",a=1,b=2" is logged as "a=1,b=2";
        // FormBody encodes the fields itself.
        sb.deleteCharAt(0);
        logD(tag, "body", sb.toString());
        return builder.build();
    }

    /**
     * 获取header
     *
     * @param headerMap
     * @param tag
     * @return
     */
    public static Headers head(Map<String, String> headerMap, String tag) {
        Headers.Builder builder = new Headers.Builder();
        if (EmptyUtils.isMap(headerMap)) {
            return builder.build();
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            // Headers.Builder.add throws when a name or value holds characters not allowed in a
            // header.
            builder.add(entry.getKey(), entry.getValue());
            sb.append(",").append(entry.getKey()).append("=")
                    .append(entry.getValue());
        }
        sb.deleteCharAt(0);
        logD(tag, "head", sb.toString());
        return builder.build();
    }

    /**
     * 获取requestBody
     *
     * @param json
     * @param tag
     * @return
     */
    public static RequestBody json(String json, String tag) {
        if (EmptyUtils.isStr(json)) {
            json = "{}";
        }
        logD(tag, "json", json);
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
    }

    public static void setDebug(boolean isDebug) {
        OkTool.isDbg = isDebug;
    }

    /**
     * 日志输出-D
     *
     * @param tag
     * @param method
     * @param message
     */
    public static void logD(String tag, String method, String message) {
        if (!isDbg) {
            return;
        }

        // Long messages are logged in 2048-character slices under the same tag. 5000 characters
        // gives count 2 plus 1 for the remainder of 904, so 0–2048, 2048–4096 and 4096–5000 are
        // logged in order.
        int strLength = message.length();
        int maxLength = 2048;
        if (strLength <= maxLength) {
            Log.d(String.format(okTag, tag),
                    String.format(okValue, method, message));
            return;
        }

        int count = strLength / maxLength;
        if (strLength % maxLength != 0) {
            count++;
        }

        for (int i = 0; i < count; i++) {
            int start = i * maxLength;
            int end = (i + 1) * maxLength;
            end = end > strLength ? strLength : end;
            String subStr = message.substring(start, end);
            Log.d(String.format(okTag, tag),
                    String.format(okValue, method, subStr));
        }
    }

    /**
     * 日志输出-E
     *
     * @param tag
     * @param method
     * @param message
     */
    public static void logE(String tag, String method, String message) {
        // Same slicing as logD at error level; OkCall logs both success and failure results
        // through this method.
        if (!isDbg) {
            return;
        }

        int strLength = message.length();
        int maxLength = 2048;
        if (strLength <= maxLength) {
            Log.e(String.format(okTag, tag),
                    String.format(okValue, method, message));
            return;
        }

        int count = strLength / maxLength;
        if (strLength % maxLength != 0) {
            count++;
        }

        for (int i = 0; i < count; i++) {
            int start = i * maxLength;
            int end = (i + 1) * maxLength;
            end = end > strLength ? strLength : end;
            String subStr = message.substring(start, end);
            Log.e(String.format(okTag, tag),
                    String.format(okValue, method, subStr));
        }
    }
}
