package com.meldenor.iptv;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brivetor.oange.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenor.aidl.HwAidl;
import com.meldenor.iptv.helpers.file.FileMgr;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.RUtils;
import com.meldenor.iptv.util.sp.SpCfg;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import standin.host.Box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A7-A11: self-upgrade, data collection, the box's data service, device identity, network guard. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceJobsTest extends HostedTest {

    @After
    public void forgetTheAccount() {
        SpCfg.remove("ACCOUNT");   // SysUtils keeps the account it read, and settings outlive the test under Robolectric
    }

    private long count(String line) {
        return host.log.stream().filter(line::equals).count();
    }

    @Test
    public void a7_aNewerVersionIsOfferedStreamedInstalledAndTheLauncherComesBack() throws Exception {
        backEnd.upgradeEntry("upgradeNew");
        host.start();
        host.waitMs(4500);
        assertTrue(host.log.stream().anyMatch(l -> l.startsWith("dialog") && l.contains("发现新版本")));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        host.waitMs(1500);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/media/apk/update-105.apk")),
                Files.readAllBytes(Paths.get(FileMgr.getApkPath(RUtils.appName()))));
        // handed to the box's installer, the installing dialog waits for it
        assertTrue(DlgMgr.isShow("loadingPro"));
        Box.replaced(host.activity().getApplication(), host.activity().getPackageName());
        host.waitMs(300);
        assertEquals(2, count("activity com.meldenor.dxlaunches.models.homepage.MainActivity"));
        assertFalse(DlgMgr.isShow("loadingPro"));
    }

    @Test
    public void a8_theInitRecordAndRequestRecordsReachTheCollectionServer() {
        host.start();
        host.waitMs(4500);
        List<String> records = backEnd.collector().records();
        assertTrue(records.stream().anyMatch(r -> r.startsWith("1|") && r.contains("|HUAWEI|HW-STB-01|")));
        assertTrue(records.stream().anyMatch(r -> r.startsWith("12|") && r.contains("/aaa/login")));
    }

    @Test
    public void a9_theBoxDataServiceIsReadAndItsEpgHostTakesTheDetailsJump() {
        host.start();
        host.waitMs(1000);
        assertEquals("ut-box-0001", HwAidl.get().getUserToken());
        assertEquals("http://127.0.0.1:18080/EPG/jsp/indexHWCTC.jsp", HwAidl.get().getEpgUrl());
        host.page("{\"id\":\"openBstPage\",\"data\":{\"url\":\"/EPG/jsp/details.jsp?ContentID=C0001\"}}");
        List<Intent> jumps = shadowOf(host.activity().getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.action.START_IPTV".equals(i.getAction())).collect(Collectors.toList());
        assertEquals(1, jumps.size());
        assertEquals("http://127.0.0.1:18080/EPG/jsp/details.jsp?ContentID=C0001", jumps.get(0).getStringExtra("jumpURL"));
    }

    @Test
    public void a10_theBoxIdentityIsReadAtLoginAndGoesWithEveryRequestFromThere() {
        Box.account = "iptv_white";
        host.start();
        host.waitMs(4500);
        List<JsonObject> calls = backEnd.requests().stream().filter(r -> r.startsWith("POST /") && r.contains(" {"))
                .dropWhile(r -> !r.startsWith("POST /aaa/login "))
                .map(r -> new JsonParser().parse(r.substring(r.indexOf(" {") + 1)).getAsJsonObject()).collect(Collectors.toList());
        assertTrue(calls.size() > 3);
        JsonObject login = calls.get(0);
        assertEquals("001A2B3C4D5E", login.get("mac").getAsString());
        assertEquals("HUAWEI", login.get("brand").getAsString());
        assertEquals("HW-STB-01", login.get("model").getAsString());
        assertEquals("127.0.0.1", login.get("cdn").getAsString());
        assertEquals("telecom", login.get("licence").getAsString());
        for (JsonObject call : calls) assertEquals(call.toString(), "iptv_white", call.get("userName").getAsString());
        // the token the login gave goes with the calls after it
        for (JsonObject call : calls.subList(1, calls.size())) assertEquals("tk-white", call.get("tokenCode").getAsString());
    }

    @Test
    public void a11_theNetLossDialogComesWithTheLossAndGoesWithTheReturn() {
        host.start();
        host.waitMs(1000);
        Application app = host.activity().getApplication();
        Box.network(app, false);
        host.waitMs(2500);
        assertTrue(DlgMgr.isShow("net"));
        assertTrue(host.log.contains("toast 网络未连接"));
        Box.network(app, true);
        host.waitMs(300);
        assertFalse(DlgMgr.isShow("net"));
        // NetListenerRcv brings the launcher's activity forward again
        assertEquals(2, count("activity com.meldenor.dxlaunches.models.homepage.MainActivity"));
    }
}
