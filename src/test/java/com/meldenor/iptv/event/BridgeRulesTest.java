package com.meldenor.iptv.event;

import android.view.KeyEvent;

import com.meldenor.iptv.HostedTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the bridge jobs rest on. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BridgeRulesTest extends HostedTest {

    @Test
    public void backKeyOutsideFullScreenReachesThePageAsKeyEvent() throws Exception {
        host.start();
        host.waitMs(6000);
        host.key(KeyEvent.KEYCODE_BACK);
        JSONObject key = new JSONObject(host.toPage.get(host.toPage.size() - 1));
        assertEquals("KeyEvent", key.getString("eventName"));
        assertEquals(4, key.getJSONObject("data").getInt("keyCode"));
        assertEquals("down", key.getJSONObject("data").getString("dir"));
    }

    @Test
    public void everyMessageIsAnsweredAndBadOnesGetAnEmptyReply() {
        host.start();
        host.waitMs(6000);
        assertEquals("", host.page("{\"id\":\"noSuchId\",\"data\":\"\"}"));
        assertEquals("", host.page("{\"id\":\"8\",\"data\":"));
        assertEquals("", host.page("{\"data\":\"8\"}"));
        assertEquals("", host.page("{\"id\":\"intoChannel\",\"data\":{\"channelID\":\"ch021\"}}"));
        assertEquals("", host.page("{\"id\":\"openPage\"}"));
        host.waitMs(300);
        assertTrue(host.log.contains("toast [未找到页面]"));
        assertTrue(host.page("{\"id\":\"8\",\"data\":\"\"}").contains("\"groupingCode\""));
    }

    private void put(String key, int weight) {
        host.page("{\"id\":\"putCacheData\",\"key\":\"" + key + "\",\"data\":\"{\\\"k\\\":\\\"" + key + "\\\"}\",\"weight\":" + weight + "}");
        host.waitMs(300);
    }

    @Test
    public void pageCacheKeepsTenFilesAndEvictsTheLowestWeight() {
        host.start();
        host.waitMs(6000);
        for (int i = 0; i < 10; i++) put(String.valueOf((char) ('a' + i)), i + 1);
        put("k", 5);
        host.waitMs(300);

        String[] files = host.activity().getFilesDir().list((dir, name) -> name.startsWith("h5Cache_"));
        assertEquals(10, files.length);
        assertEquals("{}", host.page("{\"id\":\"getCacheData\",\"key\":\"a\"}"));
        assertEquals("{\"k\":\"k\"}", host.page("{\"id\":\"getCacheData\",\"key\":\"k\"}"));
    }
}
