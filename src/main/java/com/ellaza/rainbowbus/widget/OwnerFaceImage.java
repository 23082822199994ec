/*
 * Draws a picture clipped to a mask, on top of a border image. Both resources are decoded in the
 * constructor, and the view's size is fixed to the border bitmap's size. onDraw composites a
 * bitmap set through setResourseBitmap or setResourseId into the mask's opaque area; nothing is
 * drawn until one of those setters has run.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.ellaza.rainbowbus.R;

public class OwnerFaceImage extends View {
	private Bitmap bitmapBorder;
	private Bitmap bitmapMask;
	private Paint paint;
	private PorterDuffXfermode xfermode;
	private Bitmap bitmap;
	private int _width;
	private int _height;
	private Context context;

	public OwnerFaceImage(Context context) {
		this(context, null);
	}

	public OwnerFaceImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		bitmapBorder = decodeBitmap(R.drawable.personal_background);
		bitmapMask = decodeBitmap(R.drawable.personal_background_mask);
		_width = bitmapBorder.getWidth();
		_height = bitmapBorder.getHeight();
		paint = new Paint();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	public OwnerFaceImage(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {// 图片资源不为空
			canvas.drawBitmap(bitmapBorder, 0, 0, paint);
			// The offscreen layer holds only the mask, so SRC_IN combines the picture with the
			// mask rather than with the border already on the canvas; restore then blends the
			// layer onto the border.
			canvas.saveLayer(0, 0, _width, _height, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			canvas.drawBitmap(bitmapMask, 0, 0, paint);
			// SRC_IN keeps the picture's pixels only where the mask has alpha. The mode is cleared
			// afterwards so the border draws normally on the next frame.
			paint.setXfermode(xfermode);
			// Centers the picture on the border. With a 120x120 border and a 300x200 picture, x =
			// 60 - 150 = -90 and y = 60 - 100 = -40, and the mask cuts off the overflow.
			int x = _width / 2 - bitmap.getWidth() / 2;
			int y = _height / 2 - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, x , y, paint);
			paint.setXfermode(null);
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(_width, _height);
	}


	public void setResourseBitmap(Bitmap bitmap) {
		int bitWidth = bitmap.getWidth();
		int bitHeight = bitmap.getHeight();
		int maskWidth = bitmapMask.getWidth();
		int maskHeight = bitmapMask.getHeight();

		// A picture smaller than the mask in either dimension is stretched to exactly the mask
		// size, ignoring its aspect ratio; for example, 80x200 becomes 100x100 with a 100x100
		// mask. Larger pictures are kept as given.
		if (bitWidth < maskWidth || bitHeight < maskHeight) {
			this.bitmap = Bitmap.createScaledBitmap(bitmap, maskWidth,
					maskHeight, false);
		} else {
			this.bitmap = bitmap;
		}
		invalidate();
	}
	
	public void setResourseId(int resID){
		bitmap = decodeBitmap(resID);
		int bitWidth = bitmap.getWidth();
		int bitHeight = bitmap.getHeight();
		int maskWidth = bitmapMask.getWidth();
		int maskHeight = bitmapMask.getHeight();
		if(bitWidth<maskWidth || bitHeight<maskHeight){
			bitmap = Bitmap.createScaledBitmap(bitmap, maskWidth,maskHeight, false);
		}
		invalidate();
		
	}

	private Bitmap decodeBitmap(int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
