/*
 * Static helpers that turn JSON text into lists or beans, write beans and text back, and read,
 * write and delete cached image and data files by name through ReadJsonFile. The to* readers try
 * the local file first and fall back to the bundled asset of the same name. wJson, wText, wImg and
 * the delFiles variants hand their work to ThreadUtils.excute and return at once, while wJsonAsync
 * writes on the calling thread.
 */
package com.meldenor.iptv.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.RUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.file.ReadJsonFile;
import com.meldenor.iptv.util.json.Json;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 本地文件与JSON读写的公共方法
 */
public class Comm {

    public static <T> List<T> assetsToList(String fName, Class<T> cls) {
        String str = ReadJsonFile.readFileByAssets(fName, AppUtils.getApp());
        // Null or empty text yields null instead of being parsed.
        return TextUtils.isEmpty(str) ? null : Json.fromList(str, cls);
    }

    public static <T> List<T> fToList(String fName, Class<T> cls) {
        String str = ReadJsonFile.rText(fName);
        return TextUtils.isEmpty(str) ? null : Json.fromList(str, cls);
    }

    public static <T> List<T> toList(String fName, Class<T> cls) {
        List<T> rlt = fToList(fName, cls);
        // Both a null result and an empty list fall back to assets; for example, a local file
        // holding [] returns the asset's list.
        if (rlt == null || rlt.size() < 1) {
            return assetsToList(fName, cls);
        }

        return rlt;
    }

    public static <T> T assetsToBean(String fName, Class<T> cls) {
        String str = ReadJsonFile.readFileByAssets(fName, AppUtils.getApp());
        // Raw asset text is logged under the initModel tag only for names containing init, such as
        // init.json.
        if (fName.contains("init")) {
            AppLog.etag("initModel", str);
        }
        return TextUtils.isEmpty(str) ? null : Json.fromJson(str, cls);
    }

    public static <T> T fToBean(String fName, Class<T> cls) {
        String str = ReadJsonFile.rText(fName);
        return TextUtils.isEmpty(str) ? null : Json.fromJson(str, cls);
    }

    public static <T> T toBean(String fName, Class<T> cls) {
        T rlt = fToBean(fName, cls);
        // Unlike toList, only a null result falls back, so any parsed local bean is kept even if
        // its fields are empty.
        if (rlt == null) {
            return assetsToBean(fName, cls);
        }


        return rlt;
    }

    public static <T> void wJson(final String fName, final T bean) {
        // The bean is serialized on the worker thread, so changes made to it after this call
        // returns may appear in the written file.
        ThreadUtils.excute(() -> {
            String str = Json.toJson(bean);
            ReadJsonFile.wText(fName, str);
        });
    }

    /**
     * 立即写入
     *
     * @param fName
     * @param bean
     */
    public static <T> void wJsonAsync(String fName, T bean) {
        // Serializes and writes before returning, so a caller can read the file right after this
        // call.
        ReadJsonFile.wText(fName, Json.toJson(bean));
    }

    public static void wText(String fName, String rlt) {
        ThreadUtils.excute(() -> ReadJsonFile.wText(fName, rlt));
    }

    public static String rText(String fName) {
        return ReadJsonFile.rText(fName);
    }

    public static String rJson(String fName) {
        return ReadJsonFile.rText(fName);
    }

    public static void wImg(String fName, Bitmap bmp) {
        // A null bitmap or an empty name is dropped silently and nothing is written.
        if (bmp == null || TextUtils.isEmpty(fName))
            return;

        ThreadUtils.excute(() -> {
            ReadJsonFile.wImg(fName, bmp);
        });
    }

    public static String getPath(String fName) {
        return ReadJsonFile.getFilePath(fName);
    }

    public static File create(String fName) {
        return ReadJsonFile.createFile(fName);
    }

    public static Bitmap rImg(String fName) {
        return ReadJsonFile.rImg(fName);
    }

    public static Bitmap rImg(String fName, int defImg) {
        Bitmap bmp = ReadJsonFile.rImg(fName);
        if (bmp == null) {
            bmp = RUtils.getBmp(defImg);
        }

        return bmp;
    }

    public static Drawable rDrawable(String fName, int defImg) {
        Bitmap bmp = ReadJsonFile.rImg(fName);
        // The default drawable is loaded every time and is replaced only when the file decodes to
        // a bitmap.
        Drawable rlt = RUtils.getDrawable(defImg);
        if (bmp != null) {
            rlt = new BitmapDrawable(bmp);
        }

        return rlt;
    }

    public static boolean isFile(String fName) {
        return ReadJsonFile.isFile(fName);
    }

    /**
     * 获取路径下所有文件名字
     *
     * @param sDir 路径地址
     * @return
     */
    public static List<String> getFNames(String sDir) {
        return ReadJsonFile.getFNames(sDir);
    }

    public static void delFiles(final List<String> files) {
        ThreadUtils.excute(() -> {
            for (String fName : files) {
                ReadJsonFile.delFile(fName);
            }
        });
    }

    public static void delFiles(final Map<String, String> files) {
        ThreadUtils.excute(() -> {
            // The map's values are deleted as file names; its keys are ignored.
            for (String fName : files.values()) {
                ReadJsonFile.delFile(fName);
            }
        });
    }

    public static void delFiles(final String keyWord) {
        ThreadUtils.excute(() -> {
            // The keyword is passed to getFNames as its directory argument, and every name it
            // returns is deleted on the worker thread.
            final List<String> files = getFNames(keyWord);
            for (String fName : files) {
                ReadJsonFile.delFile(fName);
            }
        });
    }
}
