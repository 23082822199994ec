/*
 * Base activity that sets up a gesture detector and a back-stack listener, and hides the soft
 * keyboard on a fling or when paused. onCreate creates the detector with this activity as its
 * listener and registers for back-stack changes. Touch events reach the detector only when
 * setGestureDetetorSwitch(true) has been called. The other gesture and back-stack callbacks do
 * nothing.
 */
package com.ellaza.rainbowbus;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

public class AbstractActivity extends FragmentActivity implements
		OnBackStackChangedListener, OnGestureListener{

	/**
	 * 是否有手势响应
	 */
	private boolean GestureDetetorSwitch = false;
	
	public ImageButton imgBtnTitleLeft;
	public ImageButton imgBtnTitleRight;
	public Button btnTitleCenter;
	
	private final int FLING_MIN_DISTANCE = 3;
	private final int FLING_MIN_VELOCITY = 3;
	
	public GestureDetector mGestureDetetor;	
	InputMethodManager inputMethodManager;

	/**
	 * Touch事件触发
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With the switch off, every touch is reported as consumed without going to the detector.
		// With it on, the detector's result is returned.
		return GestureDetetorSwitch ? mGestureDetetor.onTouchEvent(ev) : true;
	}
	
	/**
	 * 设置打开手势响应
	 * @param isGestureDetetorSwitchOpen
	 */
	public void setGestureDetetorSwitch( boolean isGestureDetetorSwitchOpen ) {
		this.GestureDetetorSwitch = isGestureDetetorSwitchOpen;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before any content is set, so subclasses must call
		// super.onCreate before setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS); 
		// The detector reports gestures to this activity, whose only active callback is onFling.
		mGestureDetetor = new GestureDetector(this); 
		getSupportFragmentManager().addOnBackStackChangedListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * 滑动手势操作隐藏软键盘
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) { 
	 try {  
		 // The thresholds are 3 px and 3 px/s, so almost any fling hides the keyboard. For
		 // example, e1.x=100, e2.x=150 and velocityX=1 fail the first test but pass the second.
		 // Both branches do the same thing.
		 if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				 || Math.abs(velocityX) > FLING_MIN_VELOCITY) { 
		 // Fling left 
			 hideSoftInput();
		 } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				 || Math.abs(velocityX) > FLING_MIN_VELOCITY) { 
		 //   Fling right  
			 hideSoftInput();
		 }  
	 } catch (Exception e) {  
		 e.printStackTrace();
	 }  
		// Returning false means the fling is never reported as consumed.
		return false;
	}

	@Override
	public void onBackStackChanged() {
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the activity leaves the foreground.
		hideSoftInput();
	}
	
	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInput() {
		// The service is looked up on the first call and then cached in the field.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		// Hides the keyboard only when some view has focus and is attached to a window.
		if (getCurrentFocus()!= null && getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),	InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
