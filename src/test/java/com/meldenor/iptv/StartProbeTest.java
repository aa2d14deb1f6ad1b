package com.meldenor.iptv;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.net.model.NetModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.backend.BackEnd;

import static org.junit.Assert.assertTrue;

/** The start probe fails: the app takes the back-up addresses of net.json (localhost) instead of nets.json. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartProbeTest extends HostedTest {

    /** backend.json without its config list: the back end answers the probe (/startUp/config) with 500. */
    @BeforeClass
    public static void backEndWithoutConfig() throws IOException {
        JsonObject db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(BackEnd.DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        db.remove("config");
        Path f = Files.createTempFile("backend", ".json");
        f.toFile().deleteOnExit();
        Files.write(f, db.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", f.toString());
    }

    @AfterClass
    public static void defaultBackEnd() {
        System.clearProperty("backend.data");
    }

    @After
    public void addressesOfNetsJson() {
        // The addresses are static and outlive the test under Robolectric; a new process reads nets.json again.
        NetModel.get().init();
        NetConstant.init();
    }

    @Test
    public void probeAnsweredWithAnErrorLoadsThePageFromNetJson() {
        host.start();
        host.waitMs(1000);
        assertTrue(backEnd.requests().get(0).startsWith("POST /startUp/config"));
        assertTrue(host.log.stream().anyMatch(l -> l.startsWith("page load http://localhost:18080/#?time=")));
    }
}
