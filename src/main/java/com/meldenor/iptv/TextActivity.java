/*
 * Shows a fixed web address as text and loads it in a WebView, with a progress bar tracking the
 * load. initView stores the views in fields before calling load. load configures the WebView's
 * settings, starts loading, and attaches clients that drive the progress bar and log page events.
 */
package com.meldenor.iptv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.brivetor.oange.R;

public class TextActivity extends CommonActivity {

    private WebView mWebview;//加载网页
    private TextView tvTest;
    private ProgressBar pbWeb;

    /**
     * Charset name given to the WebView as its default text encoding for decoding pages.
     */
    private static final String CODING = "UTF-8";
    /**
     * Address displayed in tvTest and loaded by initView.
     */
    private String url = "https://chatbot.example:9100/chatbot/#/robotchat?appId=APP_ID_PLACEHOLDER&user=USER_TOKEN_PLACEHOLDER";

    /**
     * Applies the same display, zoom, cache, file and image settings as load, but without enabling
     * JavaScript or DOM storage; it works on whatever WebView it is given.
     */
    public void initSetting(WebView webView) {
        WebSettings setting = webView.getSettings();
        //自适应屏幕
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        //设置WebView是否支持使用屏幕控件或手势进行缩放,默认是true,支持缩放.
        setting.setSupportZoom(true);
        //设置WebView是否使用其内置的变焦机制,值默认为false.
        setting.setBuiltInZoomControls(true);
        //是否显示缩放按钮,默认true
        setting.setDisplayZoomControls(true);
        //优先使用缓存
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //WebView是否支持File访问
        setting.setAllowFileAccess(true);
        //允许js弹窗
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        //WebView是否支持图片显示
        setting.setLoadsImagesAutomatically(true);
        //设置默认的文本编码名称,以便在解码html页面时使用.
        setting.setDefaultTextEncodingName(CODING);
    }

    private void load(WebView webView, String url) {
        // Settings are read from the webView argument, but the load and clients below use the
        // mWebview field, so callers must pass mWebview, as initView does.
        WebSettings settings = webView.getSettings();
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置WebView是否支持使用屏幕控件或手势进行缩放,默认是true,支持缩放.
        settings.setSupportZoom(true);
        //设置WebView是否使用其内置的变焦机制,值默认为false.
        settings.setBuiltInZoomControls(true);
        //是否显示缩放按钮,默认true
        settings.setDisplayZoomControls(true);
        //优先使用缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //WebView是否支持File访问
        settings.setAllowFileAccess(true);
        //允许js弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //WebView是否支持图片显示
        settings.setLoadsImagesAutomatically(true);
        //web内容默认不支持javascript,需要手动开启
        settings.setJavaScriptEnabled(true);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        //设置默认的文本编码名称,以便在解码html页面时使用.
        settings.setDefaultTextEncodingName(CODING);

        mWebview.loadUrl(url);
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100: at 100 the bar is hidden, and below that it is
                // shown with the current value, so 40 leaves the bar visible at 40.
                if (newProgress == 100) {
                    pbWeb.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pbWeb.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pbWeb.setProgress(newProgress);//设置进度值
                }
            }
        });
        //记录页面加载过程并拦截页面内的链接跳转
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("click", "onPageStarted:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("click", "onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With true returned, the WebView does not follow the link, which is only logged
                // here, so tapping a link leaves the current page in place.
                Log.d("click", "shouldOverrideUrlLoading：" + url);
                //返回true表示由应用处理该链接，WebView不再自行加载
                return true;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // The fields are filled before load runs because load and its progress callback use
        // mWebview and pbWeb.
        tvTest = findViewById(R.id.tvValue);
        tvTest.setText(url);

        mWebview = findViewById(R.id.bwb);
        pbWeb = findViewById(R.id.pbWeb);

        load(mWebview, url);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_text;
    }
}
