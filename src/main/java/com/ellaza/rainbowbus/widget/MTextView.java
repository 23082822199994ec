/*
 * Shows a number counting from a start value to an end value. startAnimation builds a TextAnimator
 * with a 1000 ms duration. Each onDraw then reads the current value from it, writes that value as
 * the text and posts another invalidate, until the animator reports no update.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class MTextView extends TextView {

	private TextAnimator  myAnimation;
	private DecimalFormat df;
	private boolean isAnimating = false;
	private boolean isFloat = false;
	public MTextView(Context context) {
		super(context);
		init();
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		df = new DecimalFormat("#.##"); 
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isAnimating){
			boolean isDraw = false;
			if(myAnimation != null){
				float[] number = new float[2];
				if(myAnimation.update(getDrawingTime(), number)){
					isDraw =true;
					// The "#.##" pattern keeps at most two decimals and drops trailing zeros, so
					// 3.14159 shows as 3.14 and 2.0 as 2. The integer branch truncates, so 2.9
					// shows as 2.
					if(isFloat){//浮点型
						float value = number[0];
						setText(df.format(value)+"");
					}else{//整型
						int value = (int)number[0];
						setText(value+"");
					}
				}
			}
			// A null animator or a false update ends the animation and resets the float mode for
			// the next call.
			if(!isDraw){
				isAnimating = false;
				isFloat = false;
			}
			postInvalidate();
		}
		
	}
	
	public void startAnimation(float start,float end,boolean isFloat){
		float[] numbers = new float[2];
		numbers[0] = start;
		numbers[1] = end;
		this.isFloat = isFloat;
		myAnimation = new TextAnimator(this, numbers);
		myAnimation.setDuration(1000);
		myAnimation.stop();
		isAnimating = true;
		postInvalidate();
	}
}
