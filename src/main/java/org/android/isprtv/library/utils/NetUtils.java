/*
 * Watches connectivity, reports it to listeners, and estimates download rate from traffic
 * counters. init registers a receiver on the application context. Each connectivity broadcast runs
 * refreshStatus, which computes one state with getStatus and passes it to every listener still
 * reachable. Listeners are held weakly in a copy-on-write list, so registering does not keep them
 * alive. getSpeed stores its last sample in static fields, so each call measures the time since
 * the previous call.
 */
package org.android.isprtv.library.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络工具类
 */

public final class NetUtils {

    /**
     * State codes returned by getStatus and passed to listeners; Wi-Fi wins when both Wi-Fi and
     * Ethernet are up.
     */
    public static final int DISCONNECTED = 0;
    public static final int WIFI_CONNECTED = 1;
    public static final int ETHERNET_CONNECTED = 2;
    private static BroadcastReceiver mReceiver;
    private static CopyOnWriteArrayList<WeakReference<OnNetStateListener>> listeners = new CopyOnWriteArrayList<>();
    /**
     * The previous getSpeed sample, in KB and milliseconds; both start at 0, so the first call
     * measures from the epoch and a zero counter.
     */
    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;

    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("NetUtils init error! context is null");
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    refreshStatus(context);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(mReceiver, filter);
    }


    public static void addOnNetStateListener(OnNetStateListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are not checked: adding the same listener twice creates two entries, and it
        // is notified twice per change.
        listeners.add(new WeakReference<>(listener));
    }

    public static void removeOnNetStateListener(OnNetStateListener listener) {
        if (listener == null) {
            return;
        }
        // Iteration runs over a snapshot, so removing inside the loop is allowed; only the first
        // entry matching by equals is removed.
        for (WeakReference<OnNetStateListener> weak : listeners) {
            OnNetStateListener l = weak.get();
            if (l != null) {
                if (l.equals(listener)) {
                    listeners.remove(weak);
                    break;
                }
            }
        }
    }

    public static int getStatus(Context context) {
        if (context == null) {
            return DISCONNECTED;
        }
        // Wi-Fi is checked first, and Ethernet only when Wi-Fi is not connected; mobile or any
        // other network leaves DISCONNECTED.
        int mState = DISCONNECTED;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取WIFI连接的信息
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
            mState = WIFI_CONNECTED;
        } else {
            NetworkInfo ethInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (ethInfo != null && ethInfo.isAvailable() && ethInfo.isConnected()) {
                mState = ETHERNET_CONNECTED;
            }
        }
        return mState;
    }

    /**
     * Unlike getStatus, any network type counts, so this can return true while getStatus reports
     * DISCONNECTED; any exception yields false.
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] netinfo = cm.getAllNetworkInfo();
                if (netinfo != null) {
                    for (NetworkInfo ni : netinfo) {
                        if (ni != null && ni.isConnected()
                                && ni.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static void refreshStatus(Context context) {
        if (context == null) {
            return;
        }
        // The state is computed once, and the same value goes to each listener synchronously on
        // the caller's thread.
        int status = getStatus(context);
        for (WeakReference<OnNetStateListener> weak : listeners) {
            OnNetStateListener l = weak.get();
            if (l != null) {
                l.onStateChanged(status);
            }
        }
    }

    public static String getSpeed(Context context) {
        long totalRxBytes = getTotalRxBytes(context);
        long currentTimeStamp = System.currentTimeMillis();
        long elapsed = currentTimeStamp - lastTimeStamp;
        // A zero interval returns early without updating the stored sample, which avoids a
        // division by zero.
        if (elapsed == 0) {
            return "0 kb/s";
        }
        // Multiplying by 1000 before dividing keeps millisecond precision in integer math: 500 KB
        // over 2000 ms gives 500*1000/2000 = 250.
        long l = (totalRxBytes - lastTotalRxBytes) * 1000 / elapsed;
        lastTimeStamp = currentTimeStamp;
        lastTotalRxBytes = totalRxBytes;
        return String.valueOf(l) + " kb/s";
    }

    public static long getTotalRxBytes(Context context) {
        // Returns 0 when per-uid stats are unsupported; otherwise returns the device-wide received
        // bytes divided by 1024, truncated.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    public interface OnNetStateListener {
        void onStateChanged(int status);
    }
}
