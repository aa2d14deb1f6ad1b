/*
 * Reports device storage and RAM figures in bytes and formats them as readable sizes. Storage
 * queries multiply block count by block size from StatFs, on the data directory or on the external
 * storage directory. External queries return -1 when that storage is not mounted. curtMax and
 * isSpaceLacking pick external storage whenever it is mounted and apply a different free-space
 * threshold to each medium. RAM figures come from /proc/meminfo and ActivityManager.
 */
package com.meldenor.iptv.util.file;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.meldenor.iptv.util.DUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 描述：手机内存数据<br>
 */
public class DeviceSize {

    /**
     * Returned by the external storage queries when the medium is not mounted.
     */
    private static final int ERROR=-1;

    static private DecimalFormat fileIntegerFormat=new DecimalFormat("#0");
    static private DecimalFormat fileDecimalFormat=new DecimalFormat("#0.#");

    /**
     * Every query runs twice per line, once for the raw byte count and once for its formatted
     * form, and getAvailableMemory needs a non-null context.
     */
    public static String toString(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("获取手机内部剩余存储空间 >>> ").append(getAvailableInternalMemorySize()).append(">>>>").append(formatFileSize(getAvailableInternalMemorySize(), false)).append("\n");
        sb.append("获取手机内部总的存储空间 >>> ").append(getTotalInternalMemorySize()).append(">>>>").append(formatFileSize(getTotalInternalMemorySize(), false)).append("\n");
        sb.append("获取SDCARD剩余存储空间 >>> ").append(getAvailableExternalMemorySize()).append(">>>>").append(formatFileSize(getAvailableExternalMemorySize(), false)).append("\n");
        sb.append("获取SDCARD总的存储空间 >>> ").append(getTotalExternalMemorySize()).append(">>>>").append(formatFileSize(getTotalExternalMemorySize(), false)).append("\n");
        sb.append("获取系统总内存 >>> ").append(getTotalMemorySize()).append(">>>>").append(formatFileSize(getTotalMemorySize(), false)).append("\n");
        sb.append("获取当前可用内存，返回数据以字节为单位 >>> ").append(getAvailableMemory(context)).append(">>>>").append(formatFileSize(getAvailableMemory(context), false)).append("\n");
        return sb.toString();
    }

    /**
     * 可用空间是否足够
     * @param size  目标文件的大小，字节数
     * @return
     */
    public static boolean curtMax(long size){
        // External storage only has to keep more than 1024 bytes free after the file, while
        // internal storage must keep more than 512 MB. For example, 600 MB free minus a 100 MB
        // file leaves 500 MB, so the result is false.
        long min_msize = (1024*1024);
        long mtSize = 512 * min_msize;
        if(externalMemoryAvailable()){
            long exSize = getAvailableExternalMemorySize() - size;
            if(exSize > 1024) return true;
        }else{
            long sSize = getAvailableInternalMemorySize() - size;
            if(sSize > mtSize) return true;
        }
        return false;
    }

    /**
     * 空间不足
     * @return  true：空间不足
     */
    public static boolean isSpaceLacking(){
        long min_msize = (1024*1024);
        long mtSize = 512 * min_msize;
        // Lacking means under 10 MB free on mounted external storage, or otherwise under 512 MB
        // free on internal storage.
        if(externalMemoryAvailable()){
            // 10M
            if(getAvailableExternalMemorySize() < (10 * min_msize)) return true;
        }else{
            if(getAvailableInternalMemorySize() < mtSize) return true;
        }
        return false;
    }

    // region 外部存储空间

    /**
     * 判断外部存储是否可用
     * @return true ：可用  false：不可用
     */
    public static boolean externalMemoryAvailable() {
        return DUtils._equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取手机内部剩余存储空间
     * @return
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both values are widened to long before multiplying, so large volumes do not overflow int
        // arithmetic.
        return availableBlocks * blockSize;
    }

    /**
     * 获取手机内部总的存储空间
     * @return 字节
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取SDCARD剩余存储空间
     * @return 字节
     */
    public static long getAvailableExternalMemorySize() {
        // Checked first, so StatFs is never built on an unmounted path.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return ERROR;
        }
    }

    /**
     * 获取SDCARD总的存储空间
     * @return 字节
     */
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return ERROR;
        }
    }

    /**
     * 获取系统总内存
     * @return 字节
     */
    public static long getTotalMemorySize() {
        long totalSize = 0;
        String path = "/proc/meminfo";
        String content;
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(path);
            br = new BufferedReader(fr, 2048);
            // Only the first line is read, and the text from "MemTotal:" onward is kept.
            content = br.readLine();
            int begin = content.indexOf("MemTotal:");
            content = content.substring(begin);
            br.close();
            // All non-digits are stripped and the kB figure is scaled to bytes: "MemTotal: 2048000
            // kB" becomes 2048000 * 1024 = 2097152000.
            totalSize = Integer.parseInt(content.replaceAll("\\D+", ""));
            totalSize *= 1024;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return totalSize;
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位
     * @param context
     * @return
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is the free RAM the system reports, in bytes.
        return mi.availMem;
    }

    // endregion

    /**
     * 转换文件大小
     * @param fileS
     * @return
     */
    public static String formatFileSize(long fileS,boolean isInteger) {
        DecimalFormat df;
        // isInteger selects the whole-number pattern; otherwise one decimal place is kept.
        if(isInteger){
            df=fileIntegerFormat;
        }else{
            df=fileDecimalFormat;
        }
        String fileSizeString;
        // Units step by powers of 1024. With the decimal pattern, 1536 gives "1.5K" and 3145728
        // gives "3M"; zero and negative values fall through to the K branch.
        if (fileS <1024 &&fileS > 0) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

}
