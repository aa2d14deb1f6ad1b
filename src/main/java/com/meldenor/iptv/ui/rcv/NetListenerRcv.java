/*
 * Sorts connectivity into netStatus on each broadcast and then reacts to the result. With no
 * network it shows a toast; otherwise it brings the app's launcher activity to the front with
 * FLAG_ACTIVITY_CLEAR_TOP. netStatus is a static field that holds one of the three NETSTATUS
 * constants and keeps the last value computed.
 */
package com.meldenor.iptv.ui.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;

public class NetListenerRcv extends BroadcastReceiver {

    /**
     * 没有网络
     */

    public static final int NETSTATUS_INAVAILABLE = 0;
    /**
     * wifi连接
     */
    public static final int NETSTATUS_WIFI = 1;

    /**
     * 移动数据连接
     */
    public static final int NETSTATUS_MOBILE = 2;

    /**
     * Static, so other code can read the last result; it stays 0, meaning unavailable, until the
     * first broadcast arrives.
     */
    public static int netStatus; //0 网络不可用 1 wifi 2 移动网络


    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.tag("receiver", "NetListenerRcv is action : ", intent.getAction());

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // With no active network, mobile is checked before wifi, so a connecting mobile link is
        // reported even when wifi is also up.
        if (activeNetInfo == null) {
            if (mobNetInfo != null && (mobNetInfo.isConnected() || mobNetInfo.isConnectedOrConnecting())) {
                netStatus = NETSTATUS_MOBILE;
            } else if (wifiNetInfo != null && (wifiNetInfo.isConnected() || wifiNetInfo.isConnectedOrConnecting())) {
                netStatus = NETSTATUS_WIFI;
            } else {
                netStatus = NETSTATUS_INAVAILABLE;
            }
        } else if (!activeNetInfo.isConnected() && !activeNetInfo.isConnectedOrConnecting()) {
            netStatus = NETSTATUS_INAVAILABLE;
        } else if (mobNetInfo != null && (mobNetInfo.isConnected() || mobNetInfo.isConnectedOrConnecting())) {
            netStatus = NETSTATUS_MOBILE;
        } else {
            netStatus = NETSTATUS_WIFI;
        }

        // 0 is NETSTATUS_INAVAILABLE, the only status that shows the toast instead of relaunching.
        if (netStatus == 0) {
            Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = AppUtils.getApp()
                    .getPackageManager().getLaunchIntentForPackage(AppUtils.getApp().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppUtils.getApp().startActivity(i);

        }
    }


}
