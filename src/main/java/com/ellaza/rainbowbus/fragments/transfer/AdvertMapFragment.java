/*
 * Shows one advert's details (shop name, HTML content and a banner area) and can swap that banner
 * for an interactive map centred on the shop, with the user's own location drawn as a second
 * overlay. A caller must pass the advert through setAdvert before the view is created, because
 * bindViews reads the shop name and content, and the map click parses the longitude and latitude
 * that setAdvert stores. Clicks on the thumbnail, back button and map controls all go through the
 * one onClick switch, which toggles between the banner view and the map view. showBanner and
 * onDestroy remove both overlays, and the thumbnail click adds them again.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.ResultListener;
import com.ellaza.rainbowbus.fragments.MapFragment;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.overlay.AnnotationOverlay;
import com.ellaza.rainbowbus.overlay.LocationOverlay;
import com.ellaza.rainbowbus.util.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class AdvertMapFragment extends MapFragment implements OnClickListener, ResultListener {
	private LocationOverlay locationOverlay;
	private AnnotationOverlay shopOverlay;
	private Button zoomInButton;
	private Button zoomOutButton;
	private Button locateButton;

	private View mapView2;
	private ImageView mapThumb;
	/**
	 * Width-by-height text for the static map image; bindViews replaces the width with the screen
	 * width, so a 720-pixel display gives "720x144".
	 */
	private String mapSize = "480x144";
	private int mapZoom = 10;
	private String centerPoint = null;
	/**
	 * Sent as the customer parameter and also used by encode as the character shift, 4 + 5 = 9.
	 */
	private int customerId = 4;
	private String markers = null;
	private String markerLabel = "";
	private int markerType = 0;
	private int markerIndex = 0;
	private String markerColor = "00FF00";
	private int markerSize = 12;
	private AdvertInfo advert;
	private boolean showMap = true;
	private Location currentLocation;
	private OverlayItem shopItem;
	private TextView contentText;
	private String tempFileName = "temp.jpg";
	private String pointIconUrl = "http://img.transit.example/web/images/point.png";
	private String mapImageUrl = "http://tiles.transit.example/ct/getCutImg.jsp?";
	private String longitude;
	private String latitude;
	private TextView shopNameText;
	private ImageView bannerImage;
	private View bannerView;
	private String title, content;
	public String shopId;
	private int screenWidth;
	private ArrayList advertList;
	private int advertIndex;

	/**
	 * Adds code + 5 to every character's value; with code 4, "1" becomes ":" (0x31 + 9 = 0x3A).
	 * buildMapUrl URL-encodes the result into the t parameter.
	 */
	private String encode(String string, int code) {
		String newString = "";
		try {
			for (int i = 0; i < string.length(); i++) {
				char ch = string.charAt(i);
				ch = (char) (ch + code + 5);
				newString += ch;
			}
		} catch (Exception e) {
		}
		return newString;
	}

	/**
	 * Replaces whatever the shop overlay holds with a single marker for the shop, then animates
	 * the map to it and sets zoom 11; does nothing before the map view exists.
	 */
	private void showShopOnMap(String shopName, double lon, double lat) {
		if (mapView != null) {
			// GeoPoint takes integer microdegrees with latitude first, so 39.94375 becomes
			// 39943750.
			shopItem = new OverlayItem(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), shopName, "", 0, 2001, null);
			shopOverlay.clearItems();
			shopOverlay.addItem(shopItem);
			// 设置中心
			mapView.getController().animateTo(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
			mapView.getController().setZoom(11);
		}
	}

	private void bindViews(View view) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		// The thumbnail width follows the display, while the height stays 144 to match the layout
		// params set below.
		mapSize = display.getWidth() + "x144";
		titleView.setText("周边活动信息");
		leftImageButton.setOnClickListener(this);

		// 初始化广告详情
		contentText = (TextView) view.findViewById(R.id.contentText);
		// content is null when the advert detail had no "###" separator, so an empty string is
		// shown instead.
		contentText.setText(Html.fromHtml(content != null ? content : ""));
		shopNameText = (TextView) view.findViewById(R.id.shopNameText);
		shopNameText.setText(advert.getShopName());
		bannerImage = (ImageView) view.findViewById(R.id.banner);
		bannerImage.setVisibility(View.GONE);
		((Button) view.findViewById(R.id.mapButton)).setOnClickListener(this);
		bannerView = view.findViewById(R.id.bannerView);
		// 初始化地图缩略图
		mapThumb = (ImageView) view.findViewById(R.id.map_image);
		mapThumb.measure(0, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 144);
		mapThumb.setLayoutParams(lp);
		mapThumb.setOnClickListener(this);

		mapView2 = view.findViewById(R.id.mapView2);
		zoomOutButton = (Button) view.findViewById(R.id.zoomoutBtn);
		zoomOutButton.setOnClickListener(this);
		zoomInButton = (Button) view.findViewById(R.id.zoominBtn);
		zoomInButton.setOnClickListener(this);
		locateButton = (Button) view.findViewById(R.id.locateSelfBtn);
		locateButton.setOnClickListener(this);
		// Overlays are only built when the base class created a map view; every later map access
		// checks the same null.
		if (mapView != null) {
			shopOverlay = new AnnotationOverlay(locationDrawable, this);
			mapView.getOverlays().add(shopOverlay);
			locationOverlay = LocationOverlay.getInstance(locationDrawable);
			locationOverlay.setListener(this);
			mapView.getOverlays().add(locationOverlay);
			// Seeds the location overlay with the last known fix, which may be null until a
			// location arrives.
			currentLocation = activity.getLastLocation();
			setCurrentLocation(currentLocation);
		}
	}

	private void updateMapImage() {
		prepareMap();
		buildMapUrl();
	}

	private void prepareMap() {
	}

	/**
	 * Uses the longitude and latitude stored by setAdvert, joined with an underscore, for both the
	 * marker and the centre; the t parameter carries the shifted, URL-encoded centre.
	 */
	private void buildMapUrl() {
		markers = longitude + "_" + latitude;
		centerPoint = longitude + "_" + latitude;
		String t = URLEncoder.encode(encode(centerPoint, customerId));
		mapImageUrl = "http://tiles.transit.example/ct/getCutImg.jsp?";
		mapImageUrl = mapImageUrl + "format=png" + "&codeform=1" + "&hr=true" + "&size=" + mapSize + "&zoom=" + mapZoom + "&customer=" + customerId + "&center="
				+ centerPoint + "&showmap=" + showMap + "&markers=" + markers + "," + markerLabel + "," + markerType + "," + markerIndex + "," + markerColor + ","
				+ markerSize + "," + pointIconUrl + "," + 13 + "," + 25 + "&t=" + t;
	}

	/**
	 * Counterpart to the overlay adding in bindViews and in the map_image click; the overlays are
	 * cleared before removal, so they are empty if added again.
	 */
	private void removeOverlays() {
		if (mapView != null) {
			shopOverlay.clearItems();
			mapView.getOverlays().remove(shopOverlay);
			locationOverlay.clearItems();
			mapView.getOverlays().remove(locationOverlay);
		}
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(int code) {
		if (mapView != null) {
			// 0xFFFFFFFF is the int -1; only that code selects the shop marker.
			if (code == 0xFFFFFFFF) {
				shopOverlay.selectItem(shopItem);
			}
		}
	}

	public void setCurrentLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
		if (mapView != null) {
			locationOverlay.updateLocation(currentLocation);
		}
	}

	/**
	 * Detail text has the form title###content; the -1 limit keeps trailing empty pieces, so
	 * strings[1] exists whenever the separator does, even for "title###".
	 */
	public void setAdvert(AdvertInfo advert) {
		this.advert = advert;
		String detail = advert.getDetail();
		if (detail.indexOf("###") != -1) {
			String[] strings = detail.split("###", -1);
			this.title = strings[0];
			this.content = strings[1];
		}
		// A null pair or text without a comma throws here, and the fallback coordinates are used
		// instead, so longitude and latitude are set after every call.
		try {
			longitude = advert.getLonlats().split(",")[0];
			latitude = advert.getLonlats().split(",")[1];
		} catch (Exception e) {
			longitude = "116.48008";
			latitude = "39.94375";
		}
	}

	@Override
	public void onResult3(String data) {}

	public void setAdvertList(ArrayList advertList, int advertIndex) {
		this.advertList = advertList;
		this.advertIndex = advertIndex;
	}

	@Override
	public void setZoomLevel(int zoomLevel) {
		int maxLevel = mapView.getMaxZoomLevel();
		// Levels outside 0 to max are ignored, so the zoom buttons cannot push the map past its
		// limits.
		if (zoomLevel < 0 || zoomLevel > maxLevel) {
			return;
		}
		mapView.getController().zoomTo(zoomLevel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zoomoutBtn:
			if (mapView != null) {
				setZoomLevel(mapView.getZoomLevel() - 1);
			}
			break;
		case R.id.zoominBtn:
			if (mapView != null) {
				setZoomLevel(mapView.getZoomLevel() + 1);
			}
			break;
		case R.id.mapButton:
			activity.showShop(shopId);
			// 无 break，继续执行定位逻辑
		case R.id.locateSelfBtn:
			if (currentLocation == null) {
				AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
			} else if (mapView != null) {
				mapController.animateTo(new GeoPoint((int) (currentLocation.getLatitude() * 1E6), (int) (currentLocation.getLongitude() * 1E6)));
			}
			break;
		case R.id.left_image_button:
			// Back from the map view returns to the banner first; only a back press while the
			// banner is shown leaves the fragment.
			if (bannerView.isShown()) {
				popBackStack();
			} else {
				showBanner();
			}
			break;
		case R.id.map_image:
			bannerView.setVisibility(View.GONE);
			mapView2.setVisibility(View.VISIBLE);
			// showBanner removed both overlays, so they are added again on the way back to the
			// map, and the location overlay is refreshed with the stored fix.
			if (mapView != null && !mapView.getOverlays().contains(shopOverlay)) {
				mapView.getOverlays().add(shopOverlay);
				mapView.getOverlays().add(locationOverlay);
				setCurrentLocation(currentLocation);
			}
			showShopOnMap(advert.getShopName(), Double.parseDouble(longitude), Double.parseDouble(latitude));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.fragment_advert_map);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeOverlays();
	}

	@Override
	public void onMapZoomChanged(int zoomLevel) {
		if (mapView != null) {
			int maxLevel = mapView.getMaxZoomLevel();
			// At maximum zoom only zoom-in is disabled, and at level 0 only zoom-out; any level in
			// between enables both.
			if (zoomLevel == maxLevel) {
				zoomInButton.setEnabled(false);
			} else if (zoomLevel == 0) {
				zoomOutButton.setEnabled(false);
			} else {
				zoomOutButton.setEnabled(true);
				zoomInButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skips building the map URL while the fragment is not attached.
		if (isAdded()) {
			updateMapImage();
		}
	}

	public boolean isMapShown() {
		return mapView2.isShown();
	}

	/**
	 * Returns from the map to the banner and drops both overlays from the map. When setAdvertList
	 * supplied a list, it also asks the activity to show the adverts again from the stored index.
	 */
	public void showBanner() {
		bannerView.setVisibility(View.VISIBLE);
		mapView2.setVisibility(View.GONE);
		removeOverlays();
		if (advertList != null) {
			activity.showAdverts(advertList, advertIndex);
		}
	}
}
