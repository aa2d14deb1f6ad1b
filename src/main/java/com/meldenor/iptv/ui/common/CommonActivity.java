/*
 * Base activity that, on each resume, registers observers for 3A authentication results,
 * app-launch requests and live trial or order events with the shared observer factory. Trial
 * hooks, the bridge web view and the player accessors are empty defaults that subclasses override.
 * Key dispatch swallows intercepted volume keys and, for subclasses that opt in through
 * isParentEvent, forwards mapped key-down events to the bridge web view. getResources pins the
 * font scale to the default, so text size does not follow the system font setting.
 */
package com.meldenor.iptv.ui.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.Constant;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.KeyEventArgs;
import com.meldenor.iptv.event.msg.ApkArgsData;
import com.meldenor.iptv.helpers.base.BaseActivity;
import com.meldenor.iptv.helpers.me.MeFactroy;
import com.meldenor.iptv.helpers.observer.Obsv3A;
import com.meldenor.iptv.helpers.observer.ObsvApk;
import com.meldenor.iptv.helpers.observer.ObsvFactory;
import com.meldenor.iptv.helpers.observer.ObsvLiveOrder;
import com.meldenor.iptv.model.CloseView;
import com.meldenor.iptv.model.order.LiveTryHelp;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.ui.rcv.AlarmControl;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.apk.ApkUtils;
import com.meldenor.iptv.video.DefXMediaPlayerEventListener;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.web.X5Help;
import com.brivetor.oange.R;

import org.android.isprtv.library.framework.handler.Ui;

public abstract class CommonActivity extends BaseActivity {
    protected boolean isMallOrder = false;
    ///3A认证结果回调
    private Obsv3A authObserver = new Obsv3A() {

        /**
         * 认证失败
         *
         * @param code 返回状态值
         * @param msg  返回说明
         */
        @Override
        public void o_3Afail(int code, String msg, boolean errorTaskCancel) {
            // Dialog work and stopping the current player are posted to the UI thread, so this is
            // safe when the failure is reported from another thread.
            runOnUiThread(() -> {
                DlgMgr.grapeInitDlg(CommonActivity.this, msg);
                XMediaPlayer xMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();
                if (xMediaPlayer != null && xMediaPlayer.isPlaying()) {
                    xMediaPlayer.stop();
                }
            });
        }

        /**
         * 认证结果
         *
         * @param code 返回状态值
         */
        @Override
        public void o_3ASuccess(int code) {
            AppLog.tag("receiver", "发送3A广播:", System.currentTimeMillis());
            // Only code 200 selects the configured success value; any other code passes the
            // failure value to AlarmControl.h3A.
            AlarmControl.h3A(code == 200 ? AppConfig.getAppConfig().getAccreditationSuccess() :
                    AppConfig.getAppConfig().getAuthenticationFailure());
        }
    };

    ///直播试看及业务办理回调
    private ObsvLiveOrder obsvLiveOrder = new ObsvLiveOrder() {
        /**
         * 试看结束后弹出业务办理框
         */
        @Override
        public void o_liveOrder() {
            showOrder();
        }

        /***
         * 直播试看
         * @param contend 试看剩余时间
         */
        @Override
        public void o_liveTry(int contend) {
            showTry();
        }

        /**
         * 返回直播非试看状态
         *
         * @param isOrder 是否可试看
         */
        @Override
        public void o_noLiveTry(boolean isOrder) {
            DlgMgr.cancel("try");
            closeTryAll();
        }
    };

    /**
     * If the requested package is installed it is opened at once; otherwise a confirm dialog
     * appears, and only the OK button starts the download dialog with the same data.
     */
    private ObsvApk<ApkArgsData> apkObserver = data -> {
        String packageName = data.getPackageName();
        if (ApkUtils.isInstallApp(this, packageName)) ApkUtils.openApk(this, packageName);
        else DlgMgr.cfmDlg(this, "未找到应用，是否去下载？", R.string.cancel, R.string.load, view -> {
            if (view.getId() == R.id.btnOk) {
                DlgMgr.downLoadDlg(this, data);
            }
        });
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The three observers are registered on every resume, so they receive events only after
        // the screen has first resumed.
        ObsvFactory.getInstance().registers(authObserver, apkObserver, obsvLiveOrder);
    }

    /**
     * 显示试看 TRY
     */
    public void showTry() {

    }

    /**
     * 关闭试看
     */
    public void closeTry() {

    }

    /**
     * 关闭所有试看提示
     */
    public void closeTryAll() {

    }

    /**
     * 业务办理
     */
    protected void showOrder() {
        Ui.run(this, () -> {
            closeTryAll();
            GrapeContext grapeContext = GrapeContext.curGrapeContext();
            // The order dialog is shown only while something plays in full screen; in any other
            // state a leftover "try" dialog is closed instead.
            if (!grapeContext.isPlaying() || !grapeContext.isFullScreen()) {
                DlgMgr.cancel("try");
                return;
            }
            CloseView.get(this).all();
            // Views are closed first, then a second "try" dialog is not stacked on one that is
            // already showing.
            if (DlgMgr.isShow("try")) return;
            DlgMgr.tryDlg(this, (view, tag) -> {
                closeTryAll();
                // Tag "try" opens the order page for the channel held by LiveTryHelp, and tag
                // "cancel" switches playback to the configured default channel.
                switch (tag) {
                    case "try"://办理
                        String channelId = LiveTryHelp.get().getChannelId();
                        MeFactroy.intent().startLiveOrder(this, channelId);
                        break;
                    case "cancel"://频道切换
                        Channel _channel = HairUtils.obj(null,
                                () -> GrapeContext.curGrapeContext().getChannelDLinkList()
                                        .findChannelByNo(AppConfig.getAppConfig().getDefaultChannelNo()));
                        // The lookup result may be null, so it is stored in the channel history as
                        // is, but play is started only when a channel was found.
                        GrapeContext.curGrapeContext().getChannelDLinkList().setChannelHis(_channel);
                        if (_channel != null) _channel.playChannel();
                        break;
                }
            });
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) AppLog.tag("keycode", event.getKeyCode());
        // Intercepted volume keys are consumed here, before logging decisions or any subclass
        // handling.
        if (Constant.isInterceptVolume(event.getKeyCode())) return true;
        // Subclasses that keep the default isParentEvent of false get normal dispatch for all
        // other keys.
        if (!isParentEvent()) return super.dispatchKeyEvent(event);

        GrapeContext grapeContext = GrapeContext.curGrapeContext();
        if (grapeContext.isFocus()) return super.dispatchKeyEvent(event);

        // Only non-up events are forwarded. The web view gets focus first, and a mapped key is
        // consumed even when no "down" call string exists for it; up events always fall through to
        // normal dispatch.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            BridgeWebView bridgeWebView = getBridgeWebView();
            if (bridgeWebView != null && !bridgeWebView.isFocused()){
                bridgeWebView.requestFocus();
            }
            if (KeyEventArgs.containsKey(event.getKeyCode())) {
                String call = KeyEventArgs.getKeyEventArgs(event.getKeyCode(), "down");
                if (call != null) X5Help.newInstance().sentKeyMessageToWebView(call, getBridgeWebView());
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 非任务根且由桌面启动时结束当前页面
     *
     * @return true:已结束当前页面
     */
    protected boolean initRootCheck() {
        // For example, a launcher start with ACTION_MAIN into a task whose root is another
        // activity finishes this one and returns true, so the caller can skip further setup.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && DUtils._equals(action, Intent.ACTION_MAIN)) {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Calling getResources here resets a non-default font scale before the superclass handles
        // the new configuration.
        if (newConfig.fontScale != 1) getResources();
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //固定字体缩放为默认值，不随系统字体大小变化
        if (res.getConfiguration().fontScale != 1) {//非默认值
            // A scale such as 1.3 is replaced by a default configuration, whose font scale is 1,
            // and written back into the shared Resources before they are returned.
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * These defaults disable web-view key forwarding and return no web view, player or player
     * listener; subclasses override them to enable those paths.
     */
    public boolean isParentEvent() {
        return false;
    }


    public BridgeWebView getBridgeWebView(){
        return null;
    };

    public XMediaPlayer getXMediaPlayer() {
        return null;
    }

    public DefXMediaPlayerEventListener getDefXMediaPlayerEventListener() {
        return null;
    }
}
