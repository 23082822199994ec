/*
 * Map page centred on the user's location. initViews wires the title, zoom and locate buttons,
 * turns on POI and long-press clicks, draws the location bubble from the activity's current
 * location and initialises PoiQuery. Coordinates in degrees become map points by multiplying by
 * 100000 and truncating to int. isUseLocation lets addMyLocBubble draw only once per enable: it
 * starts true, the locate button sets it again, and drawing clears it. Clicking an annotation of
 * type 3 or 4 sets the transfer fragment's start point and closes the page.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * 
 * <p>
 * 地图Fragment
 * </p>
 */
public class FmLocationMapFragment extends AboutMapAbstractFragment implements
		OnClickListener, LayoutInterface, OnLocationChangedListener {

	private View rl_MapMode;
	private Button btn_zoom_in;
	private Button btn_zoom_out;
	private Button btn_my_loc;
	private CompassView btn_switch_3D;
	 /**
	  * Because addMyLocBubble clears this, later location fixes do not redraw the bubble until the
	  * locate button sets it true again.
	  */
	 private boolean isUseLocation = true;
	private Location mLocation;
	private String mCityName;
	private String poiName;
	/**
	 * Filled in by addMyLocBubble with the same scaling used for map points.
	 */
	private int lon;
	private int lat;
	private int inverseGeocodeSearcherType = 0;
	
	private void initViews(View fragmentView) {
		txtTitleCenter.setText("彩虹公交-定位");
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("分享");
		btnTitleRight.setOnClickListener(this);
		rl_MapMode = fragmentView.findViewById(R.id.rl_MapMode);
		btn_zoom_in = (Button) fragmentView.findViewById(R.id.btn_zoom_in);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out = (Button) fragmentView.findViewById(R.id.btn_zoom_out);
		btn_zoom_out.setOnClickListener(this);
		btn_my_loc = (Button) fragmentView.findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnClickListener(this);
		btn_switch_3D = (CompassView) fragmentView
				.findViewById(R.id.btn_switch_3d);
		// With no map view none of the map setup runs, and PoiQuery is not initialised either.
		if (mMapView != null) {
			mMapView.setPoiClick(true);
			mMapView.setLongPressClick(true);
			enableCompass();
			mLocation = mMainActivity.getCurrentLocation();
			mMapView.setLayoutInterface(this);
			if (mLocation != null) {
				addMyLocBubble(mLocation);
			} else {
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
			}
			// A PoiQuery init failure is only logged; the page still opens.
			try {
				PoiQueryInitParams poiQueryInitParams = new PoiQueryInitParams();
				PoiQuery.getInstance().init(poiQueryInitParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showMapView() {
		// A zero longitude or latitude counts as no fix. For example, 116.397 and 39.908 become
		// the point (11639700, 3990800).
		if (mLocation != null && mLocation.getLongitude() != 0
				&& mLocation.getLatitude() != 0) {
			mMapRenderer.beginAnimations();
			mMapRenderer.setWorldCenter(new Point((int)(mLocation.getLongitude()*100000), (int)(mLocation.getLatitude()*100000)));
			mMapRenderer.commitAnimations(500, 0);
		} 
		// The zoom level is set whether or not the map was recentred.
		mMapRenderer.setZoomLevel(2);
	}

	public boolean getIsShowMap() {
		// isShown is true only when the view and all its ancestors are visible.
		return rl_MapMode.isShown();
	}

	public void hideMapPage() {
		cleanAllMapLineOverlays();
		onBackPress();
	}

	public void cleanAllMapLineOverlays() {
		if (mMapView != null && mMapRenderer != null) {
			mMapView.clearAnnotations();
			disableCompass();
			mMapRenderer.setViewShift(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View International_Flight_View = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(International_Flight_View, R.layout.fm_map);
		initViews(International_Flight_View);
		// btn_switch_3D is found in initViews, so it must be passed to the base class only after
		// that call.
		super.setCompassView(btn_switch_3D);
		return International_Flight_View;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mMapView != null && mMapRenderer != null) {
			// The view shift is reset and the map recentred each time the fragment starts.
			mMapRenderer.setViewShift(0);
			showMapView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			cleanAllMapLineOverlays();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zoom_out:
			if (mMapView != null)
				mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
			break;
		case R.id.btn_zoom_in:
			if (mMapView != null)
				mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
			break;
		case R.id.btn_my_loc:
			// The locate button sets isUseLocation again so that addMyLocBubble will redraw the
			// bubble, then animates the map to the same scaled point.
			if (mLocation == null) {
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
			} else {
				isUseLocation = true;
				addMyLocBubble(mLocation);
				if (mMapRenderer != null) {
					mMapRenderer.beginAnimations();
					mMapRenderer.setWorldCenter(new Point((int) (mLocation
							.getLongitude() * 100000), (int) (mLocation
							.getLatitude() * 100000)));
					mMapRenderer.commitAnimations(500, 0);
				}
			}
			break;
		// 返回
		case R.id.btnTitleLeft:
			onBackPress();
			break;
		case R.id.btnTitleRight:
			// Sharing needs non-zero coordinates and a non-empty "address" extra on the location.
			if (mLocation != null && mLocation.getLatitude() != 0 && mLocation.getLongitude() != 0) {
				String address = mLocation.getExtras().getString("address");
				if(address == null || address.equalsIgnoreCase("")) {
					AppUtils.showToast(mMainActivity, "地址信息获取失败，无法分享", Toast.LENGTH_LONG);
					// This break leaves the switch, so the analytics event below is not logged
					// when the address is missing.
					break;
				}
				setUMShare(null, null, "彩虹公交-我的位置",
						"我在"+address+"（来自彩虹公交一键定位功能，特别好用，你也试试吧）", true, false, false);
			} else {
				AppUtils.showToast(mMainActivity, "位置信息获取失败，无法分享", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(mMainActivity,
					"oneKey_Location",
					"分享我的位置");
			break;

		default:
			break;
		}
	}

	@Override
	public void onPoiSelected(String poiname, Point point) {
	}

	@Override
	public void onAnnotationSelected(Annotation overlayItem, int type) {
	}

	@Override
	public void onAnnotationClicked(Annotation overlayItem, int type) {
		// Only annotation types 3 and 4 are handled; other types are ignored.
		switch (type) {
		case 4:
		case 3:
			String poiName = overlayItem.getTitle();
			// The location bubble always has this fixed title, so its subtitle, which holds the
			// address, is used as the name.
			if("我的位置".equals(poiName)) {
				poiName=overlayItem.getSubtitle();
			}
			// Points here hold longitude in x and latitude in y, so y is passed before x.
			getMyFragmentManager().mFmTransferFragment.setTxtViewStartPoint(poiName, overlayItem
					.getPosition().y, overlayItem.getPosition().x,
					mCityName, true);
			hideMapPage();
			break;
		}
	}

	@Override
	public void onLocationChange(Location location) {
		// Null fixes, and fixes with a zero coordinate, are ignored.
		if (location != null && location.getLatitude() != 0
				&& location.getLongitude() != 0) {
			mLocation = location;
			 addMyLocBubble(mLocation);
			if (myLocationOverlay != null) {
				if (myLocationOverlay.getMapLocation() != null) {
					// If the overlay already has a map location, that location replaces the new
					// fix before the overlay is updated.
					mLocation = myLocationOverlay.getMapLocation();
				}
				myLocationOverlay.onLocationChanged(mLocation);
				myLocationOverlay.updateOverlay();
			}
		}
	}
	
	 private void addMyLocBubble(Location mLocation) {
		 if (mLocation!=null&&mMapView!=null&&isUseLocation) {
			 isUseLocation = false;
			 // All annotations are cleared first, so the location bubble is the only one left
			 // afterwards.
			 mMapView.clearAnnotations();
			 //用一个覆盖数据项 初始化 地图覆盖物
			 Annotation overlayItem =new Annotation(2,new Point(
					 (int)(mLocation.getLongitude() * 100000), (int)(mLocation
								.getLatitude() * 100000)),
							                    5, new Vector2D(0.5f, 0.82f));
				String addressStr = mLocation.getExtras().getString(
				"address");

				overlayItem.setTitle("我的位置");
				
				overlayItem.setSubtitle(addressStr);

				CalloutStyle calloutStyle = overlayItem.getCalloutStyle();
				calloutStyle.anchor.set(0.5f, 0.0f);
				calloutStyle.rightIcon = 2004;
				overlayItem.setCalloutStyle(calloutStyle);
				 
			 mMapView.addAnnotation(overlayItem);
				 overlayItem.showCallout(true);
			// An empty or missing address makes poiName fall back to the fixed title text.
			if(addressStr!=null&&!addressStr.equalsIgnoreCase("")) {
				poiName =addressStr;
			}else {
				poiName ="我的位置";
			}
			lat = (int)(mLocation.getLatitude() * 100000);
			lon = (int)(mLocation
					.getLongitude() * 100000);
		}
	 
	}

}
