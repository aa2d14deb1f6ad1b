package com.meldenor.iptv.video;

/**
 * Calls IWork.doWork every interval on a background thread, the first time one interval after
 * start. Each start runs a new thread; stop ends it without waiting for the current sleep.
 */
public class WorkThread {

    public interface IWork {
        void doWork(Object data);
    }

    private final int interval;
    private final IWork work;
    /**
     * The thread of the current run; null while stopped. A thread whose run was stopped sees it
     * is no longer this one and ends, even if a new run has started meanwhile.
     */
    private volatile Thread worker;

    public WorkThread(int intervalMs, IWork work) {
        this.interval = intervalMs;
        this.work = work;
    }

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        Thread thread = new Thread(this::loop, "WorkThread");
        worker = thread;
        thread.start();
    }

    public synchronized void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public boolean isRunning() {
        return worker != null;
    }

    private void loop() {
        Thread self = Thread.currentThread();
        while (worker == self) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (worker != self) {
                return;
            }
            try {
                work.doWork(null);
            } catch (Exception ignored) {
                // one failing call does not end the run
            }
        }
    }
}
