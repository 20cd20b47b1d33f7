/*
 * Reports whether a context can still host a dialog. Null fails, an Activity that is finishing
 * fails, and any other non-null context passes.
 */
package bestv.plugin.commonlibs.view.dialog;

import android.app.Activity;
import android.content.Context;

public class DialogUtil {
    /**
     * 判断弹框所在的activity是否可用
     */
    public static boolean isContextValid(Context dContext) {
        if (dContext == null) {
            return false;
        }
        if (dContext instanceof Activity) {
            Activity act = (Activity) dContext;
            if (act.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
