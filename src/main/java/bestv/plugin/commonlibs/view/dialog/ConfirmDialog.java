/*
 * A confirm dialog whose title, message and two buttons come from one inflated layout. The
 * constructor inflates it and caches the four text views, so the setters work before the dialog is
 * shown, and onCreate later attaches the view at a fixed size. The static show factory sets the
 * title, message, cancelability and cancel listener, then shows the dialog at once. Each button is
 * visible only while it has both text and a click listener. The back key clicks the cancel button
 * when that button is showing and clickable, and the default back handling still follows.
 */
package bestv.plugin.commonlibs.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bestv.plugin.commonlibs.R;
import bestv.plugin.commonlibs.util.UiUtil;

public class ConfirmDialog extends Dialog implements DialogInterface {
    private View _view;
    private TextView _title;
    public TextView _content;
    private TextView _btn_ok, _btn_cancel;

    public ConfirmDialog(Context context) {
        super(context, R.style.TRANSDIALOG);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's own layout params are dropped; onCreate supplies
        // explicit width and height instead.
        _view = inflater.inflate(R.layout.confirm_dialog, null);
        _title = (TextView) _view.findViewById(R.id.dlg_title);
        _content = (TextView) _view.findViewById(R.id.dlg_content);
        _btn_ok = (TextView) _view.findViewById(R.id.dlg_btn_ok);
        _btn_cancel = (TextView) _view.findViewById(R.id.dlg_btn_cancel);
    }

    public static ConfirmDialog show(Context context, CharSequence title, CharSequence message,
                                     boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // A null or empty title hides the title view through setTitle(String); a null message
        // leaves the layout's default text in place.
        dialog.setTitle(title == null ? null : title.toString());
        dialog.setContent(message == null ? null : message.toString());
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content size comes from the dp_320 and dp_175 dimension resources, converted to
        // pixels, rather than from the layout.
        addContentView(_view, new ViewGroup.LayoutParams(UiUtil.getDimenPixelSize(R.dimen.dp_320),
                UiUtil.getDimenPixelSize(R.dimen.dp_175)));
    }

    protected void onDestroy() {
    }

    @Override
    public void setTitle(int textId) {
        // Resource ids are positive, so a zero or negative id leaves the title unchanged; unlike
        // setTitle(String), this overload never changes visibility.
        if (textId > 0) {
            _title.setText(textId);
        }
    }

    public void setTitle(String title) {
        if (title != null && title.length() > 0) {
            _title.setVisibility(View.VISIBLE);
            _title.setText(title);
        } else {
            _title.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty content is ignored, so the view keeps whatever text it had before.
     */
    public void setContent(String content) {
        if (content != null && content.length() > 0) {
            _content.setText(content);
        }
    }

    /**
     * Needs both a positive resource id and a listener; otherwise the button is hidden, its text
     * blanked and its listener cleared, so passing 0 or null removes it.
     */
    public void setPositiveButton(int textId, View.OnClickListener clickListener) {
        if (textId > 0 && clickListener != null) {
            _btn_ok.setVisibility(View.VISIBLE);
            _btn_ok.setText(textId);
            _btn_ok.setOnClickListener(clickListener);
        } else {
            _btn_ok.setVisibility(View.GONE);
            _btn_ok.setText("");
            _btn_ok.setOnClickListener(null);
        }
    }

    public void setNegativeButton(int textId, View.OnClickListener clickListener) {
        if (textId > 0 && clickListener != null) {
            _btn_cancel.setVisibility(View.VISIBLE);
            _btn_cancel.setText(textId);
            _btn_cancel.setOnClickListener(clickListener);
        } else {
            _btn_cancel.setVisibility(View.GONE);
            _btn_cancel.setText("");
            _btn_cancel.setOnClickListener(null);
        }
    }

    /**
     * Unlike the id overload, only null text is rejected, so an empty string with a listener still
     * shows the button.
     */
    public void setPositiveButton(String text, View.OnClickListener clickListener) {
        if (text != null && clickListener != null) {
            _btn_ok.setVisibility(View.VISIBLE);
            _btn_ok.setText(text);
            _btn_ok.setOnClickListener(clickListener);
        } else {
            _btn_ok.setVisibility(View.GONE);
            _btn_ok.setText("");
            _btn_ok.setOnClickListener(null);
        }
    }

    public void setNegativeButton(String text, View.OnClickListener clickListener) {
        if (text != null && clickListener != null) {
            _btn_cancel.setVisibility(View.VISIBLE);
            _btn_cancel.setText(text);
            _btn_cancel.setOnClickListener(clickListener);
        } else {
            _btn_cancel.setVisibility(View.GONE);
            _btn_cancel.setText("");
            _btn_cancel.setOnClickListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cancel button's own listener runs first. Super.onKeyDown is still called afterwards,
        // so a cancelable dialog also goes through the normal back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(_btn_cancel != null && _btn_cancel.isShown() && _btn_cancel.isClickable()){
                _btn_cancel.performClick();
            }
        }
        return super.onKeyDown(keyCode,event);
    }
}
