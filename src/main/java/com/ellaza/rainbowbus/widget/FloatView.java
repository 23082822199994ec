/*
 * View that adds itself as a floating overlay window when it is constructed and then follows the
 * finger. Every move and release recomputes wmParams.x and y from the raw touch point and pushes
 * them with updateViewLayout. A short tap ends the process through onClickListener.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ellaza.rainbowbus.R;

public class FloatView extends LinearLayout {



	private View rootView;

	private WindowManager.LayoutParams wmParams = null;
	private WindowManager wm = null;
	private float x;
	private float y;
	private float mTouchStartX;
	private float mTouchStartY;
	private float mStartX;
	private float mStartY;
	/**
	 * Stays 1.0 until initWmparams reads the display density. It scales the tap tolerance.
	 */
	private float density = 1.0f;
	private long lastClickTime = 0;



	public FloatView(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// initWmparams must run before addViewToWindow, which needs wm and wmParams.
		initWmparams(context);
		rootView = LayoutInflater.from(context).inflate(R.layout.imageview_wm,
				this, true);

		addViewToWindow();
	}

	private void initWmparams(Context mContext) {
		wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = 99;
		wmParams.format = PixelFormat.RGBA_8888;

		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		wmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		// Starting offset below the top edge, in pixels. x is left at zero, so the view starts
		// centred horizontally.
		wmParams.y = 15;
	}

	private void onClickListener() {
		System.exit(0);
	}

	private void updateViewPosition() {
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(this, wmParams);
	}

	public void addViewToWindow() {
		wm.addView(this, wmParams);
	}

	public void removeFromWindow() {
		wm.removeView(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// With CENTER_HORIZONTAL gravity, x is measured from the screen centre. On a 1080 px frame
		// with a 100 px root, raw x 640 gives x = 50 + 640 - 540 = 150, and a press 50 px into the
		// view then sets wmParams.x to 100. y subtracts the status bar height because of TOP
		// gravity.
		x = (rootView != null ? rootView.getWidth() / 2 : 0)
				+ (event.getRawX() - (frame.right - frame.left) / 2);
		y = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();

			lastClickTime = System.currentTimeMillis();
			mStartX = x;
			mStartY = y;
			break;

		case MotionEvent.ACTION_UP:
			updateViewPosition();
			// A tap means x and y moved by less than 3 * density (6 px at density 2) either way
			// and the release came within 300 ms of the press.
			if (Math.abs(x - mStartX) < density * 3
					&& Math.abs(y - mStartY) < density * 3
					&& System.currentTimeMillis() - lastClickTime < 300) {


				onClickListener();
			}
			// Cleared so the next gesture starts from the offsets taken at its own ACTION_DOWN.
			mTouchStartX = mTouchStartY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			updateViewPosition();
			break;
		}
		return false;
	}






}
