package com.meldenor.iptv;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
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

    /** The paths the back end was asked for, in order. */
    protected List<String> paths() {
        return backEnd.requests().stream().map(r -> r.split(" ")[1]).collect(Collectors.toList());
    }
}
