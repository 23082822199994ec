/*
 * Shows content drawn by native code in an ImageView. The view allocates an ARGB_8888 bitmap sized
 * from its layout params, hands it to nativeRender, and then shows or hides itself according to
 * shouldDisplay. A layout change is sent to resizeScreen at once and marks the bitmap for
 * reallocation on the next render. When a Listener is set, display, hide and open-button decisions
 * go to it instead of changing visibility directly. With caching enabled, rendering runs under
 * SyncObject, and a weak reference to the last rendered bitmap lets getBitmap return it while
 * native code still wants it shown.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 由Native层渲染内容的视图
 */
public class ExpandView extends ImageView {
	private static final String TAG = "[ExpandView]";
	/**
	 * Static, so nativeInit runs only for the first ExpandView built in the process; later
	 * instances are not passed to native code.
	 */
	private static boolean mInited = false;
	/**
	 * Static: calling setListener on any instance replaces the listener that every instance's
	 * render uses.
	 */
	private static Listener mListener = null;
	private static boolean mEnableCacheBitmap = false;
	/**
	 * Weak, so caching keeps no bitmap alive; once the bitmap is collected, getBitmap returns
	 * null.
	 */
	private static WeakReference mCacheBitmapReference = null;

	/**
	 * Lock held around nativeRender only when caching is enabled, in both render paths, so other
	 * code holding it cannot read a half-rendered bitmap.
	 */
	public static Object SyncObject = new Object();

	/**
	 * Display width
	 */
	private int mWidth = 0;
	/**
	 * Display height
	 */
	private int mHeight = 0;

	/**
	 * Render bitmap
	 */
	private Bitmap mBitmap = null;
	/**
	 * Save current status
	 */
	private int mVisiable = VISIBLE;

	/**
	 * Set by setLayoutParams so that the next render replaces the bitmap with one of the new size.
	 */
	private boolean mNeedResize = false;

	public static native void resizeScreen(int width, int height);

	public static native void open();

	public static native void closeOnce();

	public static native boolean shouldDisplay();
	
	public static native boolean shouldDisplayOpenButton();

	private static native void nativeInit(ExpandView self);

	private static native void nativeRender(Bitmap bitmap);

	private static native boolean getBooleanConfig(int id);
	
	private static native void setBooleanConfig(int id, boolean set);
	
	private static native int getSize(int id);
	
	private static native int setSize(int id, int value);
	
	private static native int getColor(int id, boolean weather);
	
	private static native void setColor(int id, boolean weather, int color);

	public ExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpandView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 初始化Native层显示相关的内容
	 */
	private void init() {
		if (!mInited) {
			nativeInit(this);
			mInited = true;
		}
	}

	@Override
	protected void finalize() {
		// Recycles the bitmap when the view is collected; the isRecycled check skips bitmaps
		// already freed by render or setVisibility.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
	}

	/**
	 * 下面的方法是集成方在组件的置入View层次结构时
	 * 来获取组件显示宽度和高度的重要位置。
	 * 
	 * @param params
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Width and height are taken from the params as they are and become the size of the next
		// bitmap render allocates; native code gets the new size now, while the bitmap is replaced
		// only later, in render.
		mWidth = params.width;
		mHeight = params.height;
		resizeScreen(mWidth, mHeight);
		mNeedResize = true;
	}

	private void render() {
		if (shouldDisplay()) {
			// Allocates only when no bitmap exists (first display, or after a hide freed it) or
			// the size changed; for example, after setLayoutParams with 480 by 320, the next
			// render allocates a 480x320 ARGB_8888 bitmap of 614400 bytes.
			if (mBitmap == null || mNeedResize) {
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				this.setImageBitmap(mBitmap);
				mNeedResize = false;
				// Refreshes the weak reference so that getBitmap sees the new bitmap rather than
				// the replaced one.
				if (mEnableCacheBitmap) {
					mCacheBitmapReference = new WeakReference(mBitmap);
				}
			}

			if (mEnableCacheBitmap) {
				synchronized (SyncObject) {
					nativeRender(mBitmap);
				}
				// Points the cache again if the reference was never set (caching enabled after
				// allocation) or its target was collected.
				if (mCacheBitmapReference == null
						|| mCacheBitmapReference.get() == null) {
					mCacheBitmapReference = new WeakReference(mBitmap);
				}
			} else {
				nativeRender(mBitmap);
			}
			// Makes the ImageView redraw, since native code wrote into the same bitmap object in
			// place.
			invalidate();
			// With a listener, the host decides how to show the view; without one, the view makes
			// itself visible, and through setVisibility that calls open when the open button
			// should show.
			if (mListener != null) {
				mListener.onShouldDisplay();
			} else {
				this.setVisibility(VISIBLE);
			}
		} else {
			if (mListener != null) {
				mListener.onShouldHidden();
				// With a listener the bitmap is freed here, so the next display allocates a new
				// one. The view may stay shown, so it lets go of the bitmap first.
				this.setImageBitmap(null);
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				mBitmap = null;
			} else {
				// Without a listener, hiding goes through setVisibility, which frees the bitmap;
				// closeOnce runs there only if shouldDisplay now reports true.
				this.setVisibility(INVISIBLE);
			}
		}
		
		// Checked after either branch, so the open-button callback can fire whether or not the
		// content is shown.
		if (shouldDisplayOpenButton() && mListener != null) {
			mListener.onShouldDisplayOpenButton();
		}
	}

	/**
	 * 集成方调用此方法来view指定回调接口。
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Renders into a bitmap the caller supplies; with caching on, the reference is replaced inside
	 * the lock, so getBitmap then returns this bitmap rather than the view's own.
	 */
	public static void render(Bitmap bitmap) {
		if (mEnableCacheBitmap) {
			synchronized (SyncObject) {
				nativeRender(bitmap);
				mCacheBitmapReference = new WeakReference(bitmap);
			}
		} else {
			nativeRender(bitmap);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// A call with the current value does nothing, so open and closeOnce fire only on a change;
		// mVisiable starts as VISIBLE, so a first VISIBLE call is ignored.
		if (visibility != mVisiable) {
			switch (visibility) {
			case VISIBLE: {
				if (shouldDisplayOpenButton()) {
					open();
				}
				break;
			}
			// INVISIBLE and GONE both land here, and each frees the bitmap.
			default: {
				if (shouldDisplay()) {
					closeOnce();
				}
				// The image view lets go of the bitmap first, so it never draws a recycled one.
				this.setImageBitmap(null);
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				mBitmap = null;
				break;
			}
			}
			mVisiable = visibility;
			super.setVisibility(visibility);
		}
	}

	public static void enableCacheBitmap(boolean enable) {
		ExpandView.mEnableCacheBitmap = enable;
	}

	/**
	 * 当cache了bitmap、bitmap可用且应当显示时，返回该Bitmap
	 * 
	 * @return the cached bitmap if it should be displayed and is available
	 */
	public static Bitmap getBitmap() {
		// Returns null when caching never stored a bitmap, when it was collected or recycled, or
		// when native code says nothing should be displayed.
		if (mCacheBitmapReference != null) {
			Bitmap bitmap = (Bitmap) mCacheBitmapReference.get();
			if (!shouldDisplay() || bitmap == null || bitmap.isRecycled()) {
				return null;
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * @see com.ellaza.navi.ExpandView.EVColor
	 * @param id
	 * @param isNight
	 * @return
	 */
	public static int getColorConfig(int id, boolean isNight) {
		// The id comes from EVColor; isNight is passed to native code as its weather argument.
		return getColor(id, isNight);
	}

	/**
	 * @see com.ellaza.navi.ExpandView.EVColor
	 * @param id
	 * @param isNight
	 * @param color
	 */
	public static void setColorConfig(int id, boolean isNight, int color) {
		setColor(id, isNight, color);
	}

	/**
	 * @see com.ellaza.navi.ExpandView.EVConfig
	 * @param id
	 * @return
	 */
	public static boolean getOtherConfig(int id) {
		return getBooleanConfig(id);
	}

	/**
	 * @see com.ellaza.navi.ExpandView.EVConfig
	 * @param id
	 * @param set
	 */
	public static void setOtherConfig(int id, boolean set) {
		setBooleanConfig(id, set);
	}

	/**
	 * @see com.ellaza.navi.ExpandView.EVSize
	 * @param id
	 * @return
	 */
	public static int getSizeConfig(int id) {
		return getSize(id);
	}

	/**
	 * @see com.ellaza.navi.ExpandView.EVSize
	 * @param id
	 * @param value
	 * @return
	 */
	public static int setSizeConfig(int id, int value) {
		return setSize(id, value);
	}

	/**
	 * 集成方须实现这个回调接口来达到控制视图的目的。
	 */
	public interface Listener {
		/**
		 * 展开视图时被调用
		 */
		public void onShouldDisplay();

		/**
		 * Called from render after the display or hide decision, each time shouldDisplayOpenButton
		 * is true.
		 */
		public void onShouldDisplayOpenButton();

		/**
		 * 收缩视图时被调用
		 */
		public void onShouldHidden();

	}

	/**
	 * ExpandView的类<code>EVConfig</code><br>
	 */
	public class EVConfig {
		/**
		 * 是否绘制其他道路
		 */
		public final static int drawIrrelevantRoads = 34;
		public final static int showUnitInHZ = 33;
		/**
		 * 是否隐藏掉标题栏
		 */
		public final static int hideTitleBar = 35;
		/**
		 * 是否隐藏掉道路提示箭头区域
		 */
		public final static int hideLaneBoard = 36;
		
		
	}

	/**
	 * ExpandView的类<code>EVColor</code><br>
	 */
	public class EVColor {
		/**
		 * 标题栏背景色
		 */
		public static final int titleBar = 1;
		/**
		 * 进度条的颜色
		 */
		public static final int progressBar = 2;
		/**
		 * 标题栏文字颜色
		 */
		public static final int titleBarText = 3;
		/**
		 * 箭头轮廓颜色
		 */
		public static final int expandViewArrowOutline = 4;
		/**
		 * Expand View上的箭头轮廓颜色
		 */
		public static final int expandViewArrowFirst = 5;
		/**
		 * Expand View上的箭头填充颜色
		 */
		public static final int expandViewArrowSecond = 6;
		/**
		 * Real View上的箭头填充颜色
		 */
		public static final int realViewArrowSecond = 7;
		/**
		 * Expand View上车道界面的箭头颜色
		 */
		public static final int boardViewArrowSecond = 8;
	}

	/**
	 * ExpandView的类<code>EVSize</code><br>
	 */
	public class EVSize {
		/**
		 * 标题栏高度
		 */
		public final static int titleBarHeight = 16;
		/**
		 * 尺寸系数
		 */
		public final static int dpiFactor = 17;
		/**
		 * 动画关键帧时间
		 */
		public final static int arrowAnimFrameDuration = 18;
		/**
		 * 实时图上箭头的动画X
		 */
		public final static int arrowAnimOffsetX = 19;
		/**
		 * 实时图上箭头的动画Y
		 */
		public final static int arrowAnimOffsetY = 20;
	}

}
