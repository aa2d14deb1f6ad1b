/*
 * Reacts to package install, replace and remove broadcasts. Each broadcast closes the loadingPro
 * dialog and refreshes the APK observers. After that, only this app or the package stored under
 * APK_PACKAGE_NAME is acted on, and the stored name is cleared on both paths. Installs and
 * replacements then open the package's launcher activity through openRelatedApp.
 */
package com.meldenor.iptv.ui.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meldenor.iptv.helpers.observer.ObsvFactory;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.sp.SpCfg;

public class ApkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DlgMgr.cancel("loadingPro");
        String action = intent.getAction();// 动作 安装、替换、移除
        String tPkgName = SpCfg.getString("APK_PACKAGE_NAME");
        // Package broadcasts carry a package: URI, so the scheme-specific part is the bare package
        // name.
        String pkgName = intent.getData().getSchemeSpecificPart();// 包名
        ObsvFactory.getInstance().refrushApk();
        // Any other package stops here after clearing the stored name, so a later broadcast for
        // the expected package no longer matches through APK_PACKAGE_NAME.
        if (!DUtils._equals(pkgName, AppUtils.getApp().getPackageName())
                && !DUtils._equals(pkgName, tPkgName)) {
            SpCfg.remove("APK_PACKAGE_NAME");
            AppLog.tag("ApkReceiver", "非本应用安装", (tPkgName == null ? " is null" : tPkgName), ">>>", pkgName);
            return;
        }
        SpCfg.remove("APK_PACKAGE_NAME");
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                openRelatedApp(context, pkgName);
                AppLog.tag("ApkReceiver", "--------安装成功" + pkgName);
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                AppLog.tag("ApkReceiver", "--------替换成功" + pkgName);
                openRelatedApp(context, pkgName);
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                AppLog.tag("ApkReceiver", "--------卸载成功" + pkgName);
                break;
            default:
                break;
        }
    }


    /**
     * 打开安装包的应用或者安装成功后打开应用
     *
     * @param context 上下文
     * @param pkgName 包名
     */
    public static void openRelatedApp(Context context, String pkgName) {
        if (context==null || TextUtils.isEmpty(pkgName)) {
            AppLog.tag("ApkReceiver", "openRelatedApp Error ");
            return;
        }

        // getLaunchIntentForPackage returns null for a package that has no launcher activity, and
        // that case goes to the else branch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.setAction(Intent.ACTION_MAIN);
            context.startActivity(intent);
        } else {
            AppLog.tag("ApkReceiver", "intent为空,无法跳转");
        }
    }

    /**
     * 数据串包含本应用安装路径时，启动对应的应用
     */
    private void start(Context context, Intent intent) {
        // Runs only when the data string contains this app's own APK path; the 8 characters cut
        // below are the length of the package: prefix.
        if (intent.getDataString().contains(context.getPackageCodePath())) {
            Intent i = new Intent();
            PackageManager pm = context.getPackageManager();
            // 去掉 "package:" 前缀得到包名
            try {
                i = pm.getLaunchIntentForPackage(intent.getDataString().substring(8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i != null) {
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
