// Stand-in for the set-top box's own side of what the launcher reads and uses: its system properties (vendor,
// operator, model, licence, CDN) and wired MAC, the IPTV account (stbconfig provider, DevInfoManager), the vendor's
// data-access service (IDataAccess: EPGURL, UserToken, IPTVAccount) and IPTV player (START_IPTV), its address,
// storage and network, its installer's package broadcast, and the start of the services the app starts. The
// properties and MAC are set per test before the Application is created (a Robolectric lifecycle plugin, listed in
// src/test/resources/META-INF/services); the rest by start(), which Host.start() calls first.
package standin.host;

import android.app.Application;
import android.app.DevInfoManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Box implements TestEnvironmentLifecyclePlugin {
    /** The action the vendor's data-access service answers to (a Huawei box). */
    public static final String DATA_ACCESS = "com.huawei.thirdparty.dataaccess.IDataAccess";
    /** The vendor's system package that holds it. */
    public static final String DATA_ACCESS_PACKAGE = "com.huawei.stb.dataaccess";

    /** The box's IPTV account ("" = none set): stbconfig "username", DevInfoManager "Account", IPTVAccount. */
    public static String account;
    /** What the data-access service answers besides IPTVAccount, by key. */
    public static final Map<String, String> stbData = new HashMap<>();
    private static final List<File> created = new ArrayList<>();

    @Override
    public void onSetupApplicationState() {
        account = "";
        stbData.clear();
        stbData.put("EPGURL", "http://127.0.0.1:18080/EPG/jsp/indexHWCTC.jsp");
        stbData.put("UserToken", "ut-box-0001");
        ShadowSystemProperties.override("ro.build.hard", "HUAWEI");
        ShadowSystemProperties.override("ro.build.operator", "2");
        ShadowSystemProperties.override("ro.build.equipment", "HW-STB-01");
        ShadowSystemProperties.override("ro.build.android", "9");
        ShadowSystemProperties.override("ro.build.licence", "telecom");
        ShadowSystemProperties.override("ro.build.cdn", "127.0.0.1");
        eth0("00:1a:2b:3c:4d:5e");
    }

    /**
     * The wired MAC where the app reads it: sys/class/net/eth0/address relative to the working directory, which is
     * "/" on the box and the project here; made once, removed when the JVM ends.
     */
    private static void eth0(String mac) {
        File address = new File("sys/class/net/eth0/address");
        if (address.isFile()) return;
        for (File d = address.getParentFile(); d != null; d = d.getParentFile()) {
            if (!d.exists()) created.add(0, d);
        }
        address.getParentFile().mkdirs();
        created.add(address);
        for (File f : created) f.deleteOnExit();
        try {
            Files.write(address.toPath(), (mac + "\n").getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The box's part once the Application exists: its providers, services, address and storage (4 GB, 2 free). */
    public static void start(Application app) {
        DevInfoManager.setValue("Account", account);
        shadowOf(app).setSystemService("data", new DevInfoManager());
        ProviderInfo stbconfig = new ProviderInfo();
        stbconfig.authority = "stbconfig";
        Robolectric.buildContentProvider(StbConfig.class).create(stbconfig);
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = DATA_ACCESS_PACKAGE;
        vendor.applicationInfo = new ApplicationInfo();
        vendor.applicationInfo.packageName = DATA_ACCESS_PACKAGE;
        vendor.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(vendor);
        ComponentName service = new ComponentName(DATA_ACCESS_PACKAGE, DATA_ACCESS_PACKAGE + ".DataAccessService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(DATA_ACCESS));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DATA_ACCESS).setPackage(DATA_ACCESS_PACKAGE), service, new DataAccess());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("[box] IPTV player opens " + intent.getStringExtra("jumpURL"));
            }
        }, new IntentFilter("com.android.action.START_IPTV"));
        try {
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        startServices(app);
    }

    /** Creates the app's own services it asked to start, as Android does. */
    private static void startServices(Application app) {
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            if (s.getComponent() == null || !app.getPackageName().equals(s.getComponent().getPackageName())) continue;
            try {
                Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The network goes (false) or comes back (true), and the box broadcasts the change. */
    public static void network(Application app, boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The box's installer has replaced package pkg: PACKAGE_REPLACED goes to the receivers the manifest declares
     * for it (Robolectric's own delivery leaves out receivers whose filter names a data scheme).
     */
    public static void replaced(Application app, String pkg) {
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", pkg, null));
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(replaced)) r.onReceive(app, replaced);
    }

    /** The box's content://stbconfig/authentication: rows of name and value. */
    public static class StbConfig extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"name", "value"});
            c.addRow(new Object[]{"username", account});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The vendor's data-access service: getSTBData from the box's table. */
    public static class DataAccess extends com.huawei.thirdparty.dataaccess.IDataAccess.Stub {
        @Override
        public String getSTBData(String key, String def) {
            String v = "IPTVAccount".equals(key) ? account : stbData.get(key);
            System.out.println("[box] getSTBData " + key + " -> " + v);
            return v != null ? v : def;
        }
    }
}
