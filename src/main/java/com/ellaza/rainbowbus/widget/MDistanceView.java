/*
 * Draws, over a map, a line from the current location to the map centre, a "+" at the centre and
 * the distance between them. setMapView and setLocation supply the inputs; until both are set and
 * the location has non-zero coordinates nothing is drawn. dispatchDraw does the drawing instead of
 * drawing children and then posts another invalidate, so the view keeps redrawing and follows the
 * map as it pans.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapView;
import com.ellaza.rainbowbus.util.CommonUtils;

import com.ellaza.rainbowbus.util.AppUtils;
/**
 * 用于动态绘制距离以及与地图中心位置的连线
 *
 */

public class MDistanceView extends ViewGroup {
	
	public static int sequence = 0;
	private Paint textPaint =  new Paint();
	private Paint linePaint = new Paint();
	private MapView mapView;
	private Location location;
	
	public MDistanceView(Context context) {
		this(context, null, android.R.attr.mapViewStyle);
	}
	
	public MDistanceView(Context context, String name) {
		this(context, null, android.R.attr.mapViewStyle);
	}
	
	public MDistanceView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.mapViewStyle);
	}
	
	public MDistanceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A ViewGroup skips drawing by default; clearing this flag makes the system call
		// dispatchDraw, where all drawing happens.
		setWillNotDraw(false);
		initPaints();
	}
	
	private void initPaints() {
		// Text colour is given as ARGB: fully opaque, red 1, green 161, blue 228.
		textPaint.setARGB(255, 1, 161, 228);//初始化画笔 绘制文本
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(30.0F);
		
		linePaint.setColor(Color.BLACK);
		linePaint.setAntiAlias(true);//抗锯齿
		linePaint.setTextSize(30.0F);
		// Alpha 80 of 255 makes the line and the distance label translucent black.
		linePaint.setAlpha(80);//透明度
		
		postInvalidate();//重绘
	}

	private void drawDistance(Canvas canvas){
		if(mapView!=null){
			// Both coordinates must be non-zero; a location at exactly 0 latitude or 0 longitude
			// is treated as no fix and skipped.
			if(location!=null&&location.getLatitude()!=0&&location.getLongitude()!=0){
				GeoPoint geoPoint = mapView.getMapCenter();//获取地图中心的经纬度
				// GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated, e.g.
				// latitude 31.2 becomes 31200000.
				GeoPoint positoner = new GeoPoint((int)(location.getLatitude()*1E6), (int)(location.getLongitude()*1E6));//从定位上获取经纬度
				Point toPixel = mapView.getProjection().toPixels(geoPoint, null);
				Point fromPixel = mapView.getProjection().toPixels(positoner, null);
				// The centre's microdegrees are divided back to degrees. Arguments go longitude
				// before latitude for each point.
				float distance = CommonUtils.getDistance(location.getLongitude(),location.getLatitude() ,geoPoint.getLongitudeE6()/1E6, geoPoint.getLatitudeE6()/1E6);	
				// Under one unit after truncation, nothing is drawn; only a redraw is requested.
				if((int)distance==0){
					postInvalidate();
				}else{
					canvas.save();//保存画布状态
				
					// The line ends slightly above the centre pixel, raised by the font's bottom
					// metric, so it meets the "+" glyph rather than its baseline.
					canvas.drawLine(fromPixel.x, fromPixel.y, toPixel.x,toPixel.y-linePaint.getFontMetrics().bottom,linePaint);
					canvas.drawText("+", toPixel.x-textPaint.getFontMetrics().bottom, toPixel.y,textPaint);
					// The label sits to the right of the "+" and is drawn with the translucent
					// line paint, not the text paint.
					canvas.drawText(AppUtils.formatDistance((int)distance),toPixel.x+textPaint.getFontMetrics().bottom, toPixel.y,linePaint);
					canvas.restore();
					postInvalidate();
				}
			}
		}
	}
	
	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	protected void onLayout(boolean change, int l, int t, int r, int b) {
	}
	
	public void setLocation(Location location) {
		this.location = location;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		drawDistance(canvas);
		postInvalidate();
	}
	
	
}
