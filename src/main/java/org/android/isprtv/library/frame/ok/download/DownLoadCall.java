/*
 * Builds an OkHttp request from one of three builder kinds (GET with query parameters, POST with a
 * key/value body map, JSON text body) and downloads the response into the file named by a path and
 * a name. The constructor turns the builder state into a Request once. call() or call(listener)
 * then gets a client from okClient, enqueues the request and copies the body to the file in
 * 2048-byte chunks. The listener variant reports start, progress through DownLoadBody, completion
 * with the absolute path, or failure with a code. The static cancel methods act on the one shared
 * client held in a static field.
 */
package org.android.isprtv.library.frame.ok.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.android.isprtv.library.frame.ok.OkTool;
import org.android.isprtv.library.framework.file.FUtils;
import org.android.isprtv.library.framework.file.IoCloseUtils;
import org.android.isprtv.library.utils.EmptyUtils;

public class DownLoadCall {

    /**
     * Shared by every instance; null until the first okClient call builds it, so both cancel
     * methods do nothing before then.
     */
    private static OkHttpClient okDownLoad;
    /**
     * Request kind from the builder: GET returns 0, POST 1 and JSON 2; only non-zero kinds may
     * carry a body.
     */
    private int rType;
    private String tag;
    /**
     * Expected size from the builder, 0 unless set; it is only passed to listener.start.
     */
    private long size;
    /**
     * Directory and file name passed to FUtils.create and FUtils.del.
     */
    private String path;
    private String name;
    private Request request;

    public DownLoadCall(Builder builder) {
        rType = builder.rType();
        tag = builder.tag;
        size = builder.size;
        path = builder.path;
        name = builder.name;
        Request.Builder mBuilder = new Request.Builder();//根据需求。构建不同的Request。
        mBuilder.url(builder.url());
        Headers headers = builder.header();
        if (headers != null) {
            mBuilder.headers(headers);
        }
        // The tag is attached only when it is not empty, so cancel(tag) only finds calls that
        // carry a usable tag.
        if (!EmptyUtils.isStr(tag)) {
            mBuilder.tag(tag);
        }
        // A null body leaves the request as a GET even for a POST or JSON builder, because post is
        // called only with a non-null body.
        if (rType != 0) {
            RequestBody body = builder.body();
            if (body != null) {mBuilder.post(body);}
        }
        // The Request is built here once, so changing the builder afterwards does not affect this
        // call.
        request = mBuilder.build();
    }

    /**
     * 不带进度的异步文件下载请求
     */
    public void call() {
        // Checked before any network work: a null result logs and returns without sending a
        // request.
        File fName = FUtils.create(path, name);
        if (fName == null) {
            OkTool.logE("DOWNLOAD", "SUCCESS", "获取文件失败");
            return;
        }
        OkTool.logD("DOWNLOAD", "fName", fName.getAbsolutePath());
        // Runs the static cancel(), which cancels all calls on the shared client, before this
        // request is enqueued; call(listener) does not do this.
        cancel();
        // Passing null gives this call a client whose interceptor reports progress to no listener.
        OkHttpClient client = okClient(null);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkTool.logE("DOWNLOAD", "ERRO", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // The body stream is taken before the status check, so on a non-2xx status the
                    // finally block still closes it after only a log line.
                    if (!response.isSuccessful()) {
                        OkTool.logE("DOWNLOAD", "ERRO", response.message());
                        return;
                    }
                    // FUtils.create runs again here to get the file that is written.
                    File file = FUtils.create(path, name);
                    fos = new FileOutputStream(file);
                    // Each read also passes through DownLoadBody; with a null listener no progress
                    // is reported.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    OkTool.logE("DOWNLOAD", "SUCCESS", file.getAbsolutePath());
                    fos.flush();
                } catch (Exception e) {
                    OkTool.logE("DOWNLOAD", "ERRO", e.getMessage());
                    // On any exception while opening or writing, FUtils.del is called for the same
                    // path and name.
                    FUtils.del(path, name);
                } finally {
                    // Closes both streams whether or not the copy finished; either may still be
                    // null here.
                    IoCloseUtils.close(is, fos);
                }
            }
        });
    }

    /**
     * @param listener 下载的进度和回调监听通知
     */
    public void call(DownLoadListener listener) {
        // The listener is called directly below, so it must not be null.
        File fName = FUtils.create(path, name);
        if (fName == null) {
            OkTool.logE("DOWNLOAD", "ERRO", "获取文件失败");
            // Code -1 marks a failure to get the local file; network, HTTP-status and write
            // failures below use -3.
            listener.fail(-1, "获取文件失败");
            return;
        }
        OkTool.logD("DOWNLOAD", "fName", fName.getAbsolutePath());
        // start runs on the caller's thread before the request is enqueued, with the builder's
        // size, which is 0 if no size was set.
        listener.start(size);
        // Each call gets a client whose interceptor reports progress to this call's listener.
        OkHttpClient client = okClient(listener);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkTool.logE("DOWNLOAD", "ERRO", e.getMessage());
                // OkHttp runs enqueued callbacks on its own worker threads, so fail and complete
                // reach the listener off the caller's thread.
                listener.fail(-3, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        OkTool.logE("DOWNLOAD", "ERRO", response.message());
                        listener.fail(-3, response.message());
                        return;
                    }
                    File file = FUtils.create(path, name);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    // The stream is flushed before complete, so the listener only gets the path
                    // after every chunk is written.
                    fos.flush();
                    OkTool.logE("DOWNLOAD", "SUCCESS", file.getAbsolutePath());
                    listener.complete(file.getAbsolutePath());
                } catch (Exception e) {
                    OkTool.logE("DOWNLOAD", "ERRO", e.getMessage());
                    FUtils.del(path, name);
                    // fail is reported after FUtils.del is called, and the finally block still
                    // closes both streams.
                    listener.fail(-3, e.getMessage());
                } finally {
                    IoCloseUtils.close(is, fos);
                }
            }
        });
    }

    /**
     * The shared client is built lazily once. The 30-hour read timeout lets long downloads finish,
     * and each returned client adds a network interceptor that wraps every response body in
     * DownLoadBody so reads report progress to the given listener.
     */
    private static OkHttpClient okClient(final DownLoadListener listener) {
        if (okDownLoad == null) {
            okDownLoad = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.HOURS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        // The interceptor captures the listener, so each client built here reports progress to the
        // listener it was built for.
        Interceptor mIntercepter = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // As a network interceptor it sees the response from the network, and the wrapped
                // body reads from rsp's body.
                Response rsp = chain.proceed(chain.request());
                return rsp.newBuilder().body(new DownLoadBody(rsp, listener)).build();
            }
        };
        // newBuilder shares the dispatcher and connection pool of okDownLoad, so each call adds an
        // interceptor to a new client without changing the shared one.
        return okDownLoad.newBuilder().addNetworkInterceptor(mIntercepter).build();
    }

    /**
     * 取消所有 call
     */
    public static void cancel() {
        // Passes the shared client to OkTool.cancel only once it exists.
        if (okDownLoad != null) {
            OkTool.cancel(okDownLoad);
        }
    }

    /**
     * @param tag 只取消和tag匹配的call
     */
    public static void cancel(String tag) {
        // Matches against request tags, which default to "CALL" unless the builder sets another
        // value.
        if (okDownLoad != null) {
            OkTool.cancel(okDownLoad, tag);
        }
    }

    /**
     * Each subclass fixes the request kind; the public setters fill the fields declared here, and
     * the package-private url, header, body and rType methods are read only by the DownLoadCall
     * constructor.
     */
    public abstract static class Builder {
        String url;
        /**
         * Default tag for every builder kind, so cancel("CALL") matches requests whose tag was
         * never changed.
         */
        String tag = "CALL";
        long size;
        String path;
        String name;

        public abstract Builder url(String url);

        public abstract Builder tag(String s);

        public abstract Builder fSize(long size);

        public abstract Builder fPath(String path);

        public abstract Builder fName(String name);

        /**
         * Same effect as calling fSize, fPath and fName in turn.
         */
        public abstract Builder file(long size, String path, String name);

        abstract String url();

        abstract Headers header();

        abstract RequestBody body();

        abstract int rType();

        /**
         * Each build creates a new DownLoadCall that builds its Request at once from the current
         * builder state.
         */
        public DownLoadCall build() {
            return new DownLoadCall(this);
        }


    }


    /**
     * POST方式请求
     */
    public static class POST extends Builder {
        /**
         * Header map filled by both head methods; a later value for the same key replaces an
         * earlier one.
         */
        private Map<String, String> hMap = new HashMap<String, String>();
        /**
         * Key/value pairs passed to OkTool.body when the request is built.
         */
        private Map<String, String> bodyMap = new HashMap<>();

        /**
         * @param map 请求头参数
         */
        public POST head(Map<String, String> map) {
            // A map for which EmptyUtils.isMap returns true is skipped.
            if (!EmptyUtils.isMap(map))
                hMap.putAll(map);
            return this;
        }

        /**
         * @param key   请求头参数 key
         * @param value 请求头参数 vaule
         */
        public POST head(String key, String value) {
            hMap.put(key, value);
            return this;
        }

        /**
         * @param map body参数
         */
        public POST body(Map<String, String> map) {
            if (!EmptyUtils.isMap(map))
                bodyMap.putAll(map);
            return this;
        }

        /**
         * @param key   body参数 key
         * @param value body参数 vaule
         */
        public POST body(String key, String value) {
            bodyMap.put(key, value);
            return this;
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

        @Override
        public POST fSize(long size) {
            this.size = size;
            return this;
        }

        @Override
        public POST fPath(String path) {
            this.path = path;
            return this;
        }

        @Override
        public POST fName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public POST file(long size, String path, String name) {
            this.size = size;
            this.path = path;
            this.name = name;
            return this;
        }


        /***********************************外部无权访问区*******************************************/

        @Override
        String url() {
            // POST passes no query map, so parameters travel only in the body.
            return OkTool.url(url, null, tag);
        }

        @Override
        Headers header() {
            return OkTool.head(hMap, tag);
        }

        @Override
        RequestBody body() {
            return OkTool.body(bodyMap, tag);
        }

        @Override
        int rType() {
            // Non-zero, so the constructor posts the body when OkTool.body returns one.
            return 1;
        }
    }

    /**
     * GET方式请求
     */
    public static class GET extends Builder {
        private Map<String, String> hMap = new HashMap<String, String>();
        /**
         * Query parameters passed to OkTool.url when the request is built.
         */
        private Map<String, String> urlMap = new HashMap<String, String>();

        /**
         * @param map 请求头参数
         */
        public GET head(Map<String, String> map) {
            if (!EmptyUtils.isMap(map))
                hMap.putAll(map);
            return this;
        }

        /**
         * @param key   key 请求头参数
         * @param value value 请求头参数
         */
        public GET head(String key, String value) {
            hMap.put(key, value);
            return this;
        }

        /**
         * @param map url参数
         */
        public GET addUrl(final Map<String, String> map) {
            // A map for which EmptyUtils.isMap returns true is skipped.
            if (!EmptyUtils.isMap(map))
                urlMap.putAll(map);
            return this;
        }

        /**
         * @param key   key url参数
         * @param value value url参数
         */
        public GET addUrl(final String key, final String value) {
            urlMap.put(key, value);
            return this;
        }

        @Override
        public GET fSize(long size) {
            this.size = size;
            return this;
        }

        @Override
        public GET fPath(String path) {
            this.path = path;
            return this;
        }

        @Override
        public GET fName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public GET file(long size, String path, String name) {
            this.size = size;
            this.path = path;
            this.name = name;
            return this;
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

        /************************外部无权访问**********************************/

        @Override
        String url() {
            return OkTool.url(url, urlMap, tag);
        }

        @Override
        Headers header() {
            return OkTool.head(hMap, tag);
        }

        @Override
        RequestBody body() {
            // A null body together with rType 0 keeps the request a GET.
            return null;
        }

        @Override
        int rType() {
            return 0;
        }
    }

    /**
     * JSON方式请求
     */
    public static class JSON extends Builder {
        private Map<String, String> hMap = new HashMap<String, String>();
        /**
         * JSON text passed to OkTool.json; null unless json() is called.
         */
        private String json;


        /**
         * @param map 请求头参数
         */
        public JSON head(Map<String, String> map) {
            if (!EmptyUtils.isMap(map))
                hMap.putAll(map);
            return this;
        }

        /**
         * @param key   请求头参数 key
         * @param value 请求头参数 vaule
         */
        public JSON head(String key, String value) {
            hMap.put(key, value);
            return this;
        }

        /**
         * @param str body参数
         */
        public JSON json(String str) {
            this.json = str;
            return this;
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

        public JSON fSize(long size) {
            this.size = size;
            return this;
        }

        public JSON fPath(String path) {
            this.path = path;
            return this;
        }

        public JSON fName(String name) {
            this.name = name;
            return this;
        }

        public JSON file(long size, String path, String name) {
            this.size = size;
            this.path = path;
            this.name = name;
            return this;
        }



        /******************外部无权访问区****************************/
        @Override
        String url() {
            // JSON passes no query map, so the JSON text travels only in the body.
            return OkTool.url(url, null, tag);
        }

        @Override
        Headers header() {
            return OkTool.head(hMap, tag);
        }

        @Override
        RequestBody body() {
            return OkTool.json(json, tag);
        }

        @Override
        int rType() {
            // Non-zero, so the constructor posts the JSON body when OkTool.json returns one.
            return 2;
        }
    }
}
