/*
 * Lets callers hold back relayout work. After setEnableRequestLayout(false), every requestLayout
 * call on this view is dropped, including those passed up from its children. onLayout runs
 * RelativeLayout's child placement only when the bounds changed or setEnableOnLayout(true) is set.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	private boolean enableRequestLayout = true;//区分是否能够调用requsetLayout方法
	private boolean enableOnLayout = false;//区分是否执行onLayout方法
	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed||enableOnLayout) {	
			super.onLayout(changed, l, t, r, b);
		}else{
			// Otherwise each visible child is laid out again at its current bounds.
			// RelativeLayout's positioning rules are not reapplied, so children stay where they
			// last were; GONE children are skipped.
			int childCount = this.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				int state = childView.getVisibility();
				if(state != View.GONE){
					childView.layout(childView.getLeft(), childView.getTop(),
							childView.getRight(), childView.getBottom());
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void requestLayout() {
		if(enableRequestLayout){
			super.requestLayout();
		}
	}
	
	
	public void setEnableOnLayout(boolean enableOnLayout) {
		this.enableOnLayout = enableOnLayout;
	}
	
	public void setEnableRequestLayout(boolean enableRequestLayout) {
		this.enableRequestLayout = enableRequestLayout;
	}
}
