/*
 * Schedules runnables on one main-thread handler and keys them by string token in a static map, so
 * callers can reschedule, look up or cancel work by name. Each scheduling call first cancels and
 * drops whatever runnable the token held, then records the new one and posts it. The bulk removal
 * nulls the map, and get recreates it, so every map access is reached through get first.
 */
package org.android.isprtv.library.framework.handler;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class Ui extends WeakHandler {

    private static Map<String, Runnable> cMap = new HashMap<>();


    private Ui(Looper looper) {
        super(looper);
    }


    /**
     * Recreates the token map after _removeAll has set it to null; the methods that read or write
     * cMap depend on having been reached through this call.
     */
    private static Ui get() {
        if (cMap == null) cMap = new HashMap<>();
        return Instance.instance;
    }

    public static boolean isMain() {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    public static void run(AppCompatActivity act, Runnable action) {
        act.runOnUiThread(action);
    }

    public static void run(Runnable action) {
        if (isMain()) action.run();
        else get().post(action);
    }

    public static void _postAtFrontOfQueue_(Runnable r) {
        get().postAtFrontOfQueue(r);
    }

    public static boolean atTime(String token, Runnable r, long uptimeMillis) {
        get()._reset(token, r);
        return get().postAtTime(r, uptimeMillis);
    }

    public static boolean atTime(String token, Runnable r, Object t, long uptimeMillis) {
        get()._reset(token, r, t);
        return get().postAtTime(r, t, uptimeMillis);
    }

    /**
     * Reposts the runnable last stored under the token and returns false without posting when the
     * token has none, for example after remove or removeAll.
     */
    public static boolean delayed(String token, long delayMillis) {
        Runnable r = get()._getRun(token);
        if (r != null) return delayed(token, r, delayMillis);
        return false;
    }

    public static boolean delayed(String token, Runnable r, long delayMillis) {
        get()._reset(token, r);
        return get().postDelayed(r, delayMillis);
    }

    public static boolean delayed_h(String token, int hour) {
        Runnable r = get()._getRun(token);
        if (r != null) return delayed_h(token, r, hour);
        return false;
    }

    public static boolean delayed_h(String token, Runnable r, int hour) {
        // The long literal keeps the product in long arithmetic, so 2 hours gives 7,200,000 ms
        // with no int overflow; the minute and second variants do the same.
        long delayMillis = hour * 3600000L;
        return delayed(token, r, delayMillis);
    }

    public static boolean delayed_m(String token, int minute) {
        Runnable r = get()._getRun(token);
        if (r != null) return delayed_m(token, r, minute);
        return false;
    }

    public static boolean delayed_m(String token, Runnable r, int minute) {
        long delayMillis = minute * 60000L;
        return delayed(token, r, delayMillis);
    }

    public static boolean delayed_s(String token, int second) {
        Runnable r = get()._getRun(token);
        if (r != null) return delayed_s(token, r, second);
        return false;
    }

    public static boolean delayed_s(String token, Runnable r, int second) {
        long delayMillis = second * 1000L;
        return delayed(token, r, delayMillis);
    }

    private Runnable _getRun(String token) {
        return cMap.get(token);
    }

    public static void remove(String token) {
        get()._remove(token);
    }

    public static void remove(String... tokens) {
        for (String token : tokens)
            get()._remove(token);
    }

    /**
     * Unlike removeAll, this also drops every pending callback and message on the handler,
     * including those posted without a token.
     */
    public static void clear() {
        get()._removeAll();
        get().removeCallbacksAndMessages(null);
    }

    public static void removeAll() {
        get()._removeAll();
    }

    private void _remove(String token) {
        Runnable r = cMap.get(token);
        if (r != null) {
            get().removeCallbacks(r);
            cMap.remove(token);
        }
    }

    private void _remove(String token, Object t) {
        Runnable r = cMap.get(token);
        if (r != null) {
            get().removeCallbacks(r, t);
            cMap.remove(token);
        }
    }

    /**
     * Leaves cMap null afterwards; the next get call allocates a fresh map.
     */
    private void _removeAll() {
        if (cMap == null) return;
        for (Map.Entry<String, Runnable> entry : cMap.entrySet())
            get().removeCallbacks(entry.getValue());
        cMap.clear();
        cMap = null;
    }

    /**
     * Cancelling the old runnable before storing the new one keeps at most one entry per token, so
     * scheduling "x" twice replaces the first run instead of running both.
     */
    private void _reset(String token, Runnable r) {
        get()._remove(token);
        cMap.put(token, r);
    }

    private void _reset(String token, Runnable r, Object t) {
        _remove(token, t);
        cMap.put(token, r);
    }


    private interface Instance {
        Ui instance = new Ui(Looper.getMainLooper());
    }

}
