/*
 * Builds centred dialogs in the busUpdateDialog style with the keyboard hidden and resize
 * adjustment. The content comes either from a layout id or from an inflated view kept for
 * getCustomContentView. Closing the dialog switches its window back to pan adjustment.
 */
package com.ellaza.rainbowbus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ellaza.rainbowbus.R;

/**
 * Built through createDialog. Each call builds a new dialog and keeps no reference to it, and cancel
 * and dismiss reset the soft input mode on the dialog's own window.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	private static CustomProgressDialog mCustomProgressDialog = null;
	private View contentView;
	/**
	 * Outside touches don't cancel these dialogs but back does. The content is set from the layout
	 * id, so getCustomContentView returns null for them.
	 */
	public static CustomProgressDialog createDialog(Context context,int myViewId) {
		mCustomProgressDialog = new CustomProgressDialog(context,
				R.style.busUpdateDialog);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.setCancelable(true);
		mCustomProgressDialog.setContentView(myViewId);
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mCustomProgressDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		CustomProgressDialog dialog = mCustomProgressDialog;
		mCustomProgressDialog = null;
		return dialog;
	}

	/**
	 * Outside touches cancel and canBack decides whether back does. The inflated view is kept as
	 * the custom content view and shown at wrap-content size, so the dialog takes the size of its
	 * layout.
	 */
	public static CustomProgressDialog createDialog(Context context,int myViewId, boolean canBack) {
		mCustomProgressDialog = new CustomProgressDialog(context,
				R.style.busUpdateDialog);
		mCustomProgressDialog.setCanceledOnTouchOutside(true);
		mCustomProgressDialog.setCancelable(canBack);
		// Inflating with a null parent drops the layout root's own layout parameters, so the
		// wrap-content parameters passed to setContentView apply instead.
		View view = mCustomProgressDialog.getLayoutInflater().inflate(myViewId, null);

		mCustomProgressDialog.setCustomContentView(view);
		mCustomProgressDialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mCustomProgressDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		CustomProgressDialog dialog = mCustomProgressDialog;
		mCustomProgressDialog = null;
		return dialog;
	}

	@Override
	public void cancel() {
		super.cancel();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	public View getCustomContentView() {
		return contentView;
	}

	public void setCustomContentView(View contentView) {
		this.contentView = contentView;
	}
}
