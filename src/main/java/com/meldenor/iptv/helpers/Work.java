/*
 * Periodic worker: start launches a thread that runs this object and loops while the running flag
 * is set, sleeping interval milliseconds before each call to the IWork task with threadArgs. stop
 * and interrupt clear the flag, and interrupt also wakes the thread from its sleep.
 */
package com.meldenor.iptv.helpers;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description 开始时设置这个类的频率，带参数的线程，可以设置为静态类型如webscoket等
 */
public class Work<T> implements Runnable {

    private int interval;
    /**
     * start sets this true; stop and interrupt set it false. It is checked once per cycle, so stop
     * takes effect after the current sleep and task.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private WeakReference<Thread> worker;

    //这个线程中的对象
    private IWork task;
    private T threadArgs;

    public interface IWork {
        void doWork(Object args);
    }

    public Work(int interval, IWork task) {
        this.interval = interval;
        this.task = task;
    }

    public void start() {

        Thread tmp = null;

        // A new Thread is created unless the weakly held one still exists and is in the NEW state,
        // because a thread that has already started cannot be started again.
        if (worker == null) {
            tmp = new Thread(this);
        } else {
            tmp = worker.get();
            if (tmp == null || tmp.getState() != Thread.State.NEW) {
                tmp = new Thread(this);
            }
        }
        worker = new WeakReference<Thread>(tmp);
        running.set(true);
        tmp.start();
    }

    public void stop() {
        running.set(false);
    }

    public void interrupt() {
        running.set(false);
        worker.get().interrupt();
    }

    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void run() {
        while (isRunning()) {
            try {
                Thread.sleep(interval);
                try {
                    // Exceptions from the task are discarded, so one failed cycle does not end the
                    // loop.
                    task.doWork(threadArgs);
                } catch (Exception ex) {
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

}
