package com.ellaza.rainbowbus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Dialog that shows a layout in a window of the given width and height.
 */
public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		setContentView(layout);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
}
