/*
 * Gives callers one shared handler bound to the main thread's Looper, with static shortcuts that
 * forward to it. Every static method reaches the instance through getInstance, so callers never
 * construct or hold one themselves; only runOnUiThread checks the current thread before posting.
 */
package org.android.isprtv.library.framework.handler;

import android.os.Looper;

public class MainLooper extends WeakHandler {


    private MainLooper(Looper looper) {

        super(looper);

    }


    public static MainLooper getInstance() {

        return Instance.instance;

    }


    /**
     * Runs the action at once when already on the main thread; from any other thread it is queued,
     * so this call returns before the action runs.
     */
    public static void runOnUiThread(Runnable action) {

        if (Looper.getMainLooper().equals(Looper.myLooper()))
            action.run();
        else getInstance().post(action);

    }


    public static void post_(Runnable r) {

        getInstance().post(r);

    }


    public static void postAtFrontOfQueue_(Runnable r) {

        getInstance().postAtFrontOfQueue(r);

    }


    public static boolean postAtTime_(Runnable r, long uptimeMillis) {

        return getInstance().postAtTime(r, uptimeMillis);

    }


    public static boolean postAtTime_(Runnable r, Object token, long uptimeMillis) {

        return getInstance().postAtTime(r, token, uptimeMillis);

    }


    public static boolean postDelayed_(Runnable r, long delayMillis) {

        return getInstance().postDelayed(r, delayMillis);

    }

    public static void removeCallbacks_(Runnable r) {

        getInstance().removeCallbacks(r);
    }


    public static void removeCallbacks_(Runnable r, Object token) {

        getInstance().removeCallbacks(r, token);

    }


    /**
     * Interface fields are implicitly static final, so the instance is built once, when
     * getInstance first touches this holder.
     */
    private interface Instance {

        MainLooper instance = new MainLooper(Looper.getMainLooper());

    }

}
