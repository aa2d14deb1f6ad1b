// Stand-in for the set-top box's activity manager, on Robolectric's: each app running in the background holds
// APP_MEMORY of the box's memory, and killBackgroundProcesses ends such a process of the package, so that its memory
// is available again. The running processes come as a copy, as over the system's binder. Registered for every run
// in robolectric.properties (shadows=).
package standin.host;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(ActivityManager.class)
public class BoxActivityManager extends ShadowActivityManager {
    /** The box's memory: 2 GiB, half of it free while no app runs in the background. */
    private static final long TOTAL = 2L << 30;
    /** What one app running in the background holds. */
    private static final long APP_MEMORY = 96L << 20;

    @Override
    @Implementation
    protected List<RunningAppProcessInfo> getRunningAppProcesses() {
        List<RunningAppProcessInfo> running = super.getRunningAppProcesses();
        return running == null ? null : new ArrayList<>(running);
    }

    @Override
    @Implementation(minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE, methodName = "getMemoryInfo")
    protected void getMemoryInfoU(ActivityManager.MemoryInfo info) {
        info.totalMem = TOTAL;
        info.availMem = TOTAL / 2 - APP_MEMORY * background(null).size();
    }

    @Override
    @Implementation
    protected void killBackgroundProcesses(String pkg) {
        super.killBackgroundProcesses(pkg);
        List<RunningAppProcessInfo> left = getRunningAppProcesses();
        if (left == null || !left.removeAll(background(pkg))) return;
        setProcesses(left);
        System.out.println("[device] killed " + pkg);
    }

    /** The processes running in the background, those of pkg only unless it is null. */
    private List<RunningAppProcessInfo> background(String pkg) {
        List<RunningAppProcessInfo> found = new ArrayList<>();
        List<RunningAppProcessInfo> running = super.getRunningAppProcesses();
        if (running != null) for (RunningAppProcessInfo p : running) {
            if (p.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE
                    && (pkg == null || Arrays.asList(p.pkgList).contains(pkg))) found.add(p);
        }
        return found;
    }
}
