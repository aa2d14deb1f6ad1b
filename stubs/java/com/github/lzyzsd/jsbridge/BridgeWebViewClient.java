// Stand-in for the app's modified copy of com.github.lzyzsd.jsbridge (not served by any registry here).
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the BridgeWebView when a page starts (messages are queued again) and when it is finished
 * (the bridge JS is injected and the queue flushed), and forwards both to the listener.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;
    private final WebListener listener;

    public BridgeWebViewClient(BridgeWebView webView) {
        this(webView, null);
    }

    public BridgeWebViewClient(BridgeWebView webView, WebListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.pageStarted();
        if (listener != null) listener.loadStart();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.pageFinished();
        if (listener != null) listener.loadStop();
    }
}
