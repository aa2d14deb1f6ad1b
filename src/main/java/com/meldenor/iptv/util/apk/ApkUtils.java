/*
 * Checks, launches, uninstalls and installs apps through PackageManager and Intents, and lists
 * installed packages sorted by update time. The component-based openApk hands off to the
 * launch-intent overload when no activity class is given. uninstall tries a reflective
 * deletePackage call first and opens the system delete screen only if that fails. Both install
 * paths first parse the archive with getPackageArchiveInfo, delete the file when parsing fails,
 * and otherwise pass the work to Install, using the top activity as Context for the check.
 */
package com.meldenor.iptv.util.apk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meldenor.iptv.util.ActivityUtils;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ToastUtils;
import com.meldenor.iptv.util.file.FileUtils;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ApkUtils {

    /**
     * 是否安装应用
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return 是否安装应用
     */
    public static boolean isInstallApp(Context context, String packageName) {
        if (EmptyUtils.obj(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for no extra detail, since only presence matters; an unknown package
            // throws NameNotFoundException, which is caught below as false.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开app
     *
     * @param context     上下文
     * @param packageName 应用包名
     */
    public static void openApk(Context context, String packageName) {
        openApk(context, packageName, null);
    }

    /**
     * 打开app
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @param map         map
     */
    public static void openApk(Context context, String packageName, Map<String, String> map) {
        PackageManager packageManager = context.getPackageManager();
        // This is null when the package is missing or has no launcher activity, so extras are
        // added only to a real intent and a toast is shown instead.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (map != null && intent != null) {
            for (Map.Entry<String, String> op : map.entrySet()) {
                intent.putExtra(op.getKey(), op.getValue());
            }
        }
        if (intent != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.show("未找到应用程序");
        }
    }

    /**
     * 打开app
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @param activityCls Activity 类名
     * @param map         map
     */
    public static void openApk(Context context, String packageName, String activityCls, Map<String, String> map) {
        if (TextUtils.isEmpty(activityCls)) {
            openApk(context, packageName, map);
            return;
        }
        Intent intent = new Intent();
        // Unlike the launch-intent overload there is no null or install check here; an unknown
        // component makes startActivity throw ActivityNotFoundException to the caller.
        intent.setComponent(new ComponentName(packageName, activityCls));
        if (map != null) {
            for (Map.Entry<String, String> op : map.entrySet()) {
                intent.putExtra(op.getKey(), op.getValue());
            }
        }
        // The explicit component already fixes the target; the VIEW action is just set alongside
        // it.
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }

    public static void uninstall(Context context, String packName) {
        // A true result skips the confirmation screen entirely.
        if (silentUninstall(context, packName)) {
            return;
        }
        // The package: scheme tells ACTION_DELETE which app to offer for removal.
        Uri packageUri = Uri.parse("package:" + packName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(uninstallIntent);
    }

    // 静默卸载
    private static boolean silentUninstall(Context context, String packName) {
        try {
            PackageManager pManager = context.getPackageManager();
            // Declared methods of the runtime PackageManager subclass are searched, and the first
            // one named deletePackage is taken whatever its overload.
            Method[] methods = pManager != null ? pManager.getClass().getDeclaredMethods() : null;
            Method deletePackage = null;
            if (methods != null && methods.length > 0) {
                for (Method method : methods) {
                    if (DUtils._equals(method.getName(), "deletePackage")) {
                        deletePackage = method;
                        break;
                    }
                }
            }
            if (deletePackage != null) {
                // setAccessible lets a non-public method be invoked.
                deletePackage.setAccessible(true);
                // Arguments that don't match the chosen overload, or a permission failure, surface
                // as exceptions caught below as false; true only means the call returned without
                // throwing.
                deletePackage.invoke(pManager, packName, null, 0);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    //验证APK完整性
    private static boolean isAPKComplete(Context context, String filePath) {
        PackageManager packageManager = context.getPackageManager();
        // A null result means the file could not be parsed as an APK, which is the only
        // completeness test used.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    public static boolean silentUpdateApk(String apkPath) {//静默更新apk
        // The Context comes from the top activity, not from a parameter.
        if (!isAPKComplete(ActivityUtils.getTopActivity(), apkPath)) {
            FileUtils.delFiles(apkPath);
            return false;
        } else {
            boolean result = Install.silentInstallAPK(apkPath, ActivityUtils.getTopActivity());
            // After a failed silent install the install intent is launched and true is returned,
            // so false here only means the archive check failed.
            if (!result) {
                result = true;
                Install.installIntent(ActivityUtils.getTopActivity(), apkPath);
            }
            return result;
        }
    }

    public static boolean slientApk(Context context, String filePath, String packageName) {
        // This is set before the archive check, so it holds packageName even when false is
        // returned.
        Install.curtThreadApk = packageName;
        // The check uses the top activity while the install below uses the passed context.
        if (!isAPKComplete(ActivityUtils.getTopActivity(), filePath)) {
            FileUtils.delFiles(filePath);
            return false;
        } else {
            return Install.installSilentWithReflection(context, filePath, Install.curtThreadApk);
        }
    }

    /**
     * 获取app包信息
     *
     * @param showSystem 是否展示系统app
     * @return app包信息列表
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static List<Map.Entry<Long, PackageInfo>> getAppInfosSort(boolean showSystem) {
        List<PackageInfo> installedPackages = AppUtils.getApp().getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            List<Map.Entry<Long, PackageInfo>> list = new ArrayList<>();
            if (showSystem) {
                for (PackageInfo info : installedPackages) {
                    // The key is lastUpdateTime in milliseconds, used only for sorting.
                    list.add(new AbstractMap.SimpleEntry<Long, PackageInfo>(info.lastUpdateTime, info));
                }
            } else {
                for (PackageInfo info : installedPackages) {
                    // FLAG_SYSTEM is a bit in flags, so a non-zero mask marks a system app to
                    // skip.
                    boolean isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (!isSystemApp) {
                        list.add(new AbstractMap.SimpleEntry<Long, PackageInfo>(info.lastUpdateTime, info));
                    }
                }
            }

            Collections.sort(list, new Comparator<Map.Entry<Long, PackageInfo>>() {
                @Override
                public int compare(Map.Entry<Long, PackageInfo> o1, Map.Entry<Long, PackageInfo> o2) {
                    Long aLong1 = o1.getKey();
                    Long aLong2 = o2.getKey();
                    // Ascending order puts the oldest update first: keys 2000 and 1000 sort as
                    // 1000, 2000. Collections.sort is stable, so equal times keep PackageManager's
                    // order.
                    return aLong1.compareTo(aLong2);
                }
            });
            return list;
        } else {
            // Callers get null here but an empty list when nothing qualifies, so both must be
            // handled.
            return null;
        }
    }
}
