/*
 * Shows or hides the soft keyboard through InputMethodManager; the hide methods report whether a
 * keyboard was actually hidden.
 */
package bestv.plugin.commonlibs.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordUtil {
	/**
	 * 弹出键盘
     * @param mEditText
     */
	public static void openKeybord(EditText mEditText,Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText,InputMethodManager.SHOW_FORCED);
		// toggleSoftInput hides the keyboard if it is showing and shows it otherwise, so the end
		// state depends on whether the show request above already took effect.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 * 关闭键盘
     * @param mEditText
     */
	public static boolean closeKeybord(EditText mEditText,Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	/**
	 * 在屏幕触摸的时候，键盘自动关闭
	 * @return
	 */
	public static boolean closeKeybordOnTouch(Activity mActivity){
		if(mActivity == null){
			return false;
		}
		InputMethodManager imm;	
		try{
			imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus returns null; the resulting exception is
			// caught and reported as false.
			return imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
		}catch(Exception ex){
			return false;
		}
	}
}
