/*
 * Lets the user pick a destination on a map, either by long-pressing any point or by tapping a map
 * label. A long press goes through MapGestureListener to searchPoint, which drops a loading marker
 * and starts an inverse geocode. The searcher's onResult and onComplete callbacks are forwarded as
 * messages to GeocodeResultHandler. The last searched coordinates and label are kept in
 * package-visible fields. Overlays are added in bindViews during onCreateView, the camera moves in
 * onStart, and the overlays are removed in onDestroy or reset.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OnLabelClickListener;
import com.ellaza.android.maps.vector.GLAnnotIconInfo;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.android.search.geocode.InverseGeocodeSearcher;
import com.ellaza.android.search.geocode.InverseGeocodeSearcherImpl;
import com.ellaza.map.MapLabel;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.ResultListener;
import com.ellaza.rainbowbus.fragments.MapFragment;
import com.ellaza.rainbowbus.overlay.AnnotationItem;
import com.ellaza.rainbowbus.overlay.MyLocationOverlay2;
import com.ellaza.rainbowbus.overlay.SingleSelectTapOverlay;
import com.ellaza.rainbowbus.util.AppUtils;

public class MapPickFragment extends MapFragment
	implements View.OnClickListener, View.OnTouchListener, OnLabelClickListener, SearcherListener, ResultListener{
	
	/**
	 * Coordinates are stored at one tenth of E6 scale: searchPoint divides the map's E6 values by
	 * 10, and markers multiply them back, e.g. E6 39915000 is stored as 3991500.
	 */
	int searchLatE6;
	int searchLngE6;
	SingleSelectTapOverlay targetOverlay;
	/**
	 * Text of the last tapped map label; only onLabelClick sets it.
	 */
	String selectedLabel;
	String addressText = "";
	private Location currentLocation;
	private Button zoomOutButton, zoomInButton, locateButton;
	private InverseGeocodeSearcher geocodeSearcher;
	/**
	 * Receives every map touch from onTouch. MapGestureListener reads targetOverlay and mapView
	 * from this fragment, so those must be bound before a long press arrives.
	 */
	private GestureDetector gestureDetector = new GestureDetector(activity,
			new MapGestureListener(this));
	private MyLocationOverlay2 locationOverlay;
	private View panelView;
	/**
	 * Gets what 1 with the address from onResult and what 2 from onComplete.
	 */
	private Handler handler = new GeocodeResultHandler(this);
	
	/**
	 * Builds an annotation with the given icon, anchored 40% across its bottom edge and with its
	 * label anchored at its top centre. It adds the annotation to the global overlay manager and
	 * makes it targetOverlay's single selection. x and y are passed to AnnotationItem at E6 scale,
	 * and autoPop is forwarded to select.
	 */
	final void addMarker(String title, String content, int x, int y, int icon, boolean autoPop) {
		GLAnnotIconInfo annotationIcon = new GLAnnotIconInfo();
		//目标所用的icon
		annotationIcon.iconId = icon;
		//目标锚点的位置
		annotationIcon.iconPvoit = new PointF(0.4f, 1f);
		//文字的锚点
		annotationIcon.tipPvoit = new PointF(0.5f, 0f);
		
		AnnotationItem item = new AnnotationItem(title, content, x, y, annotationIcon);
		GLOverlayManager.addAnnotation(item.getAnnot());
		targetOverlay.select(item, autoPop);
	}
	
	private void bindViews(View view) {
		// The searcher is created whether or not a map view exists; searchPoint checks it for null
		// because it stays unset until this runs.
		geocodeSearcher = new InverseGeocodeSearcherImpl(activity);
		geocodeSearcher.setOnResultListener(this);
		
		TextView hintView = (TextView)view.findViewById(R.id.tip_message);
		panelView = view.findViewById(R.id.panel_bottom);
		zoomOutButton = (Button) view.findViewById(R.id.button_zoom_out);
		zoomOutButton.setOnClickListener(this);
		zoomInButton = (Button) view.findViewById(R.id.button_zoom_in);
		zoomInButton.setOnClickListener(this);
		locateButton = (Button) view.findViewById(R.id.button_my_location);
		locateButton.setOnClickListener(this);
		
		if (null != mapView) {
			mapView.setOnTouchListener(this);
			mapView.setOnLabelClickListener(this);
			
			// The target overlay becomes the location overlay's tap listener, and both are added
			// with targetOverlay first in the overlay list.
			locationOverlay = MyLocationOverlay2.getInstance(
					activity.getApplicationContext(), locationDrawable, mapView);
			targetOverlay = new SingleSelectTapOverlay(locationDrawable, this);
			locationOverlay.setTapListener(targetOverlay);
			mapView.getOverlays().add(targetOverlay);
			mapView.getOverlays().add(locationOverlay);
			
			// Seeds the location overlay and the activity's location view from the last known
			// location, which may be null; the my-location button then only shows a toast until a
			// location arrives.
			currentLocation = activity.getLastLocation();
			setCurrentLocation(currentLocation);
		}
		try {
			hintView.setText("长按任意点获取终点位置");
		} catch (Exception e1) {
			hintView.setText("定位失败,请检查网络...");
		}
	}
	
	private void clearOverlays() {
		if (mapView != null) {
			mapView.getOverlays().clear();
		}
	}

	private void setupTitle() {
		titleView.setText("彩虹公交-地图选点");
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Removes this fragment and flags the activity as returning; both the back button and reset
	 * use it.
	 */
	private void enterPickMode() {
		activity.removeFragment(this);
		activity.setReturning(true);
	}

	/**
	 * Unlike clearOverlays, which empties the whole list before binding, this clears and detaches
	 * only the two overlays this fragment added.
	 */
	private void removeOverlays() {
		if (mapView != null) {
			locationOverlay.clearItems();
			mapView.getOverlays().remove(locationOverlay);
			targetOverlay.clearSelection();
			mapView.getOverlays().remove(targetOverlay);
		}
	}
	
	/**
	 * Animates only when a location exists and neither coordinate is exactly 0, treating 0 as no
	 * fix. Zoom is set to 12 either way. Degrees are scaled by 1e6 and truncated, e.g. 116.3975
	 * becomes 116397500.
	 */
	private void moveToLocation() {
		if (currentLocation != null && 
				currentLocation.getLongitude()!=0 && 
				currentLocation.getLatitude()!=0) {
			mapController.animateTo(new GeoPoint((int) (currentLocation.getLatitude() * 1e6), 
					(int) (currentLocation.getLongitude() * 1e6)));
		}
		mapController.setZoom(12);
	}
	
	@Override
	public void onComplete() {
		// Code 2 tells GeocodeResultHandler that the search finished.
		handler.sendEmptyMessage(2);
	}
	
	@Override
	public void onError(int code) {
		
	}
	
	//设置当前位置图标
	public void setCurrentLocation(Location location) {
		// Needs locationOverlay, so this must run after bindViews has created it; the activity's
		// location view is also made visible and updated.
		currentLocation = location;
		locationOverlay.updateLocation(location);
		activity.locationView.setVisibility(View.VISIBLE);
		activity.locationView.setLocation(location);
	}
	
	@Override
	public void onResult3(String object) {
		
	}
	
	@Override
	public void setZoomLevel(int zoomlevel) {
		// Out-of-range levels are ignored, so the zoom buttons can request one past either end
		// without effect; e.g. with a maximum of 18, a request for 19 does nothing.
		int max = mapView.getMaxZoomLevel();
		if (zoomlevel >= 0 && zoomlevel <= max) {
			mapView.getController().zoomTo(zoomlevel);
		}
	}
	
	public void searchPoint(int x, int y) {
		// Converts the screen pixel to a map point and stores it at reduced scale, dropping the
		// last E6 digit. It shows a loading marker at the point rescaled by 10, then geocodes the
		// reduced coordinates, e.g. E6 39915123 is stored as 3991512 and marked at 39915120.
		GeoPoint point = mapView.getProjection().fromPixels(x, y);
		
		searchLatE6 = point.getLatitudeE6() / 10;
		searchLngE6 = point.getLongitudeE6() / 10;
		addMarker("正在努力加载...", "", searchLatE6 * 10, searchLngE6 * 10, 1101, false);
		if (geocodeSearcher != null) {
			geocodeSearcher.getInverseGeocding(searchLatE6, searchLngE6);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				enterPickMode();
				break;
				
			case R.id.button_zoom_out:
				if (mapView != null) {
					setZoomLevel(mapView.getZoomLevel() -1);
				}
				break;
				
			case R.id.button_zoom_in:
				if (mapView != null) {
					setZoomLevel(mapView.getZoomLevel() +1);
				}
				break;
				
			case R.id.button_my_location:
				// Without a fix only a toast appears; otherwise the map centres on the location,
				// shows it, and suppresses the target overlay.
				if (currentLocation == null) {
					AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
				}else {
					if (mapView != null) {
						mapController.animateTo(new GeoPoint((int) (currentLocation.getLatitude() * 1e6), (int) (currentLocation.getLongitude() * 1e6)));
						locationOverlay.showMyLocation(currentLocation);
						targetOverlay.setSuppressed(true);
					}
				}
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The map fragment's view is the root, and the pick layout is added onto it. The overlay
		// list is emptied before bindViews adds this fragment's two overlays.
		View mapView = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(mapView, R.layout.route_pick_layout);
		setupTitle();
		clearOverlays();
		bindViews(mapView);
		return mapView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeOverlays();
	}
	
	@Override
	public void onLabelClick(MapLabel mapLabel) {
		// Label coordinates are already at the reduced scale, so they are stored directly and
		// multiplied by 10 for the marker, which pops up at once; no geocode search starts here.
		selectedLabel = mapLabel.strLabel;
		searchLatE6 = mapLabel.getLatitude();
		searchLngE6 = mapLabel.getLongitude();
		addMarker(mapLabel.strLabel, "", mapLabel.getLatitude() * 10, mapLabel.getLongitude()*10, 1101, true);
	}
	
	@Override
	public void onMapZoomChanged(int zoomLevel) {
		if (mapView !=  null) {
			// Disables zoom-in at the maximum and zoom-out at 0; any level in between re-enables
			// both buttons.
			if (zoomLevel == mapView.getMaxZoomLevel()) {
				zoomInButton.setEnabled(false);
			}else if (zoomLevel == 0) {
				zoomOutButton.setEnabled(false);
			}else {
				zoomInButton.setEnabled(true);
				zoomOutButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onResult(Object object, int type, int status) {
		// Null results are dropped; a non-null result is cast to InverseGecodeObject and sent to
		// the handler as what 1.
		if (object != null) {
			InverseGecodeObject address = (InverseGecodeObject) object;
			Message message = Message.obtain();
			message.obj = address;
			message.what = 1;
			if (handler != null) {
				handler.sendMessage(message);
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The camera moves on every start, so coming back to this fragment recentres it on the
		// current location at zoom 12.
		if (mapView != null) {
			moveToLocation();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are only observed for gestures; returning false leaves them for the map view to
		// handle.
		gestureDetector.onTouchEvent(event);
		return false;
	}
	public SingleSelectTapOverlay getTargetOverlay() {
		return targetOverlay;
	}
	
	public void reset() {
		// Detaches this fragment's overlays before leaving pick mode.
		removeOverlays();
		enterPickMode();
	}
}
