/*
 * Holds the database file name in a static field that is not final.
 */
package bestv.plugin.commonlibs.net.db;

public class DbConfig {
    public static String db_name = "bestv_plugin_cache.db";
}
