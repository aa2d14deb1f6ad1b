/*
 * Serves the order page shown in MeWebActivity. It hands user and channel data to the page, relays
 * the scale setting and per-function parameters, records the package the page reports, and closes
 * the activity when the page finishes ordering. Replies go back by loading javascript: URLs, which
 * are moved onto the UI thread with post or Ui.run. Channel and parameter lookups run through
 * ThreadUtils first. After clear destroys the WebView, the replies that null-check iWeb are
 * skipped.
 */
package com.meldenor.iptv.me_web;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.UserInfo;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.html5.CallWebView;
import com.meldenor.iptv.model.BConfig;
import com.meldenor.iptv.model.CommWebHelp;
import com.meldenor.iptv.net.Entity.BuyLiveProduct;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.json.Json;

import org.android.isprtv.library.framework.handler.Ui;

import java.util.Locale;

/**
 * 直播和点播交互
 *
 */
public class JsOrder {

    private CallWebView iWeb;
    private MeWebActivity meWebActivity;
    /**
     * Set by reportPackage and handed to the activity on close. It stays null if the page never
     * reports a package or the parse yields null.
     */
    private BuyLiveProduct buyLiveProduct = null;

    public JsOrder(MeWebActivity meWebActivity, CallWebView iWeb) {
        this.meWebActivity = meWebActivity;
        this.iWeb = iWeb;

    }

    /**
     * The user JSON is both returned to the caller and pushed to androidEnter on the UI thread, so
     * the page receives it either way.
     */
    @JavascriptInterface
    public String getUserInfo() {
        String func = UserInfo.curUserInfo().toJson();
        AppLog.etag("json", "用户信息：", func);
        if (iWeb != null) {
            String finalFunc = String.format("javascript:androidEnter(%s)", func);
            AppLog.tag("json", "发送消息：", finalFunc);
            iWeb.post(() ->
            {
                iWeb.loadUrl(finalFunc);
            });
        }
        return func;
    }

    /**
     * Only a status matching Y under DUtils.iEquals counts as ordered. The references are cleared
     * afterwards, so a second call no longer reaches the activity.
     */
    @JavascriptInterface
    public void closeOrderDown(String status) {
        AppLog.etag("json", "关闭网页：", "关闭");
        boolean isOrder = DUtils.iEquals(status, "Y");
        if (meWebActivity != null) {
            meWebActivity.close(isOrder, buyLiveProduct);
        }
        meWebActivity = null;
        buyLiveProduct = null;
    }

    @JavascriptInterface
    public void getScale() {
        // Locale.US with two decimals turns a zoom of 1.5 into javascript:getScale(1.50). This
        // keeps the decimal separator a point whatever the device locale is.
        double scale = BConfig.get().zoom();
        String finalFunc = String.format(Locale.US, "javascript:getScale(%1.2f)", scale);
        AppLog.tag("json", "发送消息：", finalFunc);
        Ui.run(() -> {
            if (iWeb != null) {
                iWeb.loadUrl(finalFunc);
            }
        });
    }

    /**
     * Copies product code, name and failure time into the current order record. When the parse
     * yields null, the order record is left as it was.
     */
    @JavascriptInterface
    public void reportPackage(String packageJson) {
        buyLiveProduct = Json.fromJson(packageJson, BuyLiveProduct.class);
        if (buyLiveProduct != null) {
            DataProcHelp.get().getOrder().setProductID(buyLiveProduct.getProductCode());
            DataProcHelp.get().getOrder().setProductName(buyLiveProduct.getProductName());
            DataProcHelp.get().getOrder().setEndTime(buyLiveProduct.getFailureTime());
        }
    }

    /**
     * Called after a liveOrder page finishes loading. It enables JavaScript, looks up the channel
     * through ThreadUtils, and calls the page's init with the user and channel JSON. An unknown
     * keyId returns without calling the page, while a channel that serializes to null finishes the
     * activity.
     */
    public void init(String keyId) {
        this.iWeb.getSettings().setJavaScriptEnabled(true);
        ThreadUtils.excute(() -> {
            Channel channel = GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByID(keyId);
            if (channel == null) {
                return;
            }
            DataProcHelp.get().getOrder().setUrlName(keyId);
            String func = Json.toJson(channel);
            String user = UserInfo.curUserInfo().toJson();
            AppLog.etag("json", "发送消息：", (func == null ? "is null" : func));
            if (func != null) {
                String finalFunc = String.format("javascript:init(%s,%s)", user, func);
                AppLog.tag("json", "发送消息：", finalFunc);
                Ui.run(() -> {
                    if (iWeb != null) {
                        iWeb.loadUrl(finalFunc);
                    }
                });
            } else {
                meWebActivity.finish();
            }
        });
    }

    /**
     * The WebView is detached from its parent before it is destroyed. Setting iWeb to null
     * afterwards makes any queued reply that checks iWeb skip loading.
     */
    public void clear() {
        meWebActivity = null;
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

    /**
     * Reads the parameter stored for func, then calls cDeal on it before replying. When
     * EmptyUtils.obj reports the parameter empty, {} is sent, so PosttoPage always receives an
     * object literal.
     */
    @JavascriptInterface
    public void getVodParam(String func) {
        // 通过函数名拿到参数
        ThreadUtils.excute(() -> {
            String param = CommWebHelp.get().cget(func);
            CommWebHelp.get().cDeal(func);
            String jsc = String.format("javascript:PosttoPage(%s)", EmptyUtils.obj(param) ? "{}" : param);
            Ui.run(() -> {
                if (iWeb != null) {
                    iWeb.loadUrl(jsc);
                }
            });
        });
    }

}
