/*
 * Shows its inflated layout as a small window added directly to the WindowManager, lets the user
 * drag it, and ends the process on a quick tap. The constructor builds the window params before
 * inflating and then calls show, so the view is on screen as soon as it exists. onTouchEvent
 * records where inside the view the finger went down and the raw start point. Each move and the
 * release then reposition the window through updatePosition, and the release also decides whether
 * the gesture was a tap.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ellaza.rainbowbus.R;

public class FloatingView extends LinearLayout{

	private WindowManager.LayoutParams params = null;
	private WindowManager windowManager = null;
	private float touchOffsetX;
	private float touchOffsetY;
	private float rawX;
	private float rawY;
	private float downRawX;
	private float downRawY;

	private float density = 1.0f;
	
	private long downTime = 0;
	
	public FloatingView(Context context){
		super(context);

		setLayoutParams(new LinearLayout.LayoutParams(	LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		
		initWindow(context);
		
		LayoutInflater.from(context).inflate(R.layout.floatingview, this, true);
		
		
		show();
	}



	private void initWindow(Context context) {
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		
		params.type = 99;
		
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		
		/*设置窗口初始停靠位置的X坐标*/
		params.x = 33;
	}
	
	private void exit(){
		System.exit(0);
	}

	private void updatePosition() {
		// Subtracting the in-view offset keeps the touched point under the finger: with the finger
		// at raw x 200, pressed 40 px into the view, the window x becomes 160.
		params.x = (int) (rawX - touchOffsetX);
		params.y = (int) (rawY - touchOffsetY);
		windowManager.updateViewLayout(this, params);
	}
	
	public void show(){
		windowManager.addView(this, params);
	}
	
	public void hide(){
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);
		
		int statuBarHeight = rect.top;
		
		rawX = event.getRawX();
		// Raw y is taken relative to the top of the visible display frame before it is used as a
		// window coordinate.
		rawY = event.getRawY()-statuBarHeight;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchOffsetX = event.getX();
			
			touchOffsetY = event.getY();
			

			downTime = System.currentTimeMillis();
			
			downRawX = rawX;
			downRawY = rawY;
			
			break;
		case MotionEvent.ACTION_MOVE:
			updatePosition();
			
			break;
		case MotionEvent.ACTION_UP:
			
			updatePosition();
			
			// A tap is less than 3 dp of movement on both axes within 300 ms; at density 2 that
			// means less than 6 px.
			if (Math.abs(rawX - downRawX) < 3*density 
					&& Math.abs(rawY - downRawY) < 3*density 
					&& System.currentTimeMillis() - downTime < 300) {
				exit();
			}
			
			touchOffsetX = touchOffsetY = 0;
			
			break;
		}
		
		return false;
	}
}
