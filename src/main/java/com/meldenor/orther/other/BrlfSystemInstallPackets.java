/*
 * Wraps PackageManager, ActivityManager, StatFs and /proc/meminfo behind one lazily created shared
 * instance so callers can list, launch, install, uninstall and query apps, kill background
 * processes and read memory and storage sizes. The three list methods each fetch
 * getInstalledPackages(0) and filter it by package name and by the FLAG_SYSTEM bit. The launch
 * helpers depend on getLaunchIntentForPackage and do nothing when it returns null.
 * turboApplication2 calls getAvailMemory before and after its kill loop to measure freed memory.
 * readSystem passes its byte counts through FormetFileSize, while readSDcard returns raw bytes
 * under the same two keys.
 */
package com.meldenor.orther.other;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.meldenor.iptv.util.DUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * android 一些api使用
 * <p>
 */
public class BrlfSystemInstallPackets {

    /**
     * Created lazily by getInstance; the class has no other fields, so every instance behaves the
     * same.
     */
    private static BrlfSystemInstallPackets installPackets = null;

    public static BrlfSystemInstallPackets getInstance() {
        if (installPackets == null) {
            installPackets = new BrlfSystemInstallPackets();
        }
        return installPackets;
    }

    /**
     * 获得所有启动Activity的信息，类似于Launch界面
     */
    public List<PackageInfo> getAppList(Context context) {
        List<PackageInfo> apps = new ArrayList<>();
        PackageManager pManager = context.getPackageManager();

        // Flags 0 asks only for basic PackageInfo, without activities or permissions; every
        // installed package is included, system ones and this app too.
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        return paklist;
    }

    /**
     * 获得所有启动Activity的信息，类似于Launch界面,除去除了自己
     *
     * @param context 上下文
     */
    public List<PackageInfo> getAppListWithoutYourself(Context context) {
        List<PackageInfo> mApps = new ArrayList<>();
        List<PackageInfo> apps = new ArrayList<>();

        PackageManager pManager = context.getPackageManager();

        //获取手机内所有应用
        apps = pManager.getInstalledPackages(0);

        for (int i = 0; i < apps.size(); i++) {
            PackageInfo pak = (PackageInfo) apps.get(i);

            // Drops only this app's own entry by comparing package names; every other system and
            // user package passes through.
            if (!DUtils._equals(pak.applicationInfo.packageName, context.getApplicationInfo().packageName)) {
                mApps.add(pak);
            }
        }
        return mApps;
    }

    /*
     * 获取用户应用程序，并过滤当前应用程序本身
     */
    public List<PackageInfo> getUserAppList(Context context) {
        List<PackageInfo> mApps = new ArrayList<>();
        List<PackageInfo> apps = new ArrayList<>();

        PackageManager pManager = context.getPackageManager();

        //获取手机内所有应用
        apps = pManager.getInstalledPackages(0);

        for (int i = 0; i < apps.size(); i++) {
            PackageInfo pak = (PackageInfo) apps.get(i);

            // 判断是否为非系统预装的应用程序
            if (((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) == 0)
                    & !DUtils._equals(pak.applicationInfo.packageName, context.getApplicationInfo().packageName)) {
                mApps.add(pak);
            }
        }
        return mApps;
    }

    /*
     * 获取系统自带的应用程序
     */
    public List<PackageInfo> getSystemApplList(Context context) {

        List<PackageInfo> mApps = new ArrayList<>();
        List<PackageInfo> apps = new ArrayList<>();

        PackageManager pManager = context.getPackageManager();

        //获取手机内所有应用
        apps = pManager.getInstalledPackages(0);

        for (int i = 0; i < apps.size(); i++) {
            PackageInfo pak = (PackageInfo) apps.get(i);

            // 判断是否为系统预装的应用程序
            if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) != 0) {
                mApps.add(pak);
            }
        }
        return mApps;
    }

    /**
     * 打开手机内部应用程序
     *
     * @param app     应用程序包信息
     * @param context 上下文
     */
    public void openSystemPacket(PackageInfo app, Context context) {


        PackageManager manager = context.getPackageManager();
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity; in that case nothing starts and no error reaches the caller.
        Intent i = manager.getLaunchIntentForPackage(app.packageName);
        if (null != i) {
            context.startActivity(i);
        }
    }

    /**
     * 打开手机内部应用程序
     *
     * @param packageName 应用程序包名
     * @param context     上下文
     */
    public void openApp(String packageName, Context context) {

        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (null != launchIntent) {
            // No NEW_TASK flag is set here, unlike openAppByTASK, so the context should be an
            // Activity; starting from a non-Activity context without that flag throws.
            context.startActivity(launchIntent);
        }
    }

    /**
     * 通过TASK任务栈的方式打开新的activity
     *
     * @param packageName 应用程序包名
     * @param context     上下文
     */
    public void openAppByTASK(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (null != launchIntent) {
            // setFlags replaces any flags the launch intent already carried with NEW_TASK alone,
            // which lets the launch work from a Service or Application context.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    public void openAppWithIntent(Context context, Intent mIntent) {

        if (null != mIntent) {
            // Same as openAppByTASK for a caller-built intent; setFlags overwrites any flags the
            // caller had put on mIntent.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }


    /**
     * 检查应用是否已经在安装列表
     */
    public boolean isAPPInstalled(String packageName, Context context) {

        boolean bFound = false;
        PackageManager localPackageManager = context.getPackageManager();

        // A package counts as installed only if it has a launch intent, so installed packages
        // without a launcher activity report false.
        if (localPackageManager.getLaunchIntentForPackage(packageName) != null) {
            bFound = true;
        }
        return bFound;
    }

    /**
     * 通过提示的方式安装下载的APP，安装完成后不会自动启动APP
     *
     * @param path    下载文件的路径
     * @param context 上下文
     */
    public void installAppForHint(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the APK MIME type opens the system installer screen; the user must
        // confirm, and this call returns before any install happens.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*卸载应用*/
    public void uninstallCurApp(String packageName, Context context) {

        // The package: scheme Uri with ACTION_DELETE shows the system uninstall confirmation; the
        // call returns at once and does not report whether the user removed the app.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }


    /**
     * 获取应用程序版本
     *
     * @param packageName 应用程序包名
     */
    public String getStrVersion(Context context, String packageName) {
        String version = "";

        PackageManager packageManager = context.getPackageManager();
        try {
            // versionName can be null if the manifest sets none; an unknown package prints the
            // stack trace and leaves the empty string.
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 删除文件安装包文件
     *
     * @param filepath 文件路径
     */
    public void delFile(String filepath) {
        File delFile;

        // Logging happens before the null check, so a null path is logged as "null" and then
        // ignored.
        Log.e("SystemInstall", "delFilepath = " + filepath);

        if (null == filepath) {
            return;
        }
        delFile = new File(filepath);

        // Only an existing regular file is deleted; directories and missing paths are left alone,
        // and the boolean from delete is discarded, so a failed delete is not reported.
        if (delFile.exists()) {
            if (!delFile.isDirectory()) {
                delFile.delete();
            }
        }
    }


    /*
     * 获取应用程序图标
     * @param packageName 应用程序的包名
     */
    public Drawable getPackageDrawable(Context context, String packageName) {

        Drawable d = null;
        PackageManager pm = context.getPackageManager();

        try {
            // Returns the package's icon, or null when the package is unknown; getAppIcon gets the
            // same icon through ApplicationInfo.loadIcon.
            d = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return d;
    }


    /*
     * 获取android当前可用内存大小
     * @param context 此处传入context就可以了。
     */
    public long getAvailMemory(Context context) {

        // availMem is in bytes and is read into a fresh MemoryInfo on each call; turboApplication2
        // depends on this byte unit when converting its difference to MB.
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        //mi.availMem; 当前系统的可用内存
        return mi.availMem / 1;
    }

    /**
     * 系统总内存
     * <p>
     *
     * @param context
     * @return
     */
    public long getTotalMemory(Context context) {

        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first line of /proc/meminfo is the MemTotal line, e.g. "MemTotal:  2048000 kB",
            // which the whitespace split turns into [MemTotal:, 2048000, kB].
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(str2, num + "\t");
            }
            // Index 1 is the kB figure; 2048000 kB times 1024L gives 2097152000 bytes, and the
            // long literal keeps the product from overflowing int.
            String aa = arrayOfString[1];
            int bb = Integer.valueOf(aa);

            initial_memory = bb * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();

        } catch (Exception e) {

        }
        // Any read or parse failure, such as a missing file or a non-numeric field, is swallowed
        // and leaves the result at 0.
        return initial_memory / 1;
    }


    //杀后台应用
    public void turboApplication(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();//获得当前运行的进程信息

        // getRunningAppProcesses can return null, so the loop runs only on a real list.
        if (appProcesses != null)//不为空的情况下
        {

            for (int i = 0; i < appProcesses.size(); i++)//遍历所有的进程
            {
                ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);
                System.out.println("pid          " + appProcess.pid);//当前进程的id号
                System.out.println("processName  " + appProcess.processName);//当前进程的name
                System.out.println("importance   " + appProcess.importance);//当前进程的重要性

                String pkgNameList[] = appProcess.pkgList;

                //杀死后台进程
                if (appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)//重要性低于服务进程
                {

                    for (int j = 0; j < pkgNameList.length; j++)//循环遍历当前可能多个应用程序中的报名信息
                    {
                        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission
                        // and acts on a whole package, so a package listed by several processes
                        // may be requested more than once.
                        activityManager.killBackgroundProcesses(pkgNameList[j]);//杀死所有满足条件的后台进程
                    }
                }
            }
        }
    }

    /**
     * String FormetFileSize(long fileS)//将文件大小长整型数换算成xGB,xMB,xKB,xB格式的对应字符串
     *
     * @param fileS 传入参数为：文件大小的长整型数
     * @return 返回参数为：xGB或xMB或xKB或xB格式的字符串
     */
    public String FormetFileSize(long fileS) {
        // Pattern "#.00" always prints two decimals, e.g. 1536 bytes falls in the KB branch as
        // 1536/1024 = 1.5 and prints "1.50KB", and 500 prints "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");//格式化小数，不足的补0
        String fileSizeString;
        // Zero gets its own case because "#.00" would format 0 as ".00".
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {

            fileSizeString = df.format((double) fileS) + "B";//比较容易理解的方式,转换为double型
        } else if (fileS < 1048576) {
            // Thresholds are powers of 1024 (1048576 = 1024², 1073741824 = 1024³); a value equal
            // to a threshold moves to the next unit, e.g. 1048576 prints "1.00MB".
            double tempDouble = fileS;
            fileSizeString = df.format(tempDouble / 1024) + "KB";
        } else if (fileS < 1073741824) {
            double tempDouble = fileS;
            fileSizeString = df.format(tempDouble / 1048576) + "MB";
        } else {
            double tempDouble = fileS;
            fileSizeString = df.format(tempDouble / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Shared keys for the maps from readSDcard, which hold Long byte counts, and from readSystem,
     * which hold formatted strings.
     */
    public static final String TOTAL_SIZE = "total_size";
    public static final String AVAILABLE_SIZE = "available_size";

    /**
     * 读取手机SD卡总空间及剩余空间
     *
     * @return
     */
    public Map<String, Long> readSDcard() {

        Map<String, Long> flashSize = new HashMap<String, Long>();
        // Only mounted external storage is measured; otherwise the returned map is empty, so
        // callers must expect both keys to be absent.
        if (DUtils._equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            // 获取SDCard上每个block的SIZE
            long blockSize = statFs.getBlockSize();
            // 获取Block的总数
            long blockCount = statFs.getBlockCount();
            // 获取可供程序使用的Block的数量
            long availCount = statFs.getAvailableBlocks();
            // blockSize is a long, so the product is taken in long and large volumes do not
            // overflow, e.g. 4096-byte blocks times 3000000 blocks gives 12288000000 bytes.
            long totlesize = blockCount * blockSize;
            Log.d("", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + (totlesize / 1024) + "KB");
            long availsize = availCount * blockSize;
            Log.d("", "可用的block数目：:" + availCount + ",剩余空间:" + (availsize / 1024) + "KB");
            flashSize.put(TOTAL_SIZE, totlesize);
            flashSize.put(AVAILABLE_SIZE, availsize);
        }
        return flashSize;
    }

    /**
     * 读取Flash总空间及剩余空间
     *
     * @return
     */
    public Map<String, String> readSystem() {

        Map<String, String> flashSize = new HashMap<String, String>();
        // Measures the partition under getRootDirectory, and both sizes go through FormetFileSize,
        // so callers get strings such as "1.50GB" rather than readSDcard's raw bytes.
        File file = Environment.getRootDirectory();
        StatFs statFs = new StatFs(file.getPath());
        // 获取文件存储单元大小
        long blockSize = statFs.getBlockSize();
        // 获取块的总数
        long blockCount = statFs.getBlockCount();
        // 返回可用块的数量
        long availCount = statFs.getAvailableBlocks();
        long totlesize = blockCount * blockSize;
        Log.d("", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + (totlesize / 1024) + "KB");
        long availsize = availCount * blockSize;
        Log.d("", "可用的block数目：:" + availCount + ",剩余空间:" + (availsize / 1024) + "KB");
        flashSize.put(TOTAL_SIZE, FormetFileSize(totlesize));
        flashSize.put(AVAILABLE_SIZE, FormetFileSize(availsize));
        return flashSize;
    }

    /**
     * 判断APK文件是否完好
     *
     * @Params arcFilePath APK文件路径.
     */
    public boolean isAPKComplete(Context context, String arcFilePath) {
        // getPackageArchiveInfo returns null when the file is missing or cannot be parsed as an
        // APK, so a truncated download reads as incomplete; GET_ACTIVITIES also makes it parse the
        // activity list.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(arcFilePath,
                PackageManager.GET_ACTIVITIES);
        return info != null;
    }

    /**
     * 杀后台应用，返回清理出的内存大小(MB)
     * <p>
     *
     * @param context
     */
    public long turboApplication2(Context context, String appPackageName) {

        System.out.println("#######本应用的包名：" + appPackageName + "###########");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();//获得当前运行的进程信息

        List<ActivityManager.RunningServiceInfo> lists = activityManager.getRunningServices(100);


        // Free memory is sampled before and after the kill loop, and the difference between those
        // samples is what this method reports.
        long memSizeBrfore, memSizeAfter;
        // 清理前内存可用情况
        memSizeBrfore = getAvailMemory(context);

        if (appProcesses != null)//不为空的情况下
        {

            for (int i = 0; i < appProcesses.size(); i++)//遍历所有的进程
            {
                ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);
                // 跳过本应用的进程
                if (!DUtils._equals(appProcess.processName, appPackageName)) {
                    System.out.println("###pid          " + appProcess.pid);//当前进程的id号
                    System.out.println("###processName  " + appProcess.processName);//当前进程的name
                    System.out.println("###importance   " + appProcess.importance);//当前进程的重要性
                    String pkgNameList[] = appProcess.pkgList;

                    //杀死后台进程
                    if (appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)//重要性低于服务进程
                    {

                        for (int j = 0; j < pkgNameList.length; j++)//循环遍历当前可能多个应用程序中的报名信息
                        {
                            activityManager.killBackgroundProcesses(pkgNameList[j]);//杀死所有满足条件的后台进程
                        }
                    }
                }
            }
        }

        // 清理后内存可用情况
        memSizeAfter = getAvailMemory(context);
        // Integer division by 1048576 truncates, e.g. a gain of 5767168 bytes (5.5 MB) reports 5;
        // if free memory fell meanwhile, the result is zero or negative.
        long sysCanUseSize = (memSizeAfter - memSizeBrfore) / (1024 * 1024);
        return sysCanUseSize;
    }

    /*
     * 获取应用程序图标
     * @param appPackageName 应用程序的包名
     */
    public Drawable getAppIcon(Context context, String appPackageName) {
        Drawable icon = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPackageName, 0);
            // loadIcon returns the default icon when the app defines none; an unknown package
            // returns null.
            icon = applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /*
     * 获取应用程序名称
     * @param appPackageName 应用程序的包名
     */
    public String getStrAppName(Context context, String appPackageName) {
        String appName = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPackageName, 0);
            // getApplicationLabel gives the label, or the package name when the app has no label;
            // an unknown package gives the empty string.
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

}
