/*
 * Renders a route as filled paths inside an ImageView, using point arrays from a native object
 * that init() allocates through nativeAlloc along with an event callback. When native code reports
 * pointsChanged, updatePoint fetches one array per drawing width (main route, outline and each
 * gradient band), sets mNeedDraw and invalidates the view. onDraw then paints the outline, the
 * bands from outermost to innermost and finally the main route. Setters are ignored until init()
 * has run, init() requires NaviSession to be initialized first, and cleanup() frees the native
 * object and returns the view to its uninitialized state.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.mapdal.InitializationException;

/**
 * 
 * 所有路线点绘制，使用独立显示窗口，使用Android控件<code>ImageView</code>，这样的设计使地图绘制与路线绘制脱钩，路线绘制可以根据情况独立进行设置。
 * <p>
 * 路线绘制使用<code>Path</code>绘制完成。
 * <p>
 * 路线点支持两种模式，一种是在天上，一种是跟随道路。
 */
public class RoutePointView extends ImageView {
	private static final String TAG = "[RoutePointView]";
	/**
	 * Capacities handed to nativeAlloc as maxTurnPoint and serialPointCount.
	 */
	private static final int ROUTE_POINT_LEN = 2000;
	private static final int ROUTE_UPDATE_LEN = 100;
	/**
	 * Scale and the native angle are stored as complements of this value: angle = MAX_SCALE -
	 * scale.
	 */
	private static final float MAX_SCALE = 40;
	/**
	 * Sentinel coordinate inside a point array that marks a gap between separate route pieces.
	 */
	private static final float INVALID_VALUE = -10000;
	/**
	 * Native object handle; 0 means not allocated or already freed, and every native call made by
	 * this view checks it first.
	 */
	private volatile long mHandle = 0;
	private Paint mPaint = null;
	private Path mPath = null;
	private float mRouteOutlineWidth = 20;
	private float mRouteWidth = 12;
	private int mRouteColor = Color.YELLOW;
	private int mRouteOutlineColor = Color.RED;
	private boolean mInited = false;
	private int mMode = Mode.SKY;

	// 私有事件
	static final class Event {
		private Event() {

		}

		public static final int pointsChanged = 0; // 点坐标改变
	}

	// 私有事件处理
	interface InternalEventHandler {
		/**
		 * Implemented by the anonymous handler in init() and handed to nativeAlloc so native code
		 * can report events back to the view.
		 */
		void onRoutePointViewEvent(int eventType); // 对应Event中的事件参数
	}

	/**
	 * 
	 * 获取绘制模式，这个模式主要是如何放置路线点。
	 * 
	 * @see Mode
	 * @return 绘制模式
	 */
	public int getMode() {
		return mMode;
	}

	/**
	 * 
	 * 获取在天上时所设定的宽高比例，未初始化时返回0。
	 * 
	 * @return 天上模式下绘制的画面的宽高比例
	 */
	public float getAspectRatio() {
		return mInited && mHandle != 0 ? nativeGetAspectRatio(mHandle) : 0;
	}

	protected float[] getDrawPoints(float width) {
		// Point array for the route drawn at the given width, read by drawPath as x,y pairs; null
		// before init() or after cleanup().
		return mInited && mHandle != 0 ? nativeGetDrawPoint(mHandle, width) : null;
	}

	/**
	 * 
	 * 获取路线矢量化的精度值
	 * 
	 * @return 路线点的精度
	 */
	public float getEps() {
		return mInited && mHandle != 0 ? nativeGetEps(mHandle) : 0;
	}

	/**
	 * 
	 * 获取路线的颜色。
	 * 
	 * @return 绘制后路线的颜色
	 */
	public int getRouteColor() {
		return mRouteColor;
	}

	/**
	 * 
	 * 获取路线后面的描边的颜色，目前描边是实线。
	 * 
	 * @return 描边的颜色
	 */
	public int getRouteOutlineColor() {
		return mRouteOutlineColor;
	}

	/**
	 * 
	 * 获取路线的描边宽度，目前描边是实线。
	 * 
	 * @return 路线的描边宽度
	 */
	public float getRouteOutlineWidth() {
		return mRouteOutlineWidth;
	}

	/**
	 * 
	 * 获取路线的宽度，如果模式为粗细渐变，那么看到的路线宽度会大于这里获取的宽度。
	 * 
	 * @return 绘制后路线的宽度
	 */
	public float getRouteWidth() {
		return mRouteWidth;
	}

	/**
	 * 
	 * 获取天上模式下路线的透视比例。
	 * 
	 * @return 天上模式下路线的透视比例
	 */
	public float getScale() {
		// Inverse of setScale: after setScale(10) the native angle is 30, and this returns 40 - 30
		// = 10.
		return mInited && mHandle != 0 ? (MAX_SCALE - nativeGetAngle(mHandle)) : 0;
	}

	/**
	 * 
	 * 初始化路线绘制参数，并且所有路线绘制都是在<code>NaviSession.init()</code>方法初始化后才有效。
	 * 
	 * @throws InitializationException
	 *             框架未被初始化之前，该控件无法被初始化。
	 */
	public void init() throws InitializationException {
		// Order matters: NaviSession must be initialized before this view can allocate its native
		// object.
		if (!NaviSession.getInstance().isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		}

		// Repeat calls stop here so a second native object is not allocated over the existing
		// handle.
		if (mInited) {
			return;
		}
		mHandle = nativeAlloc(ROUTE_POINT_LEN, ROUTE_UPDATE_LEN, 
				new InternalEventHandler() {
				@Override
				public void onRoutePointViewEvent(int type) {
					// Only pointsChanged is handled; any other event type is ignored.
					switch (type) {
					case Event.pointsChanged: {
					    updatePoint();
					}
						break;
					}
				}
			});
		mInited = true;
	}

	/*
	 * 是否使用了阴影来绘制路线。
	 * 
	 * @see #enableShadow(boolean)
	 */
	public boolean isShadowEnabled() {
		return mEnableShadow;
	}

	/*
	 * 是否使用了线条平滑功能
	 * 
	 * @see #enableSmooth(boolean)
	 */
	public boolean isSmoothEnabled() {
		return mEnableSmooth;
	}

	/**
	 * 
	 * 将路线的绘制模式设置为跟随道路或者在天上。
	 * 
	 * @see Mode
	 * @param mode
	 *            绘制模式
	 */
	public void setMode(int mode) {
		if (mInited) {
			mMode = mode;
		}
	}

	private Object[] mRoutePointsArr = new Object[8];
	private float[] mRoutePoints = null;
	private float[] mRouteOutlinePoints = null;

	private boolean mNeedDraw = false;
	private boolean mClearBackground = false;

	/*
	 * 刷新路线点数据。
	 */
	final void updatePoint() {

		float[] outPoints = null;
		// The main-route array is fetched first because its length decides whether anything is
		// drawn.
		outPoints = getDrawPoints(mRouteWidth);

			mRoutePoints = outPoints;

			// Fewer than 4 floats means fewer than two points, so no line can be formed and the
			// next draw clears the view instead. In that case the outline and band arrays keep
			// their previous contents.
			if (mRoutePoints == null || mRoutePoints.length < 4) {
				// 清空上次绘制的路线
				mClearBackground = true;
			} else {
				mClearBackground = false;
				mRouteOutlinePoints = getDrawPoints(mRouteOutlineWidth);

				for (int i = 0; i < mRoutePointsArr.length; i++) {
					// Band i uses width mRouteWidth + (i + 1) * mWidthGradient; with the defaults
					// 12 and 1 and 8 bands that gives widths 13 up to 20.
					mRoutePointsArr[i] = getDrawPoints(((i + 1) * mWidthGradient) + mRouteWidth);
				}
			}
		// Set in both branches so the next onDraw runs either the clear step or the draw step.
		mNeedDraw = true;

		invalidate();
	}

	/**
	 * 
	 * 清除本地占用的资源，正常调用<code>init()</code>后调用者应该在资源使用完毕后调用该方法，最好在
	 * <code>Activity.onDestroy()</code>方法中调用。
	 * <p>
	 * 若未能调用该方法，可能造成内存泄露。
	 */
	public void cleanup() {
		if (mInited) {
			if (mHandle != 0) {
				// Zeroing the handle makes the native-backed getters return 0 or null from now on.
				nativeFree(mHandle);
				mHandle = 0;
			}
			// After cleanup, init() can be called again to allocate a new native object.
			mInited = false;
		}
	}

	private boolean mEnableSmooth = true;

	/**
	 * 
	 * 是否使用平滑算法，开启后用二次曲线连接路线点。
	 * 
	 * @param enable
	 *            平滑算法的标志
	 */
	public void enableSmooth(boolean enable) {
		if (mInited) {
			mEnableSmooth = enable;
		}
	}

	private boolean mEnableShadow = false;

	/**
	 * 
	 * 是否使用阴影来绘制路线。
	 * 
	 * @param enableShadow
	 *            是否使用阴影色
	 */
	public void enableShadow(boolean enableShadow) {
		if (mInited) {
			mEnableShadow = enableShadow;
		}
	}

	/*
	 * 设置天上模式下的宽高比例。
	 * 
	 * @see #getAspectRatio()
	 */
	public void setAspectRatio(float aspectRatio) {
		if (mInited && mHandle != 0) {
			nativeSetAspectRatio(mHandle, aspectRatio);
		}
	}

	/**
	 * 
	 * 设置粗细渐变的次数，最小值是0。
	 * 
	 * @param drawTimes
	 *            主路线以外的线条数
	 */
	public void setDrawTimes(int drawTimes) {
		if (mInited) {
			if (drawTimes >= 0) {
				// A negative count gives no bands. The new array holds no point data, so if a
				// route is already prepared it is fetched again at once; otherwise the next draw
				// would find null entries where point arrays are expected.
				mRoutePointsArr = new Object[drawTimes];
			} else {
				mRoutePointsArr = new Object[0];
			}
			if (mNeedDraw) {
				updatePoint();
			}
		}
	}

	/**
	 * 
	 * 设置矢量化的路线点的精度值。
	 * 
	 * @param eps
	 *            路线点的精度
	 */
	public void setEps(float eps) {
		if (mInited && mHandle != 0) {
			nativeSetEps(mHandle, eps);
		}
	}

	/**
	 * 
	 * 设置天上模式下摄像机眼睛的位置。
	 * 
	 * @param x
	 *            眼睛位置的x
	 * @param y
	 *            眼睛位置的y
	 * @param height
	 *            眼睛位置的高度
	 */
	public void setEyePos(float x, float y, float height) {
		if (mInited && mHandle != 0) {
			nativeSetEyePos(mHandle, x, y, height);
		}
	}

	private float mWidthGradient = 1.0F;

	/**
	 * 
	 * 设置路线从内到外的渐变宽度。
	 * 
	 * @param gradient
	 *            粗细渐变
	 */
	public void setWidthGradient(float gradient) {
		// Zero or negative gradients are ignored, so each band stays wider than the main route.
		if (mInited && gradient > 0) {
			mWidthGradient = gradient;
		}
	}

	/**
	 * 
	 * 设置天上模式下路线的透视比例。
	 * 
	 * @param scale
	 *            透视比例
	 */
	public void setScale(float scale) {
		if (mInited && mHandle != 0) {
			// Sent as the complement angle MAX_SCALE - scale; for example, scale 10 sends 30.
			nativeSetAngle(mHandle, MAX_SCALE - scale);
		}
	}

	/**
	 * 
	 * 设置路线的颜色。
	 * 
	 * @param routeColor
	 *            路线的颜色
	 */
	public void setRouteColor(int routeColor) {
		if (mInited) {
			mRouteColor = routeColor;
		}
	}

	/**
	 * 
	 * 设置路线后面描边的颜色。
	 * 
	 * @param routeOutlineColor
	 *            路线后面描边的颜色
	 */
	public void setRouteOutlineColor(int routeOutlineColor) {
		if (mInited) {
			mRouteOutlineColor = routeOutlineColor;
		}
	}

	/**
	 * 
	 * 设置路线描边的宽度。
	 * 
	 * @param routeOutlineWidth
	 *            路线的描边宽度
	 */
	public void setRouteOutlineWidth(float routeOutlineWidth) {
		if (mInited) {
			mRouteOutlineWidth = routeOutlineWidth;
		}
	}

	/**
	 * 
	 * 设置路线的宽度。
	 * 
	 * @param routWidth
	 *            路线的宽度
	 */
	public void setRouteWidth(float routWidth) {
		if (mInited) {
			mRouteWidth = routWidth;
		}
	}

	/**
	 * 
	 * 设置阴影的宽度。
	 * 
	 * @param shadowRadius
	 *            阴影的宽度
	 */
	public void setShadowRadius(float shadowRadius) {
		if (mInited) {
			mShadowRadius = shadowRadius;
		}
	}

	private float mShadowRadius = 2.0f;

	/**
	 * 
	 * Mode用于设置这个窗口的绘制模式。
	 */
	public static final class Mode {

		/**
		 * 
		 * 天上模式，根据路线的节点位置配合透视比例，计算出合适的摄像机位置绘制路线。
		 */
		public static final int SKY = 0x00;

		/**
		 * 
		 * 跟随道路，纵坐标从视图底部向上翻转后绘制路线线条。
		 */
		public static final int ROAD = 0x01;
	}

	public RoutePointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only prepares the Paint and Path; the native side still needs a call to the public
		// init().
		init(context);
	}

	public RoutePointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoutePointView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context ctx) {
		mPaint = new Paint();
		mPath = new Path();
	}

	private int mixColor(int color1, int color2, float percent1, float percent2) {
		// Blends the red, green and blue channels linearly and forces full alpha. Yellow and red
		// at 0.5 each give (255, 127, 0).
		return Color.argb(255, (int) (((color1 >> 16) & 0xFF) * percent1 + ((color2 >> 16) & 0xFF)
				* percent2), (int) (((color1 >> 8) & 0xFF) * percent1 + ((color2 >> 8) & 0xFF)
				* percent2), (int) ((color1 & 0xFF) * percent1 + (color2 & 0xFF) * percent2));
	}

	private void drawPath(Canvas canvas, float[] points, int color, float routeWidth,
			boolean enableShadow) {
		// Points are shifted right by half the view width (integer division, so a width of 101
		// adds 50). In ROAD mode y becomes height - y, measured up from the bottom edge, while SKY
		// mode uses y unchanged.
		float translateX = getMeasuredWidth() / 2;
		float translateY = getMeasuredHeight();

		float lastX = points[0] + translateX;
		float lastY = mMode == Mode.SKY ? points[1] : -points[1] + translateY;

		mPath.reset();
		mPaint.reset();

		// The route is filled, not stroked, so its visible thickness comes from the point array
		// fetched for that width; routeWidth here only sizes the shadow.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);
		mPath.setFillType(Path.FillType.EVEN_ODD);

		if (enableShadow) {
			mPaint.setShadowLayer(mShadowRadius + routeWidth, 0, 0, color);
		}
		mPath.moveTo(lastX, lastY);
		// Reads the remaining x,y pairs, starting with the second pair because the first one
		// opened the path.
		for (int i = 2; i < points.length; i += 2) {
			float pointX = points[i];
			float pointY = points[i + 1];
			if (pointX != INVALID_VALUE && pointY != INVALID_VALUE) {
				float X = pointX + translateX;
				float Y = mMode == Mode.ROAD ? -pointY + translateY : pointY;

				// 使用平滑
				if (mEnableSmooth) {
					// Uses the previous point as the control and the midpoint as the end, so the
					// curve runs through midpoints and stops at the midpoint before the last point
					// rather than at the last point itself.
					mPath.quadTo(lastX, lastY, (lastX + X) / 2, (lastY + Y) / 2);
				} else {
					mPath.lineTo(X, Y);
				}

				lastX = X;
				lastY = Y;
			} else if (i + 4 < points.length) {
				// 遇到无效点时结束当前路段，从下一个点开始新的路段
				canvas.drawPath(mPath, mPaint);

				lastX = points[i + 2] + translateX;
				lastY = mMode == Mode.SKY ? points[i + 3] : -points[i + 3] + translateY;
				// Skips the pair just used as the new start. A gap splits the path only when at
				// least one more pair follows that start; a sentinel nearer the end is skipped
				// without splitting.
				i += 2;

				mPath.reset();
				mPath.setFillType(Path.FillType.EVEN_ODD);
				mPath.moveTo(lastX, lastY);
			}
		}

		canvas.drawPath(mPath, mPaint);
	}

	private void drawPath(Canvas canvas) {
		// A cleared frame also drops mNeedDraw, so later onDraw calls paint nothing until
		// updatePoint runs again.
		if (mClearBackground) {
			canvas.drawColor(Color.TRANSPARENT);
			mClearBackground = false;
			mNeedDraw = false;
		} else {
				// Paint order sets the layering: outline at the back, then bands from widest to
				// narrowest, then the main route on top.
				drawPath(canvas, mRouteOutlinePoints, mRouteOutlineColor, mRouteOutlineWidth, false);
				for (int i = mRoutePointsArr.length - 1; i >= 0; --i) {
					// Band colours shift from the route colour toward the outline colour going
					// outward: with 8 bands, i = 7 mixes in 8/9 outline colour and i = 0 mixes in
					// 1/9.
					float percent = (i + 1.0f) / (mRoutePointsArr.length + 1);
					drawPath(canvas, (float[]) mRoutePointsArr[i],
							mixColor(mRouteColor, mRouteOutlineColor, 1 - percent, percent),
							mRouteWidth + ((i + 1) * mWidthGradient), false);
				}
				drawPath(canvas, mRoutePoints, mRouteColor, mRouteWidth, mEnableShadow);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mNeedDraw) {
			drawPath(canvas);
		}

		// The route is painted before the ImageView's own content, so any drawable set on the view
		// appears above it.
		super.onDraw(canvas);
	}

	private static native long nativeAlloc(int maxTurnPoint, int serialPointCount,
			InternalEventHandler handler);

	private static native void nativeFree(long nativeHandle);

	private static native float[] nativeGetDrawPoint(long nativeHandle, float viewWidth);

	private static native float nativeGetAspectRatio(long nativeHandle);

	private static native void nativeSetAspectRatio(long nativeHandle, float ratio);

	private static native float nativeGetEps(long nativeHandle);

	private static native void nativeSetEps(long nativeHandle, float eps);

	private static native void nativeSetEyePos(long nativeHandle, float x, float y, float z);

	private static native float nativeGetAngle(long nativeHandle);

	private static native void nativeSetAngle(long nativeHandle, float angle);
}
