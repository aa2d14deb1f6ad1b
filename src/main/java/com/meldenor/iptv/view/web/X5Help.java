/*
 * Sets up the hybrid web views used by the app and carries messages between Java and the page
 * through the JsBridge library. One shared instance, obtained through newInstance, applies
 * WebSettings in initSetting, then the initWebView overloads attach bridge clients and load a URL,
 * optionally registering a DefBridgeHandler for page-to-Java calls. Java-to-page traffic goes
 * through the sentKeyMessageToWebView and sendMsg overloads, which all end in callHandler on the
 * page function named by JSFunctionName. The onPause, onResume and onDestroy methods forward
 * activity lifecycle to a web view and ignore null views.
 */
package com.meldenor.iptv.view.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebListener;
import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.DefBridgeHandler;
import com.meldenor.iptv.event.KeyEventArgs;
import com.meldenor.iptv.event.msg.MsgX5;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.RUtils;
import com.meldenor.iptv.video.XMediaPlayer;

import org.android.isprtv.library.framework.handler.Ui;
import org.json.JSONObject;

public class X5Help {
    private static X5Help instance;
    private static final String CODING = "UTF-8";

    /**
     * Lazily creates the shared instance, checking null once outside the lock and once inside so
     * that two threads racing on the first call build only one object.
     */
    public static X5Help newInstance() {
        if (null == instance) {
            synchronized (X5Help.class) {
                if (null == instance) {
                    instance = new X5Help();
                }
            }
        }
        return instance;
    }

    /**
     * Only webView is used; context is unused here. The three setCacheMode calls run in order and
     * the last one wins, so LOAD_CACHE_ELSE_NETWORK is the mode in effect.
     */
    public void initSetting(Context context, BridgeWebView webView) {
        WebSettings settings;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        webView.getSettings().setTextZoom(100);
        // Layer type 0 is LAYER_TYPE_NONE, which clears any hardware or software layer on the
        // view.
        webView.setLayerType(0, null);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用 javascript
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //缓存
        settings.setAllowContentAccess(true);// 是否可访问Content Provider的资源，默认值 true
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDomStorageEnabled(true); //设置DOM storage API 是否打开
        settings.setDefaultTextEncodingName("utf-8");//设置默认为utf-8
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        // Picks the default zoom from screen density: 120 dpi (low) gives CLOSE, 160 dpi (medium)
        // gives MEDIUM, and any other value, such as 240 or 320, falls to FAR.
        int density = RUtils.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(zoomDensity);
    }

    /**
     * Applies the shared settings before the clients and URL, so the first load already uses them.
     */
    public void initWebView(Context context, BridgeWebView webView, String url) {
        initSetting(context, webView);
        initWebView(webView, url);
    }

    /**
     * Attaches a bridge client without a listener; the chrome client only passes progress on to
     * the default behaviour.
     */
    public void initWebView(BridgeWebView webView, String url) {
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });


        try {
            // loadUrl returns before the page finishes, so the "loaded" log marks the request
            // being issued; the transparent background is set after it.
            webView.loadUrl(url);
            webView.setBackgroundColor(Color.argb(0, 0, 0, 0)); //透明背景
            AppLog.out("H5加载完成:", url);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.out("H5加载失败:", e.getMessage());
        }
    }

    public void initWebView(Context context, BridgeWebView webView, String url, WebListener listener) {
        initSetting(context, webView);
        initWebView(webView, url, listener);
    }

    /**
     * listener must be non-null, because loadStart is called on it before anything else and is
     * then handed to the bridge client for later page events.
     */
    private void initWebView(BridgeWebView webView, String url, WebListener listener) {
        listener.loadStart();
        WebViewClient webViewClient;
        webViewClient = new BridgeWebViewClient(webView, listener);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });

        try {
            webView.loadUrl(url);
            webView.setBackgroundColor(Color.argb(0, 0, 0, 0)); //透明背景
            AppLog.out("H5加载完成:", url);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.out("H5加载失败:", e.getMessage());
        }
    }

    /**
     * Loads the page first, then registers DefBridgeHandler built from the activity and player, so
     * page calls to the registered handler name reach that handler.
     */
    public void initWebView(CommonActivity act, BridgeWebView webView, String url, XMediaPlayer player, WebListener listener) {
        AppLog.etag("h5_url", url);
        initSetting(act, webView);
        initWebView(webView, url, listener);
        registerHandler(webView, new DefBridgeHandler(act, player));
    }

    public void onPause(BridgeWebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onResume(BridgeWebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Removes the view from its parent before destroy on Lollipop and later, and only after
     * destroy on older versions; the rest of the teardown steps are the same in both branches.
     */
    public void onDestroy(BridgeWebView webView) {
        if (webView != null) {
            //释放资源
            webView.clearCache(true);
            ViewParent parent = webView.getParent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } else {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
            }
        }
    }

    /**
     * Exposes handler to page script under a fixed name, so a second call replaces the handler
     * registered for that name.
     */
    public void registerHandler(BridgeWebView webView, BridgeHandler handler) {
        webView.registerHandler("myIPTVdataWebFromAnd", handler);
    }

    private static final String JSFunctionName = "myIPTVdataParentInJs";

    /**
     * Reads one string from the "data" object, for example {"data":{"id":"7"}} with param "id"
     * gives "7"; bad JSON, a missing "data" object or a missing key leaves the result at "" after
     * printing the stack trace.
     */
    public String getResourcesParam(String json, String param) {
        String result = "";
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject jsonObject = obj.getJSONObject("data");
            result = jsonObject.getString(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Converts the key event with its own toJson and passes the result to the overload that
     * matches its type.
     */
    public void sentKeyMessageToWebView(KeyEventArgs args,
                                        BridgeWebView webView) {
        sentKeyMessageToWebView(args.toJson(), webView);
    }

    /**
     * Serialises any object with Gson and sends the JSON string; a null view is dropped before
     * serialising.
     */
    public void sentKeyMessageToWebView(Object data, BridgeWebView webView) {
        if (null == webView) return;
        final Gson gson = new Gson();
        sentKeyMessageToWebView(gson.toJson(data), webView);
    }

    /**
     * All page-bound messages end here; the work runs inside Ui.run and checks the view for null
     * again there, and the page's reply only goes to the log.
     */
    public void sentKeyMessageToWebView(final String message, final BridgeWebView webView) {
        Ui.run(() -> {
            if (null == webView)
                return;
            AppLog.tag("h5", "发送给H5:" + message);
            webView.callHandler(JSFunctionName, message, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    AppLog.out("请求返回:", data);
                }
            });
        });
    }

    /**
     * Wraps name and data in a MsgX5 and sends its JSON form, so the page receives both fields in
     * one message.
     */
    public void sendMsg(String name, Object data, BridgeWebView webView) {
        MsgX5 msg = new MsgX5.Builder().name(name).data(data).build();
        newInstance().sentKeyMessageToWebView(msg.toJson(), webView);
    }

    /**
     * Targets the bridge web view of the current activity held by GrapeContext.
     */
    public void sendMsg(String name, Object data) {
        BridgeWebView webView = GrapeContext.curGrapeContext().getCurActivity().getBridgeWebView();
        sendMsg(name, data, webView);
    }

    /**
     * Sends the name with an empty string as its data.
     */
    public void sendMsg(String name) {
        sendMsg(name, "");
    }

    /**
     * Sends an already built JSON string to the current activity's web view without wrapping it.
     */
    public void sendJson(String json) {
        BridgeWebView webView = GrapeContext.curGrapeContext().getCurActivity().getBridgeWebView();
        sentKeyMessageToWebView(json, webView);
    }

}
