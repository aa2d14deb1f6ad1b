package org.android.isprtv.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.android.isprtv.library.frame.gson.Json;
import org.android.isprtv.library.frame.ok.*;
import org.android.isprtv.library.frame.ok.download.*;
import org.android.isprtv.library.framework.ScreenFit;
import org.android.isprtv.library.framework.file.*;
import org.android.isprtv.library.framework.handler.*;
import org.android.isprtv.library.framework.img.Square;
import org.android.isprtv.library.framework.share.*;
import org.android.isprtv.library.utils.*;
import org.android.isprtv.library.widget.FocusLayout;
import org.android.isprtv.library.widget.tvlayout.*;
import org.android.isprtv.library.widget.tvrecycler.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

/** One test per library job (F1-F5), then the rules and error paths those jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library runs without the app's own start-up
public class LibraryJobsTest {
    private static final byte[] FILE = new byte[5000];
    private Context app;
    private HttpServer server;
    private String base;

    static class Item { String name; int n; }

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        AppUtils.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < FILE.length; i++) FILE[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers the value of "say" taken from the query (GET) or the form body (POST)
        server.createContext("/echo", ex -> {
            String in = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getQuery() : new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            answer(ex, 200, in.substring(in.indexOf("say=") + 4).getBytes("UTF-8"));
        });
        server.createContext("/file", ex -> answer(ex, 200, FILE));
        server.createContext("/fail", ex -> answer(ex, 500, new byte[0]));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After public void tearDown() { server.stop(0); }

    @Test
    public void f1_uiRunsPostedWorkOnMainLooperAndSkipsRemoved() throws Exception {
        List<String> ran = new ArrayList<>();
        Ui.delayed("keep", () -> ran.add("keep:" + Ui.isMain()), 500);
        Ui.delayed_s("drop", () -> ran.add("drop"), 1);
        Ui.remove("drop");
        inBackground(() -> Ui.run(() -> ran.add("bg:" + Ui.isMain())));
        Ui.run(() -> ran.add("inline"));
        assertEquals(Collections.singletonList("inline"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("inline", "bg:true", "keep:true"), ran);
    }

    @Test
    public void f2_settingsComeBackThroughNewInstanceAndMissingKeysGiveDefaults() {
        ISp sp = new SpImpl(app, "cfg");
        sp.put("n", 7);
        sp.put("s", "box");
        sp.put("d", 2.5d);
        sp.putAll("set", Arrays.asList("b", "a", "b"));
        ISp again = new SpImpl(app, "cfg");
        assertEquals(7, again.getInt("n"));
        assertEquals("box", again.getString("s"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), again.getSet("set"));
        assertFalse(again.contains("d")); // a type SharedPreferences cannot hold is not stored
        assertEquals(-1, again.getInt("none"));
        assertNull(again.getString("none"));
        SpHolder.init(app);
        SpUtils.put("k", "v");
        assertEquals("v", new SpImpl(app).getString("k"));
    }

    @Test
    public void f3_getAndPostAnswerWhatTheRequestAsked() throws Exception {
        assertEquals("hello", new OkCall.GET().url(base + "/echo").addUrl("say", "hello").build().call().getValue());
        assertEquals("a&b=c#1", new OkCall.GET().url(base + "/echo").addUrl("say", "a&b=c#1").build().call().getValue());
        assertEquals("posted", new OkCall.POST().url(base + "/echo").body("say", "posted").build().call().getValue());
        List<String> log = new ArrayList<>();
        new OkCall.GET().url(base + "/echo").addUrl("say", "async").tag("g").build().call(new Recorder(log));
        await(() -> log.size() == 2);
        assertEquals(Arrays.asList("begin:g", "ok:async:g:main=true"), log);
    }

    @Test
    public void f3_downloadWritesServedBytesToDisk() throws Exception {
        File dir = new File(app.getFilesDir(), "dl");
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        long[] total = {0, -1}; // size announced by start, last progress in KB
        new DownLoadCall.GET().url(base + "/file").file(FILE.length, dir.getPath(), "a.bin").build().call(new DownLoadListener() {
            public void fail(int i, String msg) { result[0] = "fail" + i; done.countDown(); }
            public void start(long t) { total[0] = t; }
            public void progress(int current) { total[1] = current; }
            public void complete(String path) { result[0] = path; done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        File out = new File(dir, "a.bin");
        assertEquals(out.getAbsolutePath(), result[0]);
        assertArrayEquals(FILE, Files.readAllBytes(out.toPath()));
        assertArrayEquals(new long[]{FILE.length, FILE.length / 1024}, total);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void f4_filesJsonToastThreadsAndScreen() throws Exception {
        String path = new File(app.getFilesDir(), "f4/a.txt").getPath();
        assertTrue(IoUtils.wText(path, "line1") && IoUtils.appendText(path, "+2"));
        assertEquals("line1+2", IoUtils.rText(path));
        Object[] back = new Object[1];
        FWorker.rText(path, r -> back[0] = r);
        await(() -> back[0] != null);
        assertEquals("line1+2", back[0]);

        Item it = new Item();
        it.n = 3;
        assertEquals(3, Json.toBean(Json.toString(it), Item.class).n);
        List<Item> list = Json.beans("[{\"name\":\"a\",\"n\":1},{\"name\":\"b\",\"n\":2}]", List.class, Item.class);
        assertEquals("b", list.get(1).name);
        assertEquals("[{\"name\":\"a\",\"n\":1}]", Json.strings(list.subList(0, 1), List.class, Item.class));

        IToast.show(app, "hello toast");
        TextView tv = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast);
        assertEquals("hello toast", tv.getText().toString());
        View painted = new View(app);
        painted.setBackgroundColor(0xFF0000FF);   // a plain color, as a layout may give
        Square.DFT.up(painted, 0xFFFF0000);
        assertTrue(painted.getBackground() instanceof android.graphics.drawable.GradientDrawable);

        ArrayBlockingQueue<Boolean> onMain = new ArrayBlockingQueue<>(1);
        IThread.excute(() -> onMain.add(IThread.isUi()));
        assertEquals(Boolean.FALSE, onMain.poll(5, TimeUnit.SECONDS));

        assertEquals(20f, ScreenFit.dp2px(app, 10), 0.001f); // xhdpi: density 2
        assertEquals(200, ScreenUtils.dp2px(100));
    }

    @Test
    public void f5_dpadMovesFocusFromFocusLayoutIntoListAndAlongIt() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        TvLinearLayout root = new TvLinearLayout(act);
        root.setOrientation(LinearLayout.VERTICAL);
        FocusLayout card = new FocusLayout(act, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.focusDrawableRes, "@drawable/shape_focus_bg").addAttribute(R.attr.canZoom, "false").build());
        CRecyclerView rv = new CRecyclerView(act, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.focusItemBg, "@drawable/shape_focus_bg")
                .addAttribute(R.attr.slctItemBg, "@drawable/shape_focus_false_bg").build());
        rv.setLayoutManager(new LinearLayoutManager(act));
        int[] status = {-1, -1, -1, -1, -1};
        rv.setAdapter(new RecyclerView.Adapter<IViewHolder>() {
            public IViewHolder onCreateViewHolder(ViewGroup p, int type) {
                TextView v = new TextView(act);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                return new IViewHolder(v) {
                    public void selectItem(int s) { status[getAdapterPosition()] = s; }
                };
            }
            public void onBindViewHolder(IViewHolder h, int pos) { }
            public int getItemCount() { return 5; }
        });
        List<String> events = new ArrayList<>();
        root.setOnFocusSearchListener(new ITvLayout.OnFocusSearchListener() {
            public void onFocusGain(View child, View focused) { events.add("gain"); }
            public View onFocusSearch(View focused, int dir) { return dir == View.FOCUS_DOWN && focused == card ? rv : null; }
            public void onFocusLost(View focused, int dir) { events.add("lost"); }
        });
        root.addView(card, new LinearLayout.LayoutParams(200, 100));
        root.addView(rv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        act.setContentView(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(card.requestFocus());
        // Robolectric hands keys to dispatchKeyEvent only; a D-pad key nobody used then moves
        // focus through focusSearch, as ViewRootImpl does on a device.
        assertFalse(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(card.focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN));
        assertTrue(rv.hasFocus());
        assertEquals(Arrays.asList("gain", "lost"), events);
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, rv.getFocusItem());
        assertArrayEquals(new int[]{0, 4}, Arrays.copyOf(status, 2)); // old item deselected, new one focused
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void jsonGivesNullForBadInputOrNoType() {
        assertNull(Json.beans("[{\"name\":", List.class, Item.class));
        assertNull(Json.strings(new Item()));
    }

    @Test
    public void httpEmptyErrorAnswerAndRefusedConnectionEndInFailure() throws Exception {
        List<String> log = new ArrayList<>();
        new OkCall.GET().url(base + "/fail").tag("f").build().call(new Recorder(log));
        await(() -> log.size() == 2);
        assertEquals("fail:" + OkTool.CODE_FAIL + ":f:main=true", log.get(1));
        ServerSocket gone = new ServerSocket(0);
        gone.close(); // nothing listens on its port any more
        assertEquals(OkTool.AYNSC_ERROR, new OkCall.GET().url("http://127.0.0.1:" + gone.getLocalPort() + "/").build().call().getStatus());
    }

    @Test
    public void downloadToUncreatableTargetFailsAtOnce() {
        File dir = new File(app.getFilesDir(), "busy");
        assertTrue(new File(dir, "a.bin").mkdirs()); // a directory already holds the file name
        int[] code = {0};
        new DownLoadCall.GET().url(base + "/file").file(1, dir.getPath(), "a.bin").build().call(new DownLoadListener() {
            public void fail(int i, String msg) { code[0] = i; }
            public void start(long t) { }
            public void progress(int c) { }
            public void complete(String p) { code[0] = 99; }
        });
        assertEquals(-1, code[0]);
    }

    @Test
    public void mainThreadQueuesKeepOnlyLatestTaskPerKeyAndClearDropsOnlyUiPosts() throws Exception {
        List<String> ran = new ArrayList<>();
        Ui.delayed("t", () -> ran.add("old"), 100);
        Ui.delayed("t", () -> ran.add("new"), 100);
        IThread.Iui first = () -> ran.add("ui1");
        IThread.Iui second = () -> ran.add("ui2");
        inBackground(() -> { IThread.ui("k", first); IThread.ui("k", second); });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("ui2", "new"), ran);
        Ui.delayed("x", () -> ran.add("x"), 100);
        MainLooper.postDelayed_(() -> ran.add("y"), 100);
        Ui.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("ui2", "new", "y"), ran);
    }

    @Test
    public void pruningKeepsOnlyTheNewestFiles() {
        File dir = new File(app.getFilesDir(), "logs");
        for (int i = 0; i < 4; i++) {
            assertTrue(new File(FUtils.createPath(dir.getPath(), "e" + i)).setLastModified(1_000_000L * (i + 1)));
        }
        FUtils.del(new File(dir, "e3").getPath(), 3); // 3 allowed: the newest 2 stay
        String[] left = dir.list();
        Arrays.sort(left);
        assertArrayEquals(new String[]{"e2", "e3"}, left);
    }

    private static class Recorder implements IOk {
        final List<String> log;
        Recorder(List<String> log) { this.log = log; }
        public void okBegin(String tag) { log.add("begin:" + tag); }
        public void okSuccess(String json, String tag) { log.add("ok:" + json + ":" + tag + ":main=" + Ui.isMain()); }
        public void okFail(int code, String msg, String tag) { log.add("fail:" + code + ":" + tag + ":main=" + Ui.isMain()); }
    }

    private static void inBackground(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    /** Waits for work on other threads, running what they post to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }
}
