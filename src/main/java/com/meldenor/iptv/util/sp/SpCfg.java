/*
 * Exposes a single application-wide store named "cfg" through static methods, each of which
 * fetches the singleton and forwards to its SpImpl. The singleton lives in the nested Instance
 * interface, whose constant is created on first access. The SpImpl is created lazily on the first
 * store operation, so AppUtils.getApp() only has to be ready by then. SysUtils uses this store to
 * cache device readings across runs.
 */
package com.meldenor.iptv.util.sp;

import com.meldenor.iptv.util.AppUtils;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.android.isprtv.library.framework.share.ISp;
import org.android.isprtv.library.framework.share.SpImpl;

public class SpCfg {

    private SpImpl spImpl;

    /**
     * Interface fields are implicitly static final, so spCfg is built once, when Instance is first
     * touched.
     */
    public interface Instance {
        SpCfg spCfg = new SpCfg();
    }

    private SpCfg() {
    }

    private static SpCfg get() {
        return Instance.spCfg;
    }

    /**
     * Every static accessor goes through here, so all of them share the one SpImpl created on
     * first use.
     */
    private SpImpl spImpl() {
        if (spImpl == null)
            spImpl = new SpImpl(AppUtils.getApp(), "cfg");
        return spImpl;
    }

    public static <T> void put(String k, T v) {
        get().spImpl().put(k, v);
    }

    public static <T> void putAll(Map<String, T> m) {
        get().spImpl().putAll(m);
    }

    public static void putAll(String k, List<String> v) {
        get().spImpl().putAll(k, v);
    }

    public static void putAll(String k, List<String> v, Comparator<String> c) {
        get().spImpl().putAll(k, v, c);
    }

    public static <T> T get(String k, ISp.DataType t) {
        return get().spImpl().get(k, t);
    }

    public static Map<String, ?> getAll() {
        return get().spImpl().getAll();
    }

    public static List<String> getAll(String k) {
        return get().spImpl().getAll(k);
    }

    public static void remove(String k) {
        get().spImpl().remove(k);
    }

    public static void removeAll(List<String> v) {
        get().spImpl().removeAll(v);
    }

    public static void removeAll(String[] k) {
        get().spImpl().removeAll(k);
    }

    public static boolean contains(String k) {
        return get().spImpl().contains(k);
    }

    public static void clear() {
        get().spImpl().clear();
    }

    public static int getInt(String k) {
        return get().spImpl().getInt(k);
    }

    public static float getFloat(String k) {
        return get().spImpl().getFloat(k);
    }

    public static long getLong(String k) {
        return get().spImpl().getLong(k);
    }

    public static boolean getBoolean(String k) {
        return get().spImpl().getBoolean(k);
    }

    public static String getString(String k) {
        return get().spImpl().getString(k);
    }

    /**
     * Unlike the other accessors this is an instance method, so callers reach it through
     * SpCfg.Instance.spCfg; it still reads from the singleton's store.
     */
    public Set<String> getSet(String k) {
        return get().spImpl().getSet(k);
    }
}
