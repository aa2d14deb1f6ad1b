package com.meldenor.orther.util;

import com.meldenor.orther.other.BrlfSystemInstallPackets;

import org.android.isprtv.library.framework.file.FUtils;

import java.io.File;
import java.util.Map;

public class AbFileUtil {

    /**
     * Free space on external storage in MB, 0 when it is not mounted.
     */
    public static long readSDCard() {
        Map<String, Long> sizes = BrlfSystemInstallPackets.getInstance().readSDcard();
        Long available = sizes.get(BrlfSystemInstallPackets.AVAILABLE_SIZE);
        return available == null ? 0 : available / 1024 / 1024;
    }

    /**
     * Size in bytes of a file, or of everything under a directory; 0 when the path does not exist.
     */
    public static long getFileSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Deletes a file, or a directory with everything under it; true when the path is gone.
     */
    public static boolean deleteFile(String path) {
        return FUtils.dels(path);
    }
}
