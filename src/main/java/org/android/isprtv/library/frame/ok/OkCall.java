/*
 * Builds one OkHttp request from a GET, form POST or JSON POST builder. The request then runs
 * either asynchronously with IOk callbacks or synchronously, returning an OkInfo. Each builder
 * collects headers plus query parameters, form fields or a JSON string. The OkCall constructor
 * asks the builder, via OkTool, for the final URL, Headers, body and request kind (0 GET, 1 form,
 * 2 JSON). Both run methods first cancel queued calls whose tag contains this call's tag, then
 * take a Call from the shared OkTool client.
 */
package org.android.isprtv.library.frame.ok;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.android.isprtv.library.IThread;
import org.android.isprtv.library.utils.EmptyUtils;

public class OkCall {
    private boolean io;
    private String tag;
    private int rType;
    private Request request;

    public static class GET extends Builder {
        private Map<String, String> hMap;
        private Map<String, String> urlMap;

        public GET() {
            this.hMap = new HashMap<>();
            this.urlMap = new HashMap<>();
        }

        @Override
        public GET url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public GET tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 添加header
         *
         * @param maps
         * @return
         */
        public GET head(Map<String, String> maps) {
            // Headers are kept in a HashMap, so only one value per name survives, and repeating a
            // name replaces the earlier value.
            if (!EmptyUtils.isMap(maps)) {
                hMap.putAll(maps);
            }
            return this;
        }

        public GET head(String key, String value) {
            hMap.put(key, value);
            return this;
        }

        /**
         * 添加参数
         *
         * @param urlMap
         * @return
         */
        public GET addUrl(Map<String, String> urlMap) {
            // Parameters are joined into the URL only when the constructor calls url(), so they
            // may be added in any order before build.
            if (!EmptyUtils.isMap(urlMap)) {
                this.urlMap.putAll(urlMap);
            }
            return this;
        }

        public GET addUrl(String key, String value) {
            this.urlMap.put(key, value);
            return this;
        }

        @Override
        String url() {
            return OkTool.url(this.url, urlMap, this.tag);
        }

        @Override
        Headers header() {
            return OkTool.head(hMap, this.tag);
        }

        @Override
        RequestBody body() {
            // GET supplies no body; the constructor also skips body() when rType is 0.
            return null;
        }

        @Override
        int rType() {
            return 0;
        }
    }

    public static class POST extends Builder {
        private Map<String, String> hMap;
        private Map<String, String> body;

        public POST() {
            this.hMap = new HashMap<>();
            this.body = new HashMap<>();
        }

        @Override
        public POST url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public POST tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 添加header
         *
         * @param maps
         * @return
         */
        public POST head(Map<String, String> maps) {
            if (!EmptyUtils.isMap(maps)) {
                hMap.putAll(maps);
            }
            return this;
        }

        public POST head(String key, String value) {
            hMap.put(key, value);
            return this;
        }

        /**
         * 添加参数
         *
         * @param body
         * @return
         */
        public POST body(Map<String, String> body) {
            if (!EmptyUtils.isMap(body)) {
                this.body.putAll(body);
            }
            return this;
        }

        public POST body(String key, String value) {
            this.body.put(key, value);
            return this;
        }

        @Override
        String url() {
            // Form fields travel in the body, so no query map is passed and the URL is used as
            // given.
            return OkTool.url(this.url, null, this.tag);
        }

        @Override
        Headers header() {
            return OkTool.head(hMap, this.tag);
        }

        @Override
        RequestBody body() {
            return OkTool.body(this.body, this.tag);
        }

        @Override
        int rType() {
            return 1;
        }
    }

    public static class JSON extends Builder {
        private String json;
        private Map<String, String> hMap;

        public JSON() {
            this.hMap = new HashMap<>();
        }

        @Override
        public JSON url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public JSON tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 添加header
         *
         * @param maps
         * @return
         */
        public JSON head(Map<String, String> maps) {
            if (!EmptyUtils.isMap(maps)) {
                hMap.putAll(maps);
            }
            return this;
        }

        public JSON head(String key, String value) {
            hMap.put(key, value);
            return this;
        }

        /**
         * 添加参数
         *
         * @param json
         * @return
         */
        public JSON json(String json) {
            // The text is not parsed here; OkTool.json substitutes "{}" when EmptyUtils.isStr
            // reports it.
            this.json = json;
            return this;
        }

        @Override
        String url() {
            return OkTool.url(this.url, null, this.tag);
        }

        @Override
        Headers header() {
            return OkTool.head(hMap, this.tag);
        }

        @Override
        RequestBody body() {
            return OkTool.json(this.json, this.tag);
        }

        @Override
        int rType() {
            return 2;
        }
    }

    /**
     * This is shared state for the three builders. url and tag are package-private so the
     * subclasses' fluent setters can write them; tag starts as "CALL" and io as true.
     */
    public static abstract class Builder {
        private boolean io;
        String tag;
        String url;

        Builder() {
            this.tag = "CALL";
            this.io = true;
        }

        abstract String url();

        public abstract Builder url(String url);

        public abstract Builder tag(String tag);

        abstract Headers header();

        abstract RequestBody body();

        abstract int rType();

        /**
         * build() leaves io at true, which routes callbacks through IThread.ui; build(false)
         * invokes them directly.
         */
        public OkCall build(boolean io) {
            this.io = io;
            return new OkCall(this);
        }

        public OkCall build() {
            return new OkCall(this);
        }
    }

    public OkCall(Builder builder) {
        rType = builder.rType();
        io = builder.io;
        tag = builder.tag;
        Request.Builder builder1 = new Request.Builder();
        builder1.url(builder.url());
        Headers headers = builder.header();
        if (headers != null) {
            builder1.headers(headers);
        }
        // The request carries the tag only when EmptyUtils.isStr returns false for it, and
        // OkTool.cancel matches queued calls by that tag's text.
        if (!EmptyUtils.isStr(tag)) {
            builder1.tag(tag);
        }
        // 非GET请求才设置请求体
        if (rType != 0) {
            RequestBody requestBody = builder.body();
            if (requestBody != null) {
                builder1.post(requestBody);
            }
        }
        this.request = builder1.build();
    }

    /**
     * 异步调用
     *
     * @param iOk
     */
    public void call(final IOk iOk) {
        // Cancelling first lets a new call replace one with the same tag still waiting in the
        // dispatcher queue; calls already running are not touched. The match is by substring, so
        // tag "CALL" also cancels "CALL2".
        OkTool.getInstance().cancel(tag);
        Call mCall = OkTool.getInstance().getCall(this.request);
        // On this path okFail is reported without okBegin having been sent.
        if (mCall == null) {
            erro(iOk, OkTool.CODE_FAIL, "网络异常，请检查您的网络连接");
            return;
        }
        // okBegin runs on the caller's thread before the request is queued, so it comes before
        // okSuccess or okFail for that request.
        iOk.okBegin(tag);
        mCall.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body into memory and may throw IOException,
                    // reported as CALL_FAIL_ERROR. The status code is not consulted; only the body
                    // text decides between success and failure.
                    String ret = response.body().string();
                    if (EmptyUtils.isStr(ret)) {
                        erro(iOk, OkTool.CODE_FAIL, "请求服务器失败");
                    } else {
                        success(iOk, ret);
                    }
                } catch (IOException e) {
                    erro(iOk, OkTool.CALL_FAIL_ERROR, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancelled calls arrive here as CODE_FAIL_ERROR
                // (-2).
                erro(iOk, OkTool.CODE_FAIL_ERROR, e.getMessage());
            }
        });
    }

    /**
     * 同步调用
     *
     * @return
     */
    public OkInfo call() {
        // This blocks the calling thread until the body is read, so on Android it has to run off
        // the main thread.
        try {
            OkTool.getInstance().cancel(tag);
            Call mCall = OkTool.getInstance().getCall(this.request);
            if (mCall == null) {
                OkTool.logE(tag, "erro", "网络异常，请检查您的网络连接");
                return new OkInfo(OkTool.AYNSC_ERROR, "网络异常，请检查您的网络连接");
            }

            Response response1 = mCall.execute();
            ResponseBody body = response1.body();
            String ret = body.string();
            OkTool.logE(tag, "success", ret);
            // The body is returned with AYNSC_SUCCESS whatever the HTTP status. IOExceptions come
            // back as AYNSC_ERROR with the exception message.
            return new OkInfo(OkTool.AYNSC_SUCCESS, ret);
        } catch (IOException e) {
            OkTool.logE(tag, "erro", e.getMessage());
            return new OkInfo(OkTool.AYNSC_ERROR, e.getMessage());
        }
    }

    /**
     * 发送失败
     *
     * @param iOk
     * @param code
     * @param msg
     */
    private void erro(final IOk iOk, final int code, final String msg) {
        OkTool.logE(tag, "erro", msg);
        // With io false, okFail runs on the thread that reached this point: OkHttp's callback
        // thread, or the caller's thread for the early failure in call. With io true, it is handed
        // to IThread.ui under this call's tag.
        if (!io) {
            iOk.okFail(code, msg, tag);
        } else {
            IThread.ui(tag, new IThread.Iui() {
                @Override
                public void run() {
                    iOk.okFail(code, msg, tag);
                }
            });
        }
    }

    /**
     * 发送成功
     *
     * @param iOk
     * @param msg
     */
    private void success(final IOk iOk, final String msg) {
        OkTool.logE(tag, "success", msg);
        if (!io) {
            iOk.okSuccess(msg, tag);
        } else {
            IThread.ui(tag, new IThread.Iui() {
                @Override
                public void run() {
                    iOk.okSuccess(msg, tag);
                }
            });
        }
    }
}
