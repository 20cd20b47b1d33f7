/*
 * Stand-in for the host app's store, which the plug-in's InfoUtil reaches by reflection through
 * RePlugin.getHostClassLoader(): a plain in-memory store of strings.
 */
package bestv.commonlibs.net.info;

import java.util.HashMap;
import java.util.Map;

public class InfoUtil {
    private static final Map<String, String> values = new HashMap<>();

    public static synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    public static synchronized String getString(String key) {
        return values.get(key);
    }
}
