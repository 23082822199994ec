package com.ellaza.rainbowbus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ellaza.rainbowbus.R;

/**
 * 用以显示自定义View的Dialog.
 * 
 */
public class CustomDialog extends Dialog {
	private static CustomDialog instance;
	/** 显示的View */
	private View contentView;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call builds a new dialog and keeps no reference to it. Touching outside never closes it,
	 * and the back key does only when cancelable. The keyboard starts hidden and resizes the
	 * window when shown.
	 */
	public static CustomDialog create(Context context, int layout,
			boolean cancelable) {
		instance = new CustomDialog(context,R.style.custom_dialog);
		instance.setCanceledOnTouchOutside(false);
		instance.setCancelable(cancelable);
		View view = instance.getLayoutInflater().inflate(layout, null);
		instance.setCustomView(view);
		instance.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		instance.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		CustomDialog dialog = instance;
		instance = null;
		return dialog;
	}

	/**
	 * get the current custom view
	 * 
	 * @return the custom view
	 */
	public View getContentView() {
		return contentView;
	}

	/**
	 * set the custom view.
	 * 
	 * @param customView
	 */
	public void setCustomView(View customView) {
		this.contentView = customView;
	}

	@Override
	public void dismiss() {
		// Acts on this dialog, switching its soft input mode back to
		// pan.
		super.dismiss();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

}
