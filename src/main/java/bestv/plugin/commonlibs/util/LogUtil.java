/*
 * Error logs reach Log.e only while the static flag is on; valueOf turns a null message into
 * "null".
 */
package bestv.plugin.commonlibs.util;

import android.util.Log;

/**
 * Logs only after setDEBUG(true).
 */
public class LogUtil {
    private static boolean DEBUG = false;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
