/*
 * Drives the live-TV overlay by toggling a few views: key-number digits, the bill block, a status
 * label, order text, the pause frame and the live-try frame. Showing one of them usually hides the
 * others. Most entry points first call _full, which syncs visibility with GrapeContext's
 * full-screen and VOD state, and GrapeContext is read on each call rather than cached. Timed hides
 * are posted through Ui under tags: "findChannel" for the not-found message and "channelUp" for
 * the four-second bill collapse.
 */
package com.meldenor.iptv.view.panel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.play.dlg.BillHelp;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.RUtils;
import com.meldenor.iptv.util.sp.SpCfg;
import com.brivetor.oange.R;

import java.util.List;

import org.android.isprtv.library.framework.handler.Ui;

public class PlayLivePanel implements IPlayPanel {

    private ViewStub vsLive;
    private LinearLayout llBill;
    private TextView tvOrder, tvKeyNumber, tvType, tvCurtCode, tvBackStatus, tvCurtName, tvCurtBill, tvNextBill, tvBack, tvVodTry;
    private FrameLayout flPause, flLiveTry;

    private PlayLivePanel() {
    }

    public static PlayLivePanel newInstance() {
        return new PlayLivePanel();
    }

    @Override
    public void cancelHideTopTitleHandler() {

    }

    @Override
    public void delayedHideTopTitle() {

    }

    /**
     * Must run once before any other method, since every view field stays null until here. The
     * lookups come after inflate() so that ids inside the inflated layout can be found, and
     * _goneAll leaves the panel fully hidden.
     */
    public void initView(Activity activity) {
        vsLive = activity.findViewById(R.id.vsPlayView);
        vsLive.setLayoutResource(R.layout.layout_play_live);
        vsLive.inflate();

        tvOrder = activity.findViewById(R.id.tvOrder);
        tvKeyNumber = activity.findViewById(R.id.tvKeyNumber);
        tvType = activity.findViewById(R.id.tvType);
        llBill = activity.findViewById(R.id.llBill);
        tvCurtCode = activity.findViewById(R.id.tvCurtChannelCode);
        tvCurtName = activity.findViewById(R.id.tvCurtChannelName);
        tvBackStatus = activity.findViewById(R.id.tvBackStatu);
        tvCurtBill = activity.findViewById(R.id.tvCurtBill);
        tvNextBill = activity.findViewById(R.id.tvNextBill);
        tvBack = activity.findViewById(R.id.tvBack);

        flPause = activity.findViewById(R.id.flPause);
        tvVodTry = activity.findViewById(R.id.tvVodTry);

        flLiveTry = activity.findViewById(R.id.flLiveTry);


        _goneAll();
    }

    @Override
    public void setChangingLiveNo(String Msg) {
        _full();
        // Removing the "findChannel" task first stops a pending not-found hide from blanking the
        // digits typed now.
        Ui.remove("findChannel");
        _showKeyNumber(Msg);
    }

    @Override
    public void hideChangingLiveUI() {
        _full();
        flPause.setVisibility(View.GONE);
        llBill.setVisibility(View.GONE);
        tvKeyNumber.setVisibility(View.GONE);
    }

    @Override
    public void NoFindNo() {
        _full();
        _showKeyNumber(RUtils.getString(R.string.not_channel));
        // After 1200 ms the not-found text disappears; setChangingLiveNo and gonKeyNumber remove
        // this tagged task.
        Ui.delayed("findChannel", () -> {
            tvKeyNumber.setVisibility(View.GONE);

        }, 1200);
    }

    @Override
    public void showTopTitleDelayedClose(String channelName, String channel, ChannelBill curBill, ChannelBill nextBill) {
        _full();
        _showBill();
        tvCurtCode.setText(channel);
        tvCurtName.setText(channelName);

        // canBack decides whether both catch-up views show; it parses the channel text, finds that
        // channel in the current GrapeContext and reads isCanTimeLive, with false as
        // HairUtils.isBoolean's first argument.
        boolean canBack = HairUtils.isBoolean(false, () -> {
            int channeNumble = Integer.parseInt(channel);
            Channel curChannel = GrapeContext.curGrapeContext().findChannelByNo(channeNumble);
            return curChannel.isCanTimeLive();
        });
        tvBackStatus.setVisibility(canBack ? View.VISIBLE : View.GONE);
        tvBack.setVisibility(canBack ? View.VISIBLE : View.GONE);

        // A null bill still yields a line, with placeholder text in place of title and time, so
        // the row never keeps the previous channel's text.
        String showCurtBill = curBill != null ?
                String.format("当前节目:%s\t%s", curBill.getText(), curBill.getShowTimeText()) : String.format("当前节目:\t%s", "暂无该节目单");
        tvCurtBill.setText(showCurtBill);
        String showNextBill = nextBill != null ?
                String.format("下一节目:%s\t%s", nextBill.getText(), nextBill.getShowTimeText()) : String.format("下一节目:\t%s", "暂无该节目单");
        tvNextBill.setText(showNextBill);


        _hClose();
    }

    @Override
    public void statuVisible(String msg, String v1) {
        AppLog.etag("pannel", "statuVisible");
        _full();
        _showType(v1);
    }

    @Override
    public void visibles() {
        _full();
        _goneAll();
    }

    @Override
    public void showChangingLiveUI() {
        _full();
    }

    @Override
    public void keyUpDown(Channel channel) {
        // Entries 0 and 1 of the channel's bill list become current and next programme, each
        // fetched through HairUtils.obj with null as first argument; the channel number is turned
        // into text.
        final List<ChannelBill> curChannelBillList = channel.getCurChannelBillList();

        AppLog.out(">>>切换频道");
        showTopTitleDelayedClose(
                channel.getName(),
                channel.getChannelNo() + "",
                HairUtils.obj(null, () -> curChannelBillList.get(0)),
                HairUtils.obj(null, () -> curChannelBillList.get(1))
        );
    }

    @Override
    public void showAdImg() {
        _full();
        _showPaus(true);

        // The picture is set only when the IS_PAUSE_IMG preference is on, from adimg.png via
        // Comm.rDrawable with R.drawable.splash as second argument; otherwise the background is
        // cleared to null.
        boolean isPauseImg = SpCfg.getBoolean("IS_PAUSE_IMG");
        Drawable background = isPauseImg ? Comm.rDrawable("adimg.png", R.drawable.splash) : null;

        flPause.setBackground(background);
    }

    @Override
    public void hideAdImg() {
        _showPaus(false);
    }

    @Override
    public void showChannelBill(Channel curChannelBill, ChannelBill curBill, boolean showMenu, IMenuView iDialog) {
        _full();
        BillHelp.get().show(curChannelBill, curBill, showMenu, iDialog);
    }

    @Override
    public void showAppointmentReminder(Channel curChannelBill, ChannelBill curBill) {
        _full();
        BillHelp.get().show(curChannelBill, curBill);
    }

    @Override
    public void orderView(Spanned v, boolean show) {
        _showOrder(v, show);
    }

    @Override
    public void smollTry(boolean v) {
        // Entering the try state mutes the current player; leaving it only hides the frame and
        // does not unmute.
        if (v)
            GrapeContext.curGrapeContext().getCurMediaPlayer().mute(true);
        flLiveTry.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fullListener(boolean fullScreen) {
        // The ViewStub forwards visibility to its inflated layout. Outside full screen it becomes
        // INVISIBLE, not GONE, so the layout keeps its space; full screen also drops the live-try
        // frame.
        if (fullScreen) {
            vsLive.setVisibility(View.VISIBLE);
            flLiveTry.setVisibility(View.GONE);
        } else {
            vsLive.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        // Only D-pad up and down restart the four-second collapse; other keys leave the pending
        // one alone.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            _hClose();
        }
    }

    private void _hClose() {
        // The mode is read when the task runs: catch-up or time-shift keeps a status label up in
        // place of the bill, otherwise label, bill and pause frame are all hidden.
        Ui.delayed("channelUp", () -> {
            final GrapeContext grapeContext = GrapeContext.curGrapeContext();
            if (grapeContext.isLiveBack()) {
                _showType("回看");
            } else if (grapeContext.isLiveTime()) {
                _showType("时移");
            } else {
                AppLog.etag("livePane", "_hClose");
                tvType.setVisibility(View.GONE);
                llBill.setVisibility(View.GONE);
                flPause.setVisibility(View.GONE);
            }
        }, 4 * 1000);
    }

    private void _full() {
        if (!GrapeContext.curGrapeContext().isVod()) tvVodTry.setVisibility(View.GONE);
        fullListener(GrapeContext.curGrapeContext().isFullScreen());
    }

    private void _showBill() {
        AppLog.etag("livePane", "_showBill");
        gonKeyNumber();
        tvType.setVisibility(View.GONE);
        flPause.setVisibility(View.GONE);
        final GrapeContext grapeContext = GrapeContext.curGrapeContext();
        // The bill block is shown only when neither the live menu nor the time-live UI is up; the
        // digits, label and pause frame are hidden either way.
        if (grapeContext.isShowLiveMenu() || grapeContext.isTimeLiveUI()) {
            llBill.setVisibility(View.GONE);
        } else llBill.setVisibility(View.VISIBLE);

    }

    private void _showOrder(Spanned v, boolean show) {
        AppLog.etag("livePane", "_showOrder");
        if (show) {
            tvOrder.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.GONE);
            flPause.setVisibility(View.GONE);
            // Null or empty text keeps whatever the order view showed before, so show=true with
            // null just reveals the old text.
            if (!TextUtils.isEmpty(v)) {
                tvOrder.setText(v);
            }
        } else {
            tvOrder.setVisibility(View.GONE);
        }
    }

    //"切台数字显示效果"
    private void _showKeyNumber(String Msg) {
        AppLog.etag("livePane", "_showKeyNumber");
        tvKeyNumber.setVisibility(View.VISIBLE);
        flPause.setVisibility(View.GONE);
        tvKeyNumber.setText(Msg);
    }

    public void gonKeyNumber() {
        Ui.remove("findChannel");
        tvKeyNumber.setVisibility(View.GONE);
    }

    // "状态显示效果"
    private void _showType(String text) {
        AppLog.etag("livePane", "_showType");
        tvOrder.setVisibility(View.GONE);
        tvType.setVisibility(View.VISIBLE);
        gonKeyNumber();
        llBill.setVisibility(View.GONE);
        // In catch-up mode the pause frame is left as it is, so a paused replay keeps its pause
        // image under the label.
        if (!GrapeContext.curGrapeContext().isLiveBack()) {
            flPause.setVisibility(View.GONE);
        }
        tvType.setText(text);
    }

    //"暂停播放显示效果"
    private void _showPaus(boolean pause) {
        AppLog.etag("livePane", "_showPaus");
        if (pause) {
            tvOrder.setVisibility(View.GONE);

            gonKeyNumber();
            llBill.setVisibility(View.GONE);
            flPause.setVisibility(View.VISIBLE);
        } else {
            flPause.setVisibility(View.GONE);
        }
    }

    public void _goneAll() {
        AppLog.etag("livePane", "_goneAll");
        gonKeyNumber();

        tvKeyNumber.setVisibility(View.GONE);
        tvOrder.setVisibility(View.GONE);
        tvType.setVisibility(View.GONE);
        llBill.setVisibility(View.GONE);
        flPause.setVisibility(View.GONE);
        flLiveTry.setVisibility(View.GONE);
    }
}
