package com.meldenor.iptv.util.ok;

import com.meldenor.iptv.util.NetUtils;

import org.android.isprtv.library.frame.ok.OkTool;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One OkHttpClient for every back-end request, and the request-building helpers of the library's
 * OkTool. The client is held here (not OkTool's) so that cancel can reach running calls too.
 */
public class Ok {
    private static final int TIMEOUT_S = 20;

    private final OkHttpClient client;

    private Ok() {
        client = NetUtils.okHttp(builder -> builder.readTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                .build());
    }

    public static Ok getInstance() {
        return Instance.instance;
    }

    private interface Instance {
        Ok instance = new Ok();
    }

    public Call getCall(Request request) {
        return client.newCall(request);
    }

    /**
     * Cancels the queued and the running calls whose tag equals this tag.
     */
    public void cancel(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * url with the parameters appended as its query.
     */
    public static String url(String tag, String url, Map<String, String> params) {
        return OkTool.url(url, params, tag);
    }

    /**
     * Never null: no map gives empty headers.
     */
    public static Headers head(Map<String, String> head, String tag) {
        return OkTool.head(head, tag);
    }

    /**
     * Form body.
     */
    public static RequestBody body(Map<String, String> params, String tag) {
        return OkTool.body(params, tag);
    }

    /**
     * application/json; charset=utf-8 body ("{}" when json is empty).
     */
    public static RequestBody json(String json, String tag) {
        return OkTool.json(json, tag);
    }
}
