// Stand-in for the end of the app's process: on a box each start is a new process, while Robolectric runs many
// tests in one class loader, so what a library allows once per process carries over into the next test's start.
// This clears it: Glide's ViewTarget refuses the app's setTagId (CommonApplication.init) once any image was loaded.
package standin.host;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

public final class AppProcess {
    private AppProcess() {
    }

    /** Call after a test, before the next start. */
    public static void end() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
