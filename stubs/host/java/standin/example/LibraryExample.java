// The library's example: a small program that uses org.android.isprtv.library (jobs F1-F5) as a caller would,
// run in Robolectric (the library's host here) with a tiny HTTP server on 127.0.0.1 in place of a real one:
//   mvn -B -q test -Dtest=LibraryExample
// It prints one line per job and writes the screenshot target/shots/library-example.png.
package standin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.*;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.android.isprtv.library.IThread;
import org.android.isprtv.library.IToast;
import org.android.isprtv.library.InitHolder;
import org.android.isprtv.library.R;
import org.android.isprtv.library.frame.gson.Json;
import org.android.isprtv.library.frame.ok.IOk;
import org.android.isprtv.library.frame.ok.OkCall;
import org.android.isprtv.library.frame.ok.download.DownLoadCall;
import org.android.isprtv.library.frame.ok.download.DownLoadListener;
import org.android.isprtv.library.framework.ScreenFit;
import org.android.isprtv.library.framework.file.FWorker;
import org.android.isprtv.library.framework.file.IoUtils;
import org.android.isprtv.library.framework.handler.MainLooper;
import org.android.isprtv.library.framework.handler.Ui;
import org.android.isprtv.library.framework.share.SpImpl;
import org.android.isprtv.library.framework.share.SpUtils;
import org.android.isprtv.library.widget.FocusLayout;
import org.android.isprtv.library.widget.tvlayout.ITvLayout;
import org.android.isprtv.library.widget.tvlayout.TvLinearLayout;
import org.android.isprtv.library.widget.tvrecycler.CRecyclerView;
import org.android.isprtv.library.widget.tvrecycler.IViewHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1280dp-h720dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {
    static class Greeting { String text; int channel; }

    private final List<String> failed = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitHolder.initApp(app, false);
        byte[] poster = new byte[6000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", ex -> answer(ex, ("{\"text\":\"hello " + ex.getRequestURI().getQuery().substring(5) + "\",\"channel\":12}").getBytes("UTF-8")));
        server.createContext("/poster.bin", ex -> answer(ex, poster));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // F1: work for the main thread, from the main thread and from another one, now and later
            List<String> ran = new ArrayList<>();
            Ui.delayed_s("later", () -> ran.add("delayed 1s main=" + Ui.isMain()), 1);
            Ui.delayed("dropped", () -> ran.add("dropped"), 500);
            Ui.remove("dropped");
            MainLooper.postDelayed_(() -> ran.add("MainLooper main=" + Ui.isMain()), 200);
            Thread worker = new Thread(() -> Ui.run(() -> ran.add("from worker main=" + Ui.isMain())));
            worker.start();
            worker.join();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            report("F1 main-thread scheduling", ran.equals(Arrays.asList("from worker main=true", "MainLooper main=true", "delayed 1s main=true")), ran);

            // F2: settings kept in SharedPreferences
            SpUtils.put("channel", 12);
            new SpImpl(app, "tv").putAll("favourites", Arrays.asList("CCTV-1", "CCTV-5"));
            String sp = "channel=" + SpUtils.getInt("channel") + " favourites=" + new TreeSet<>(new SpImpl(app, "tv").getSet("favourites"));
            report("F2 settings", sp.equals("channel=12 favourites=[CCTV-1, CCTV-5]"), sp);

            // F3: an HTTP call answered on the main thread, and a download with progress
            String[] answer = new String[2];
            new OkCall.GET().url(base + "/hello").addUrl("name", "box").tag("hello").build().call(new IOk() {
                public void okBegin(String tag) { }
                public void okSuccess(String json, String tag) { answer[1] = "main=" + Ui.isMain(); answer[0] = json; }
                public void okFail(int code, String message, String tag) { answer[0] = "fail " + code + " " + message; }
            });
            waitFor(() -> answer[0] != null);
            report("F3 HTTP GET", answer[0].contains("hello box") && "main=true".equals(answer[1]), answer[0] + " " + answer[1]);
            File dir = new File(app.getFilesDir(), "posters");
            String[] done = new String[1];
            int[] kb = {0};
            new DownLoadCall.GET().url(base + "/poster.bin").file(poster.length, dir.getPath(), "p1.bin").build().call(new DownLoadListener() {
                public void fail(int code, String msg) { done[0] = "fail " + code + " " + msg; }
                public void start(long total) { }
                public void progress(int current) { kb[0] = current; }
                public void complete(String path) { done[0] = path; }
            });
            waitFor(() -> done[0] != null);
            File got = new File(dir, "p1.bin");
            report("F3 download", done[0].equals(got.getPath()) && got.length() == poster.length, "posters/p1.bin " + got.length() + " bytes, progress " + kb[0] + " KB");

            // F4: files, JSON, toast, a worker thread, screen units
            String notes = new File(app.getFilesDir(), "notes/last.json").getPath();
            IoUtils.wText(notes, Json.toString(Json.toBean(answer[0], Greeting.class)));
            Object[] read = new Object[1];
            FWorker.rText(notes, r -> read[0] = r);
            waitFor(() -> read[0] != null);
            Greeting g = Json.toBean((String) read[0], Greeting.class);
            IToast.show(app, g.text);
            String toast = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
            Boolean[] onWorker = new Boolean[1];
            IThread.excute(() -> onWorker[0] = !IThread.isUi());
            waitFor(() -> onWorker[0] != null);
            String f4 = "file " + read[0] + ", toast \"" + toast + "\", worker thread " + onWorker[0] + ", 10dp=" + ScreenFit.dp2px(app, 10) + "px";
            report("F4 files/JSON/toast/threads/screen", g.channel == 12 && toast.equals("hello box") && onWorker[0], f4);

            // F5: a TV layout: a column of focus cards beside a channel list; remote keys move focus
            ShadowView.setUseRealDrawTraversals(true); // the window draws frames, as a device's does
            Activity act = Robolectric.buildActivity(Activity.class).setup().get();
            TvLinearLayout root = new TvLinearLayout(act), column = new TvLinearLayout(act);
            column.setOrientation(LinearLayout.VERTICAL);
            FocusLayout[] cards = new FocusLayout[3];
            for (int i = 0; i < cards.length; i++) {
                cards[i] = new FocusLayout(act, Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.drawableRes, "@drawable/shape_focus_false_bg")
                        .addAttribute(R.attr.focusDrawableRes, "@drawable/shape_focus_bg")
                        .addAttribute(R.attr.zoomRatio, "1.15").build());
                cards[i].addView(label(act, "Card " + (i + 1)));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(240, 135);
                lp.setMargins(0, 0, 0, 40);
                column.addView(cards[i], lp);
            }
            CRecyclerView list = new CRecyclerView(act, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.focusItemBg, "@drawable/shape_focus_bg")
                    .addAttribute(R.attr.slctItemBg, "@drawable/shape_focus_false_bg").build());
            list.setLayoutManager(new LinearLayoutManager(act));
            list.setAdapter(new RecyclerView.Adapter<IViewHolder>() {
                public IViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                    TextView v = label(act, "");
                    v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                    return new IViewHolder(v) { public void selectItem(int status) { } };
                }
                public void onBindViewHolder(IViewHolder h, int pos) { ((TextView) h.itemView).setText("Channel " + (pos + 1)); }
                public int getItemCount() { return 6; }
            });
            // the list keeps focus for UP/DOWN (it moves its own item), LEFT goes back to the card it was entered from
            View[] from = new View[1];
            root.setOnFocusSearchListener(new ITvLayout.OnFocusSearchListener() {
                public void onFocusGain(View child, View focused) { }
                public View onFocusSearch(View focused, int dir) {
                    if (dir == View.FOCUS_RIGHT && focused != list) from[0] = focused;
                    if (focused != list) return null;
                    return dir == View.FOCUS_LEFT ? from[0] : dir == View.FOCUS_UP || dir == View.FOCUS_DOWN ? list : null;
                }
                public void onFocusLost(View focused, int dir) { }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(60, 60, 0, 0);
            root.addView(column, lp);
            lp = new LinearLayout.LayoutParams(520, 400);
            lp.setMargins(100, 60, 0, 0);
            root.addView(list, lp);
            act.setContentView(root);
            act.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true); // the window manager focuses the window
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            cards[0].requestFocus();
            List<String> path = new ArrayList<>();
            for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT}) {
                key(act, key);
                path.add(list.hasFocus() ? "channel " + (list.getFocusItem() + 1) : "card " + (Arrays.asList(cards).indexOf(root.findFocus()) + 1));
            }
            File shot = shot(act, "library-example");
            String f5 = "DOWN RIGHT DOWN DOWN LEFT -> " + path + ", card 2 zoom " + cards[1].getScaleX() + ", screenshot " + shot.getPath();
            report("F5 TV focus widgets", path.toString().equals("[card 2, channel 1, channel 2, channel 3, card 2]"), f5);
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
            server.stop(0);
        }
        if (!failed.isEmpty()) throw new AssertionError("failed: " + failed);
    }

    private void report(String job, boolean ok, Object value) {
        System.out.println(job + ": " + (ok ? "ok " : "FAILED ") + value);
        if (!ok) failed.add(job);
    }

    private static TextView label(Activity act, String text) {
        TextView v = new TextView(act);
        v.setText(text);
        v.setTextSize(22);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(0xFFFFFFFF);
        return v;
    }

    /** A remote key press, through the window's input pipeline (a D-pad key no view takes moves focus). */
    private static void key(Activity act, int code) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            act.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, code));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static File shot(Activity act, String name) throws IOException {
        View decor = act.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File f = new File("target/shots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Lets work on other threads finish, running what it posts to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("no answer in 10 s");
    }

    private static void answer(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
