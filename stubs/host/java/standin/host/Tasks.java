// Stand-in for the box's activity stack (Android's task): a started activity covers the one below it
// (paused, then stopped); when the top one finishes it is destroyed and the one below comes back
// (restarted, resumed), as Android does it. It does the host's part and no more.
package standin.host;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

public class Tasks {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Starts cls on top and returns it. */
    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        c.setup();
        if (below != null) below.stop();
        return c.get();
    }

    /** Destroys every activity, top first (the ones below are already stopped). */
    public void closeAll() {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        while (!stack.isEmpty()) {
            stack.pop().destroy();
        }
    }

    /** The top activity after finished ones are closed (the one below each comes back). */
    public Activity top() {
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
            System.out.println("[host] back to " + stack.peek().get().getClass().getName());
        }
        return stack.isEmpty() ? null : stack.peek().get();
    }
}
