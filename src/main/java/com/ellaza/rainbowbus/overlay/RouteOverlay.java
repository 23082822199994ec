/*
 * Polyline overlay that draws a route from a RouteObject and mirrors each line into
 * GLOverlayManager. showRoute first builds all new polylines: one solid line for the overview
 * path, then one per segment path. Segments with action 1 are drawn dashed and all others solid.
 * Only after building does it swap them for the old ones. Two Paint styles are created once in the
 * constructor and shared by every polyline. clearRoutes removes all lines from both the GL layer
 * and the list.
 */
package com.ellaza.rainbowbus.overlay;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedPolylineOverlay;
import com.ellaza.android.maps.PolylineItem;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.android.search.route.RouteObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RouteOverlay extends ItemizedPolylineOverlay{

	
	private ArrayList polylines;
	private Paint normalPaint;
	private Paint dashedPaint;
	private MaskFilter embossFilter;
	
	public RouteOverlay(Drawable defaultMarker,Context ctx)
	{
		polylines = new ArrayList();
		addStatesFromMap(true);
		
		/// init normal style
		{
			normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			normalPaint.setAntiAlias(true);
			normalPaint.setDither(true);
			// Opaque blue, 8 pixels wide with round joins and caps; the emboss filter uses light
			// from direction (1,1,1), 0.4 ambient, specular 6 and blur radius 3.5.
			normalPaint.setARGB(255, 1, 161, 228);
			normalPaint.setStyle(Paint.Style.STROKE);
			normalPaint.setStrokeJoin(Paint.Join.ROUND);
			normalPaint.setStrokeCap (Paint.Cap.ROUND);
			normalPaint.setStrokeWidth(8);
			embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			normalPaint.setMaskFilter(embossFilter);
		}
		//dashed
		{
			dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			dashedPaint.setAntiAlias(true);
			dashedPaint.setDither(true);
			dashedPaint.setStyle(Paint.Style.STROKE);
			// Semi-transparent dark grey at alpha 150, 4 pixels wide, with dashes of 5 on and 2
			// off.
			dashedPaint.setARGB(150, 10, 10, 10);
			dashedPaint.setStrokeWidth(4);
			PathEffect effect = new DashPathEffect(new float[] {5, 2 }, 0);
			dashedPaint.setPathEffect(effect);
		}
		
		// Starts empty so the base class sees size 0 until showRoute runs.
		populate();
	}
	
	/**
	 * 清除线路
	 */
	public void clearRoutes(){
		for(int i = 0;i < polylines.size();i++){
			// GL overlays go before the list is cleared, because afterwards nothing would refer to
			// them.
			GLOverlayManager.removeOverlay(((PolylineItem)polylines.get(i)).getOverlay());			
		}
		polylines.clear();
		populate(); 
	}
	
	public void showRoute(RouteObject routeObject){
		// Collected separately so the old route stays in place until every new line is built.
		ArrayList<PolylineItem> _polylines = new ArrayList<PolylineItem>();
		int i,j,pointCount;
		//overview path
		ArrayList ovpath = routeObject.getLinePath();
		if(ovpath != null && ovpath.size() > 0){
			pointCount = ovpath.size();
			Vector hintpath = new Vector();
			for(int k = 0;k < pointCount;k++){
				// Point.y is latitude and Point.x longitude, each times 10, e.g. Point(11640000,
				// 3990000) becomes GeoPoint(39900000, 116400000).
				hintpath.add(new GeoPoint(((Point)ovpath.get(k)).y*10, ((Point)ovpath.get(k)).x*10));				
			}
			_polylines.add(new PolylineItem(hintpath, new Paint[] { normalPaint, null }));
		}
		
		List segs = routeObject.getSegInfos();
		if(segs != null && segs.size() > 0){
			for(i = 0;i < segs.size();i++){
				RouteObject.SegInfo seg = (RouteObject.SegInfo)segs.get(i);
				ArrayList segpath = seg.getPath();
				if(segpath != null && segpath.size() > 0){
					Vector hintpath = new Vector();
					for(j = 0;j < segpath.size();j++){
						hintpath.add(new GeoPoint(((Point)segpath.get(j)).y*10, ((Point)segpath.get(j)).x*10));
					}
					Paint paint;
					// Action 1 segments get the dashed style; every other action value gets the
					// solid one.
					if(seg.getAction() == 1){
						paint = dashedPaint;
					}
					else{
						paint = normalPaint;
					}
					_polylines.add(new PolylineItem(hintpath, new Paint[] { paint, null }));
				}
			}
		}
		
		//clear origin polyline
		if(polylines != null)
		{
			// Old overlays are removed first so the old and new route are never both on the GL
			// layer after this method.
			for(i = 0;i < polylines.size();i++){
				GLOverlayManager.removeOverlay(((PolylineItem)polylines.get(i)).getOverlay());
			}
			
			polylines.clear();
			polylines.addAll(_polylines);
			
			for(i = 0;i < polylines.size();i++){
				GLOverlayManager.addOverlay(((PolylineItem)polylines.get(i)).getOverlay());
			}
		}

		populate();
	}

	@Override
	protected PolylineItem createItem(int i) {
		// i must be within 0 to size() - 1; there is no wrapping here, unlike PoiOverlay.
		return (PolylineItem)polylines.get(i);
	}

	@Override
	public int size() {
		return polylines.size();
	}

	@Override
	public PolylineItem getItem(int index){
		return (PolylineItem)polylines.get(index);
	}
}
