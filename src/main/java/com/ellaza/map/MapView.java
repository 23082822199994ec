/*
 * Draws a main map renderer, plus an optional second one in a sub-viewport, on an OpenGL surface
 * that renders only on request. Touches and gestures go to whichever renderer the first finger
 * lands in. A daemon timer posts a refresh message about every 100 ms, and the main-thread handler
 * turns it into requestRender only when a renderer callback has flagged a redraw. Screenshots pass
 * between threads through flags and monitors: the main thread requests a frame and waits, while
 * the GL thread reads the pixels, swaps red and blue, flips the rows and notifies. An optional
 * background mode draws each frame a second time into a larger viewport and double-buffers the
 * pixels for getBackgroundScreenBitmap.
 */
package com.ellaza.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.ellaza.mapdal.DataCache;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * <strong>地图显示视图。</strong>
 * <p>使用者可以通过继承本类，实现对MapView内部的{@link MapRenderer 地图渲染器}的内容进行自定义。
 * 通过继承本类，使用者可以更简便的获取一系列地图消息回调，以及完成单、双击/长按等Gesture手势操作的实现。</p>
 */
public class MapView extends GLSurfaceView implements View.OnTouchListener, GLSurfaceView.Renderer, MapRenderer.Listener {

	private static final String TAG = "[MapView]";
	
	/**
	 * Message codes for MapViewHandler. The timer thread posts REFRESH, a failed renderer creation
	 * posts IDLE (the handler's default branch runs cleanup for it), and notifyMainThread posts
	 * NATIVE_CONDITION_LOCK.
	 */
	private static final int REFRESH = 0;
	private static final int IDLE = 1;
	private static final int NATIVE_CONDITION_LOCK = 2;
	private static final long ONDRAWFRAME_TIMEOUT = 100;
	
	private static final String DEFAULT_SMALL_STYLE_FILE = "res/small_map3_style_sheet.json";
	

	private Context mContext = null;

	/**
	 * Created lazily in onSurfaceCreated and set back to null by cleanup or by a failed creation,
	 * so the draw and touch paths check it for null first.
	 */
	MapRenderer mMapRenderer = null;		//地图渲染器（大地图或主地图）

	private MapRenderer mSmallMapRenderer = null;	//次地图渲染器
	
	/**
	 * Sub-viewport of the second renderer in view pixels; a touch whose first point falls inside
	 * it goes to the second renderer.
	 */
	private Rect mSmallViewport = new Rect(0, 0, 0, 0);
	
	private volatile boolean mSmallMapRendererEnableRespondEvent = false;
	
	/**
	 * Set only from the smallView attribute; onSurfaceCreated builds the second renderer only when
	 * it is true.
	 */
	private boolean mNeedSmallMapRenderer = false;
	
	private volatile boolean mSmallMapRendererVisiable = false;
	
	/**
	 * Set by renderer callbacks and cleared by refreshAtNeed, so many redraw requests collapse
	 * into at most one requestRender per timer tick.
	 */
	volatile boolean mNeedRefresh = false;
	MapViewHandler mHandler = null;
	volatile boolean mIsPressOnAnnotation = false;
	volatile boolean mLongPress = false;
	private Thread mTimerThread = null;
	/**
	 * Ends the timer loop; only cleanup sets it.
	 */
	volatile boolean mNeedStop = false;
	private long mStartTime = 0;
	
	/**
	 * Screenshot handshake: the main thread fills mSnapShot, mSnapViewRect and mPixelsBuffer, sets
	 * mNeedSnapShot and waits on mSnapShot; onDrawFrame reads the pixels, stores mSnapShotSucc,
	 * then clears the flag and notifies.
	 */
	private Bitmap mSnapShot = null;
	private volatile boolean mNeedSnapShot = false;
	private volatile boolean mIsOnPause = false;
	private volatile boolean mSnapShotSucc = false;
	private volatile Rect mSnapViewRect = null;
	private IntBuffer mPixelsBuffer = null;
	/**
	 * Soft, so the cached screenshot bitmap can be reclaimed under memory pressure; screenShot
	 * recreates it when it is gone or its size differs.
	 */
	private SoftReference<Bitmap> mSnapBitmapReference = null;
	
	/**
	 * Background mode: the GL thread reads into mBackgroundPixelTempBuffer, and
	 * getBackgroundScreenBitmap copies that into mBackgroundPixelBuffer before converting into
	 * mBackgroundImage, so the conversion never works on an array that is being overwritten.
	 */
	private boolean mEnableBackgroundScreenshot = false;
	private int mBackgroundScreenWidth = 0;
	private int mBackgroundScreenHeight = 0;
	
	private Bitmap mBackgroundImage = null;
	private IntBuffer mBackgroundPixelTempBuffer = null;
	private IntBuffer mBackgroundPixelBuffer = null;
	private Rect mBackgroundScreenRect = null;
	private Rect mScreenRect = null;
	private float mBackgroundRatio = 0f;
	
	/**
	 * mBackgroundImageChanged marks a temp buffer that has not been copied yet;
	 * mBackgroundImageValid holds the result of the latest background read.
	 */
	private volatile boolean mBackgroundImageChanged = false;
	private volatile boolean mBackgroundImageValid = false;
	private BackgroundScreenshotListener mBackgroundScreenshotListener = null;
	/**
	 * Guards the background temp buffer, the changed flag and the buffer reallocation in
	 * setBackgroundScreenSize.
	 */
	private Object mSyncObject = new Object();
	
	/**
	 * Monitor for the NATIVE_CONDITION_LOCK handshake in MapViewHandler, used with the flags
	 * below.
	 */
	Object mMainThreadLock = new Object();
	private volatile boolean mAndroidLockActivated = false;
	
	volatile boolean mOnDrawFrame = false;
	volatile boolean mDrawFrameTimeout = false;
	volatile boolean mWatingForResponse = false;
	
	
	/**
	 * Scratch arrays reused for every touch call to the renderers, holding pointer ids and rounded
	 * coordinates; calls for a single pointer use only index 0.
	 */
	private int[] mTouchIds = new int[10];
	private int[] mTouchXs = new int[10];
	private int[] mTouchYs = new int[10];
	
	/**
	 * Consumes double taps and reports long presses; when onTouchEvent returns true, onTouch
	 * passes nothing to the renderers.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {	//手势识别：双击,长按
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Adding 0.5 before the cast rounds a non-negative coordinate to the nearest pixel, so
			// 10.6 becomes 11.
			int x = (int) (e.getX(0) + 0.5);
			int y = (int) (e.getY(0) + 0.5);
			// A tap that landed on an annotation is left to the renderer and raises no
			// double-click.
			if (!mIsPressOnAnnotation && mMapRenderer != null) {
				Point p = mMapRenderer.screen2World(new PointF(x, y));
				MapView.this.onDoubleClick(p);
			}
			return true;
		}
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return true;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			// Only single-finger presses count; mLongPress makes the next ACTION_UP report
			// onLongPressUp instead of a renderer touch-up.
			if (e.getPointerCount() == 1 && !mIsPressOnAnnotation) {
				mLongPress = true;
				if (mMapRenderer != null) {
					Point p = mMapRenderer.screen2World(new PointF(e.getX(0), e.getY(0)));
					MapView.this.onLongPressDown(p);
				}
			}
		}
	});
	
	/**
	 * 接收后台截图前后事件回调的接口。
	 */
	public static interface BackgroundScreenshotListener {
		/**
		 * 在后台截图开始前调用。
		 */
		public void onPreScreenshot();
		/**
		 * 在后台截图完成、地图视口与放大级别恢复后调用。
		 */
		public void onPostScreenshot();
	}
	
	/**
	 * 构造函数，可通过属性配置次地图视口。
	 * @param context 上下文
	 * @param attrs AttributeSet
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes are read without a namespace; with smallView true the second renderer
		// starts visible, and each of the four bounds defaults to 0.
		mNeedSmallMapRenderer = attrs.getAttributeBooleanValue(null, "smallView", false);
		if (mNeedSmallMapRenderer) {
			mSmallViewport.left = attrs.getAttributeIntValue(null, "smallViewLeft", 0);
			mSmallViewport.top = attrs.getAttributeIntValue(null, "smallViewTop", 0);
			mSmallViewport.right = attrs.getAttributeIntValue(null, "smallViewRight", 0);
			mSmallViewport.bottom = attrs.getAttributeIntValue(null, "smallViewBottom", 0);
			mSmallMapRendererEnableRespondEvent = attrs.getAttributeBooleanValue(null, "smallViewEnableEvent", false);
			mSmallMapRendererVisiable = true;
		}
		init(context);
	}
	
	/**
	 * 构造函数。
	 * @param context 上下文
	 */
	public MapView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 创建一个{@link MapRenderer MapRenderer}实例，并返回。
	 * <p>如果这个方法返回了<code>null</code>对象，方法调用者就会自己创建一个新的MapRender实例；否则使用本方法的返回结果。
	 * @param viewRect 地图显示视图大小
	 * @param listener 地图渲染监听器 
	 * @return 一个{@link MapRenderer MapRenderer}实例，或<code>null</code>
	 */
	protected MapRenderer createMapRenderer(Rect viewRect, MapRenderer.Listener listener) {
		// Returning null makes onSurfaceCreated fall back to a plain MapRenderer; a subclass may
		// return its own renderer built from the given rect and listener.
		return null;
	}
	
	/** 允许/禁止 进行后台截图处理机制。 */
	public void enableBackgroundScreenshot(boolean enable) {
		// onDrawFrame checks this on every frame, but it has an effect only once
		// setBackgroundScreenSize has created the background image.
		mEnableBackgroundScreenshot = enable;
	}
	
	public void enableSmallViewRespondEvent(boolean enable) {
		// Checked on each touch down, move and up; it does not affect drawing.
		mSmallMapRendererEnableRespondEvent = enable;
	}
	
	@Override
	protected void finalize() {
		// Stops the timer and releases the renderers; a failure in the superclass finalizer is
		// ignored.
		this.cleanup();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}
	
	/**
	 * 返回用于提供离屏渲染的屏幕图像。如果没有调用过{@link #setBackgroundScreenSize(int, int)}或离屏渲染未就绪，返回null。
	 */
	public Bitmap getBackgroundScreenBitmap() {
		Bitmap bitmap = null;
		// Null until setBackgroundScreenSize has run and a background read has succeeded.
		if (mBackgroundImageValid) {
			if (mBackgroundImageChanged) {
				// The copy runs under mSyncObject so the GL thread cannot write the temp buffer
				// halfway through; the conversion below then runs outside the lock on the private
				// copy, rewriting it in place.
				synchronized (mSyncObject) {
					int[] srcData = mBackgroundPixelTempBuffer.array();
					int[] dstData = mBackgroundPixelBuffer.array();
					System.arraycopy(srcData, 0, dstData, 0, srcData.length);
					mBackgroundImageChanged = false;
				}
				convertPixelToBitmap(mBackgroundPixelBuffer, mBackgroundImage);
			}
			
			// The same Bitmap instance is returned each time, and later conversions overwrite it.
			bitmap = mBackgroundImage;
		}
		return bitmap;
	}
	
	/**
	 * 获取MapRenderer实例。
	 * @return {@link MapRenderer MapRenderer}实例
	 */
	public MapRenderer getMapRenderer() {
		return mMapRenderer;
	}

	/**
	 * 获取次地图MapRenderer实例。
	 * @return 次地图{@link MapRenderer MapRenderer}实例
	 */
	public MapRenderer getSmallMapRenderer() {
		return mSmallMapRenderer;
	}
	
	/**
	 * 获取次地图显示视口。
	 * @return {@link Rect Rect实例}
	 */
	public Rect getSmallViewport() {
		// Returns the live Rect, so changing it moves the touch area without updating the
		// renderer's viewport.
		return mSmallViewport;
	}
	
	/**
	 * 获取地图显示视口。
	 * @return {@link Rect Rect实例}
	 */
	public Rect getViewRect() {
		Rect rect = new Rect();
		this.getGlobalVisibleRect(rect);
		return rect;
	}
	
	public boolean isBackgroundScreenshotEnabled() {
		return mEnableBackgroundScreenshot;
	}
	
	
	/** 
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>当<strong>annotation</strong>被点击以后触发。
	 * @param annotation 	被点击的annotation的完整数据类信息
	 * @param menuId		如果点击了 menu 按钮，可以得到 menuId
	 */
	public void onAnnotationClicked(Annotation annotation, int menuId) {
	}
	
	/** 
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>当<strong>annotation</strong>被取消选中状态后触发。
	 * @param annotation          SWIG封装的标注的JAVA类
	 */
	public void onAnnotationDeselected(Annotation annotation) {
	}
	
	/** 
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>当<strong>annotation</strong>被选中后触发。
	 * @param annotation 	被选中得annotation的完整数据类信息
	 */
	public void onAnnotationSelected(Annotation annotation) {
	}
	
	/** 
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>当相机动画结束时触发。
	 */
	public void onCameraAnimationEnded() {
	}
	
	/** 
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>当地图视角发生变化后触发。
	 * @param gestureType 地图操作类型
	 */
	public void onCameraChanged(int gestureType) {
	}
	
	/**
	 * 供程序释放资源时，显示调用
	 */
	public void onDestroy() {
		this.cleanup();
	}
	
	/**
	 * 双击地图时回调，point为双击位置对应的地图坐标。
	 */
	public void onDoubleClick(Point point) {
		
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Draws once into the larger off-screen viewport and reads it into the background buffer.
		// It then restores viewport and scale and draws again for the screen. All of this runs
		// under NativeEnv.SyncObject, so listener and renderer state stay fixed in between.
		// cleanup releases the renderers under the same lock, so they stay for the whole frame.
		synchronized (NativeEnv.SyncObject) {
			// The background pass runs only when it is enabled, the background image exists and a
			// renderer exists; otherwise each renderer draws once.
			if (mEnableBackgroundScreenshot && mBackgroundImage != null && mMapRenderer != null) {
				float originRatio = mMapRenderer.getScale();
				// The off-screen pass scales by the fit ratio: a 1080x1920 view and a 4096x4096
				// background give min(0.264, 0.469) = 0.264, which is then multiplied by the
				// current scale.
				float currentRatio = mBackgroundRatio * originRatio;
				mMapRenderer.enableCameraEvents(false, false);			//截图期间暂停视角变化事件
				if (mBackgroundScreenshotListener != null) {
					mBackgroundScreenshotListener.onPreScreenshot();
				}
				
				
				// The viewport and scale change only for this pass and are restored before the
				// on-screen draw; the pre and post listener calls bracket the changed state.
				mMapRenderer.setViewport(mBackgroundScreenRect);
				mMapRenderer.setScale(currentRatio);
				
				mMapRenderer.drawWithRefreshingPOI();
				// Reads into the temp buffer only; the conversion waits for
				// getBackgroundScreenBitmap on the caller's thread.
				mBackgroundImageValid = snapshot(gl, mBackgroundScreenRect, mBackgroundImage, mBackgroundPixelTempBuffer, true);
				
				
				mMapRenderer.setViewport(mScreenRect);
				mMapRenderer.setScale(originRatio);
				if (mBackgroundScreenshotListener != null) {
					mBackgroundScreenshotListener.onPostScreenshot();
				}
				
				if (mMapRenderer != null) {
					mMapRenderer.drawWithRefreshingPOI();
				}
				if (mSmallMapRendererVisiable && mSmallMapRenderer != null) {
					mSmallMapRenderer.draw();
				}
				
				
				// Camera events are turned back on only after both draws, so the temporary
				// viewport and scale are made while they are paused.
				mMapRenderer.enableCameraEvents(true, true);
			} else {
				if (mMapRenderer != null) {
					mMapRenderer.draw();
				}
				if (mSmallMapRendererVisiable && mSmallMapRenderer != null) {
					mSmallMapRenderer.draw();
				}
			}
		}
		
		// Runs outside NativeEnv.SyncObject, on the frame just drawn. The finally block clears the
		// flag and notifies even when the read fails, which releases the wait in tryScreenShot.
		if (mNeedSnapShot && mSnapShot != null) {
			try {
				mSnapShotSucc = snapshot(gl, mSnapViewRect, mSnapShot, mPixelsBuffer, false);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				synchronized (mSnapShot) {
					mNeedSnapShot = false;
					mSnapShot.notify();
				}
			}
		}
	}
	
	@Override
	public void onGestureAnimationEvent(boolean needDraw) {
		
	}
	
	public void onLongPressDown(Point point) {
		
	}
	
	public void onLongPressUp(Point point) {
		
	}
	
	/** 
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>地图需要重绘时触发，标记在下次刷新时重绘。
	 */
	@Override
	public void onNeedsDisplay() {
		mNeedRefresh = true;
	}
	
	/** 
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>在线数据版本检查完成后触发，此时清除旧的缓存数据。
	 * @param isCacheCleared 版本检查结果
	 */
	@Override
	public void onOnlineDataVersionChecked(boolean isCacheCleared) {
		DataCache.destroyOldCache();
	}
	
	/**
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>当<code>overlay</code>被点击以后触发。
	 * @param overlay 被点击的overlay的完整数据类信息
	 * @param menuId 如果点击了menu按钮，可以得到menuId
	 */
	public void onOverlayClicked(Overlay overlay, int menuId) {
	}
	
	/**
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>当<code>overlay</code>被取消选中后触发。
	 * @param overlay Overlay实例
	 */
	public void onOverlayDeselected(Overlay overlay) {
		
	}
	
	/**
	 * <em>地图状态变化</em>的消息回调函数。
	 * <p>当<code>overlay</code>被选中后触发。
	 * @param overlay Overlay实例
	 */
	public void onOverlaySelected(Overlay overlay, Point p) {
		
	}
	
	@Override
	public void onPause() {
		// super.onPause stops the GL thread before the renderers move to the background, and
		// onResume does the reverse. mIsOnPause tells tryScreenShot to resume rendering briefly.
		super.onPause();
		if (mMapRenderer != null) {
			mMapRenderer.switchToBackground();
		}
		if (mSmallMapRenderer != null) {
			mSmallMapRenderer.switchToBackground();
		}
		mIsOnPause = true;
	}
	
	public void onPoiDeselected(String poiid, Point p) {
		
	}
	
	public void onPoiSelected(String poiid, Point p) {
		
	}
	
	@Override
	public void onResume() {
		if (mMapRenderer != null) {
			mMapRenderer.switchToForeground();
		}
		if (mSmallMapRenderer != null) {
			mSmallMapRenderer.switchToForeground();
		}
		super.onResume();
		mIsOnPause = false;
	}
	
	public void onSmallViewCameraChanged(int gestureType) {
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (mMapRenderer != null) {
			// The viewport follows the new surface size; the fit ratio is recomputed only once
			// setBackgroundScreenSize has stored positive sizes.
			mScreenRect = new Rect(0, 0, width, height);
			mMapRenderer.setViewport(mScreenRect);
			if (mBackgroundScreenHeight > 0 && mBackgroundScreenWidth > 0) {
				mBackgroundRatio = Math.min(width * 1.0f / mBackgroundScreenWidth, height * 1.0f / mBackgroundScreenHeight);
				
			}
		}
		if (mSmallMapRenderer != null) {
			mSmallMapRenderer.setViewport(mSmallViewport, false);
		}
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The first call builds the renderers; later calls, made after the GL context was
		// recreated, keep them and restore their GL state.
		if (mMapRenderer == null) {
			try {
				mMapRenderer = createMapRenderer(new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom()), this);
				if (mMapRenderer == null) {
					mMapRenderer = new MapRenderer(new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom()), this);
				}
				
				if (mNeedSmallMapRenderer) {
					// The second renderer's listener forwards only camera changes, to
					// onSmallViewCameraChanged, and redraw requests; every other event from it is
					// dropped.
					mSmallMapRenderer = new MapRenderer(mSmallViewport, new MapRenderer.Listener() {
						@Override
						public void onAnnotationClicked(Annotation annotation, int menuId) {
						}
						@Override
						public void onAnnotationDeselected(Annotation annotation) {
						}
						@Override
						public void onAnnotationSelected(Annotation annotation) {
						}
						@Override
						public void onCameraAnimationEnded() {
						}
						@Override
						public void onCameraChanged(int gestureType) {
							onSmallViewCameraChanged(gestureType);
						}
						@Override
						public void onGestureAnimationEvent(boolean needRefresh) {
						}
						@Override
						public void onNeedsDisplay() {
							mNeedRefresh = true;
						}
						@Override
						public void onOnlineDataVersionChecked(boolean isCacheCleared) {
						}
						@Override
						public void onOverlayClicked(Overlay overlay, int menuId) {
						}
						@Override
						public void onOverlayDeselected(Overlay overlay) {
						}
						@Override
						public void onOverlaySelected(Overlay overlay, Point p) {
						}
						@Override
						public void onPoiDeselected(String poiid, Point p) {
						}
						@Override
						public void onPoiSelected(String poiid, Point p) {
						}
						@Override
						public void onTileLoadingFinished() {
						}
					});
					mSmallMapRenderer.loadStyleSheet(DEFAULT_SMALL_STYLE_FILE);
				}
			} catch (InitializationException e) {
				Log.e(TAG, "Error on initializing MapRenderer");
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
				mMapRenderer = null;
				mSmallMapRenderer = null;
				// IDLE reaches the handler's default branch, which runs cleanup on the handler's
				// thread.
				mHandler.sendEmptyMessage(IDLE);
			} catch (Exception e) {
				e.printStackTrace();
				mMapRenderer = null;
				mSmallMapRenderer = null;
				mHandler.sendEmptyMessage(IDLE);
			}
		} else {
			mMapRenderer.restoreGLContext();
			if (mSmallMapRenderer != null) {
				mSmallMapRenderer.restoreGLContext();
			}
		}
	}
	
	@Override
	public void onTileLoadingFinished() {
		
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (mMapRenderer != null && !mGestureDetector.onTouchEvent(event)) {		//手势检测器未消费该事件时，交由地图渲染器处理触摸
			int pointerCnt = event.getPointerCount();
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {		//ACTION_DOWN/ACTION_UP表示第一根指头接触屏幕或离开屏幕的动作，其余手指的动作用动作值结合ACTION_POINTER_DOWN/ACTION_POINTER_UP来判断
				case MotionEvent.ACTION_DOWN: 
					// A new gesture clears the long-press state. The touch goes to the second
					// renderer only if it is visible, accepts events and contains the point;
					// otherwise it goes to the main renderer.
					mLongPress = false;
					mTouchIds[0] = event.getPointerId(0);
					mTouchXs[0] = (int) (event.getX(0) + 0.5f);
					mTouchYs[0] = (int) (event.getY(0) + 0.5f);
					if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
						mSmallMapRenderer.resetTouch();
						// The return value is stored in mIsPressOnAnnotation, which the gesture
						// callbacks check before raising a double-click or a long press.
						mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
					} else if (mMapRenderer != null) {
						mMapRenderer.resetTouch();
						mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
					}
					break;
				case MotionEvent.ACTION_UP: 
					// After a long press the release is reported through onLongPressUp, and the
					// renderer gets no touch-up for this gesture.
					if (mLongPress) {
						this.onLongPressUp(mMapRenderer.screen2World(new PointF(event.getX(0), event.getY(0))));
					} else {
						mTouchIds[0] = event.getPointerId(0);
						mTouchXs[0] = (int) (event.getX(0) + 0.5f);
						mTouchYs[0] = (int) (event.getY(0) + 0.5f);
						if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
							mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
						} else if (mMapRenderer != null) {
							mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Every pointer is copied, so a two-finger move passes two entries; routing
					// still depends on the first pointer only.
					for (int i = 0; i < pointerCnt; i++) {
						mTouchIds[i] = event.getPointerId(i);
						mTouchXs[i] = (int) (event.getX(i) + 0.5f);
						mTouchYs[i] = (int) (event.getY(i) + 0.5f);
					}
					// During an animation a move cancels it and restarts tracking on the main
					// renderer as a fresh one-finger press, wherever the touch is.
					if (mMapRenderer.isInAnimation()) {
						mMapRenderer.cancelAnimations();
						mMapRenderer.resetTouch();
						mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
					} else if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
						mSmallMapRenderer.onTouchMove(pointerCnt, mTouchIds, mTouchXs, mTouchYs);
					} else if (mMapRenderer != null){
						mMapRenderer.onTouchMove(pointerCnt, mTouchIds, mTouchXs, mTouchYs);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancel is sent as a touch-up for every pointer and clears the annotation
					// flag.
					for (int i = 0; i < pointerCnt; i++) {
						mTouchIds[i] = event.getPointerId(i);
						mTouchXs[i] = (int) (event.getX(i) + 0.5f);
						mTouchYs[i] = (int) (event.getY(i) + 0.5f);
					}
					if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
						mSmallMapRenderer.onTouchUp(pointerCnt, mTouchIds, mTouchXs, mTouchYs);
					} else if (mMapRenderer != null) {
						mMapRenderer.onTouchUp(pointerCnt, mTouchIds, mTouchXs, mTouchYs);
					}
					mIsPressOnAnnotation = false;
					break;
				case MotionEvent.ACTION_POINTER_UP: 
					// The pointer index comes from the action bits: 0x0106 gives index 1. Indices
					// above 1 are refused, so only the first two fingers are tracked.
					int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (index > 1) return false;
					// The changed pointer is passed alone in slot 0 as a one-pointer event.
					mTouchIds[0] = event.getPointerId(index);
					mTouchXs[0] = (int) (event.getX(index) + 0.5f);
					mTouchYs[0] = (int) (event.getY(index) + 0.5f);
					if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
						mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
					} else if (mMapRenderer != null) {
						mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN: 
					int index2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (index2 > 1) return false;
					mTouchIds[0] = event.getPointerId(index2);
					mTouchXs[0] = (int) (event.getX(index2) + 0.5f);
					mTouchYs[0] = (int) (event.getY(index2) + 0.5f);
					if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
						mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
					} else if (mMapRenderer != null) {
						mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
					}
					break;
				default:
					// Unhandled action codes return false.
					return false;
			}
			return true;
		}
		// Also reached when the gesture detector consumed the event or no renderer exists; both
		// count as handled.
		return true;
	}
	
	@Override
	public void queueEvent(final Runnable runnable) {
		super.queueEvent(runnable);
	}
	
	public Bitmap screenShot() {
		return mMapRenderer != null ? this.screenShot(mMapRenderer.getViewport()) : null;
	}
	
	/**
	 * 对地图显示内容进行截屏，并返回。
	 * @param rect 显示的截屏区域
	 * @return Bitmap屏幕图片
	 */
	public Bitmap screenShot(Rect rect) {		//该函数只允许主线程调用
		// Blocks in tryScreenShot until the GL thread has drawn and read a frame. Returns null
		// when the renderer or rect is missing or the read fails.
		if (mMapRenderer == null || rect == null) return null;
		Bitmap bitmap = null;
		try {
			int width = rect.width();
			int height = rect.height();
			Rect viewport = mMapRenderer.getViewport();
			// GL counts rows from the bottom, so the rect is flipped: in a viewport 800 high, top
			// 100 and bottom 300 become top 500 and bottom 700. Its left and top become the
			// glReadPixels origin.
			Rect snapShot = new Rect(rect.left, viewport.height() - rect.bottom, rect.right, viewport.height() - rect.top);

			// The cached bitmap is reused only while the soft reference still holds it and its
			// size matches.
			if (mSnapBitmapReference == null || mSnapBitmapReference.get() == null) {
				mSnapBitmapReference = new SoftReference<Bitmap>(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
			}
			
			bitmap = mSnapBitmapReference.get();
			if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				mSnapBitmapReference = new SoftReference<Bitmap>(bitmap);
			}

			// The pixel buffer only grows; its limit is then set to the pixels needed, so 200x100
			// uses 20,000 ints.
			if (mPixelsBuffer == null || mPixelsBuffer.capacity() < width * height) {
				mPixelsBuffer = IntBuffer.wrap(new int[width * height]);
			}
			
			mPixelsBuffer.clear();
			mPixelsBuffer.limit(width * height);
			
			if (tryScreenShot(snapShot, bitmap) == false) {
				bitmap = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 设置离屏渲染的屏幕大小，拍摄超大截屏时可以通过本方法进行设置。
	 * <p>例：<pre>setBackgroundScreenSize(8192, 8192)</pre>的调用会使离屏渲染的最大输出图像变为8k x 8k。
	 * @param width 输出宽度
	 * @param height 输出高度
	 * @see #getBackgroundScreenBitmap()
	 */
	public void setBackgroundScreenSize(int width, int height) {
		synchronized (mSyncObject) {
			// Non-positive sizes, and a size equal to the current one, are ignored and the
			// existing buffers are kept.
			if (width > 0 && height > 0 && (mBackgroundScreenHeight != height || mBackgroundScreenWidth != width)) {
				mBackgroundScreenWidth = width;
				mBackgroundScreenHeight = height;
				
				// Two full-size int arrays are allocated, one written by the GL thread and one
				// read by getBackgroundScreenBitmap; at 8192x8192 each holds 67,108,864 ints, 256
				// MiB.
				mBackgroundPixelTempBuffer = IntBuffer.wrap(new int[mBackgroundScreenWidth * mBackgroundScreenHeight]);
				mBackgroundPixelBuffer = IntBuffer.wrap(new int[mBackgroundScreenWidth * mBackgroundScreenHeight]);
				
				mBackgroundScreenRect = new Rect(0, 0, mBackgroundScreenWidth, mBackgroundScreenHeight);
				// Falls back to the current view size when no surface change has set the screen
				// rect yet, so onDrawFrame has a viewport to restore.
				if (mScreenRect == null) {
					mScreenRect = new Rect(0, 0, this.getWidth(), this.getHeight());
				}
				
				// Fit ratio of the view into the background size; onSurfaceChanged recomputes it
				// from the surface size.
				mBackgroundRatio = Math.min(this.getWidth() * 1.0f / mBackgroundScreenWidth, this.getHeight() * 1.0f / mBackgroundScreenHeight);
				mBackgroundImage = Bitmap.createBitmap(mBackgroundScreenWidth, mBackgroundScreenHeight, Bitmap.Config.ARGB_8888);
				
				this.mNeedRefresh = true;
			}
		}
	}
	
	/**
	 * 设置监听后台截屏前和截屏后事件的监听器
	 */
	public void setBackgroundSnapshotListener(BackgroundScreenshotListener listener) {
		synchronized(NativeEnv.SyncObject) {
			this.mBackgroundScreenshotListener = listener;
		}
	}
	
	public void setSmallViewVisiable(boolean visiable) {
		if (mSmallMapRenderer != null) {
			// Acts only when the second renderer exists and the value changes; a redraw is
			// requested only when it becomes visible.
			if (mSmallMapRendererVisiable != visiable) {
				mSmallMapRendererVisiable = visiable;
				if (mSmallMapRendererVisiable) {
					mNeedRefresh = true;
				}
			}
		}
	}
	
	public void setSmallViewport(Rect smallViewport) {
		if (smallViewport != null) {
			// Copied into the existing Rect, so references returned by getSmallViewport stay
			// current.
			mSmallViewport.set(smallViewport);
			if (mSmallMapRenderer != null) {
				mSmallMapRenderer.setViewport(mSmallViewport, false);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}
	
	final void cleanup() {
		// The timer loop checks this flag each round, so join returns once the thread's current
		// sleep of up to about 100 ms ends.
		mNeedStop = true;
		try {
			mTimerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (mHandler != null) {
			mNeedRefresh = false;
		}
		
		synchronized (NativeEnv.SyncObject) {
			if (mSmallMapRenderer != null) {
				mSmallMapRenderer.clearAll();
				mSmallMapRenderer = null;
			}
			if (mMapRenderer != null) {
				mMapRenderer.clearAll();
				mMapRenderer = null;
			}
		}

		mContext = null;
	}
	
	private boolean snapshot(GL10 gl, Rect snapShot, Bitmap bitmap, IntBuffer buffer, boolean isBackBuffer) {
		try {
			if (!(gl instanceof GL10)) return false;
			// The size comes from the bitmap, not from the rect, so the rect supplies only the
			// read origin.
			int destWidth = bitmap.getWidth();
			int destHeigth = bitmap.getHeight();
			buffer.position(0);
			// The background read flags a changed buffer under mSyncObject and leaves conversion
			// to getBackgroundScreenBitmap; a screenshot read is converted here on the GL thread.
			if (isBackBuffer) {
				synchronized (mSyncObject) {
					gl.glReadPixels(snapShot.left, snapShot.top, destWidth, destHeigth, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
					mBackgroundImageChanged = true;
				}
			} else {
				gl.glReadPixels(snapShot.left, snapShot.top, destWidth, destHeigth, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
			}

			if (!isBackBuffer) {
				convertPixelToBitmap(buffer, bitmap);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void convertPixelToBitmap(IntBuffer buffer, Bitmap bitmap) {
		int destWidth = bitmap.getWidth();
		int destHeigth = bitmap.getHeight();
		// Pixels are handled four per loop round, and the remaining pixelCnt % 4 at the end: 10
		// pixels give 8 in the loop and indices 9 and 8 in the switch.
		int pixelCnt = destWidth * destHeigth;
		int left = pixelCnt % 4;
		int alignedPixelCnt = pixelCnt / 4 * 4;
		
		int[] array = buffer.array();
		
		int tmp = 0;
		int idx = 0;
		int count = 0;
		
		for (int i = 0; i < alignedPixelCnt; i += 4) {
			count++;
			// Each pixel swaps bits 16-23 with bits 0-7 and keeps alpha and bits 8-15, so
			// 0xFF3366CC becomes 0xFFCC6633.
			tmp = (array[i] >> 16) & 0xff;				//bgra --> r
			tmp |= 0xff000000 & array[i] | 0xff00 & array[i];	//bgra --> argb
			array[i] = ((array[i] << 16) & 0xff0000) | tmp;
			
			tmp = (array[i + 1] >> 16) & 0xff;				//bgra --> r
			tmp |= 0xff000000 & array[i + 1] | 0xff00 & array[i + 1];	//bgra --> argb
			array[i + 1] = ((array[i + 1] << 16) & 0xff0000) | tmp;
			
			tmp = (array[i + 2] >> 16) & 0xff;				//bgra --> r
			tmp |= 0xff000000 & array[i + 2] | 0xff00 & array[i + 2];	//bgra --> argb
			array[i + 2] = ((array[i + 2] << 16) & 0xff0000) | tmp;
			
			tmp = (array[i + 3] >> 16) & 0xff;				//bgra --> r
			tmp |= 0xff000000 & array[i + 3] | 0xff00 & array[i + 3];	//bgra --> argb
			array[i + 3] = ((array[i + 3] << 16) & 0xff0000) | tmp;
		}
		
		idx = pixelCnt - 1;
		switch (left) {
		// The cases fall through, converting the leftover pixels from the end backwards.
		case 3:
			tmp = (array[idx] >> 16) & 0xff;				//bgra --> r
			tmp |= 0xff000000 & array[idx] | 0xff00 & array[idx];	//bgra --> argb
			array[idx] = ((array[idx] << 16) & 0xff0000) | tmp;
			idx--;
		case 2:
			tmp = (array[idx] >> 16) & 0xff;				//bgra --> r
			tmp |= 0xff000000 & array[idx] | 0xff00 & array[idx];	//bgra --> argb
			array[idx] = ((array[idx] << 16) & 0xff0000) | tmp;
			idx--;
		case 1:
			tmp = (array[idx] >> 16) & 0xff;				//bgra --> r
			tmp |= 0xff000000 & array[idx] | 0xff00 & array[idx];	//bgra --> argb
			array[idx] = ((array[idx] << 16) & 0xff0000) | tmp;
			idx--;
		default:
			break;
		}
		// A negative stride with an offset at the start of the last row writes the rows bottom-up,
		// flipping the GL image: in a 4x3 image, buffer row 2 (offset 8) becomes bitmap row 0.
		bitmap.setPixels(buffer.array(), pixelCnt - destWidth, -destWidth, 0, 0, destWidth, destHeigth);
	}
	
	private void init(Context context) {
		mContext = context;
		// The view serves as its own renderer and touch listener.
		this.setRenderer(this);
		this.setOnTouchListener(this);
		this.setRenderMode(0);	//0：按需渲染，仅在requestRender()后绘制
		
		// The Handler binds to the constructing thread's looper, so refresh and cleanup messages
		// run on that thread.
		mHandler = new MapViewHandler(this);
		mTimerThread = new Thread() {
			@Override
			public void run() {
				while (!mNeedStop) {
					// Timing the send lets the sleep cover the rest of the period: a send taking 3
					// ms leads to 97 ms of sleep, and one taking 100 ms or more leads to none.
					mStartTime = System.currentTimeMillis();
					mHandler.sendEmptyMessage(REFRESH);
					try {
				    	long duration = System.currentTimeMillis() - mStartTime;
						if (duration >= 0 && duration < 100) {	//以约100毫秒为周期发送刷新消息
							sleep((int)(100 - duration));
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		mTimerThread.setName("MapTimerDaemon");
		// A daemon thread, so it does not keep the process alive.
		mTimerThread.setDaemon(true);
		mTimerThread.start();
	}
	
	final void refreshAtNeed() {
		if (mNeedRefresh) {
			this.requestRender();
			mNeedRefresh = false;
		}
	}
	
	private boolean tryScreenShot(Rect snapViewRect, Bitmap snapShot) {
		try {
			mSnapShot = snapShot;
			mSnapViewRect = snapViewRect;
			mSnapShotSucc = false;
			mNeedSnapShot = true;
			if (mIsOnPause) {				//暂停状态下临时恢复渲染以完成截屏
				super.onResume();
			}
			this.requestRender();
			// Waits until onDrawFrame clears mNeedSnapShot under the same monitor; the loop guards
			// against spurious wakeups.
			synchronized (mSnapShot) {
				while (mNeedSnapShot) {
					mSnapShot.wait();
				}
			}
			// Rendering is paused again if the view is still paused.
			if (mIsOnPause) {
				super.onPause();
			}
			mNeedSnapShot = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False when the read failed or an exception broke the wait.
		return mSnapShotSucc;
	}
	
	public final void notifyMainThread() {
		// Only posts the message; the handshake itself runs in MapViewHandler on the handler's
		// thread.
		mHandler.sendEmptyMessage(NATIVE_CONDITION_LOCK);
	}
	
	static class MapViewHandler extends Handler {
		/**
		 * Weak, so queued messages do not keep a dropped view alive; messages that arrive after it
		 * is collected are ignored.
		 */
		private WeakReference mMapView = null;
		
		public MapViewHandler(MapView mapview) {
			mMapView = new WeakReference(mapview);
		}

		@Override
		public void handleMessage(Message msg) {
			MapView mapView = (MapView) mMapView.get();
			if (mapView == null) return;
			switch (msg.what) {
				case REFRESH:
					mapView.refreshAtNeed();
					break;
				default:
					mapView.cleanup();
					break;
				case NATIVE_CONDITION_LOCK:
					// When a draw is flagged as in progress, this clears the flag and requests a
					// redraw if the draw timed out with no response pending. It then wakes every
					// waiter on mMainThreadLock and blocks this thread until that lock is notified
					// again.
					synchronized (mapView.mMainThreadLock) {
						if (mapView.mOnDrawFrame) {		//唤醒等待中的绘制线程，并等待其处理完成
							mapView.mOnDrawFrame = false;
							if (!mapView.mWatingForResponse && mapView.mDrawFrameTimeout ) {
								mapView.mNeedRefresh = true;
							}
							mapView.mDrawFrameTimeout = false;
							mapView.mMainThreadLock.notifyAll();
							try {
								mapView.mMainThreadLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					break;
			}
		}
	};
}
