/*
 * Hosts content that animates its scroll offset between y = 0 and y = maxHeight. scrollByBottom
 * and scrollByTop each start a one-second Scroller run, and computeScroll copies the Scroller's
 * position into scrollTo on every frame until the run ends. Both scroll calls set intercept mode
 * 2, so the layout takes every touch event from its children; they also update the top/bottom
 * flags, notify the OnScrollListener and post a delayed message to scrollHandler. setMaxHeight
 * must be called before scrolling, because maxHeight starts at 0 and a zero distance moves
 * nothing. onTouchEvent consumes events only while setScrollable(true) is in effect.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.List;

public class MScroller extends LinearLayout{
	private boolean isScrollable=false;
	private Scroller mScroller;
	private int maxHeight=0;
	/**
	 * Intercept mode read by onInterceptTouchEvent: 1 never takes events from children, 2 always
	 * does, and any other value defers to LinearLayout.
	 */
	private int isInterceptTouchEvent=0;
	private OnScrollListener onScrollListener;
	private boolean isTop=true;
	boolean isBottom=false;
	int onTouchReturn=0;
	boolean isScrollEnable=true;
	Handler scrollHandler=new Handler(new ScrollerHandlerCallback(this));
	private OnTouchListener scroolListener = new ScrollTouchListener2(MScroller.this);
	boolean isScroll=false;
	public MScroller(Context context) {
        super(context);
        init(context);
        
    }

    public MScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

	private void init(Context context){
		mScroller=new Scroller(context);
		// The same instance is returned by getScroolListener.
		this.setOnTouchListener(scroolListener);
	}
	
	static final int NULL = 0;
	static final int DOWN = 1;
	static final int UP = 2;
	static final int RIGHT = 3;
	static final int LEFT = 4;
	/**
	 * Classifies a gesture from the first two samples in each list, using first minus second. The
	 * larger absolute difference picks the axis, and equal magnitudes fall to the horizontal axis.
	 * Example: listY 100 then 60 and listX 10 then 12 give d_y = 40 and d_x = -2, so the result is
	 * UP. Fewer than two samples in either list, or a zero difference on the chosen axis, yields
	 * NULL.
	 */
	public int isOrientation(List listX,List listY){
		int orientation = NULL;
		if(listX.size() > 1 && listY.size() > 1){
			float d_x = (Float)listX.get(0) - (Float)listX.get(1);
			float d_y = (Float)listY.get(0) - (Float)listY.get(1);
			float d_x_abs = Math.abs(d_x);
			float d_y_abs = Math.abs(d_y);
			if(d_y_abs > d_x_abs){
				if(d_y > 0){
					orientation = UP;
				}else if(d_y < 0){
					orientation = DOWN;
				}else{
					orientation = NULL;
				}
			}else{
				if(d_x > 0){
					orientation = RIGHT;
				}else if(d_x < 0){
					orientation = LEFT;
				}else{
					orientation = NULL;
				}
			
			}
		}else{
			orientation = NULL;
		}
		return orientation;
	}
	
	
	
	public boolean isTop(){
		return isTop;
	}
	public boolean isBottom(){
		return isBottom;
	}
	public void setScrollEnable(boolean isScrollEnable){
		this.isScrollEnable=isScrollEnable;
	}
	  /** 滚动到底部  */  
    public void scrollByBottom(){
    	if(isScrollEnable==true){
		int delY = this.maxHeight;
		// Starts from offset 0 whatever the current scroll position is, and moves down by
		// maxHeight over 1000 ms; computeScroll applies the steps.
		mScroller.startScroll(0,0,0,delY,1000);
		scrollHandler.sendEmptyMessageDelayed(0, 2000);
    	isScroll=true;
    	isBottom=true;
    	isTop=false;;
    	setIsInterceptTouchEvent(2,"scrollToBottom");
    	// The listener receives 0 after a scroll to the bottom and 1 after a scroll to the top.
    	if(onScrollListener!=null){
    		onScrollListener.onScroll(0);
    	}
    	invalidate();
    	}
    }
    
    /** 滚动到头部  */  
    public void scrollByTop(){
    	if(isScrollEnable==true){
		int delX=0,delY=0;
		delY=this.maxHeight;
		// Starts at y = maxHeight and moves by -maxHeight, so it ends at 0; for example, maxHeight
		// 400 animates y from 400 to 0 in one second.
		mScroller.startScroll(delX,delY,0,-delY,1000);
		scrollHandler.sendEmptyMessageDelayed(0, 2000);
    	isScroll=true;
    	isTop=true;
    	isBottom=false;
    	setIsInterceptTouchEvent(2,"scrollToTop");
    	if(onScrollListener!=null){
    		onScrollListener.onScroll(1);
    	}
    	invalidate();
    	}
    }
    
    @Override  
    public void computeScroll() { 
        
        // computeScrollOffset returns true while the animation runs. postInvalidate schedules
        // another draw, which calls computeScroll again, so the loop stops only when the Scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {  
              
            int oldX = getScrollX();  
            int oldY = getScrollY();  
            int x = mScroller.getCurrX();  
            int y = mScroller.getCurrY();  
              
            if (oldX != x || oldY != y) {  
              
                scrollTo(x, y);  
            }
            postInvalidate();  
        }  
          
        super.computeScroll();  
    }  
    @Override  
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	
		if(isInterceptTouchEvent==1){
			return false;
		}else if(isInterceptTouchEvent==2){
			
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// With scrolling disabled, returning false leaves the event unconsumed so the parent can
    	// handle it.
    	if(isScrollable==true){
	    		return super.onTouchEvent(ev);
    	}else{
    		return false;
    	}
    }  
    public boolean isScroll(){
    	return isScroll;
    }
    public void setIsInterceptTouchEvent(int isInterceptTouchEvent,String tag){
    	this.isInterceptTouchEvent=isInterceptTouchEvent;
    }
    
    public int getIsInterceptTouchEvent(){
    	return this.isInterceptTouchEvent;
    }
    public void setMaxHeight(int maxHeight){
    	this.maxHeight=maxHeight;
    }
    public void setScrollable(boolean isScrollable){
    	this.isScrollable=isScrollable;
    }
    public void setOnScrollListener(OnScrollListener onScrollListener){
    	this.onScrollListener=onScrollListener;
    } 
    public OnTouchListener getScroolListener(){
    	return this.scroolListener;
    }
    public void setOnTouchReturn(int onTouchReturn){
    	this.onTouchReturn=onTouchReturn;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    
    	return super.dispatchTouchEvent(ev);
    }

	public interface OnScrollListener {
		void onScroll(int scrollOrientation);
	}

}
