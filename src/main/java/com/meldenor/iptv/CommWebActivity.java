/*
 * Hosts a bridge web view whose content depends on the intent's "type" and "url" extras. The types
 * "liveOrder", "vod" and "myBill" load the URL. Any other type, or a missing type, extras bundle
 * or URL, leaves the view blank. The activity registers itself with GrapeContext when created and
 * again on every resume. The back key goes to close, which reports a result and runs cleanup for
 * the current type before finishing.
 */
package com.meldenor.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.WebListener;
import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.model.order.OrderHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.web.X5Help;
import com.brivetor.oange.R;

public class CommWebActivity extends CommonActivity {

    private BridgeWebView bWebView;
    private String type;
    private Bundle bundle;

    @Override
    public void initData(Intent intent) {
        type = intent.getStringExtra("type");
        bundle = intent.getExtras();
    }

    @Override
    public XMediaPlayer getXMediaPlayer() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        bWebView = findViewById(R.id.bWebView);
        _bindActivity();
        // Registration runs before these early returns, so an activity that shows no page is still
        // registered with GrapeContext.
        if (EmptyUtils.obj(type)) return;
        if (bundle == null) return;
        String url = bundle.getString("url");
        AppLog.etag("webActivity", url);
        if (EmptyUtils.obj(url)) return;
        switch (type) {
            case "liveOrder":
                initWebView(url);
                // Passes the channelId extra to OrderHelp; Bundle.getString gives null if the
                // extra is absent.
                OrderHelp.get().setChannelId(bundle.getString("channelId"));
                break;
            case "vod":
                initWebView(url);
                break;
            case "myBill":
                initWebView(url);
                break;
            default:
                break;
        }
    }

    private void _bindActivity() {
        GrapeContext.curGrapeContext().registerActivity(this, null);
    }

    private void initWebView(String url) {
        // The load start and stop callbacks do nothing here.
        X5Help.newInstance().initWebView(this, bWebView, url, null, new WebListener() {
            @Override
            public void loadStart() {
            }

            @Override
            public void loadStop() {
            }
        });
    }

    @Override
    public BridgeWebView getBridgeWebView() {
        return bWebView;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_comm_web;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the registration from initView each time the activity returns to the foreground.
        _bindActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        X5Help.newInstance().onDestroy(bWebView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both press and release, and close runs only on release, so one press
        // closes once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) close(false);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void close(boolean ishistory) {
        AppLog.etag("webActivity", "返回");
        // Always returns RESULT_OK (-1) with the launching intent, whatever the type.
        setResult(-1, getIntent());
        switch (type) {
            case "vod":
                X5Help.newInstance().sendMsg("closeVodOrder");
                finish();
                break;
            case "liveOrder":
                OrderHelp.get().getBuyProductPkgList(null);
                // Unless closing from history, looks up the default channel number and stores it
                // as the channel history when the lookup gives a non-null channel.
                if (!ishistory) {
                    Channel channelHis = HairUtils.obj(null, () -> GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByNo(AppConfig.getAppConfig().getDefaultChannelNo()));
                    if (channelHis != null) {
                        GrapeContext.curGrapeContext().getChannelDLinkList().setChannelHis(channelHis);
                    }
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
