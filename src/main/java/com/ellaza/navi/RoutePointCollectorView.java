/*
 * Draws the stretch of route just ahead of the vehicle as a perspective-projected stroke. init()
 * registers a native callback that stores each point array of two or more points in mNewPoints and
 * bumps mCurTimeStamp; a Timer firing every 300 ms posts UPDATE_POINT or UPDATE_PAINT to
 * MyHandler, which calls updateRoutePoint. That method derives a heading, trims and smooths the
 * points, and maps them into mBitmap with transferPoints. It strokes them there in drawLines,
 * projects mBitmap through a Camera into mDrawBitmap in drawPerspective, and invalidates so onDraw
 * scales mDrawBitmap into the view. Public setters ignore calls until init() has succeeded, and
 * cleanup() lets init() run again.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.mapdal.InitializationException;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RoutePointCollectorView extends ImageView {
	private static final String TAG = "[RoutePointCollectorView]";

	private static final int ROUTE_POINT_LEN = 100;

	/**
	 * Native collector handle returned by nativeAlloc; 0 means none is held, which cleanup checks
	 * before nativeFree.
	 */
	private long mHandle = 0;
	private Camera mCamera = null;
	private Matrix mMatrix = null;
	/**
	 * Flat x,y pairs in mBitmap pixels, rebuilt by updateRoutePoint at exactly twice the point
	 * count that transferPoints fills.
	 */
	private float[] pts = null;
	/**
	 * Heading in degrees that transferPoints rotates by; during a turn animation it moves toward
	 * the route angle one mDeltaAngle per tick.
	 */
	private float mCarOri = 120f; // 角度
	/**
	 * Top-down route layer that drawLines strokes into before drawPerspective projects it.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Perspective result that onDraw paints; it is created at the same mWidth x mHeight as
	 * mBitmap.
	 */
	private Bitmap mDrawBitmap = null;
	private Canvas mCanvas = null;
	private Paint mPaint = null;
	private Path mPath = null;
	private Canvas mDrawCanvas = null;

	// 可调参数
	private float mCameraAngle = -65;
	/**
	 * Kept negative so the Camera translates along -z; getCameraDis and setCameraDis negate it.
	 */
	private int mCameraDistance = -420;
	private float mRouteOutlineWidth = 20;
	private float mRouteWidth = 12;
	private int mRouteColor = 0xFFFFFF00;
	private int mRouteOutlineColor = 0xFFFF0000;

	/**
	 * Alpha byte applied to the route color for the SKY head layer, for example 96 gives
	 * 0x60FFFF00 with the default yellow.
	 */
	private int mColorMask = 96;
	/**
	 * Pixels per source unit along x when transferPoints scales about (mWidth/2, 0).
	 */
	private float mXScale = 4f;// 放大倍数
	private float mYScale = 4f;
	private boolean mEnableBorderRect = false;
	private boolean mInited = false;

	/**
	 * Float.MIN_VALUE serves as the "no previous heading" sentinel; the first computed angle
	 * replaces it.
	 */
	private float mOldOri = Float.MIN_VALUE;
	private int mWidth = 1200;
	private int mHeight = 1200;
	private static final int UPDATE_POINT = 1;
	private static final int UPDATE_PAINT = 2;

	// 外部可调节参数
	private float mLineEps = 3f;
	/**
	 * Cosine of 4 degrees, so computeCutIndexByAngle stops where consecutive directions differ by
	 * more than 4 degrees.
	 */
	private float mEps = (float) Math.cos(4 * Math.PI / 180);
	private int mPaintStyle = PaintStyle.OUTLINE;
	private int mGradientBeginColor = 0xFF2EEE1F;
	private int mGradientEndColor = 0xFFFFFF00;
	private float mGradientPosition = 0.3f;
	private LinearGradient mGradient = null;
	private float mSmoothLen = 12f;
	private boolean mEnableSmooth = true;
	Handler mHandler = null;
	private Timer mTimer = null;
	/**
	 * Latest point array from the native callback, read later on the handler path.
	 */
	Point[] mNewPoints = null;
	/**
	 * mCurTimeStamp counts arrivals and mLastTimeStamp marks the last one drawn; the timer posts
	 * UPDATE_POINT only while the former is ahead.
	 */
	volatile long mCurTimeStamp = 0;
	volatile long mLastTimeStamp = 0;
	/**
	 * False while a split turn is still being stepped; new point sets wait in mNewPoints until it
	 * is true again.
	 */
	volatile boolean mAngleAnimationEnd = true;
	private float mDeltaAngle = 0.0f;
	/**
	 * Factor onDraw applies to mDrawBitmap before placing it in the view.
	 */
	private float mDrawScale = 0.8f;
	private int mMode = Mode.SKY;
	private boolean mEnableTriangle = true;
	/**
	 * Multiplied by mYScale to give the triangle apex y, 16 px with the defaults.
	 */
	private float mTrianglePos = 4.0f;
	private float mTriangleWidth = 5;
	private float mTriangleHeight = 30;
	private int mTriangleColor = 0xFFE8C603;
	private boolean mEnableShadow = false;

	public RoutePointCollectorView(Context context) {
		super(context);
		init(context);
	}

	public RoutePointCollectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoutePointCollectorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private static native long nativeAlloc(int copyCount,
			InternalEventHandler eventHandler);

	private static native void nativeFree(long handle);

	/**
	 * Strokes the route from pts into mBitmap: a wide outline or gradient pass, then in OUTLINE
	 * style a translucent SKY head layer and the narrower route line, plus a ROAD direction
	 * triangle. Each pass uses quadTo with a point as control and the midpoint to the next as end,
	 * so the path finishes at the midpoint of the last two points.
	 */
	private void drawLines() {
		float lx = pts[0], ly = pts[1], x = pts[0], y = pts[1];

		mPaint.reset();
		mPaint.setStyle(Paint.Style.STROKE);
		mPath.reset();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mRouteOutlineWidth);

		if (mPaintStyle == PaintStyle.OUTLINE)
			mPaint.setColor(mRouteOutlineColor);
		else if (mPaintStyle == PaintStyle.GRADIAENT)
			mPaint.setShader(mGradient);

		mPath.moveTo(x, y);
		for (int i = 1; i < pts.length / 2; ++i) {
			lx = x;
			ly = y;
			x = pts[i << 1];
			y = pts[(i << 1) + 1];
			mPath.quadTo(lx, ly, (lx + x) / 2, (ly + y) / 2);
		}
		mCanvas.drawPath(mPath, mPaint);
		if (mPaintStyle == PaintStyle.OUTLINE) {
			if (mMode == Mode.SKY) {
				// Head
				mPath.reset();
				mPaint.setStrokeWidth(mRouteWidth + 2);
				mPaint.setColor((mColorMask << 24)
						| (mRouteColor & 0x00FFFFFF));
				if (mEnableShadow) {
					mPaint.setShadowLayer(mRouteWidth + 3, 0, 0,
							mRouteOutlineColor);
				}
				mPaint.setAntiAlias(true);
				lx = pts[0];
				ly = pts[1];
				x = pts[0];
				y = pts[1];
				mPath.moveTo(x, y);
				for (int i = 1; i < pts.length / 2; ++i) {
					lx = x;
					ly = y;
					x = pts[i << 1];
					y = pts[(i << 1) + 1];
					mPath.quadTo(lx, ly, (lx + x) / 2, (ly + y) / 2);
				}
				mCanvas.drawPath(mPath, mPaint);
			}
			// Route
			mPath.reset();
			mPaint.setStrokeWidth(mRouteWidth);
			if (mMode == Mode.SKY && mEnableShadow) {
				mPaint.setShadowLayer(mRouteWidth + 2, 0, 0, mRouteColor);
			}
			mPaint.setColor(mRouteColor);
			mPaint.setAntiAlias(true);
			lx = pts[0];
			ly = pts[1];
			x = pts[0];
			y = pts[1];
			mPath.moveTo(x, y);
			for (int i = 1; i < pts.length / 2; ++i) {
				lx = x;
				ly = y;
				x = pts[i << 1];
				y = pts[(i << 1) + 1];
				mPath.quadTo(lx, ly, (lx + x) / 2, (ly + y) / 2);
			}
			mCanvas.drawPath(mPath, mPaint);
			if (mMode == Mode.ROAD) {
				if (mAngleAnimationEnd) {
					// transferPoints leaves point 0 at (mWidth/2, 0), so pts[3] is how far the
					// second point lies down the bitmap; the triangle appears only beyond 8 source
					// units (32 px with the defaults) and only when no turn is being animated.
					if (((pts[3] - pts[1]) > 8 * mYScale)) {
						float tx = pts[0];
						// The apex sits below the base: with defaults the apex is at y 16 and the
						// two base corners at y -14, 5 px to each side.
						float ty = mTrianglePos * mYScale;

						float ltx = tx + mTriangleWidth;
						float lty = ty - mTriangleHeight;

						float rtx = tx - mTriangleWidth;
						float rty = ty - mTriangleHeight;
						mPaint.reset();
						mPaint.setStyle(Paint.Style.FILL);

						mPaint.setColor(mTriangleColor);
						mPaint.setAntiAlias(true);
						mPaint.setStrokeWidth(5);

						Path path = new Path();
						path.moveTo(tx, ty);
						path.lineTo(ltx, lty);
						path.lineTo(rtx, rty);
						path.close();
						mCanvas.drawPath(path, mPaint);
					}
				}
			}
		}
		// The border reuses whatever paint state the last pass left behind.
		if (mEnableBorderRect) {
			// Draw border
			mPaint.setStrokeWidth(6);
			mCanvas.drawRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
					mPaint);
		}
	}

	/**
	 * Projects mBitmap into mDrawBitmap by moving the Camera by mCameraDistance, tilting it by
	 * mCameraAngle and flipping it 180 degrees about y. The pre/post translations pivot that
	 * transform on the top-centre of mBitmap. ROAD anchors the result at the bottom edge of
	 * mDrawBitmap and SKY at the top.
	 */
	private void drawPerspective() {
		mDrawCanvas.save();
		mCamera.save();
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);

		mCamera.translate(0, 0, mCameraDistance);
		mCamera.rotateX(mCameraAngle);
		mCamera.rotateY(180);
		mCamera.getMatrix(mMatrix);
		mMatrix.preTranslate(-mBitmap.getWidth() / 2, 0);
		mMatrix.postTranslate(mBitmap.getWidth() / 2, 0);
		if (mMode == Mode.ROAD) {
			// The horizontal offset is zero while both bitmaps share a size, as every creation
			// path here makes them.
			mDrawCanvas.translate((mDrawBitmap.getWidth() - mBitmap.getWidth()) / 2,
					mDrawBitmap.getHeight());
		} else {
			mDrawCanvas.translate((mDrawBitmap.getWidth() - mBitmap.getWidth()) / 2, 0);
		}
		mDrawCanvas.drawBitmap(mBitmap, mMatrix, mPaint);
		mCamera.restore();
		mDrawCanvas.restore();
	}

	/**
	 * Normalises both angles into [0, 360) and returns the signed shortest turn in [-180, 180];
	 * for example src 350 and dst 10 give -340, then +360, which is 20.
	 */
	private float getTurnAngle(float src, float dst) {
		float fixsrc = src % 360.0f;
		float fixdst = dst % 360.0f;
		fixsrc = (fixsrc < 0.0f) ? 360.0f + fixsrc : fixsrc;
		fixdst = (fixdst < 0.0f) ? 360.0f + fixdst : fixdst;
		float angle = fixdst - fixsrc;
		if (angle >= -180 && angle <= 180) {
		} else if (angle > 180) {
			angle -= 360.0f;
		} else {
			angle += 360.0f;
		}
		return angle;
	}

	/**
	 * Creates the drawing objects, the handler and the timer, but allocates nothing native and
	 * leaves mInited false; init() does that.
	 */
	private void init(Context context) {
		mCamera = new Camera();
		mMatrix = new Matrix();
		mPaint = new Paint();
		mPath = new Path();
		mGradient = new LinearGradient(0, 0, mWidth, mHeight, new int[] {
				mGradientBeginColor, mGradientEndColor }, new float[] { 0.0f,
				mGradientPosition }, Shader.TileMode.MIRROR);

		mHandler = new MyHandler(this);
		mTimer = new Timer();
	}

	/**
	 * Projects P onto the infinite line through begin and end using the parameter dR and returns
	 * the perpendicular distance. If begin equals end, both sums are zero and the result is NaN.
	 */
	private float linePointDis(Point begin, Point end, Point P) {
		float dCrossValue = (float) (end.x - begin.x) * ((float) P.x - begin.x)
				+ (float) (end.y - begin.y) * ((float) P.y - begin.y);
		float dSqrtLen = (float) (end.x - begin.x) * (end.x - begin.x)
				+ (float) (end.y - begin.y) * (end.y - begin.y);

		float dR = dCrossValue / dSqrtLen;

		float x = begin.x + (end.x - begin.x) * dR;
		float y = begin.y + (end.y - begin.y) * dR;

		return (float) Math.sqrt((x - P.x) * (x - P.x) + (y - P.y) * (y - P.y));
	}

	/**
	 * Squares are taken in int arithmetic before conversion to double.
	 */
	private float segDistance(Point begin, Point end) {
		return (float) Math.sqrt((end.x - begin.x) * (end.x - begin.x)
				+ (end.y - begin.y) * (end.y - begin.y));
	}

	/**
	 * 设置绘制比例
	 * 
	 * @param scale
	 */
	private void setDrawScale(float scale) {
		if (!mInited) {
			return;
		}
		mDrawScale = scale;
	}

	/**
	 * 平滑第0，1个点
	 */
	private Point[] smootherPoint(Point[] source) {
		Point pt = new Point();
		float len = 0.0f;
		float precent = 0.0f;
		float passedLen = 0.0f;
		float mVectorLen = 5f;
		float seg_len = segDistance(source[0], source[1]);
		if (seg_len > 5f) {
			mVectorLen = seg_len;
		}

		if (seg_len >= mSmoothLen) {
			return source;
		}
		if (source.length < 3) {
			return source;
		}
		int idx = -1;

		for (int i = 2; i < source.length; ++i) {
			len = segDistance(source[i - 1], source[i]);
			// passedLen stays below mVectorLen on entry, so a zero-length segment cannot reach the
			// division.
			if ((passedLen + len) >= mVectorLen) {
				precent = (mVectorLen - passedLen) / len;
				pt.x = (int) (source[i - 1].x + (source[i].x - source[i - 1].x)
						* precent + 0.5f);
				pt.y = (int) (source[i - 1].y + (source[i].y - source[i - 1].y)
						* precent + 0.5f);
				idx = i;
				break;
			} else {
				passedLen += len;
			}
		}
		// Points strictly between 1 and idx are dropped and replaced by pt; with idx 2 pt is
		// inserted instead; with no match the array is kept.
		if (idx > 2) {
			Point[] temp = source;
			source = new Point[temp.length - idx + 3];
			source[0] = temp[0];
			source[1] = temp[1];
			source[2] = pt;
			for (int i = 3; i < source.length; ++i) {
				source[i] = temp[i + idx - 3];
			}
		} else if (idx == 2) {
			Point[] temp = source;
			source = new Point[temp.length + 1];
			source[0] = temp[0];
			source[1] = temp[1];
			source[2] = pt;
			for (int i = 2; i < temp.length; ++i) {
				source[i + 1] = temp[i];
			}
		}
		return source;
	}

	/**
	 * Moves point 0 to (mWidth/2, 0) with y flipped, then scales and rotates about that same
	 * pivot, so point 0 stays there. Rotating by heading plus 90 degrees turns the heading
	 * direction onto the +y axis, so the route runs down the bitmap.
	 */
	private void transferPoints(Point[] source) {
		float oX = source[0].x, oY = source[0].y;
		for (int i = 0; i < source.length; ++i) {
			pts[i << 1] = source[i].x - oX + mWidth / 2;
			pts[(i << 1) + 1] = oY - source[i].y;
		}
		mMatrix.reset();

		mMatrix.setScale(mXScale, mYScale);
		mMatrix.preTranslate(-mWidth / 2, 0);
		mMatrix.postTranslate(mWidth / 2, 0);

		mMatrix.mapPoints(pts);

		mMatrix.reset();
		mMatrix.setRotate((mCarOri + 90f) % 360, mWidth / 2, 0);

		mMatrix.mapPoints(pts);
	}

	/**
	 * Redraws from a point array, or from mNewPoints when given null, and updates the heading
	 * animation state.
	 */
	final void updateRoutePoint(Point[] points) {
		// Marking the animation ended lets the timer resume posting UPDATE_POINT once the view is
		// visible.
		if (this.getVisibility() != VISIBLE) {
			mAngleAnimationEnd = true;
			return;
		}

		if (points == null) {
			points = mNewPoints;
		}

		if (mBitmap == null) {
			mBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		} else {
			mBitmap.eraseColor(0);
		}
		if (mDrawBitmap == null) {
			mDrawBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
			mDrawCanvas = new Canvas(mDrawBitmap);
		} else {
			mDrawBitmap.eraseColor(0);
		}

		// Fewer than two points clears the display: both bitmaps are erased, the heading sentinel
		// is restored and pending arrivals count as consumed.
		if (points.length < 2) {
			mOldOri = Float.MIN_VALUE;
			mAngleAnimationEnd = true;
			mLastTimeStamp = mCurTimeStamp;
			drawPerspective();
			invalidate();
			return;
		}
		// computeCutIndexByLine returns at least 1, so this branch is the one taken for any array
		// of two or more points.
		int idx = computeCutIndexByLine(points);
		float angle = 0.0f;
		if (idx > 0) {
			angle = (float) (Math.atan2(points[idx].y - points[0].y,
					points[idx].x - points[0].x) * 180 / Math.PI);
			if (angle < 0)
				angle += 360.0f;
			points = cutPoint(points, idx);
			if (mEnableSmooth) {
				points = smootherPoint(points);
			}
			if (mOldOri == Float.MIN_VALUE)
				mOldOri = angle;
			final float turn_angle = getTurnAngle(mOldOri, angle);
			float abs_angle = Math.abs(turn_angle);
			// A turn over 30 degrees is split into halves below 60 and thirds otherwise. For
			// example, 0 to 90 steps through 30, 60 and 90 on successive ticks, ending when the
			// residual drops under 30.
			if (mAngleAnimationEnd) {
				if (abs_angle > 30.0f) {
					if (abs_angle < 60.0f) {
						mDeltaAngle = (float) (turn_angle / 2.0);
					} else {
						mDeltaAngle = (float) (turn_angle / 3.0);
					}
					mAngleAnimationEnd = false;
					mCarOri = mOldOri + mDeltaAngle;
				} else {
					mCarOri = angle;
				}
			} else {
				mCarOri = mOldOri + mDeltaAngle;
				float resd_angle = getTurnAngle(mCarOri, angle);

				if (Math.abs(resd_angle) < 30.0f) {
					mAngleAnimationEnd = true;
				}
			}
			mOldOri = mCarOri;
		} else {
			// Heading from the point 8 units along the path, eased 10 percent toward it from the
			// previous heading.
			angle = computeRouteAngle(points);
			angle = (float) (angle * 180.0f / Math.PI);
			if (angle < 0)
				angle += 360.0f;
			if (mOldOri == Float.MIN_VALUE)
				mOldOri = angle;
			mCarOri = Math_angleSlerp(mOldOri, angle, 0.1f);
			mOldOri = angle;
		}
		pts = new float[points.length * 2];
		transferPoints(points);
		drawLines();
		drawPerspective();
		invalidate();
	}

	/**
	 * Wraps both angles into [0, 360) by adding 36000 (valid above -36000) and moves dt of the
	 * shortest way from start to end. For example, 350 to 10 with dt 0.1 gives a difference of 20
	 * and returns 352.
	 */
	float Math_angleSlerp(float start, float end, float dt) {
		float final_a = end;
		float start_a = start;
		start_a = start_a + 36000;
		start_a = start_a - ((int) (start_a / 360)) * 360;

		final_a = final_a + 36000;
		final_a = final_a - ((int) (final_a / 360)) * 360;
		float sub = 0;
		if (start_a > 180) {
			if (start_a - 180 < final_a && final_a < start_a) {
				sub = final_a - start_a;
			} else {
				if (final_a < start_a - 180) {
					final_a += 360;
				}
				sub = final_a - start_a;
			}
		} else {
			if (start_a < final_a && final_a < start_a + 180) {
				sub = final_a - start_a;
			} else {
				if (final_a > start_a + 180) {
					final_a -= 360;
				}
				sub = final_a - start_a;
			}
		}
		sub *= dt;
		sub += start_a;
		if (sub < 0)
			sub += 360;
		if (sub >= 360)
			sub -= 360;
		return sub;
	}

	/**
	 * Replaces both bitmaps, their canvases and the gradient at the new size; this does not check
	 * mInited.
	 */
	public void setBitmapSize(int width, int height) {
		mWidth = width;
		mHeight = height;

		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mGradient = new LinearGradient(0, 0, width, height, new int[] {
				mGradientBeginColor, mGradientEndColor }, new float[] { 0.0f,
				mGradientPosition }, Shader.TileMode.MIRROR);
		mDrawBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		mDrawCanvas = new Canvas(mDrawBitmap);
	}

	/**
	 * The timer is cancelled first so no new messages are posted; clearing mInited lets init()
	 * allocate again.
	 */
	public void cleanup() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mInited) {
			if (mHandle != 0) {
				nativeFree(mHandle);
				mHandle = 0;
			}
			mHandler = null;
			mInited = false;
		}
	}

	/**
	 * Keeps source[0] followed by source[begin] onward; for 10 points and begin 4 it returns p0
	 * and p4 through p9.
	 */
	public Point[] cutPoint(Point[] source, int begin) {
		Point[] end = new Point[source.length - begin + 1];
		end[0] = source[0];
		for (int i = begin; i < source.length; ++i) {
			end[i + 1 - begin] = source[i];
		}
		return end;
	}

	public void enableShadow(boolean enable) {
		if (!mInited)
			return;
		mEnableShadow = enable;
	}

	/**
	 * 是否显示提示性方框
	 * 
	 * @param isShow
	 */
	public void enableShowBorderRect(boolean isShow) {
		if (!mInited)
			return;
		mEnableBorderRect = isShow;
	}

	public void enableSmooth(boolean enable) {
		if (!mInited)
			return;
		mEnableSmooth = enable;
	}

	public float getCameraAngle() {
		return mCameraAngle;
	}

	/**
	 * The stored distance is negative, so the negation returns the value given to setCameraDis.
	 */
	public int getCameraDis() {
		return -mCameraDistance;
	}

	public float getEps() {
		return mLineEps;
	}

	public int getMode() {
		return mMode;
	}

	public int getPaintStyle() {
		return mPaintStyle;
	}

	public int getRouteColor() {
		return mRouteColor;
	}

	public float getRouteGradientPosition() {
		return mGradientPosition;
	}

	public int getRouteOutlineColor() {
		return mRouteOutlineColor;
	}

	public float getRouteOutlineWidth() {
		return mRouteOutlineWidth;
	}

	public float getRouteWidth() {
		return mRouteWidth;
	}

	public float getSmoothLength() {
		return mSmoothLen;
	}

	public float getXScale() {
		return mXScale;
	}

	public float getYScale() {
		return mYScale;
	}

	/**
	 * 初始化参数
	 * 
	 * @throws InitializationException
	 */
	public void init() throws InitializationException {
		if (!NaviSession.getInstance().isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		}
		if (mInited)
			return;
		mHandle = nativeAlloc(ROUTE_POINT_LEN, new InternalEventHandler() {
			@Override
			public void onRoutePointCollectorEvent(int event, int[] ptsX,
					int[] ptsY, int length) {
				// Sizes the array from ptsX.length rather than the length argument.
				Point[] points = new Point[ptsX.length];
				for (int i = 0; i < ptsX.length; ++i)
					points[i] = new Point(ptsX[i], ptsY[i]);
				switch (event) {
				case Event.pointsChanged:
					// Two or more points are only stored, leaving drawing to the timer; fewer
					// points are drawn at once so the route clears immediately.
					if (points.length >= 2) {
						mNewPoints = points;
						mCurTimeStamp++;

					} else {
						updateRoutePoint(points);
					}
					break;
				}
			}
		});
		if (mTimer == null)
			mTimer = new Timer();
		if (mHandler == null)
			mHandler = new MyHandler(this);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// New points are taken only when no turn is animating; otherwise an animating turn
				// gets another step from UPDATE_PAINT.
				if ((mLastTimeStamp < mCurTimeStamp) && mAngleAnimationEnd) {
					mLastTimeStamp = mCurTimeStamp;
					if (mHandler == null)
						return;
					mHandler.sendEmptyMessage(UPDATE_POINT);
				} else {
					if (mHandler == null)
						return;
					if (!mAngleAnimationEnd)
						mHandler.sendEmptyMessage(UPDATE_PAINT);
				}
			}
		}, 0, 300);
		mCurTimeStamp = 0;
		mLastTimeStamp = 0;
		mInited = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawBitmap != null) {
			mPaint.reset();
			mMatrix.reset();
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mMatrix.setScale(mDrawScale, mDrawScale);
			if (mMode == Mode.ROAD) {
				canvas.translate(
						(getMeasuredWidth() - (float) mDrawBitmap.getWidth()
								* mDrawScale) / 2,
						getMeasuredHeight() - mDrawBitmap.getHeight()
								* mDrawScale);
			} else {
				canvas.translate(
						(getMeasuredWidth() - (float) mDrawBitmap.getWidth()
								* mDrawScale) / 2, 0);
			}
			canvas.drawBitmap(mDrawBitmap, mMatrix, mPaint);
		}
		super.onDraw(canvas);
	}

	public void setCameraAngle(float angle) {
		if (!mInited)
			return;
		mCameraAngle = angle;
	}

	public void setCameraDis(int dis) {
		if (!mInited)
			return;
		mCameraDistance = -dis;
	}

	public void setColorMask(int colorMask) {
		if (!mInited)
			return;
		// Only the low byte is kept because drawLines shifts it into the alpha position.
		mColorMask = colorMask & 0xFF;
	}

	public void setEps(float eps) {
		if (!mInited)
			return;
		mLineEps = eps;
	}

	public void setMode(int mode) {
		if (!mInited)
			return;
		mMode = mode;
	}

	public void setPaintStyle(int style) {
		if (!mInited)
			return;
		mPaintStyle = style;
	}

	public void setRouteColor(int color) {
		if (!mInited)
			return;
		mRouteColor = color;
	}

	public void setRouteGradientColor(int begin, int end) {
		if (!mInited)
			return;
		mGradientBeginColor = begin;
		mGradientEndColor = end;
		// The gradient runs from (0,0) to (mWidth,mHeight) with the begin color at 0 and the end
		// color from mGradientPosition on, mirrored beyond.
		mGradient = new LinearGradient(0, 0, mWidth, mHeight, new int[] {
				mGradientBeginColor, mGradientEndColor }, new float[] { 0.0f,
				mGradientPosition }, Shader.TileMode.MIRROR);
	}

	public void setRouteGradientPosition(float position) {
		if (!mInited)
			return;
		mGradientPosition = position;
		mGradient = new LinearGradient(0, 0, mWidth, mHeight, new int[] {
				mGradientBeginColor, mGradientEndColor }, new float[] { 0.0f,
				mGradientPosition }, Shader.TileMode.MIRROR);
	}

	public void setRouteOutlineColor(int color) {
		if (!mInited)
			return;
		mRouteOutlineColor = color;
	}

	public void setRouteOutlineWidth(float width) {
		if (!mInited)
			return;
		mRouteOutlineWidth = width;
	}

	public void setRouteWidth(float width) {
		if (!mInited)
			return;
		mRouteWidth = width;
	}

	public void setSmoothLength(float length) {
		if (!mInited)
			return;
		mSmoothLen = length;
	}

	public void setTriangleColor(int color) {
		if (!mInited)
			return;
		mTriangleColor = color;
	}

	public void setTriangleHeight(float height) {
		if (!mInited)
			return;
		mTriangleHeight = height;
	}

	public void setTrianglePos(float dis) {
		if (!mInited)
			return;
		mTrianglePos = dis;
	}

	public void setTriangleWidth(float width) {
		if (!mInited)
			return;
		mTriangleWidth = width;
	}

	public void setXScale(float scaleX) {
		if (!mInited)
			return;
		mXScale = scaleX;
	}

	public void setYScale(float scaleY) {
		if (!mInited)
			return;
		mYScale = scaleY;
	}

	/**
	 * 计算与线交点对应的索引
	 * 
	 * @param source
	 *            ---所有点
	 * @return 交点的索引
	 */
	public int computeCutIndexByLine(Point[] source) {
		float vec_dis = segDistance(source[0], source[1]);
		float all_dis = vec_dis;
		int result = 1;
		for (int k = 2; k < source.length; ++k) {
			vec_dis = segDistance(source[k - 1], source[k]);

			if (!(all_dis <= ROUTE_POINT_LEN))
				return result;

			all_dis += vec_dis;
			float threshold = 0.0f;
			for (int i = 1; i < k; ++i) {
				float dis = linePointDis(source[0], source[k], source[i]);
				threshold += dis;
			}
			float avg_eps = (k - 1) * mLineEps;
			if (threshold <= avg_eps) {
				result = k;
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * 计算与角度交点对应的索引
	 * 
	 * @param source
	 *            ---所有点
	 * @return 交点的索引
	 */
	public int computeCutIndexByAngle(Point[] source) {
		Point source_vec;
		float cos = 0;
		Point basic_vec = source[0];
		int result = -1;
		int len = 2;
		for (; len < source.length; ++len) {
			source_vec = source[len];
			cos = vectorCosAngle(basic_vec, source[len - 1], source[len - 1],
					source_vec);
			if (cos < mEps) {
				return len - 1;
			}
		}
		if (len == source.length) {
			result = source.length - 1;
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * 计算路线角度
	 * 
	 * @param points
	 * @return
	 */
	private float computeRouteAngle(Point[] points) {
		float COMPUTE_LEN = 8f;
		int size = points.length;
		float cutLength = COMPUTE_LEN;
		float dis = 0.0f;
		float lastDis = 0.0f;
		float percent = 0.0f;
		float y = 0.0f;
		float x = 0.0f;
		for (int i = 1; i < points.length; ++i) {
			int x0 = points[i - 1].x;
			int x1 = points[i].x;
			int y0 = points[i - 1].y;
			int y1 = points[i].y;
			x = x1 - x0;
			y = y1 - y0;
			dis += Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
			if (dis > cutLength) {
				percent = (cutLength - lastDis) / (dis - lastDis);
				x = x0 + x * percent - points[0].x;
				y = y0 + y * percent - points[0].y;
				return (float) Math.atan2(y, x);
			}
			lastDis = dis;
		}
		return (float) Math.atan2(points[size - 1].y - points[0].y,
				points[size - 1].x - points[0].x);
	}

	private float vectorCosAngle(Point beg0, Point end0, Point beg1, Point end1) {
		int x0 = end0.x - beg0.x, y0 = end0.y - beg0.y;
		int x1 = end1.x - beg1.x, y1 = end1.y - beg1.y;

		return (float) ((double) (dotProduct(x0, y0, x1, y1)) / (Math
				.sqrt(x0 * x0 + y0 * y0) * Math.sqrt(x1 * x1 + y1 * y1)));
	}

	private int dotProduct(int x0, int y0, int x1, int y1) {
		return x0 * x1 + y0 * y1;
	}

	/**
	 * Callback passed to nativeAlloc; init() supplies it and handles only Event.pointsChanged.
	 */
	interface InternalEventHandler {
		public abstract void onRoutePointCollectorEvent(int event, int[] pointsX, int[] pointsY, int len);
	}

	static final class Event {
		public static final int pointsChanged = 1;

		private Event(){
		}
	}

	/**
	 * SKY draws the translucent head layer and allows shadows, anchored at the top; ROAD draws the
	 * direction triangle, anchored at the bottom.
	 */
	public static final class Mode {
		public static final int SKY = 0;
		public static final int ROAD = 1;

	}

	public class PaintStyle {
		public static final int OUTLINE = 1;
		public static final int GRADIAENT = 2;

		public PaintStyle() {
		}

	}

	/**
	 * Holds the view weakly so queued messages do not keep it reachable. What 1 and 2 match
	 * UPDATE_POINT and UPDATE_PAINT, and UPDATE_PAINT redraws only while a turn is still
	 * animating.
	 */
	static class MyHandler extends Handler {

		private WeakReference mCollectorView = null;

		public MyHandler(RoutePointCollectorView view) {
			mCollectorView = new WeakReference(view);
		}

		@Override
		public void handleMessage(Message msg) {
			RoutePointCollectorView collectorView = (RoutePointCollectorView) mCollectorView.get();
			if (collectorView == null)
				return;
			switch (msg.what) {
			case 1:
				collectorView.mAngleAnimationEnd = true;
				collectorView.updateRoutePoint(collectorView.mNewPoints);
				break;
			case 2:
				if (!collectorView.mAngleAnimationEnd)
					collectorView.updateRoutePoint(null);
				break;
			}
		}

	}
}
