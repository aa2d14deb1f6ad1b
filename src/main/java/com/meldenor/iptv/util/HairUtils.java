/*
 * Runs lambdas that may throw and gives callers a fallback instead of an exception. Each runner
 * discards any Exception and returns or reports either the lambda's result or a default. Besides
 * the text, boolean, list and object runners, there are helpers for a case-insensitive lookup by
 * string key, list-to-map conversion, and string comparisons through DUtils that tolerate failure.
 * Work can also be run on the UI thread or through ThreadUtils with its failures swallowed.
 */
package com.meldenor.iptv.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * 描述： 干掉狗屎try cath
 */
public final class HairUtils {

    public interface OnTextListener {

        String execute() throws Exception;

        void back(String text);
    }

    public static void text(String defVal, OnTextListener listener) {
        String result = defVal;
        try {
            // A value returned by execute, even null, replaces defVal, so defVal reaches back only
            // when execute throws. back is called outside the try, so an exception thrown by back
            // itself propagates.
            result = listener.execute();
        } catch (Exception e) {
        }
        listener.back(result);
    }

    public interface OnText {

        String execute() throws Exception;
    }

    public static String text(String defVal, OnText t) {
        String result = defVal;
        try {
            result = t.execute();
        } catch (Exception e) {
        }
        return result;
    }

    public interface OnBooleanListener {

        boolean execute() throws Exception;
    }

    public static boolean isBoolean(boolean defVal, OnBooleanListener t) {
        boolean result = defVal;
        try {
            result = t.execute();
        } catch (Exception e) {
        }
        return result;
    }

    public interface OnListListener<T> {

        List<T> execute() throws Exception;

        void back(List<T> list, int size);
    }

    public static <T> void list(OnListListener<T> listener) {
        List<T> result = null;
        try {
            result = listener.execute();
        } catch (Exception e) {
        }
        // The callback always runs. On failure or a null list it gets null with size 0; otherwise
        // it gets the list and its size.
        listener.back(result, null == result ? 0 : result.size());
    }

    public interface OnList<T> {

        List<T> execute() throws Exception;
    }

    public static <T> List<T> list(OnList<T> t) {
        List<T> result = null;
        try {
            result = t.execute();
        } catch (Exception e) {
        }
        return result;
    }

    public interface OnObj<T> {

        T execute() throws Exception;
    }

    public static <T> T obj(T defVal, OnObj<T> t) {
        T result = defVal;
        try {
            result = t.execute();
        } catch (Exception e) {
        }
        return result;
    }

    public interface OnBean<V> {

        String get(V bean);
    }

    public static <V> V toBean(List<V> list, String key, OnBean<V> bean) {
        // Returns the first element whose key equals key ignoring case, e.g. key "news" matches an
        // element keyed "NEWS". A null or empty list, a null or empty key, a null extractor, or no
        // match all yield null.
        if (null != list && list.size() >= 1 && !TextUtils.isEmpty(key) && null != bean) {
            for (V info : list) {
                if (key.equalsIgnoreCase(bean.get(info))) {
                    return info;
                }
            }
        }
        return null;
    }

    public interface OnKey<K, V> {

        K get(V bean);
    }

    public static <K, V> Map<K, V> map(List<V> list, OnKey<K, V> k2V) {
        Map<K, V> map = new HashMap<>();
        if (null == list) return map;
        try {
            for (V l : list) {
                // A repeated key keeps the later element. If k2V throws, the loop stops and the
                // entries put so far are returned, e.g. [a, b, c] failing on b gives a map holding
                // only a.
                map.put(k2V.get(l), l);
            }
        } catch (Exception e) {
        }
        return map;
    }

    public interface EText {

        String string();
    }

    public static boolean _equals(EText t1, EText t2) {
        try {
            // A null t1 or t2, or a string() that throws, yields false instead of an exception.
            return DUtils._equals(t1.string(), t2.string());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean _equals(EText t, String str) {
        try {
            return DUtils._equals(t.string(), str);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean iEquals(EText t, String str) {
        try {
            return DUtils.iEquals(t.string(), str);
        } catch (Exception e) {
            return false;
        }
    }

    public interface IEx {

        void run();
    }

    /**
     * When ui is true the work is posted through Ui.run; otherwise it is handed to
     * ThreadUtils.excute. The inner try swallows exceptions raised when ex later runs, and the
     * outer one swallows those raised while scheduling.
     */
    public static void run(boolean ui, IEx ex) {
        try {
            if (ui) {
                Ui.run(() -> {
                    try {
                        ex.run();
                    } catch (Exception e) {
                    }
                });
            } else {
                ThreadUtils.excute(() -> {
                    try {
                        ex.run();
                    } catch (Exception e) {
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public static void ex(IEx ex) {
        try {
            // Runs ex synchronously on the calling thread.
            ex.run();
        } catch (Exception e) {
        }
    }
}
