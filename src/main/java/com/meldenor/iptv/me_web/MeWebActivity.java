/*
 * Hosts a web page given by the url extra. For the liveOrder and vod types it attaches a JsOrder
 * bridge named androidIptv so the page can exchange order data with the app. After each page load,
 * a liveOrder page is initialised with its channel. Both the back key and the page, through
 * JsOrder, end in close, which records the outcome for the type and finishes the activity.
 * onDestroy tears down the WebView, either through JsOrder.clear or directly.
 */
package com.meldenor.iptv.me_web;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.html5.CallWebView;
import com.meldenor.iptv.model.order.OrderHelp;
import com.meldenor.iptv.net.Entity.BuyLiveProduct;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.view.web.X5Help;
import com.brivetor.oange.R;

public class MeWebActivity extends CommonActivity {


    private CallWebView iWeb;

    private JsOrder jsOrder;

    /**
     * Channel id from the intent. It is read only for liveOrder and vod and is passed to
     * JsOrder.init when the page finishes loading.
     */
    private String keyId;

    /**
     * Time the view was set up; dispatchKeyEvent measures its key guard from this value.
     */
    private long lastTime;

    /**
     * Page type from the intent. It chooses the bridge in initView and the closing steps in close.
     */
    private String type;


    /**
     * A new intent finishes this instance and starts a fresh one with that intent. The new page
     * therefore starts over with its own url and type instead of reusing this WebView.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        finish();
        //重新启动当前页面
        startActivity(newIntent);
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        lastTime = System.currentTimeMillis();
        iWeb = findViewById(R.id.iweb);
        // A missing url finishes the activity at once and skips the rest of the setup.
        String url = HairUtils.text(null,()->getIntent().getStringExtra("url"));
        if (url == null) {
            this.finish();
            AppLog.etag("meweb", "url is null");
            return;
        }

        type = HairUtils.text(null,()->getIntent().getStringExtra("type"));
        // Only liveOrder and vod get the bridge and a channel id. Any other type loads the page
        // with no bridge and leaves jsOrder null.
        switch (type) {
            case "liveOrder":
            case "vod":
                jsOrder = new JsOrder(this, iWeb);
                iWeb.addJavascriptInterface(jsOrder, "androidIptv");
                keyId = HairUtils.text(null,()->getIntent().getStringExtra("channelId"));
                break;
        }
        initWeb(url,type);
    }

    private void initWeb(String url,String type) {

        iWeb.loadUrl(url);
        iWeb.setWebViewClient(new WebViewClient() {
            // This runs on every page finish, including later navigations within the WebView, so a
            // liveOrder page can receive init more than once.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (jsOrder != null) {
                    if (DUtils._equals("liveOrder", type)) {
                        jsOrder.init(keyId);
                    }
                }
            }
        });

        // 以对话框显示Alert
        iWeb.setWebChromeClient(new WebChromeClient() {
            // Shows the page's alert as a native dialog that cannot be cancelled. Returning true
            // tells the WebView the alert is handled, and result.confirm() on OK lets the page's
            // script continue.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(MeWebActivity.this);
                b.setTitle("alert1");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        (dialog, which) -> result.confirm());
                b.setCancelable(false);
                b.create().show();
                return true;
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_live_order;
    }

    /**
     * Returning true consumes the event, back key included. After the guard, back is acted on when
     * the key is released. For example, a release at 3500 ms closes the page as not ordered.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 打开后3秒内忽略按键
        if (System.currentTimeMillis() - lastTime < 3000) {
            return true;
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                close(false, null);
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets result code -1, which is Activity.RESULT_OK, with the original intent. For liveOrder it
     * reports the outcome to DataProcHelp and stores the package when ordered; otherwise it sets
     * channel history to the default channel. For vod it finishes and then sends closeVodOrder
     * through X5Help.
     */
    public void close(boolean isOrder, BuyLiveProduct obj) {
        Intent intent = getIntent();
        setResult(-1, intent);
        AppLog.etag("meweb",type, " is close");
        switch (type) {
            case "liveOrder":
                DataProcHelp.get().order(isOrder);
                if (isOrder) {
                    OrderHelp.get().putBuyProductPkgList(obj);
                } else {
                    // A null from this lookup leaves the channel history as it was.
                    Channel cur = HairUtils.obj(null,()->GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByNo(AppConfig.getAppConfig().getDefaultChannelNo()));
                    if (cur != null) {
                        GrapeContext.curGrapeContext().getChannelDLinkList().setChannelHis(cur);
                    }
                }
                this.finish();
                break;
            case "vod":
                this.finish();
                X5Help.newInstance().sendMsg("closeVodOrder");
                break;
            default:
                this.finish();
                break;
        }
    }

    /**
     * With a bridge, JsOrder.clear tears down the WebView. Without one, the same steps run here,
     * detaching the WebView from its parent before destroying it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jsOrder != null) {
            jsOrder.clear();
        } else {

            if (iWeb == null) {
                return;
            }
            ViewParent obj = iWeb.getParent();
            if (obj != null) {
                ((ViewGroup) obj).removeView(iWeb);
            }
            iWeb.stopLoading();
            iWeb.getSettings().setJavaScriptEnabled(false);
            iWeb.clearHistory();
            iWeb.clearView();
            iWeb.removeAllViews();
            iWeb.destroy();
            iWeb = null;
        }

        jsOrder = null;
    }

}
