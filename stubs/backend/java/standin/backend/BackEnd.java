// Stand-in for the operator's back end: a small HTTP server on 127.0.0.1 that answers the app's API calls from stubs/backend/backend.json.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every API call is a POST with a JSON body (the app's UserInfo fields plus the call's own keys) and
 * gets the envelope {rtCode "S"/"F", reason, message, data}. Images, streams and the EPG page are
 * plain GETs. The data file is read once at start; answers are computed from it and the request.
 */
public class BackEnd {
    public static final String DATA_FILE = "stubs/backend/backend.json";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ARGS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String JSON = "application/json; charset=utf-8";

    private final JsonObject db;
    private final Path home;
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Collector collector = new Collector();
    /** The data file's entry that answers /upgrade/seach: "upgrade", or the system property backend.upgrade. */
    private volatile String upgradeEntry = System.getProperty("backend.upgrade", "upgrade");

    /** port 0 = any free port. The data file is the system property backend.data, else {@link #DATA_FILE}. */
    public static BackEnd start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("backend.data", DATA_FILE)));
    }

    public static BackEnd start(int port, Path dataFile) throws IOException {
        return new BackEnd(port, dataFile);
    }

    /** args: [port (default 18080)] [data file] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackEnd b = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("back-end stand-in on http://127.0.0.1:" + b.port());
    }

    private BackEnd(int port, Path dataFile) throws IOException {
        db = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        home = dataFile.toAbsolutePath().getParent();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The data-collection server at /dacq (the app's nets.json type sDacq). */
    public Collector collector() {
        return collector;
    }

    /** Answers /upgrade/seach and /upgrade/package from another entry of the data file, e.g. "upgradeNew". */
    public void upgradeEntry(String name) {
        upgradeEntry = name;
    }

    /** "METHOD path body" of every request, oldest first. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        requests.add(ex.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
        try {
            if ("/dacq".equals(path)) {
                send(ex, collector.receive(body), "text/plain", new byte[0]);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || path.startsWith("/media/")) {
                get(ex, path);
                return;
            }
            JsonElement e = body.trim().isEmpty() ? null : new JsonParser().parse(body);
            JsonObject req = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if ("/upgrade/package".equals(path)) {
                upgradePackage(ex, req);
                return;
            }
            JsonObject answer = answer(path, req);
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception x) {
            send(ex, 500, JSON, fail("ServerError", String.valueOf(x), null).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, JsonObject req) throws Exception {
        switch (path) {
            case "/startUp/config":
                return ok(obj("configList", configList()));
            case "/startUp/runimg":
                return runImg(req);
            case "/aaa/login":
                return login(req);
            case "/upgrade/seach":
                return upgrade(req);
        }
        JsonObject acc = account(req);
        if (acc == null) return fail("UserNotExist", "no such account", null);
        switch (path) {
            case "/aaa/authentication":
            case "/aaa/order": {
                if (!"normal".equals(s(acc, "state"))) return fail(reason(s(acc, "state")), "account is " + s(acc, "state"), null);
                if (path.endsWith("order")) return ok(obj("itemList", owned(acc)));
                JsonObject d = obj("userRole", userRole(acc));
                d.addProperty("isSkip", s(acc, "isSkip").isEmpty() ? "N" : s(acc, "isSkip"));
                return ok(d);
            }
            case "/ttl/life":
                return ok(db.get("versions"));
            case "/live/livePackage": {
                JsonArray list = new JsonArray();
                for (JsonElement p : db.getAsJsonArray("products")) {
                    if ("1".equals(s(p.getAsJsonObject(), "state"))) list.add(p);
                }
                return ok(obj("itemList", list));
            }
            case "/live/channelList": {
                JsonArray list = new JsonArray();
                for (JsonElement c : db.getAsJsonArray("channels")) list.add(channel(c.getAsJsonObject()));
                JsonObject d = obj("channelList", list);
                d.add("channelListVer", db.getAsJsonObject("versions").get("channelVer"));
                return ok(d);
            }
            case "/live/channelTypeList":
                return ok(obj("channelTypeList", db.get("channelTypes")));
            case "/live/channelTopMenuList":
                return ok(obj("channelTypeList", db.get("topMenus")));
            case "/live/getChannelBillByDate":
            case "/live/channelDetailsByDate": {
                LocalDate day = day(req);
                if (day == null) return fail("ParamError", "curDate", null);
                JsonArray bills = new JsonArray();
                JsonArray md5s = new JsonArray();
                for (JsonElement c : db.getAsJsonArray("channels")) {
                    JsonArray one = bills(c.getAsJsonObject(), day, day);
                    bills.addAll(one);
                    JsonObject m = new JsonObject();
                    m.addProperty("channelId", s(c.getAsJsonObject(), "keyID"));
                    m.addProperty("md5", md5(one.toString().getBytes(StandardCharsets.UTF_8)));
                    md5s.add(m);
                }
                JsonObject d = obj("billList", bills);
                if ("/live/getChannelBillByDate".equals(path)) d.add("md5List", md5s);
                return ok(d);
            }
            case "/live/getChannelBillByMD5":
            case "/live/channelDetails": {
                JsonObject ch = find("channels", "keyID", s(req, "channelID"));
                if (ch == null) return fail("ChannelNotExist", "channelID", null);
                LocalDate from = day(req), to = from;
                if (from == null && path.endsWith("MD5")) return fail("ParamError", "curDate", null);
                if (from == null) {
                    JsonObject days = db.getAsJsonObject("billDays");
                    from = LocalDate.now().minusDays(days.get("before").getAsInt());
                    to = LocalDate.now().plusDays(days.get("after").getAsInt());
                }
                JsonArray bills = bills(ch, from, to);
                String md5 = md5(bills.toString().getBytes(StandardCharsets.UTF_8));
                boolean same = md5.equals(s(req, "md5"));
                JsonObject d = new JsonObject();
                d.addProperty("hasData", same ? "N" : "Y");
                d.addProperty("md5", md5);
                if (!same) d.add("billList", bills);
                return ok(d);
            }
            case "/vod/adImage": {
                if (s(db, "adImage").isEmpty()) return fail("NoData", "no ad image", null);
                JsonObject d = new JsonObject();
                d.addProperty("img", s(db, "adImage"));
                d.add("ver", db.getAsJsonObject("versions").get("adImageVer"));
                return ok(d);
            }
            case "/vod/getEpgPage": {
                JsonObject d = db.getAsJsonObject("epgPage").deepCopy();
                d.add("ver", db.getAsJsonObject("versions").get("epgVer"));
                return ok(d);
            }
            case "/vod/recommendChannel":
                return ok(obj("recommendList", recommend(s(req, "playbillName"))));
        }
        return null;
    }

    /**
     * A request whose userName is empty or equals its mac comes from a box with no IPTV account (as
     * the app sends under Robolectric or on a plain device): it is matched by mac, else by the
     * account whose userName and mac are both "". Any other userName must be listed.
     */
    private JsonObject account(JsonObject req) {
        String user = s(req, "userName"), mac = s(req, "mac");
        boolean named = !user.isEmpty() && !user.equalsIgnoreCase(mac);
        JsonObject box = null;
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (named && user.equals(s(a, "userName"))) return a;
            if (!named && !mac.isEmpty() && mac.equalsIgnoreCase(s(a, "mac"))) return a;
            if (!named && box == null && s(a, "userName").isEmpty() && s(a, "mac").isEmpty()) box = a;
        }
        return box;
    }

    private static String reason(String state) {
        switch (state) {
            case "cancelled":
                return "UserAccountCancellation";
            case "down":
                return "UserDowntime";
            default:
                return "UserStatusError";
        }
    }

    private JsonObject login(JsonObject req) {
        JsonObject acc = account(req);
        if (acc == null) return fail("UserNotExist", "no such account", null);
        String state = s(acc, "state"), list = s(acc, "list");
        JsonObject d = new JsonObject();
        d.addProperty("inList", list);
        d.addProperty("status", state);
        if (!"normal".equals(state)) {
            d.addProperty("hasData", false);
            return fail(reason(state), "account is " + state, d);
        }
        // a black-listed account is answered but not accepted (hasData false)
        boolean black = "Black".equalsIgnoreCase(list);
        d.addProperty("hasData", !black);
        if (!black) {
            for (String k : new String[]{"groupingID", "tokenCode", "groupingCode", "terminalNo", "groupingName", "cityKey"}) {
                d.addProperty(k, s(acc, k));
            }
        }
        return ok(d);
    }

    /** The account's products whose failureTime has not passed. */
    private List<JsonObject> bought(JsonObject acc) {
        List<JsonObject> res = new ArrayList<>();
        String now = LocalDateTime.now().format(TIME);
        for (JsonElement e : acc.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "failureTime").isEmpty() || s(p, "failureTime").compareTo(now) > 0) res.add(p);
        }
        return res;
    }

    private JsonArray userRole(JsonObject acc) {
        JsonArray res = new JsonArray();
        for (JsonObject p : bought(acc)) {
            JsonObject pkg = product(s(p, "code"));
            JsonObject r = new JsonObject();
            r.addProperty("productCode", s(p, "code"));
            r.addProperty("productName", pkg == null ? s(p, "code") : s(pkg, "name"));
            r.addProperty("failureTime", s(p, "failureTime"));
            res.add(r);
        }
        return res;
    }

    private JsonArray owned(JsonObject acc) {
        JsonArray res = new JsonArray();
        for (JsonObject p : bought(acc)) {
            JsonObject pkg = product(s(p, "code"));
            if (pkg != null) res.add(pkg);
        }
        return res;
    }

    /** A product by its code, or by its group code (pCode). */
    private JsonObject product(String code) {
        JsonObject p = find("products", "code", code);
        return p != null ? p : find("products", "pCode", code);
    }

    private JsonObject find(String list, String key, String val) {
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (val.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    /** A channel as the app reads it: stream addresses on this server, products in full. */
    private JsonObject channel(JsonObject c) {
        JsonObject o = c.deepCopy();
        String url = base() + s(c, "stream");
        o.remove("stream");
        o.remove("schedule");
        o.remove("products");
        o.addProperty("uAddress", url);
        o.addProperty("mAddress", url);
        o.addProperty("ruAddress", url + "?playseek=");
        o.addProperty("rmAddress", url + "?mode=");
        o.addProperty("tuAddress", url + "?npt=");
        o.addProperty("tmAddress", url + "?mode=");
        JsonArray products = new JsonArray();
        for (JsonElement code : c.getAsJsonArray("products")) {
            JsonObject p = find("products", "code", code.getAsString());
            if (p != null) products.add(p);
        }
        o.add("productList", products);
        return o;
    }

    /** The channel's programmes from day `from` to day `to`, built from its daily schedule. */
    private JsonArray bills(JsonObject ch, LocalDate from, LocalDate to) {
        JsonArray slots = db.getAsJsonObject("schedules").getAsJsonArray(s(ch, "schedule"));
        JsonArray res = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            for (int i = 0; i < slots.size(); i++) {
                JsonObject slot = slots.get(i).getAsJsonObject();
                LocalDateTime start = day.atTime(LocalTime.parse(s(slot, "time")));
                LocalDateTime end = i + 1 < slots.size()
                        ? day.atTime(LocalTime.parse(s(slots.get(i + 1).getAsJsonObject(), "time")))
                        : day.plusDays(1).atStartOfDay();
                String key = s(ch, "keyID") + "_" + start.format(ARGS);
                JsonObject b = new JsonObject();
                b.addProperty("keyID", key);
                b.addProperty("code", key);
                b.addProperty("name", s(slot, "name"));
                b.addProperty("startDate", start.format(TIME));
                b.addProperty("endDate", end.format(TIME));
                b.addProperty("duration", Duration.between(start, end).toMinutes());
                b.addProperty("posters", s(slot, "poster").isEmpty() ? s(ch, "logo") : s(slot, "poster"));
                b.addProperty("desc", s(slot, "desc"));
                b.addProperty("args", start.format(ARGS) + "-" + end.format(ARGS));
                b.addProperty("channelID", s(ch, "keyID"));
                b.addProperty("keyDate", day.toString());
                res.add(b);
            }
        }
        return res;
    }

    private static LocalDate day(JsonObject req) {
        try {
            return s(req, "curDate").isEmpty() ? null : LocalDate.parse(s(req, "curDate"));
        } catch (Exception e) {
            return null;
        }
    }

    private JsonArray configList() {
        JsonArray res = new JsonArray();
        for (String k : db.getAsJsonObject("config").keySet()) {
            JsonObject kv = new JsonObject();
            kv.addProperty("key", k);
            kv.add("val", db.getAsJsonObject("config").get(k));
            res.add(kv);
        }
        return res;
    }

    /** The splash, only when the box holds another version of it. */
    private JsonObject runImg(JsonObject req) {
        JsonObject splash = db.getAsJsonObject("splash");
        if (splash == null) return fail("NoData", "no splash", null);
        if (s(splash, "ver").equals(s(req, "ver"))) return fail("NoUpdate", "splash is up to date", null);
        JsonObject d = splash.deepCopy();
        d.addProperty("itemCount", splash.has("imgUrlList") ? splash.getAsJsonArray("imgUrlList").size() : 1);
        return ok(d);
    }

    /** Items whose keywords occur in the programme name; all items when none does. */
    private JsonArray recommend(String playbillName) {
        JsonArray hit = new JsonArray(), all = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("recommends")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            JsonElement words = r.remove("keywords");
            all.add(r);
            for (JsonElement w : words == null ? new JsonArray() : words.getAsJsonArray()) {
                if (!playbillName.isEmpty() && playbillName.contains(w.getAsString())) {
                    hit.add(r);
                    break;
                }
            }
        }
        return hit.size() > 0 ? hit : all;
    }

    /** Answered only when the data file's versionNo is above the box's version (both as integers). */
    private JsonObject upgrade(JsonObject req) throws IOException {
        JsonObject up = db.getAsJsonObject(upgradeEntry);
        if (up == null || !s(up, "packageName").isEmpty() && !s(up, "packageName").equals(s(req, "packageName"))) {
            return fail("NoUpgrade", "no package for this app", null);
        }
        if (toInt(s(up, "versionNo")) <= toInt(s(req, "version"))) return fail("NoNewVersion", "already newest", null);
        byte[] f = Files.readAllBytes(home.resolve(s(up, "file")));
        JsonObject d = up.deepCopy();
        d.remove("file");
        d.addProperty("size", String.valueOf(f.length));
        d.addProperty("md5", md5(f));
        d.addProperty("url", "/upgrade/package");
        return ok(d);
    }

    private void upgradePackage(HttpExchange ex, JsonObject req) throws IOException {
        JsonObject up = db.getAsJsonObject(upgradeEntry);
        if (up == null || !s(up, "keyID").equals(s(req, "upgradeKeyID"))) {
            send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(home.resolve(s(up, "file"))));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        Path f = null;
        if ("/".equals(path) || "/index.html".equals(path) || "/pay.html".equals(path) || "/payOrderVod.html".equals(path)) {
            f = home.resolve("web/epg.html");
        } else if ("/api/hd/index.jsp".equals(path) || "/hnitv-api/hd/index.jsp".equals(path)) {
            f = home.resolve("web/bill.html");
        } else if ("/1000M.dat".equals(path)) {
            // the network speed test's download (sSpeed in nets.json): 1 MiB, fetched again and again
            send(ex, 200, "application/octet-stream", new byte[1 << 20]);
            return;
        } else if (path.startsWith("/media/")) {
            f = home.resolve(path.substring(1)).normalize();
            if (!f.startsWith(home.resolve("media"))) f = null;
        }
        if (f == null || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getFileName().toString();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".ts") ? "video/mp2t" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("rtCode", "S");
        o.addProperty("reason", "");
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String reason, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("rtCode", "F");
        o.addProperty("reason", reason);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject obj(String key, JsonElement val) {
        JsonObject o = new JsonObject();
        o.add(key, val);
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
