/*
 * Shows an advert's title and HTML detail text, with a tappable strip that swaps the page for an
 * embedded map of the advert's point and the user's location. setAdvertInfo must run before the
 * view is created, because it sets the title source, detail text and coordinates that initViews
 * and the map click read. onStart builds a static map-image address from those coordinates, sized
 * to the screen width and 144 pixels high. The two overlays are added when the view is built,
 * removed when the map panel is hidden or the fragment is destroyed, and added again when the map
 * is reopened.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.map.Annotation;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.overlay.MPoisOverlay;
import com.ellaza.rainbowbus.overlay.MyLocOverlay;
import com.ellaza.rainbowbus.util.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class FmAdvertDetailFragment extends AboutMapAbstractFragment
		implements View.OnClickListener, LayoutInterface, OnLocationChangedListener{
	private AdvertInfo advertInfo;

	private TextView txt_advert_detail_content;
	private TextView txt_advert_detail_title;
	private ImageView img_advert_detail_pic;
	private String picAddress;
	private String detailContent;
	// 从哪个页面而来，放入参数
	public String  source; 
	private View linearLayout_advert_detail_main;
	private ImageView imageview_down_map;

	/*************************地图窗口***************************/

	private ArrayList mStationLists;
	private int mBubbleIndex;
	
	/**
	 * Replaced in initViews by a size based on the screen width.
	 */
	private String mSize = "480x144";
	private String lon;
	private String lat;
	private int zoom = 10;
	private String center = null;
	private int customer = 4;
	private String markersCenter = null;
	private String markersName = "";
	private int markers_X = 0;
	private int markers_Y = 0;
	private String markersColors = "00FF00";
	private int markersSize = 12;
	private boolean showMap = true;
	private String filePathDefault = "temp.jpg";
	private String markersUrl = "http://img.transit.example/web/images/point.png";
	private String mapPointUrl = "http://tiles.transit.example/ct/getCutImg.jsp?";
	private View rl_MapMode;

	private Button btn_zoom_in;
	private Button btn_zoom_out;
	private Button btn_my_loc;

	private MPoisOverlay mMPoisOverlay;
	private OverlayItem itemPoint;
	private MyLocOverlay mMyLocOverlay;
	private Location mLocation;

	private int screenWidth;

	
	/**
	 * Clears both overlays and detaches them from the map; the map-open click adds them back,
	 * treating the POI overlay's presence as the sign that both are attached.
	 */
	private void cleanAllMapLineOverlays() {
		if (mMapView != null) {
			// 清空上一次的poibubble
			mMPoisOverlay.clean();
			mMapView.getOverlays().remove(mMPoisOverlay);

			mMyLocOverlay.clean();
			mMapView.getOverlays().remove(mMyLocOverlay);
		}

	}

	
	private void downloadAdvertPic() {

	}

	/**
	 * 拼接地图图片地址
	 */
	private void downloadMap() {
		// center and the marker position are the same "lon_lat" text, for example "12.5_3.25".
		markersCenter = lon + "_" + lat;
		center = lon + "_" + lat;
		String token = URLEncoder.encode(getCode(center, customer)); 
		// Resetting to the base address first stops repeated onStart calls from appending the
		// parameters twice.
		mapPointUrl = "http://tiles.transit.example/ct/getCutImg.jsp?";
		mapPointUrl += "format=png&codeform=1&hr=true&size="+ mSize+ "&zoom=" + zoom + 
								"&customer=" + customer + "&center=" + center+"&showmap=" + showMap 
								+ "&markers=" + markersCenter + "," + markersName + "," + markers_X+ "," 
								+ markers_Y + "," + markersColors + "," + markersSize + "," +markersUrl + ",13,25" + "&t=" + token;
	}

	// 每个字符偏移 num + 5 后拼接
	private String getCode(String lonlat, int num)
	{ 
		try { 
			String s1 = ""; 
			for (int i = 0; i < lonlat.length(); i++) 
			{ 
				char n = lonlat.charAt(i); 
				// Each char is raised by num + 5; with the default customer of 4, '1' becomes ':'
				// and '_' becomes 'h'. Any exception gives an empty string.
				s1 = s1 + ((char) (n + num + 5)); 
			} 
			return s1; 
		} 
		catch (Exception e) {
		} 
		return ""; 
	}
	

	private void initViews(View view) {

		// 屏幕宽度
		Display display = mMainActivity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();

		// For example, a width of 720 gives "720x144", which matches the 144-pixel height set on
		// the map strip below.
		mSize = screenWidth + "x" + 144;

		txtTitleCenter.setText("周边活动信息");
		imgBtnTitleLeft.setOnClickListener(this);

		txt_advert_detail_content = (TextView) view.findViewById(R.id.txt_advert_detail_content);
		// detailContent stays null when the advert detail had no "###" separator, and the body is
		// then shown empty.
		txt_advert_detail_content.setText(Html.fromHtml(detailContent != null ? detailContent : ""));
		
		txt_advert_detail_title = (TextView) view.findViewById(R.id.txt_advert_detail_title);
		// advertInfo must already be set through setAdvertInfo, or this call fails.
		txt_advert_detail_title.setText(advertInfo.getShopName());

		img_advert_detail_pic = (ImageView) view.findViewById(R.id.img_advert_detail_pic);
		img_advert_detail_pic.setVisibility(View.GONE);
		
		Button btn_advert_detail_register = (Button) view.findViewById(R.id.btn_advert_detail_register);
		btn_advert_detail_register.setOnClickListener(this);

		linearLayout_advert_detail_main = (View) view.findViewById(R.id.linearLayout_advert_detail_main);

		imageview_down_map = (ImageView) view.findViewById(R.id.imageview_down_map);
		imageview_down_map.measure(0, 0);
		LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 144);
		imageview_down_map.setLayoutParams(paramsImage);
		imageview_down_map.setOnClickListener(this);

		/*****************地图*****************/

		rl_MapMode = view.findViewById(R.id.rl_MapMode);

		btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
		btn_zoom_out.setOnClickListener(this);
		btn_my_loc = (Button) view.findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnClickListener(this);
		// mMapView may be null, so overlays are created only when a map exists; later map steps
		// check it again.
		if (mMapView != null) {
			// 添加POI图层Ooverlay
			mMPoisOverlay = new MPoisOverlay(poiPic,this);
			mMapView.getOverlays().add(mMPoisOverlay);

			// 添加当前位置Overlay
			mMyLocOverlay = MyLocOverlay.getInstance(poiPic);
			mMyLocOverlay.setOnLayoutInterface(this);
			mMapView.getOverlays().add(mMyLocOverlay);

			mLocation = mMainActivity.getCurrentLocation();

			// Draws the activity's current location at once; onLocationChange also stores it in
			// mLocation for the my-location button.
			onLocationChange(mLocation);

		}

	}

	// 加载界面数据
	private void loadData() {
		downloadAdvertPic();
		downloadMap();
	}

	private void viewAdvertPoint (String title,double longs,double lats){
		if (mMapView != null) {
			// Coordinates become integer microdegrees, so latitude 39.5 becomes 39500000. The POI
			// overlay is cleared first so only this advert's point is shown, then the map centres
			// on it at zoom 11.
			itemPoint = new OverlayItem(new GeoPoint((int) (lats * 1E6), (int) (longs * 1E6)), title, "", 0, 2001, null);
			mMPoisOverlay.clean();
			mMPoisOverlay.addOverlayItem(itemPoint);
			mMapView.getController().animateTo(new GeoPoint((int) (lats * 1E6), (int) (longs * 1E6)));
			mMapView.getController().setZoom(11);
		}

	}
	
	/******************************************** 页面基础方法区 ********************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View contentView = super.onCreateView(inflater, container, savedInstanceState);

		setContentView(contentView, R.layout.fragment_about);

		// 初始化界面
		initViews(contentView);

		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_advert_detail_register:// 点击立即报名
			getMyFragmentManager().addFragmentAdvertPutIn(source);
			break;

		case R.id.imageview_down_map:// 点击加载地图

			linearLayout_advert_detail_main.setVisibility(View.GONE);

			rl_MapMode.setVisibility(View.VISIBLE);
			// Overlays removed by an earlier hideMapPage are added back here. lon and lat are
			// strings from setAdvertInfo and must parse as doubles.
			if (mMapView != null && !mMapView.getOverlays().contains(mMPoisOverlay)) {
				mMapView.getOverlays().add(mMPoisOverlay);
				mMapView.getOverlays().add(mMyLocOverlay);
				onLocationChange(mLocation);
			}
			viewAdvertPoint(advertInfo.getShopName(), Double.parseDouble(lon), Double.parseDouble(lat));
			break;

		case R.id.imgBtnTitleLeft:// 地图和广告界面的切换
			// While the detail panel is visible, the title back button leaves the page; while the
			// map is visible, it returns to the detail panel.
			if (linearLayout_advert_detail_main.isShown()) {
				onClickListenerBack();
			} else {
				hideMapPage();
			}

			break;
		case R.id.btn_zoom_out:
			if (mMapView != null) {
				// btn_zoom_out raises the zoom level by one and btn_zoom_in lowers it;
				// onMapZoomChanged disables each one at the matching limit.
				setZoomLevel(mMapView.getZoomLevel() + 1);
			}
			break;
		case R.id.btn_zoom_in:
			if (mMapView != null) {
				setZoomLevel(mMapView.getZoomLevel() - 1);
			}
			break;
		case R.id.btn_my_loc:
			// With no location known yet, only a toast is shown and the map does not move.
			if (mLocation == null) {
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
			} else {
				if (mMapView != null) {
					mMapView.getController().animateTo(new GeoPoint((int) (mLocation.getLatitude() * 1E6), (int) (mLocation.getLongitude() * 1E6)));
				}
			}
			break;

		}

	}

	/**
	 * Reverses the map-open click: detail visible, map hidden, overlays detached. If a station
	 * list was set, the around page is opened as well.
	 */
	public void hideMapPage() {

		linearLayout_advert_detail_main.setVisibility(View.VISIBLE);
		rl_MapMode.setVisibility(View.GONE);

		cleanAllMapLineOverlays();

		if (mStationLists != null) {
			getMyFragmentManager().addFragmentOfAround();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清空上一次的标注
		cleanAllMapLineOverlays();
	}

	public void mapPoiToRoute(String string) {
		
	}

	public void mapPoiToOtherPage() {
		
	}

	// The page's points come back through its overlays' onMapItemClick.
	@Override
	public void onAnnotationClicked(Annotation annotation, int clickType) {
	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int index) {
	}

	@Override
	public void onPoiSelected(String name, Point point) {
	}

	public void onMapZoomChanged(int currentZoomLevel) {
		if (mMapView != null) {
		// At the maximum level only the level-raising btn_zoom_out is disabled, and at 0 only the
		// level-lowering btn_zoom_in; any level in between enables both again.
		if(currentZoomLevel == mMapView.getMaxZoomLevel()){
			btn_zoom_out.setEnabled(false);
		}else if(currentZoomLevel == 0){
			btn_zoom_in.setEnabled(false);
		}else{
			btn_zoom_in.setEnabled(true);
			btn_zoom_out.setEnabled(true);
		}
		}
	}

	@Override
	public void setZoomLevel(int zoomlevel) {
		int maxZoom = mMapView.getMaxZoomLevel();

		// Levels outside 0 to the map's maximum are ignored rather than clamped.
		if (zoomlevel >= 0 && zoomlevel <= maxZoom) {
			mMapView.getController().zoomTo(zoomlevel);
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		// 等初始化后才初始化界面数据
		if (isAdded()) {
			loadData();
		}
	}

	public void setAdvertInfo(AdvertInfo advertInfo) {
		this.advertInfo = advertInfo;

		String detail = advertInfo.getDetail();
		
		// Text before the first "###" is taken as the picture address and the next part as the
		// HTML body, so "a.jpg###<b>Hi</b>" gives picAddress "a.jpg" and detailContent
		// "<b>Hi</b>".
		if (detail.indexOf("###") != -1) {
			String[] str = detail.split("###");
			picAddress = str[0];
			detailContent = str[1];
		}
		
		// 经纬度不存在时，给个默认值
		try {
			// lonlats is read as "lon,lat"; a null value or one without a comma throws, and the
			// catch then uses fixed default coordinates.
			lon = advertInfo.getLonlats().split(",")[0];
			lat = advertInfo.getLonlats().split(",")[1];
		} catch (Exception e) {
			lon = "116.48008";
			lat = "39.94375";
		}
	}

	public void setOUTStation(ArrayList stationLists, int BubbleIndex) {
		// A non-null list makes hideMapPage open the around page.
		this.mStationLists = stationLists;
		this.mBubbleIndex = BubbleIndex;
	}

	public boolean getIsShowMap (){
		// isShown is true only if the map panel and all of its ancestors are visible.
		return rl_MapMode.isShown();
	}

	@Override
	public void onLocationChange(Location location) {
		// The location is stored even without a map, so the my-location button can still use it
		// later.
		mLocation = location;
		if (mMapView != null) {
			mMyLocOverlay.addMyLocOverlay(location);
		}
	}

	@Override
	public void onMapItemClick(int index) {
		// Only index -1 adds the bubble for the advert point placed by viewAdvertPoint; other
		// indexes are ignored.
		if (mMapView != null && index == -1) {
			mMPoisOverlay.addOverlayItemBubble(itemPoint);
		}

	}

}
