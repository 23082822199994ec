/*
 * Map-screen bubble that, like OverlayBubble, selects one marker's annotation in GLOverlayManager
 * and routes later taps by the bubble region recorded in onAnnotationClicked. It also listens to
 * MyLocOverlay4Map: a location tap sets isLocationClick, so a tip click is not forwarded to the
 * LayoutInterface during that tap. After every tap except the first, onTap clears the bubble.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.vector.GLAnnotation;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.rainbowbus.LayoutInterface;

import java.util.ArrayList;

public class OverlayBubble4Map extends ItemizedOverlay implements
		MyLocOverlay4Map.OnLocationClickListenner {

	private MMarker mMarker;
	private ArrayList mTitles = new ArrayList();
	private LayoutInterface mLayoutInterface;
	private boolean isClickBubble = false;
	private boolean isLocationClick = false;
	/**
	 * True only until the first onTap; that tap skips clean, and every later tap runs it.
	 */
	public boolean initFlag = true;

	// 点击BUBLLE图层左图标响应
	private boolean isClickLeftIcon = false;
	// 图层右图标响应
	private boolean isClickRightIcon = false;
	// 点击白色默认响应区域
	private boolean inTheTip = false;

	public OverlayBubble4Map(Drawable markerIcon) {
		super(markerIcon);
	}

	public OverlayBubble4Map(Drawable markerIcon, LayoutInterface barInterFace) {
		super(markerIcon);
		mLayoutInterface = barInterFace;
	}

	public void addOverlay(MMarker marker, boolean isClickBubble) {
		if (null != marker) {
			this.clean();
			this.isClickBubble = isClickBubble;
			if (isClickBubble) {
				marker.setMMarkerIDRight(104);
			}
			GLOverlayManager.selectAnnotation(marker.getAnnot());
			mMarker = marker;
		}
	}

	public void clean() {
		GLAnnotation unselectedItem = (GLAnnotation) GLOverlayManager
				.unselectAnnotation();
		if (null != unselectedItem) {
			GLOverlayManager.removeAnnotation(unselectedItem);
		}
		mTitles.clear();
		mMarker = null;
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	protected MMarker createItem(int i) {
		return mMarker;
	}

	public MMarker getCurrentMarker() {
		return mMarker;
	}

	public void onAnnotationClicked(String title, int index, int x, int position) {
		if (isClickBubble) {
			// 记录点击的是泡泡的哪个区域
			switch (position) {
			case 2:
				isClickLeftIcon = true;
				break;

			case 3:
				inTheTip = true;
				break;

			case 4:
				isClickRightIcon = true;
				break;
			}
		}
	}

	@Override
	protected boolean onTap(int index) {
		return super.onTap(index);
	}

	// 设置是否点击了定位点
	public void isLocationClick(boolean isLocationClik) {
		isLocationClick = isLocationClik;
	}

	/**
	 * Example: with the tip flag set and isLocationClick true, the else branch runs, clears all
	 * flags and returns false.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		boolean ret = true;
		// 点击BUBBLE图层左图标响应
		if (isClickLeftIcon) {
			isClickLeftIcon = false;
			// 图层右图标响应
		} else if (isClickRightIcon) {
			isClickRightIcon = false;
			mLayoutInterface.mapPoiToOtherPage();
			// 点击BUBLLE图层白色文字区域响应
		} else if (inTheTip && !isLocationClick) {
			mLayoutInterface.mapPoiToOtherPage();
			inTheTip = false;
			// 点击BUBBLE区域以外的地图位置
		} else {
			inTheTip = false;
			isClickRightIcon = false;
			isClickLeftIcon = false;
			ret = false;
		}
		// The location flag lasts for a single tap and is reset whichever branch ran.
		isLocationClick = false;
		if (!initFlag) {
			// Skipped on the first tap only, so an initial bubble survives it; later taps remove
			// the selected annotation and clear mMarker and mTitles.
			this.clean();
		}
		initFlag = false;
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return super.onTouchEvent(e, mapView);
	}

	/**
	 * Called through OnLocationClickListenner, with the same effect as isLocationClick(boolean).
	 */
	public void setOnLocationClick(boolean isLocationClik) {
		isLocationClick = isLocationClik;
	}

}
