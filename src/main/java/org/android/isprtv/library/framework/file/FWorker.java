/*
 * Static entry point to FHolder. Each read and write method forwards to one shared holder, built
 * lazily with Builder defaults unless init supplied one first. The text, isText, err, isErr and
 * img factories instead return a fresh holder with one setting changed and leave the shared one
 * alone.
 */
package org.android.isprtv.library.framework.file;

import android.graphics.Bitmap;

import java.io.InputStream;

public class FWorker {

    /**
     * Shared holder; calling init after earlier calls replaces the lazily built default for all
     * later calls.
     */
    private static FHolder fHolder;

    public static void init(FHolder fHolder) {
        FWorker.fHolder = fHolder;
    }

    private static FHolder holder() {
        if (fHolder == null) {
            fHolder = new FHolder.Builder().build();
        }
        return fHolder;
    }

    /**
     * The returned holder is not stored, so the caller must keep it and call it directly; its
     * other settings keep their Builder defaults.
     */
    public static FHolder text(int max) {
        return new FHolder.Builder().text(max).build();
    }

    public static FHolder isText(boolean is) {
        return new FHolder.Builder().isText(is).build();
    }

    public static FHolder err(int max) {
        return new FHolder.Builder().err(max).build();
    }

    public static FHolder isErr(boolean is) {
        return new FHolder.Builder().isErr(is).build();
    }

    public static FHolder img(int max) {
        return new FHolder.Builder().img(max).build();
    }

    public static void wText(String fPath, String text) {
        holder().wText(fPath, text, null);
    }

    public static void wText(String fPath, String text, IFCallBack ifCallBack) {
        holder().wText(fPath, text, ifCallBack);
    }

    public static void rText(String fPath, IFCallBack ifCallBack) {
        holder().rText(fPath, ifCallBack);
    }

    public static void wImg(String fPath, Bitmap bmp) {
        holder().wImg(fPath, bmp, null);
    }

    public static void wImg(String fPath, Bitmap bmp, IFCallBack ifCallBack) {
        holder().wImg(fPath, bmp, ifCallBack);
    }

    public static void rImg(String fPath, IFCallBack ifCallBack) {
        holder().rImg(fPath, ifCallBack);
    }

    public static void wStream(final String fPath, final InputStream inputStream) {
        holder().wStream(fPath, inputStream);
    }

    public static void wStream(final String fPath, final InputStream inputStream, final IFCallBack ifCallBack) {
        holder().wStream(fPath, inputStream, ifCallBack);
    }

    /**
     * Errors are appended by default, so no pruning happens unless a holder built with
     * isErr(false) was passed to init.
     */
    public static void wErr(String fPath, Throwable ex) {
        holder().wErro(fPath, ex, null);
    }

    public static void wErro(String fPath, Throwable ex, IFCallBack ifCallBack) {
        holder().wErro(fPath, ex, ifCallBack);
    }
}
