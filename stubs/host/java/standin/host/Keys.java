// Stand-in for the box's input path (window manager and input dispatcher): a remote key goes to the focused
// window - the dialog shown last, else the activity - through that window's ViewRootImpl, so it runs the
// pipeline a device runs (the activity's dispatchKeyEvent, then D-pad focus moves when no view took the key).
// A TV box has no touch screen: its windows are never in touch mode.
package standin.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public final class Keys {
    private Keys() {
    }

    /** The box's input before its first window: remote keys only, no touch mode. */
    public static void start() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** One press (down, then up) of keyCode on the window that has the focus. */
    public static void press(Activity activity, int keyCode) {
        View root = focusedWindow(activity);
        if (!root.hasWindowFocus()) {
            root.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = SystemClock.uptimeMillis();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View focusedWindow(Activity activity) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView().getViewRootImpl() != null) {
            return d.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }
}
