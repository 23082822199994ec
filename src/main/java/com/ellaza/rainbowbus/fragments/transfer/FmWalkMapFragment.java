/*
 * Shows a walking route between two points on the map and lets the user step through its segments.
 * A caller must pass the endpoints through setPoiObjects, and setSubwayWalk if needed, before the
 * view is created. onCreateView builds the views and requests the route. The result arrives in
 * onResult or onSuccess, which store it in mRouteObject and post message 4 to
 * WalkMapMessageCallback. viewRoutePassAndWalkLine draws one pin per segment point plus the line
 * overlay. The previous and next buttons and pin selection then move the shared index, keeping the
 * buttons, caption, pins and highlighted line piece in step. When the view is destroyed, the
 * overlays are cleared and both endpoints are written to default shared preferences.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.controller.PanoramaController;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteSearcher;
import com.ellaza.android.search.route.RouteSearcherImpl;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.TestActivity;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.RouteAction;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.CoordinateTranscodBean;
import com.ellaza.rainbowbus.jsonobject.DriveByLatLon;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.newmap.NaviDistanceHelper;
import com.ellaza.rainbowbus.overlay.MapLineOverlay;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行方案中的地图
 */
public class FmWalkMapFragment extends AboutMapAbstractFragment implements View.OnClickListener, PanoramaViewListener,SearcherListener,LayoutInterface,OnLocationChangedListener {
    /**
     * List handed in through setMData; the code shown only stores it.
     */
    List mData = null;
    private static final String LTAG = FmWalkMapFragment.class.getSimpleName();
    View rl_MapMode;
    private String cityName;
    private View ll_show_route;
    private ImageButton btn_route_previous;
    private ImageButton btn_route_next;
    private Button btn_my_loc;
    private Button btn_my_loc_guide;
    private Button btn_outdoor;
    private Button btn_zoom_in;
    private Button btn_zoom_out;
    private Location mlocation;
    private CompassView btn_switch_3D;
    TextView tvSegInfo;
    boolean isShowRight = false;
	private RouteSearcher mRouteSearcher;
	/**
	 * Caller id recorded by getCarOrWalkRouteFromNet; onResult accepts a result only when this is
	 * 3, the value onCreateView passes.
	 */
	private int who_request_data;
	private String startParameter;
	private String endParameter;
	private boolean isSubwayWalk = false;
	TextView tvDistanceTime;
	RouteObject mRouteObject;
	private OUTPoiObject outPoiObjectStartPoint;
	private OUTPoiObject outPoiObjectEndPoint;
	/**
	 * True while guidance is off, so the guide button turns it on; onLocationChange feeds the line
	 * overlay only while this is false.
	 */
	private boolean isOpenGuide = true;
	private MapLineOverlay mLineItemizedOverlay;
	List poiLists;
	private Vector2D vector2D=new Vector2D(0.50f, 0.82f);
	//将途经点地点放置在图钉的底部
	private Vector2D vectorPanno = new Vector2D(0.50f, 1.0f);
	private Annotation nextAnnotation = null;
	//当前路段索引
	int index = 0;
	/**
	 * Kept only from onSuccess; toPanno reads street names from it for middle segments.
	 */
	private DriveByLatLon driveByLatLon;
	
	 /* ============ 全景浏览start==============   */
	private PanoramaController panoController; 
	private PanoramaView mPanoView;
	private CoordinateTranscodBean coordinateTranscodBean; 
	private Location currentLocation;
	
	private Annotation panoTemp = new Annotation(2, new Point(0, 0), 3, vectorPanno);
			
    /* ============ 全景浏览end===============   */
    private Handler mUpdateUIHandler = new Handler(
			new WalkMapMessageCallback(this));
    
    boolean isShowBubble=true;
    private boolean isMoveToCenter=true;
	//添加路线节点图钉
	final void addPoiOverlays(List poiLists, int poiIndex,boolean isMapZoom) {
		// Rebuilds every pin from scratch, one per station, in list order, so pin i in
		// mMapView.annotations matches segment i. The fields are stored before the null check, so
		// a later showMapPois sees the new list even when the map is not ready.
		this.poiLists=poiLists;
		this.poiIndex=poiIndex;
		if (mMapView == null || poiLists == null)
			return;

		mMapView.clearAnnotations();
		// Icon precedence per pin: plain 3, then selected 3000, then start 2002, then end 2003.
		// Later checks win, so a selected first pin still gets the start icon.
		int len = poiLists.size();
		for (int i = 0; i < len; i++) {
			Station data = (Station) poiLists.get(i);
			Vector2D anchor = new Vector2D(0.5f, 0.5f);
			int icon_id = 3;
			
			if(i ==poiIndex){
				icon_id=3000;
				anchor = new Vector2D(0.5f, 1.0f);
			}
			if (i == 0) {// 起点
				icon_id = 2002;
				anchor = new Vector2D(0.5f, 0.82f);
			}
			if (i == len - 1) {// 终点
				icon_id = 2003;
				anchor = new Vector2D(0.5f, 0.82f);
			}
			
			// Map points are integer degrees times 100000, x holding longitude and y latitude; for
			// example lng 116.40000 becomes 11640000.
			Point pt = new Point((int) (data.getCoordinate().getLng() * 100000),
					(int) (data.getCoordinate().getLat() * 100000));
			Annotation ann = new Annotation(2, pt,
					icon_id, anchor);
			// The icon id is also stored as the tag so reAnnotsIcon can restore the pin's base
			// icon after a street view highlight.
			ann.setTag(icon_id);
			CalloutStyle style = ann.getCalloutStyle();
			style.anchor.set(0.50f, 0.0f);
			ann.setCalloutStyle(style);
			ann.setTitle(data.getName());
			mMapView.addAnnotation(ann);
			
			//选中项：缩放地图时不显示气泡，为最后一项时移动到地图中心
			if(i == poiIndex){
				// With a zoom request the bubble flag is cleared, and only a selected final pin
				// gets an animated recenter here.
				isShowBubble=true;
				if(isMapZoom){
					isShowBubble=false;
					if(poiIndex==len-1){
						if (mMapRenderer != null) {
							mMapRenderer.beginAnimations();
							mMapRenderer.setWorldCenter(pt);
							mMapRenderer.commitAnimations(500, 0);
						}
					}
				}
			}
		}
	}
	//判断当前定位是否在所选城市
	final boolean checkIsLocationCity() {
		// The location is fetched from the activity once and reused. It is compared with the city
		// picked in initHeaderView through the "city" extra, so without any location the answer is
		// false.
		if(currentLocation==null){
			currentLocation=mMainActivity.getCurrentLocation();
		}
		if(currentLocation != null){
			return cityName.equals(currentLocation.getExtras().getString("city"));
		}else{
			return false;
		}
	}
	//根据图钉图标取得锚点
	private Vector2D getVector2d(int tag ){
		// Returns the anchor that matches the icon ids used in addPoiOverlays: centre for 3,
		// bottom tip for 3000, and 0.82 height for any other id, such as start and end.
		Vector2D vector=null;
		switch (tag) {
		case 3:
			 vector=new Vector2D(0.5f, 0.5f);
			break;
		case 3000:
			vector=new Vector2D(0.5f, 1.0f);
			break;
		default:
			vector=new Vector2D(0.5f, 0.82f);
			break;
		}
		return vector;
	}
	/**
	 * Hides the shared bottom bar and stores the selected city for checkIsLocationCity. The right
	 * title button gets a listener but stays hidden.
	 */
	private void initHeaderView() {
		abstract_main_bottom_rl.setVisibility(View.GONE);
		cityName = AppUtils.getCityName(mMainActivity);
		btnTitleRight.setText("公交方案");
		btnTitleRight.setOnClickListener(this);
		btnTitleRight.setVisibility(View.GONE);
		txtTitleCenter.setText("步行方案");
		btnTitleLeft.setOnClickListener(this);
	}

	/**
	 * Must run after initViews, which creates every view and mRouteSearcher that this method wires
	 * up.
	 */
	private void initListener() {
        //向前
		btn_route_previous.setOnClickListener(this);
		//向后
		btn_route_next.setOnClickListener(this);
		//切换地图 缩放大小
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out.setOnClickListener(this);
		//引导我
		btn_my_loc_guide.setOnClickListener(this);
		//注册一个搜索结果的监听器
		mRouteSearcher.setOnResultListener(this);
		btnTitleRight.setOnClickListener(this);
		btnTitleLeft.setOnClickListener(this);
		btn_my_loc.setOnClickListener(this);
		btn_outdoor.setOnClickListener(this);
		mMapView.setLayoutInterface(this);
		rl_MapMode.setOnTouchListener(new WalkMapTouchListener(this));
	}
	
	/**
	 * Creates the route searcher and line overlay and turns off the activity's distance helper. It
	 * finds rl_MapMode before anything else because the final onLocationChange call reads its
	 * visibility.
	 */
	private void initViews(View view) {
		rl_MapMode =view.findViewById(R.id.rl_MapMode);
		ll_show_route = view.findViewById(R.id.ll_show_route);
		tvDistanceTime = (TextView) view.findViewById(R.id.tv_distance_time);
		btn_route_previous = (ImageButton) view.findViewById(R.id.btn_route_previous);
		btn_route_next = (ImageButton) view.findViewById(R.id.btn_route_next);

		btn_zoom_in = ((Button) view.findViewById(R.id.btn_zoom_in));
		btn_zoom_out = ((Button) view.findViewById(R.id.btn_zoom_out));
		btn_my_loc_guide = ((Button) view.findViewById(R.id.btn_my_loc_guide));
		btn_switch_3D = (CompassView) view.findViewById(R.id.cv_compass);
		btn_my_loc = ((Button) view.findViewById(R.id.btn_my_loc));
		btn_outdoor = ((Button) view.findViewById(R.id.btn_outdoor));
		tvSegInfo = ((TextView) view.findViewById(R.id.tv_page));
		mRouteSearcher = new RouteSearcherImpl(mMainActivity
				.getApplicationContext());
		// 创建线图层
		mLineItemizedOverlay = new MapLineOverlay(mMainActivity,mMapRenderer);

		NaviDistanceHelper mbDashBoard=mMainActivity.getMbCursor();
		if(mbDashBoard!=null){
			mbDashBoard.disable();;
		}
	    //更新我的位置的图标
		onLocationChange(mMainActivity.getCurrentLocation());
	}

	/**
	 * Passes the coordinates as decimal strings. The activity is started from the application
	 * context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
	 */
	private void jumpOutdoorPage(double mLongitude,double mLatitude,String title){
		Intent intent = new Intent(getActivity(),TestActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("mLongitude", mLongitude+"");
		bundle.putString("mLatitude", mLatitude+"");
		bundle.putString("title", title);
		intent.putExtras(bundle);
		getActivity().getApplicationContext().startActivity(intent);
	}
	//还原所有图钉的图标
	private void reAnnotsIcon() {
		// Clears every street view marker: each pin gets back the icon stored in its tag, the
		// matching anchor, and an empty subtitle.
		for (Annotation annotation : mMapView.annotations) {
			annotation
					.setIcon(annotation.getTag(), getVector2d(annotation.getTag()));
			annotation.setSubtitle("");
		}
	}

	//保存路线起终点
	private void saveData() {	
		// Writes only when both endpoints exist. Coordinates are saved as the ints OUTPoiObject
		// holds, and commit writes synchronously.
		if(outPoiObjectStartPoint!=null&&outPoiObjectEndPoint!=null){
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mMainActivity);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("cache_TransferStartPointName", outPoiObjectStartPoint.getName());//起点
			editor.putInt("cache_TransferStartLat", outPoiObjectStartPoint.getLat());
			editor.putInt("cache_TransferStartLng", outPoiObjectStartPoint.getLon());	
			editor.putString("cache_TransferStartPointType", outPoiObjectStartPoint.getType());	
			editor.putString("cache_TransferEndPointName", outPoiObjectEndPoint.getName());//终点
			editor.putInt("cache_TransferEndLat", outPoiObjectEndPoint.getLat());	
			editor.putInt("cache_TransferEndLng", outPoiObjectEndPoint.getLon());
			editor.putString("cache_TransferEndPointType", outPoiObjectEndPoint.getType());
			editor.commit();
		}
	}
	
	//设置移动中心
	private void setMapArea() {
		// No framing on the last segment, because there is no next point.
		if (index >= count - 1)
			return;
		if (mMapRenderer != null && mRouteObject != null) {
			Point strFrom = mRouteObject.getSegInfos().get(index)
					.getActPoint();
			Point strTo = mRouteObject.getSegInfos().get(index + 1)
					.getActPoint();

			// The box spans the two segment points, with 400 units added below and 150 to the
			// right. For example, from (100, 500) to (300, 200) the box is top 200, bottom 900,
			// left 100, right 450.
			Rect rect = new Rect();
			if (strFrom.y > strTo.y) {
				rect.top = strTo.y;
				rect.bottom = strFrom.y + 400;
			} else {
				rect.top = strFrom.y;
				rect.bottom = strTo.y + 400;
			}
			if (strFrom.x > strTo.x) {
				rect.left = strTo.x;
				rect.right = strFrom.x + 150;
			} else {
				rect.left = strFrom.x;
				rect.right = strTo.x + 150;
			}

			// Centre is the midpoint of the two points; with the example above it is (200, 350).
			int x = (int) ((strFrom.x + strTo.x) * 0.5);
			int y = (int) ((strFrom.y + strTo.y) * 0.5);
			Point bk = new Point(x, y);
			// 设置地图动画开始
			mMapRenderer.beginAnimations();
			// 指定地图显示的区域
			mMapRenderer.fitWorldArea(rect);
			// 设置地图中心点
			mMapRenderer.setWorldCenter(bk);
			// 结束动画执行
			mMapRenderer.commitAnimations(500, 0);

		}
	}
	
	/**
	 * Clamps the requested pin index into the list. With 5 pins, 7 becomes 4 and -1 becomes 0. It
	 * then syncs index and buttons through viewRouteNode and highlights the piece from that
	 * segment to the next one, or to null on the last.
	 */
	private void showMapPois(int poiIndex){
		if ( mMapView==null||poiLists==null) {
			return ;
		}
		this.poiIndex=poiIndex;
		if (this.poiIndex <= 0) {
			this.poiIndex = 0;// 如果当前页数小于0，把当前页数置为0，要不然会被显示不正确
		}
		if (this.poiIndex >= poiLists.size() - 1) {
			this.poiIndex = poiLists.size() - 1;// 如果当前页数大于列表数，把当前页数置列表最后一页的索引位置
		}
		viewRouteNode(mRouteObject, this.poiIndex);
		if(!isDestroy){
			mLineItemizedOverlay.setStartEndPoint(mRouteObject,
					mRouteObject.getSegInfos().get(index).getActPoint(), index >= count - 1 ? null
							: mRouteObject.getSegInfos().get(index + 1).getActPoint());
		}
		tvSegInfo
				.setText(mRouteObject.getSegInfos().get(index).getInfo());
	}
	
	//弹出实景
	final void toPanno(Annotation annotation) {
		try {
			double latDouble,lngDouble;
			String streetName=null;
			// The street title depends on the segment: the start name for 0, the end name for the
			// last one, otherwise route item index-1, because route items start after the start
			// point.
			if(index==0){
				streetName=outPoiObjectStartPoint.getName();
			}else if(index==count-1){
				streetName=outPoiObjectEndPoint.getName();
			}else{
				streetName=driveByLatLon.getRoutes().getItem().get(index-1).getStreetName();
			}
			// The x value (longitude) goes in as jumpOutdoorPage's first, longitude, argument, and
			// y as the latitude. The confirmation dialog is then closed. Any exception is printed
			// and swallowed.
			latDouble=annotation.getPosition().x*1.0f/100000.0;
			lngDouble=annotation.getPosition().y*1.0f/100000.0;
			jumpOutdoorPage(latDouble,lngDouble,streetName);
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both buttons are enabled first, then disabled at the ends. With cout 4, index 0 disables
	 * previous and index 4 disables next.
	 */
	private void updateRouteButtonEnable( int index,int cout) {
		btn_route_previous.setEnabled(true);
		btn_route_next.setEnabled(true);
		
		if (index <= 0) {
			btn_route_previous.setEnabled(false);
		}
		if (index >= cout ) {
			btn_route_next.setEnabled(false);
		}
		
	}
	
	/**
	 * Stores the given index and the segment count in the shared fields. A two-segment route,
	 * start and end only, returns before the buttons change.
	 */
	private void viewRouteNode(RouteObject routeObject, int index) {
		if (null != routeObject) {
			List segInfos = routeObject.getSegInfos();
			if (segInfos == null) return;
			int segNum = segInfos.size();
			this.index = index;
			count = segNum;
			if (segNum == 2) {
				return;
			} else {
				updateRouteButtonEnable(index,segNum-1);
			}
		}
	}
	/**
	 * Index of the selected pin, -1 until addPoiOverlays or showMapPois sets it.
	 */
	int poiIndex=-1;

	//设置步行线路
	 final void viewRoutePassAndWalkLine(RouteObject routeObject, int mPage,
			boolean isMapZoom) {
		// Draws the route once a result is known. mPage becomes the current segment index, and -1
		// means no segment is selected.
		if (mMapView == null ||routeObject == null)
			return;
		List segInfos = routeObject.getSegInfos();
		
		// A route with only two segment points draws nothing here, so the step-through strip is
		// not made visible.
		if (segInfos == null || routeObject == null||segInfos.size()==2)
			return ;
		
			// index and count must be set before the pins and buttons are built, because both read
			// them.
			this.index = mPage;
			count = segInfos.size();
			
			ll_show_route.setVisibility(View.VISIBLE);
			updateRouteButtonEnable(index,segInfos.size()-1);
			
			if(!isDestroy){
				mLineItemizedOverlay.setRouteObj(routeObject);
			}
			
			// list feeds the bounding box and centre; stationList turns each segment point back
			// into degrees for addPoiOverlays, named by the segment's info text.
			List list = new ArrayList();
			// 站点列表
			List stationList = new ArrayList();
			for (RouteObject.SegInfo vo : (List<RouteObject.SegInfo>) segInfos) {
				Station station = new Station();
				Coordinate coordinate = new Coordinate();
				coordinate.setLat(vo.getActPoint().y / 100000.0);
				coordinate.setLng(vo.getActPoint().x / 100000.0);
				station.setCoordinate(coordinate);
				station.setName(vo.getInfo());
				stationList.add(station);
				list.add(new Point(vo.getActPoint().x,vo.getActPoint().y));
			}
			//未选中节点时不居中
			if(index==-1){
				isMoveToCenter=false;
			}
			addPoiOverlays(stationList, index,true);

			// 算出中心点并缩放
			if (mMapView != null && isMapZoom) {
				Point centerPt = AppUtils.getCenterPoint(list);
				Rect rect = AppUtils.getBoundingRect(list);
				// The offset is 30% of top minus bottom and is applied to all four edges with the
				// signs shown. For example, top 100 and bottom 1100 give offset -300, making
				// bottom 1400, top -200, left +300 and right -300.
				int offset = (int) ((rect.top - rect.bottom) * (double) 0.3f);
				rect.bottom -= offset;
				rect.top += offset;
				rect.left -= offset;
				rect.right += offset;
				mMapRenderer.beginAnimations();
				mMapRenderer.fitWorldArea(rect);
				mMapRenderer.setWorldCenter(centerPt);
				mMapRenderer.commitAnimations(500, 0);
			}

	}
	
	/**
	 * Setting poiLists to null makes later showMapPois calls return early. It does nothing until
	 * both the map view and the renderer exist.
	 */
	public void cleanAllMapLineOverlays() {
		if(mMapView!=null&&mMapRenderer!=null){
			poiLists = null;
			mMapView.clearAllAnnotations();
			mLineItemizedOverlay.clean();
			disableCompass();
		}
	}

	/**
	 * A missing network only shows a toast; the request is still attempted. Nothing is requested
	 * if either endpoint is null. Exceptions while building the request are printed and dropped.
	 */
	public void getCarOrWalkRouteFromNet(OUTPoiObject startPt, OUTPoiObject endPt, int who_request_data) {
		if (AppUtils.isNetworkAvailable(mMainActivity)) {
			// 打开联网进度条
			showProgressDialog(R.string.net_connect,R.string.net_connect_warning);
		} else {
			AppUtils.showToast(mMainActivity, "网络连接失败", Toast.LENGTH_LONG);
		}
		if (startPt != null && endPt != null) {
			try {
				// 记录一下当当前是谁在请求数据。
				this.who_request_data = who_request_data;
				
				int startPointLat = startPt.getLat();
				int startPointLon = startPt.getLon();
				int endLat = endPt.getLat();
				int endLon = endPt.getLon();
				String startU = startPt.getName();
				String endU = endPt.getName();

				// Normal walking goes through RouteAction, with the end coordinates passed before
				// the start ones. Subway walking instead uses the parameter strings from
				// setSubwayWalk.
				if (!isSubwayWalk) {
					RouteAction routeAction = ActionManager.getInstance().getActionHub();
					if (routeAction != null) {
						routeAction.requestRoute(mMainActivity,requestResultCallback, mRouteSearcher,
								endLat, endLon, startPointLat, startPointLon, startU, endU, AppConfig.ROUTE_TYPE, AppConfig.ROUTE_MODE);
					}
				} else {
					ActionManager.getInstance().getSubwayAction()
							.loadNearlyLines(mMainActivity,requestResultCallback, startParameter, endParameter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Handles taps on layer 1 in two steps. The first tap clears other highlights and marks this
	 * pin with the street view subtitle and icon 3000. A second tap on a marked pin opens street
	 * view, straight away when getRequestMode returns 2, otherwise after a confirmation dialog.
	 */
	@Override
	public void onAnnotationClicked(Annotation itemAnnotation, int lay) {
		if (1 == lay) {
			if("街景".equals(itemAnnotation.getSubtitle())){//进入实景前更换图钉
				if(AppUtils.getRequestMode(mMainActivity)==2){
					toPanno(itemAnnotation);
				}else{
					showDialog4Abstract("打开", "算了吧", "实景图会耗费大量流量，确认打开吗？", new PanoClickListener(this, itemAnnotation));
				}
			}else{
				reAnnotsIcon();
				itemAnnotation.setSubtitle("街景");
				itemAnnotation.setIcon(3000, vectorPanno);
			}
		}
	}
	/**
	 * Number of segment points in the current route, set by viewRouteNode and
	 * viewRoutePassAndWalkLine.
	 */
	private int count=0;
	/**
	 * currentPage is the pin index. It goes through showMapPois, so it is clamped, and the pin's
	 * callout is then hidden.
	 */
	@Override
	public void onAnnotationSelected(Annotation annotation, int currentPage) {
		showMapPois(currentPage);
		// 隐藏悬浮窗
		annotation.showCallout(false);
		
	}	

	/**
	 * The step buttons keep index inside 0..count-1. After each step they reframe the map, reset
	 * every pin, turn the pin at index into a street view target, and move the line highlight.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.btn_route_previous:
		
				if(index>0){
					index=index-1;
					// viewRouteNode stores the value passed in, so when a route is present,
					// stepping back from 3 leaves index at 2.
					viewRouteNode(mRouteObject, index--);
					//更新按钮
					updateRouteButtonEnable(index,count-1);
					tvSegInfo.setText(mRouteObject.getSegInfos()
							.get(index).getInfo());
				   //设置路线中心
					setMapArea();
					//设置图钉默认
					reAnnotsIcon();
					//设置图钉显示实景
					Annotation temp = mMapView.annotations.get(index);
					temp.setIcon(3000, vectorPanno);
					temp.setSubtitle("街景");
					
					if (!isDestroy) {
						mLineItemizedOverlay
						.setStartEndPoint(mRouteObject,mRouteObject.getSegInfos().get(index).getActPoint(), index < count - 1 ? mRouteObject
								.getSegInfos().get(index + 1).getActPoint()
								: null);
					}
					MapMobclickAgent.onEvent(mMainActivity,"walk","左边点击");
				}
				
				break;
			case R.id.btn_route_next:
				if(index<count-1){
					index = index + 1;
					viewRouteNode(mRouteObject, index++);
					updateRouteButtonEnable(index,count-1);
					tvSegInfo.setText(mRouteObject.getSegInfos()
							.get(index).getInfo());
					// On the last segment point the next pin reference is cleared.
					if(index>=count-1){
						nextAnnotation=null;
					}
					//重新移动地图中心
					setMapArea();
					//重新设置图钉
					reAnnotsIcon();
					//设置图钉显示实景
					Annotation temp = mMapView.annotations.get(index);
					temp.setIcon(3000, vectorPanno);
					temp.setSubtitle("街景");
					
					if (!isDestroy) {
						mLineItemizedOverlay
						.setStartEndPoint(mRouteObject, mRouteObject.getSegInfos().get(index).getActPoint(), index >= count - 1 ? null
								: mRouteObject.getSegInfos().get(
										index + 1).getActPoint());
					}
					
					MapMobclickAgent.onEvent(mMainActivity,"walk","右边点击");
				}
				
				break;
			case R.id.btn_outdoor:
				if(mlocation==null){
					AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_SHORT);
				}else{
					jumpOutdoorPage(mlocation.getLongitude(),mlocation.getLatitude(),"");
					MapMobclickAgent.onEvent(mMainActivity,"walk","实景点击");
				}
				break;
			case R.id.btn_zoom_out:
				// Each zoom call receives both buttons. The btn_zoom_out id triggers zoomIn and
				// btn_zoom_in triggers zoomOut.
				if (mMapView != null) {
					mMapView.zoomIn(btn_zoom_out, btn_zoom_in);
					MapMobclickAgent.onEvent(mMainActivity,"walk","地图界面_放大点击");
				}
				break;
			case R.id.btn_zoom_in:
				if (mMapView != null) {
					mMapView.zoomOut(btn_zoom_out, btn_zoom_in);
					MapMobclickAgent.onEvent(mMainActivity,"walk","地图界面_缩小点击");
				}
				break;
			case R.id.btn_my_loc_guide:
				if(mlocation==null){
					AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
					return;
				}
				// Turning guidance on switches to the 3D compass and has the line overlay follow
				// the location. Turning it off clears the overlay's location.
				if(isOpenGuide){
                    btn_my_loc_guide.setBackgroundResource(R.drawable.btn_open_guide);
                    isOpenGuide = false;
				    enable3DCompass();
				    if(!isDestroy){
				    	mLineItemizedOverlay.setmLocation(mRouteObject, mlocation);
				    }
				}else {
					btn_my_loc_guide.setBackgroundResource(R.drawable.btn_close_guide);
					isOpenGuide = true;
					disable3DCompass();
					if (!isDestroy) {
						mLineItemizedOverlay.setmLocation(null, null);
					}
				}
				// Both location buttons centre the map on the location, converted to the
				// 100000-scaled integer points used here.
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(new Point((int)(mlocation.getLongitude()*100000.0),(int)(mlocation.getLatitude()*100000.0)));
			    mMapRenderer.commitAnimations(500, 0);
			    MapMobclickAgent.onEvent(mMainActivity,"walk","引导点击");
			    break;
			case R.id.btn_my_loc:
				if(mlocation==null){
					AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_SHORT);
					return;
				}
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(new Point((int)(mlocation.getLongitude()*100000.0),(int)(mlocation.getLatitude()*100000.0)));
			    mMapRenderer.commitAnimations(500, 0);
			    
			    MapMobclickAgent.onEvent(mMainActivity,"walk","定位点击");
			    break;
			case R.id.btnTitleLeft:
				onClickListenerBack();
				break;
			case R.id.btnTitleRight:
				// 返回公交选择页面
				getMyFragmentManager().addFragmentOfTransferPlanUp(outPoiObjectStartPoint, outPoiObjectEndPoint);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Order matters here. The Baidu map manager is created once per application. initHeaderView,
	 * initViews and initListener must run before the route request, whose result needs the
	 * searcher listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		RainbowApplication app = (RainbowApplication) getActivity().getApplicationContext();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(app);
			app.mBMapManager.init(new RainbowApplication.MyGeneralListener());
		}
		setContentView(view, R.layout.transfer_walk_plan_map);
		initHeaderView();
		initViews(view);
		initListener();
		getCarOrWalkRouteFromNet(outPoiObjectStartPoint, outPoiObjectEndPoint,3);
		super.setCompassView(btn_switch_3D);
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Overlays are cleared before the endpoints are saved, and both happen while the view still
	 * exists.
	 */
	@Override
	public void onDestroyView() {
		cleanAllMapLineOverlays();
		saveData();
		super.onDestroyView();
	}
	@Override
	public void onLoadPanoramBegin() {
	
	}

	@Override
	public void onLoadPanoramaEnd() {

	}

	@Override
	public void onLoadPanoramaError() {

	}

	/**
	 * When the map is shown, the overlay's own map location replaces the reported one if it has
	 * one. The line overlay only follows while guidance is on and a route is loaded.
	 */
	@Override
	public void onLocationChange(Location location) {
		mlocation = location;
		if(rl_MapMode.getVisibility()!=View.GONE){
			if (myLocationOverlay != null) {
				if (myLocationOverlay.getMapLocation() != null) {
					mlocation = myLocationOverlay.getMapLocation();
				}
					myLocationOverlay.onLocationChanged(mlocation);

					myLocationOverlay.updateOverlay();
			}
			if (!isOpenGuide) {
				if(mMapRenderer==null||mRouteObject==null||isDestroy){
				   return;
				}
				mLineItemizedOverlay.setmLocation(mRouteObject, mlocation);
			} 
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPoiSelected(String arg0, Point arg1) {
	
	}

	/**
	 * Only status 200 with caller 3 and a non-null result is used. The route is stored, and
	 * drawing is left to the handler through message 4.
	 */
	@Override
	public void onResult(Object result, int status, int totalPoi) {
		switch (status) {
		case 200:
			switch (who_request_data) {
			case 3:

				// 成功
				if (null == result) {
					return;
				}
				mRouteObject = (RouteObject) result;

				mUpdateUIHandler.sendEmptyMessage(4);

				return;
			default:
				return;
			}
		default:
			break;
		}
		
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Ignored after destroy. A DriveByLatLon result is kept for street names, converted into
	 * mRouteObject, and drawing is triggered through message 4.
	 */
	@Override
	public void onSuccess(Object result) {
		if(isDestroy){
			return;
		}
		if(result instanceof DriveByLatLon){
			driveByLatLon =(DriveByLatLon) result;
			mRouteObject =driveByLatLon.convertRouteObject();
			mUpdateUIHandler.sendEmptyMessage(4);
		}
		
	}
    /**
     * 设置传进来的List
     * */
	public void setMData(List mData) {
		this.mData = mData;
	}
	/**
	 * 设置传进来的POIObject
	 * */
	public void setPoiObjects(OUTPoiObject outPoiObjectStartPoint,
			OUTPoiObject outPoiObjectEndPoint) {
		// Must be called before onCreateView, which requests the route between these points and
		// later saves them.
		this.outPoiObjectStartPoint = outPoiObjectStartPoint;
		this.outPoiObjectEndPoint = outPoiObjectEndPoint;
	}

	public void setShowRight(boolean isShowRight) {
		this.isShowRight = isShowRight;
	}

	/**
	 * When the flag is true, getCarOrWalkRouteFromNet loads nearby lines with these two strings
	 * instead of requesting a walking route.
	 */
	public void setSubwayWalk(boolean isSubwayWalk, String startParameter, String endParameter) {
		this.isSubwayWalk = isSubwayWalk;
		this.startParameter = startParameter;
		this.endParameter = endParameter;
	}
}
