/*
 * Keeps at most one app-wide loading dialog in static fields. Show first dismisses any earlier
 * dialog, then builds a new ProgressDialog for the given context and shows it. The context is
 * stored so that dismiss can skip a dialog whose activity is finishing.
 */
package bestv.plugin.commonlibs.view.dialog;

import android.content.Context;

public class LoadingDialog {
    private static ProgressDialog dialog;
    public static boolean isShowing = false;
    private static Context dContext;

    /**
     * With no flag the dialog is cancelable; only an explicit false makes it uncancelable. If the
     * context is invalid, no dialog is built and isShowing stays false.
     */
    public static void show(Context context, boolean... cancelable) {
        dismiss();
        if (cancelable != null && cancelable.length > 0) {
            if (!cancelable[0]) {
                setDialog(context, false);// 不可以点击隐藏
            } else {
                setDialog(context, true);// 可以点击隐藏
            }
        } else {
            setDialog(context, true);// 可以点击隐藏
        }
        if (dialog != null) {
            dialog.show();
            isShowing = true;
        }
    }

    /**
     * 任何界面都可以调用这个方法隐藏loadingView
     */
    public static void dismiss() {
        isShowing = false;
        // Dismiss is skipped for a finishing activity, but the references are dropped either way.
        if (DialogUtil.isContextValid(dContext) && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dContext = null;
    }

    private static void setDialog(Context ctx, boolean cancelable) {// 设置dialog
        dContext=ctx;
        if (!DialogUtil.isContextValid(dContext)) {
            return;
        }
        dialog = ProgressDialog.createDialog(ctx);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
    }
}
