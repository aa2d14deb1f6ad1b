/*
 * Drives a video-on-demand seek bar with a time label that follows the thumb. The player feeds
 * onProgress through the activity's event listener while isLoadPro is true. A user move clears it,
 * stores the target and schedules vodDataHandlerRunnable under the key "vodPro", which seeks, sets
 * isLoadPro back and reports through DataProcHelp. _seekbar resyncs the bar with the player on
 * creation and each time the fragment is shown again.
 */
package com.meldenor.iptv.ui.frgmt;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.video.DefXMediaPlayerEventListener;
import com.meldenor.iptv.video.IPlayCompletion;
import com.meldenor.iptv.video.IProgressListener;
import com.meldenor.iptv.video.XMediaPlayer;
import com.brivetor.oange.R;

import org.android.isprtv.library.framework.handler.Ui;

public class VodFragment extends CommonFragment implements SeekBar.OnSeekBarChangeListener, IProgressListener, IPlayCompletion, View.OnFocusChangeListener {

    private TextView timing;
    private SeekBar seekbar;
    private TextView time_right;
    private DefXMediaPlayerEventListener xMediaPlayerEventListener;

    private int progress = 0;
    /**
     * True when no user seek is pending; while false, player updates are kept off the bar so they
     * cannot pull the thumb back.
     */
    private boolean isLoadPro = true;
    private long lastTime = 0;

    @Override
    public int bindLayout() {
        return R.layout.vod_fragment;
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        this.time_right = root.findViewById(R.id.time_right);
        this.timing = root.findViewById(R.id.timing);
        this.seekbar = root.findViewById(R.id.seekbar);

        this.seekbar.setTag("seekbar");

        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setOnFocusChangeListener(this);

        // The host must be a CommonActivity or this cast throws; both listeners added here are
        // removed in onDestroy.
        xMediaPlayerEventListener = ((CommonActivity) mActivity).getDefXMediaPlayerEventListener();
        xMediaPlayerEventListener.addProgressListener(this);
        xMediaPlayerEventListener.addPlayCompletionListener(this);

        _seekbar();
    }

    /**
     * Does nothing without a current player; otherwise max becomes the duration and the two labels
     * show the end time and the current time.
     */
    private void _seekbar() {

        XMediaPlayer xMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();
        if (xMediaPlayer == null) {
            return;
        }

        int duration = xMediaPlayer.getDuration();
        int Progress = xMediaPlayer.getCurrentPosition();

        time_right.setText(CommUtil.getShowTimeStringByEnd(duration));

        seekbar.setMax(duration);
        // Key step is the config value times 1000: a value of 10 gives 10000 progress units per
        // press.
        int kp = AppConfig.getAppConfig().getVodModeKeyProgressIncrement() * 1000;
        seekbar.setKeyProgressIncrement(kp);
        seekbar.setProgress(Progress);

        _thumb(seekbar, Progress);

        seekbar.requestFocus();

        // Asks again after 500 ms if the first focus request did not take.
        seekbar.postDelayed(() -> {
            if (!seekbar.isFocused()) {
                seekbar.requestFocus();
            }
        }, 500);
    }

    /**
     * Posting waits for layout so getWidth is measured, then centers the label over the thumb: a
     * 40 px thumb, 100 px label, bounds left 200 and bar x 50 give (40 - 100) / 2 + 200 + 50 =
     * 220.
     */
    private void _thumb(SeekBar bar, int progress) {

        timing.post(() -> {

            int timingWidth = timing.getWidth();
            Drawable drawable = bar.getThumb();
            Rect rect = drawable.getBounds();
            timing.setText(CommUtil.getShowTime(progress));
            timing.setX(((drawable.getIntrinsicWidth() - timingWidth) / 2 + rect.left + bar.getX()));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        xMediaPlayerEventListener.removePlayCompletionListener(this);
        xMediaPlayerEventListener.removeProgressListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            _seekbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        seekbar.postDelayed(() -> seekbar.requestFocus(), 200);

    }

    public static VodFragment newInstance() {
        VodFragment f = new VodFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        lastTime = System.currentTimeMillis();

        // Only user moves schedule a seek; setProgress calls from onProgress just move the label.
        if (fromUser) {

            // Both branches store the newest target under the same key; the first move after a
            // finished seek waits 500 ms, later ones 300 ms.
            if (isLoadPro) {

                isLoadPro = false;
                this.progress = progress;
                Ui.delayed("vodPro", vodDataHandlerRunnable, 500);
            } else {

                isLoadPro = false;
                this.progress = progress;
                Ui.delayed("vodPro", vodDataHandlerRunnable, 300);
            }
        }

        _thumb(seekBar, progress);
    }

    /**
     * Resumes playback if paused and tags the seek "1" when the target is ahead of the current
     * position and "2" otherwise, so 60000 against 45000 gives "1". It then seeks and re-enables
     * player updates.
     */
    private Runnable vodDataHandlerRunnable = new Runnable() {
        @Override
        public void run() {

            XMediaPlayer xMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();

            if (!xMediaPlayer.isPlaying()) {
                xMediaPlayer.start();
            }

            int currentPosition = xMediaPlayer.getCurrentPosition();
            String vodOperateType = progress - currentPosition > 0 ? "1" : "2";

            xMediaPlayer.seekTo(progress);

            isLoadPro = true;

            DataProcHelp.get().getVod().setVodOperateType(vodOperateType);
            DataProcHelp.get().getVod().setStartTime(progress);
            DataProcHelp.get().intoVod();
        }
    };

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AppLog.etag("seekbar", ">>>>>onStartTrackingTouch");
    }

    /**
     * A touch release seeks at once to the bar's position, starting playback first if it is
     * paused.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppLog.etag("seekbar", ">>>>>onStopTrackingTouch");
        XMediaPlayer xMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();

        if (!xMediaPlayer.isPlaying()) {
            xMediaPlayer.start();
        }

        xMediaPlayer.seekTo(seekBar.getProgress());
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

    @Override
    public void onProgress(int progress) {
        if (isLoadPro) {
            seekbar.setProgress(progress);
        }
    }

    @Override
    public void playCompletion() {

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancels a seek still waiting and resets the flag so a later attach takes player progress
        // again.
        Ui.remove("vodPro");
        isLoadPro = true;
    }
}
