/*
 * Runs work on background threads or on the main thread through lazily created shared pools: an
 * elastic pool of up to 8 threads, a fixed pool of 5, a scheduled pool, a single-thread executor,
 * and plain or named one-off threads. When submission throws, each pool method falls back to a
 * simpler path: the elastic pool hands the task to the fixed pool, and the others start a new
 * thread. Main-thread posts go through one Handler on the main Looper. Each posted wrapper is also
 * kept in uiRunList so removeHandler can cancel pending ones, and wrappers remove themselves once
 * they have run.
 */
package com.meldenor.iptv.util;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 1、thread(Runnable)
 * 2、thread(String,Runnable)
 * 3、excute)
 * 4、excuteFixed)
 * 5、scheduled) #等待时间到了后，自动执行一次
 * 6、scheduledAt)
 * 7、scheduledWith)
 * 8、uiThread)
 * 9、singleExcute)  #同一时间只能执行一段线程，执行完成后才会执行
 */
public final class ThreadUtils {
    /**
     * 最多8个线程的线程池 （SynchronousQueue、可以看作是一个没有容量的阻塞队列）
     */
    private static ExecutorService executors;
    /**
     * 有界的线程池（固定大小的线程池）
     */
    private static ExecutorService executorsFixed;
    /**
     * 周期性执行job
     */
    private static ScheduledExecutorService executorsScheduled;

    /**
     * 单操作
     */
    private static ExecutorService executorsSingle;

    /**
     * uiHandler and uiRunList are created together by initUI and dropped together by
     * removeHandler; the next UI post recreates both.
     */
    private static Handler uiHandler;
    private static List<Runnable> uiRunList;
    /**
     * Named threads started by thread(String, Runnable); dead entries are pruned on each such
     * call.
     */
    private static List<Thread> threads;

    /**
     * Cancels each tracked wrapper, then every remaining callback and message on the handler (a
     * null token matches all), and drops both references so the next post builds fresh ones.
     */
    public static void removeHandler() {
        if (uiHandler != null) {
            if (uiRunList != null && uiRunList.size() > 0) {
                // A synchronizedList still needs its own lock held while it is iterated.
                synchronized (uiRunList) {
                    for (Runnable runnable : uiRunList) {
                        uiHandler.removeCallbacks(runnable);
                    }
                    uiRunList.clear();
                }
            }
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiRunList = null;
        uiHandler = null;
    }

    /**
     * Synchronized so that concurrent first posts share one handler and one list.
     */
    private static synchronized void initUI() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        if (uiRunList == null) {
            uiRunList = Collections.synchronizedList(new ArrayList<Runnable>());
        }
    }

    public static boolean isUIThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Ensures the task never runs on the main thread: from the main thread it starts a new unnamed
     * thread, and from any other thread it runs inline on the caller.
     */
    public static void notUiThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }

    public static void notUiThread(String label, Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            thread(label, runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * Runs immediately when already on the main thread. Otherwise it posts a wrapper that, after
     * running, removes itself from the handler and from the tracking list.
     */
    public static void UI(Iui iui) {
        if (isUIThread()) {
            iui.run();
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                iui.run();
                uiHandler.removeCallbacks(this);
                uiRunList.remove(this);
            }
        };
        // initUI must come before add and post, because both fields are null on first use and
        // after removeHandler.
        initUI();
        uiRunList.add(runnable);
        uiHandler.post(runnable);
    }

    /**
     * Always posts, even from the main thread, so the delay applies. E.g. a delay of 500 runs the
     * task on the main thread about 500 ms later, unless removeHandler cancels it first.
     */
    public static void uiDelayed(Runnable runnable, long delayMillis) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                uiHandler.removeCallbacks(this);
                uiRunList.remove(this);
            }
        };
        initUI();
        uiRunList.add(run);
        uiHandler.postDelayed(run, delayMillis);
    }

    /**
     * UI线程运行
     */
    public static void uiThread(Runnable iui) {
        // Same flow as UI(Iui), but for a plain Runnable: inline on the main thread, otherwise a
        // tracked, self-removing wrapper posted to the handler.
        if (isUIThread()) {
            iui.run();
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                iui.run();
                uiHandler.removeCallbacks(this);
                uiRunList.remove(this);
            }
        };
        initUI();
        uiRunList.add(runnable);
        uiHandler.post(runnable);
    }

    /**
     * 最多8个线程的线程池
     */
    public static void excute(Runnable runnable) {
        try {
            // With 0 core threads and a SynchronousQueue nothing is queued: each task goes to an
            // idle thread or a new one, up to 8. A ninth concurrent task is rejected with
            // RejectedExecutionException, which the catch reroutes to the fixed pool. Idle threads
            // end after 60 s, so the pool can shrink to zero.
            if (executors == null) {
                //核心线程: 0  最大线程数:8  空闲线程终止时间：60 seconds  任务队列SynchronousQueue
                executors = new ThreadPoolExecutor(0,
                        8,
                        60L,
                        TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>());
            }
            executors.execute(runnable);
        } catch (Exception e) {
            //兼容，改用固定大小的线程池执行
            ThreadUtils.excuteFixed(runnable);
        }
    }

    /**
     * 固定大小的线程池
     */
    public static void excuteFixed(Runnable runnable) {
        // Up to 5 tasks run at once and further ones wait in the pool's unbounded queue.
        try {
            synchronized (ThreadUtils.class) {
                if (executorsFixed == null) {
                    //核心线程、最大线程：5，任务队列：LinkedBlockingQueue
                    executorsFixed = Executors.newFixedThreadPool(5);
                }
            }
            executorsFixed.execute(runnable);
        } catch (Exception e) {
            //兼容，开启新线程执行
            ThreadUtils.thread(runnable);
        }
    }

    /**
     * 延迟delay秒后执行一次
     */
    public static void scheduled(int delay, Runnable runnable) {
        // The scheduled pool is shared by three methods, and whichever runs first sets its size: 5
        // threads if created here, 3 if created by scheduledAt or scheduledWith.
        try {
            synchronized (ThreadUtils.class) {
                if (executorsScheduled == null) {
                    //主要用于定时或周期性的调度执行
                    executorsScheduled = Executors.newScheduledThreadPool(5);
                }
            }
            // E.g. scheduled(5, r) runs r once about 5 s later.
            executorsScheduled.schedule(runnable, delay, TimeUnit.SECONDS);
        } catch (Exception e) {
            //兼容，开启新线程执行
            ThreadUtils.thread(runnable);
        }
    }

    public static void scheduledAt(int initialDelay, int period, Runnable runnable) {
        try {
            synchronized (ThreadUtils.class) {
                if (executorsScheduled == null) {
                    executorsScheduled = Executors.newScheduledThreadPool(3);
                }
            }
            // Runs start initialDelay seconds in, then every period seconds counted from start to
            // start; scheduledAt(10, 3, r) runs at about 10, 13, 16 s. A non-positive period
            // throws IllegalArgumentException, so the catch runs the task once at once on a new
            // thread.
            executorsScheduled.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.SECONDS);
        } catch (Exception e) {
            //兼容，开启新线程执行
            ThreadUtils.thread(runnable);
        }
    }

    public static void scheduledWith(int initialDelay, int delay, Runnable runnable) {
        try {
            synchronized (ThreadUtils.class) {
                if (executorsScheduled == null) {
                    executorsScheduled = Executors.newScheduledThreadPool(3);
                }
            }
            // The next run starts delay seconds after the previous one ends; with (10, 3) and runs
            // lasting 1 s, starts fall at about 10, 14, 18 s.
            executorsScheduled.scheduleWithFixedDelay(runnable, initialDelay, delay, TimeUnit.SECONDS);
        } catch (Exception e) {
            //兼容，开启新线程执行
            ThreadUtils.thread(runnable);
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops pending and repeating ones. The field stays
     * set, so later scheduling calls are rejected and go to their catch, which runs the task once,
     * immediately, on a new thread.
     */
    public static void shutdownScheduled() {
        if (executorsScheduled != null && !executorsScheduled.isShutdown()) {
            executorsScheduled.shutdownNow();
        }
    }

    /**
     * Manual check that prints a timestamp for each path. The default pool threads are non-daemon,
     * so the process keeps running while the periodic tasks repeat.
     */
    public static void main(String[] args) {
        final SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
        Runnable run = new Runnable() {
            @Override
            public void run() {
                System.out.print("excute>>>");
                System.out.println(fmt.format(new Date()));
            }
        };
        excute(run);

        Runnable run2 = new Runnable() {
            @Override
            public void run() {
                System.out.print("scheduled>>>");
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                System.out.println(fmt.format(new Date()));
            }
        };
        System.out.println("scheduled==============>>>" + fmt.format(new Date()));
        scheduled(5, run2);

        Runnable run3 = new Runnable() {
            @Override
            public void run() {
                System.out.print("scheduledAt>>>");
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                System.out.println(fmt.format(new Date()));
            }
        };
        System.out.println("scheduledAt==============>>>" + fmt.format(new Date()));
        scheduledAt(10, 3, run3);

        Runnable run4 = new Runnable() {
            @Override
            public void run() {
                System.out.print("scheduledWith>>>");
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                System.out.println(fmt.format(new Date()));
            }
        };
        System.out.println("scheduledWith==============>>>" + fmt.format(new Date()));
        scheduledWith(10, 3, run4);

        Runnable run5 = new Runnable() {
            @Override
            public void run() {
                System.out.print("singleExcute>>>");
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                System.out.println(fmt.format(new Date()));
            }
        };
        System.out.println("singleExcute==============>>>" + fmt.format(new Date()));
        singleExcute(run5);

    }

    /**
     * Callback type accepted by UI(Iui).
     */
    public interface Iui {
        void run();
    }

    /**
     * 同一时间只能执行一段线程
     */
    public static void singleExcute(Runnable runnable) {
        // One worker runs the tasks one at a time in submission order; later tasks wait in an
        // unbounded queue.
        try {
            synchronized (ThreadUtils.class) {
                if (executorsSingle == null) {
                    //只有一个线程来执行任务，适用于需要保证顺序地执行各个任务；并且在任意时间点，不会有多个线程是活动的场景
                    executorsSingle = Executors.newSingleThreadExecutor();
                }
            }
            executorsSingle.execute(runnable);
        } catch (Exception e) {
            //兼容，开启新线程执行
            ThreadUtils.thread(runnable);
        }
    }

    /**
     * 开启一个线程用后就抛弃
     */
    public static void thread(Runnable runnable) {
        // Unnamed and untracked; this is the last fallback for the pool methods.
        new Thread(runnable).start();
    }

    /**
     * 以label命名的异步线程
     */
    public static void thread(String label, Runnable runnable) {
        if (threads == null) {
            threads = new ArrayList<>();
        }

        // Drops null or finished threads so the list holds only live ones.
        Iterator<Thread> it = threads.iterator();
        while (it.hasNext()) {
            Thread old = it.next();
            if (old == null || !old.isAlive()) {
                it.remove();
            }
        }

        // Among live threads with the same label, interrupt() is called only on those whose
        // interrupt flag is already set; any others keep running alongside the new thread.
        for (Thread th : threads) {
            if (th != null && DUtils._equals(label, th.getName()) && th.isInterrupted()) {
                th.interrupt();
            }
        }

        // The new thread takes the label as its name and is recorded before it starts.
        Thread th = new Thread(runnable);
        th.setName(label);
        threads.add(th);
        th.start();
    }
}
