/*
 * Opens the page named by the "url" extra in a WebView. initView configures the view, then
 * finishes the activity with a toast when no network is available or when EmptyUtils.obj reports
 * the URL as empty, and loads the URL otherwise. The two client classes keep navigation inside
 * this WebView, close the activity on a load error, and turn JavaScript alerts into toasts.
 */
package com.meldenor.orther;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.EmptyUtils;
import com.brivetor.oange.R;

/**
 * <p>说明： 跳转指定路径URL
 *</p>
 */
public class WebActivity extends CommonActivity {


    private WebView wb=null;
    /**
     * 跳转URL
     */
    private String jumpUrl="";

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        wb = findViewById(R.id.wb);
        jumpUrl = getIntent().getStringExtra("url");
        // Settings and clients are attached before the load, so the first page already runs with
        // JavaScript on and no cache.
        setWebView();
        if(isNetworkConnected(getApplicationContext())){
            if(EmptyUtils.obj(jumpUrl)){
                Toast.makeText(getApplicationContext(),"url 不合法:"+jumpUrl,Toast.LENGTH_SHORT).show();
                finish();
            }else {
                wb.loadUrl(jumpUrl);
            }
        }else {
            Toast.makeText(getApplicationContext(),"网络连接失败,请检查网络!",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void setWebView() {

        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js脚本
        webSettings.setAllowFileAccess(true);  // 允许访问本地文件
        webSettings.setDomStorageEnabled(true);// Dom storage API支持
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.setWebChromeClient(new BsWebChromeClient(getApplicationContext()));
        wb.setWebViewClient(new BsWebViewClient(WebActivity.this));
    }

    /**
     * 判断网络是否连接正常
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise the
        // active network's availability decides the result.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    public class BsWebViewClient extends WebViewClient {
        public Activity mActivity=null;
        public  BsWebViewClient(Activity activity){
            this.mActivity= activity;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("####------>url:"+url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("#########AA:"+url);
            // Every link is loaded in this same WebView; returning true tells the WebView not to
            // handle the URL itself, so no external browser is opened.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any error reported through this callback closes the activity rather than leaving an
            // error page on screen.
            mActivity.finish();
        }
    }
    public class  BsWebChromeClient extends WebChromeClient {
        private Context mContext =null;
        public  BsWebChromeClient(Context context){
            this.mContext = context;
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            if (message != null) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
            // The alert is shown as a toast and dismissed at once; returning true stops the
            // WebView from drawing its own dialog.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            // Every confirm() is cancelled without asking the user, so the page sees it as
            // declined.
            result.cancel();
            return true;
        }
    }
}
