package com.ellaza.rainbowbus.subsidy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled in the share currentCount / maxCount, over a grey track.
 */
public class SpringProgressView extends View {

	private float maxCount = 100;
	private float currentCount;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = Math.min(currentCount, maxCount);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.rgb(0x33, 0x99, 0x33));
		canvas.drawRect(0, 0, getWidth() * currentCount / maxCount, getHeight(), paint);
	}
}
