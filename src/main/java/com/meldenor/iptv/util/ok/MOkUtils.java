/*
 * Sends tagged HTTP requests through the instance returned by Ok.getInstance() and reduces each
 * reply to either a callback or a result object. The get, post and json overload families build a
 * Request carrying query parameters, a form body or a JSON body, and pass it to simpleCallback.
 * simpleCallback enqueues the call, unwraps a JSON envelope keyed by rtCode and reports through
 * MIOk. The IO variants post that report to the UI thread with ThreadUtils; the others call it on
 * the OkHttp callback thread. The Async family instead runs the call synchronously through
 * asyncCall and returns an OkAsyncInfo. Every full overload calls cancel with its tag before
 * building its request.
 */
package com.meldenor.iptv.util.ok;

import android.text.TextUtils;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ThreadUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MOkUtils {
    public MOkUtils() {
    }

    public static void getIO(String url, String tag, MIOk callback) {
        getIO(url, null, null, tag, callback);
    }

    public static void getIO(String url, Map<String, String> params, String tag, MIOk callback) {
        getIO(url, null, params, tag, callback);
    }

    /**
     * The same tag is passed to cancel, to Ok.url and Ok.head, and is set as the OkHttp request
     * tag, so two requests sharing a tag go through the same cancel key.
     */
    public static void getIO(String url, Map<String, String> head, Map<String, String> params, String tag, MIOk callback) {
        Ok.getInstance().cancel(tag);
        // url is replaced by what Ok.url returns for the base url and params, so the Request
        // carries that value and not the argument as passed.
        url = Ok.url(tag, url, params);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).tag(tag).build();
        // Passing isIO as true is the only difference from get: the MIOk methods are then run
        // through ThreadUtils.uiThread.
        simpleCallback(request, tag, callback, true);
    }

    public static void get(String url, String tag, MIOk callback) {
        get(url, null, null, tag, callback);
    }

    public static void get(String url, Map<String, String> params, String tag, MIOk callback) {
        get(url, null, params, tag, callback);
    }

    public static void get(String url, Map<String, String> head, Map<String, String> params, String tag, MIOk callback) {
        Ok.getInstance().cancel(tag);
        url = Ok.url(tag, url, params);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).tag(tag).build();
        // With isIO false, MIOk is invoked directly on whatever thread OkHttp runs its callback
        // on. Callers must switch threads themselves before touching views.
        simpleCallback(request, tag, callback, false);
    }

    public static void postIO(String url, String tag, MIOk callback) {
        postIO(url, null, null, tag, callback);
    }

    public static void postIO(String url, Map<String, String> params, String tag, MIOk callback) {
        postIO(url, null, params, tag, callback);
    }

    public static void postIO(String url, Map<String, String> head, Map<String, String> params, String tag, MIOk callback) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        // Params go into the body built by Ok.body instead of the URL, so no Ok.url call is made
        // and the url is used as given.
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).post(Ok.body(params, tag)).tag(tag).build();
        simpleCallback(request, tag, callback, true);
    }

    public static void post(String url, String tag, MIOk callback) {
        post(url, null, null, tag, callback);
    }

    public static void post(String url, Map<String, String> params, String tag, MIOk callback) {
        post(url, null, params, tag, callback);
    }

    public static void post(String url, Map<String, String> head, Map<String, String> params, String tag, MIOk callback) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).post(Ok.body(params, tag)).tag(tag).build();
        simpleCallback(request, tag, callback, false);
    }

    public static void jsonIO(String url, String tag, MIOk callback) {
        jsonIO(url, null, null, tag, callback);
    }

    public static void jsonIO(String url, String json, String tag, MIOk callback) {
        jsonIO(url, null, json, tag, callback);
    }

    public static void jsonIO(String url, Map<String, String> head, String json, String tag, MIOk callback) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        // The json string becomes the POST body through Ok.json. With the two shorter overloads it
        // is null when it reaches Ok.json.
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).post(Ok.json(json, tag)).tag(tag).build();
        simpleCallback(request, tag, callback, true);
    }

    public static void json(String url, String tag, MIOk callback) {
        json(url, null, null, tag, callback);
    }

    public static void json(String url, String json, String tag, MIOk callback) {
        json(url, null, json, tag, callback);
    }

    public static void json(String url, Map<String, String> head, String json, String tag, MIOk callback) {
        AppLog.net(tag, ">>>", url);
        Ok.getInstance().cancel(tag);
        Request request = (new Request.Builder()).url(url).headers(Ok.head(head, tag)).post(Ok.json(json, tag)).tag(tag).build();
        simpleCallback(request, tag, callback, false);
    }

    /**
     * Failure codes sent to fail: -1 when no Call was created, when the body is empty, or when
     * rtCode is not S. -2 when OkHttp reports a transport failure. -3 when reading the body or
     * parsing the JSON throws.
     */
    private static void simpleCallback(Request request, String tag, MIOk callback, boolean isIO) {
        Call call = Ok.getInstance().getCall(request);
        // A null Call means nothing is sent. The error is reported at once: before this method
        // returns when isIO is false, or posted to the UI thread when it is true.
        if (call == null) {
            AppLog.net(tag, "网络异常，请检查您的网络连接");
            error(-1, "网络异常，请检查您的网络连接", tag, callback, isIO);
        } else {
            call.enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    AppLog.net(tag, ">>>", e);
                    MOkUtils.error(-2, e.getMessage(), tag, callback, isIO);
                }

                public void onResponse(Call call, Response response) {
                    try {
                        // The body is read into a string once; that same text is logged, checked
                        // for emptiness and parsed.
                        String data = response.body().string();
                        AppLog.net(tag, ">>>", data);
                        if (TextUtils.isEmpty(data)) {
                            MOkUtils.error(-1, "请求服务器失败", tag, callback, isIO);
                        } else {
                            // The reply must be a JSON object with an rtCode key. A non-object
                            // body or a missing rtCode throws JSONException, which ends in the -3
                            // branch.
                            JSONObject jsonObject = new JSONObject(data);
                            String rtCode = jsonObject.getString("rtCode");
                            String message;
                            // Example: with {"rtCode":"s","data":[1,2]}, the code matches
                            // case-insensitively and success receives the text [1,2]. A string
                            // data value arrives without its quotes, the envelope itself is never
                            // passed on, and a missing data key throws into -3.
                            if ("S".equalsIgnoreCase(rtCode)) {
                                message = jsonObject.get("data").toString();
                                AppLog.inet(tag, "===", message);
                                MOkUtils.success(message, tag, callback, isIO);
                            } else {
                                // Any other rtCode also needs a message key, or getString throws
                                // into -3. A message that EmptyUtils.obj flags is replaced by a
                                // fixed English text.
                                message = jsonObject.getString("message");
                                MOkUtils.error(-1, EmptyUtils.obj(message) ? "Failed to get data" : message, tag, callback, isIO);
                            }

                        }
                    } catch (IOException | JSONException e) {
                        MOkUtils.error(-3, e.getMessage(), tag, callback, isIO);
                    }

                }
            });
        }

    }


    /**
     * success and error follow one rule: with isIO the callback runs inside ThreadUtils.uiThread;
     * otherwise it runs in place on the current thread.
     */
    private static void success(final String data, final String tag, final MIOk callback, boolean isIO) {
        if (!isIO) {
            callback.success(data, tag);
        } else {
            ThreadUtils.uiThread(new Runnable() {
                public void run() {
                    callback.success(data, tag);
                }
            });
        }
    }

    private static void error(final int code, final String error, final String tag, final MIOk callback, boolean isIO) {
        if (!isIO) {
            callback.fail(code, error, tag);
        } else {
            ThreadUtils.uiThread(new Runnable() {
                public void run() {
                    callback.fail(code, error, tag);
                }
            });
        }
    }


    public static OkAsyncInfo getAsync(String url, String tag) {
        return getAsync(url, null, null, tag);
    }

    public static OkAsyncInfo getAsync(String url, Map<String, String> params, String tag) {
        return getAsync(url, null, params, tag);
    }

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
     * Blocks the calling thread until the whole body is read, so the Async methods belong on a
     * worker thread, since Android rejects network access on the main thread. The code is 200
     * whenever a body was read, whatever HTTP status the server sent. On IOException it is 0 with
     * the exception message. No rtCode unwrapping happens here.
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
        // Builds an org.json JSONObject from the map and returns its text; for example, a map of a
        // to 1 gives {"a":1}.
        return (new JSONObject(param)).toString();
    }
}
