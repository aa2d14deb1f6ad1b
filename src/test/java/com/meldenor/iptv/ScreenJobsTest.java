package com.meldenor.iptv;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivetor.oange.R;
import com.meldenor.iptv.html5.impls.listener.VideoCallBack;
import com.meldenor.iptv.html5.impls.listener.WebCallBack;
import com.meldenor.iptv.model.CommWebHelp;
import com.meldenor.iptv.models.homepage.MainActivity;
import com.meldenor.orther.OlympicLocalPlayPictureViewer;
import com.meldenor.orther.OlympicNetSpeedActivity;
import com.meldenor.orther.WebActivity;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native screens E1-E8, each reached the way the program reaches it. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreenJobsTest extends ScreenTest {
    @Test
    public void e1_accountShowsTheSoftwareVersion() {
        boot();
        panel("Account");
        assertEquals("账号信息", text(R.id.actMytitleTV));
        assertEquals("V3.HW.1.06", text(R.id.tvValue3));
    }

    @Test
    public void e1_appManagementOpensOrUninstallsAnAppAndReloadsOnApkReceiver() {
        Device.installApp("com.example.news", "新闻", 1000L);
        Device.installApp("com.example.games", "游戏", 2000L);
        boot();
        panel("AppManagement");
        GridView grid = host.activity().findViewById(R.id.gvApkList);
        assertEquals(2, grid.getAdapter().getCount());

        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);   // OK on the app, then "open"
        assertTrue(logged("broadcast/start Intent { act=android.intent.action.MAIN", "cmp=com.example.news/.Main"));

        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);   // "uninstall"
        host.waitMs(500);
        assertFalse(installed("com.example.news"));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void e2_localPlayListsTheUsbDiskAndPlaysOrShowsItsFiles() throws IOException {
        Device.plugUsb(usbDisk());
        boot();
        panel("PlayLocally");
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);   // videos
        assertEquals("视频", text(R.id.tv_olympic_localplay_title));
        assertEquals("第1个/共1个", text(R.id.tv_olympic_localplay_row_count));
        press(KeyEvent.KEYCODE_DPAD_CENTER);                                   // plays it in the box's player
        assertTrue(logged("act=android.intent.action.VIEW dat=file:", "typ=video/*"));

        press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);   // pictures
        assertEquals("图片", text(R.id.tv_olympic_localplay_title));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.activity() instanceof OlympicLocalPlayPictureViewer);
        assertNotNull(((ImageView) host.activity().findViewById(R.id.olympic_tvapp_localplay_viewer_iv)).getDrawable());
    }

    @Test
    public void e3_turboReportsTheMemoryFreedFromBackgroundApps() {
        Device.runInBackground("com.example.news");
        boot();
        panel("SpeedUp");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.waitMs(2500);
        assertEquals("优化完成，释放内存 ", text(R.id.tv_001));
        assertEquals("96", text(R.id.tvapp_turbo_tv_avaliablecache));
        ActivityManager am = host.activity().getSystemService(ActivityManager.class);
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses())
            assertNotEquals("com.example.news", p.processName);
    }

    @Test
    public void e4_cacheCleaningDeletesTheCacheAndReportsItsSize() throws IOException {
        boot();
        panel("WasteCleaning");
        File junk = new File(host.activity().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[2 << 20]);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.waitMs(3500);
        assertFalse(junk.exists());
        assertEquals("2", text(R.id.tvapp_freecache_tv_freedcache));
    }

    @Test
    public void e5_speedTestDownloadsFromTheBackEndAndGivesAVerdict() {
        boot();
        panel("NetworkTesting");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.skipMs(18000);
        assertTrue(paths().contains("/1000M.dat"));
        assertTrue(text(R.id.showSpeedTV).startsWith("当前下载速度达到"));
        assertEquals("重新测试", text(R.id.btnCommit));
        assertTrue(host.activity() instanceof OlympicNetSpeedActivity);
    }

    @Test
    public void e6_openPageShowsTheThirdPartyPageAndItsVideoInTheAppsPlayer() {
        boot();
        host.page("{\"id\":\"openPage\",\"data\":{\"url\":\"/index.html\",\"name\":\"专区\"}}");
        WebView web = host.activity().findViewById(R.id.cwvView);
        assertEquals("http://127.0.0.1:18080/index.html", loaded());

        VideoCallBack video = (VideoCallBack) shadowOf(web).getJavascriptInterface("bsVideoCallBack");
        video.playUrlVideo("http://127.0.0.1:18080/media/live/ch001.ts", 40, 80, 640, 360, false);
        host.waitMs(300);
        FrameLayout window = host.activity().findViewById(R.id.flVideo);
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) window.getLayoutParams();
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals(640, at.width);
        assertEquals(80, at.topMargin);
        video.closeVideo();
        host.waitMs(100);
        assertEquals(View.GONE, window.getVisibility());

        WebCallBack web3 = (WebCallBack) shadowOf(web).getJavascriptInterface("bfWebCallBack");
        web3.recvWebPlay("{\"tag\":\"tag_web_jumpWebUrl\",\"param\":{\"url\":\"/pay.html\",\"openType\":\"web\"}}");
        host.waitMs(100);
        assertEquals("http://127.0.0.1:18080/pay.html", loaded());
    }

    @Test
    public void e6_billPageOpensOnTheBackEnd() {
        boot();
        panel("Bill");
        assertTrue(host.activity() instanceof WebActivity);
        WebView web = host.activity().findViewById(R.id.wb);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/hnitv-api/hd/index.jsp?epg_info=<account>"));
    }

    @Test
    public void e6_orderPageAndTextPageOpenWhenStartedAsTheirCodeImplies() {
        boot();
        CommWebHelp.get().startOrder((com.meldenor.iptv.ui.common.CommonActivity) host.activity(), "ch005");
        host.waitMs(300);
        assertTrue(logged("page load http://127.0.0.1:18080/#/payOrder/ch005"));
        host.page("{\"id\":\"closeOrderDown\",\"data\":\"Y\"}");
        assertTrue(host.activity() instanceof MainActivity);

        host.activity().startActivity(new Intent(host.activity(), TextActivity.class));
        host.waitMs(300);
        WebView web = host.activity().findViewById(R.id.bwb);
        assertEquals(text(R.id.tvValue), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void e7_missingAppIsDownloadedCheckedInstalledAndOpened() {
        boot();
        openApk(WEATHER_APK, WEATHER_MD5);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);   // "下载"
        host.waitMs(2000);
        assertTrue(paths().contains("/media/apk/tvweather.apk"));
        assertEquals(100, ((ProgressBar) downloadDialog().findViewById(R.id.pbDLLoad)).getProgress());
        assertTrue(installed("com.example.tvweather"));
        assertTrue(logged("broadcast/start Intent { act=android.intent.action.MAIN", "cmp=com.example.tvweather/.Main"));
    }

    @Test
    public void e8_quitWebDialogCountsDownAndClosesThePageThatFailed() {
        boot();
        host.page("{\"id\":\"openPage\",\"data\":{\"url\":\"/gone.html\",\"name\":\"x\"}}");
        WebView web = host.activity().findViewById(R.id.cwvView);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", "http://127.0.0.1:18080/gone.html");
        host.waitMs(100);
        assertTrue(logged("dialog CstmDlg [访问网页失败, 5s 后关闭界面]"));
        host.waitMs(6500);
        assertTrue(host.activity() instanceof MainActivity);
    }
}
