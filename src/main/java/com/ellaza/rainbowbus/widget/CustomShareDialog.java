/*
 * Builds busUpdateDialog-styled dialogs from an inflated layout. Outside touches never cancel
 * them, and canBack decides whether back does.
 */
package com.ellaza.rainbowbus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.R;

/**
 * Share dialog whose inflated content fills the window. Each createDialog call builds a new dialog
 * and keeps no reference to it.
 */
public class CustomShareDialog extends Dialog {

	public CustomShareDialog(Context context) {
		super(context);
	}

	public CustomShareDialog(Context context, int theme) {
		super(context, theme);
	}

	private static CustomShareDialog mCustomProgressDialog = null;
	/**
	 * Set by createDialog to the inflated root, so callers can find views in it through
	 * getCustomContentView.
	 */
	private View contentView;

	public static CustomShareDialog createDialog(Context context,int myViewId, boolean canBack) {
		mCustomProgressDialog = new CustomShareDialog(context,
				R.style.busUpdateDialog);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.setCancelable(canBack);
		// A null parent drops the layout root's own parameters, so the match-parent parameters set
		// next decide the size.
		View view = mCustomProgressDialog.getLayoutInflater().inflate(myViewId, null);
		mCustomProgressDialog.setCustomContentView(view);
		mCustomProgressDialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		CustomShareDialog dialog = mCustomProgressDialog;
		mCustomProgressDialog = null;
		return dialog;
	}

	/**
	 * cancel and dismiss only delegate to Dialog, so unlike CustomProgressDialog they leave the
	 * window's soft input mode unchanged.
	 */
	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public View getCustomContentView() {
		return contentView;
	}

	public void setCustomContentView(View contentView) {
		this.contentView = contentView;
	}
}
