/*
 * Wraps file I/O for paths resolved through FUtils.create: text is written, appended or read
 * whole, bitmaps are saved as JPEG or decoded, an InputStream is copied into a file, and a
 * Throwable's stack trace with its cause chain is written or appended under a time header. Every
 * method first resolves the path and throws NullPointerException when FUtils.create returns null.
 * After that, I/O errors are printed and reported as false, or as null for reads, rather than
 * thrown. Streams are handed to IoCloseUtils.close in finally blocks.
 */
package org.android.isprtv.library.framework.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/**
 * IoUtils: 读文件, 写文件, etc...
 */
public final class IoUtils {

    /**
     * Replaces the file's contents with the string's bytes in the platform default charset;
     * returns true only when write and flush complete, false after a printed I/O error.
     */
    public static boolean wText(String filepath, String context) {
        OutputStream out = null; // stream
        File file = FUtils.create(filepath);
        if(file==null){
            throw new NullPointerException("File Not found : "+filepath);
        }
        try {
            // Without an append flag, FileOutputStream truncates any existing contents.
            out = new FileOutputStream(file);
            out.write(context.getBytes());
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.close(out);
        }
        return false;
    }


    public static boolean appendText(String filepath, String context) {
        FileWriter writer = null; // stream
        File file = FUtils.create(filepath);
        if(file==null){
            throw new NullPointerException("File Not found : "+filepath);
        }
        try {
            // The true flag opens the file in append mode, so the text goes after the existing
            // contents.
            writer = new FileWriter(file,true);
            writer.write(context);
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.close(writer);
        }
        return false;
    }

    /**
     * Returns the whole file as one UTF-8 string, or null when the file is empty or an IOException
     * occurs.
     */
    public static String rText(String filepath) {
        String context = null;

        InputStream in = null;
        File file = FUtils.create(filepath);
        if(file==null){
            throw new NullPointerException("File Not found : "+filepath);
        }
        try {
            in = new FileInputStream(file);
            // The \A delimiter matches only the start of input, so the single token from next() is
            // the entire file; for an empty file hasNext() is false and context stays null.
            Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
            if (sc.hasNext()) {
                context = sc.next();
            }
            return context;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.close(in);
        }
        return context;
    }

    /**
     * Returns false if compress reports failure or an IOException occurs, true after the data is
     * flushed.
     */
    public static boolean wImg(String filepath, Bitmap bm) {
        OutputStream out = null; // stream
        File file = FUtils.create(filepath);
        if(file==null){
            throw new NullPointerException("File Not found : "+filepath);
        }
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // Saves as JPEG at quality 80 whatever the file extension is. JPEG keeps no alpha
            // channel. A false result from compress is returned as a failure.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                return false;
            }
            out.flush();
            // The bitmap is recycled only on the success path, so callers must not draw or reuse
            // bm after a true result.
            bm.recycle();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.close(out);
        }
        return false;
    }


    /**
     * Any exception from decoding is swallowed and null is returned, as decodeFile also does for
     * an image it cannot decode.
     */
    public static Bitmap rImg(String filepath) {
        File file = FUtils.create(filepath);

        if(file == null){
            throw new NullPointerException("File Not found : "+ filepath);
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
        }
        return bitmap;
    }


    /**
     * Both streams are handed to IoCloseUtils.close afterwards, so the caller passes ownership of
     * in here; returns false on any exception.
     */
    public static boolean wStream(String filepath, InputStream in) {
        OutputStream out = null; // stream
        File file = FUtils.create(filepath);

        if(file == null){
            throw new NullPointerException("File Not found : "+ filepath);
        }

        try {
            out = new FileOutputStream(file);
            byte[] buff = new byte[2048];
            int len = -1;
            // read may fill fewer than 2048 bytes, so only the first len bytes of buff are written
            // each pass, until read returns -1 at end of stream.
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.close(out, in);
        }
        return false;
    }

    /**
     * 写入错误文件
     *
     * @param file     文件名
     * @param throwabe Throwable
     */
    public static boolean wErr(String file, Throwable throwabe) {
        File errFile = FUtils.create(file);
        if (null == errFile) {
            throw new NullPointerException("File Not found : " + file);
        }
        FileOutputStream fos = null;
        PrintWriter pw = null;

        try {
            StringBuffer sb = new StringBuffer();
            // The pattern uses 24-hour time; this header line comes before the trace.
            String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
            sb.append("时间：").append(time).append("\n");

            final Writer result = new StringWriter();
            pw = new PrintWriter(result);
            throwabe.printStackTrace(pw);

            // printStackTrace already prints the Caused by sections, so each cause in this loop
            // appears again as its own full trace.
            Throwable cause = throwabe.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }

            sb.append(result.toString());
            // Opened without append, so the file holds only the latest report.
            fos = new FileOutputStream(errFile);
            fos.write(sb.toString().getBytes());
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            IoCloseUtils.close(pw, fos);
        }
        return false;
    }


    /**
     * Builds the same report as wErr but appends it to the file, followed by File.separator.
     */
    public static boolean appendErr(String file, Throwable throwabe) {

        File Errfile = FUtils.create(file);

        if (null == Errfile) {
            throw new NullPointerException("File Not found : " + file);
        }

        PrintWriter pw = null;

        BufferedWriter out = null;

        try {
            StringBuffer sb = new StringBuffer();
            String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
            sb.append("时间：").append(time).append("\n");

            final Writer result = new StringWriter();
            pw = new PrintWriter(result);
            throwabe.printStackTrace(pw);

            Throwable cause = throwabe.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }

            // Closing pw before reading result ensures everything printed has reached the
            // StringWriter.
            pw.close();
            sb.append(result.toString());

            sb.append(File.separator);
            // The true argument opens the file for append.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Errfile, true)));
            // Nothing flushes out before returning true, so the text stays in the buffer until out
            // is flushed or closed.
            out.write(sb.toString());

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            IoCloseUtils.close(pw, out);
        }

        return false;
    }

}
