/*
 * Thin string store that reads and writes each key through the shared ACache instance, with no
 * defaults or null handling of its own.
 */
package bestv.plugin.commonlibs.net.info.local;

/**
 * Name: LocalInfoUtils
 */
public class LocalInfoUtils {
    /*
    * Name: putString
    */
    public static void putString(String key, String value) {
        ACache.getInstance().put(key, value);
    }

    /*
     * Name: getString
     */
    public static String getString(String key) {
        return ACache.getInstance().getAsString(key);
    }
}
