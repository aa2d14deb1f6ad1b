/*
 * Reports storage and memory figures in bytes: free and total space of the data partition and of
 * external storage through StatFs, total RAM parsed from /proc/meminfo, and available RAM from
 * ActivityManager. The external-storage methods return -1 when FUtils.isSDCardAvailable is false.
 * formatFileSize turns a byte count into a short string with a B, K, M or G suffix, and toString
 * combines each figure with its formatted form into a multi-line report.
 */
package org.android.isprtv.library.framework.file;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 存储空间管理
 */
public class Memory {

    private static final int ERROR = -1;
    /**
     * #0 rounds to whole numbers; the #0.# format below keeps at most one decimal, dropping a
     * trailing zero.
     */
    private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");

    /**
     * 检测时候有足够的空间
     *
     * @param size byte
     * @return true 为有足够的空间
     */
    public static boolean isSpaceLacking(long size) {
        // Returns true only when free internal space is strictly greater than size; equal counts
        // as false.
        if (availableSize() > size) {
            return true;
        }
        return false;
    }

    /**
     * 检测时候SDCARD空间不足
     *
     * @param size byte
     * @return true 为空间不足
     */
    public static boolean isSdSpaceLacking(long size) {
        // True when free external space is at most size; with no card sdAvailableSize returns -1,
        // so any size of -1 or more yields true.
        if (sdAvailableSize() <= size) {
            return true;
        }
        return false;
    }

    public static String toString(Context context) {
        // Each figure is queried twice, once raw and once formatted, so the two may differ if
        // space changes in between; context must be non-null for getAvailableMemory.
        String msg = "获取手机内部剩余存储空间 >>> " + availableSize() + ">>>>" + formatFileSize(availableSize(), false)
                + "\n获取手机内部总的存储空间 >>> " + totalSize() + ">>>>" + formatFileSize(totalSize(), false)
                + "\n获取SDCARD剩余存储空间 >>> " + sdAvailableSize() + ">>>>" + formatFileSize(sdAvailableSize(), false)
                + "\n获取SDCARD总的存储空间 >>> " + sdTotalSize() + ">>>>" + formatFileSize(sdTotalSize(), false)
                + "\n获取系统总内存 >>> " + sysTotalSize() + ">>>>" + formatFileSize(sysTotalSize(), false)
                + "\n获取当前可用内存，返回数据以字节为单位 >>> " + getAvailableMemory(context) + ">>>>" + formatFileSize(getAvailableMemory(context), false)
                + "\n";
        return msg;
    }

    /**
     * 取得手机内存剩余空间
     *
     * @return byte 单位
     */
    public static long availableSize() {
        // Free bytes are available blocks times block size, e.g. 250,000 blocks of 4096 bytes give
        // 1,024,000,000 bytes.
        File pathFile = Environment.getDataDirectory();
        StatFs statfs = new StatFs(pathFile.getPath());
        // 获取单个数据块的大小(Byte)
        long nBlockSize = statfs.getBlockSize();
        // 空闲的数据块的数量
        long nAvailableBlocks = statfs.getAvailableBlocks();
        // 返回空闲大小
        return nAvailableBlocks * nBlockSize;
    }

    /**
     * 取得手机内存总空间
     *
     * @return byte 单位
     */
    public static long totalSize() {
        File pathFile = Environment.getDataDirectory();
        StatFs statfs = new StatFs(pathFile.getPath());
        // Total is block count times block size, computed in long so large partitions do not
        // overflow.
        long nBlockSize = statfs.getBlockSize();
        long blockCount = statfs.getBlockCount();
        // 获取总容量大小.
        return blockCount * nBlockSize;
    }

    /**
     * 得到SDCARD剩余空间
     *
     * @return byte 单位
     */
    public static long sdAvailableSize() {
        // Starts at ERROR (-1) so callers can tell a missing card from zero free bytes.
        long retLong = ERROR;
        if (FUtils.isSDCardAvailable()) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            // 获取单个数据块的大小(Byte)
            long nBlockSize = statfs.getBlockSize();
            // 空闲的数据块的数量
            long nAvailableBlocks = statfs.getAvailableBlocks();
            // 返回SD卡空闲大小
            retLong = nAvailableBlocks * nBlockSize;
        }
        return retLong;
    }

    /**
     * 取得SDCARD总容量
     *
     * @return byte单位
     */
    public static long sdTotalSize() {
        long retLong = ERROR;
        if (FUtils.isSDCardAvailable()) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            long nBlockSize = statfs.getBlockSize();
            long blockCount = statfs.getBlockCount();
            retLong = blockCount * nBlockSize;
        }
        return retLong;
    }

    /**
     * 取得系统总内存
     *
     * @return byte 单位
     */
    public static long sysTotalSize() {
        long retLong = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            // Only the first line is read, and it must contain MemTotal: for indexOf to give a
            // valid start.
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            br.close();
            // Removing every non-digit leaves the kB count, e.g. "MemTotal:  2048000 kB" gives
            // 2048000, then 2048000 * 1024 = 2,097,152,000 bytes.
            int totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            // The long literal 1024l makes the multiplication happen in long, so large kB counts
            // do not overflow int.
            retLong = totalMemorySize * 1024l;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retLong;
    }

    /**
     * @return 当前可用内存
     */
    public static long getAvailableMemory(Context context) {
        // availMem from ActivityManager.MemoryInfo is already in bytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        // 返回的是可用的内存 字节 单位
        return memInfo.availMem;
    }

    /**
     * 以最大的单位显示
     */
    public static String formatFileSize(long fileS, boolean isInteger) {
        DecimalFormat df = isInteger ? fileIntegerFormat : fileDecimalFormat;
        String fileSizeString;
        // Picks the largest unit not above the value: 1536 fails this test, passes fileS <
        // 1048576, and gives 1536/1024 = 1.5K, or 2K with the integer format. Zero and negative
        // values skip this branch and go to K, so 0 prints as 0K.
        if (fileS < 1024 && fileS > 0) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            // Values of 1 GiB and above stay in G, e.g. 3221225472 bytes gives 3G.
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

}
