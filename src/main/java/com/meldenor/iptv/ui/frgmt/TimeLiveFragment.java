/*
 * Lets the viewer pick a time-shift offset for the current channel with a seek bar whose right end
 * is the present and whose left end is maxVal back. Progress p maps to the offset subVal = maxVal
 * - p, which appears as a clock time in the timing label that follows the thumb. Each change is
 * debounced through changeUrlHandler before the channel is asked to play from that offset, and
 * reaching the right end leaves time-shift mode. A timer refreshes the clock labels every 30
 * seconds until onDestroy.
 */
package com.meldenor.iptv.ui.frgmt;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.imp.QuitTimeLiveMode;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.brivetor.oange.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 回看fragment
 */
public class TimeLiveFragment extends CommonFragment implements View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener {
    //直播最大时间
    private int maxVal = AppConfig.getAppConfig().getTimeLiveMaxVal();
    /**
     * Key step of the seek bar and also the starting offset: the bar opens one step away from the
     * present.
     */
    private int stVal = AppConfig.getAppConfig().getTimeLiveStepVal();
    private TextView time_left;
    private TextView time_right;
    private TextView timing;
    private SeekBar seekbar;
    /**
     * Current offset back from now, equal to maxVal minus progress. The timer reads it to keep the
     * timing label current.
     */
    private int subVal;
    private Handler changeUrlHandler = new Handler();
    private Channel curChannel;
    /**
     * Offset passed to playTimeMove. It is set to -subVal on each change while a channel exists,
     * and reset in initView.
     */
    private int curTimeArga = -30;

    public TimeLiveFragment() {
    }

    @Override
    public int bindLayout() {
        return R.layout.vod_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        curChannel = GrapeContext.curGrapeContext().getCurtChannel();
        if (curChannel != null) {
            // When a channel is playing, its own limit replaces the app-wide default.
            maxVal = curChannel.getTimeLiveMaxVal();
        }

        time_left = view.findViewById(R.id.time_left);
        time_right = view.findViewById(R.id.time_right);
        timing = view.findViewById(R.id.timing);
        seekbar = view.findViewById(R.id.seekbar);
        seekbar.setTag("seekbar");
        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setOnFocusChangeListener(this);
        time_right.setText("现在");
        Date addData = CommUtil.addData(-maxVal);
        time_left.setText(CommUtil.formatDate(addData, "HH:mm"));
        seekbar.setMax(maxVal);
        seekbar.setKeyProgressIncrement(stVal);
        timing.setText(CommUtil.formatDate(CommUtil.addData(-stVal), "HH:mm"));
        seekbar.requestFocus();
        curTimeArga = -30;
        // Starts one step back from the present: with maxVal 7200 and stVal 60, progress 7140
        // gives subVal 60. Because the value changes, onProgressChanged fires, and that also
        // schedules the first playTimeMove.
        seekbar.setProgress(maxVal - stVal);
        AppLog.etag("time", maxVal, ">>>", seekbar.getMax(), ">>>", seekbar.getProgress());
        // 布局完成后将时间标签对齐到滑块
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTiming(seekbar);
            }
        }, 100);
        //定时器，每半分钟刷新一次settext的时间
        timer.schedule(timerTask, 1000, 30 * 1000);
    }

    /**
     * The timer runs its task on its own thread, first after 1 s and then every 30 s, so the task
     * moves to the UI thread. The labels move because the clock advances while maxVal and subVal
     * stay the same. The timer is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Date addData = CommUtil.addData(-maxVal);
                    time_left.setText(CommUtil.formatDate(addData, "HH:mm"));
                    timing.setText(CommUtil.formatDate(CommUtil.addData(-subVal), "HH:mm"));
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Delayed so the focus request runs after the fragment is visible again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekbar.requestFocus();
                }
            }, 100);
        }
    }

    public static TimeLiveFragment newInstance() {
        TimeLiveFragment fragment = new TimeLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            timing.setBackgroundResource(R.drawable.timing_fucs);
            timing.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            timing.setBackgroundResource(R.drawable.timing_blus);
            timing.setTextColor(mActivity.getResources().getColor(R.color.item_bill4));
        }
    }

    /**
     * Centres the timing label over the thumb: x = thumb left + (thumb width - label width) / 2 +
     * bar x. With a 40 px thumb and a 100 px label, the label starts 30 px left of the thumb. The
     * halving uses integer division before the result is widened to float.
     */
    private void setTiming(SeekBar seekBar) {
        int layoutMiddleWidth = this.timing.getWidth();
        Drawable thumb = seekBar.getThumb();
        Rect rect = thumb.getBounds();

        float spaceX = (thumb.getIntrinsicWidth() - layoutMiddleWidth) / 2;
        timing.setX(rect.left + spaceX + seekBar.getX());
    }

    @Override
    public synchronized void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setTiming(seekBar);
        subVal = maxVal - progress;
        // An offset of 0 means the thumb reached the present. Any pending seek is dropped, and
        // time-shift mode is left instead of seeking.
        if (subVal == 0) {
            changeUrlHandler.removeCallbacks(changeUrlHandlerRunnable);
            QuitTimeLiveMode.quit((CommonActivity) mActivity, GrapeContext.curGrapeContext().getCurMediaPlayer(), GrapeContext.curGrapeContext(), null);
            return;
        }
        timing.setText(CommUtil.formatDate(CommUtil.addData(-subVal), "HH:mm"));
        if (curChannel != null) {
            curTimeArga = -subVal;
            // Each change cancels the previous pending seek, so dragging or holding a key leads to
            // only one playTimeMove after the bar comes to rest.
            changeUrlHandler.removeCallbacks(changeUrlHandlerRunnable);
            // Offsets of exactly 7200 and 60 wait 800 ms instead of 500 ms before seeking.
            if (subVal == 7200 || subVal == 60) {
                changeUrlHandler.postDelayed(changeUrlHandlerRunnable, 800);
            } else {
                changeUrlHandler.postDelayed(changeUrlHandlerRunnable, 500);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs on the main thread through changeUrlHandler. It is posted only when curChannel is
     * non-null.
     */
    private Runnable changeUrlHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            curChannel.playTimeMove(curTimeArga);
        }
    };
}
