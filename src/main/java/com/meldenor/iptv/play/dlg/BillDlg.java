/*
 * Shows a program-bill popup that names a channel, the program text and its start time, then acts
 * on the button pressed. One constructor builds the reservation form with a single toggle button
 * tagged "immediately" or "cancel". The other builds the two-button prompt tagged "watch" and
 * "back". Both call initView first, fill in the text and start the auto-close timer, so the dialog
 * closes itself after the configured delay even if nothing is pressed. onClick stops that timer
 * and closes the dialog, then either switches playback to the channel in full screen or updates
 * the reservation records and refreshes the menu.
 */
package com.meldenor.iptv.play.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.imp.QuitBackMode;
import com.meldenor.iptv.bu.imp.QuitTimeLiveMode;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.msg.EpgVerReSetMsg;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.view.panel.PlayPanelHelp;
import com.meldenor.iptv.view.web.X5Help;
import com.brivetor.oange.R;

@SuppressWarnings("all")
public class BillDlg implements View.OnClickListener {
    private View mView;
    private Dialog dialog;

    private Channel channel;
    private ChannelBill channelBill;
    private IMenuView menuView;

    private TextView tvBillText, tvBillName, tvBillTime, tvBtn, btnExecut, btnCancel;
    private LinearLayout llBill2Btn;

    /**
     * No Looper is passed, so it posts to the looper of the thread that builds the dialog.
     */
    private Handler autoHandle = new Handler();
    private Runnable autoHandleRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Reservation form. The flag below is true when the container's isCancel(cb) returns false,
     * and the single button then offers cancelling. The timer starts here, so the auto-close delay
     * counts from construction, not from show().
     */
    public BillDlg(Context context, Channel channel, ChannelBill cb, boolean showReservation, IMenuView iMenuView) {
        initView(context, false);

        this.channel = channel;
        this.channelBill = cb;
        this.menuView = iMenuView;

        tvBillText.setText(channelBill.getText() + "  即将播出");
        tvBillName.setText(channel.getsName());
        tvBillTime.setText(CommUtil.formatDate(channelBill.getBillStartDate(), "HH:mm"));

        boolean isCancel = HairUtils.obj(false, () -> !GrapeContext.curGrapeContext().getBillAppointmentContainer().isCancel(cb));
        if (isCancel) {
            tvBtn.setText("取消预约");
            tvBtn.setTag("cancel");
        } else {
            tvBtn.setText("立即预约");
            tvBtn.setTag("immediately");
        }

        autoCloseDlg();
    }

    /**
     * Prompt form; with menuView null, onClick refreshes no menu.
     */
    public BillDlg(Context context, Channel channel, ChannelBill cb) {
        initView(context, true);
        this.channel = channel;
        this.channelBill = cb;
        this.menuView = null;

        btnExecut.setText("立即观看");
        btnCancel.setText("返回");
        // onClick branches on these tags. "back" matches no case there, so it only closes the dialog.
        btnExecut.setTag("watch");
        btnCancel.setTag("back");

        tvBillText.setText(cb.getText() + "  即将播出");
        tvBillName.setText(channel.getsName());
        tvBillTime.setText(CommUtil.formatDate(cb.getBillStartDate(), "HH:mm"));

        autoCloseDlg();
    }

    /**
     * Assigns every view, so it runs first in both constructors. Only the controls of the chosen
     * form become focusable, take the initial focus and get this as click listener; the hidden
     * ones use INVISIBLE and keep their layout space.
     */
    public void initView(Context context, boolean twoButton) {
        mView = LayoutInflater.from(context).inflate(R.layout.dlg_bill, null);
        dialog = new Dialog(context, R.style.baseDialogStyle);

        tvBillText = mView.findViewById(R.id.tvBillText);
        tvBillName = mView.findViewById(R.id.tvBillName);
        tvBillTime = mView.findViewById(R.id.tvBillTime);

        llBill2Btn = mView.findViewById(R.id.llBill2Btn);
        btnExecut = mView.findViewById(R.id.btnExecut);
        btnCancel = mView.findViewById(R.id.btnCancel);

        tvBtn = mView.findViewById(R.id.tvBtn);

        if (twoButton) {
            llBill2Btn.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.INVISIBLE);

            btnExecut.setFocusable(true);
            btnCancel.setFocusable(true);
            tvBtn.setFocusable(false);

            btnExecut.requestFocus();

            btnExecut.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
        } else {
            llBill2Btn.setVisibility(View.INVISIBLE);
            tvBtn.setVisibility(View.VISIBLE);

            btnExecut.setFocusable(false);
            btnCancel.setFocusable(false);
            tvBtn.setFocusable(true);

            tvBtn.requestFocus();

            tvBtn.setOnClickListener(this);
        }
    }


    public void closeHandle() {
        autoHandle.removeCallbacks(autoHandleRunnable);
    }

    /**
     * Removing first leaves only one pending close. The config value is multiplied by 1000 to get
     * milliseconds, e.g. 15 gives 15000 ms.
     */
    public void autoCloseDlg() {
        autoHandle.removeCallbacks(autoHandleRunnable);
        autoHandle.postDelayed(autoHandleRunnable, AppConfig.getAppConfig().getAutoCloseMenuTime() * 1000);
    }

    public void show() {
        dialog.getWindow().setContentView(mView);
        dialog.getWindow().setLayout(CommUtil.dip2px(GrapeContext.curGrapeContext().getCurActivity(), 520), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // The timer is stopped and the dialog closed before acting, so every path below starts
        // with the dialog gone.
        closeHandle();
        dismiss();

        GrapeContext grapeContext = GrapeContext.curGrapeContext();
        String playMode = grapeContext.curPlayType();

        String tag = (String) v.getTag();

        // Only "watch" while the play type is "Live" enters here; "watch" in any other play type
        // falls through to the reservation code.
        if (DUtils.iEquals(tag, "watch") && DUtils.iEquals("Live", playMode)) {
            if (!GrapeContext.curGrapeContext().isFullScreen()) {
                GrapeContext.curGrapeContext().setQuitFullScreenStopPlay(!GrapeContext.curGrapeContext().isPlaying());
            }
            PlayPanelHelp.newInstance().hideChangingLiveUI();
            grapeContext.setChangingLive(false);
            // Plain live plays the channel only if its keyID is in the channel list and differs
            // from the current channel's, and these early returns also skip the full-screen step.
            // Back and time-shift modes are left through their quit helpers toward this channel.
            if (grapeContext.isLiveLive()) {
                Channel playChannel = GrapeContext.curGrapeContext().getCurtChannel();
                if (channel == null) {
                    return;
                }

                String keyID = channel.getKeyID();
                Channel findChannel = GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByID(keyID);
                if (findChannel == null) {
                    return;
                }

                if (!DUtils.iEquals(playChannel.getKeyID(), keyID)) {
                    channel.playChannel();
                }
            } else if (grapeContext.isLiveBack()) {
                QuitBackMode.execQuitBackMode(GrapeContext.curGrapeContext().getCurActivity(), channel);
            } else if (grapeContext.isLiveTime()) {
                QuitTimeLiveMode.quit(grapeContext.getCurActivity(), grapeContext.getCurMediaPlayer(), grapeContext, null, channel);
            }

            // Full screen is entered only once, with the context flag kept in step and the web
            // view told through an "intoFullScreen" message.
            if (!grapeContext.isFullScreen()) {
                grapeContext.getCurMediaPlayer().fullScreen();
                grapeContext.setFullScreen(true);
                X5Help.newInstance().sentKeyMessageToWebView(new EpgVerReSetMsg("intoFullScreen"), GrapeContext.curGrapeContext().getCurActivity().getBridgeWebView());
            }

            return;
        }

        // Every other click, "back" included, reaches here, so the shared reservation is
        // overwritten with this channel and bill even when the switch matches no case.
        DataProcHelp.get().setReservation(channel, channelBill);
        DataProcHelp.get().getReservation().setReserveType("1");
        switch ((String) v.getTag()) {
            // Each case updates both DataProcHelp and the appointment container, which the
            // reservation form reads to choose its button the next time it opens.
            case "immediately": {
                DataProcHelp.get().intoReservation();

                GrapeContext.curGrapeContext().getBillAppointmentContainer().add(channel, channelBill);
                break;
            }
            case "cancel": {
                DataProcHelp.get().quitReservation();

                GrapeContext.curGrapeContext().getBillAppointmentContainer().cancel(channel, channelBill);
                break;
            }
        }

        if (menuView == null) {
            return;
        }
        menuView.notifyDataSetChanged();
    }
}
