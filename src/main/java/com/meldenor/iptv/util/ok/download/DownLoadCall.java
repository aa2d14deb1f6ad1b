/*
 * Downloads a file over HTTP with OkHttp, either by GET or by POSTing a JSON body, and streams the
 * response into a file under a given path. json and get build a request tagged with the file name
 * and pass it to one of two call overloads: one reports to a listener, and the other runs silently
 * when the listener is null. Each download replaces the static okHttpClient and mCall, so cancel
 * and cancelAll act on the most recently started download. The client's network interceptor wraps
 * every response body in a DownLoadBody that is given the listener.
 */
package com.meldenor.iptv.util.ok.download;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.NetUtils;
import com.meldenor.iptv.util.file.DeviceSize;
import com.meldenor.iptv.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.android.isprtv.library.framework.file.IoCloseUtils;

/**
 * 下载apk及其他文件
 */
public class DownLoadCall
{
    /**
     * Error codes passed to DownLoadLinstener.fail: ERROR_DEF when the target file cannot be
     * created, ERROR_0M when DeviceSize.curtMax rejects maxSize, CALL_FAIL_ERROR for network, HTTP
     * or write failures.
     */
    public static final int ERROR_DEF = -1;
    public static final int ERROR_0M = -2;
    public static final int CALL_FAIL_ERROR = -3;

    private static OkHttpClient okHttpClient;
    private static Call mCall;

    public static void json(String url, String path, String json, String name, long size, DownLoadLinstener linstener)
    {
        AppLog.tag("download","下载地址：", url);
        AppLog.tag("download","参数：", json);
        Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).tag(name).build();
        // A null listener selects the overload that reports nothing, so the caller never learns
        // about success or failure.
        if (linstener == null) call(request, path, name, size);
        else call(request, path, name, size, linstener);
    }

    public static void get(String url, String path, String name, long size, DownLoadLinstener linstener)
    {
        AppLog.tag("download", "下载地址：", url);
        Request request = new Request.Builder().url(url).tag(name).build();
        if (linstener == null) call(request, path, name, size);
        else call(request, path, name, size, linstener);
    }

    /**
     * 请求call
     *
     * @param request  请求对象
     * @param path     存储路径
     * @param fileName 文件名
     * @param maxSize  文件大小
     * @param listener 监听
     */
    private static void call(Request request, String path, String fileName, long maxSize, DownLoadLinstener listener)
    {
        // The listener is dereferenced without a null check here; json and get only route here
        // when it is non-null.
        File file = FileUtils.createFile(path, fileName);
        if (file == null) {
            listener.fail(ERROR_DEF, "获取文件失败");
            return;
        }
        AppLog.etag("apk_install", "存储路径>>>", file.getAbsolutePath());
        if (!DeviceSize.curtMax(maxSize)) {
            listener.fail(ERROR_0M, "存储空间不足");
            return;
        }
        // start fires before the request is enqueued, so a listener always sees start before
        // complete or fail, including fail from a network error.
        listener.start(maxSize);
        // Overwrites the shared static client and call, so an earlier download in progress can no
        // longer be reached by cancel through mCall.
        okHttpClient = okClient(listener);
        mCall = okHttpClient.newCall(request);
        mCall.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                AppLog.tag("download", "下载异常：", e.getMessage());
                listener.fail(CALL_FAIL_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                AppLog.tag("download", "正在下载。。。。");
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try
                {
                    // The stream is taken before the status check so that finally still closes it
                    // when a non-2xx response throws.
                    inputStream = response.body().byteStream();
                    // A non-2xx status becomes an IOException, which lands in the catch below: the
                    // file is deleted and CALL_FAIL_ERROR is reported with a message such as "HTTP
                    // 404".
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    File file = FileUtils.getFile(path, fileName);
                    byte[] buffer = new byte[2048];
                    // FileOutputStream truncates the file, so any leftover content from an earlier
                    // attempt is overwritten.
                    outputStream = new FileOutputStream(file);
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) outputStream.write(buffer, 0, length);
                    outputStream.flush();
                    // complete fires only after every byte has been written and flushed.
                    listener.complete(FileUtils.getFilePath(path, fileName));
                }
                catch (Exception e)
                {
                    AppLog.tag("download", "异常：", e.getMessage());
                    // Deleting here ensures a failed or partial download leaves no half-written
                    // file at the path.
                    FileUtils.delFile(path, fileName);
                    listener.fail(CALL_FAIL_ERROR, e.getMessage());
                }
                finally
                {
                    IoCloseUtils.close(outputStream,inputStream);
                }
            }
        });
    }

    /**
     * Same flow as the listener overload, but every failure only returns or deletes the file, and
     * nothing is reported.
     */
    private static void call(Request request, String path, String fileName, long maxSize)
    {
        File file = FileUtils.createFile(path, fileName);
        if (file == null) return;
        if (!DeviceSize.curtMax(maxSize)) return;
        okHttpClient = okClient(null);
        mCall = okHttpClient.newCall(request);
        mCall.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {

            }

            @Override
            public void onResponse(Call call, Response response)
            {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try
                {
                    inputStream = response.body().byteStream();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    File file = FileUtils.getFile(path, fileName);
                    byte[] buffer = new byte[2048];
                    outputStream = new FileOutputStream(file);
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) outputStream.write(buffer, 0, length);
                    outputStream.flush();
                }
                catch (Exception e)
                {
                    FileUtils.delFile(path, fileName);
                }
                finally
                {
                    try
                    {
                        if (inputStream != null) inputStream.close();
                        if (outputStream != null) outputStream.close();
                    }
                    catch (Exception e)
                    {
                        // A failure while closing also deletes the file, even when the body was
                        // fully written.
                        FileUtils.delFile(path, fileName);
                    }
                }
            }
        });
    }

    /**
     * 获取okhttp client
     */
    private static OkHttpClient okClient(DownLoadLinstener linstener)
    {
        // The 30-hour read timeout lets large, slow downloads run without timing out between
        // reads, while a connection must still open within 30 seconds.
        return NetUtils.okHttp(client -> client.readTimeout(30, TimeUnit.HOURS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    // The listener passed here may be null when the download comes from the silent
                    // overload.
                    return response.newBuilder().body(new DownLoadBody(response, -1L, linstener)).build();
                })
                .build());
    }

    /**
     * 取消请求
     */
    public static void cancel(String tag)
    {
        // No client means no download has started yet, so there is nothing to cancel.
        if (okHttpClient == null) return;

        // Because mCall is assigned right after okHttpClient, the tag scan only runs if mCall is
        // unset. Otherwise the latest call is cancelled whatever tag is passed.
        if (mCall == null)
        {
            for (Call call : okHttpClient.dispatcher().runningCalls())
                if (call.request().tag().toString().contains(tag.toString())) call.cancel();
        }
        else
            mCall.cancel();
    }

    public static void cancelAll()
    {
        if (okHttpClient == null) return;
        // Cancels both queued and running calls on the latest client's dispatcher.
        okHttpClient.dispatcher().cancelAll();
    }
}
