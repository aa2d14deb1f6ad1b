/*
 * Static shortcuts that read and write JSON, text, log and image files under the app's private
 * files directory through RWFile.ctx(), choosing the subdirectory from the IFile constants. Every
 * write is wrapped in a lambda and handed to ThreadUtils.excute, while every read runs on the
 * caller's thread and returns at once. Whether a read sees a write issued just before it therefore
 * depends on when that task has run. Objects are serialised with Json.toJson and parsed back with
 * Json.fromJson or Json.fromList.
 */
package com.meldenor.iptv.helpers.file;

import android.graphics.Bitmap;

import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.json.Json;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.List;

import org.android.isprtv.library.framework.file.IoCloseUtils;

/**
 * 便捷性的读写
 */
public class CacheFile {

    public static <T> void wJson(String name, T object) {
        // The object is serialised inside the task, so changes made to it after this call returns
        // may end up in the file.
        ThreadUtils.excute(() -> RWFile.ctx().wText(IFile.PATH_JSON, name, Json.toJson(object)));
    }

    public static void wJson(String name, String json) {
        ThreadUtils.excute(() -> RWFile.ctx().wText(IFile.PATH_JSON, name, json));
    }

    public static void wText(String name, String text) {
        ThreadUtils.excute(() -> RWFile.ctx().wText(IFile.PATH_TEXT, name, text));
    }

    public static void wLog(String name, String log) {
        ThreadUtils.excute(() -> RWFile.ctx().wText(IFile.PATH_LOG, name, log));
    }

    public static void wImg(String name, Bitmap bitmap) {
        ThreadUtils.excute(() -> RWFile.ctx().wImg(IFile.PATH_IMG, name, bitmap));
    }

    /**
     * A missing file makes rText return null, which is passed straight on to Json.fromJson.
     */
    public static <T> T rJson(String name, Class<T> clazz) {
        return Json.fromJson(RWFile.ctx().rText(IFile.PATH_JSON, name), clazz);
    }

    public static <T> List<T> rJsonList(String name, Class<T> clazz) {
        return Json.fromList(RWFile.ctx().rText(IFile.PATH_JSON, name), clazz);
    }

    public static String rText(String name) {
        return RWFile.ctx().rText(IFile.PATH_TEXT, name);
    }

    public static String rLog(String name) {
        return RWFile.ctx().rText(IFile.PATH_LOG, name);
    }

    public static Bitmap rImg(String name) {
        return RWFile.ctx().rImg(IFile.PATH_IMG, name);
    }

    /**
     * 在 Android 下使用 file stream 跨目录拷贝
     */
    private static void copyFileUsingFileStreams(File source, File target)
    {
        // Declared outside the try so the finally block can close whatever was opened, even when
        // opening the target fails.
        InputStream   input   = null;
        OutputStream  output  = null;
        try {
            input   =   new   FileInputStream(source);
            output  =   new   FileOutputStream(target);
            byte[]   buf   =   new   byte[1024];
            int   bytesRead;
            // The 1024-byte buffer is refilled until read reports no bytes; a 2500-byte file takes
            // three reads of 1024, 1024 and 452 bytes.
            while   ((bytesRead   =   input.read(buf))   >   0)
            {
                output.write(buf,   0,   bytesRead);
            }
        }
        catch(Exception e) {
            // Failures are printed and swallowed; the caller gets no signal and may be left with a
            // partial target.
            e.printStackTrace();
        }
        finally
        {
            IoCloseUtils.close(input, output);
        }

    }

    /**
     * 在 Android 下使用 file channel 跨目录拷贝
     */
    private static void copyFileUsingFileChannels(File source, File target) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            inputChannel    = new FileInputStream(source).getChannel();
            outputChannel   = new FileOutputStream(target).getChannel();
            // Requests the whole source size in one transfer, starting at position 0 of the
            // target.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        }
        catch( Exception e) {
            e.printStackTrace();
        }
        finally {
            IoCloseUtils.close(inputChannel, outputChannel);
        }
    }

}
