package com.meldenor.iptv.bu;

import android.os.Looper;
import android.view.KeyEvent;

import com.meldenor.iptv.bu.factory.BusinessLogicBuilder;
import com.meldenor.iptv.bu.imp.ChangeLiveGoDown;
import com.meldenor.iptv.bu.imp.ChangeLiveGoUp;
import com.meldenor.iptv.bu.imp.Keep;
import com.meldenor.iptv.bu.imp.PausePlay;
import com.meldenor.iptv.bu.imp.PopBackMenu;
import com.meldenor.iptv.bu.imp.QuitBackMode;
import com.meldenor.iptv.bu.imp.QuitTimeLiveMode;
import com.meldenor.iptv.bu.imp.QuitVodFullScreen;
import com.meldenor.iptv.bu.imp.ShowLiveMenu;
import com.meldenor.iptv.bu.imp.ShowRecommand;
import com.meldenor.iptv.bu.imp.ShowTimeLiveUI;
import com.meldenor.iptv.bu.imp.ShowTimeLiveUI2;
import com.meldenor.iptv.bu.imp.ShowVodMenu;
import com.meldenor.iptv.bu.imp.StartChangingLive;
import com.meldenor.iptv.bu.imp.StartChangingLive2;
import com.meldenor.iptv.bu.imp.StartChangingLiveNow;
import com.meldenor.iptv.bu.imp.VodPausePlay;
import com.meldenor.iptv.domain.BillAppointment;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;


import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the key jobs rest on. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeyRulesTest extends Keyed {

    private static Class<?> picked(int keyCode) {
        Object p = BusinessLogicBuilder.createProc(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return p == null ? null : p.getClass();
    }

    private static void state(String playType, String liveType, boolean changing) {
        GrapeContext g = GrapeContext.curGrapeContext();
        g.setCurPlayType(playType);
        g.setCurLiveType(liveType);
        g.setChangingLive(changing);
        g.setFullScreen(true);
        g.setPlaying(true);
    }

    @Test
    public void aKeyPicksTheProcessOfTheFullScreenState() {
        host.waitMs(3000); // the Application's start (its data load resets the state) is over

        state("Live", "Live", false);
        assertEquals(ShowLiveMenu.class, picked(KEYCODE_DPAD_CENTER));
        assertEquals(ShowRecommand.class, picked(KEYCODE_BACK));
        assertEquals(ShowTimeLiveUI.class, picked(KEYCODE_DPAD_LEFT));
        assertEquals(ChangeLiveGoUp.class, picked(KEYCODE_CHANNEL_UP));
        assertEquals(ChangeLiveGoDown.class, picked(KEYCODE_DPAD_DOWN));
        assertEquals(StartChangingLive.class, picked(KEYCODE_7));
        assertEquals(Keep.class, picked(KEYCODE_F4));
        assertNull(picked(KEYCODE_DPAD_RIGHT));
        state("Live", "Live", true);
        assertEquals(StartChangingLive2.class, picked(KEYCODE_7));
        assertEquals(StartChangingLiveNow.class, picked(KEYCODE_ENTER));
        state("Live", "LiveTime", false);
        assertEquals(QuitTimeLiveMode.class, picked(KEYCODE_BACK));
        assertEquals(ShowTimeLiveUI2.class, picked(KEYCODE_DPAD_RIGHT));
        assertEquals(ChangeLiveGoUp.class, picked(KEYCODE_DPAD_UP));
        assertNull(picked(KEYCODE_MENU));
        state("Live", "LiveBack", false);
        assertEquals(QuitBackMode.class, picked(KEYCODE_BACK));
        assertEquals(PopBackMenu.class, picked(KEYCODE_DPAD_LEFT));
        assertEquals(PausePlay.class, picked(KEYCODE_DPAD_CENTER));
        state("Vod", "Live", false);
        assertEquals(VodPausePlay.class, picked(KEYCODE_DPAD_CENTER));
        assertEquals(ShowVodMenu.class, picked(KEYCODE_DPAD_RIGHT));
        assertEquals(QuitVodFullScreen.class, picked(KEYCODE_BACK));
        assertNull(picked(KEYCODE_DPAD_UP));
        state("Live", "Live", false);
        GrapeContext.curGrapeContext().setPlaying(false);
        assertNull(picked(KEYCODE_DPAD_UP));
    }

    @Test
    public void zappingDropsAPressWithin300msWrapsAroundAndPlaysOnlyTheLastChannelSteppedTo() {
        start();
        press(KEYCODE_BACK);
        host.key(KEYCODE_DPAD_UP);
        host.key(KEYCODE_DPAD_UP);
        host.waitMs(700);
        assertEquals(STREAM + "ch001.ts", playing());
        press(KEYCODE_DPAD_DOWN);
        host.waitMs(500);
        assertEquals(STREAM + "ch031.ts", playing());
        int before = players.size();
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
        host.waitMs(500);
        assertEquals(STREAM + "ch002.ts", playing());
        for (ShadowMediaPlayer p : players.subList(before, players.size())) {
            assertFalse(p.getSourceUri().toString().endsWith("ch001.ts"));
        }
    }

    @Test
    public void typedDigitsSwitchThreeSecondsAfterTheLastOneOrAtOnceOnOk() {
        start();
        press(KEYCODE_BACK, KEYCODE_2, KEYCODE_1);
        host.waitMs(2000);
        assertEquals(STREAM + "ch031.ts", playing());
        host.waitMs(1000);
        assertEquals(STREAM + "ch021.ts", playing());
        press(KEYCODE_9);
        host.waitMs(3000);
        assertTrue(shown().contains("[未找到该频道]"));
        assertEquals(STREAM + "ch021.ts", playing());
        press(KEYCODE_2, KEYCODE_DPAD_CENTER);
        assertEquals(STREAM + "ch002.ts", playing());
        press(KEYCODE_2);
        host.waitMs(3000);
        assertTrue(host.log.contains("toast 当前频道正在播放中"));
    }

    @Test
    public void favouritesKeepTheNewestTenAndMenuAgainRemovesTheChannel() throws Exception {
        start();
        Files.write(new File(host.activity().getFilesDir(), "keep.json").toPath(),
                "[\"k0\",\"k1\",\"k2\",\"k3\",\"k4\",\"k5\",\"k6\",\"k7\",\"k8\",\"k9\"]".getBytes(StandardCharsets.UTF_8));
        press(KEYCODE_MENU, KEYCODE_DPAD_CENTER);
        assertEquals("[\"ch031\",\"k0\",\"k1\",\"k2\",\"k3\",\"k4\",\"k5\",\"k6\",\"k7\",\"k8\"]", file("keep.json"));
        press(KEYCODE_MENU);
        assertTrue(shown().contains("[取消收藏][返回]"));
        press(KEYCODE_DPAD_CENTER);
        assertEquals("[\"k0\",\"k1\",\"k2\",\"k3\",\"k4\",\"k5\",\"k6\",\"k7\",\"k8\"]", file("keep.json"));
    }

    @Test
    public void aFavouriteChannelStillShowsItsProgrammesInTheLiveListAfterTheFavouritesColumn() {
        start();
        press(KEYCODE_MENU, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        column(1, "channel");
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
        column(1, "channelType");
        column(3, "bill");
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertTrue(shown(), shown().contains("[06:00-09:00]"));
    }

    @Test
    public void theReminderBackButtonLeavesTheReservation() throws Exception {
        backEnd = soonProgrammes(backEnd);
        start();
        bookNext();
        BillAppointment booked = GrapeContext.curGrapeContext().getBillAppointmentContainer().getBillAppointmentList().get(0);
        PlayPanelHelp.newInstance().showAppointmentReminder(booked.getChannel(), booked.getChannelBill());
        host.waitMs(300);
        assertTrue(shown().contains("[立即观看][返回]"));
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertFalse(shown().contains("[立即观看]"));
        assertFalse(new JSONObject(file("bllAppointments.json")).getJSONArray("billAppointmentList").getJSONObject(0).getBoolean("isCancel"));
    }

    @Test
    public void aFinishedLookBackProgrammeGoesOnToTheNextOneAndIsNotPlayedAgain() {
        start();
        yesterdaysBills();
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        host.waitMs(500);
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(STREAM + "ch031.ts?playseek=" + yesterday + "193000-" + yesterday + "220000", playing());
        int before = players.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(151));
        host.waitMs(500);
        assertEquals(STREAM + "ch031.ts?playseek=" + yesterday + "220000-" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "000000", playing());
        for (ShadowMediaPlayer p : players.subList(before, players.size())) {
            assertFalse(p.getSourceUri().toString().contains("193000-"));
        }
    }
}
