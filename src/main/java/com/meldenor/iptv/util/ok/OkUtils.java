/*
 * Provides the same tagged get, post and json request families as MOkUtils, but reports through
 * IOk and passes the raw response text on without unwrapping any envelope. simpleCallback calls
 * begin on the caller's thread once a Call exists, then enqueues it. Every success or failure is
 * posted to the UI thread through ThreadUtils. The Async methods run the call synchronously and
 * return an OkAsyncInfo. Two standalone helpers download an image as a Bitmap and upload a file as
 * a multipart form, each with its own OkHttpClient obtained from NetUtils.okHttp.
 */
package com.meldenor.iptv.util.ok;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.NetUtils;
import com.meldenor.iptv.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkUtils {
    public OkUtils() {
    }

    public static void get(String url, String tag, IOk callback) {
        get(url, null, null, tag, callback);
    }

    public static void get(String url, Map<String, String> params, String tag, IOk callback) {
        get(url, null, params, tag, callback);
    }

    /**
     * Cancels under the tag first. Ok.url then folds params into the url before the request is
     * built, so the query is fixed at this point.
     */
    public static void get(String url, Map<String, String> head, Map<String, String> params, String tag, IOk callback) {
        Ok.getInstance().cancel(tag);
        url = Ok.url(tag, url, params);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).tag(tag).build();
        simpleCallback(request, tag, callback);
    }

    public static void post(String url, String tag, IOk callback) {
        post(url, null, null, tag, callback);
    }

    public static void post(String url, Map<String, String> params, String tag, IOk callback) {
        post(url, null, params, tag, callback);
    }

    public static void post(String url, Map<String, String> head, Map<String, String> params, String tag, IOk callback) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        // Form params go in the body through Ok.body, so the url is used exactly as given.
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).post(Ok.body(params, tag)).tag(tag).build();
        simpleCallback(request, tag, callback);
    }

    public static void json(String url, String tag, IOk callback) {
        json(url, null, null, tag, callback);
    }

    public static void json(String url, String json, String tag, IOk callback) {
        json(url, null, json, tag, callback);
    }

    public static void json(String url, Map<String, String> head, String json, String tag, IOk callback) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).post(Ok.json(json, tag)).tag(tag).build();
        simpleCallback(request, tag, callback);
    }

    /**
     * Codes passed to fail: -1 when no Call exists or the body is empty, -2 on transport failure,
     * -3 when reading the body throws. Any non-empty body counts as success, including an error
     * page or a JSON error object.
     */
    private static void simpleCallback(Request request, String tag, IOk callback) {
        Call call = Ok.getInstance().getCall(request);
        // With no Call, begin is skipped and only fail is posted, so callers cannot rely on begin
        // arriving before every fail.
        if (call == null) {
            AppLog.net(tag, "网络异常，请检查您的网络连接");
            error(-1, "网络异常，请检查您的网络连接", tag, callback);
        } else {
            // begin runs synchronously on the calling thread before the request is queued, so it
            // always precedes the success or fail that is posted to the UI thread later.
            callback.begin(tag);
            call.enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    AppLog.net(tag, ">>>", e);
                    OkUtils.error(-2, e.getMessage(), tag, callback);
                }

                public void onResponse(Call call, Response response) {
                    try {
                        // The whole body is loaded into memory as a string on the OkHttp callback
                        // thread before anything is reported.
                        String data = response.body().string();
                        AppLog.net(tag, ">>>", data);
                        if (TextUtils.isEmpty(data)) {
                            OkUtils.error(-1, "请求服务器失败", tag, callback);
                        } else {
                            OkUtils.success(data, tag, callback);
                        }
                    } catch (IOException e) {
                        OkUtils.error(-3, e.getMessage(), tag, callback);
                    }

                }
            });
        }

    }

    /**
     * Both result paths always go through ThreadUtils.uiThread; in MOkUtils, by contrast, the isIO
     * flag decides.
     */
    private static void success(final String data, final String tag, final IOk callback) {
        ThreadUtils.uiThread(new Runnable() {
            public void run() {
                callback.success(data, tag);
            }
        });
    }

    private static void error(final int code, final String error, final String tag, final IOk callback) {
        ThreadUtils.uiThread(new Runnable() {
            public void run() {
                callback.fail(code, error, tag);
            }
        });
    }


    public static OkAsyncInfo getAsync(String url, String tag) {
        return getAsync(url, null, null, tag);
    }

    public static OkAsyncInfo getAsync(String url, Map<String, String> params, String tag) {
        return getAsync(url, null, params, tag);
    }

    /**
     * Builds the same request as the full get overload, but asyncCall answers it synchronously
     * instead of through IOk.
     */
    public static OkAsyncInfo getAsync(String url, Map<String, String> head, Map<String, String> params, String tag) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        url = Ok.url(tag, url, params);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).tag(tag).build();
        return asyncCall(request, tag);
    }
    
    public static OkAsyncInfo postAsync(String url, String tag) {
        return postAsync(url, null, null, tag);
    }

    public static OkAsyncInfo postAsync(String url, Map<String, String> params, String tag) {
        return postAsync(url, null, params, tag);
    }

    public static OkAsyncInfo postAsync(String url, Map<String, String> head, Map<String, String> params, String tag) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).post(Ok.body(params, tag)).tag(tag).build();
        return asyncCall(request, tag);
    }


    public static OkAsyncInfo jsonAsync(String url, String tag) {
        return jsonAsync(url, null, null, tag);
    }

    public static OkAsyncInfo jsonAsync(String url, String json, String tag) {
        return jsonAsync(url, null, json, tag);
    }

    public static OkAsyncInfo jsonAsync(String url, Map<String, String> head, String json, String tag) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).post(Ok.json(json, tag)).tag(tag).build();
        return asyncCall(request, tag);
    }

    /**
     * Runs on the calling thread and blocks until the body is read. Code 200 means a body was
     * read, whatever the HTTP status; 0 carries the IOException message.
     */
    private static OkAsyncInfo asyncCall(Request request, String tag) {
        try {
            Call call = Ok.getInstance().getCall(request);
            Response response = call.execute();
            String data = response.body().string();
            AppLog.net(tag, ">>>", data);
            return new OkAsyncInfo(200, data);
        } catch (IOException e) {
            AppLog.net(tag, ">>>", e);
            return new OkAsyncInfo(0, e.getMessage());
        }
    }

    public static String toJson(Map<String, Object> param) {
        // Same org.json conversion as MOkUtils.toJson; the map's entries become the keys of one
        // JSON object.
        return (new JSONObject(param)).toString();
    }

    public static void downloadImg(String url, final IDownload download) {
        // Each download builds its own client. The lambda receives a builder from NetUtils.okHttp,
        // sets 30-second read and connect timeouts, and returns the built client.
        OkHttpClient client = NetUtils.okHttp((builder) -> {
            return builder.readTimeout(30L, TimeUnit.SECONDS).connectTimeout(30L, TimeUnit.SECONDS).build();
        });
        Request request = (new Request.Builder()).url(url).build();
        client.newCall(request).enqueue(new Callback() {
            // Both callbacks run on OkHttp's thread, not the UI thread, so IDownload
            // implementations must switch threads before touching views.
            public void onFailure(Call call, IOException e) {
                download.onFail(0, e.getMessage());
            }

            public void onResponse(Call call, Response response) throws IOException {
                // An empty body reports onFail with code 0. Bytes that BitmapFactory cannot decode
                // yield a null Bitmap, which is still passed to onSuccess.
                byte[] bytes = response.body().bytes();
                if (bytes == null) {
                    download.onFail(0, "未找到图片");
                } else if (bytes.length < 1) {
                    download.onFail(0, "未找到图片");
                } else {
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    download.onSuccess(bmp);
                }

            }
        });
    }

    /**
     * Sends the file as one multipart form part named key, with file name imageName and type
     * application/octet-stream. There is no callback, so the outcome only shows in Logcat under
     * the upload tag.
     */
    public static void uploadImg(File file, String key, String imageName, String url) {
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        RequestBody requestBody = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart(key, imageName, fileBody).build();
        Request request = (new Request.Builder()).url(url).post(requestBody).build();
        // The 10-second connect, read and write timeouts apply only to this client.
        OkHttpClient okHttpClient = NetUtils.okHttp((builder) -> {
            return builder.connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).build();
        });
        okHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.e("upload", "uploadMultiFile() e=" + e);
            }

            public void onResponse(Call call, Response response) throws IOException {
                Log.i("upload", "uploadMultiFile() response=" + response.body().string());
            }
        });
    }

    /**
     * downloadImg uses this interface as a raw type and hands onSuccess a Bitmap, so an
     * implementation passed there should declare T as Bitmap.
     */
    public interface IDownload<T> {
        void onSuccess(T data);

        void onFail(int code, String msg);
    }
}
