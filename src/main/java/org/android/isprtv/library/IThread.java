/*
 * Static helpers that move work between the main thread and background threads. Background work
 * runs inline when the caller is already off the main thread, and otherwise goes to lazily created
 * pools, with rejection or failure falling back from the bounded pool to the fixed pool and then
 * to child. The ui methods post a Task to the main looper and keep the latest Task for each key in
 * a map, so a new post under the same key cancels the one still pending; a Task clears its key's
 * entry after it runs. All scheduled calls share one scheduled pool until shutdownScheduled drops
 * it, and closeUi cancels every posted Task and drops the handler and the map.
 */
package org.android.isprtv.library;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程类
 */
public final class IThread {
    private static ZHandler uiHandler = null;
    private static Map<String, Task> uiRunList = null;
    private static ExecutorService executorsSingle = null;
    private static ExecutorService executors = null;
    private static ExecutorService executorsFixed = null;
    private static ScheduledExecutorService executorsScheduled = null;

    /**
     * Callers must hold the IThread.class lock; the ui methods and closeUi all do, so the handler
     * and the map are created and cleared under one lock.
     */
    private static void getUi() {
        if (uiHandler == null) {
            uiHandler = new ZHandler();
        }
        if (uiRunList == null) {
            uiRunList = new HashMap<>();
        }
    }

    /**
     * 是否主线程
     */
    public static boolean isUi() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 异步一个线程
     */
    public static void child(Runnable runnable) {
        // Off the main thread the runnable runs inline, so a background caller blocks until it
        // finishes.
        if (isUi()) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }

    /**
     * 异步一个线程
     *
     * @param name 线程名称，默认标识
     */
    public static void child(String name, Runnable runnable) {
        if (isUi()) {
            new Thread(runnable, name).start();
        } else {
            runnable.run();
        }
    }

    /**
     * 执行一个简单的任务
     */
    public static void excute(Runnable runnable) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runnable.run();
            } else {
                // 任务被拒绝时抛出异常，转交固定线程池执行
                if (executors == null) {
                    // With a core size of 0 and a SynchronousQueue there is no waiting queue: up
                    // to 5 tasks run at once, and a sixth submitted while those 5 are busy is
                    // rejected and goes to excuteFixed.
                    executors = new ThreadPoolExecutor(0, 5,
                            60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>());
                }
                executors.execute(runnable);
            }
        } catch (RejectedExecutionException e) {
            excuteFixed(runnable);
        }
    }

    /**
     * 执行一个简单的任务
     */
    public static void excuteFixed(Runnable runnable) {
        try {
            synchronized (IThread.class) {
                if (executorsFixed == null) {
                    // 创建一个指定工作线程数量的线程池,重用的固定线程数的线程池
                    executorsFixed = Executors.newFixedThreadPool(5);
                }
            }
            // The fixed pool queues tasks beyond its 5 threads instead of rejecting them.
            executorsFixed.execute(runnable);
        } catch (Exception e) {
            child(runnable);
        }
    }


    /**
     * UI主线程工作
     */
    public static void ui(String key, Iui iui) {
        if (isUi()) {
            // On the main thread the work runs at once, and a task already pending under the same
            // key is not cancelled.
            iui.run();
        } else {
            synchronized (IThread.class) {
                getUi();
                Task task = uiRunList.get(key);
                // Removing the previous Task for the key means that only the latest post per key
                // runs.
                uiHandler.removeCallbacks(task);
                task = new Task(iui) {
                    @Override
                    public void backRun() {
                        synchronized (IThread.class) {
                            // Both steps take the class lock, so the cleanup cannot interleave
                            // with another thread posting or clearing the map.
                            uiHandler.removeCallbacks(this);
                            uiRunList.remove(key);
                        }
                    }
                };
                uiHandler.post(task);
                uiRunList.put(key, task);
            }
        }
    }

    /**
     * UI主线程工作
     */
    public static synchronized void ui(String key, Iui iui, long delay) {
        getUi();
        Task task = uiRunList.get(key);
        uiHandler.removeCallbacks(task);
        task = new Task(iui) {
            @Override
            public void backRun() {
                synchronized (IThread.class) {
                    uiHandler.removeCallbacks(this);
                    uiRunList.remove(key);
                }
            }
        };
        uiHandler.postDelayed(task, delay);
        uiRunList.put(key, task);
    }

    /**
     * 清除
     */
    public static synchronized void closeUi() {
        if (uiHandler != null) {
            if (uiRunList != null && uiRunList.size() > 0) {
                for (Map.Entry<String, Task> ru : uiRunList.entrySet()) {
                    uiHandler.removeCallbacks(ru.getValue());
                }
                uiRunList.clear();
            }
            // Passing null removes every pending callback and message on the handler, including
            // any not tracked in the map.
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiRunList = null;
        uiHandler = null;
    }


    /**
     * 任务结束
     */
    public static abstract class Task implements Runnable {
        /**
         * The work is also held strongly by the task, so it cannot be collected before the post
         * runs.
         */
        private final WeakReference<Iui> iuis;
        private final Iui work;

        Task(Iui iui) {
            work = iui;
            iuis = new WeakReference<>(iui);
        }

        @Override
        public void run() {
            Iui iui = iuis.get();
            if (iui != null) {
                iui.run();
            }
            // backRun runs after the work, so if the work throws, backRun is skipped and the key
            // keeps its map entry.
            backRun();
        }

        public abstract void backRun();
    }

    public interface Iui {
        void run();
    }

    /**
     * Handler bound to the main looper. The no-argument form keeps no callback, so handleMessage
     * ignores messages and the handler is used only to post Runnables.
     */
    public static class ZHandler extends Handler {
        private final WeakReference<Callback> mCallback;

        ZHandler() {
            super(Looper.getMainLooper());
            this.mCallback = null;
        }

        ZHandler(Callback callback) {
            super(Looper.getMainLooper());
            this.mCallback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCallback != null) {
                Callback callback = mCallback.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

    public static void scheduled(int delay, Runnable runnable) {
        try {
            synchronized (IThread.class) {
                if (executorsScheduled == null) {
                    // The first scheduled call creates the pool, so its size depends on which
                    // method ran first: 5 threads here, 3 for scheduledAt or scheduledWith.
                    executorsScheduled = Executors.newScheduledThreadPool(5);
                }
            }
            // The delay is in seconds.
            executorsScheduled.schedule(runnable, delay, TimeUnit.SECONDS);
        } catch (Exception e) {
            child(runnable);
        }
    }

    public static void scheduledAt(int initialDelay, int delay, Runnable runnable) {
        try {
            synchronized (IThread.class) {
                if (executorsScheduled == null) {
                    executorsScheduled = Executors.newScheduledThreadPool(3);
                }
            }
            // Fixed rate: with initialDelay 10 and delay 3, runs start at about 10, 13 and 16
            // seconds whatever each run lasts.
            executorsScheduled.scheduleAtFixedRate(runnable, initialDelay, delay, TimeUnit.SECONDS);
        } catch (Exception e) {
            child(runnable);
        }
    }

    public static void scheduledWith(int initialDelay, int delay, Runnable runnable) {
        try {
            synchronized (IThread.class) {
                if (executorsScheduled == null) {
                    executorsScheduled = Executors.newScheduledThreadPool(3);
                }
            }
            // Fixed delay: with initialDelay 10 and delay 3, each run starts 3 seconds after the
            // previous run ends.
            executorsScheduled.scheduleWithFixedDelay(runnable, initialDelay, delay, TimeUnit.SECONDS);
        } catch (Exception e) {
            child(runnable);
        }
    }

    /**
     * 关闭
     */
    public static void shutdownScheduled() {
        if (executorsScheduled != null && !executorsScheduled.isShutdown()) {
            // The field is cleared, so a later scheduled call creates a new pool.
            executorsScheduled.shutdownNow();
            executorsScheduled = null;
        }
    }

    /**
     * Demo that submits one task through each executor path and prints timestamps, so the delays
     * can be compared.
     */
    public static void main(String[] args) {
        final SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");

        IThread.excute(new Runnable() {
            @Override
            public void run() {
                System.out.print("excute>>>");
                System.out.println(fmt.format(new Date()));
            }
        });

        System.out.println("scheduled==============>>>" + fmt.format(new Date()));
        IThread.scheduled(5, new Runnable() {
            @Override
            public void run() {
                System.out.print("scheduled>>>");
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                System.out.println(fmt.format(new Date()));
            }
        });

        System.out.println("scheduledAt==============>>>" + fmt.format(new Date()));
        IThread.scheduledAt(10, 3, new Runnable() {
            @Override
            public void run() {
                System.out.print("scheduledAt>>>");
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                System.out.println(fmt.format(new Date()));
            }
        });

        System.out.println("scheduledWith==============>>>" + fmt.format(new Date()));
        IThread.scheduledWith(10, 3, new Runnable() {
            @Override
            public void run() {
                System.out.print("scheduledWith>>>");
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                System.out.println(fmt.format(new Date()));
            }
        });

        System.out.println("singleExcute==============>>>" + fmt.format(new Date()));
        IThread.singleExcute(new Runnable() {
            @Override
            public void run() {
                System.out.print("singleExcute>>>");
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                System.out.println(fmt.format(new Date()));
            }
        });


    }

    public static void singleExcute(Runnable runnable) {
        try {
            synchronized (IThread.class) {
                if (executorsSingle == null) {
                    executorsSingle = Executors.newSingleThreadExecutor();
                }
            }
            // The single thread runs tasks one at a time in the order they were submitted.
            executorsSingle.execute(runnable);
        } catch (Exception e) {
            child(runnable);
        }
    }

}
