/*
 * Binds to a set-top-box data service and feeds its binder into HwAidl. At class load, curHard is
 * read by reflection from the system property ro.build.hard. When DUtils.iEquals matches curHard
 * to HARD_ZTE, the service is bound by explicit class name; otherwise it is bound by its action.
 * Both bindAIDL overloads share one static ServiceConnection, which loads HwAidl on connect,
 * clears it on disconnect, and forwards events to the HwIBind listener set by the two-argument
 * overload. unbindAIDL releases that connection and drops the listener.
 */
package com.meldenor.aidl;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;

import java.lang.reflect.Method;

public class HwBind {
    /*zx中兴*/
    public static final String ZX_SERVICE_NAME = "com.talletia.thirdparty.dataaccess.DataAccess";
    /*hw华为*/
    public static final String HW_SERVICE_NAME = "com.huawei.thirdparty.dataaccess.IDataAccess";
    /*当前的硬件*/
    public static String curHard = getHard();
    
    //中兴硬件
    public static final String HARD_ZTE = "ZTE";
    
    
    static {
        if (curHard == null) {
            curHard = Build.MANUFACTURER;
        }
    }
    
    /**
     * 获得硬件信息
     *
     * @return 硬件信息
     */
    private static String getHard() {
        return sysGet("ro.build.hard");
    }
    
    /**
     * 获取设备信息
     *
     * @param key 查询对应意义的 key
     * @return 查询结果
     */
    private static String sysGet(String key) {
        // Calls the hidden SystemProperties.get(String) reflectively and returns the property, or
        // an empty string when it is empty or the lookup fails.
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            String ret = (String) m.invoke(null, key);
            if (!TextUtils.isEmpty(ret)) return ret;
        } catch (Exception e) {
            AppLog.tag("Unable to read system properties");
        }
        return "";
    }
    
    /**
     * 华为-中兴(绑定AIDL服务)
     *
     * @param context app-context
     */
    public static void bindAIDL(Context context, HwIBind iBind) {
        // Stores the listener for the shared connection callbacks before binding. bindService's
        // boolean goes to bindResult at once, and the binder arrives later through bindSuccess.
        // Any exception while binding is reported as bindResult(false).
        iBindAIDL = iBind;
        Intent intent = new Intent();
        try {
            boolean b;
            if (DUtils.iEquals(curHard, HARD_ZTE)) {
                // 中兴
                intent.setClassName(AppUtils.getApp().getPackageName(), ZX_SERVICE_NAME);
                // The intent names the service class inside this app's own package, unlike the
                // one-argument overload, which uses a fixed external package.
                b = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                iBindAIDL.bindResult(b);
            } else {
                //华为
                intent.setAction(HW_SERVICE_NAME);
                // 华为获取
                b = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                iBindAIDL.bindResult(b);
            }
            AppLog.tag("HW_BIND", "ZX->绑定aidl结果：", b);
        } catch (Exception e) {
            iBindAIDL.bindResult(false);
            e.printStackTrace();
        }
    }
    
    /**
     * 解绑AIDL服务(华为-中兴)
     *
     * @param context app-context
     */
    public static void unbindAIDL(Context context) {
        // Android throws IllegalArgumentException when this connection is not currently bound, so
        // call it only after a bind. Dropping the listener means later disconnects reach only
        // HwAidl.
        context.unbindService(serviceConnection);
        iBindAIDL = null;
    }
    
    /**
     * 华为-中兴(绑定AIDL服务)
     * 结果在 void onServiceConnected(ComponentName name, IBinder aidl) 中处理
     *
     * @param context app-context
     */
    public static void bindAIDL(Context context) {
        // Sets no listener, so one left by the other overload stays in place and still receives
        // the connection callbacks.
        Intent intent = new Intent();
        try {
            AppLog.tag("HW_BIND", "绑定盒子类型", curHard);
            boolean b;
            if (DUtils.iEquals(curHard, HARD_ZTE)) {
                // 中兴
                intent.setClassName("com.itv.android.iptv", ZX_SERVICE_NAME);
                b = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                AppLog.tag("HW_BIND", "ZX->绑定aidl结果：绑定中兴");
            } else {
                //华为
                intent.setAction(HW_SERVICE_NAME);
                // bindService rejects implicit service intents on Android 5.0 and later, so the
                // package serving the action is resolved and set. If none is found, resolveService
                // returns null and the resulting exception is only logged.
                intent.setPackage(context.getPackageManager().resolveService(intent, 0).serviceInfo.packageName);
                // 华为获取
                b = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            AppLog.tag("HW_BIND", "ZX->绑定aidl结果：", b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static HwIBind iBindAIDL;
    
    /**
     * Shared by every bind call, so unbindAIDL releases whichever bind is active.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The listener runs before putAll, so HwAidl getters called inside bindSuccess still
            // see the previous binder.
            if (iBindAIDL != null) iBindAIDL.bindSuccess(service);
            HwAidl.get().putAll(service);
            AppLog.tag("HW_BIND", "绑定中");
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Reported as a failed bind; HwAidl getters return null until the service reconnects
            // and onServiceConnected runs again.
            if (iBindAIDL != null) iBindAIDL.bindResult(false);
            HwAidl.get().clear();
            AppLog.tag("HW_BIND", "结束绑定");
        }
    };
}
