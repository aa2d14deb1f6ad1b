// Stand-in for the set-top box's own parts that the launcher's native screens reach, as Android on the box gives
// them: apps installed on the box, a USB disk plugged in (a folder of this machine, mounted through Robolectric's
// storage shadows, with the media broadcasts), and the system package installer (it installs an APK handed to it
// by the install intent and sends PACKAGE_ADDED; it carries out an uninstall the app asked for and sends
// PACKAGE_REMOVED). It does the box's part and no more.
package standin.host;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    private static final String APK = "application/vnd.android.package-archive";
    private static final Map<Application, Boolean> installers = new WeakHashMap<>();

    private Device() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An app installed on the box (not a system app) with a launcher activity; time = its install time. */
    public static void installApp(String pkg, String label, long time) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.firstInstallTime = info.lastUpdateTime = time;
        add(info, pkg + ".Main");
    }

    private static void add(PackageInfo info, String activity) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, activity);
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** pkg runs on the box in the background (a cached process, one the box may kill). */
    public static void runInBackground(String pkg) {
        ActivityManager am = (ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>(am.getRunningAppProcesses());
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 4000 + running.size(), new String[]{pkg});
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        running.add(p);
        shadowOf(am).setProcesses(running);
    }

    /** Plugs in a USB disk whose contents are the folder dir (mounted at its own path). */
    public static void plugUsb(File dir) {
        StorageManager sm = (StorageManager) app().getSystemService(android.content.Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("usb-" + dir.getName(), dir, "USB",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(dir)));
    }

    /** Takes the disk out again. */
    public static void unplugUsb(File dir) {
        StorageManager sm = (StorageManager) app().getSystemService(android.content.Context.STORAGE_SERVICE);
        shadowOf(sm).resetStorageVolumeList();
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(dir)));
    }

    /**
     * The box as it starts: driven by a remote (no touch screen, so windows give focus to a view), its external
     * storage mounted, 8 GiB of storage with 4 GiB free (internal and external), its installer on.
     */
    public static void boot() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_097_152, 1_048_576, 1_048_576);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_097_152, 1_048_576, 1_048_576);
        installer();
    }

    /** Starts the box's package installer: it serves the app's requests each time the main thread idles. */
    public static void installer() {
        if (installers.put(app(), true) != null) return;
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            serve();
            return true;
        });
    }

    private static void serve() {
        ShadowApplication sa = shadowOf(app());
        Intent next = sa.peekNextStartedActivity();
        if (next != null && Intent.ACTION_VIEW.equals(next.getAction()) && APK.equals(next.getType())) {
            sa.getNextStartedActivity();
            install(next.getData().getPath());
        }
        // an uninstall the app asked for (PackageManager.deletePackage, observer null): Robolectric only queues it
        Map<String, ?> pending = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "pendingDeleteCallbacks");
        for (String pkg : new ArrayList<>(pending.keySet())) {
            pending.remove(pkg);
            shadowOf(app().getPackageManager()).deletePackage(pkg);
            packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
        }
    }

    private static void install(String path) {
        PackageInfo info = app().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info == null || info.activities == null || info.activities.length == 0) return;
        String main = info.activities[0].name;
        info.activities = null;
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        add(info, main);
        System.out.println("[device] installed " + info.packageName + " from " + path);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, info.packageName);
    }

    /**
     * A package broadcast as the system sends it, to each receiver declared for the action with the "package"
     * scheme. Robolectric keeps a manifest receiver's actions but not its data scheme, so the intent is addressed
     * to each such receiver by class.
     */
    private static void packageBroadcast(String action, String pkg) {
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (!w.getIntentFilter().matchAction(action)) continue;
            Intent intent = new Intent(action, Uri.fromParts("package", pkg, null));
            app().sendBroadcast(intent.setClassName(app(), w.getBroadcastReceiver().getClass().getName()));
        }
    }
}
