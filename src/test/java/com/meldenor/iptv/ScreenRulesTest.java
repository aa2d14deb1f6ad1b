package com.meldenor.iptv;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.brivetor.oange.R;
import com.meldenor.iptv.html5.impls.listener.WebCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.IOException;

import standin.host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the screen jobs rest on. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreenRulesTest extends ScreenTest {

    @Test
    public void localPlayOfAnEmptyDiskListsNothing() throws IOException {
        Device.plugUsb(tmp.newFolder("usb-empty"));
        boot();
        panel("PlayLocally");
        assertEquals(View.GONE, host.activity().findViewById(R.id.tv_olympic_localplay_noinsert).getVisibility());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("视频", text(R.id.tv_olympic_localplay_title));
        assertEquals("第0个/共0个", text(R.id.tv_olympic_localplay_row_count));
    }

    @Test
    public void appsInstalledAtTheSameTimeAreAllListed() {
        Device.installApp("com.example.news", "新闻", 1000L);
        Device.installApp("com.example.games", "游戏", 1000L);
        boot();
        panel("AppManagement");
        assertEquals(2, host.activity().<GridView>findViewById(R.id.gvApkList).getAdapter().getCount());
    }

    @Test
    public void anAppWhoseMd5DiffersIsNotInstalled() {
        boot();
        host.page("{\"id\":\"openPage\",\"data\":{\"url\":\"/index.html\",\"name\":\"专区\"}}");
        WebCallBack web = (WebCallBack) shadowOf(host.activity().<android.webkit.WebView>findViewById(R.id.cwvView))
                .getJavascriptInterface("bfWebCallBack");
        web.recvWebPlay("{\"tag\":\"tag_web_appOpenOrDownload\",\"param\":{\"packName\":\"com.example.tvweather\","
                + "\"appName\":\"天气\",\"downUrl\":\"" + WEATHER_APK + "\",\"fileMd5\":\"00000000000000000000000000000000\"}}");
        host.waitMs(100);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);   // "下载"
        host.waitMs(2000);
        assertTrue(paths().contains("/media/apk/tvweather.apk"));
        assertTrue(logged("toast 应用不匹配，安装失败"));
        assertFalse(installed("com.example.tvweather"));
        assertFalse(logged("application/vnd.android.package-archive"));
    }

    @Test
    public void onlyAPageOnTheEpgHostGetsTheUsersTokenOrAsksForAnInstall() {
        boot();
        host.page("{\"id\":\"openPage\",\"data\":{\"url\":\"http://localhost:18080/gateway.html?INFO=\",\"name\":\"专区\"}}");
        assertEquals("http://localhost:18080/gateway.html?INFO=", loaded());
        WebCallBack web = (WebCallBack) shadowOf(host.activity().<android.webkit.WebView>findViewById(R.id.cwvView))
                .getJavascriptInterface("bfWebCallBack");
        web.recvWebPlay("{\"tag\":\"tag_web_appOpenOrDownload\",\"param\":{\"packName\":\"com.example.tvweather\","
                + "\"appName\":\"天气\",\"downUrl\":\"" + WEATHER_APK + "\",\"fileMd5\":\"" + WEATHER_MD5 + "\"}}");
        host.waitMs(100);
        assertFalse(logged("确认下载"));
        host.activity().finish();   // back on the home page
        host.waitMs(100);
        host.page("{\"id\":\"openPage\",\"data\":{\"url\":\"http://127.0.0.1:18080/gateway.html?INFO=\",\"name\":\"专区\"}}");
        assertTrue(loaded().startsWith("http://127.0.0.1:18080/gateway.html?INFO=<userId>"));
    }

    @Test
    public void theNetworkDialogBlocksTheOtherDialogs() {
        boot();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();   // the box loses its network
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.waitMs(2500);
        assertTrue(logged("dialog CstmDlg [网络异常请检查网络]"));
        openApk(WEATHER_APK, WEATHER_MD5);
        assertFalse(logged("确认下载"));
    }
}
