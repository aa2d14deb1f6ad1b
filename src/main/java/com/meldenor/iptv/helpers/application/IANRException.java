/*
 * Runs a watchdog thread that posts a message to a Handler every 5 seconds, and the handler bumps
 * a shared counter when it runs. If the counter has not moved since the previous check, the
 * watchdog builds an exception carrying the main thread's stack, logs it and throws it, which ends
 * the watchdog thread.
 */
package com.meldenor.iptv.helpers.application;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldenor.iptv.util.AppLog;

/**
 * 监听主线程是否无响应(ANR)
 */
public class IANRException extends Thread {

    // 间隔5秒向handle发送一次消息
    public static final int ACTIVITY_ANR_TIMEOUT = 5000;
    public static final int MESSAGE_WATCHDOG_TIME_TICK = 0;

    /**
     * The counter value seen at the previous check. Starting at -1 means the first check never
     * matches, since timeTick starts at 0.
     */
    private static int lastTimeTick = -1;
    private static int timeTick;

    private boolean isStart = true;
    /**
     * Built with the looper of the thread that first loads the singleton, so the tick messages are
     * handled on that thread.
     */
    private Handler watchDogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 每处理一次消息就加1，对最大值取模
            timeTick = (++timeTick) % Integer.MAX_VALUE;
        }
    };

    /**
     * 获取单例
     */
    public static IANRException getInstance() {
        return Instance.instance;
    }

    /**
     * 单例模式
     */
    private IANRException() {
    }

    private interface Instance {
        IANRException instance = new IANRException();
    }

    /**
     * 开始监听
     */
    public void startListener() {
        isStart = true;
        // Thread.start may run only once per thread, so a second call after a stop throws
        // IllegalThreadStateException.
        Instance.instance.start();
    }

    /**
     * 结束监听
     */
    public void stopListener() {
        isStart = false;
    }

    public void run() {
        while (isStart) {
            // 向主线程发送计数消息
            watchDogHandler.sendEmptyMessage(MESSAGE_WATCHDOG_TIME_TICK);

            try {
                sleep(ACTIVITY_ANR_TIMEOUT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (timeTick == lastTimeTick) {
                // 主线程在间隔内未处理消息，抛出异常
                throw new ANRException();
            }

            lastTimeTick = timeTick;
        }
    }

    /**
     * ANR运行时异常，堆栈取自主线程
     */
    private class ANRException extends RuntimeException {
        public ANRException() {
            super("ANR！！");
            // 写入日志
            AppLog.error("error", "应用响应异常", this);
            setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
        }
    }
}
