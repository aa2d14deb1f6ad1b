// Stand-in for the set-top box's start: runs the stand-in back end, then the app in Robolectric as Android
// starts it (Application, then the HOME activity on a TV-sized screen), and plays a short script of steps:
//   wait 5s | wait 300ms        let time pass (the app's clock in step with real time)
//   skip 2m                     move the app's clock on fast (its own delays; real-time timers lag)
//   key DPAD_UP                 a remote key (KeyEvent.KEYCODE_ name without the prefix)
//   page {"id":"8","data":""}   a message from the page through the bridge
//   shot name                   a screenshot to target/shots/name.png
//   pay N                       the order page shown closes without an order (PayPage)
//   usb DIR | usb off           the folder DIR plugged in as the box's USB disk, or taken out (Device)
//   app PKG LABEL               an app installed on the box, each later than the one before (Device)
//   running PKG                 an app running in the background, holding memory (Device, BoxActivityManager)
//   net off | net on            the box's network down or up (Box)
//   restart                     the launcher started again from HOME, its files kept
// Steps come from the file named by -Dscript=FILE, or from -Dsteps="step; step; ...".
package standin.host;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackEnd;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartHost {
    /** The folder plugged in as the USB disk, if any. */
    private static File usb;
    /** The install time given to the last app installed by a step. */
    private static long installed;

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        String file = System.getProperty("script");
        if (file != null && !file.isEmpty()) {
            steps.addAll(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
        }
        String inline = System.getProperty("steps");
        if (inline != null) steps.addAll(Arrays.asList(inline.split(";")));

        BackEnd backEnd = BackEnd.start(18080);
        try {
            Host host = new Host();
            host.start();
            for (String raw : steps) {
                String step = raw.trim();
                if (step.isEmpty() || step.startsWith("#")) continue;
                run(host, step);
            }
            for (String r : backEnd.requests()) System.out.println("[back end] " + r);
        } finally {
            backEnd.stop();
        }
    }

    static void run(Host host, String step) {
        String[] p = step.split("\\s+", 2);
        String arg = p.length > 1 ? p[1].trim() : "";
        switch (p[0]) {
            case "wait":
                host.waitMs(millis(arg));
                break;
            case "skip":
                host.skipMs(millis(arg));
                break;
            case "key":
                host.key(KeyEvent.keyCodeFromString("KEYCODE_" + arg));
                break;
            case "page":
                host.page(arg);
                break;
            case "shot":
                host.shot(arg);
                break;
            case "usb":
                if (arg.equals("off")) Device.unplugUsb(usb);
                else Device.plugUsb(usb = new File(arg).getAbsoluteFile());
                break;
            case "app":
                String[] app = arg.split("\\s+", 2);
                Device.installApp(app[0], app[1], installed = Math.max(System.currentTimeMillis(), installed + 1));
                break;
            case "running":
                Device.runInBackground(arg);
                break;
            case "net":
                Box.network(RuntimeEnvironment.getApplication(), arg.equals("on"));
                break;
            case "restart":
                host.start();
                break;
            default:
                if (PayPage.step(host, p[0], arg)) break;
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    static long millis(String arg) {
        if (arg.endsWith("ms")) return Long.parseLong(arg.substring(0, arg.length() - 2));
        if (arg.endsWith("m")) return Long.parseLong(arg.substring(0, arg.length() - 1)) * 60000;
        return Long.parseLong(arg.replace("s", "")) * 1000;
    }
}
