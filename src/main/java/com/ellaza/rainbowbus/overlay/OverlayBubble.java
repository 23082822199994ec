/*
 * Shows one info bubble by selecting a marker's annotation in the shared GLOverlayManager instead
 * of using the base item list, so size stays 0. onAnnotationClicked records which part of the
 * bubble a click landed on, and the next onTap reads that flag and calls the LayoutInterface.
 * Touch events are also fed to a gesture detector before the base class handles them.
 */
package com.ellaza.rainbowbus.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.vector.GLAnnotation;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.rainbowbus.LayoutInterface;

/**
 * 泡泡覆盖物标注
 * 
 */
public class OverlayBubble extends ItemizedOverlay {

	private LayoutInterface mLayoutInterface;
	private Drawable mPoiPic;
	private Context mContext;
	private MMarker mMarker;
	/**
	 * When false, onAnnotationClicked records no region, so taps fall through to the
	 * outside-bubble branch of onTap.
	 */
	public boolean isClickBubble = false;
	private boolean isClickLeftIcon = false;
	private boolean isClickRightIcon = false;
	private boolean inTheTip = false;
	private boolean isClearBubble = true;
	private GestureDetector mGestureDetector;

	public OverlayBubble(Context context, Drawable markerIcon) {
		super(markerIcon);
		mGestureDetector = new GestureDetector(context,
				new c(this));
		this.mContext = context;
	}

	public OverlayBubble(Context context, Drawable markerIcon,
			LayoutInterface barInterFace) {
		super(markerIcon);
		mGestureDetector = new GestureDetector(context,
				new c(this));
		mLayoutInterface = barInterFace;
		mContext = context;
		mPoiPic = markerIcon;
	}

	public void addOverlay(MMarker marker) {
		if (null != marker) {
			// clean first unselects and removes the current bubble, so each call leaves just this
			// marker selected.
			this.clean();
			isClickBubble = true;
			GLOverlayManager.selectAnnotation(marker.getAnnot());
			mMarker = marker;
			isClearBubble = true;
		}
	}

	public void addOverlay(MMarker marker, boolean isClickBubble) {
		if (null != marker) {
			this.clean();
			this.isClickBubble = isClickBubble;
			if (isClickBubble) {
				// Only bubbles opened as clickable get their right-hand ID changed; otherwise the
				// marker's ID is left as it is.
				marker.setMMarkerIDRight(101);
			}
			GLOverlayManager.selectAnnotation(marker.getAnnot());
			mMarker = marker;
			isClearBubble = true;
		}
	}

	public void addOverlay(MMarker marker, boolean isClickBubble, int id) {
		if (null != marker) {
			this.clean();
			this.isClickBubble = isClickBubble;
			if (isClickBubble) {
				marker.setMMarkerIDRight(id);
			}
			GLOverlayManager.selectAnnotation(marker.getAnnot());
			mMarker = marker;
			isClearBubble = true;
		}
	}

	public void clean() {
		// The manager's selection is static and shared, so this removes whatever annotation is
		// selected, even one that another overlay opened.
		GLAnnotation unselectedItem = (GLAnnotation) GLOverlayManager
				.unselectAnnotation();
		if (null != unselectedItem) {
			GLOverlayManager.removeAnnotation(unselectedItem);
		}
		mMarker = null;
		isClearBubble = false;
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
		// Clicks are ignored unless the bubble was added as clickable, and positions other than 2,
		// 3 and 4 set no flag.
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

	/**
	 * Only the first set flag is handled and cleared, in the order left, right, tip; any other
	 * flag that is set waits for the next tap.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// 点击BUBBLE图层左图标响应
		if (isClickLeftIcon) {
			
			isClickLeftIcon = false;
			
			//图层右图标响应
		} else if (isClickRightIcon) {
			
			isClickRightIcon = false;
			mLayoutInterface.mapPoiToRoute(((GLAnnotation) mMarker.getAnnot()).getTitle());
			
			// 点击BUBLLE图层白色文字区域响应
		} else if (inTheTip) {
			mLayoutInterface.mapPoiToOtherPage();
			inTheTip = false;
			
			// 点击BUBBLE区域以外的地图位置
		} else {
			inTheTip = false;
			isClickRightIcon = false;
			isClickLeftIcon = false;
			
			// No flag was set, so the tap is reported as not handled and all flags are cleared.
			return false;
		}
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		if (size() != 0) {
			boundCenterBottom(mPoiPic);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		// The detector sees every event, but the return value comes from the base class.
		mGestureDetector.onTouchEvent(e);
		return super.onTouchEvent(e, mapView);
	}
}
