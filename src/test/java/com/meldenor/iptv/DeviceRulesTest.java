package com.meldenor.iptv;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.TextView;

import com.brivetor.oange.R;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.ui.rcv.AlarmReceiver;
import com.meldenor.iptv.ui.rcv.ApkReceiver;
import com.meldenor.iptv.ui.rcv.BootBroadcastReceiver;
import com.meldenor.iptv.ui.rcv.ListenerReceiver;
import com.meldenor.iptv.ui.rcv.NetListenerRcv;
import com.meldenor.iptv.util.file.FileUtils;
import com.tellator.dacqapi.CacheItem;
import com.tellator.dacqapi.CacheManager;
import com.tellator.dacqapi.DACQAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.host.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules jobs A7-A11 rest on: the version check, the collection store, the net-loss timing, the receivers. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceRulesTest extends HostedTest {

    private boolean offered() {
        return host.log.stream().anyMatch(l -> l.startsWith("dialog") && l.contains("发现新版本"));
    }

    private static int rows(String sql, String... args) {
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("DACQ_DB", 0, null);
             Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void withoutAnSdCardTheAppsFilesGoToItsDataFolder() {
        host.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        String path = FileUtils.getPath("hndx/apks");
        assertTrue(path, path != null && path.contains("/data/"));
    }

    @Test
    public void upgrade_aVersionNoNewerThanTheBoxIsNotOffered() {
        host.start();
        host.waitMs(4500);
        assertTrue(paths().contains("/upgrade/seach"));
        assertFalse(offered());
        assertFalse(paths().contains("/upgrade/package"));
    }

    @Test
    public void upgrade_forceDownloadsUnaskedAndAPackageTheBoxCannotReadClosesTheInstallingDialog() {
        backEnd.upgradeEntry("upgradeForce");
        host.start();
        host.waitMs(6000);
        assertFalse(offered());
        assertTrue(paths().contains("/upgrade/package"));
        Dialog installing = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvInstall) != null
                && "正在升级，请稍候…".contentEquals(((TextView) d.findViewById(R.id.tvInstall)).getText())).findFirst().get();
        assertFalse(installing.isShowing());
    }

    @Test
    public void dacq_aFailedSendIsKeptInSqliteAndGoesWithTheNextPost() {
        backEnd.collector().down(true);
        host.start();
        host.waitMs(1500);
        assertEquals(1, rows("select count(*) from tb_cache where content like ?", "1|%"));
        backEnd.collector().down(false);
        host.waitMs(4000);
        assertTrue(backEnd.collector().records().stream().anyMatch(r -> r.startsWith("1|")));
        assertEquals(0, rows("select count(*) from tb_cache"));
    }

    @Test
    public void dacq_theHeartbeatKeepsTheAppKeyAndTheCounterApart() {
        host.start();
        host.waitMs(1500);
        ReflectionHelpers.<Handler>getField(DACQAPI.getInstance(), "mHandler").sendEmptyMessage(0);   // the timer's beat
        host.waitMs(1000);
        String beat = backEnd.collector().records().stream().filter(r -> r.startsWith("255|")).findFirst().get();
        assertEquals("0", beat.split("\\|")[5]);
    }

    @Test
    public void dacq_theStoreOfFailedSendsKeepsTheNewest150() {
        CacheManager store = CacheManager.getInstance();
        store.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i <= 150; i++) store.addItem("r" + i, new CacheItem("r" + i, "2|record " + i));
        assertEquals(150, store.getAllItem().size());
        assertEquals(0, rows("select count(*) from tb_cache where id = ?", "r0"));
        assertEquals(150, rows("select count(*) from tb_cache"));
        for (int i = 1; i <= 150; i++) store.delItem("r" + i);   // the store outlives the test under Robolectric
    }

    @Test
    public void netLoss_theDialogWaitsTwoSecondsAndANetworkBackByThenShowsNone() {
        host.start();
        host.waitMs(1000);
        Application app = host.activity().getApplication();
        Box.network(app, false);
        host.waitMs(1500);
        assertFalse(DlgMgr.isShow("net"));
        Box.network(app, true);
        host.waitMs(1500);
        assertFalse(DlgMgr.isShow("net"));
    }

    @Test
    public void receivers_theManifestDeclaresEachForItsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        Map<Intent, Class<?>> declared = new LinkedHashMap<>();
        declared.put(new Intent("intent_alarm_3a"), AlarmReceiver.class);
        for (String a : new String[]{Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_REMOVED}) {
            declared.put(new Intent(a, Uri.fromParts("package", "com.example.app", null)), ApkReceiver.class);
        }
        declared.put(new Intent("android.net.conn.CONNECTIVITY_CHANGE"), NetListenerRcv.class);
        declared.put(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), ListenerReceiver.class);
        declared.put(new Intent(Intent.ACTION_BOOT_COMPLETED), BootBroadcastReceiver.class);
        for (Map.Entry<Intent, Class<?>> e : declared.entrySet()) {
            assertTrue(e.getKey().toString(), shadowOf(app).getReceiversForIntent(e.getKey()).stream()
                    .map(BroadcastReceiver::getClass).anyMatch(e.getValue()::equals));
        }
    }
}
