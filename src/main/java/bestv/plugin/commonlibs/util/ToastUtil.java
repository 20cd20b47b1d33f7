/*
 * Shows a short toast; the one-argument form uses the library context, so no activity is needed.
 */
package bestv.plugin.commonlibs.util;

import android.content.Context;
import android.widget.Toast;

import bestv.plugin.commonlibs.CommonLibs;

public class ToastUtil {

    public static void showToast(String text) {
        showToast(CommonLibs.getContext(), text);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
