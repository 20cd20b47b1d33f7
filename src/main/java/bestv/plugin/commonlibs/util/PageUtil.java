/*
 * Replaces the next activity transition with the platform fade; a context that is not an activity
 * is left alone.
 */
package bestv.plugin.commonlibs.util;

import android.app.Activity;
import android.content.Context;

public class PageUtil {

    /**
     * The transition of an activity just started from the given one.
     */
    public static void doPageAnimStartActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
