package com.meldenor.iptv;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivetor.oange.R;
import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.ChannelDLinkList;
import com.meldenor.iptv.model.order.OrderHelp;
import com.meldenor.iptv.models.homepage.MainActivity;
import com.meldenor.iptv.net.Entity.BuyLiveProduct;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.json.Json;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.video.TryConstrol;
import com.meldenor.iptv.video.XMediaPlayer;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.host.PayPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs D1-D2: the paid-channel trial and order, the VOD trial. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderJobsTest extends HostedTest {
    private static final String ORDER_DIALOG = "dialog CstmDlg [该频道为收费频道，试看已结束]";

    @Test
    public void d1_tollChannelTrialThenOrderPageThenBoughtPlaysWithoutTrial() throws Exception {
        start();
        trialUsedToday(total() - 6);
        tune("ch006");
        assertTrue(tip().startsWith("该频道为收费频道，还可以试看"));
        host.waitMs(7000);
        assertTrue(ordered());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDO).performClick();
        host.waitMs(500);
        assertTrue(host.activity().getIntent().getStringExtra("url").contains("/pay.html?time="));
        WebView page = PayPage.web(host);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:init("));
        assertTrue(String.valueOf(PayPage.call(host, "getUserInfo")).contains("\"terminalNo\":\"T0001\""));
        PayPage.call(host, "reportPackage", "{\"productCode\":\"PKG_MOVIE\",\"productName\":\"电影频道包\",\"failureTime\":\"2099-12-31 23:59:59\"}");
        PayPage.call(host, "closeOrderDown", "Y");
        host.waitMs(3000);
        assertTrue(host.activity() instanceof MainActivity);
        assertTrue(read("buyLive.json").contains("PKG_MOVIE"));
        assertEquals("ch006", channels().getCurChannel().getKeyID());
        assertTrue(player().isPlaying());
        int used = SpCfg.getInt("LIVE_TRY_TIME");
        host.waitMs(2000);
        assertEquals(used, SpCfg.getInt("LIVE_TRY_TIME"));
        assertEquals(View.GONE, host.activity().findViewById(R.id.tvOrder).getVisibility());
    }

    @Test
    public void d1_budgetUsedUpOrdersAtOnceCancelPlaysTheDefaultChannel_nextDayTrialAgain() {
        start();
        trialUsedToday(total());
        tune("ch006");
        assertTrue(ordered());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDOCancel).performClick();
        host.waitMs(1000);
        assertEquals("ch031", channels().getCurChannel().getKeyID());
        assertTrue(player().isPlaying());

        SpCfg.put("LIVE_TRY_DATE", "20000101");
        tune("ch006");
        assertTrue(tip().startsWith("该频道为收费频道，还可以试看"));
        assertTrue(SpCfg.getInt("LIVE_TRY_TIME") < 3);
    }

    @Test
    public void d1_boughtByProductOrGroupCodeAndFreeChannelsPlayWithoutTrial() throws Exception {
        bought("PKG_SPORT");
        start();
        ChannelDLinkList list = channels();
        assertEquals(0, list.findChannelByID("ch001").feeStatus());
        assertEquals(1, list.findChannelByID("ch005").feeStatus());
        assertEquals(2, list.findChannelByID("ch006").feeStatus());
        OrderHelp.get().putBuyProductPkgList(Json.fromJson("{\"productCode\":\"GRP_MOVIE\"}", BuyLiveProduct.class));
        assertEquals(1, list.findChannelByID("ch006").feeStatus());
        int used = SpCfg.getInt("LIVE_TRY_TIME");
        for (String ch : new String[]{"ch001", "ch005", "ch006"}) {
            tune(ch);
            host.waitMs(1500);
            assertTrue(player().isPlaying());
            assertEquals(View.GONE, host.activity().findViewById(R.id.tvOrder).getVisibility());
        }
        assertEquals(used, SpCfg.getInt("LIVE_TRY_TIME"));
        assertFalse(ordered());
    }

    @Test
    public void d2_chargedSeriesTrialEndsAtOnceThePageOffersTheOrderPageABoughtOnePlaysOn() {
        start();
        vod("TVSeries", "Toll");
        host.waitMs(1000);
        assertTrue(host.toPage.stream().anyMatch(m -> m.contains("\"eventName\":\"try\"")));
        assertFalse(player().isPlaying());
        host.page("{\"id\":\"setVodParam\",\"keyID\":\"a100\",\"data\":{\"assetID\":\"a100\"}}");
        assertTrue(shadowOf(PayPage.web(host)).getLastLoadedUrl().contains("/payOrderVod.html?assetId=a100"));
        PayPage.call(host, "getVodParam", "a100");
        host.waitMs(300);
        assertEquals("javascript:PosttoPage({\"assetID\":\"a100\"})", shadowOf(PayPage.web(host)).getLastLoadedUrl());
        PayPage.call(host, "closeOrderDown", "Y");
        host.waitMs(500);
        assertTrue(host.toPage.stream().anyMatch(m -> m.contains("closeVodOrder")));
        long tries = tries();
        otherPlay("TVSeries", true);
        host.waitMs(1000);
        assertTrue(player().isPlaying());
        assertEquals(tries, tries());
    }

    @Test
    public void d2_filmTrialLastsTheConfiguredTimeInBothPlayPathsABoughtOrFreeOneHasNone() {
        start();
        int limit = AppConfig.getAppConfig().getVodTryTime() * 1000;
        otherPlay("TheFilm", true);
        TryConstrol.get().pro(player(), limit);
        host.waitMs(200);
        assertTrue(player().isPlaying());

        vod("TheFilm", "Toll");
        TryConstrol.get().pro(player(), limit - 1);
        host.waitMs(200);
        assertTrue(player().isPlaying());
        TryConstrol.get().pro(player(), limit);
        host.waitMs(200);
        assertFalse(player().isPlaying());
        assertEquals(1, tries());

        otherPlay("TheFilm", false);
        assertTrue(player().isPlaying());
        TryConstrol.get().pro(player(), limit);
        host.waitMs(200);
        assertFalse(player().isPlaying());
        assertEquals(2, tries());

        vod("TheFilm", "NoCharge");
        TryConstrol.get().pro(player(), limit);
        host.waitMs(200);
        assertTrue(player().isPlaying());
        assertEquals(2, tries());
    }

    private boolean ordered() {
        return host.log.stream().anyMatch(l -> l.startsWith(ORDER_DIALOG));
    }

    /** The box starts; 3A has fetched what the account bought (buyLive.json) before a test goes on. */
    private void start() {
        host.start();
        host.waitMs(4500);
        for (int i = 0; i < 50 && !new File(host.activity().getFilesDir(), "buyLive.json").exists(); i++) host.waitMs(100);
        host.waitMs(200);
    }

    /** The page asks for the asset (message 9) and plays it in its preview window. */
    private void vod(String type, String isCharge) {
        host.page("{\"id\":\"9\",\"data\":{\"assetID\":\"a100\",\"name\":\"a100\",\"type\":\"" + type + "\",\"playUrl\":\"" + url("a100")
                + "\",\"subAssetID\":\"a100-1\"},\"subAssetList\":[{\"_source\":{\"playUrl\":\"" + url("a100") + "\",\"subAssetID\":\"a100-1\",\"num\":\"1\",\"isCharge\":\""
                + isCharge + "\"}}],\"curIndex\":0}");
        host.page("{\"id\":\"previewWindow\",\"data\":{\"width\":640,\"height\":360,\"top\":100,\"left\":100,\"playUrl\":\"" + url("a100") + "\"}}");
        host.waitMs(1500);
    }

    /** The page plays an item through otherPlay, telling whether the account bought it. */
    private void otherPlay(String type, boolean bought) {
        host.page("{\"id\":\"otherPlay\",\"order\":" + bought + ",\"data\":{\"type\":\"" + type + "\",\"playUrl\":\"" + url("a200") + "\"}}");
        host.waitMs(1500);
    }

    private String url(String asset) {
        return "http://127.0.0.1:" + backEnd.port() + "/media/vod/" + asset + ".mp4";
    }

    private long tries() {
        return host.toPage.stream().filter(m -> m.contains("\"eventName\":\"try\"")).count();
    }

    private void tune(String channelId) {
        host.page("{\"id\":\"intoChannel\",\"data\":{\"channelID\":\"" + channelId + "\",\"dataProcType\":\"recommend\"}}");
        host.waitMs(1500);
    }

    private void trialUsedToday(int seconds) {
        SpCfg.put("LIVE_TRY_DATE", CommUtil.curtData("yyyyMMdd"));
        SpCfg.put("LIVE_TRY_TIME", seconds);
    }

    private int total() {
        return AppConfig.getAppConfig().getLiveTryTotalTime();
    }

    private String tip() {
        TextView tv = host.activity().findViewById(R.id.tvOrder);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    private ChannelDLinkList channels() {
        return GrapeContext.curGrapeContext().getChannelDLinkList();
    }

    private XMediaPlayer player() {
        return GrapeContext.curGrapeContext().getCurMediaPlayer();
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(host.activity().getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }
}
