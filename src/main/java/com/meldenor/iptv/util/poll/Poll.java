/*
 * Repeatedly runs a Work task on a Handler bound to the looper of the thread that constructed the
 * Poll. Each run passes the same reusable Back to startPoll, and the Back it returns decides
 * whether to run again after pollTime milliseconds or to stop. stop calls endPoll, clears every
 * pending callback and drops the Back, so the next run starts from the defaults.
 */
package com.meldenor.iptv.util.poll;

import android.os.Handler;

import com.meldenor.iptv.util.AppLog;

public class Poll
{
    private Handler mHandler = new Handler();
    private String type;
    private Back back;
    private Work mWork;

    public Poll(String type,Work work)
    {
        this.type = type;
        mWork = work;
    }


    public Back getBack()
    {
        if(back == null)
        {
            back = new Back();
        }
        return back;
    }

    /**
     * 开始轮询（时间毫秒）
     */
    public void start(int pollTime)
    {
        if(mHandler == null)return;
        // Removing the runnable first means calling start repeatedly keeps a single scheduled run
        // instead of stacking them.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, pollTime);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AppLog.tag("poll","轮询>>>>",type);
            if (mWork == null) return;
            Back back = mWork.startPoll(type,getBack());
            // For example, a returned Back with pollTime 5000 reruns every 5 seconds; setting
            // isPoll to false ends polling through stop, which calls endPoll.
            if (back.isPoll)
                mHandler.postDelayed(runnable, back.pollTime);
            else
                stop();
        }
    };

    /**
     * 停止轮询
     */
    public void stop()
    {
        if(mWork == null)return;
        mWork.endPoll(type);
        if(mHandler == null){back = null;return;}
        mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacksAndMessages(null);
        // Nulling back makes getBack create a fresh one, with isPoll true and pollTime 0, on the
        // next start.
        back = null;
    }

    /**
     * 查询
     */
    public interface Work
    {
        /**
         * 开始查询
         *
         * @param type 类型
         * @param back 返回值
         */
        Back startPoll(String type, Back back);

        /**
         * 结束查询
         */
        void endPoll(String type);
    }

    public static class Back
    {
        /**
         * 是否轮询
         */
        public boolean isPoll = true;

        /**
         * 轮询时间 ms
         */
        public int pollTime = 0;
    }
}
