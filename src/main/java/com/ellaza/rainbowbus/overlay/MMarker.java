/*
 * Map marker item built from a GeoPoint, raw integers, a station or a POI record, handing
 * position, title, snippet, icon id and pivot to the OverlayItem constructor. Station coordinates
 * in degrees are multiplied by 1E6 and truncated to int, while POI coordinates are multiplied by
 * 10. Constructors taking a GLAnnotIconInfo keep it in mIconInfo and, when the base item created
 * an annotation, copy its icon text and tip pivot onto it. The id getter and the icon setters also
 * act through that annotation and return 0 or false without one.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.PointF;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLAnnotIconInfo;
import com.ellaza.android.maps.vector.GLAnnotation;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.Station;

public class MMarker extends OverlayItem{

	/**
	 * MMarker绘制所需参数
	 */
	public GLAnnotIconInfo mIconInfo;
	
	/**
	 * 构造函数 (代表路线信息)
	 * @param point
	 * @param title
	 */
	public MMarker(GeoPoint point, String title, GLAnnotIconInfo iconInfo) {
		// iconInfo is read inside the super call, so it must be non-null; without an annotation
		// the text and tip settings are skipped.
		super(point, title, "", 0, iconInfo.iconId, iconInfo.iconPvoit);
		this.mIconInfo = iconInfo;
		if(getAnnot()!= null){
			// Icon text and tip pivot are applied only when set in iconInfo, leaving the
			// annotation defaults otherwise.
			if(mIconInfo.iconText!=null){
				((GLAnnotation)getAnnot()).setIconText(mIconInfo.iconText, mIconInfo.iconTextColor,mIconInfo.iconTextPvoit);
			}
			if(mIconInfo.tipPvoit!=null){
				((GLAnnotation)getAnnot()).setTipPivot(mIconInfo.tipPvoit);
			}
		}
	}
	
	public MMarker(String title,String snippet,int j,int i,GLAnnotIconInfo iconInfo){
		// j and i go to GeoPoint in that order, and the snippet is kept, where the GeoPoint
		// constructor above passes an empty one.
		super(new GeoPoint(j, i), title, snippet, 0, iconInfo.iconId,iconInfo.iconPvoit);
		
		this.mIconInfo = iconInfo;
		if(getAnnot()!= null){
			if(mIconInfo.iconText!=null){
				((GLAnnotation)getAnnot()).setIconText(mIconInfo.iconText, mIconInfo.iconTextColor,mIconInfo.iconTextPvoit);
			}
			if(mIconInfo.tipPvoit!=null){
				((GLAnnotation)getAnnot()).setTipPivot(mIconInfo.tipPvoit);
			}
		}
		
	}
	
	/**
	 * 构造函数 (代表路线信息)
	 * @param point
	 * @param title
	 */
	public MMarker(GeoPoint point, String title,String snippet,int id,PointF measure) {
		// No icon info here, so mIconInfo stays null and no annotation decoration is applied.
		super(point, title, snippet, 0, id, measure);	
	}
	
	public MMarker(OUTStation outstation) {
		// Latitude 39.9087654 times 1E6 truncates to 39908765; icon id 0 and a null pivot are
		// passed.
		super(new GeoPoint((int) ((outstation.getStationCoordinate().getLat())*1E6),
				(int) ((outstation.getStationCoordinate().getLng())*1E6)),
				"", "", 0, 0, null);	
	}
	
	public MMarker(OUTStation outStation, String name, String direction) {
		// name becomes the title and direction the snippet.
		super(new GeoPoint((int) ((outStation.getStationCoordinate().getLat())*1E6),
				(int) ((outStation.getStationCoordinate().getLng())*1E6)),
				name, direction, 0, 0, null);
	}
	
	public MMarker(OUTStation outStation, String name, String direction, GLAnnotIconInfo iconInfo) {
		super(new GeoPoint((int) ((outStation.getStationCoordinate().getLat())*1E6),
				(int) ((outStation.getStationCoordinate().getLng())*1E6)),
				name, direction, 0, iconInfo.iconId, iconInfo.iconPvoit);
		this.mIconInfo = iconInfo;
		if(getAnnot()!= null){
			if(mIconInfo.iconText!=null){
				((GLAnnotation)getAnnot()).setIconText(mIconInfo.iconText, mIconInfo.iconTextColor,mIconInfo.iconTextPvoit);
			}
			if(mIconInfo.tipPvoit!=null){
				((GLAnnotation)getAnnot()).setTipPivot(mIconInfo.tipPvoit);
			}
		}
	}
	
	public MMarker(Station station , GLAnnotIconInfo iconInfo) {
		super(new GeoPoint((int) ((station.getCoordinate().getLat())*1E6),
				(int) ((station.getCoordinate().getLng())*1E6)),
				station.getName() + "    " , "", 0, iconInfo.iconId, iconInfo.iconPvoit);
		this.mIconInfo = iconInfo;
		if(getAnnot()!= null){
			if(mIconInfo.iconText!=null){
				((GLAnnotation)getAnnot()).setIconText(mIconInfo.iconText, mIconInfo.iconTextColor,mIconInfo.iconTextPvoit);
			}
			if(mIconInfo.tipPvoit!=null){
				((GLAnnotation)getAnnot()).setTipPivot(mIconInfo.tipPvoit);
			}
		}
	}
	
	public MMarker(OUTStation outStation, GLAnnotIconInfo iconInfo, String name) {
		super(new GeoPoint((int) ((outStation.getStationCoordinate().getLat())*1E6),
				(int) ((outStation.getStationCoordinate().getLng())*1E6)),
				outStation.getStationName() + "    " , "", 0, iconInfo.iconId, iconInfo.iconPvoit);
		this.mIconInfo = iconInfo;
		if(getAnnot()!= null){
			
			// A non-empty name replaces the title and moves the station name to the subtitle, both
			// padded with four spaces; name must be non-null for equalsIgnoreCase.
			if(!name.equalsIgnoreCase("")){
			((GLAnnotation)getAnnot()).setTitle(name.toString() + "    ");
			((GLAnnotation)getAnnot()).setSubtitle(outStation.getStationName() + "    ");
			}
			
			if(mIconInfo.iconText!=null){
				((GLAnnotation)getAnnot()).setIconText(mIconInfo.iconText, mIconInfo.iconTextColor,mIconInfo.iconTextPvoit);
			}
			if(mIconInfo.tipPvoit!=null){
				((GLAnnotation)getAnnot()).setTipPivot(mIconInfo.tipPvoit);
			}
		}
	}
	
	/**
	 * 构造函数(代表具体某一个POI详细信息)
	 * */
	public MMarker(OUTPoiObject out, GLAnnotIconInfo iconInfo) {
		// POI coordinates are integers scaled by 10, the same factor CursorLineOverlay applies to
		// its world units.
		super(new GeoPoint(out.getLat() * 10, out.getLon() * 10),
				out.getName(), "", 0, iconInfo.iconId, iconInfo.iconPvoit);
		this.mIconInfo = iconInfo;
		if(getAnnot()!= null){
			if(mIconInfo.iconText!=null){
				((GLAnnotation)getAnnot()).setIconText(mIconInfo.iconText, mIconInfo.iconTextColor,mIconInfo.iconTextPvoit);
			}
			if(mIconInfo.tipPvoit!=null){
				((GLAnnotation)getAnnot()).setTipPivot(mIconInfo.tipPvoit);
			}
		}
	}
	
	/**
	 * 得到MMarker 的ID
	 * @return int ID
	 */
	public int getMMarkerId(){
		// Returns the annotation's iconId, or 0 when the item has no annotation.
		if(getAnnot() != null){
			GLAnnotation gl = (GLAnnotation)getAnnot();
			return gl.iconId;
		}
		return 0;
	}
	
	/**
	 * 设置MMarker左边图标ID的资源
	 */
	public boolean setMMarkerIDLeft(int id){
		// true means the left icon was set; false means there was no annotation to set it on.
		if(getAnnot() != null){
			((GLAnnotation)getAnnot()).setLeftIcon(id);
			return true;
		}
		return false;
	}
	
	/**
	 * Same contract as the left setter, for the right icon.
	 */
	public boolean setMMarkerIDRight(int id ){
		if(getAnnot() != null){
			((GLAnnotation)getAnnot()).setRightIcon(id);
			
			return true;
		}
		return false;
	}
}
