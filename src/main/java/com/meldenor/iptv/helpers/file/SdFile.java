/*
 * Static helpers that read and write files through RWFile.sd(), always passing an empty string as
 * the first argument and the caller's name as the second. Each write method wraps its RWFile call
 * in a task handed to ThreadUtils.excute. Each read method calls RWFile directly on the calling
 * thread and returns what it gets, parsed by Json where the method asks for an object or list. Two
 * private copy helpers, one streaming through a 1 KB buffer and one using
 * FileChannel.transferFrom, print and swallow any exception and close both ends through
 * IoCloseUtils.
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
 * 读写sd卡文件
 */
public class SdFile {

    /**
     * 写json文件
     */
    public static <T> void wJson(String folderName, T data){
    	// Json.toJson runs inside the task, so data is serialized when the task runs, not when
    	// wJson is called; changes made to data in between end up in the file.
    	ThreadUtils.excute(() -> {
    		RWFile.sd().wText("", folderName, Json.toJson(data));
    	});
    }

    /**
     * 写json文件
     */
    public static void wJson(String folderName, String data){
        ThreadUtils.excute(() -> {
            RWFile.sd().wText("", folderName, data);
        });
    }

    /**
     * 写文本文件
     */
    public static void wText(String folderName, String data){
        ThreadUtils.excute(() -> {
            RWFile.sd().wText("", folderName, data);
        });
    }

    /**
     * 写文本文件
     */
    public static void wLog(String folderName, String data){
        ThreadUtils.excute(() -> {
            RWFile.sd().wText("", folderName, data);
        });
    }
    
    /**
     * 写图片文件
     */
    public static void wImg(String folderName, Bitmap data){
    	ThreadUtils.excute(() -> {
    		RWFile.sd().wImg("", folderName, data);
    	});
    }

	/**
	 * 读取json文件
	 */
	public static <T> T rJson(String folderName, Class<T> cls){
		// The text is read and parsed on the caller's thread; what comes back for a missing file
		// depends on RWFile and Json.
		return Json.fromJson(RWFile.sd().rText("", folderName), cls);
	}

    /**
     * 读取json文件
     */
    public static <T> List<T> rJsonList(String folderName, Class<T> cls){
        return Json.fromList(RWFile.sd().rText("", folderName), cls);
    }

	/**
	 * 读取文本文件
	 */
	public static String rText(String folderName){
		return RWFile.sd().rText("", folderName);
	}

	/**
	 * 读取文本文件
	 */
	public static String rLog(String folderName){
		return RWFile.sd().rText("", folderName);
	}
	
    /**
     * 读取图片文件
     */
    public static Bitmap rImg(String folderName){
        return RWFile.sd().rImg("", folderName);
    }


    /**
     * 文件流拷贝
     */
    private static void copyFileUsingFileStreams(File source, File dest){
       InputStream input = null;
       OutputStream output = null;
       try {
           input = new FileInputStream(source);
           output = new FileOutputStream(dest);
           byte[] buf = new byte[1024];
           int bytesRead;
           // The loop stops as soon as read returns 0 or -1, and writes only the bytesRead bytes
           // of each chunk, so a final 300-byte read writes 300 bytes, not 1024.
           while ((bytesRead = input.read(buf)) > 0) {
               output.write(buf, 0, bytesRead);
           }
       } catch (Exception e) {
           // On failure the copy just stops, and dest may hold only the bytes written so far.
           e.printStackTrace();
       }finally {
    	   // Either stream can still be null here if opening failed, and IoCloseUtils.close is
    	   // handed both as they are.
    	   IoCloseUtils.close(input, output);
       }
   }


     /**
      * 文件通道拷贝
      */
      private static void copyFileUsingFileChannels(File source, File dest){
         FileChannel inputChannel = null;
         FileChannel outputChannel = null;
         try {
             // If the output side fails to open, inputChannel is already assigned, so the finally
             // block still closes it.
             inputChannel = new FileInputStream(source).getChannel();
             outputChannel = new FileOutputStream(dest).getChannel();
             // A single call asks for the source's size at this moment, written into dest starting
             // at position 0.
             outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
         } catch (Exception e){
        	 e.printStackTrace();
         }finally {
        	 IoCloseUtils.close(inputChannel, outputChannel);
         }
     }
}
