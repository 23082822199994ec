/*
 * Map marker item whose icon, pivot, icon text and tip come from a GLAnnotIconInfo. It can be
 * built from a raw point, integer coordinates, a Station, an OUTStation or an OUTPoiObject. Each
 * constructor converts its source into a GeoPoint and passes icon id and pivot to OverlayItem. It
 * then applies the optional icon text and tip pivot to the GL annotation, and only does so when
 * the base class created one.
 */
package com.ellaza.rainbowbus.overlay;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLAnnotIconInfo;
import com.ellaza.android.maps.vector.GLAnnotation;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.Station;

public class AnnotationItem extends OverlayItem {

	public AnnotationItem(GeoPoint point, String title, GLAnnotIconInfo iconInfo) {
		super(point, title, "", 0, iconInfo.iconId, iconInfo.iconPvoit);
		this.iconInfo = iconInfo;
		// getAnnot() may be null, so styling is skipped; the null checks below keep unset icon
		// text or tip pivot from overriding defaults.
		if (getAnnot() != null) {
			if (this.iconInfo.iconText != null) {
				((GLAnnotation) getAnnot()).setIconText(this.iconInfo.iconText, this.iconInfo.iconTextColor, this.iconInfo.iconTextPvoit);
			}
			if (this.iconInfo.tipPvoit != null) {
				((GLAnnotation) getAnnot()).setTipPivot(this.iconInfo.tipPvoit);
			}
		}
	}

	public AnnotationItem(String title, String snippet, int lat, int lon, GLAnnotIconInfo iconInfo) {
		super(new GeoPoint(lat, lon), title, snippet, 0, iconInfo.iconId, iconInfo.iconPvoit);
		this.iconInfo = iconInfo;
		if (getAnnot() != null) {
			if (this.iconInfo.iconText != null) {
				((GLAnnotation) getAnnot()).setIconText(this.iconInfo.iconText, this.iconInfo.iconTextColor, this.iconInfo.iconTextPvoit);
			}
			if (this.iconInfo.tipPvoit != null) {
				((GLAnnotation) getAnnot()).setTipPivot(this.iconInfo.tipPvoit);
			}
		}
	}

	/**
	 * Kept so callers can read back the styling this item was built with.
	 */
	public GLAnnotIconInfo iconInfo;

	public AnnotationItem(Station myPojo, GLAnnotIconInfo stationIcon) {
		// Degrees become integer microdegrees, e.g. lat 39.9 becomes 39900000; the name gets four
		// trailing spaces as title.
		super(new GeoPoint((int) (myPojo.getCoordinate().getLat() * 1E6), (int) (myPojo
				.getCoordinate().getLng() * 1E6)), myPojo.getName() + "    ",
				"", 0, stationIcon.iconId, stationIcon.iconPvoit);
		iconInfo = stationIcon;

		if (getAnnot() != null) {
			if (iconInfo.iconText != null) {
				((GLAnnotation) getAnnot()).setIconText(iconInfo.iconText,
						iconInfo.iconTextColor, iconInfo.iconTextPvoit);
			}
			if (iconInfo.tipPvoit != null) {
				((GLAnnotation) getAnnot()).setTipPivot(iconInfo.tipPvoit);
			}
		}
	}

	/**
	 * string must not be null because equalsIgnoreCase is called on it; an empty string keeps the
	 * station name as title.
	 */
	public AnnotationItem(OUTStation myPojo,
			GLAnnotIconInfo stationIcon,String string) {
		super(new GeoPoint((int) (myPojo.getStationCoordinate().getLat() * 1E6), (int) (myPojo
				.getStationCoordinate().getLng() * 1E6)), myPojo.getStationName() + "    ",
				"", 0, stationIcon.iconId, stationIcon.iconPvoit);
		iconInfo = stationIcon;
		if (getAnnot() != null) {
			//when select
			if(!string.equalsIgnoreCase("")){
				((GLAnnotation) getAnnot()).setTitle(string.toString() + "    ");

				((GLAnnotation) getAnnot()).setSubtitle(myPojo.getStationName() + "    ");

			}
			
			if (iconInfo.iconText != null) {
				((GLAnnotation) getAnnot()).setIconText(iconInfo.iconText,
						iconInfo.iconTextColor, iconInfo.iconTextPvoit);
			}
			if (iconInfo.tipPvoit != null) {
				((GLAnnotation) getAnnot()).setTipPivot(iconInfo.tipPvoit);
			}
		}
	}

	public AnnotationItem(OUTPoiObject outPercel, GLAnnotIconInfo percelIcon) {
		// POI coordinates are multiplied by 10 to reach the GeoPoint units, e.g. 3990000 becomes
		// 39900000.
		super(new GeoPoint(outPercel.getLat() * 10, outPercel.getLon() * 10), outPercel.getName(),
				"", 0, percelIcon.iconId, percelIcon.iconPvoit);
		iconInfo = percelIcon;
		if (getAnnot() != null) {
			if (iconInfo.iconText != null) {
				((GLAnnotation) getAnnot()).setIconText(iconInfo.iconText,
						iconInfo.iconTextColor, iconInfo.iconTextPvoit);
			}
			if (iconInfo.tipPvoit != null) {
				((GLAnnotation) getAnnot()).setTipPivot(iconInfo.tipPvoit);
			}
		}
	}

	/**
	 * Returns false when there is no GL annotation to put the icon on, so callers can tell whether
	 * it took effect.
	 */
	public boolean showRightIcon(int icon) {
		if (getAnnot() != null) {
			((GLAnnotation) getAnnot()).setRightIcon(icon);
			return true;
		} else {
			return false;
		}
	}
}
