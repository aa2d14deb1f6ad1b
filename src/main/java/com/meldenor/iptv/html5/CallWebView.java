/*
 * A WebView subclass that configures itself for pages with JavaScript and DOM storage while file
 * access is turned off. It reports page start, page finish and load errors to one optional
 * IWebClient listener. It accepts an SSL error only when the server certificate has the same
 * SHA-256 digest as a certificate shipped in the app's assets. Every constructor runs init, which
 * sets remote debugging from the app's debuggable flag and then applies the settings and the
 * client. Key handling turns the back key into synthetic keydown and keyup events run in the page
 * as JavaScript, and consumes most other keys after normal dispatch.
 */
package com.meldenor.iptv.html5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.security.cert.X509Certificate;

public class CallWebView extends WebView {
    /**
     * Status codes passed to statu together with the related URL; the client below posts the
     * start, finish and error codes.
     */
    public interface IWebClient {
        int PAGE_START = 1;
        int PAGE_FINISH = 2;
        int PAGE_LOAD_TIMEOUT = 3;
        int PAGE_LOAD_ERROR = 4;

        void statu(int code, String url);
    }

    private IWebClient iWebClient;
    /**
     * Shared by every instance; composeJsKey clears it before each use, so each returned script
     * holds exactly one event.
     */
    private static StringBuilder jsKeyBuilder = new StringBuilder();
    private static final String CODING = "UTF-8";

    public CallWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CallWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CallWebView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection follows the app's debuggable flag, so release builds keep it off;
            // the call exists only from API 19.
            setWebContentsDebuggingEnabled(
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        initSetting(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSetting(WebView wvWeb) {
        // A color of 0 is fully transparent, so whatever lies behind the view shows until the page
        // paints.
        setBackgroundColor(0);
        setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Drops any JavaScript bridges registered earlier under these two names, so page scripts
        // cannot call them.
        removeJavascriptInterface("bfWebCallBack");
        removeJavascriptInterface("bsVideoCallBack");
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);

        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        // The switches for access from file URLs exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                postStatu(CallWebView.IWebClient.PAGE_START, url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                postStatu(CallWebView.IWebClient.PAGE_FINISH, url);
                super.onPageFinished(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Newer WebViews call this overload; it turns the request into its URL string and
                // reuses the older overload, so both API levels share one path.
                String url = request.getUrl().toString();
                return shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {

                }
                // Null means no substitute response, so the WebView fetches every resource itself.
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The base handling runs first, then the listener gets the error code with the
                // failing URL.
                super.onReceivedError(view, errorCode, description, failingUrl);
                postStatu(CallWebView.IWebClient.PAGE_LOAD_ERROR, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // only proceed when the server certificate matches the bundled one
                if (checkSSLCert(error.getCertificate())) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            // Returns true only when the SHA-256 digests of both encoded certificates are equal.
            // Any failure while opening the asset, parsing or hashing is printed and yields false,
            // which makes the caller cancel the connection.
            private boolean checkSSLCert(SslCertificate sslcert) {
                try {
                    /*  本地证书  */
                    InputStream localIn = getContext().getAssets().open("yanhuamedia.tv.crt");
                    X509Certificate localCert;
                    try {
                        // The asset stream is closed in finally even when parsing throws.
                        localCert = X509Certificate.getInstance(localIn);
                    } finally {
                        localIn.close();
                    }

                    // The saved-state bundle carries the server certificate's encoded X.509 bytes
                    // under this key; if that entry is absent, the check fails.
                    Bundle bundle = SslCertificate.saveState(sslcert);
                    byte[] bytes = bundle.getByteArray("x509-certificate");
                    if(bytes==null) return false;
                    /*  返回的证书  */
                    Certificate remoteCert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));

                    // digest() resets the MessageDigest after each call, so one instance can hash
                    // both certificates in turn.
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    byte[] digest = messageDigest.digest(remoteCert.getEncoded());
                    byte[] digest1 = messageDigest.digest(localCert.getEncoded());

                    return Arrays.equals(digest, digest1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

    }

    /**
     * Replaces any earlier listener; passing null stops status callbacks.
     */
    public void setWebClient(IWebClient iWebClient) {
        this.iWebClient = iWebClient;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void postStatu(int code, String url) {
        if (iWebClient != null) {
            iWebClient.statu(code, url);
        }
    }

    /**
     * Build.VERSION.SDK is the API level as a string. Level 11 and up gets the window-wide
     * hardware acceleration flag, and any exception, such as a parse failure, is swallowed.
     */
    public static void initHardwareAccelerate(Activity activity) {
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                activity.getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 拦截返回事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key never reaches the base class: its press and its release each become a page
        // event, and the key is always reported as handled.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // the back key is sent to the page as the JS Escape key code
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                loadUrl("javascript:" + composeJsKey(27, true));
            } else if (KeyEvent.ACTION_UP == event.getAction()) {
                loadUrl("javascript:" + composeJsKey(27, false));
            }
            return true;
        } else {
            // Volume keys return the base result, so they stay unconsumed unless the view uses
            // them; every other key is dispatched normally but always reported as handled.
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                return super.dispatchKeyEvent(event);
            else {
                super.dispatchKeyEvent(event);
                return true;
            }
        }
    }

    /**
     * Builds a script that creates a generic Events object, sets keyCode, charCode and which to
     * the same key value and dispatches it on document.body; for example, key 27 with isDown true
     * yields a keydown event whose three codes are all 27.
     */
    private String composeJsKey(int key, boolean isDown) {
        jsKeyBuilder.setLength(0);
        jsKeyBuilder.append("var event = document.createEvent('Events');");
        jsKeyBuilder.append("event.initEvent('");
        jsKeyBuilder.append(isDown ? "keydown" : "keyup");
        jsKeyBuilder.append("',true,true);");
        jsKeyBuilder.append("event.view = document.defaultView;");
        jsKeyBuilder.append("event.altKey = false;");
        jsKeyBuilder.append("event.ctrlKey = false;");
        jsKeyBuilder.append("event.shiftKey = false;");
        jsKeyBuilder.append("event.metaKey = false;");
        jsKeyBuilder.append("event.keyCode = ");
        jsKeyBuilder.append(key);
        jsKeyBuilder.append(";");
        jsKeyBuilder.append("event.charCode = ");
        jsKeyBuilder.append(key);
        jsKeyBuilder.append(";");
        jsKeyBuilder.append("event.which = ");
        jsKeyBuilder.append(key);
        jsKeyBuilder.append(";");
        jsKeyBuilder.append("document.body.dispatchEvent(event);");
        return jsKeyBuilder.toString();
    }
}
