/*
 * Drives catch-up playback of past programs for one channel: a horizontal list of the channel's
 * bills plus a seek bar bound to the current media player. The caller supplies bills through
 * setChannelBills and setSelectBill before the view is built. initView then registers as player
 * listener, fills the list and bar, and records the bill in DataProcHelp's back report. Player
 * callbacks keep the bar in step and chain to the next bill on completion, while seek-bar
 * callbacks seek, pause and report operate types. Delayed work under liveBack is removed on pause
 * and hide, and work under backPro on destroy.
 */
package com.meldenor.iptv.play;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.imp.QuitBackMode;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.play.back.BackAdapter;
import com.meldenor.iptv.play.back.BackRecycleView;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.video.IPlayerListener;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.CenterLayoutManager;
import com.meldenor.iptv.view.seekbar.ITvSBBack;
import com.meldenor.iptv.view.seekbar.ITvSBListener;
import com.meldenor.iptv.view.seekbar.ITvSeekBar;
import com.meldenor.iptv.view.seekbar.TvSBLayout;
import com.brivetor.oange.R;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.android.isprtv.library.framework.handler.Ui;

public class BackFragment extends CommonFragment implements IPlayerListener, ITvSBListener, ITvSBBack, View.OnFocusChangeListener {

    BackRecycleView rel_horitation;
    private Channel channel;
    private BackAdapter adapter;
    private ChannelBill selectBill;
    private IMenuView iMenuView;
    private List<ChannelBill> channelBills;
    private String dateTimeString;
    /**
     * Position of selectBill in the sorted channelBills; both the list highlight and next-bill
     * chaining read it.
     */
    private int selectIndex = 0;
    private ITvSeekBar iTvSeekBar;
    /**
     * Seek target in seconds kept after a user seek. onProgress ignores player reports until they
     * pass it, then resets it to 0.
     */
    private int tmpPro = 0;

    @Override
    public int bindLayout() {
        return R.layout.fragment_back;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // This pairs with removeListener in onDestroy. channel, selectBill and channelBills must
        // already be set, since they are dereferenced below.
        GrapeContext.curGrapeContext().getCurMediaPlayer().setOnPlayerListener(this);
        TextView tv_channe_no = rootView.findViewById(R.id.tvChannelNo);
        TextView tvChannel = rootView.findViewById(R.id.tvChannelAlias);
        TvSBLayout mSB = rootView.findViewById(R.id.sbChannelPlay);
        rel_horitation = rootView.findViewById(R.id.rel_horitation);
        tv_channe_no.setText(String.valueOf(channel.getChannelNo()));
        tvChannel.setText(channel.getName());
        iTvSeekBar = mSB.getTvSeekBar();
        iTvSeekBar.setBack(this);
        iTvSeekBar.initFocus();
        recyclerView();
        setSeekbar();
        setUIAttr();
        DataProcHelp.get().setBack(channel, selectBill);
        // Reports the bill's own start time, as an offset of 0 ms.
        time(0);
    }

    private void recyclerView() {
        rel_horitation.setTag("list");
        // 0 = horizontal orientation
        CenterLayoutManager layoutManager = new CenterLayoutManager(mActivity, 0, false);
        rel_horitation.setLayoutManager(layoutManager);
        adapter = new BackAdapter(mInflater, mActivity, channelBills, selectBill);
        rel_horitation.setAdapter(adapter);
        // Current index and play index both start at the selected bill, so it is highlighted and
        // scrolled into view.
        rel_horitation.setItemCount(channelBills.size());
        rel_horitation.setCurIndex(selectIndex);
        rel_horitation.setCurPlayIndex(selectIndex);
        rel_horitation.setOnFocusChangeListener(this);
        adapter.setOnLabelClickListener((bill, index) -> {
            playChannelBill(bill, index);
        });
        rel_horitation.initScrollToPosition();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // State is restored only after recreation; on a fresh start dateTimeString and channel are
        // left untouched here.
        if (savedInstanceState == null) return;
        dateTimeString = savedInstanceState.getString("dateTimeString");
        channel = GrapeContext.curGrapeContext().getCurtChannel();
    }

    public ChannelBill getSelectBill() {
        return selectBill;
    }

    public void setSelectBill(ChannelBill selectBill) {
        this.selectBill = selectBill;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setChannelBills(List<ChannelBill> channelBills, ChannelBill selectBill) {
        // Sorts the caller's list in place by start time, then takes the first bill whose code
        // matches selectBill. If none matches, selectIndex keeps its previous value. selectBill
        // must not be null.
        Collections.sort(channelBills, (a, b) -> {
            return a.getBillStartDate().compareTo(b.getBillStartDate());
        });
        int size = channelBills.size();
        for (int i = 0; i < size; i++) {
            if (DUtils._equals(channelBills.get(i).getCode(), selectBill.getCode())) {
                selectIndex = i;
                break;
            }
        }
        this.channelBills = channelBills;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ui.remove("backPro");
        GrapeContext.curGrapeContext().getCurMediaPlayer().removeListener(this);
    }

    private void setUIAttr() {
        // The edge labels show the bill's start and end as HH:mm.
        iTvSeekBar.setRightValue(CommUtil.formatDate(selectBill.getBillEndDate(), "HH:mm"));
        iTvSeekBar.setLeftValue(CommUtil.formatDate(selectBill.getBillStartDate(), "HH:mm"));
        String text = String.format("%s\t%s\t%s",
                selectBill.getName(),
                dateTimeString,
                selectBill.getShowTimeText());
    }

    private void playChannelBill(ChannelBill clickBill, int position) {
        // A before bill is played, now returns to live, and future hands the bill to its own
        // backItemClick with the menu view.
        String billType = clickBill.getBillType();
        if (DUtils.iEquals(billType, "before")) {
            if (GrapeContext.curGrapeContext().getCurMediaPlayer() == null) {
                return;
            } else {
                selectBill = clickBill;
                // The report is updated and tagged with enter type 3 before the index check, so
                // re-selecting the bill already playing refreshes the report without restarting
                // playback.
                DataProcHelp.get().setBack(channel, selectBill);
                DataProcHelp.get().getBack().setEnterChannelType("3");
                if (selectIndex == position) {
                    return;
                } else {
                    selectIndex = position;
                }
                // Moves the highlight and play markers to the new position before the bill starts.
                adapter.setSelectChannelBill(selectBill);
                rel_horitation.setViewHolderBackground(billType);
                rel_horitation.setCurPlayIndex(position);
                rel_horitation.setCurIndex(position);
                rel_horitation.setViewHolderBackgroundByPlay();
            }
            channel.playChannelBill(selectBill);
            setUIAttr();
        } else if (DUtils.iEquals(billType, "now")) {
            //返回直播
            QuitBackMode.execQuitBackMode((CommonActivity) mActivity);
        } else if (DUtils.iEquals(billType, "future")) {
            clickBill.backItemClick(channel, iMenuView);
        }
    }

    public static BackFragment newInstance(String dateTimeString) {
        BackFragment fragment = new BackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dateTimeString", dateTimeString);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Drops the pending refocus so it cannot fire while the fragment is hidden.
            Ui.remove("liveBack");
        } else {
            // On becoming visible again, the list is re-synced to selectIndex and the bar focus is
            // restored.
            rel_horitation.setCurPlayIndex(selectIndex);
            rel_horitation.scrollToNext(selectIndex);
            visible();
        }
    }

    private void visible() {
        iTvSeekBar.initFocus();
        iTvSeekBar.setProIncrement(AppConfig.getAppConfig().getBackLiveModeKeyProgressIncrement());
        // Focus is set at once and again through Ui.delayed_s under liveBack, which onPause and
        // onHiddenChanged remove.
        Ui.delayed_s("liveBack", () -> {
            iTvSeekBar.initFocus();
        }, 1);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLog.etag("BackFragment", "进度条焦点事件");
        if (hasFocus) {
            // The list's focus flag is kept the inverse of this view's focus.
            rel_horitation.setHasFocus(false);
        } else{
            rel_horitation.setHasFocus(true);
        }
    }

    @Override
    public void playCompletion() {
        // Runs on the UI thread; the next bill follows the current one in start-time order.
        // Example: with 5 bills and selectIndex 4, nextIndex is 5, so the report is sent and back
        // mode quits to live.
        Ui.run(() -> {
            int nextIndex = selectIndex + 1;
            tmpPro = 0;
            if (nextIndex >= channelBills.size()) {
                DataProcHelp.get().intoBack();
                QuitBackMode.execQuitBackMode((CommonActivity) mActivity);
            } else {
                ChannelBill nextBill = channelBills.get(nextIndex);
                selectBill = nextBill;
                // selectBill is set here, but playChannelBill still proceeds because selectIndex
                // differs from nextIndex. It plays only if that bill's type is before; a now bill
                // returns to live instead.
                rel_horitation.scrollToNext(nextIndex);
                playChannelBill(nextBill, nextIndex);
            }
        });
    }

    @Override
    public void onStop(int error) {
        // Clearing tmpPro lets progress reports reach the bar again.
        tmpPro = 0;
        AppLog.out("回看停止");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onQuitFullScreen() {
    }

    @Override
    public void onResume() {
        super.onResume();
        visible();
    }

    @Override
    public void onPause() {
        super.onPause();
        Ui.remove("liveBack");
    }

    @Override
    public void onIntoFullScreen() {
    }

    @Override
    public void onPlaying() {
        AppLog.out("回看开始播放");
        // Operate type 0 marks a normal start; pause reports 3, and user seeks report 1 or 2.
        DataProcHelp.get().getBack()
                .setProgramOperateType(0);
        DataProcHelp.get().intoBack();
        setSeekbar();

    }


    /**
     * The bar works in whole seconds. A changed duration rebuilds it, so 3600000 ms gives max
     * 3600. An unchanged duration only moves the thumb, and without a player nothing happens.
     */
    private synchronized void setSeekbar() {
        AppLog.out("(指定位置)回看开始播放");
        XMediaPlayer xMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();
        if (xMediaPlayer == null) {
            return;
        }
        int duration = xMediaPlayer.getDuration() / 1000;
        int currentPosition = xMediaPlayer.getCurrentPosition() / 1000;
        if (duration != iTvSeekBar.getMax()) {
            iTvSeekBar.init(duration, currentPosition, AppConfig.getAppConfig().getBackLiveModeKeyProgressIncrement(), 1);
        } else {
            iTvSeekBar.setPro(currentPosition);
        }
    }

    @Override
    public void onPlayPause() {
        AppLog.out("回看暂停");
        DataProcHelp.get().getBack()
                .setProgramOperateType(3);
        DataProcHelp.get().intoBack();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onProgress(int progress) {
        // The player reports milliseconds, so 601500 becomes 601. While userSet is true the thumb
        // is left to the user. After a seek to 600, a stale 598 is ignored, while 601 moves the
        // thumb and clears tmpPro so later reports pass.
        int inter = progress / 1000;
        if (!userSet) {
            if (tmpPro < inter) {
                tmpPro = 0;
                iTvSeekBar.setPro(inter);
            }
        }
    }

    @Override
    public String getSBType() {
        // Tells the shared seek bar which mode it serves.
        return "back";
    }

    @Override
    public void toNextFocus(SeekBar seekBar) {
        // Moves focus from the bar to the list item currently marked.
        rel_horitation.getCurLabelHolderRequestFocus();
    }

    @Override
    public void onLongStop(SeekBar seekBar) {
        AppLog.etag("fragment", "onLongStop：", seekBar.getProgress());
    }


    @Override
    public void toEnterKeyDown(SeekBar seekBar) {
        XMediaPlayer xMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();
        if (xMediaPlayer != null) {
            // Cancels a pending debounced seek from onLong so it does not run after this one.
            Ui.remove("backPro");
            // Seeks 3 s past the bar position in ms, so progress 100 gives 103000, then toggles
            // between pause and play.
            xMediaPlayer.seekTo(3000 + seekBar.getProgress() * 1000);
            if (xMediaPlayer.isPlaying()) {
                xMediaPlayer.pause();
            } else {
                xMediaPlayer.start();
            }
        }
    }


    @Override
    public String valueWork(int process) {
        // Label for a bar position: the progress in seconds becomes milliseconds added to the time
        // from getNewBillStartDate, so 90 adds 90000 ms. setTime writes into the Date object that
        // call returned.
        Date newBillStartDate = selectBill.getNewBillStartDate();
        long timeTmp = newBillStartDate.getTime();
        timeTmp += process * 1000;
        newBillStartDate.setTime(timeTmp);
        String str = CommUtil.formatDate(newBillStartDate, "HH:mm:ss");
        return str;
    }


    public void time(int process) {
        // Works like valueWork, but the offset is already in milliseconds and the result goes to
        // the back report as its start time.
        Date newBillStartDate = selectBill.getNewBillStartDate();
        long timeTmp = newBillStartDate.getTime();
        timeTmp += process;
        newBillStartDate.setTime(timeTmp);
        DataProcHelp.get().getBack().setStartTime(CommUtil.formatDate(newBillStartDate, "HH:mm:ss"));
    }

    /**
     * True from the first long-press event until 1 s after the debounced seek runs, which
     * suppresses onProgress updates.
     */
    private boolean userSet = false;

    @Override
    public boolean onLong(SeekBar seekBar, int process) {
        // Each event restarts an 800 ms debounce under backPro, so only the last position of a
        // held key is acted on.
        userSet = true;
        Ui.remove("backPro");
        Ui.delayed("backPro", () -> {
            int processMillis = seekBar.getProgress() * 1000;
            time(processMillis);
            XMediaPlayer xMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();
            int operateType;
            // A forward seek reports operate type 1, and a backward or same-position seek reports
            // 2. For example, a target of 600000 ms against a current 450000 gives 1.
            if (processMillis - xMediaPlayer.getCurrentPosition() > 0) {
                operateType = 1;
            } else {
                operateType = 2;
            }
            // Seeks 3 s past the target, as toEnterKeyDown does, and resumes playback if paused.
            xMediaPlayer.seekTo(processMillis += 3000);
            if (!xMediaPlayer.isPlaying()) {
                xMediaPlayer.start();
            }
            DataProcHelp.get().getBack().setProgramOperateType(operateType);
            DataProcHelp.get().intoBack();
            // After a further second, tmpPro holds the bar position and userSet clears, so
            // onProgress moves the thumb only once the player passes that point.
            Ui.delayed("backPro", () -> {
                tmpPro = seekBar.getProgress();
                userSet = false;
            }, 1000L);

        }, 800L);
        return false;
    }

    public void setIMenuView(IMenuView iMenuView) {
        this.iMenuView = iMenuView;
    }



}
