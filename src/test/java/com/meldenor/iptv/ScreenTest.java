package com.meldenor.iptv;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.meldenor.iptv.ui.dlg.DownlLoadDlg;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.host.Device;

import static org.robolectric.Shadows.shadowOf;

/** The program started on the box (Device: its apps, disks, storage and installer), driven by page messages and the remote. */
public abstract class ScreenTest extends HostedTest {
    static final String WEATHER_APK = "http://127.0.0.1:18080/media/apk/tvweather.apk";
    static final String WEATHER_MD5 = "38847a1a04d0eaccd71263e8b2f7480d";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    void boot() {
        Device.boot();
        host.start();
        host.waitMs(4500);
    }

    void panel(String type) {
        host.page("{\"id\":\"showControlPanel\",\"data\":{\"type\":\"" + type + "\"}}");
        host.waitMs(500);
    }

    void openApk(String url, String md5) {
        host.page("{\"id\":\"openApk\",\"data\":{\"appName\":\"天气\",\"packageName\":\"com.example.tvweather\","
                + "\"url\":\"apk://$com.example.tvweather$" + url + "$" + md5 + "$天气\"}}");
    }

    /** Remote keys as the box delivers them: to the focused window (a dialog shown, else the activity), through its
     *  ViewRootImpl, so D-pad keys that no view takes move the focus. */
    void press(int... keyCodes) {
        for (int code : keyCodes) {
            Dialog d = ShadowDialog.getLatestDialog();
            View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : host.activity().getWindow().getDecorView();
            if (!root.hasWindowFocus()) root.getViewRootImpl().windowFocusChanged(true);
            long now = SystemClock.uptimeMillis();
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            shadowOf(Looper.getMainLooper()).idle();
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
            host.waitMs(200);
        }
    }

    /** The page the H5 screen loaded into its web view (what it handed to loadUrl). */
    String loaded() {
        return org.robolectric.util.ReflectionHelpers.getField(host.activity(), "webUrl");
    }

    String text(int id) {
        return ((TextView) host.activity().findViewById(id)).getText().toString();
    }

    boolean logged(String... parts) {
        return host.log.stream().anyMatch(l -> java.util.Arrays.stream(parts).allMatch(l::contains));
    }

    static boolean installed(String pkg) {
        return RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(0).stream()
                .anyMatch(p -> p.packageName.equals(pkg));
    }

    static DownlLoadDlg downloadDialog() {
        return (DownlLoadDlg) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownlLoadDlg).findFirst().orElse(null);
    }

    /** A USB stick of this machine: a video in a folder, a picture and a song. */
    File usbDisk() throws IOException {
        File disk = tmp.newFolder("usb1");
        new File(disk, "movies").mkdirs();
        Files.copy(Paths.get("stubs/backend/media/live/ch001.ts"), disk.toPath().resolve("movies/clip.ts"));
        Files.copy(Paths.get("stubs/backend/media/img/poster_1.png"), disk.toPath().resolve("photo.png"));
        Files.write(disk.toPath().resolve("song.mp3"), new byte[64]);
        return disk;
    }
}
