// Stand-in for the box's media stack. A device plays the streams the back end serves and gives a video view its
// surface once the window shows; under Robolectric the host's MediaPlayer knows no source (each must be
// registered) and a SurfaceView's holder never reports a surface. This registers every stream under the back
// end's /media/ (live, time-shift, look-back, VOD) and creates, or destroys, the surfaces of the activity shown.
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public final class Media {
    /** A stream of the stand-in back end: http://127.0.0.1:port/media/... */
    private static final Pattern STREAM = Pattern.compile("http://127\\.0\\.0\\.1:\\d+/media/(live/)?[^?]*(\\?.*)?");
    /** Look-back asks for one programme: ?playseek=yyyyMMddHHmmss-yyyyMMddHHmmss. */
    private static final Pattern PLAYSEEK = Pattern.compile("playseek=(\\d{14})-(\\d{14})");
    private static final DateTimeFormatter ARGS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** A live or time-shifted stream does not end; a VOD file lasts this long. */
    public static final int LIVE_MS = 24 * 3600 * 1000, VOD_MS = 60 * 1000, PREPARE_MS = 200;

    private Media() {
    }

    /** Registers the back end's streams with the player and follows the activities' windows for their surfaces. */
    public static void start(Application app) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String url = url(ds);
            return url != null && STREAM.matcher(url).matches() ? new ShadowMediaPlayer.MediaInfo(duration(url), PREPARE_MS) : null;
        });
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                View root = a.getWindow().getDecorView();
                root.post(() -> surfaces(root, true));
            }

            @Override
            public void onActivityStopped(Activity a) {
                surfaces(a.getWindow().getDecorView(), false);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /** How long the stream at url plays: a look-back programme its length, live and time-shift without end. */
    static int duration(String url) {
        Matcher m = PLAYSEEK.matcher(url);
        if (m.find()) {
            return (int) Duration.between(LocalDateTime.parse(m.group(1), ARGS), LocalDateTime.parse(m.group(2), ARGS)).toMillis();
        }
        return url.contains("/media/live/") ? LIVE_MS : VOD_MS;
    }

    private static String url(DataSource ds) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(ds);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The window gives each surface view a surface when it shows and takes it back when it hides. */
    private static void surfaces(View v, boolean created) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) v)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                if (created) {
                    c.surfaceCreated(holder);
                    c.surfaceChanged(holder, holder.getRequestedFormat(), v.getWidth(), v.getHeight());
                } else {
                    c.surfaceDestroyed(holder);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i), created);
        }
    }
}
