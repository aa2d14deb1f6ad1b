/*
 * Tracks connectivity and offers network helpers. init registers a connectivity broadcast receiver
 * on the application context, and each broadcast calls updateNetState, which computes one state
 * code with getNetConnStatus. That code goes to every listener still reachable through the weakly
 * held listener list. Other helpers run a caller's routine against an HttpURLConnection with a
 * fallback value, build an OkHttpClient from a fresh builder, create a TLS socket factory, and
 * wrap the platform's default X509 trust manager.
 */
package com.meldenor.iptv.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * 描述：检测网络工具类
 */
public class NetUtils {

    /**
     * These state codes are returned by getNetConnStatus and handed to listeners.
     */
    public static final int DISCONNECTED = 0;
    public static final int WIFI_CONNECTED = 1;
    public static final int ETHERNET_CONNECTED = 2;
    private static BroadcastReceiver mNetReceiver;

    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("NetUtils init error! context is null");
        }
        mNetReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Any action other than CONNECTIVITY_ACTION is ignored before the state is
                // recomputed.
                if (DUtils._equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
                    updateNetState(context);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering on the application context ties the receiver to the application rather than
        // to the context passed in.
        context.getApplicationContext().registerReceiver(mNetReceiver, intentFilter);
    }

    public interface OnNetStateListener {
        void onStateChanged(int state);
    }

    /**
     * Listeners are held weakly, so callers must keep their own strong reference or a listener may
     * be collected and stop getting updates. Copy-on-write lets updateNetState iterate while
     * listeners are added or removed.
     */
    private static CopyOnWriteArrayList<WeakReference<OnNetStateListener>> listeners = new CopyOnWriteArrayList<>();

    public static void addOnNetStateListener(OnNetStateListener listener) {
        if (listener == null)
            return;
        listeners.add(new WeakReference<>(listener));
    }

    public static void removeOnNetStateListener(OnNetStateListener listener) {
        if (listener == null)
            return;
        // Removes only the first entry whose live referent is this listener, skipping cleared
        // references. Removing inside the loop works because the iterator walks a snapshot of the
        // list.
        for (WeakReference<OnNetStateListener> weak : listeners) {
            OnNetStateListener target = weak.get();
            if (target != null) {
                if (target == listener) {
                    listeners.remove(weak);
                    break;
                }
            }
        }
    }

    public static int getNetConnStatus(Context context) {
        if (context == null)
            return DISCONNECTED;
        int netState = DISCONNECTED;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取WIFI网络连接状态
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, so a device on both Wi-Fi and Ethernet reports WIFI_CONNECTED
        // (1). Only these two types are queried, so any other connection reports DISCONNECTED (0).
        if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable() && wifiNetworkInfo.isConnected()) {
            netState = WIFI_CONNECTED;
        } else {
            // 获取ETHERNET网络连接状态
            NetworkInfo ethNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (ethNetworkInfo != null && ethNetworkInfo.isAvailable() && ethNetworkInfo.isConnected()) {
                netState = ETHERNET_CONNECTED;
            }
        }
        return netState;
    }

    public static boolean isNetConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] net = cm.getAllNetworkInfo();
                if (net != null) {
                    // Unlike getNetConnStatus, any network type counts here: the method returns
                    // true at the first entry that is connected and in state CONNECTED. A failure
                    // while querying is printed and reported as false.
                    for (NetworkInfo LL : net) {
                        if (LL != null && LL.isConnected()) {
                            if (LL.getState() == NetworkInfo.State.CONNECTED) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void updateNetState(Context context) {
        if (context == null) {
            return;
        }
        // The state is computed once, and the same code goes to every live listener on the thread
        // that called this method.
        int state = getNetConnStatus(context);
        for (WeakReference<OnNetStateListener> weak : listeners) {
            OnNetStateListener target = weak.get();
            if (target != null) {
                target.onStateChanged(state);
            }
        }
    }

    public interface IhttpURL<T> {

        T execut(HttpURLConnection con);
    }

    public static <T> T httpURL(T defaultVal, String str, IhttpURL<T> url) {
        try {
            // openConnection does not contact the server yet, so the callback must configure,
            // connect, read and disconnect. A malformed URL or any exception from opening or from
            // the callback returns defaultVal, but a null returned by the callback is passed
            // through.
            HttpURLConnection con = (HttpURLConnection) new URL(str).openConnection();
            if (null != con) {
                return url.execut(con);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    public interface IokHttp {

        OkHttpClient getOk(OkHttpClient.Builder ok);
    }

    public static OkHttpClient okHttp(IokHttp iok) {
        // A new builder is created on every call. The callback configures it and must return the
        // built client, which is returned as is.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return iok.getOk(builder);
    }

    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key-manager and trust-manager arguments make the context use the platform
            // defaults. Null is returned if TLS is unavailable or init fails.
            sc.init(null, null, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return sSLSocketFactory;
    }

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initialises the factory from the system default trust store. The
            // first X509TrustManager found is returned, or null when there is none or setup
            // throws.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    static class TrustAllCerts implements X509TrustManager {

        /**
         * The delegate is resolved once per instance, at construction.
         */
        private final X509TrustManager delegate = platformTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            // Without a platform manager, every check fails with CertificateException; otherwise
            // the decision is delegated unchanged.
            if (delegate == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            delegate.checkClientTrusted(arg0, arg1);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            delegate.checkServerTrusted(arg0, arg1);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array when no platform manager was found.
            return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
        }
    }
}
