// Stand-in for the set-top-box framework class android.app.DevInfoManager (the "data" system service); on a box the boot class wins.
package android.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Device values by key (e.g. "Account"), held in memory; hosts and tests fill them with setValue.
 */
public class DevInfoManager {

    private static final Map<String, String> values = new HashMap<>();

    public static synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        synchronized (DevInfoManager.class) {
            return values.get(key);
        }
    }
}
