/*
 * Reads and writes bitmaps and text files relative to a root directory, leaving path joining,
 * existence checks and creation to an FUtils built for that root. ctx() roots an instance at the
 * app's private files directory and sd() at external storage, and each call builds a new object.
 * The callbacks of the form (bool, file) -> bool ? file : null turn each FUtils outcome into the
 * File on success or null otherwise. The methods test that before opening a stream.
 */
package com.meldenor.iptv.helpers.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.android.isprtv.library.framework.file.IoCloseUtils;

/**
 * 文件读写
 */
public class RWFile {

    private FUtils fUtils;
    private RWFile(String dir) {
        fUtils = new FUtils(dir);
    }

    /**
     * 应用私有目录，即 clear 后丢失
     */
    public static RWFile ctx() {
        String dir = AppUtils.getApp().getApplicationContext().getFilesDir().getAbsolutePath();
        return new RWFile(dir);
    }

    /**
     * sd 卡存储，重装不丢失
     */
    public static RWFile sd() {
        // Falls back to the same private files directory as ctx() when external storage is not
        // mounted, so data written through sd() then lives where ctx() writes.
        String dir = "";
        if (DUtils._equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            dir = AppUtils.getApp().getApplicationContext().getFilesDir().getAbsolutePath();
        }
        return new RWFile(dir);
    }

    public Bitmap rImg(String dirName, String fileName) {
        // Null for a missing file or for a directory at that path; decodeFile can still return
        // null for content it cannot decode.
        File file = fUtils.isFile(dirName, fileName, (bool, file1)-> bool ? file1 : null);
        if (file == null) {
            return null;
        } else {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
    }

    /**
     * 文件目录不存在自动创建
     */
    public void wImg(String dirName, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream outputStream = null;
        try
        {
            // FUtils.createFile makes missing folders first and reuses an existing file, so an
            // older image at the same name is overwritten.
            File file = fUtils.createFile(dirName, fileName, (bool, file1) -> bool ? file1 : null);
            if (file == null) {
                return;
            }
            outputStream = new FileOutputStream(file);
            // JPEG keeps no transparency, unlike the PNG used by FileMgr.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the write succeeded; the stream is still null if the file could
            // not be created.
            IoCloseUtils.close(outputStream);
        }
    }

    public String rText(String dirName, String fileName) {
        FileInputStream inputStream = null;
        try {
            // Logs the directory and file name on every read.
            AppLog.eout("文件路径：",dirName, fileName);
            File file = fUtils.isFile(dirName, fileName, (bool, file1) -> bool ? file1 : null);
            if (file == null) {
                return null;
            }
            inputStream = new FileInputStream(file);
            // Any exception ends in the final return null, after the finally block has closed the
            // stream.
            return _streamToText(inputStream);
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.close(inputStream);
        }
        return null;
    }

    public void wText(String dirName, String fileName, String text) {
        // A null text is ignored and no file is created.
        if (text == null) {
            return;
        }
        FileOutputStream outputStream = null;
        try {
            File file = fUtils.createFile(dirName, fileName, (b, f) -> b?f:null);
            if (file == null) {
                return;
            }
            outputStream = new FileOutputStream(file);
            // Encoded with the platform default charset, while _streamToText decodes UTF-8.
            outputStream.write(text.getBytes());
            outputStream.flush();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.close(outputStream);
        }
    }


    private String _streamToText(InputStream inputStream)
    {
        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        // \A makes the whole stream one token; an empty file returns null rather than an empty
        // string.
        return scanner.hasNext() ? scanner.next() : null;
    }

}
