/*
 * Reads strings and dimensions from the library context's resources, and the status bar height
 * from the framework's own dimension.
 */
package bestv.plugin.commonlibs.util;

import android.content.Context;

import bestv.plugin.commonlibs.CommonLibs;

public class UiUtil {

    public static String getString(int id) {
        return CommonLibs.getContext().getString(id);
    }

    public static int getDimenPixelSize(int id) {
        return CommonLibs.getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * The framework's status bar height, 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a missing name rather than throwing, hence the check against
        // 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
