package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning progress mark: while mActive, ProgressRotateRunnable turns it by mRotate degrees.
 */
public class MProgressView extends View {
	volatile boolean mActive;
	volatile int mRotate;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xff2ecef7);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(mRotate, getWidth() / 2f, getHeight() / 2f);
		canvas.drawArc(4, 4, getWidth() - 4, getHeight() - 4, 0, 270, false, paint);
	}
}
