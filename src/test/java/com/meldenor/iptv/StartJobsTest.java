package com.meldenor.iptv;

import com.meldenor.iptv.model.Comm;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertTrue;

public class StartJobsTest extends HostedTest {

    @Test
    public void a1_startLoadsTheEpgPageAfterTheStartUpProbe() {
        host.start();
        host.waitMs(1000);
        assertTrue(paths().contains("/startUp/config"));
        assertTrue(host.log.stream().anyMatch(l -> l.startsWith("page load http://127.0.0.1:18080/#?time=")));
    }

    @Test
    public void a2_loginThreeSecondsAfterThePageCachesTheResult() {
        host.start();
        host.waitMs(4500);
        assertTrue(paths().contains("/aaa/login"));
        assertTrue(new File(host.activity().getFilesDir(), "login.json").exists());
    }
}
