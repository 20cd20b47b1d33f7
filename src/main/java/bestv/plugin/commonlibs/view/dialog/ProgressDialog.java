/*
 * A package-private dialog that shows the dialog_loading layout centred on a transparent window.
 * LoadingDialog builds it through createDialog, which sets the style, background, content view and
 * gravity before returning it.
 */
package bestv.plugin.commonlibs.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import bestv.plugin.commonlibs.R;

class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog createDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.TRANSDIALOG);// 利用继承dialog，并将样式设置为透明色
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);// 更改dialog背景颜色为透明色，因为要在此添加一层加载动画，不能将其遮住
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }
}
