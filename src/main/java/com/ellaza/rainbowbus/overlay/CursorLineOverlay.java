/*
 * Draws a line on the GL map from the car position to the map center and keeps a cursor icon at
 * the center, turned with the map rotation. drawLine converts the car's degree coordinates to
 * world units and skips work when car, center and zoom are unchanged. Otherwise it rebuilds the
 * polyline, repositions the icon and posts the car-to-center distance to the handler. The distance
 * from one call is kept in mTmpDis and decides, at the start of the next call, whether the cursor
 * is hidden. setRotation takes effect on the next drawLine, and clean removes the line and hides
 * the icon.
 */
package com.ellaza.rainbowbus.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedPolylineOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.PolylineItem;
import com.ellaza.android.maps.vector.GLIconOverlay;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.android.tools.Utils;
import com.ellaza.map.GLMap;
import com.ellaza.map.MapPoint;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.R;

import java.util.Vector;

public class CursorLineOverlay extends ItemizedPolylineOverlay {

	/**
	 * 折线覆盖物
	 */
	private PolylineItem mPolyline;

	/**
	 * 动态线画笔
	 */
	private Paint mPaint;
	
	/**
	 * 前一个车的坐标
	 */
	private Point privCar;
	/**
	 * 前一个地图中心
	 */
	private MapPoint privCenter;
	
	/**
	 * Offset in screen coordinates from the center that getXY applies; 0 makes getXY return the
	 * center itself.
	 */
	private int half = 0;
	/**
	 * 光标距离中心点距离
	 */
	private int mTmpDis;
	/**
	 * 角度 
	 */
	private float rotation = 0f;
	/**
	 * 光标icon
	 */
	private GLIconOverlay cursorIcon;
	/**
	 * 光标距离
	 */
	TextView cursordis;
	/**
	 * 光标字体
	 */
	private Paint cursorPaint;
	/**
	 * 光标距离变化侦听器
	 */
	OnDistanceChangeListener mDistanceChangeListener;
	
	/**
	 * Created during field initialization, so it is bound to the looper of the thread constructing
	 * the overlay.
	 */
	private Handler handler = new CursorHandler(this);
	

	public CursorLineOverlay(Context context) {
		super();
		addStatesFromMap(true);
		// 动态线画笔初始化
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.rgb(46, 206, 247));
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(1f);
		//cursor字体
		cursorPaint=new Paint();
		cursorPaint.setColor(Color.BLACK);
		cursorPaint.setAntiAlias(true);
		cursorPaint.setTextSize(30f);
		cursorPaint.setAlpha(80);
		
		// context must be an Activity whose current layout holds R.id.cursordis; any other Context
		// fails the cast.
		cursordis=(TextView) ((Activity)context).findViewById(R.id.cursordis);
		populate();
	}
	/**
	 * 更新当前位置
	 * @param x
	 * @param y
	 */
	public void drawLine(MapView mapView, double x, double y) {
		// A coordinate of exactly 0 is treated as no position, and nothing is drawn or cleared.
		if(mapView == null || x == 0 || y == 0)return;
		
		// Degrees become integer world units of 1e-5 degree, truncated: 116.397489 becomes
		// 11639748.
		Point point = new Point((int)(x * 100000), (int)(y * 100000));
		MapPoint center = new MapPoint(0, 0);
		GLMap.getWorldCenter(GLOverlayManager.glmap, center);
		
		// mTmpDis holds the distance from the previous call; the hide sticks only if this call
		// returns early, because a redraw below unhides the icon.
		if (mTmpDis <= 2) {		//距离不大于2时清除光标
			cleanCursor();
		}
		//地图旋转时，光标也要旋转
		if (cursorIcon != null) {
			// The icon follows the map rotation here whenever its orientation differs
			// (getOrientation holds radians).
			if (cursorIcon.getOrientation() != (float) Math.toRadians(-rotation)) {
				cursorIcon.setOrientation(-rotation);
			}
		}
		//地图缩放、车或地图中心变化时重新画线
		if (isZooming(mapView) || privCar==null ||privCenter == null || privCar.x != point.x || privCar.y != point.y || 
				privCenter.getLatitude() != center.getLatitude() || privCenter.getLongitude() != center.getLongitude()) {
		} else {
			if (cursorIcon == null) {
			} else {
				return;
			}
		}
		
		privCar = point;
		privCenter = center;
		//车不在地图中心
		if (point.x != center.getLongitude() || point.y != center.getLatitude()) {
			half = 0;
		} else {
			half = 0;
		}

		// With half at 0 the getXY result equals the center screen point, so the screen round trip
		// yields the map center as the line's far end.
		Point carpoint = new Point();
		GLMap.world2screen(GLOverlayManager.glmap, point.x, point.y, carpoint);
		Point centerpoint = new Point();
		GLMap.world2screen(GLOverlayManager.glmap, center.getLongitude(), center.getLatitude(), centerpoint);
		float[] xys = getXY(carpoint, centerpoint);
		MapPoint mappoint = new MapPoint(0, 0);
		GLMap.screen2World(GLOverlayManager.glmap, xys[0], xys[1], mappoint);
		
		Vector<GeoPoint> mPoints = new Vector<GeoPoint>();
		// point.y, the latitude, goes first; multiplying world units by 10 gives 1e-6 degree, so
		// 11639748 becomes 116397480.
		mPoints.add(new GeoPoint(point.y * 10, point.x * 10));
		mPoints.add(new GeoPoint(mappoint.getLatitude() * 10, mappoint.getLongitude() * 10));
		// The previous polyline is removed from the GL overlay manager first, so lines do not pile
		// up across calls.
		cleanCursorLine();
		Paint[] paints = new Paint[2];
		paints[0] = mPaint;
		mPolyline = new PolylineItem(mPoints, paints);
		GLOverlayManager.addOverlay(mPolyline.getOverlay());
		
		// The icon is created and registered once; later calls only unhide, move and turn it.
		if (cursorIcon == null) {
			cursorIcon = new GLIconOverlay("res/loc/cursor0.png", true);
			cursorIcon.setScaleFactor(1.0f);
			GLOverlayManager.addOverlay(cursorIcon);
		}
		cursorIcon.setHidden(false);
		cursorIcon.setPosition(center);
		cursorIcon.setOrientation(-rotation);
		
		// Arguments are the center and the car in screen coordinates, then the center and the car
		// in world units.
		setCursorDis(centerpoint, carpoint, center, point);
		
		
		populate();
	}
	
	/**
	 * Returns the screen point at distance half from center in the direction of stationPointer,
	 * using bjX = half/sqrt(1+m²) and bjY = half*|m|/sqrt(1+m²) for slope m; equal x values are
	 * nudged by 0.0001 to avoid dividing by zero. Example: center (0,0), pointer (3,4), half 5
	 * gives m 4/3, bjY 4, bjX 3, result (3,4).
	 */
	private float[] getXY(Point stationPointer, Point center) {
		float x0 = (float)stationPointer.x;
		float y0 = (float)stationPointer.y;
		float baseX0 = (float)center.x;
		float baseY0 = (float)center.y;
		
		//覆盖物在正中
		if (x0 == baseX0)
			x0 -= 0.0001f;
		
		//Y方向偏移
		double bjY = Math.sqrt(Math.pow(half * (baseY0 - y0) / (baseX0 - x0), 2) / (1 + Math.pow((baseY0 - y0) / (baseX0 - x0), 2)));
		//已知Y求X
		double bjX = Math.sqrt(Math.pow(half, 2) - Math.pow(bjY, 2));
		
		// The sign of each offset follows the side of the center on which the pointer lies.
		float x01 = x0 < baseX0 ? (float) (baseX0 - bjX) : (float) (baseX0 + bjX);
		float y01 = y0 < baseY0 ? (float) (baseY0 - bjY) : (float) (baseY0 + bjY);
	
		return new float[]{x01, y01};
	}

	/**
	 * The overlay holds at most the one polyline, so every index maps to mPolyline and size
	 * reports 0 or 1.
	 */
	@Override
	public PolylineItem getItem(int index) {
		return mPolyline;
	}

	@Override
	public int size() {
		return mPolyline == null ? 0 : 1;
	}

	@Override
	protected PolylineItem createItem(int index) {
		return mPolyline;
	}
	
	public void clean() {
		cleanCursorLine();
		cleanCursor();
		// what 0 is the same code setCursorDis sends when the distance is zero.
		handler.sendEmptyMessage(0);
	}
	
	private void cleanCursorLine() {
		if (mPolyline != null) {
			GLOverlayManager.removeOverlay(mPolyline.getOverlay());
			// populate() runs after mPolyline is cleared, so size() returns 0 during that
			// refresh.
			mPolyline = null;
			populate();
		}
	}
	
	/**
	 * Only hides the icon; it stays registered so drawLine can show it again without recreating
	 * it.
	 */
	private void cleanCursor() {
		if (cursorIcon != null) {
			 cursorIcon.setHidden(true);
		}
	}
	
	/**
	 * Takes atan(dY/dX) in degrees, shifts it by -90 when center lies right of stationPointer and
	 * by +90 otherwise, then returns 180 minus that minus the map rotation; dX 1 and dY 0 give 270
	 * - rotation. A zero dX is nudged to 0.0001.
	 */
	private float getDirection(Point stationPointer, Point center) {
		float dX = (float)(center.x - stationPointer.x);
		float dY = (float)(center.y - stationPointer.y);
		
		if (dX == 0) {
			dX = 0.0001f;
		}
		
		float rotate = (float)Math.toDegrees(Math.atan(dY/dX));
		
		if (dX > 0) {
			rotate = rotate - 90;
		} else {
			rotate = rotate + 90;
		}
		return 180 - rotate - rotation;
	}
	
	public boolean isZooming(MapView mapView) {
		// Any relative camera scale other than exactly 1 counts as an active zoom, which forces
		// drawLine to redraw.
		return Float.compare(mapView.getCamera().getRelativeScale(), 1) != 0;
	}
	/**
	 *   设置地图角度
	 * @param rotation
	 */
	public void setRotation(float rotation) {
		// Only stored; the icon picks up the angle on the next drawLine.
		this.rotation = rotation;
	}
	
	/**
	 * 设置 车辆距地图中心距离变化 侦听器
	 * @param listener
	 */
	public void setOnDistanceChangeListener(OnDistanceChangeListener listener) {
		mDistanceChangeListener = listener;
	}
	
	/**
	 * 光标距离地图中心的初始化
	 * */
	private void setCursorDis(Point startpoint,Point jumppoint,MapPoint startpoi,Point jumppoi){
	// Sends what 1 when the car is right of the center on screen and 2 otherwise, or 0 with the
	// cursor hidden when the distance is 0; obj carries the formatted distance and arg1 the raw
	// value.
	Message msg=handler.obtainMessage();
	//跳转点位于起始点右侧时为1，否则为2
		if (jumppoint.x>startpoint.x) {
			msg.what=1;
		}else {
			msg.what=2;
		}
		int dis = NaviCoreUtil.distance(new Point(startpoi.getLongitude(), startpoi.getLatitude()), jumppoi);
		//光标与中心距离为0时不显示光标
		if (dis == 0) {
			cleanCursor();
			msg.what=0;
		}
		// Kept for the next drawLine, which hides the cursor when this value is 2 or less.
		mTmpDis=dis;
		msg.obj=Utils.formatKMen(dis);
		msg.arg1=dis;
		handler.sendMessage(msg);

	}
	
	/**
	 * 刷新cursor文字颜色
	 * */
	public void updateCursorColor(){
	cursordis.setTextColor(Color.BLACK);
	}
	
	
	
	public interface OnDistanceChangeListener {
		/**
		 * 通知光标距离中心位置变化了
		 * @param distant 
		 */
		public void onDistanceChange(float distant);
	}

}
