package com.meldenor.iptv.bu;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.oange.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldenor.iptv.HostedTest;
import com.meldenor.iptv.domain.ChannelBillList;
import com.meldenor.iptv.event.imp.LiveWindow;
import com.meldenor.iptv.net.Entity.ChannelBillData;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.ui.livemenu.live.LiveFactory;
import com.meldenor.iptv.video.XMediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackEnd;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C8 from the program's start: the page opens the live window and full screen, then remote keys. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeyJobsTest extends Keyed {

    @Test
    public void c1_upAndTypedNumbersChangeTheChannelAndItsHistory() throws Exception {
        start();
        press(KEYCODE_BACK);
        assertEquals(STREAM + "ch031.ts", playing());
        press(KEYCODE_CHANNEL_UP);
        host.waitMs(500);
        assertEquals(STREAM + "ch001.ts", playing());
        press(KEYCODE_2);
        assertTrue(shown().contains("[2]"));
        host.waitMs(3000);
        assertEquals(STREAM + "ch002.ts", playing());
        JSONObject his = new JSONObject(file("channelHis.json"));
        assertEquals("ch002", his.getJSONObject("curPlayChannel").getString("channelID"));
        assertEquals(3, his.getJSONArray("list").length());
    }

    @Test
    public void c2_okOpensTheLiveMenuWithItsColumnsAndBackHidesIt() {
        start();
        press(KEYCODE_BACK);
        assertFalse(shown().contains("[直播]"));
        press(KEYCODE_DPAD_CENTER);
        column(3, "bill");
        String menu = shown();
        assertTrue(menu, menu.contains("[直播][回看][收藏][历史][预约]") && menu.contains("[全部][央视][卫视][本地]"));
        assertTrue(menu, menu.contains("[CCTV-1 综合]") && menu.contains("[长沙新闻]"));
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        column(1, "channel");
        column(2, "bill");
        menu = shown();
        assertTrue(menu, menu.contains("[长沙新闻]") && !menu.contains("[全部]"));
        assertTrue(menu, menu.contains("[06:00-09:00]") && menu.contains("[22:00-00:00]"));
        press(KEYCODE_BACK);
        assertFalse(GrapeContext.curGrapeContext().isShowLiveMenu());
        assertFalse(shown().contains("[直播]"));
    }

    @Test
    public void c3_leftTimeShiftsAndBackLeavesIt() {
        start();
        press(KEYCODE_BACK, KEYCODE_DPAD_LEFT);
        assertTrue(shown().contains("[现在]"));
        host.waitMs(1500);
        assertEquals(STREAM + "ch031.ts?npt=-60", playing());
        assertEquals("LiveTime", GrapeContext.curGrapeContext().curLiveType());
        press(KEYCODE_BACK);
        assertFalse(shown().contains("[现在]"));
        press(KEYCODE_BACK);
        host.waitMs(500);
        assertEquals(STREAM + "ch031.ts", playing());
        assertEquals("Live", GrapeContext.curGrapeContext().curLiveType());
    }

    @Test
    public void c4_aPastProgrammeFromTheWatchColumnPlaysInLookBack() {
        start();
        yesterdaysBills();
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        host.waitMs(1000);
        String day = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(STREAM + "ch031.ts?playseek=" + day + "220000-" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "000000", playing());
        assertEquals("LiveBack", GrapeContext.curGrapeContext().curLiveType());
        assertTrue(shown().contains("[22:00-00:00]"));
        press(KEYCODE_BACK, KEYCODE_BACK);
        host.waitMs(500);
        assertEquals(STREAM + "ch031.ts", playing());
    }

    @Test
    public void c5_aFutureProgrammeIsReservedAndRemindedAMinuteBefore() throws Exception {
        backEnd = soonProgrammes(backEnd);
        start();
        String next = bookNext().format(DateTimeFormatter.ofPattern("HHmm"));
        JSONArray booked = new JSONObject(file("bllAppointments.json")).getJSONArray("billAppointmentList");
        assertEquals("ch031_" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + next + "00", booked.getJSONObject(0).getString("channelBillKeyID"));
        press(KEYCODE_CHANNEL_UP);
        host.waitMs(500);
        assertEquals(STREAM + "ch001.ts", playing());
        for (int s = 0; s < 61 && !shown().contains("[立即观看]"); s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(), shown().contains("[节目" + next + "  即将播出][立即观看][返回]"));
        press(KEYCODE_DPAD_CENTER);
        host.waitMs(500);
        assertEquals(STREAM + "ch031.ts", playing());
    }

    @Test
    public void c6_menuKeepsTheChannelAsFavourite() throws Exception {
        start();
        press(KEYCODE_MENU);
        assertTrue(shown().contains("[收藏][返回]"));
        press(KEYCODE_DPAD_CENTER);
        assertTrue(host.log.contains("toast 频道已收藏"));
        assertEquals("[\"ch031\"]", file("keep.json"));
        press(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        column(1, "channel");
        String menu = shown();
        assertTrue(menu, menu.contains("[长沙新闻]") && !menu.contains("[CCTV-1 综合]"));
    }

    @Test
    public void c7_backShowsTheRecommendationStripWithPosters() {
        start();
        press(KEYCODE_BACK, KEYCODE_BACK);
        host.waitMs(2000);
        assertTrue(paths().contains("/vod/recommendChannel"));
        assertFalse(((TextView) host.activity().findViewById(R.id.title_bottom1)).getText().toString().isEmpty());
        assertTrue(((ImageView) host.activity().findViewById(R.id.img_bottom1)).getDrawable() != null);
        assertTrue(shown().contains("[精彩推荐]"));
        press(KEYCODE_BACK);
        assertFalse(GrapeContext.curGrapeContext().isShowRecommendUI());
        assertFalse(shown().contains("[精彩推荐]"));
    }

    @Test
    public void c8_vodInFullScreenPausesSeeksLeavesAndGoesOnToTheNextEpisode() {
        start();
        press(KEYCODE_BACK);
        String vod = "http://127.0.0.1:18080/media/vod/";
        host.page("{\"id\":\"otherPlay\",\"order\":false,\"data\":{\"playUrl\":\"" + vod + "e1.mp4\"}}");
        host.waitMs(1000);
        assertEquals(vod + "e1.mp4", playing());
        XMediaPlayer player = GrapeContext.curGrapeContext().getCurMediaPlayer();
        press(KEYCODE_DPAD_CENTER);
        assertFalse(player.isPlaying());
        press(KEYCODE_DPAD_CENTER);
        assertTrue(player.isPlaying());
        press(KEYCODE_DPAD_RIGHT);
        assertTrue(GrapeContext.curGrapeContext().isShowVodMenu());
        int before = player.getCurrentPosition();
        press(KEYCODE_DPAD_RIGHT);
        host.waitMs(500);
        assertTrue(player.getCurrentPosition() >= before + 20000);
        press(KEYCODE_BACK);
        assertFalse(GrapeContext.curGrapeContext().isShowVodMenu());
        press(KEYCODE_BACK);
        assertFalse(GrapeContext.curGrapeContext().isFullScreen());
        assertTrue(host.toPage.stream().anyMatch(m -> m.contains("backVodFullScreen")));
        // the page records the series (message 9); at the episode's end the next one plays and the page is told
        host.page("{\"id\":\"9\",\"data\":{\"assetID\":\"s1\",\"name\":\"s1\",\"type\":\"TVSeries\",\"playUrl\":\"" + vod + "e1.mp4\"},"
                + "\"subAssetList\":[{\"_source\":{\"playUrl\":\"" + vod + "e1.mp4\",\"subAssetID\":\"s1-1\",\"num\":\"1\",\"isCharge\":\"NoCharge\"}},"
                + "{\"_source\":{\"playUrl\":\"" + vod + "e2.mp4\",\"subAssetID\":\"s1-2\",\"num\":\"2\",\"isCharge\":\"NoCharge\"}}],\"curIndex\":0}");
        host.skipMs(45000);
        assertEquals(vod + "e2.mp4", playing());
        assertTrue(host.toPage.stream().anyMatch(m -> m.contains("playContinuously") && m.contains("s1-2")));
    }
}

/** The start the key jobs share and what they look at: the player's source, the texts shown, the app's files. */
abstract class Keyed extends HostedTest {
    static final String STREAM = "http://127.0.0.1:18080/media/live/";
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Each test boots the box again, but in one JVM: before the boot, what a new process starts afresh is set so
     * (the app's context, its first live window, the programme md5s it holds) and dialogs left open are closed.
     */
    @Override
    @Before
    public void startBackEnd() throws Exception {
        GrapeContext._curGrapeContext = null;
        ReflectionHelpers.setStaticField(LiveWindow.class, "isFristShowLiveWindow", true);
        ReflectionHelpers.setStaticField(ChannelBillList.class, "md5Map", null);
        DlgMgr.cancel();
        super.startBackEnd();
    }

    @After
    public void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /** Start, the page's live window (default channel 31), then full screen with the live menu (modeType 3). */
    void start() {
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        host.start();
        // the first heartbeat (12 s after login) refreshes channels and menus: keys come after it
        for (int i = 0; i < 250 && !paths().contains("/ttl/life"); i++) host.waitMs(100);
        host.waitMs(2000);
        host.page("{\"id\":\"0\",\"left\":40,\"top\":80,\"width\":640,\"height\":360}");
        host.waitMs(1000);
        host.page("{\"id\":\"1\",\"data\":{\"modeType\":\"3\"}}");
        host.waitMs(1000);
        column(3, "bill");
    }

    void press(int... keys) {
        for (int k : keys) {
            host.key(k);
            host.waitMs(400);
        }
    }

    /** The source of the player that is playing now. */
    String playing() {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (players.get(i).getState() == ShadowMediaPlayer.State.STARTED) return players.get(i).getSourceUri().toString();
        }
        return "";
    }

    /** The texts on the screen: the activity's and the dialog's shown views. */
    String shown() {
        StringBuilder sb = new StringBuilder();
        texts(host.activity().getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Waits until column index of the live menu holds rows of type (the columns load one after another). */
    void column(int index, String type) {
        for (int i = 0; i < 100 && !type.equals(LiveFactory.getInstance().getView(index).getType()); i++) host.waitMs(100);
    }

    /** The live menu's watch column, from its days to yesterday's programmes. */
    void yesterdaysBills() {
        press(KEYCODE_DPAD_DOWN);
        column(3, "billTimeData");
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        daysStored();
        press(KEYCODE_DPAD_DOWN);
        column(4, "bill");
    }

    /** Waits for the look-back days' programmes of channel 31: fetched 3 s after the date column shows, then stored. */
    void daysStored() {
        String yesterday = LocalDate.now().minusDays(1).toString();
        for (int i = 0; i < 150 && LitePal.where("channelID = ? and keyDate = ?", "ch031", yesterday).find(ChannelBillData.class).size() < 9; i++) {
            host.waitMs(100);
        }
    }

    String file(String name) throws Exception {
        host.waitMs(300);
        return new String(Files.readAllBytes(new File(host.activity().getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    /** The back end again (replacing old), its news programmes starting each minute for the next five minutes. */
    static BackEnd soonProgrammes(BackEnd old) throws Exception {
        LocalTime m = LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
        assumeTrue(m.isBefore(LocalTime.of(23, 50)));
        JsonArray slots = new JsonArray();
        if (m.isAfter(LocalTime.MIDNIGHT)) slots.add(slot(LocalTime.MIDNIGHT));
        for (int i = 0; i < 6; i++) slots.add(slot(m.plusMinutes(i)));
        return backEndWith(old, db -> db.getAsJsonObject("schedules").add("news", slots));
    }

    /**
     * Reserves the next programme of the channel playing from the live menu (with soonProgrammes, the one starting
     * next minute; the menu is opened when 20 s of this minute are left at least) and returns its start.
     */
    LocalTime bookNext() {
        press(KEYCODE_BACK);
        int s = LocalTime.now().getSecond();
        if (s > 40) host.waitMs((61 - s) * 1000L);
        LocalTime next = LocalTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(1);
        press(KEYCODE_DPAD_CENTER);
        column(3, "bill");
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertTrue(shown(), shown().contains("[立即预约]"));
        press(KEYCODE_DPAD_CENTER);
        return next;
    }

    private static JsonObject slot(LocalTime time) {
        JsonObject o = new JsonObject();
        o.addProperty("time", time.format(DateTimeFormatter.ofPattern("HH:mm")));
        o.addProperty("name", "节目" + time.format(DateTimeFormatter.ofPattern("HHmm")));
        o.addProperty("desc", "");
        return o;
    }
}
