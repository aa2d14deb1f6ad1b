/*
 * Home screen hosting the EPG web view, a video surface with its player, and the live play panel.
 * initView builds the player and calls _init, which loads the page only while the isOkSuccess flag
 * is set. A 5-second fallback sets that flag, and the HTTP-refresh observer calls _init again.
 * onStop stores a PlayCache that onResume replays. Key presses go first to the splash panel, then,
 * when playback has focus, to the play panel and a key processor. showTry runs the trial countdown
 * for charged channels with LiveTryHelp.
 */
package com.meldenor.iptv.models.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.WebListener;
import com.meldenor.aidl.HwBind;
import com.meldenor.aidl.HwVideo;
import com.meldenor.aidl.home.MainHome;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.bu.factory.BusinessLogicBuilder;
import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.event.KeyEventArgs;
import com.meldenor.iptv.event.data.DataProc;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.helpers.observer.ObsvFactory;
import com.meldenor.iptv.helpers.observer.ObsvHtttp;
import com.meldenor.iptv.html5.H5Intent;
import com.meldenor.iptv.model.entity.PlayCache;
import com.meldenor.iptv.model.order.LiveTryHelp;
import com.meldenor.iptv.net.model.EUrl;
import com.meldenor.iptv.net.model.NetModel;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.Countdown;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.video.DefXMediaPlayerEventListener;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.panel.PlayLivePanel;
import com.meldenor.iptv.view.panel.PlayPanelHelp;
import com.meldenor.iptv.view.panel.SplashPanel;
import com.meldenor.iptv.view.web.X5Help;
import com.brivetor.oange.R;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * 主页
 */
public class MainActivity extends CommonActivity {
    private BridgeWebView mWebview;

    private PlayLivePanel iPlayPanel;
    private SurfaceView surfaceView;
    private XMediaPlayer mediaPlayer = null;
    private Countdown countdown;
    private DefXMediaPlayerEventListener playerEventListener;
    /**
     * 刷新时重新初始化
     */
    private ObsvHtttp httpObserver = new ObsvHtttp() {
        @Override
        public void o_httpRefrush() {
            _init();
        }
    };

    /**
     * 跳转
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HwBind.bindAIDL(this);
        MainHome.get().onStart();
    }


    @Override
    protected  void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
    }
    /**
     * Works once per set isOkSuccess and needs mWebview. It cancels the pending initWeb fallback,
     * registers this activity with the player, loads the page and starts DataProc. It then clears
     * the flag so repeat calls do nothing until the flag is set again.
     */
    private void  _init(){runOnUiThread(()-> {if(SpCfg.getBoolean("isOkSuccess")){Ui.remove("initWeb");if(mWebview != null){_bindActivity();isNoInitWeb = false;initWebView();DataProc.init(this);SpCfg.put("isOkSuccess",false);}}});}

    @Override
    public void initView(Bundle bundle, View Parent) {
        SplashPanel.get().initView(this);
        mWebview = findViewById(R.id.bdwebview);
        surfaceView = findViewById(R.id.surfaceView);
        playerEventListener = new DefXMediaPlayerEventListener(this);
        mediaPlayer = new XMediaPlayer(surfaceView, (ProgressBar) findViewById(R.id.progressBar), (FrameLayout) findViewById(R.id.flVideo), findViewById(R.id.surfaceViewbg) );
        mediaPlayer.setOnPlayerListener(playerEventListener);
        iPlayPanel = PlayLivePanel.newInstance();
        // Stays true until the page is first loaded, telling the delayed initWeb task whether it
        // still needs to run.
        isNoInitWeb = true;

        // Makes the first finished page load start init3A after a further 3 seconds, after which
        // isFirst is cleared.
        isFirst = true;
        // If the page has not loaded after 5 seconds, the switch is initialised and the flag set
        // before _init is called.
        Ui.delayed_s("initWeb", ()->{  if(isNoInitWeb){NetModel.get().initSwitch(); SpCfg.put("isOkSuccess",true);_init();}}, 5);
        _init();
        ObsvFactory.getInstance().register(httpObserver);

    }
    private boolean isNoInitWeb = false;
    private  boolean isFirst = false;
    private void _bindActivity() {
        GrapeContext.curGrapeContext().registerActivity(this, mediaPlayer);
    }

    private void initWebView() {

        String string = SpCfg.getString("changeMode");
        // Uses the changeMode path, or "/#" when unset, plus a timestamp query that gives every
        // load a different URL.
        String url = NetConstant.url(EUrl.epgUrl, (TextUtils.isEmpty(string) ? "/#" : string) + "?time=" + System.currentTimeMillis());
        X5Help.newInstance().initWebView(this, mWebview, url, mediaPlayer, new WebListener() {
            @Override
            public void loadStop() {
               if(isFirst) {Ui.delayed("mainWeb",()-> {GrapeContext.curGrapeContext().init3A();isFirst = false;}, 3000L);}
            }

            @Override
            public void loadStart() {
            }
        });
        // The live panel is set up 4 seconds after the web view is initialised.
        Ui.delayed_s("loadLive",()-> {iPlayPanel.initView(this);}, 4);
    }

    @Override
    protected void onRestart() {
        super.onRestart();


        H5Intent.start(this);

        GrapeContext.curGrapeContext().reSetTimeByAutoClose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        _bindActivity();
        SplashPanel.get().onResume();
        PlayPanelHelp.newInstance().register(iPlayPanel, "main");
        HwVideo.onResume();
        // Resumes what onStop saved, then drops the cache so it is replayed only once.
        if(playCache != null){
            playCache.play(mediaPlayer,this);
            playCache = null;
        }
        DataProcHelp.get().quitVod("1");
    }

    @Override
    protected void onStop() {
        super.onStop();


        MainHome.get().onStop();

        // In live mode DataProcHelp.quitAll runs before the player is stopped and cached.
        if (GrapeContext.curGrapeContext().isLive() && mediaPlayer != null) {

            DataProcHelp.get().quitAll();
        }
        // Null unless a live stream was playing; a returned cache has already stopped the player.
        playCache = PlayCache.get(mediaPlayer);

        HwBind.unbindAIDL(this);

    }



    @Override
    protected void onPause() {
        super.onPause();
        ObsvFactory.getInstance().unregister(httpObserver);
        MainHome.get().onPause();
        SplashPanel.get().onPause();
        PlayPanelHelp.newInstance().unregister("main");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObsvFactory.getInstance().unregister(httpObserver);
        SplashPanel.get().onDestroy();
        // Stops playback and hides the surface before clearing pending Ui tasks, the web view, the
        // countdown and the shared GrapeContext.
        mediaPlayer._stop();
        surfaceView.setVisibility(View.GONE);
        Ui.clear();
        X5Help.newInstance().onDestroy(mWebview);
        cancel();
        GrapeContext.curGrapeContext().clear();
        MainHome.get().onDestroy();
    }


    private PlayCache playCache = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String  t = intent.getStringExtra("home");
        if(DUtils._equals("home",t)) AppLog.etag("home","点击了Home");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLog.tag("keycode_main",event.getKeyCode());
        // The web view is focusable by default and loses focus only when playback holds focus, so
        // keys then go to the panel and key processors.
        mWebview.setFocusable(true);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A key the splash panel handles gets only the default dispatch.
            if (SplashPanel.get().onKeyEvent(event)) {
                return super.dispatchKeyEvent(event);
            }
           if(GrapeContext.curGrapeContext().isFocus()) {
                mWebview.setFocusable(false);
                iPlayPanel.onEvent(event);

                IKeyEventPorc iKeyEventPorc = BusinessLogicBuilder.createProc(event);
                // Keys with no processor reset the auto-close timer and are dispatched normally.
                if (iKeyEventPorc == null) {
                    GrapeContext.curGrapeContext().reSetTimeByAutoClose();
                    return super.dispatchKeyEvent(event);
                }
                iKeyEventPorc.onKeyDownEvent(this, mediaPlayer, GrapeContext.curGrapeContext(), event);
                return true;
            }
        } else {
            // Back key releases are always consumed, and when the page can go back the key's "up"
            // name is sent to the web view.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && KeyEventArgs.containsKey(event.getKeyCode())) {
                if (mWebview.canGoBack()) {
                    String keyName = KeyEventArgs.getKeyEventArgs(event.getKeyCode(), "up");
                    if (keyName != null) {
                        X5Help.newInstance().sentKeyMessageToWebView(keyName, getBridgeWebView());
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public XMediaPlayer getXMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public BridgeWebView getBridgeWebView() {
        return mWebview;
    }

    @Override
    public DefXMediaPlayerEventListener getDefXMediaPlayerEventListener() {
        return playerEventListener;
    }

    /**
     * 试看计时
     */
    @Override
    public void showTry() {
        super.showTry();
        cancel();
        // No countdown starts while the try dialog is shown.
        if(DlgMgr.isShow("try")) {return;}
        runOnUiThread(()->{iPlayPanel.smollTry(false);});
        GrapeContext.curGrapeContext().getCurMediaPlayer().mute(false);
        int time = LiveTryHelp.get().surplusTime();

        // Capped at 60: with 150 left the countdown still runs 60 steps, and each tick adds one to
        // the stored count through pro.
        if (time > 60) time = 60;
        final int totalTime = time;


        countdown = new Countdown();

        /**============计时================*/
        countdown.execut(totalTime, new Countdown.Listener() {
            @Override
            public void onTick(int totalTime) {

                // The countdown ends as soon as the try dialog appears.
                if(DlgMgr.isShow("try")) {MainActivity.this.cancel();return;}
                runOnUiThread(() -> {
                    String tip = "";
                    int time = totalTime;
                    // Negative remaining values show as 0.
                    if (time < 0) time = 0;
                    LiveTryHelp.get().pro();
                    // Full screen shows the long prompt mentioning ordering with the OK key;
                    // otherwise a short remaining-time line is shown.
                    if (GrapeContext.curGrapeContext().isFullScreen()) {
                        tip = String.format("该频道为收费频道，还可以试看<font color='#019BCD'>%d</font>秒，试看结束或者按确定键订购", time);
                    } else {
                        tip = String.format("试看剩余<font color='#019BCD'>%d</font>秒", time);
                    }
                    iPlayPanel.orderView(Html.fromHtml(tip), true);
                });

            }

            @Override
            public void finish() {
                // At the end, full screen goes straight to order, while small-window mode sets
                // isMallOrder and calls smollTry(true).
                closeTry();
                if (GrapeContext.curGrapeContext().isFullScreen()) {
                    LiveTryHelp.get().order();
                } else {
                    runOnUiThread(()->{isMallOrder = true; iPlayPanel.smollTry(true);});

                }

            }
        });
    }

    /**
     * 清除试看计时
     */
    private void cancel() {
        // Works with no countdown running, and the field is left null either way.
        if (countdown != null) countdown.cancel();
        countdown = null;
    }

    @Override
    public void closeTry() {
        super.closeTry();
        runOnUiThread(()->{ cancel();iPlayPanel.orderView(null, false);});

    }

    @Override
    public void closeTryAll() {
        super.closeTryAll();
        // Besides what closeTry does, clears isMallOrder and the small-window trial view.
        runOnUiThread(()->{cancel(); iPlayPanel.orderView(null, false);isMallOrder = false;iPlayPanel.smollTry(false);});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) return;
        // Only request code 1 with RESULT_OK is handled; a "liveOrder" result replays the current
        // channel 1 second later if still in live mode.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String type = HairUtils.text("def", () -> data.getStringExtra("type"));
                switch (type){
                    case "liveOrder":{

                        Ui.delayed_s("mainOrder",()->{if(GrapeContext.curGrapeContext().isLive()) GrapeContext.curGrapeContext().getChannelDLinkList().getCurChannel().playChannel();}, 1);
                    }break;
                    case "vod":{}break;
                    case "myBill":{ }break;

                }
            }
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_home;
    }

    @Override
    public boolean isParentEvent() {
        return true;
    }


}
