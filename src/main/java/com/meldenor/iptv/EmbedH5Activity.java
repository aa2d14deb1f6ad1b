/*
 * Loads the page named by the intent's "url" extra into a CallWebView and lets page scripts drive
 * it through two JavaScript interfaces. Navigation commands from the page are handled in
 * recvWebImpl, and video commands are forwarded to an XMediaPlayer laid over the page. A URL that
 * contains the gateway flag and that UrlMgr accepts as an EPG page gets user and token parameters
 * appended. Any other URL goes through UrlMgr.webUrl. A load failure, or error code 4, shows a
 * dialog that closes the activity. The back key is handled differently for gateway pages than for
 * all others.
 */
package com.meldenor.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.SurfaceView;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meldenor.aidl.HwVideo;
import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.domain.UserInfo;
import com.meldenor.iptv.html5.CallWebView;
import com.meldenor.iptv.html5.H5Intent;
import com.meldenor.iptv.html5.JsBean;
import com.meldenor.iptv.html5.impls.listener.VideoCallBack;
import com.meldenor.iptv.html5.impls.listener.WebCallBack;
import com.meldenor.iptv.html5.mgr.CallJsMgr;
import com.meldenor.iptv.html5.mgr.UrlMgr;
import com.meldenor.iptv.net.DownApk;
import com.meldenor.iptv.net.model.EUrl;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.video.VideoSize;
import com.meldenor.iptv.video.XMediaPlayer;
import com.brivetor.oange.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EmbedH5Activity extends CommonActivity implements WebCallBack.WebBackImpl, VideoCallBack.VideoBackImpl {

    private CallWebView mWebview;
    private XMediaPlayer mediaPlayer;
    private String webUrl = "";
    /**
     * A URL containing this substring gets the appended parameters and native back-history
     * handling.
     */
    private final static String jjc_flag = "gateway";

    private String getUrl(WebView webView) {
        // A null result skips both branches and is returned as is.
        String url = HairUtils.text(null, () -> getIntent().getStringExtra("url"));
        if (url != null) {
            if (!TextUtils.isEmpty(url) && url.contains(jjc_flag) && UrlMgr.isEpgPage(url)) {
                url += getBsetfunned();
                // Wide-viewport mode is turned off only for gateway EPG pages; other pages keep
                // their settings.
                WebSettings webSettings = webView.getSettings();
                if (webSettings != null) {
                    webSettings.setUseWideViewPort(false);
                }
            } else {
                url = UrlMgr.webUrl(url);
            }
        }
        return url;
    }

    private String getBsetfunned() {
        // Expiry is one day ahead: 86400000 ms is 24 × 60 × 60 × 1000. A call at 10:00 gives 10:00
        // the next day, formatted as yyyyMMddHHmmss in the device's default time zone.
        Date lastDate = new Date(System.currentTimeMillis() + 86400000);
        String formatTime = new SimpleDateFormat("yyyyMMddHHmmss").format(lastDate);
        String back = SpCfg.getString("changeMode");
        // A missing "changeMode" value becomes an empty string before it is used as the equipment
        // argument.
        String equipmentId = TextUtils.isEmpty(back) ? "" : back;
        // Strips every '#' from the EPG return URL before embedding it.
        String epgUrl = NetConstant.url(EUrl.epgUrl, equipmentId).replace("#", "");
        // The parameters are tag pairs joined with no separators or URL encoding, and empty tags
        // are still sent. Name, token and grouping code come from the current UserInfo.
        String url = "<userId>" + UserInfo.curUserInfo().getUserName() + "</userId>" +
                "<userToken>" + UserInfo.curUserInfo().getTokenCode() + "</userToken>" +
                "<TokenExpiretime>" + formatTime + "</TokenExpiretime>" +
                "<GroupId></GroupId>" +
                "<userIP></userIP>" +
                "<areaCode>" + UserInfo.curUserInfo().getGroupingCode() + "</areaCode>" +
                "<TradeId></TradeId>" +
                "<key></key><stbId></stbId>" +
                "<VAStoEPG></VAStoEPG>" +
                "<back_epg_url>" + epgUrl + "</back_epg_url>";
        return url;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_embed_h5;
    }

    @Override
    public void initView(Bundle mBundle, View contentView) {
        H5Intent.putActivity(this);
        mWebview = findViewById(R.id.cwvView);
        // The player is bound to the surface, progress bar, video frame and background view from
        // the layout. getXMediaPlayer and every video callback use this instance.
        mediaPlayer = new XMediaPlayer((SurfaceView) findViewById(R.id.surfaceView), (ProgressBar) findViewById(R.id.progressBar),
                (FrameLayout) findViewById(R.id.flVideo), findViewById(R.id.surfaceViewbg));
        CallWebView.initHardwareAccelerate(this);
        initWeb();
    }


    private void initWeb() {
        // Page scripts call these names, so renaming them breaks existing pages. Both interfaces
        // are added before loadUrl so the first page can use them.
        mWebview.addJavascriptInterface(new WebCallBack(this), "bfWebCallBack");
        mWebview.addJavascriptInterface(new VideoCallBack(this), "bsVideoCallBack");
        webUrl = getUrl(mWebview);
        if (!EmptyUtils.obj(webUrl)) {
            AppLog.eout("第三方网页：", webUrl);
            try {
                mWebview.loadUrl(webUrl);
            } catch (Exception e) {
                showDlg("访问网页失败");
            }
        } else {
            showDlg("未找到请求地址");
        }

        // Only error code 4 shows the failure dialog; codes 2, 3 and any others are ignored.
        mWebview.setWebClient((errorCode, des) -> {
            switch (errorCode) {
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    showDlg("访问网页失败");
                    break;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void showDlg(String msg) {
        // The dialog's button finishes the activity, so every failure path ends the page.
        DlgMgr.quitWeb(this, msg, view -> {
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks CallJsMgr to refresh the page on every resume.
        CallJsMgr.refreshData(mWebview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback before the web view null check, so the player is stopped even if the view
        // is already gone.
        mediaPlayer.stop();
        if (mWebview == null) return;
        ViewParent viewParent = mWebview.getParent();
        // The view is detached from its parent first. Loading, JavaScript, history and child views
        // are then cleared before destroy. The field is set to null afterwards so later calls see
        // no view.
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(mWebview);
        }
        mWebview.stopLoading();
        mWebview.getSettings().setJavaScriptEnabled(false);
        mWebview.clearHistory();
        mWebview.clearView();
        mWebview.removeAllViews();
        mWebview.destroy();
        mWebview = null;
    }

    @Override
    public void recvWebImpl(JsBean jsBean) {
        String tagMcf = jsBean.tag;
        AppLog.eout("3H5", "第三方网页跳转：", tagMcf);
        switch (tagMcf) {
            case "tag_web_openBST":
                // Stores the result of HwVideo.full for the content id under "H5_3" and the
                // current page URL under "H5_3URL".
                SpCfg.put("H5_3", HwVideo.full(this, jsBean.param.contentID));
                SpCfg.put("H5_3URL", webUrl);
                break;
            case "tag_web_quitActivity":
                finish();
                break;
            case "tag_web_jumpWebUrl":
                // Both branches open a new instance of this activity with the given URL. The
                // "video" extra is false only when DUtils.iEquals matches openType to "web".
                if (DUtils.iEquals("web", jsBean.param.openType)) {
                    Intent intent = new Intent(this, EmbedH5Activity.class);
                    intent.putExtra("video", false);
                    intent.putExtra("url", jsBean.param.url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EmbedH5Activity.class);
                    intent.putExtra("video", true);
                    intent.putExtra("url", jsBean.param.url);
                    startActivity(intent);
                }
                break;
            case "tag_web_appOpenOrDownload":
                // Install or download requests are honoured only while the loaded page is one
                // UrlMgr accepts as an EPG page.
                if (!UrlMgr.isEpgPage(webUrl)) break;
                DownApk.installAndDown(this, jsBean.param.packName, jsBean.param.appName, jsBean.param.downUrl, jsBean.param.fileMd5);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On gateway pages, a back press steps back through web history or finishes when there is
        // none. Any back action other than a press is consumed without effect.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(webUrl) && webUrl.contains(jjc_flag)) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
            if (mWebview != null && mWebview.canGoBack()) {
                mWebview.goBack();
                return true;
            } else {
                finish();
            }
            return true;
        } else {
            // On other pages only the back press goes to CallJsMgr; the release falls through to
            // the default handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                CallJsMgr.dealBackEvent(mWebview);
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
    public void playUrlVideoImpl(String url) {
        AppLog.etag("3H5", "第三方网页视频播放地址：", url);
        mediaPlayer.fullScreenPlay(this, url);
    }

    @Override
    public void playUrlVideoImpl(String url, int width, int height, int x, int y, boolean flag) {
        AppLog.etag("3H5", "小窗口，第三方网页视频播放地址：", url);
        // VideoSize takes x and y first, so the arguments are reordered from the width, height, x,
        // y order received.
        VideoSize videoSize = new VideoSize(x, y, width, height);
        mediaPlayer.play(this, url, videoSize);
        // With flag set, the small-window playback starts and is then switched to full screen.
        if (flag) mediaPlayer.fullScreen();
    }

    @Override
    public void setPositionImpl(int width, int height, int x, int y) {
        AppLog.etag("3H5", "小窗口");
        VideoSize videoSize = new VideoSize(x, y, width, height);
        mediaPlayer.videoSize(videoSize, false);
    }

    @Override
    public void playFullScreenImpl() {
        AppLog.etag("3H5", "全屏");
        mediaPlayer.fullScreen();
    }

    @Override
    public void pauseImpl() {
        AppLog.etag("3H5", "暂停");
        mediaPlayer.pause();
    }

    @Override
    public void playImpl() {
        AppLog.etag("3H5", "播放");
        mediaPlayer.start();
    }

    @Override
    public void seekImpl(int time) {
        AppLog.etag("3H5", "滑动");
        mediaPlayer.seekTo(time);
    }

    @Override
    public void closeVideoImpl() {
        AppLog.etag("3H5", "关闭");
        // Calls hiddView, not stop; the player is stopped only in onDestroy.
        mediaPlayer.hiddView();
    }

    @Override
    public boolean isPlayingImpl() {
        AppLog.etag("3H5", "是否关闭");
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getTotalTimeImpl() {
        AppLog.etag("3H5", "视频总时长");
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentTimeImpl() {
        AppLog.etag("3H5", "当前时间");
        return mediaPlayer.getCurrentPosition();
    }
}
