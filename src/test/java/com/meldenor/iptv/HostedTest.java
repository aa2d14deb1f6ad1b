package com.meldenor.iptv;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import standin.backend.BackEnd;
import standin.host.AppProcess;
import standin.host.Host;

/**
 * Runs the stand-in back end and the host; each test starts the program as the box does. Subclasses carry
 * {@code @LazyApplication(ON)} (not inherited) so that the app is made after the back end is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
public abstract class HostedTest {
    protected BackEnd backEnd;
    protected Host host;

    @Before
    public void startBackEnd() throws Exception {
        backEnd = BackEnd.start(18080);
        host = new Host();
    }

    @After
    public void stopBackEnd() {
        host.stop();
        backEnd.stop();
        AppProcess.end();
    }

    /** The back end again in place of old, on the stand-in's data as edit changes it: what a test brings itself. */
    public static BackEnd backEndWith(BackEnd old, Consumer<JsonObject> edit) throws IOException {
        JsonObject db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(BackEnd.DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(db);
        Path f = Files.createTempFile("backend", ".json");
        f.toFile().deleteOnExit();
        Files.write(f, db.toString().getBytes(StandardCharsets.UTF_8));
        old.stop();
        return BackEnd.start(18080, f);
    }

    /** The box's account has bought product code (till 2099): no data of the stand-in's holds a product still valid. */
    protected void bought(String code) throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("code", code);
        p.addProperty("failureTime", "2099-12-31 23:59:59");
        backEnd = backEndWith(backEnd, db -> db.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("products").add(p));
    }

    /** The paths the back end was asked for, in order. */
    protected List<String> paths() {
        return backEnd.requests().stream().map(r -> r.split(" ")[1]).collect(Collectors.toList());
    }
}
