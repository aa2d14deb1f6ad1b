// Stand-in for the operator's order pages (/pay.html, /payOrderVod.html). The web view has no browser engine
// here, so the host reports the page load to the screen's web view client and plays the page's script: it calls
// the app's "androidIptv" interface as the page would. StartHost step: `pay N` (the page closes without an
// order). It does the page's part and no more, and is the billing side: it buys nothing; only a test may have the
// page report a package bought, by calling reportPackage from its own code.
package standin.host;

import android.webkit.WebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public final class PayPage {
    private static final Set<WebView> loaded = Collections.newSetFromMap(new WeakHashMap<>());

    private PayPage() {
    }

    /** The order page's web view on the current screen (its load reported once), or null. */
    public static WebView web(Host host) {
        WebView web = Host.find(host.activity().getWindow().getDecorView(), WebView.class);
        if (web == null || shadowOf(web).getJavascriptInterface("androidIptv") == null) return null;
        if (loaded.add(web)) {
            String url = shadowOf(web).getLastLoadedUrl();
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            host.waitMs(500);
        }
        return web;
    }

    /** The page's script calls method of the app's "androidIptv" interface with text arguments. */
    public static Object call(Host host, String method, String... args) {
        WebView web = web(host);
        if (web == null) throw new IllegalStateException("no order page shown");
        Object js = shadowOf(web).getJavascriptInterface("androidIptv");
        System.out.println("[host] order page -> androidIptv." + method + Arrays.toString(args));
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            return js.getClass().getMethod(method, types).invoke(js, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** StartHost's `pay` step; false for any other step. */
    public static boolean step(Host host, String name, String arg) {
        if (!"pay".equals(name)) return false;
        if (!"N".equals(arg)) throw new IllegalArgumentException("the order page closes without an order: pay N");
        call(host, "closeOrderDown", arg);
        host.waitMs(100);
        return true;
    }
}
