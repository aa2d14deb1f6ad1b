package com.meldenor.iptv;

import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.sp.SpCfg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import standin.backend.BackEnd;

import static org.junit.Assert.assertTrue;

/**
 * Job A2's failures: the back end answers the box's login for an account in another state, or not at all,
 * and the app shows the failure dialog with the code of IFinal._3A.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginFailureTest extends HostedTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}={1} -> {2}")
    public static Collection<Object[]> accounts() {
        return Arrays.asList(new Object[][]{
                {"list", "Black", 9},
                {"state", "cancelled", 5},
                {"state", "down", 3},
                {"state", "paused", 7},
                {"userName", "somebody_else", 99},  // no account for this box
                {"", "no answer", 11},               // back end gone, nothing cached: box identity but no login data
        });
    }

    private final String field, value;
    private final int code;

    public LoginFailureTest(String field, String value, int code) {
        this.field = field;
        this.value = value;
        this.code = code;
    }

    @After
    public void closeDialogs() {
        // The app keeps its dialogs in a static list, which outlives the test under Robolectric.
        DlgMgr.cancel();
    }

    @Test
    public void loginFailureShowsTheDialogWithItsCode() throws IOException {
        host.start();
        host.waitMs(1000);
        // The page has loaded; the login follows 3 s later, against this back end.
        if (field.isEmpty()) {
            backEnd.stop();
            backEnd = BackEnd.start(0);
            SpCfg.remove("AAALast");  // settings outlive the test under Robolectric; a first start has no failure stored
        } else {
            backEnd = backEndWith(backEnd, db -> db.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty(field, value));
        }
        host.waitMs(3500);
        assertTrue(host.log.stream().anyMatch(l -> l.startsWith("dialog") && l.endsWith("[鉴权失败-" + code + "]")));
    }
}
