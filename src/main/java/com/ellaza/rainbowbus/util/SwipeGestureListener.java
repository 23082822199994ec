/*
 * Detects horizontal flings on a view: set as the view's touch listener, it forwards each event to
 * a GestureDetector that reports back to this same object, and onFling calls onSwipeLeft or
 * onSwipeRight, which subclasses override; both do nothing here.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;

/**
 * 针对滑动布局的监听监听 暂时只针对左右切换
 *
 */
public class SwipeGestureListener extends SimpleOnGestureListener implements View.OnTouchListener  {

        // 左右切换的最小距离
        private int minSwipeDistance = 100;  

        // 需要切换的最小速度
        private int minSwipeVelocity = 200;  

        private GestureDetector gestureDetector;
        
        public SwipeGestureListener(Context context) {  
        	
        	this.gestureDetector   = new GestureDetector(context, this);      
        }  
        
        /**
         * 向左滑动时
         * @return
         */
        public boolean onSwipeLeft(){
        	//在滑动结束后，立即调用这里的方法
        	return false;
        }
        /**
         * 向右滑动时
         * @return
         */
        public boolean onSwipeRight(){
        	//在滑动结束后，立即调用这里的方法
        	return false;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {

                // 从右向左滑动
                if ((e1.getX() - e2.getX() > minSwipeDistance) && (Math.abs(velocityX) > minSwipeVelocity)) {
                        onSwipeLeft();  
                }
                
                // 从左向右滑动
                if ((e2.getX() - e1.getX() > minSwipeDistance) && (Math.abs(velocityX) > minSwipeVelocity)) {
                        onSwipeRight();  
                }
                // The hooks' return values are ignored and false is returned either way.
                return false;  
        }
        

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			// Returning false leaves the event to the view's own handling after the detector has
			// seen it.
			return false;
		}  

}
