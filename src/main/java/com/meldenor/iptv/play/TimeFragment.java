/*
 * Shows the time-shift seek bar for the current channel; its right end is live, and position p
 * stands for an offset of p minus maxVal from live. initView builds the bar one step behind live
 * and, after 1500 ms, shifts playback by that step. onLong debounces further moves and quits
 * time-shift when the bar reaches its right end. A Work timer refreshes the bar and left label
 * while visible and is stopped on pause, hide and view destruction.
 */
package com.meldenor.iptv.play;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.imp.QuitTimeLiveMode;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.helpers.Work;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.view.seekbar.ITvSBBack;
import com.meldenor.iptv.view.seekbar.ITvSeekBar;
import com.meldenor.iptv.view.seekbar.TvSBLayout;
import com.brivetor.oange.R;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * 时移片段
 */
public class TimeFragment extends CommonFragment implements ITvSBBack {

    /**
     * Config defaults; initView replaces maxVal with the channel's own value when a channel
     * exists.
     */
    private int maxVal = AppConfig.getAppConfig().getTimeLiveMaxVal();
    private int stVal =  AppConfig.getAppConfig().getTimeLiveStepVal();

    private Channel curChannel;
    private Work work;

    private ITvSeekBar iTvSeekBar;

    public static TimeFragment newInstance() {
        TimeFragment fragment = new TimeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        this.curChannel = GrapeContext
                .curGrapeContext().getCurtChannel();
        if(curChannel != null) {
            maxVal = curChannel.getTimeLiveMaxVal();
        }
        TextView tv_channe_no = rootView.findViewById(R.id.tvChannelNo);
        TextView tvChannel = rootView.findViewById(R.id.tvChannelAlias);
        TvSBLayout mSB = rootView.findViewById(R.id.sbChannelPlay);
        if(curChannel != null) {
            tv_channe_no.setText("" + curChannel.getChannelNo());
            tvChannel.setText(curChannel.getName());
        }
        iTvSeekBar = mSB.getTvSeekBar();
        iTvSeekBar.setRightValue("现在");
        // The bar runs to maxVal in stVal steps and starts one step short of live. For example,
        // maxVal 7200 and stVal 30 start at 7170, matching the later playTimeMove(-30).
        iTvSeekBar.init(maxVal, maxVal-stVal, stVal, 1);
        iTvSeekBar.setBack(this);
        visible();
        if(curChannel != null) {
            // Held under liveTimePro, so a move in onLong or view destruction cancels it.
            Ui.delayed("liveTimePro", ()->{
                iTvSeekBar.update();
                curChannel.playTimeMove(-stVal);
            }, 1500L);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_time;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible();
    }

    @Override
    public void onPause() {
        super.onPause();
        gone();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void visible() {
        // Only one Work exists at a time; gone stops and nulls a running one, so the next visible
        // starts a fresh one.
        if(work == null) {
            // Created with 10000. Each tick posts a bar refresh and a recomputed left label to the
            // UI thread.
            work = new Work<>(10000, (x) -> {
                Ui.run(mActivity, () -> {
                    iTvSeekBar.update();
                    iTvSeekBar.setLeftValue(CommUtil.printDate(-maxVal, "HH:mm"));
                });
            });
            work.start();

            if (iTvSeekBar != null) {
                Ui.delayed_s("liveTimeFocus", () -> {
                    iTvSeekBar.initFocus();
                    iTvSeekBar.update();
                }, 1);
                iTvSeekBar.setLeftValue(CommUtil.printDate(-maxVal, "HH:mm"));
            }
        }
    }

    private void gone() {
        Ui.remove("liveTimeFocus");
        if(work != null && work.isRunning()) {
            work.stop();
            work = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            gone();
        }else {
            visible();
        }
    }



    @Override
    public String valueWork(int position) {
        // Label for a bar position, from its offset to live; at maxVal the offset is 0.
        return CommUtil.printDate(position - maxVal, "HH:mm");
    }

    /**
     * Field initializers run in declaration order, so cPro takes the config maxVal, not the
     * channel value set later in initView.
     */
    private int cPro = maxVal;
    @Override
    public boolean onLong(SeekBar seekBar, int position) {
        // Cancels any pending shift, including the initial one from initView, before acting.
        Ui.remove("liveTimePro");
        DataProcHelp.get().getTime().setStartTime(position - maxVal);
        int progress = seekBar.getProgress();
        // A move to the right of the last position reports 1, otherwise 2.
        DataProcHelp.get().getTime().setProgramOperateType(progress - cPro > 0 ? 1 : 2);
        cPro = progress;
        // Distance back from live. For example, maxVal 7200 and progress 7000 give 200, played
        // after 800 ms as playTimeMove(-200). At 0, time-shift is quit and true is returned.
        int vl = maxVal - seekBar.getProgress();
        if (vl == 0) {
            QuitTimeLiveMode.quit((CommonActivity) mActivity,
                    GrapeContext.curGrapeContext().getCurMediaPlayer(), GrapeContext.curGrapeContext(), null);
            return true;
        } else {
            if (curChannel != null) {
                Ui.delayed("liveTimePro", ()->{
                    curChannel.playTimeMove(-vl);
                    iTvSeekBar.update();
                }, 800L);
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both the pending shift and the refresh timer together with the view.
        Ui.remove("liveTimePro");
        gone();
    }

    @Override
    public String getSBType() {
        return "time";
    }


    /**
     * Long-stop, next-focus and Enter callbacks need no action in time-shift, unlike back mode,
     * where Enter toggles pause.
     */
    @Override
    public void onLongStop(SeekBar seekBar) {
    }

    @Override
    public void toNextFocus(SeekBar seekBar) {
    }


    @Override
    public void toEnterKeyDown(SeekBar seekBar) {
    }
}
