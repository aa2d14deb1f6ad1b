package com.meldenor.iptv.event;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brivetor.oange.R;
import com.meldenor.aidl.HwVideo;
import com.meldenor.iptv.HostedTest;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.html5.impls.listener.WebCallBack;
import com.meldenor.iptv.video.XMediaPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B8: page messages through the bridge to DefBridgeHandler, from the program's start. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BridgeJobsTest extends HostedTest {

    private static final String STREAM = "http://127.0.0.1:18080/media/live/";

    private void start() {
        host.start();
        host.waitMs(6000);
    }

    private XMediaPlayer player() {
        return GrapeContext.curGrapeContext().getCurMediaPlayer();
    }

    /** The stream the player was last asked to play. */
    private String stream() throws Exception {
        Field f = XMediaPlayer.class.getDeclaredField("livePalyUlr");
        f.setAccessible(true);
        return (String) f.get(player());
    }

    private FrameLayout.LayoutParams window() {
        return (FrameLayout.LayoutParams) host.activity().findViewById(R.id.flVideo).getLayoutParams();
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(host.activity().getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void b1_smallWindowAndPreviewPlayInTheWindowThePageGives() throws Exception {
        start();
        host.page("{\"id\":\"0\",\"data\":\"\",\"left\":40,\"top\":80,\"width\":640,\"height\":360}");
        host.waitMs(500);
        assertTrue(player().isPlaying());
        assertTrue(stream().startsWith(STREAM));
        assertEquals(424, window().width);
        assertEquals(28, window().leftMargin);

        String reply = host.page("{\"id\":\"previewWindow\",\"data\":{\"left\":100,\"top\":100,\"width\":400,\"height\":300,"
                + "\"playUrl\":\"" + STREAM + "ch002.ts\"}}");
        host.waitMs(500);
        assertEquals("Preview", new JSONObject(reply).getString("data"));
        assertEquals(STREAM + "ch002.ts", stream());
        assertTrue(player().isPlaying());

        assertFalse(new JSONObject(host.page("{\"id\":\"closePreviewWindow\",\"data\":\"\"}")).getString("id").isEmpty());
        assertFalse(player().isPlaying());

        host.page("{\"id\":\"otherPlay\",\"data\":{\"playUrl\":\"" + STREAM + "ch006.ts\",\"type\":\"film\"},\"order\":false}");
        host.waitMs(500);
        assertEquals(STREAM + "ch006.ts", stream());
        assertTrue(player().isPlaying());
    }

    @Test
    public void b2_fullScreenAndIntoChannelPlayOverTheWholeScreen() throws Exception {
        start();
        host.page("{\"id\":\"0\",\"data\":\"\",\"left\":40,\"top\":80,\"width\":640,\"height\":360}");
        assertEquals("{}", host.page("{\"id\":\"1\",\"data\":{\"modeType\":\"3\"}}"));
        host.waitMs(500);
        assertTrue(GrapeContext.curGrapeContext().isFullScreen());
        assertTrue(GrapeContext.curGrapeContext().isShowLiveMenu());
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, window().width);

        host.page("{\"id\":\"intoChannel\",\"data\":{\"channelID\":\"ch021\",\"dataProcType\":\"collection\",\"close\":true}}");
        host.waitMs(500);
        assertEquals(STREAM + "ch021.ts", stream());
        assertTrue(player().isPlaying());
        assertEquals("ch021", GrapeContext.curGrapeContext().getCurtChannel().getKeyID());
    }

    @Test
    public void b3_vodWindowIsRecordedReadBackAndCleared() throws Exception {
        start();
        host.page("{\"id\":\"9\",\"data\":{\"assetID\":\"a001\",\"name\":\"足球精彩集锦\",\"type\":\"film\",\"itemNum\":1,"
                + "\"playUrl\":\"" + STREAM + "ch001.ts\"},\"subAssetList\":[],\"curIndex\":0}");
        host.waitMs(300);
        assertEquals("a001", new JSONObject(host.page("{\"id\":\"playRecords\",\"data\":\"\"}"))
                .getJSONArray("list").getJSONObject(0).getString("assetID"));
        assertEquals("足球精彩集锦", new JSONObject(host.page("{\"id\":\"getPlayRecordByID\",\"data\":\"a001\"}")).getString("name"));
        assertTrue(file("assetsHis.json").contains("a001"));

        host.page("{\"id\":\"delAllplayRecords\",\"data\":\"\"}");
        host.waitMs(300);
        assertEquals(0, new JSONObject(host.page("{\"id\":\"playRecords\",\"data\":\"\"}")).getJSONArray("list").length());
        assertFalse(file("assetsHis.json").contains("a001"));
    }

    @Test
    public void b4_bookmarksAreAddedListedAndDeletedByTheSameMessageShape() throws Exception {
        start();
        host.page("{\"id\":\"addResourcesInBookmark\",\"data\":{\"resourcesID\":\"r1\",\"name\":\"足球\"}}");
        host.page("{\"id\":\"addResourcesInBookmark\",\"data\":{\"resourcesID\":\"r2\",\"name\":\"篮球\"}}");
        assertEquals(2, new JSONObject(host.page("{\"id\":\"getBookmarkList\",\"data\":\"\"}")).getJSONArray("list").length());

        host.page("{\"id\":\"delResourcesInBookmark\",\"data\":{\"resourcesID\":\"r1\"}}");
        String list = host.page("{\"id\":\"getBookmarkList\",\"data\":\"\"}");
        assertFalse(list.contains("r1"));
        assertTrue(list.contains("r2"));
    }

    @Test
    public void b5_searchRecordsCountHitsAndAreCleaned() throws Exception {
        start();
        host.page("{\"id\":\"9\",\"data\":{\"assetID\":\"a001\",\"name\":\"足球精彩集锦\"},\"subAssetList\":[],\"curIndex\":0}");
        host.waitMs(300);
        host.page("{\"id\":\"addSeachRecord\",\"data\":\"a001\"}");
        host.waitMs(300);
        host.page("{\"id\":\"addSeachRecord\",\"data\":\"a001\"}");
        host.waitMs(300);
        JSONObject hit = new JSONObject(host.page("{\"id\":\"getPlayRecordsBySeach\",\"data\":\"\"}")).getJSONArray("assets").getJSONObject(0);
        assertEquals("a001", hit.getString("assetID"));
        assertEquals(2, hit.getInt("number"));

        host.page("{\"id\":\"cleanSeachRecords\",\"data\":\"\"}");
        host.waitMs(300);
        assertEquals("{}", host.page("{\"id\":\"getPlayRecordsBySeach\",\"data\":\"\"}"));
    }

    @Test
    public void b6_pageCacheIsWrittenAndReadBack() {
        start();
        host.page("{\"id\":\"putCacheData\",\"key\":\"home\",\"data\":\"{\\\"tab\\\":2}\",\"weight\":3}");
        host.waitMs(300);
        assertEquals("{\"tab\":2}", host.page("{\"id\":\"getCacheData\",\"key\":\"home\"}"));
        assertTrue(new File(host.activity().getFilesDir(), "h5Cache_home_3").exists());
    }

    @Test
    public void b7_queriesAnswerWithTheCurrentData() throws Exception {
        start();
        assertEquals("430100", new JSONObject(host.page("{\"id\":\"8\",\"data\":\"\"}")).getString("groupingCode"));
        assertEquals("{\"type\":\"3A\",\"version\": 0}", host.page("{\"id\":\"getVersion\",\"data\":\"\"}"));

        host.page("{\"id\":\"setEpgVer\",\"data\":\"v9\"}");
        assertEquals("v9", new JSONObject(host.page("{\"id\":\"getAppConfig\",\"data\":\"\"}")).getString("epgVer"));

        host.page("{\"id\":\"epgReady\",\"data\":\"\"}");
        assertEquals("canWork", new JSONObject(host.toPage.get(host.toPage.size() - 1)).getString("eventName"));

        // the heartbeat (12 s after login) finds a new EPG version and fetches the H5 navigation
        for (int i = 0; i < 200 && host.toPage.stream().noneMatch(m -> m.contains("epgverReSet")); i++) host.waitMs(100);
        host.waitMs(300);
        JSONObject nav = new JSONObject(host.page("{\"id\":\"sendH5Navigation\",\"data\":\"\"}"));
        assertEquals("home", nav.getJSONObject("data").getJSONArray("navigation").getJSONObject(0).getString("code"));
    }

    private static int served(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** BACK on the screen opened over the page (an order page takes keys 3 s after it opens). */
    private void back() {
        host.waitMs(3100);
        host.key(KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void b8_handlersOpenTheScreensTheyName() throws Exception {
        start();
        Device.installApp("com.example.weather", "天气", 1000L);

        host.page("{\"id\":\"showControlPanel\",\"data\":{\"type\":\"WasteCleaning\"}}");
        assertEquals("com.meldenor.orther.OlympicFreeCacheActivity", host.activity().getClass().getName());
        back();

        host.page("{\"id\":\"myBill\",\"data\":\"\"}");
        String bill = host.activity().getIntent().getStringExtra("url");
        assertTrue(bill.startsWith("http://127.0.0.1:18080/api/hd/index.jsp?epg_info="));
        assertEquals(200, served(bill.substring(0, bill.indexOf('?'))));
        back();

        host.page("{\"id\":\"setVodParam\",\"keyID\":\"a001\",\"data\":\"{\\\"price\\\":5}\"}");
        Activity vod = host.activity();
        assertEquals("http://127.0.0.1:18080/payOrderVod.html?assetId=a001", vod.getIntent().getStringExtra("url"));
        assertEquals("a001", vod.getIntent().getStringExtra("channelId"));
        back();
        assertEquals("closeVodOrder", new JSONObject(host.toPage.get(host.toPage.size() - 1)).getString("eventName"));
        assertEquals("{\"price\":5}", host.page("{\"id\":\"getVodParam\",\"data\":\"a001\"}"));

        host.page("{\"id\":\"openApk\",\"data\":{\"appName\":\"天气\",\"packageName\":\"com.example.weather\",\"args\":\"city=cs\"}}");
        assertTrue(host.log.stream().anyMatch(l -> l.startsWith("broadcast/start") && l.contains("com.example.weather")));

        host.page("{\"id\":\"openPage\",\"data\":{\"url\":\"/index.html#/news\",\"name\":\"新闻\"}}");
        assertEquals("com.meldenor.iptv.EmbedH5Activity", host.activity().getClass().getName());
        // the page quits itself
        WebView page = host.activity().findViewById(R.id.cwvView);
        ((WebCallBack) shadowOf(page).getJavascriptInterface("bfWebCallBack")).recvWebPlay("{\"tag\":\"tag_web_quitActivity\"}");
        host.waitMs(300);
        assertTrue(host.webView() != null);
    }

    @Test
    public void b8_setTopBoxJumpsBroadcastToTheBoxPlayer() throws Exception {
        start();
        host.page("{\"id\":\"besTVPlay\",\"data\":\"C0001\"}");
        host.page("{\"id\":\"openBstPage\",\"data\":{\"url\":\"/EPG/jsp/detail.jsp?id=1\"}}");

        StringBuilder jumps = new StringBuilder();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.action.START_IPTV".equals(i.getAction())) jumps.append(i.getStringExtra("jumpURL")).append('\n');
        }
        assertTrue(jumps.toString().contains("http://127.0.0.1:18080/EPG/jsp/defaultnew/daxiangrongcode/MediaService/FullScreen.jsp?"));
        assertTrue(jumps.toString().contains("ContentID=C0001"));
        assertTrue(jumps.toString().contains("http://127.0.0.1:18080/EPG/jsp/detail.jsp?id=1\n"));

        // back from the box's player the launcher tells the page
        HwVideo.onResume();
        host.waitMs(300);
        assertEquals("backVodFullScreen", new JSONObject(host.toPage.get(host.toPage.size() - 1)).getString("eventName"));
    }
}
