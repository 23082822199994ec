/*
 * Pages through images while letting a zoomed image be panned inside the current item. onScroll
 * checks whether the selected item's image fits the screen at its current scale. If it does not,
 * onScroll pans it with panBy and hands the gesture back to the Gallery only once an edge is
 * reached. Every touch event is also fed to a GestureDetector, and onFling returns false without
 * calling the Gallery's own fling handling.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.transfer.FmPhotoBrowserFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.util.AppUtils;

import java.lang.reflect.Field;

public class RainbowBusGallery extends Gallery {

	int screenWidth;
	int screenHeight;
	private GestureDetector gestureScanner;
	ImageViewTouchBase imageView;
	
	public RainbowBusGallery(Context context) {
		super(context);
		gestureScanner = new GestureDetector(new GalleryGestureListener(this,context));
	}

	public RainbowBusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = super.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Only this constructor records the screen size (less the status bar) and installs the
		// pinch listener; the other constructors leave both screen fields at 0.
		screenHeight = dm.heightPixels - this.getStatusBarHeight(context);
		gestureScanner = new GestureDetector(new GalleryGestureListener(this,context));
		 this.setOnTouchListener(new GalleryPinchZoomListener(this));
	}
    /**
     * Reads the platform's internal status_bar_height dimension by reflection and converts it to
     * pixels. Any failure along the way returns 0, which makes the usable height the full display
     * height.
     */
    private int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x =0, sbar =0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch(Exception e1) {
        }   
        return sbar;        
    }
	public RainbowBusGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureScanner = new GestureDetector(new GalleryGestureListener(this,context));
	}
	
	final void savePicture(Context context){
		String url=FmPhotoBrowserFragment.saveCacheDir;
		// Does nothing when the saved path is empty.
		if(!url.equalsIgnoreCase("")){
		final String imgUrl=url;
	
		final Context sContex=context;
		TaskExecutor.getInstance().execute(new SavePictureTask(this, imgUrl, sContex));
		 // The toast is shown as soon as execute returns, not after the save task reports back.
		 AppUtils.showToast(context, "已保存到相册", Toast.LENGTH_LONG);
		}
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (this.getSelectedView() != null) {
			View view = this.getSelectedView().findViewById(R.id.imageView);
			if (view instanceof ImageViewTouchBase) {
				imageView = (ImageViewTouchBase) view;
			} else {
				super.onScroll(e1, e2, distanceX, distanceY);
				return false;
			}
		} else {
			return false;
		}
		Bitmap bitmap = imageView.mBitmapDisplayed.getBitmap();
		float newWidth = imageView.getScale() * bitmap.getWidth(); // 获取宽度
		float newHeight = imageView.getScale() * bitmap.getHeight(); // 获取高度
		// If the scaled image fits, the gesture scrolls the gallery; for example, scale 2 on a
		// 300x400 bitmap gives 600x800, which fits a 720x1200 screen.
		if ((int)newWidth <= screenWidth && (int)newHeight <= screenHeight) {
			super.onScroll(e1, e2, distanceX, distanceY);
		} else {

			RectF rect = new RectF(0, 0, imageView.mBitmapDisplayed.getBitmap()
					.getWidth(), imageView.mBitmapDisplayed.getBitmap()
					.getHeight());

			// Maps the bitmap bounds through the display matrix to get the image's edges in view
			// coordinates; a negative left means part of the image is hidden on the left.
			imageView.mDisplayMatrix.mapRect(rect);
			Rect myRect = new Rect();
			imageView.getGlobalVisibleRect(myRect);
			// A negative distanceX means the finger moved right. The gallery takes over when the
			// image's left edge is already visible or the item is not yet fully on screen.
			if (distanceX < 0) {// （图片的左边）
				if (rect.left >= 0) {// 现在一直到图片移动到最左边
					super.onScroll(e1, e2, distanceX, distanceY);
				} else if (myRect.right < screenWidth) {
					super.onScroll(e1, e2, distanceX, distanceY);
				} else {// 图片已经拉到最右边，那么不允许继续向左拉动，隐藏剩余部分
					// Clamps the pan so the left edge stops at 0. With rect.left = -30 and
					// distanceX = -50, distanceX becomes -30, and panBy moves the image 30 pixels
					// right.
					if(distanceX < rect.left){
						distanceX = rect.left;
					}
					// Vertical panning is allowed only toward a hidden part of the image and is
					// clamped to that overhang. For example, rect.bottom = 900 on an 800-pixel
					// screen limits an upward distanceY of 150 to 100.
					if ((rect.top < 0 && distanceY < 0) || (rect.bottom > screenHeight	&& distanceY > 0)) {
						if (distanceY < 0) {
							if (distanceY < rect.top) {
								distanceY = rect.top;
							}
						} else if (distanceY > 0) {
							if (distanceY > rect.bottom - screenHeight) {
								distanceY = rect.bottom - screenHeight;
							}
						}
						imageView.panBy(-distanceX,-distanceY);
					}else{
						 imageView.panBy(-distanceX, 0);
					}
				}
			} else {// 图片的右边；
				// A distanceX of exactly 0 matches neither branch, so it neither scrolls nor pans.
				if (distanceX > 0) {
					if (rect.right <= screenWidth) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else if (myRect.left > 0) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						// Mirrors the left-side clamp so the right edge stops at the screen width.
						if(distanceX > rect.right - screenWidth){
							distanceX = rect.right - screenWidth;
						}
						if ((rect.top < 0 && distanceY < 0) || (rect.bottom > screenHeight	&& distanceY > 0)) {
							if (distanceY < 0) {
								if (distanceY < rect.top) {
									distanceY = rect.top;
								}
							} else if (distanceY > 0) {
								if (distanceY > rect.bottom - screenHeight) {
									distanceY = rect.bottom - screenHeight;
								}
							}
							imageView.panBy(-distanceX,-distanceY);

						}else{

			    			 imageView.panBy(-distanceX, 0);
						}
					}
				}
			}
		}
		return false;
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureScanner.onTouchEvent(ev);//让手势监听器 可以去处理Touch事件
		return super.onTouchEvent(ev);
	}
	
}
