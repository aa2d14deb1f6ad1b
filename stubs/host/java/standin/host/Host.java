// Stand-in for the set-top box that hosts the launcher: under Robolectric it starts the Application and the
// HOME activity, loads pages into the bridge WebView the way a browser reports them, and drives the app with
// remote keys, page messages and the app's clock. It prints what the app sends to the page, the replies, the
// dialogs and toasts shown, and writes screenshots. It does the host's part and no more.
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    /** The page's handler name that native code calls, and the one the page calls. */
    public static final String TO_NATIVE = "myIPTVdataWebFromAnd";

    public final List<String> log = new ArrayList<>();
    /** Messages native code sent to the page (the "data" text of each call). */
    public final List<String> toPage = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<BridgeWebView, String> loaded = new IdentityHashMap<>();
    private final Map<String, String> replies = new java.util.HashMap<>();
    private final Tasks tasks = new Tasks();
    private Activity activity;
    private Dialog lastDialog;
    private Toast lastToast;
    private int callbacks;

    /** The launcher activity, started from its HOME intent as Android starts it. */
    public Activity start() {
        Box.start(app);
        Media.start(app);
        Keys.start();
        Device.boot();
        graphics();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(home, 0);
        home.setClassName(app, info.activityInfo.name);
        launch(home);
        return activity;
    }

    /**
     * The box's graphics natives are set up before any app runs. Robolectric's native graphics set up their JNI
     * class references at the first decode from a file descriptor and abort the process when that one runs on a
     * worker thread (an app's image loader), so the host makes it once on the main thread.
     */
    private static void graphics() {
        try {
            File empty = File.createTempFile("box", ".png");
            empty.deleteOnExit();
            try (FileInputStream in = new FileInputStream(empty)) {
                BitmapFactory.decodeFileDescriptor(in.getFD());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every screen, top first, as the box does when the launcher's process ends. */
    public void stop() {
        tasks.closeAll();
        settle();
    }

    public Activity activity() {
        return activity;
    }

    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            say("activity " + cls.getName());
            activity = tasks.launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** Lets ms milliseconds pass, the app's clock in step with real time (its timers and worker threads run). */
    public void waitMs(long ms) {
        run(ms, 100);
    }

    /** Moves the app's clock on by ms milliseconds at ten times real speed (for the app's own long delays). */
    public void skipMs(long ms) {
        run(ms, 10);
    }

    private void run(long ms, long realPerStep) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(realPerStep);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
    }

    /** One remote key press (down and up) on the current activity. */
    public void key(int keyCode) {
        say("key " + KeyEvent.keyCodeToString(keyCode));
        Keys.press(activity, keyCode);
        settle();
    }

    /** A message from the page through the bridge, as the page sends it; returns native's reply. */
    public String page(String message) {
        BridgeWebView web = webView();
        String id = "host_" + (++callbacks);
        try {
            JSONObject m = new JSONObject().put("handlerName", TO_NATIVE).put("data", message).put("callbackId", id);
            say("page -> " + message);
            web.handlePageMessage(m.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        settle();
        String reply = replies.remove(id);
        say("reply <- " + reply);
        return reply;
    }

    /** Writes the current screen to target/shots/name.png. */
    public File shot(String name) {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1280, h = root.getHeight() > 0 ? root.getHeight() : 720;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (lastDialog != null && lastDialog.isShowing()) {
            View d = lastDialog.getWindow().getDecorView();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File f = new File("target/shots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        say("screenshot " + f.getPath());
        return f;
    }

    public BridgeWebView webView() {
        return find(activity.getWindow().getDecorView(), BridgeWebView.class);
    }

    /** Runs what is due, follows started activities, loads requested pages and reports new dialogs and toasts. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                launch(next);
            } else {
                say("broadcast/start " + next);
            }
        }
        activity = tasks.top();
        if (activity != null) pageLoads();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d != lastDialog && d.isShowing()) {
            lastDialog = d;
            say("dialog " + d.getClass().getSimpleName() + " " + texts(d.getWindow().getDecorView()));
        }
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != lastToast) {
            lastToast = t;
            say("toast " + (t.getView() != null ? texts(t.getView()) : ShadowToast.getTextOfLatestToast()));
        }
    }

    private void pageLoads() {
        BridgeWebView web = webView();
        if (web == null) return;
        if (!loaded.containsKey(web)) {
            web.setPageSink(json -> {
                try {
                    JSONObject m = new JSONObject(json);
                    if (m.has("responseId")) {
                        replies.put(m.getString("responseId"), m.optString("responseData"));
                    } else {
                        toPage.add(m.optString("data"));
                        say("page <- " + m.optString("handlerName") + " " + m.optString("data"));
                    }
                } catch (org.json.JSONException e) {
                    say("page <- " + json);
                }
            });
            loaded.put(web, null);
        }
        String url = shadowOf(web).getLastLoadedUrl();
        if (url != null && !url.equals(loaded.get(web))) {
            loaded.put(web, url);
            WebViewClient client = shadowOf(web).getWebViewClient();
            say("page load " + url);
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void say(String line) {
        log.add(line);
        System.out.println("[host] " + line);
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
