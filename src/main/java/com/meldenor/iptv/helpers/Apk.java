/*
 * Lazily created singleton that groups APK tasks: silent installs, listing installed apps as
 * ApkBean objects, and downloading APK files into the hndx/apks directory. Each method forwards to
 * ApkUtils or DownLoadCall with the application context, file name or directory that call needs,
 * so results and errors come from those helpers.
 */
package com.meldenor.iptv.helpers;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.meldenor.iptv.domain.ApkBean;
import com.meldenor.iptv.helpers.file.FileMgr;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.RUtils;
import com.meldenor.iptv.util.apk.ApkUtils;
import com.meldenor.iptv.util.ok.download.DownLoadCall;
import com.meldenor.iptv.util.ok.download.DownLoadLinstener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description APk相关处理类
 */

public class Apk {

    private static volatile Apk instance;

    private Apk() {
        super();
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from both creating one.
     */
    public static Apk newInstance() {
        if (instance == null) {
            synchronized (Apk.class) {
                if (instance == null) {
                    instance = new Apk();
                }
            }
        }
        return instance;
    }

    /**
     * 静默安装
     */
   public boolean silentUpdateApk(){
      return  ApkUtils.silentUpdateApk(FileMgr.getApkPath(RUtils.appName()));
    }

    public boolean slientApk(String oldVer, String newVer) {
        return ApkUtils.slientApk(AppUtils.getApp(), oldVer, newVer);
    }

    public List<ApkBean> getAppInfo() {

        List<Map.Entry<Long, PackageInfo>> list = ApkUtils.getAppInfosSort(false);
        // When ApkUtils returns no entries, the result is null rather than an empty list.
        if (EmptyUtils.list(list)) {
            return null;
        }

        List<ApkBean> apklist = new ArrayList<>();

        for (Map.Entry<Long, PackageInfo> item : list) {
            PackageInfo info = item.getValue();

            String name = info.applicationInfo.loadLabel(AppUtils.getApp().getPackageManager()).toString();
            String packageName = info.packageName;
            String version = info.versionName;


            // 跳过本应用
            if (DUtils._equals(AppUtils.getApp().getPackageName(), packageName)) {
                continue;
            }

            int code = info.versionCode;

            Drawable drawable = info.applicationInfo.loadIcon(AppUtils.getApp().getPackageManager());

            apklist.add(new ApkBean(name, drawable, code, version, packageName));
        }

        return apklist;
    }

    /**
     * 下载服务器上的APK
     */
    public void downLoadApk(String url, long apkSize, DownLoadLinstener linstener) {
        // Every download through this overload uses the same file name, threadApk.apk.
        downLoadApk(url, "threadApk.apk", apkSize, linstener);
    }

    private void downLoadApk(String url, String apkName, long apkSize, DownLoadLinstener linstener) {
        DownLoadCall.get(url, "hndx/apks", apkName, apkSize, linstener);
    }


    public void updateApk(String url, String apkSize, long version, DownLoadLinstener linstener) {
        // The file is named after the app, so an app name X gives X.apk; apkSize is passed as a
        // String here, unlike the long in downLoadApk.
        updateApk(url, RUtils.appName() + ".apk", apkSize, version, linstener);
    }

    private void updateApk(String url, String apkName, String apkSize, long version, DownLoadLinstener linstener) {
        DownLoadCall.json(url, "hndx/apks", apkSize, apkName, version, linstener);
    }

}
