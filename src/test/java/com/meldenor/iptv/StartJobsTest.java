package com.meldenor.iptv;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brivetor.oange.R;
import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.domain.ChannelDLinkList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1-A6: the program's start against the stand-in back end (the app starts with the host, after the back end). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartJobsTest extends HostedTest {

    @Test
    public void a1_startLoadsTheEpgPageAfterTheStartUpProbe() {
        host.start();
        host.waitMs(1000);
        assertEquals("/startUp/config", paths().get(0));
        assertTrue(host.log.stream().anyMatch(l -> l.startsWith("page load http://127.0.0.1:18080/#?time=")));
    }

    @Test
    public void a2_loginAfterThePageCachesTheResultAndSetsTheRecheckAlarm() {
        host.start();
        host.waitMs(9000);
        assertTrue(paths().contains("/aaa/login"));
        assertTrue(new File(host.activity().getFilesDir(), "login.json").exists());
        assertFalse(host.log.stream().anyMatch(l -> l.startsWith("dialog")));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) host.activity().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals("intent_alarm_3a", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(30 * 60 * 1000L, alarm.interval);
    }

    @Test
    public void a3_boughtProductsAndChannelsAreStoredAndListed() throws IOException {
        bought("PKG_SPORT");
        host.start();
        host.waitMs(4500);
        String bought = read("buyLive.json");
        assertTrue(bought.contains("PKG_SPORT"));
        assertFalse(bought.contains("PKG_OLD"));
        assertTrue(read("channelData.json").contains("ch031"));
        ChannelDLinkList list = GrapeContext.curGrapeContext().getChannelDLinkList();
        assertEquals("[1, 2, 5, 6, 21, 31]", list.getChannels().stream().map(Channel::getChannelNo).collect(Collectors.toList()).toString());
        assertEquals(1, list.findChannelByID("ch005").feeStatus());
        assertEquals(2, list.findChannelByID("ch006").feeStatus());
        assertNotNull("current channel", list.getCurChannel());
    }

    @Test
    public void a4_programmesAreStoredAndFoundByChannelAndDate() {
        host.start();
        host.waitMs(4500);
        Channel ch = GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByID("ch005");
        assertNotNull(GrapeContext.curGrapeContext().getBillList().getCurtChannelBill("ch005"));
        String yesterday = LocalDate.now().minusDays(1).toString();
        ch.getChannelBillList(yesterday);
        host.waitMs(4000);
        assertTrue(paths().contains("/live/channelDetails"));
        List<ChannelBill> bills = ch.getChannelBillList(yesterday);
        assertEquals(6, bills.size());
        assertTrue(bills.stream().allMatch(b -> b.getStartDate().startsWith(yesterday) && "ch005".equals(b.getChannelID())));
    }

    @Test
    public void a5_heartbeatWithNewVersionsRefreshesWhatTheyName() throws IOException {
        host.start();
        host.waitMs(20000);
        assertTrue(paths().contains("/ttl/life"));
        for (String p : new String[]{"/live/channelTypeList", "/vod/getEpgPage", "/live/channelTopMenuList", "/vod/adImage"}) {
            assertTrue(p, paths().contains(p));
        }
        assertTrue(read("h5EpgPage.json").contains("navigation"));
        assertTrue(new File(host.activity().getFilesDir(), "adimg.png").exists());
        assertTrue(host.toPage.stream().anyMatch(m -> m.contains("epgverReSet")));
        AppConfig c = AppConfig.getAppConfig();
        assertEquals("v2", c.getChannelTypeVer());
        assertEquals("v2", c.getEpgVer());
        assertEquals("v2", c.getChannelTopMenu());
        assertEquals("v2", c.getAdImageVar());
        assertEquals("v2", c.getConfigVar());
    }

    @Test
    public void a6_splashFetchedAfterLoginIsShownAtTheNextStart() throws IOException {
        host.start();
        host.waitMs(4500);
        host.skipMs(2 * 60 * 1000 + 1000);
        host.waitMs(2000);
        assertTrue(paths().contains("/startUp/runimg"));
        File files = host.activity().getFilesDir();
        List<Bitmap> fetched = Stream.of("splash_run01_1.jpg", "splash_run01_2.jpg")
                .map(n -> BitmapFactory.decodeFile(new File(files, n).getPath())).collect(Collectors.toList());
        assertFalse(fetched.contains(null));

        host.start();  // the next start of the launcher; its files stay
        host.shot("splash");
        ImageView iv = host.activity().findViewById(R.id.ivLSl);
        assertEquals(View.VISIBLE, iv.getVisibility());
        Bitmap shown = ((BitmapDrawable) iv.getBackground()).getBitmap();
        assertTrue(fetched.stream().anyMatch(shown::sameAs));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(host.activity().getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }
}
