/*
 * Stores and loads images, text files, JSON, error reports and APK paths in folders under "hndx",
 * with FileUtils resolving or creating each path. Image, text and JSON writes and folder clean-ups
 * are posted as Runnables to ThreadUtils.notUiThread. Reads, writeError and getApkPath run on the
 * calling thread and return at once. A read issued right after a write may therefore run before
 * the write's task does. I/O failures are printed or turned into a null result rather than thrown.
 */
package com.meldenor.iptv.helpers.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.file.FileUtils;
import com.meldenor.iptv.util.img.GlideUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/**
 * 文件读写管理
 */
public class FileMgr
{


    public static Bitmap readImg(String fileName)
    {
        try
        {
            /**
             * 目标目录
             */
            String filePath = FileUtils.getFilePath("hndx/imgs", fileName);
            // A null path, a file BitmapFactory cannot decode or any exception all give a null
            // result.
            if (filePath == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            return bitmap;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * 保存图片
     *
     * @param name
     * @param url
     */
    public static void writeImg(
            final String name,
            final String url
    ) {
        ThreadUtils.notUiThread(new Runnable() {
            @Override
            public void run() {
                // The download happens inside the posted task, not in the caller; a null bitmap is
                // logged and nothing is written.
                Bitmap bitmap = GlideUtils.getBitmap(AppUtils.getApp(), url);
                if (bitmap == null) {
                    AppLog.etag("RWFile", ">>> bitmap is null");
                    return;
                }
                wImg(name, bitmap);
            }
        });
    }

    /**
     * 保存图片
     *
     * @param name
     * @param bitmap
     */
    public static void writeImg(
            final String name,
            final Bitmap bitmap
    ) {
        ThreadUtils.notUiThread(new Runnable() {
            @Override
            public void run() {
                // Same save path as the URL variant, minus the download.
                wImg(name, bitmap);
            }
        });
    }


    private static void wImg(String name, Bitmap bitmap) {
        // A null name or bitmap is ignored without any log.
        if (name == null || bitmap == null) {
            return;
        }
        try
        {
            File f    =   FileUtils.createFile(
                    "hndx/imgs",
                    name
            );
            // Null means FileUtils.createFile supplied no target, so nothing is written.
            if(f == null) {
                return;
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            try {
                // PNG is lossless, so quality 100 does not change the output; any earlier file
                // contents are replaced because FileOutputStream opens without append.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                bos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存文件
     *
     * @param file
     */
    public static void writeFile(
            final String name,
            final String file
    ) {
        ThreadUtils.notUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // readFile also uses createFilePath, so both directions resolve the same
                    // "hndx/files" location for a given name.
                    String path = FileUtils.createFilePath(
                            "hndx/files",
                            name
                    );
                    if (path == null) {
                        return;
                    }
                    FileOutputStream fO = new FileOutputStream(path);
                    try {
                        // FileOutputStream without append replaces earlier contents; getBytes uses
                        // the platform default charset, which is UTF-8 on Android, matching the
                        // UTF-8 decoding in convertStreamToString.
                        fO.write(file.getBytes());
                        fO.flush();
                    } finally {
                        fO.close();
                    }
                }
                catch(FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public static String readFile(String name) {
        try {
            String path =  FileUtils.createFilePath("hndx/files", name);
            if (path == null) {
                return null;
            }
            // A missing file throws FileNotFoundException, caught below, so the result is null; on
            // success the stream is closed inside convertStreamToString.
            FileInputStream f = new FileInputStream(path);
            return convertStreamToString(f);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存为Json
     *
     * @param file
     */
    public static void writeJson(
            final String name,
            final  String file
    ) {
        ThreadUtils.notUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same write steps as writeFile, but under "hndx/jsons", where readJson also
                    // looks.
                    String path =  FileUtils.createFilePath("hndx/jsons", name);
                    if (path == null) {
                        return;
                    }
                    FileOutputStream fO = new FileOutputStream(path);
                    try {
                        fO.write(file.getBytes());
                        fO.flush();
                    } finally {
                        fO.close();
                    }
                }
                catch(FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String readJson(String name) {
        try {
            String path =  FileUtils.createFilePath("hndx/jsons", name);
            if (path == null) {
                return null;
            }
            FileInputStream f = new FileInputStream(path);
            return convertStreamToString(f);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 将错误写入本地
     *
     * @param e
     * @return
     */
    public static String writeError(String fileName, Throwable e) {
        // Holds the report text, which is still returned if writing it to disk afterwards fails.
        String result = null;
        try {
            //创建错误文件
            File errorFile = FileUtils.createFile(
                    "hndx/erros",
                    fileName
            );
            // Without a file there is no report at all, not even the returned text.
            if (errorFile == null) {
                return null;
            }

            StringBuffer buff = new StringBuffer();
            // The header is "时间：", then the current time in the pattern yyyy/MM/dd HH:mm:ss using
            // the default locale and time zone, then a newline.
            String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    .format(new Date());
            buff.append("时间：").append(date).append("\n");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            // After e's own trace, each cause in the chain is printed again as its own full trace.
            Throwable th = e.getCause();
            while (th != null)
            {
                th.printStackTrace(pw);
                th = th.getCause();
            }
            pw.close();

            buff.append(sw.toString());
            result = buff.toString();

            // Runs on the calling thread, unlike the other writers, and replaces any earlier
            // report with the same fileName.
            FileOutputStream fos = new FileOutputStream(errorFile);
            try {
                fos.write(buff.toString().getBytes());
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public static String getApkPath(String fileName) {
        // Names that EmptyUtils.obj reports as empty give null before any path lookup.
        if (EmptyUtils.obj(fileName)) {
            return null;
        }
        /**
         * 目标目录
         */
        return FileUtils.getFilePath(
                "hndx/apks",
                fileName.endsWith(".apk") ? fileName : fileName + ".apk"
        );
    }



    private static  String convertStreamToString(InputStream is) {
        String str = null;
        Scanner k = null;
        try {

            // The \A delimiter matches only the start of input, so the first token is the whole
            // stream; an empty file has no token and yields null.
            k = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (k.hasNext()) {
                str = k.next();
            }
            // The IOException caught below can only come from this close, since Scanner keeps read
            // errors to itself.
            is.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static void clearAll() {
        // Deletes the whole "hndx" tree, including every subfolder the other methods use.
        clearFiles("hndx");
    }
    public static void clearImg() {
        clearFiles("hndx/imgs");
    }
    public static void clearFile() {
        clearFiles("hndx/files");
    }
    public static void clearError() {
        clearFiles("hndx/erros");
    }
    public static void clearApk() {
       clearFiles("hndx/apks");
    }

    public static void clear(
            boolean isClearImg,
            boolean isClearFile,
            boolean isClearError,
            boolean isClearApk
    ) {
        // Each chosen category is cleared by a separate background task, so they may finish in any
        // order.
        if (isClearImg) {
            clearImg();
        }
        if (isClearFile) {
            clearFile();
        }
        if (isClearError) {
            clearError();
        }
        if (isClearApk) {
            clearApk();
        }
    }
    private static void clearFiles(final String... files){
        ThreadUtils.notUiThread(new Runnable() {
            @Override
            public void run() {
                // The folders passed in one call are deleted one after another within a single
                // task.
                for (String fp : files) {
                    FileUtils.delFiles(fp);
                }
            }
        });
    }
    public static void clear() {
        // Keeps images, files and JSON, removing only error reports and APKs.
        clearFiles("hndx/erros", "hndx/apks" );
    }

}
