/*
 * Sends collected data to a server by HTTP POST and retries records that failed earlier. postData
 * joins the new data with every cached record not already in flight and hands the body to a single
 * background thread. When the result comes back, it deletes the sent records from CacheManager on
 * success, or caches the new data for a later attempt on failure. postList is shared by the caller
 * thread and the callbacks on the worker thread. It holds the ids currently being sent, so two
 * overlapping posts never carry the same cached record, and access to it is guarded by this
 * instance's monitor.
 */
package com.tellator.dacqapi;

import android.util.Log;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * @Description: 数据收集应用层服务
 */
public class DataCollectApp {
    /**
     * 接口回调 Post事件
     */
    public interface PostCallback {
        /**
         * Called on the worker thread with the body that was posted, when the response is not 200
         * or the request throws.
         */
        public void fail(String data);

        public void success();
    }

    private static DataCollectApp instance;
    private DataCollectApp.TaskSubmitter mTaskSubmitter = null;
    /**
     * Ids of cached records that are included in a post that has not finished yet.
     */
    private HashSet<String> postList = null;

    static {
        instance = new DataCollectApp();
    }

    private DataCollectApp() {
        mTaskSubmitter = new DataCollectApp.TaskSubmitter();
        postList = new HashSet<String>();
    }

    public static DataCollectApp getInstance() {
        return instance;
    }

    public void demo() {
        getInstance().postData("data", false, "http://xxxxx.html");
    }

    /**
     * 作用: 上报数据到Server
     *
     * @param data
     * @param isHeartbeat 是否为心跳数据，心跳数据上报失败时不存入本地DB
     * @param postPath    上报路径
     */
    public synchronized void postData(final String data, final boolean isHeartbeat, final String postPath) {
        Collection<CacheItem> cacheAll = CacheManager.getInstance().getAllItem();
        final StringBuffer buf = new StringBuffer(data);
        final HashSet<String> transportList = new HashSet<String>();
        // Example: data "A" with cached records X (already in postList) and Y gives the body
        // "A\nY", and transportList becomes {Y}.
        if (!cacheAll.isEmpty()) {
            for (final CacheItem cacheiten : cacheAll) {
                // Records already carried by an earlier unfinished post are skipped so they are
                // not sent twice.
                if (!postList.contains(cacheiten.getId())) {
                    buf.append("\n");
                    buf.append(cacheiten.getData());
                    postList.add(cacheiten.getId());
                    transportList.add(cacheiten.getId());
                }
            }
            Log.v("DACQ_postData", "transportList.size:" + transportList.size());
        }

        _postData(buf.toString(), postPath, new PostCallback() {
            @Override
            public void success() {
                if (!transportList.isEmpty()) {
                    for (String id : transportList) {
                        // Uses the same monitor as the synchronized postData, because this runs on
                        // the worker thread.
                        synchronized (DataCollectApp.this) {
                            postList.remove(id);
                            // Deleting through CacheManager removes the record from both memory
                            // and the database, so no later post sends it again.
                            CacheManager.getInstance().delItem(id);
                        }
                    }
                }
            }

            @Override
            public void fail(String postedData) {
                // Only the new data is cached, not the whole body, since the older records in the
                // body are already in the cache. Heartbeat data is dropped on failure.
                if (!isHeartbeat) {
                    String id = CacheManager.getInstance().generateID();
                    CacheItem val = new CacheItem(id, data);
                    CacheManager.getInstance().addItem(id, val);
                }
                if (!transportList.isEmpty()) {
                    for (String id : transportList) {
                        synchronized (DataCollectApp.this) {
                            // Releasing the ids without deleting their records lets the next
                            // postData pick them up again.
                            postList.remove(id);
                        }
                    }
                }
            }
        });
    }

    private void _postData(final String data, final String url, final PostCallback callback) {
        mTaskSubmitter.submit(new Runnable() {
                                  @Override
                                  public void run() {
                                      // A URL this short is treated as unconfigured; the task ends
                                      // without calling either callback.
                                      if (url.length() < 14) {
                                          Log.e("DACQ_postData", "Not config Server!!!");
                                          return;
                                      }
                                      // The pipe must be escaped because split takes a regex. The
                                      // text before the first '|' is used only to label log lines,
                                      // so "login|x|y" gives "login".
                                      String logter = data.split("\\|")[0]; // 得到日志记录组
                                      Log.v("DACQ_postData", "Ready Send:" + data);
                                      HttpParams httpParams = new BasicHttpParams();
                                      HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                                      HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
                                      HttpProtocolParams.setUseExpectContinue(httpParams, true);
                                      // Limits connection setup to 5000 ms.
                                      HttpConnectionParams.setConnectionTimeout(httpParams, 5000);//连接超时
                                      // A new client is built for each request, which is why its
                                      // connection manager is shut down at the end.
                                      HttpClient httpClient = new DefaultHttpClient(httpParams);
                                      HttpPost httpPost = null;
                                      try {
                                          httpPost = new HttpPost(url);
                                          StringEntity s = new StringEntity(data, HTTP.UTF_8);
                                          httpPost.setEntity(s);
                                          HttpResponse httpResponse = httpClient.execute(httpPost); // 得到响应对象
                                          int resCode = httpResponse.getStatusLine().getStatusCode();
                                          if (resCode == HttpStatus.SC_OK) { // 200 状态OK
                                              httpResponse.getEntity(); // 得到资源对象
                                              Log.v("DACQ_postData", "Send  " + logter + "--------" + url + "-------- result:success");
                                              // Only status 200 counts as success; any other code,
                                              // including other 2xx codes, goes to fail.
                                              callback.success();
                                          } else {
                                              Log.v("DACQ_postData", "Send " + logter + "--------" + url + "-------- StatusCode:" + resCode);
                                              callback.fail(data);
                                          }
                                      } catch (Exception e) {
                                          Log.v("DACQ_postData", "Send " + logter + "--------" + url + "-------- error:" + e.toString());
                                          // Any exception, such as a timeout or an unreachable
                                          // host, is reported as a failure with the same body.
                                          callback.fail(data);
                                      }
                                      httpClient.getConnectionManager().shutdown(); // 关闭连接
                                  }
                              }
        );
    }

    /**
     * Wraps a single-thread executor, so posts are sent one at a time in the order they were
     * submitted.
     */
    private class TaskSubmitter {
        private ExecutorService executorService = null;

        public TaskSubmitter() {
            executorService = Executors.newSingleThreadExecutor();
        }

        public Future<?> submit(Runnable runnable) {
            // Returns null and drops the task when the runnable is null or the executor has been
            // shut down.
            if (!executorService.isTerminated() && !executorService.isShutdown() && runnable != null) {
                return executorService.submit(runnable);
            }
            return null;
        }

        public void shutDown() {
            executorService.shutdown();
        }
    }
}
