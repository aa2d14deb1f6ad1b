/*
 * Creates and tracks the app's modal dialogs through static methods: confirm, app open or
 * uninstall, keep, trial prompt, network and init notices, a timed web-exit notice, download,
 * update, package order and loading indicators. Most show methods first call isFilter, then build
 * and show the dialog, then file it with put. Entries leave the map through cancel(type), which is
 * called from each CstmListener.dismiss, from OnDismissListeners or by callers; cancel() closes
 * everything filed at once. The quitWeb countdown keeps its handler, tick and start time in static
 * fields shared across calls.
 */
package com.meldenor.iptv.ui.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.msg.ApkArgsData;
import com.meldenor.iptv.net.Entity.LivePackageEntity;
import com.meldenor.iptv.util.ActivityUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.RUtils;
import com.meldenor.iptv.util.ScreenUtils;
import com.meldenor.iptv.util.anim.AnimUtil;
import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps at most one dialog per TYPE key in a static map, so every show method replaces the dialog
 * of its own type. The install dialog is kept outside the map unless loadingDlg(int) shows it.
 */
public class DlgMgr {
    /**
     * An entry may hold a dialog that has already closed; isShow drops such entries, and the other
     * lookups test isShowing before acting on one.
     */
    private static Map<String, Dialog> dlgs = new HashMap<>();

    /**
     * Countdown state used only by quitWeb: the handler ticks are posted to, the tick itself, and
     * the wall-clock time of the first tick, where any value under 500 means not started.
     */
    private static Handler mHandler;
    private static Runnable mRunnable;
    private static long tmpTime = 0L;
    /**
     * Held apart from dlgs, so cancel() and isFilter neither close nor see it, unless
     * loadingDlg(int) filed it under LOADING_PRO.
     */
    private static CstmDlg installDlg = null;
    /**
     * Map keys. TRY is also set as a button tag that tryDlg hands to its OnClick listener.
     */
    public interface TYPE {
        String CFM = "cfm";
        String APK_TREAT = "apkTreat";
        String KEEP = "keep";
        String TRY = "try";
        String GRAPE_INIT = "grapeInit";
        String DOWN_LOAD = "downLoad";
        String QUIT_WEB = "quitWeb";
        String UPDATE = "update";
        String ORDER = "order";
        String NET = "net";
        String LOADING_PRO = "loadingPro";
    }

    /**
     * Single-action callback; v is the clicked view, and quitWeb passes null.
     */
    public interface Click {
        void onListener(View v);
    }

    /**
     * Callback with an extra string: keepDlg passes its keepValue and tryDlg the clicked button's
     * tag.
     */
    public interface OnClick {
        void onListener(View v, String type);
    }

    /**
     * Has a side effect before the check: the previous dialog of the same type is closed even when
     * this then returns true and the caller shows nothing. Returns true while a GRAPE_INIT or NET
     * dialog is showing. Because its own entry is cancelled first, netDlg is blocked only by
     * GRAPE_INIT, and grapeInitDlg only by NET.
     */
    private static boolean isFilter(String type) {
        cancel(type);
        List<String> list = new ArrayList<>();
        list.add(TYPE.GRAPE_INIT);
        list.add(TYPE.NET);
        boolean flag = false;
        for (String tmp : list) {
            Dialog dlg = dlgs.get(tmp);
            if (null != dlg && dlg.isShowing()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Besides answering, removes an entry whose dialog has closed without going through cancel, so
     * later lookups find no entry.
     */
    public static boolean isShow(String type) {
        boolean flag = false;
        Dialog dlg = dlgs.get(type);
        if (null != dlg && dlg.isShowing()) {
            flag = true;
        }
        if (!flag) {
            dlgs.remove(type);
        }
        return flag;
    }

    /**
     * Does nothing when there is no entry. An entry whose dialog is already closed is still
     * removed, so a second call for the same dialog from a dismiss hook finds nothing to do.
     */
    public static void cancel(String type) {
        Dialog dlg = dlgs.get(type);
        if (null == dlg) return;
        if (dlg.isShowing()) dlg.dismiss();
        dlgs.remove(type);
    }

    private static void put(String type, Dialog dlg) {
        dlgs.put(type, dlg);
    }

    /**
     * Dismisses each dialog in the map that is still showing, then clears all entries, including
     * those whose dialogs had already closed.
     */
    public static void cancel() {
        if (dlgs.size() < 1) return;
        for (Map.Entry<String, Dialog> entry : dlgs.entrySet()) {
            Dialog dlg = entry.getValue();
            if (null == dlg || !dlg.isShowing()) continue;
            dlg.dismiss();
        }
        dlgs.clear();
    }

    /**
     * No layout is given to the builder, so the lookups below assume its default layout holds
     * tvContent, btnCancel and btnOk. cancelId and okId are string resource ids, and l is called
     * without a null check.
     */
    public static void cfmDlg(Context ctx, final String value, final int cancelId, final int okId, final Click l) {
        if (isFilter(TYPE.CFM)) return;
        CstmDlg dlg = new CstmDlg.Builder(ctx).listener(new CstmListener() {
            @Override
            public void initView(Context ctx, View cstmView, View.OnClickListener cl) {
                ((TextView) cstmView.findViewById(R.id.tvContent)).setText(value);
                Button btn = cstmView.findViewById(R.id.btnCancel);
                btn.setText(cancelId);
                btn.setOnClickListener(cl);
                btn = cstmView.findViewById(R.id.btnOk);
                btn.setText(okId);
                // The OK button takes the initial focus, so key navigation starts on confirm.
                btn.setFocusable(true);
                btn.requestFocus();
                btn.setOnClickListener(cl);
            }

            @Override
            public void dismiss() {
                DlgMgr.cancel(DlgMgr.TYPE.CFM);
            }

            @Override
            public void click(View v) {
                super.click(v);
                // Closes and unfiles the dialog before running the callback, so a CFM dialog
                // opened by the callback is not the one this cancel removes.
                dismiss();
                l.onListener(v);
            }
        }).build();
        dlg.show();
        put(TYPE.CFM, dlg);
    }

    public static void apkTreatDlg(Context ctx, final Drawable icon, final Click l) {
        if (isFilter(TYPE.APK_TREAT)) return;
        // Sized to 40% of the screen in each direction, for example 768 by 432 on a 1920 by 1080
        // screen. The cancel button is relabelled open and the confirm button uninstall; l gets
        // only the clicked view and tells the two apart by it.
        CstmDlg dlg = new CstmDlg.Builder(ctx).layout(R.layout.dlg_apktreat).dlgBg(R.drawable._dlg).width((int) (0.4 * ScreenUtils.getScreenWidth())).height((int) (0.4 * ScreenUtils.getScreenHeight())).listener(new CstmListener() {
            @Override
            public void initView(Context ctx, View cstmView, View.OnClickListener cl) {
                ((ImageView) cstmView.findViewById(R.id.ivIcon)).setImageDrawable(icon);
                Button btn = cstmView.findViewById(R.id.cancelBtn);
                btn.setText(R.string.open_app);
                btn.setOnClickListener(cl);
                btn = cstmView.findViewById(R.id.confirmBtn);
                btn.setText(R.string.uninstall_app);
                btn.setFocusable(true);
                btn.setOnClickListener(cl);
            }

            @Override
            public void dismiss() {
                DlgMgr.cancel(DlgMgr.TYPE.APK_TREAT);
            }

            @Override
            public void click(View v) {
                super.click(v);
                dismiss();
                l.onListener(v);
            }
        }).build();
        dlg.show();
        put(TYPE.APK_TREAT, dlg);
    }

    /**
     * The keep button goes through click, which closes the dialog and passes keepValue to l, where
     * l may be null. The back button only closes the dialog, so l is not called.
     */
    public static void keepDlg(Context ctx, final String keepValue, final OnClick l) {
        if (isFilter(TYPE.KEEP)) return;
        CstmDlg dlg = new CstmDlg.Builder(ctx).layout(R.layout.dlg_keep).width((int) (0.4 * ScreenUtils.getScreenWidth())).height((int) (0.3 * ScreenUtils.getScreenHeight())).isOutside().listener(new CstmListener() {
            @Override
            public void initView(Context ctx, View cstmView, View.OnClickListener cl) {
                Button btnOK = cstmView.findViewById(R.id.btnDKKeep);
                btnOK.setText(keepValue);
                btnOK.setOnClickListener(cl);
                btnOK.setTag(TYPE.KEEP);
                btnOK.requestFocus();
                Button btnCancel = cstmView.findViewById(R.id.btnDKBack);
                btnCancel.setOnClickListener(v -> dismiss());
            }

            @Override
            public void dismiss() {
                DlgMgr.cancel(DlgMgr.TYPE.KEEP);
            }

            @Override
            public void click(View v) {
                super.click(v);
                dismiss();
                if (null != l) l.onListener(v, keepValue);
            }
        }).build();

        dlg.show();
        put(TYPE.KEEP, dlg);
    }

    /**
     * Covers 85% by 80% of the screen and cannot be closed by the back key or an outside touch, so
     * the key handlers on its buttons are the way out.
     */
    public static void tryDlg(Context ctx, final OnClick l) {
        if (isFilter(TYPE.TRY)) return;
        CstmDlg dlg = new CstmDlg.Builder(ctx)
                .layout(R.layout.dlg_order)
                .width((int) (0.85 * ScreenUtils.getScreenWidth()))
                .height((int) (0.8 * ScreenUtils.getScreenHeight()))
                .listener(new CstmListener() {
                    @Override
                    public void initView(Context ctx, final View cstmView, final View.OnClickListener cl) {
                        // Mutes playback while the prompt is up; this listener's dismiss() unmutes
                        // it.
                        HairUtils.run(true, () -> {
                            GrapeContext.curGrapeContext().getCurActivity().getXMediaPlayer().mute(true);
                        });
                        TextView btnOrder = cstmView.findViewById(R.id.btnDO);
                        btnOrder.setOnClickListener(cl);
                        btnOrder.setTag(TYPE.TRY);
                        btnOrder.requestFocus();

                        TextView btnCancel = cstmView.findViewById(R.id.btnDOCancel);
                        btnCancel.setOnClickListener(cl);
                        // On key-up, up and down close the prompt and switch to the next or
                        // previous channel, and back becomes a click on the cancel button.
                        // Returning true consumes the key. Both buttons install the same handler,
                        // so these keys work whichever button has focus.
                        btnCancel.setOnKeyListener((v, keyCode, event) -> {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                int m_keyCode = event.getKeyCode();
                                switch (m_keyCode) {
                                    case KeyEvent.KEYCODE_DPAD_UP:
                                        //向上键
                                        HairUtils.run(true, () -> {
                                            DlgMgr.cancel(DlgMgr.TYPE.TRY);
                                            GrapeContext.curGrapeContext().getChannelDLinkList().getNextChannel().playChannel();
                                        });
                                        return true;
                                    case KeyEvent.KEYCODE_DPAD_DOWN:
                                        //向下键
                                        HairUtils.run(true, () -> {
                                            DlgMgr.cancel(DlgMgr.TYPE.TRY);
                                            GrapeContext.curGrapeContext().getChannelDLinkList().getPreviousChannel().playChannel();
                                        });
                                        return true;
                                    case KeyEvent.KEYCODE_BACK:
                                        HairUtils.run(true, () -> {
                                            cl.onClick(btnCancel);
                                        });
                                        return true;
                                }
                            }
                            return false;
                        });

                        btnOrder.setOnKeyListener((v, keyCode, event) -> {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                int m_keyCode = event.getKeyCode();
                                switch (m_keyCode) {
                                    case KeyEvent.KEYCODE_DPAD_UP:
                                        //向上键
                                        HairUtils.run(true, () -> {
                                            DlgMgr.cancel(DlgMgr.TYPE.TRY);
                                            GrapeContext.curGrapeContext().getChannelDLinkList().getNextChannel().playChannel();
                                        });
                                        return true;
                                    case KeyEvent.KEYCODE_DPAD_DOWN:
                                        //向下键
                                        HairUtils.run(true, () -> {
                                            DlgMgr.cancel(DlgMgr.TYPE.TRY);
                                            GrapeContext.curGrapeContext().getChannelDLinkList().getPreviousChannel().playChannel();
                                        });
                                        return true;
                                    case KeyEvent.KEYCODE_BACK:
                                        HairUtils.run(true, () -> {
                                            cl.onClick(btnCancel);
                                        });
                                        return true;
                                }
                            }
                            return false;
                        });
                        // click hands this tag to l, so l sees "cancel" for this button and TRY
                        // for the order button.
                        btnCancel.setTag("cancel");
                    }

                    @Override
                    public void dismiss() {
                        HairUtils.run(true, () -> {
                            GrapeContext.curGrapeContext().getCurActivity().getXMediaPlayer().mute(false);
                        });
                        DlgMgr.cancel(DlgMgr.TYPE.TRY);
                    }

                    @Override
                    public void click(View v) {
                        super.click(v);
                        // Unfiles the dialog before notifying l, so l may open a new TRY prompt
                        // without this cancel closing it.
                        DlgMgr.cancel(DlgMgr.TYPE.TRY);
                        if (null != l) l.onListener(v, (String) v.getTag());
                    }
                }).build();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        put(TYPE.TRY, dlg);
    }

    /**
     * Cannot be cancelled by the user; it stays until cancel(NET) or cancel() closes it. While it
     * shows, every method that calls isFilter, apart from netDlg itself, returns early.
     */
    public static void netDlg(Context ctx, final String value) {
        if (isFilter(DlgMgr.TYPE.NET)) return;
        CstmDlg dlg = new CstmDlg.Builder(ctx)
                .layout(R.layout.dlg_grapeinit)
                .width((int) (0.7 * ScreenUtils.getScreenWidth()))
                .height((int) (0.6 * ScreenUtils.getScreenHeight()))
                .outside(false)
                .listener(new CstmListener() {
                    @Override
                    public void initView(Context ctx, View cstmView, View.OnClickListener cl) {
                        ((TextView) cstmView.findViewById(R.id.tvMsg)).setText(value);
                    }

                    @Override
                    public void dismiss() {
                        DlgMgr.cancel(DlgMgr.TYPE.NET);
                    }
                }).build();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        put(DlgMgr.TYPE.NET, dlg);
    }

    /**
     * Same layout and size as netDlg, 70% by 60% of the screen, with the same blocking effect
     * through isFilter. Outside touches are refused through setCanceledOnTouchOutside, though
     * outside(false) is not passed to the builder.
     */
    public static void grapeInitDlg(Context ctx, final String message) {
        if (isFilter(DlgMgr.TYPE.GRAPE_INIT)) return;
        CstmDlg dlg = new CstmDlg.Builder(ctx).layout(R.layout.dlg_grapeinit).width((int) (0.7 * ScreenUtils.getScreenWidth())).height((int) (0.6 * ScreenUtils.getScreenHeight())).listener(new CstmListener() {
            @Override
            public void initView(Context ctx, View cstmView, View.OnClickListener cl) {
                ((TextView) cstmView.findViewById(R.id.tvMsg)).setText(message);
            }

            @Override
            public void dismiss() {
                DlgMgr.cancel(DlgMgr.TYPE.GRAPE_INIT);
            }
        }).build();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        put(DlgMgr.TYPE.GRAPE_INIT, dlg);
    }

    /**
     * Shows value with a countdown, closes itself after about six seconds, and then calls l with a
     * null view.
     */
    public static void quitWeb(Context ctx, final String value, final Click l) {
        if (isFilter(DlgMgr.TYPE.QUIT_WEB)) return;
        // The no-argument Handler binds to the calling thread's Looper, so quitWeb has to be
        // called from a thread that has one, normally the main thread.
        mHandler = new Handler();
        CstmDlg dlg = new CstmDlg.Builder(ctx).layout(R.layout.dlg_grapeinit).width((int) (0.5 * ScreenUtils.getScreenWidth())).height((int) (0.4 * ScreenUtils.getScreenHeight())).listener(new CstmListener() {
            @Override
            public void initView(Context ctx, View cstmView, View.OnClickListener cl) {
                TextView tv = cstmView.findViewById(R.id.tvMsg);
                tv.setText(String.format("%s, 5s 后关闭界面", value));
                // Trace: the first tick runs about 1 s after show, finds tmpTime at 0 and stores
                // t, so s is 0 and the text still reads 5. Ticks at about 2 to 5 s show 4 down to
                // 1, and the tick where s reaches 5, about 6 s after show, resets tmpTime and
                // dismisses.
                mRunnable = () -> {
                    long t = System.currentTimeMillis();
                    tmpTime = tmpTime < 500L ? t : tmpTime;
                    // The cast applies to the difference before the integer division, giving whole
                    // seconds since the first tick.
                    int s = (int) (t - tmpTime) / 1000;
                    if (s < 5) {
                        tv.setText(String.format("%s,%ds后关闭界面", value, 5 - s));
                        mHandler.postDelayed(mRunnable, 1000);
                    } else {
                        tmpTime = 0;
                        dismiss();
                    }
                };

                mHandler.postDelayed(mRunnable, 1000);
            }

            @Override
            public void dismiss() {
                // Stops the countdown and clears the shared statics before notifying l, so no tick
                // runs after the dialog is gone and the next quitWeb starts from tmpTime 0. l is
                // called without a null check, and it runs before the entry is removed.
                tmpTime = 0;
                if (null != mHandler) {
                    if (null != mRunnable) mHandler.removeCallbacks(mRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    mRunnable = null;
                    mHandler = null;
                }
                l.onListener(null);
                DlgMgr.cancel(DlgMgr.TYPE.QUIT_WEB);
            }
        }).build();
        dlg.show();
        put(DlgMgr.TYPE.QUIT_WEB, dlg);
    }


    public static void downLoadDlg(Activity ctx, final ApkArgsData data) {
        if (isFilter(DlgMgr.TYPE.DOWN_LOAD)) return;
        DownlLoadDlg dlg02 = new DownlLoadDlg(ctx, data);
        // Removes the entry however the dialog is closed, whether by the user, by the dialog
        // itself or through cancel.
        dlg02.setOnDismissListener((dlg) -> {
            DlgMgr.cancel(DlgMgr.TYPE.DOWN_LOAD);
        });
        dlg02.show();
        put(DlgMgr.TYPE.DOWN_LOAD, dlg02);

    }

    public static void updateDlg(View.OnClickListener l) {
        if (isFilter(DlgMgr.TYPE.UPDATE)) return;
        UpdateDlg updateDlg = new UpdateDlg(l);
        // DlgHlp.showCenter puts the dialog on the current top activity; the dialog it returns is
        // filed here and unfiled when it is dismissed.
        Dialog dlg = DlgHlp.showCenter(ActivityUtils.getTopActivity(), updateDlg);
        dlg.setOnDismissListener((d) -> {
            DlgMgr.cancel(DlgMgr.TYPE.UPDATE);
        });
        put(DlgMgr.TYPE.UPDATE, dlg);
    }

    public static void order(final DlgListener<LivePackageEntity> l) {
        if (isFilter(DlgMgr.TYPE.ORDER)) return;
        OrderDialog orderDialog = new OrderDialog(l);

        Dialog dlg = DlgHlp.showCenter(ActivityUtils.getTopActivity(), orderDialog);
        dlg.setOnDismissListener(dlg02 -> cancel(DlgMgr.TYPE.ORDER));
        // Unlike the other filed dialogs, back and outside touches close this one, and the dismiss
        // listener then removes the entry.
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        put(DlgMgr.TYPE.ORDER, dlg);
    }

    /**
     * Uses the install dialog, not the ProgressDialog of loadingDlg(String), filed under
     * LOADING_PRO so that cancel("loadingPro") closes it.
     */
    public static void loadingDlg(int resId) {
        // Does not go through isFilter, so it shows even while a NET or GRAPE_INIT dialog is up.
        Dialog old = dlgs.get(DlgMgr.TYPE.LOADING_PRO);
        // A ProgressDialog from loadingDlg(String) may be filed here. Its dismiss listener is
        // cleared first because that listener calls cancel(LOADING_PRO), which would otherwise be
        // able to take down the install dialog that is about to be filed under the same key.
        if (null != old && old != installDlg) {
            old.setOnDismissListener(null);
            cancel(DlgMgr.TYPE.LOADING_PRO);
        }
        // If the install dialog is already showing, install returns at once and keeps the earlier
        // message; that dialog is still filed under LOADING_PRO.
        install(ActivityUtils.getTopActivity(), RUtils.getString(resId));
        put(DlgMgr.TYPE.LOADING_PRO, installDlg);
    }

    /**
     * Neither filtered nor filed. Returns early while the install dialog is showing, so a new
     * value is ignored until that dialog closes. The listener's click and dismiss are empty, and
     * nothing in this class closes the dialog except the map-based cancel methods after
     * loadingDlg(int) files it.
     */
    public static void install(Context ctx, String value) {
        if (null != installDlg && installDlg.isShowing()) return;
        installDlg = new CstmDlg.Builder(ctx).layout(R.layout.dlg_install).dlgBg(R.drawable._dlg).width((int) (0.9 * ScreenUtils.getScreenWidth())).height((int) (0.5 * ScreenUtils.getScreenHeight())).outside(false).listener(new CstmListener() {
            @Override
            public void click(View v) {

            }

            @Override
            public void dismiss() {

            }

            @Override
            public void initView(Context ctx, View cstmView, View.OnClickListener cl) {
                ImageView iv = cstmView.findViewById(R.id.ivInstall);
                AnimUtil.startObjct(iv, true);
                TextView tvInstall = cstmView.findViewById(R.id.tvInstall);
                tvInstall.setText(value);
            }
        }).build();
        installDlg.setCancelable(false);
        installDlg.setCanceledOnTouchOutside(false);
        installDlg.show();
    }

    /**
     * Because it goes through isFilter, an install dialog filed under LOADING_PRO is closed first,
     * and nothing is shown while a NET or GRAPE_INIT dialog is up.
     */
    public static void loadingDlg(String message) {
        if (isFilter(DlgMgr.TYPE.LOADING_PRO)) return;
        ProgressDialog dlg = new ProgressDialog(ActivityUtils.getTopActivity());
        dlg.setMessage(message);
        dlg.setIndeterminate(true);
        dlg.setCancelable(false);
        dlg.show();
        // Attached after show; it removes the entry whenever this dialog closes, including through
        // cancel(LOADING_PRO).
        dlg.setOnDismissListener((m_dlg) -> {
            cancel(TYPE.LOADING_PRO);
        });
        put(DlgMgr.TYPE.LOADING_PRO, dlg);
    }
}
