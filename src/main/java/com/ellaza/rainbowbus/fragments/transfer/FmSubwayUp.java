package com.ellaza.rainbowbus.fragments.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.core.FileDownloader;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AcCityList;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.action.request.SubwayAction;
import com.ellaza.rainbowbus.data.PoiPointListener;
import com.ellaza.rainbowbus.data.SubwayPoiClickListener;
import com.ellaza.rainbowbus.db.DBLineIconTic;
import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.tools.FmActivityFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.parsehandler.PhSubwayPoiInfoHandler;
import com.ellaza.rainbowbus.parsehandler.PhSubwayPriceParserHandler;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ZipUnpacker;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.MViewPager;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地铁图页面
 */
public class FmSubwayUp extends AbstractHomeFragment implements OnClickListener,OnItemClickListener,SubwayPoiClickListener,PoiPointListener{
	
	/**
	 * Message codes for SubwayHandler. ICON_DATA chains into PRICE, so those two always run in
	 * that order.
	 */
	private static final int MSG_LOAD_SUBWAY_LINE = 0x0000;
	private static final int MSG_LOAD_SUBWAY_PRICE = 0x0001;
	private static final int MSG_LOAD_SUBWAY_POI_DATA = 0x0002;
	private static final int MSG_LOAD_SUBWAY_ICON_DATA = 0x0003;

	WebView webView;
	LinearLayout llSubwayLineSwitch;
	private ImageButton imgBtnSubmit;
	private ImageButton imgBtnWalk;
	ProgressBar progressBar1;
	private CustomProgressDialog customProgressDialog; 
	private LinearLayout llSearsh;
	LinearLayout llLocationInfo;
	LinearLayout llNearestStation;
	Button btn_my_loc;
	MViewPager viewPager;
	private PopupWindow pop;
	ListView listView;
	private Handler handler;
	private TransferPlan transferPlan;
	private TextView textView;
	/**
	 * Line names shown in the popup. onSuccess fills it from the "subwayline" response, and
	 * PopLineAdapter reads it by position.
	 */
	List lineNameList;
	PopLineAdapter myAdapter;
	/**
	 * Popup row drawn in blue. It starts at 0, so the first line is highlighted until the user
	 * picks another, and it is reset to 0 after a city change or a location refresh.
	 */
	int pop_click_position=0;
	TextView textViewHint;
	/**
	 * Raw version JSON from the last "subwaydataver" response. It holds both "svgversion" and
	 * "subwayversion", so the same string is saved as the local record after a POI insert and
	 * after a map unzip.
	 */
	String dataVerResult;
	OUTPoiObject startPoint;//公交起点
	OUTPoiObject endPoint;//公交终点
	/**
	 * 最小距离的起始点，及名称
	 */
	OUTPoiObject minPoint;
	/**
	 * 步行  结束点
	 */
	private OUTPoiObject minPoiObject = new OUTPoiObject();
	/**
	 * Hand-built JSON strings handed to the walking-plan page. The end string is a JSON array of
	 * station entrances, set by queryStation.
	 */
	private String walkStartParameter;
	private String walkEndParameter; 
	private String currentUrl;
	/**
	 * 当前位置
	 */
	private Location currentLocation;
	SubwayAction acSubway;
	String cityName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view,R.layout.page_subway_up);
		showMenuFooter();
		disableButton(btnSubway);		
		initViews(view);
		initData();
		initHeaderView();
		return view;
	}
	
	/**
	 * The title reads "<city>-地铁图" and acts as a button: onClick opens the city selector for it.
	 */
	private void initHeaderView() {
		btnTitleLeft.setVisibility(View.GONE);		
		txtTitleCenter.setText(cityName+"-地铁图");
		txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_tab_subway_selector, 0);
		txtTitleCenter.setBackgroundResource(R.drawable.change_city);
		btnTitleLeft.setOnClickListener(this);
		txtTitleCenter.setOnClickListener(this);
		rlImgBtnTitleLeftNotice.setVisibility(View.VISIBLE);
		rlImgBtnTitleLeftNotice.setOnClickListener(this);
	}
	
	
	@SuppressLint("NewApi")
	private void initViews(View view){
		
		webView = (WebView) view.findViewById(R.id.webView);
		llSearsh = (LinearLayout) view.findViewById(R.id.llSearsh);
		llSubwayLineSwitch = (LinearLayout) view.findViewById(R.id.llSubwayLineSwitch);
		llLocationInfo = (LinearLayout) view.findViewById(R.id.llLocationInfo);
		llNearestStation = (LinearLayout) view.findViewById(R.id.llNearestStation);
		btn_my_loc = (Button) view.findViewById(R.id.btn_my_loc);
		viewPager = (MViewPager) view.findViewById(R.id.lvTransferPlan);
		textView = (TextView)view.findViewById(R.id.tv_subway_nearest);
		textViewHint = (TextView)view.findViewById(R.id.tv_subway_location);

		imgBtnWalk = (ImageButton) view.findViewById(R.id.imgBtnWalk);
		imgBtnSubmit = (ImageButton) view.findViewById(R.id.imgBtnSubmit);
		progressBar1=(ProgressBar) view.findViewById(R.id.progressBar1);
		
		imgBtnWalk.setOnClickListener(this);
		imgBtnSubmit.setOnClickListener(this);
		llSearsh.setOnClickListener(this);
		llSubwayLineSwitch.setOnClickListener(this);
		btn_my_loc.setOnClickListener(this);
		
		initDialog();
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webView.setOnLongClickListener(new WebLongClickListener(this));
		webView.setWebViewClient(new WebViewClientImpl(this));
        viewPager.setOnPageChangeListener( new PagerChangeListener(this));
	}

	private void initDialog() {
		customProgressDialog = CustomProgressDialog.createDialog(getActivity(),R.layout.custom_progress_dialog);
		TextView message = (TextView) customProgressDialog.findViewById(R.id.tv_dialog_message);
		message.setText("无地铁方案，查看步行.");
		Button btnConfirm = (Button) customProgressDialog.findViewById(R.id.btn_dialog_confirm);
		btnConfirm.setOnClickListener(this);
        Button btnCancl = (Button) customProgressDialog.findViewById(R.id.btn_dialog_cancel);
        btnCancl.setOnClickListener(this);
	}
	
	/**
	 * 初始化pop窗口
	 */
	private void initPop() {
        // Creates the line-filter popup, 250×300 dp. Focusable plus outside-touchable with a
        // background drawable makes a touch outside dismiss it. Measuring the content gives it a
        // size before the first showAsDropDown, and setPopViews then creates the listView that
        // SubwayHandler later fills.
        pop = new PopupWindow(mMainActivity);
        View view = ((LayoutInflater) mMainActivity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_subway_linename_menu, null);
        pop.setContentView(view);
        int width =AppUtils.dpToPx(mMainActivity, 250);
        int height = AppUtils.dpToPx(mMainActivity, 300);
		pop.setWidth(width);
        pop.setHeight(height);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        pop.setBackgroundDrawable(dw);
        pop.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setPopViews(view);
	}
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			String currentCity = AppUtils.getCityName(mMainActivity);//重新获取,case切换城市
			if(!cityName.equals(currentCity)&& currentCity!=""){
				cityName = currentCity;
                txtTitleCenter.setText(cityName+"-地铁图");
                if(checkIsLocationCity()){
    				btn_my_loc.setVisibility(View.VISIBLE);
    				setSwitchVisibility(llLocationInfo);
    			}else{
    				btn_my_loc.setVisibility(View.GONE);
    				setSwitchVisibility(null);
    			}
                initData();	
                if(pop_click_position!=0 && myAdapter !=null ){
                	pop_click_position =0;
                	myAdapter.notifyDataSetChanged();
                }
			}
			
			mMainActivity.setOnLocationChangedListener(this);
			if (checkIsLocationCity()) {
				enableLocation();
			}else{
				disableLocation();
			}
		}else{
			disableLocation();
		}
	}
	
	
	/**
	 * The version request goes out first. Its reply, handled in onSuccess, decides whether station
	 * data or a new map zip must be fetched. Icon, station and price tables are loaded into the
	 * database only until the "subway_icon_finish" flag is set. Because lineNameList was just
	 * replaced by an empty list, requestLineType always runs here. The bundled map zip is unpacked
	 * only once, under the "initSubwaySvg" flag, before loadSvg opens the page from it.
	 */
	private void initData(){
		cityName =AppUtils.getCityName(mMainActivity);
		settingCityName(cityName);
		acSubway = ActionManager.getInstance().getSubwayAction();
		acSubway.requestDataVersion(mMainActivity, requestResultCallback,cityName);
		handler =new SubwayHandler(this);
		lineNameList = new ArrayList();
		if(!mMainActivity.preferences.getBoolean("subway_icon_finish", false)){
			handler.sendEmptyMessage(MSG_LOAD_SUBWAY_ICON_DATA);//加载iconLoad数据
		}
		
		initPop();
		if(lineNameList.size()==0){
			requestLineType();
		}
		
		if(!mMainActivity.preferences.getBoolean("initSubwaySvg", false)){
			unZipSvg();
		}
		loadSvg();
	}
	
	/**
	 * 设置城市名称
	 */
	public void settingCityName(String cityName){
		// Only an empty name is replaced, by the located city if there is one and otherwise by the
		// fixed default. Any other name is kept as it was.
		if(cityName==""){
			if(AppUtils.hasLocationCity(mMainActivity)){
				this.cityName =AppUtils.getLocationCityName(mMainActivity);
			}else{
				this.cityName ="北京市";
			}
		}
	}
	

	/**
	 * 解压zip包
	 */
	private void unZipSvg() {
		// The flag is stored only when unzipAsset reports success, so a failed unpack is tried
		// again on the next initData.
		try {
			String filePath = mMainActivity.getFilesDir()+"/subway_html5/";
			if (ZipUnpacker.unzipAsset(mMainActivity, "subway_html5.zip", filePath, true)) {
				mMainActivity.mainEditor.putBoolean("initSubwaySvg", true).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解压zip包
	 */
	final void unZipSvg(String fileName) {
		// Unpacks a downloaded zip over the same subway_html5 directory, then stores dataVerResult
		// as the local map version. A later version check then sees the map as current, while a
		// failed download stores nothing and the next check asks again.
		try {
			String filePath = mMainActivity.getFilesDir()+"/subway_html5/";
			ZipUnpacker.unzipFileWithContext(filePath+fileName, filePath, mMainActivity, true);
			acSubway.saveLocalData(mMainActivity, requestResultCallback,"subway_svg_"+cityName,dataVerResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 判断当前城市是否为定位城市
	 */
	final boolean checkIsLocationCity() {
		// Fetches the location lazily on first use. The result is true only when the location's
		// "city" extra equals the shown cityName exactly, and false when there is no fix.
		if (currentLocation == null) {
			this.currentLocation = mMainActivity.getCurrentLocation();
		}
		if (currentLocation != null) {
			return cityName.equals(currentLocation.getExtras().getString("city"));
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		
		// Highlights the chosen line on the map through jsPopLine and remembers its row so the
		// adapter can draw it in blue. It also resets the location button to its normal look.
		String lineName = myAdapter.getLineName(position);
		pop_click_position =position;
		webView.loadUrl("javascript:jsPopLine("+toJsString(lineName)+")");
		btn_my_loc.setBackgroundResource(R.drawable.subway_mylocation_button);//定位icon click
		pop.dismiss();
	}
	
	/**
	 * Both the close view and a dismiss by any other path reset the switch button's arrow: the
	 * close view through onClick, the rest through PopDismissListener.
	 */
	private void setPopViews(View view) {
		listView = (ListView) view.findViewById(R.id.popular_transit_list_lv);
		View pop_dismiss =view.findViewById(R.id.pop_dismiss);
		pop_dismiss.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		pop.setOnDismissListener(new PopDismissListener(this));
	}
	
	
	/**
	 * 地铁线路列表
	 */
	private void requestLineType() {
		// The reply comes back to onSuccess with key "subwayline".
		ActionManager.getInstance().getSubwayAction().requestLineNames(mMainActivity, requestResultCallback,cityName);
	}
	
	@Override
	public void onSubwayPoiClick(DBSubwayPoiInfo.DBSubwayPois dbSubwayPois) {
		// Called from the station search page. It flashes the chosen station on the map, and a
		// null selection is ignored.
		if(dbSubwayPois!=null){
			String name = dbSubwayPois.name;
			webView.loadUrl("javascript:jsPopStation("+toJsString(name)+")");
		}
	}
	
	@Override
	public void onSuccess(Object obj) {
		try {
			if(obj instanceof TransferPlan){//地铁方案
				this.dissProgressDialog();
				transferPlan = (TransferPlan)obj;
				// With no plans the panels are hidden and the no-plan dialog offers walking
				// instead.
				if(transferPlan==null|| transferPlan.getLists()==null|| transferPlan.getLists().size()==0){
					setSwitchVisibility(null);
					customProgressDialog.show();
				}else{
					TransferPlanAdapter2 adapter = new TransferPlanAdapter2(this,transferPlan);
					viewPager.setAdapter(adapter);
					setSwitchVisibility(viewPager);
					btn_my_loc.setBackgroundResource(R.drawable.subway_mylocation_button);
					btn_my_loc.setVisibility(View.VISIBLE);
				}
				String json = transferPlan.getResult();
				webView.loadUrl("javascript:jsCallback("+json+")");
			}else if(obj instanceof String){
				

				String result = (String) obj;
				JSONObject jsonObject = new JSONObject(result);
				String key = jsonObject.getString("key");
				String value = jsonObject.getString("result");
				
				if("subwayline".equals(key)){
					JSONArray array =new JSONArray(value);
					lineNameList.clear();
					// Replaces the list instead of appending, so a repeated reply does not
					// duplicate lines. The adapter is built later on the handler.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.getJSONObject(i);
						String lineName =jsonObject2.getString("name");
						lineNameList.add(lineName);
					}
					handler.sendEmptyMessage(MSG_LOAD_SUBWAY_LINE);//加载线路数据
				}else if("subwaydataver".equals(key)){
					//本地数据版本与网络比较：更新
					JSONObject jsonObject3 =new JSONObject(value);
					
					// Versions arrive as numeric strings. A download starts when there is no local
					// record or the server number is higher. For example, server svgversion "5"
					// against local "4" gives 5 > 4, so the map URL is requested, while equal
					// numbers fetch nothing.
					int newSvg =Integer.valueOf(jsonObject3.getString("svgversion")).intValue();
					int newPoi =Integer.valueOf(jsonObject3.getString("subwayversion")).intValue();
					dataVerResult =value;
					String localPoiData =acSubway.getLocalData(mMainActivity, requestResultCallback, "subway_poi_"+cityName);
					String localSvgData =acSubway.getLocalData(mMainActivity, requestResultCallback, "subway_svg_"+cityName);
					if(localPoiData ==null){
						acSubway.requestPoiInfo(mMainActivity, requestResultCallback,cityName);//loadpoi数据
					}else{
						JSONObject jsonObject31 =new JSONObject(localPoiData);
						int localPoi =Integer.valueOf(jsonObject31.getString("subwayversion")).intValue();
						if(newPoi>localPoi){
							acSubway.requestPoiInfo(mMainActivity, requestResultCallback,cityName);//loadpoi数据
						}
					}
					
					if(localSvgData ==null){
						acSubway.requestSvgUrl(mMainActivity, requestResultCallback,cityName);//下载html5
					}else{
						JSONObject jsonObject32 =new JSONObject(localSvgData);
						int localSvg =Integer.valueOf(jsonObject32.getString("svgversion")).intValue();
						if(newSvg>localSvg){
							acSubway.requestSvgUrl(mMainActivity, requestResultCallback,cityName);//下载html5
						}	
					}
				}else if("subwaypoiinfo".equals(key)){
					
					//获取poi数据
					
					JSONObject jsonObject2 = new JSONObject(value);//poginfo
					// Only the "subwayjson" object is passed on, as a string. The handler inserts
					// it into the database and then saves the version record.
					JSONObject jsonObject3 = jsonObject2.getJSONObject("subwayjson");
					
					String poiInfo =jsonObject3.toString();
					Message msg =Message.obtain();
					msg.what = MSG_LOAD_SUBWAY_POI_DATA;
					msg.obj = poiInfo;
					handler.sendMessage(msg);
				}else if("subwaysvg".equals(key)){
					JSONObject json = new JSONObject(value);//svg下载地址
					String url = json.getString("svgurl");
					
					FileDownloader download = new FileDownloader();
					// Only zip URLs are downloaded. The target is the same subway_html5 directory
					// that unZipSvg(String) unpacks into, which is why the callback passes just
					// the file name.
					if(url != null && url.contains(".zip")){
						String outF=mMainActivity.getFilesDir().getPath()+"/subway_html5/"+"subway_html5.zip";
						download.download(url, outF, true,true, new ZipDownloadCallback(this));
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean setCollectPoint(OUTPoiObject poiObject) {
		try {
			if(poiObject!=null){
				String name = poiObject.getName();
				DBSubwayPoiInfo.DBSubwayPois dbSubwayPois =PhSubwayPoiInfoHandler.querySubwayPoiList(mMainActivity, name,cityName);
				if(dbSubwayPois.collectTime ==0L){
					dbSubwayPois.collectTime = System.currentTimeMillis();
				}else{
					dbSubwayPois.collectTime = 0L;
				}

				CollectPoiTask collectPoiTask =new CollectPoiTask(this,dbSubwayPois);
				TaskExecutor.getInstance().execute(collectPoiTask);
				boolean state =dbSubwayPois.collectTime!=0L;
				return state;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void setEndPoint(OUTPoiObject poiObject) {
		// Called from the station detail page. It marks the station as the route end on the map,
		// and setStartPoint below does the same for the start.
		if(poiObject!=null){
			String name = poiObject.getName();
			webView.loadUrl("javascript:jsSetEnd("+toJsString(name)+")");
		}
	}

	@Override
	public void setStartPoint(OUTPoiObject poiObject) {
		if(poiObject!=null){
			String name = poiObject.getName();
			webView.loadUrl("javascript:jsSetStart("+toJsString(name)+")");
		}
	}

	@Override
	public void onClick(View view) {
		// Routes all clicks. Title, search, notice and dialog buttons open other fragments. The
		// location button, walk and submit buttons act on the map or on the nearest-station result
		// from queryStation.
		switch (view.getId()) {
		case R.id.txtTitleCenter:
			getMyFragmentManager().addFragmentOfSubwayCitySelect();
			MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "进入城市选择界面");
			break;
		case R.id.btn_my_loc:
			try {
					// With no location known, the page is simply reloaded. Otherwise the newest
					// fix is sent to the map, and the location panel is shown only when the fix is
					// in the shown city.
					if(currentLocation==null){
						loadSvg();//定位失败,loadSvgData
					}else{
						currentLocation = mMainActivity.getCurrentLocation();
						JSONObject jsonObject =new JSONObject();
						jsonObject.put("lon", String.valueOf(currentLocation.getLongitude()));
						jsonObject.put("lat", String.valueOf(currentLocation.getLatitude()));
						btn_my_loc.setBackgroundResource(R.drawable.subway_mylocation_button_click);
						if(checkIsLocationCity()){
							webView.loadUrl("javascript:jsSetLocation("+jsonObject.toString()+")");
							btn_my_loc.setVisibility(View.VISIBLE);
							setSwitchVisibility(llLocationInfo);
						}else{
							btn_my_loc.setVisibility(View.GONE);
							setSwitchVisibility(null);
						}
						
						//pop列表点击item，点击定位图标刷新时，第一pop item 标识置为蓝色
						if(pop_click_position !=0 && myAdapter!=null){
							pop_click_position =0;
							myAdapter.notifyDataSetChanged();
						}
						// jsSetInit is called after the location has been sent, whether or not the
						// city matched.
						webView.loadUrl("javascript:jsSetInit()");
						MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "定位刷新按钮");
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.llSearsh:
			getMyFragmentManager().addFragmentOfSubwayPoiSearch(this);
			MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "进入poi查询界面");
			break;
		case R.id.imgBtnSubmit ://只设置起点查询按钮
			//只设置起点查询方案
			acSubway.requestSubwayPlan(mMainActivity, requestResultCallback,minPoiObject,endPoint,cityName);
			showProgressDialog(R.string.get_transfer_loading_title,R.string.get_transfer_loading_message);
			MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "只设置起点查询方案按钮");
			break;
		case R.id.imgBtnWalk :{//起点步行按钮
			// Walks from the current position to the nearest station. Coordinates become ints
			// scaled by 100000, so lon 116.39712 becomes 11639712. Without a location fix the
			// click does nothing.
			Location currentLocation =mMainActivity.getCurrentLocation();
			double lon;
			double lat;
			if(currentLocation!=null){
				lon =currentLocation.getLongitude();
				lat =currentLocation.getLatitude();
				Point startPoint=new Point((int)(Double.valueOf(lon)*100000), (int)(Double.valueOf(lat)*100000));
				OUTPoiObject poiObject =new OUTPoiObject();
				String start = currentLocation.getExtras().getString("address");//起点设置当前位置
				poiObject.setName(start);
				poiObject.setLon(startPoint.x);
				poiObject.setLat(startPoint.y);
				walkStartParameter ="{\"lon\":\""+lon+"\",\"lat\":\""+lat+"\",\"name\":\""+start+"\"}";
			  getMyFragmentManager().addFragmentOfWalkPlans(poiObject, minPoiObject, true,walkStartParameter,walkEndParameter);
			  
			  MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "进入查询最近站点步行界面");
			}
			break;
		}
		case R.id.llSubwayLineSwitch:
			// The negative x offset shifts the popup left by half the switch's measured width.
			pop.showAsDropDown(llSubwayLineSwitch, -llSubwayLineSwitch.getMeasuredWidth()/2, 0);
			llSubwayLineSwitch.setBackgroundResource(R.drawable.pop_up);
			MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "线路筛选pop弹出");
			break;
		case R.id.pop_dismiss:
			pop.dismiss();
			llSubwayLineSwitch.setBackgroundResource(R.drawable.pop_down);
			break;
		case R.id.rlImgBtnTitleLeftNotice:
			txtTitleRightNoticeTips.setVisibility(View.GONE);
			// Without a network a toast is shown and the notice page is not opened.
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				this.baseToast(getActivity(), "网络连接失败", 0);
				return;
			}
			Map<String, String> map =new HashMap<String, String>();
			FmActivityFragment fragment =new FmActivityFragment();
			fragment.setFrom("push");
			
			getMyFragmentManager().replaceFragment(fragment, 3, true,false);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "彩虹活动");
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer", "公告按钮");
			break;
		case  R.id.btn_dialog_confirm://进入步行
			customProgressDialog.dismiss();
			// Offers a walking route between the same two stations whose subway plan came back
			// empty.
			getMyFragmentManager().addFragmentOfWalkPlans(startPoint, endPoint, null, true);
			MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "进入无方案步行界面");
			break;
		case R.id.btn_dialog_cancel:
			customProgressDialog.dismiss();
			MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "取消进入无方案步行界面");
			break;
		}
	}
	
	/**
	 * 加载svg页面
	 */
	public void loadSvg() {
		 // Digits 1, 2 and 3 are stripped from the city's pinyin name to form the page file name,
		 // so "abc1" gives abc1→"abc.html" under files/subway_html5/. The current position is
		 // added as lon/lat parameters only when the user is located in the shown city.
		 currentLocation =mMainActivity.getCurrentLocation();
         String pyname =AcCityList.getCityModelByCityName(mMainActivity,cityName).getPinyinname().replaceAll("1", "").replaceAll("2", "").replaceAll("3", "");
		if(currentLocation!=null && checkIsLocationCity()){//定位成功，且定位与当前城市一致
			double lon =currentLocation.getLongitude();
			double lat =currentLocation.getLatitude();
			currentUrl="file://"+ mMainActivity.getFilesDir()+"/subway_html5/"+pyname+".html"+"?lon="+lon+"&lat="+lat;
		}else{
			currentUrl="file://"+ mMainActivity.getFilesDir()+"/subway_html5/"+pyname+".html";
		}
		
		MapMobclickAgent.onEvent(mMainActivity, "subway_city", cityName+"地铁图");
		
		webView.loadUrl(currentUrl);
	}
	
	/**
	 * 隐藏切换区域，只显示指定的View
	 */
	final void setSwitchVisibility(View view){
		// The location, nearest-station and plan panels share one slot: all are hidden, then only
		// the given view is shown, and null leaves the slot empty.
		llLocationInfo.setVisibility(View.GONE);
		llNearestStation.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		if(view!=null){
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 解析站点，查询站点并进行计算
	 */
	final void queryStation(String poiInfo){
		// Finds the nearest entrance of the tapped station. The station JSON from the page gives
		// name, lon and lat. When the database has an "items" array of entrance coordinates, each
		// one is measured from the user. Otherwise the page's single point is used and wrapped as
		// a one-entry array for the walking page. With no location fix, or on any error, the
		// panels are hidden.
		try {
			
			Point startPoint = null;
			Point endPoint;
			int lon;
			int lat;
			double longitude;
			double latitude;
			if(currentLocation == null){
				currentLocation = mMainActivity.getCurrentLocation();
			}
			if(currentLocation != null){
				longitude =currentLocation.getLongitude();
				latitude =currentLocation.getLatitude();
				lon =(int) (Double.valueOf(longitude) * 100000);
				lat =(int) (Double.valueOf(latitude) * 100000);
				startPoint = new Point(lon,lat);
			}else{
				
				setSwitchVisibility(null);

				return;
			}
			JSONObject jsonObject =new JSONObject(poiInfo);
			String startStation = jsonObject.getString("name");
			String lon1 = jsonObject.getString("lon");
			String lat1 =jsonObject.getString("lat");
			startStation =URLDecoder.decode(startStation, "UTF-8");
			int nearestDistance =0;
			DBSubwayPoiInfo.DBSubwayPois dbSubwayPois=PhSubwayPoiInfoHandler.querySubwayPoiList(mMainActivity,startStation,cityName);
			if(dbSubwayPois!=null && dbSubwayPois.items!=null && dbSubwayPois.items.length()!=0){//items为多个站点坐标的JSON数组
				walkEndParameter =dbSubwayPois.items;
				JSONArray jsonArray =new JSONArray(walkEndParameter);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 =jsonArray.getJSONObject(i);
					String lon2 =jsonObject2.getString("lon");
					String lat2 =jsonObject2.getString("lat");
					Point endPoint2 =new Point((int)(Double.valueOf(lon2)*100000), (int)(Double.valueOf(lat2)*100000));
					int distance = NaviCoreUtil.distance(startPoint, endPoint2);
					// nearestDistance starts at 0 as "unset", so the first entrance always sets
					// it. For distances 300, 120 and 450 it becomes 300 and then 120, and
					// minPoiObject keeps the 120 m entrance because 450 does not match.
					if(nearestDistance==0){
						nearestDistance =distance;
					}else{
						nearestDistance=Math.min(nearestDistance, distance);
					}

					if(distance == nearestDistance){
						minPoiObject.setName(startStation);
						minPoiObject.setLon(endPoint2.x);
						minPoiObject.setLat(endPoint2.y);
					}
				}
			}else{
				endPoint =new Point((int)(Double.valueOf(lon1)*100000), (int)(Double.valueOf(lat1)*100000));
				nearestDistance = NaviCoreUtil.distance(endPoint, startPoint);
				minPoiObject.setName(startStation);
				minPoiObject.setLon(endPoint.x);
				minPoiObject.setLat(endPoint.y);
				walkEndParameter ="[{\"lon\":\""+lon1+"\",\"lat\":\""+lat1+"\",\"name\":\""+startStation+"\"}]";
			}

			textView.setText("距离您最近的地铁站为"+startStation+"，距离"+nearestDistance+"m");
			// The location panel is not brought forward over a plan pager or nearest-station panel
			// that is already showing.
			if(viewPager.getVisibility()!=View.VISIBLE && llNearestStation.getVisibility()!=View.VISIBLE) {
				setSwitchVisibility(llLocationInfo);

			}

		} catch (Exception e) {
			e.printStackTrace();
			
			setSwitchVisibility(null);

		}
	}

	/**
     * 封装WebViewClient.
     */
    class WebViewClientImpl extends WebViewClient {

		FmSubwayUp up;
		WebViewClientImpl(FmSubwayUp fmSubwayUp){
			super();
			up =fmSubwayUp;
		}
      
      @Override
      public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
   		if(url!=null){
				try {
					String urlDecode =URLDecoder.decode(url, "UTF-8");
					if (urlDecode.toLowerCase().startsWith("launcher://station/")) {
						String value = urlDecode.substring(19);
						up.queryStation(value);
						return true;
					} else if(urlDecode.toLowerCase().startsWith("launcher://stations/")){
						String value =urlDecode.substring(20);
						up.requestTransferPlan(value);
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://empty/")){
						// loaddingstart/loaddingend show and hide the progress bar while the page
						// is busy.
						customProgressDialog.show();
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://loaddingstart/")){
						showProgressBar(mMainActivity);
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://loaddingend/")){
						dismissProgressBar();
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://walk/")){
						String value = urlDecode.substring(16);
						up.queryStation(value);
						MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "站点闪烁查询最近站点步行");
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://walkpath/")){
						String value = urlDecode.substring(20);
						OUTPoiObject poiObject =up.decodeJson2Poi(value);
						OUTPoiObject poiObject2 =up.minPoiObject;
						walkStartParameter ="{\"lon\":\""+poiObject.getLon()+"\",\"lat\":\""+poiObject.getLat()+"\",\"name\":\""+poiObject.getName()+"\"}";
						// Walks from the tapped point to the nearest station that the last
						// queryStation stored, passing the entrance list it built.
						getMyFragmentManager().addFragmentOfWalkPlans(poiObject,poiObject2, true,walkStartParameter,walkEndParameter);
						MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "站点闪烁查询步行");
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://inf/")){
						String value = urlDecode.substring(15);
						OUTPoiObject poiObject =up.decodeJson2Poi(value);
						getMyFragmentManager().addFragmentOfSubwayDetail(poiObject, up);
						MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "进入站点简介查询");
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://pois/")){
						String value = urlDecode.substring(16);
						OUTPoiObject poiObject =up.decodeJson2Poi(value);
						getMyFragmentManager().addFragmentOfNearSearch();
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://poi_search/")){
						String value = urlDecode.substring(22);
						OUTPoiObject poiObject =up.decodeJson2Poi(value);
						getMyFragmentManager().addFragmentOfSubwayPoiSearch(up);
						return true;
					}else if(urlDecode.toLowerCase().startsWith("launcher://stid/")){
						String value = urlDecode.substring(16);
						OUTPoiObject minPoiObject =up.decodeJson2Poi(value);
						// The walk starts from the location point given by AppUtils and ends at
						// the station the page sent.
						OUTPoiObject startPoiObject =AppUtils.poiObjectCallback(up.mMainActivity);
						getMyFragmentManager().addFragmentOfWalkPlans(startPoiObject, minPoiObject, null, true);
						MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "站点简介查询进入步行界面");
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
             
         }
          // return true -- WebView任然显示当前页面
          // return false -- WebView将要载入新的url
          return true;
      }
	}
	

    class WebLongClickListener implements OnLongClickListener{

		FmSubwayUp up;
		WebLongClickListener(FmSubwayUp fmSubwayUp){
			super();
			up =fmSubwayUp;
		}
    		@Override
    		public boolean onLongClick(View v) {
    			// Returning true consumes the long press, so the WebView's default long-press
    			// action does not run.
    			return true;
    		}
    }

	@Override
	public void onPause() {
		super.onPause();
		// Location updates are stopped whenever the page is not in front, and onResume turns them
		// back on only for the located city.
		disableLocation();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(checkIsLocationCity()){
			enableLocation();
		}else{
			disableLocation();
		}
	}

	@Override
	public void onDestroyView() {
		// The WebView is stopped and destroyed before super tears down the view hierarchy it
		// belongs to.
		if(webView!=null){
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onLocationChange(Location l) {
		super.onLocationChange(l);
		try {
			disableLocation();
			currentLocation =l;
			if( checkIsLocationCity() ){
				currentLocation = mMainActivity.getCurrentLocation();
				JSONObject jsonObject =new JSONObject();
				jsonObject.put("lon", String.valueOf(currentLocation.getLongitude()));
				jsonObject.put("lat", String.valueOf(currentLocation.getLatitude()));
				webView.loadUrl("javascript:jsSetLocation("+jsonObject.toString()+")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将文本转为javascript字符串字面量
	 */
	private static String toJsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	/**
	 * 解析json字符串poi点
	 */
	final OUTPoiObject decodeJson2Poi(String value){
		// Turns the page's {name, lon, lat} JSON into an OUTPoiObject. The name is URL-decoded and
		// the coordinates are scaled by 100000 to ints, so "39.9" becomes 3990000. It returns null
		// on any parse error.
		try {
			
			OUTPoiObject poiObject =new OUTPoiObject();
			JSONObject jsonObject =new JSONObject(value);
			String name = jsonObject.getString("name");
			String lon = jsonObject.getString("lon");
			String lat = jsonObject.getString("lat");
			name =URLDecoder.decode(name, "UTF-8");
			poiObject.setName(name);
			poiObject.setLat((int)(Double.valueOf(lat)*100000));
			poiObject.setLon((int)(Double.valueOf(lon)*100000));
			poiObject.setCity(cityName);
			poiObject.setCityName(cityName);
			return poiObject;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * js 调用 java 提交 到查询界面
	 * 调用地铁方案查询
	 */
	final void requestTransferPlan(String poiInfo){
		// Expects a JSON array whose first two objects are the start and end stations. Both are
		// stored in startPoint and endPoint, because the no-plan walking prompt and the plan
		// detail page read them later. The plan reply arrives in onSuccess.
		try {
			JSONArray array = new JSONArray(poiInfo);
			JSONObject jsonObject =array.getJSONObject(0);
			JSONObject jsonObject2 =array.getJSONObject(1);
			String fromPOIIdx_String = jsonObject.getString("name");
			String lon = jsonObject.getString("lon");
			String lat = jsonObject.getString("lat");
			String toPOIIdxStringg = jsonObject2.getString("name");
			String lon2 = jsonObject2.getString("lon");
			String lat2 = jsonObject2.getString("lat");
			
			fromPOIIdx_String = URLDecoder.decode(fromPOIIdx_String, "UTF-8");
			toPOIIdxStringg = URLDecoder.decode(toPOIIdxStringg, "UTF-8");
			
			startPoint = new OUTPoiObject();
			startPoint.setName(fromPOIIdx_String);
			startPoint.setLon((int)(Double.valueOf(lon)*100000));
			startPoint.setLat((int)(Double.valueOf(lat)*100000));
			startPoint.setCity(cityName);
			startPoint.setCityName(cityName);
			endPoint =new OUTPoiObject();
			endPoint.setName(toPOIIdxStringg);
			endPoint.setLon((int)(Double.valueOf(lon2)*100000));
			endPoint.setLat((int)(Double.valueOf(lat2)*100000));
			endPoint.setCity(cityName);
			endPoint.setCityName(cityName);
			acSubway.requestSubwayPlan(mMainActivity,requestResultCallback,startPoint,endPoint,cityName);
			showProgressDialog(R.string.get_transfer_loading_title, R.string.get_transfer_loading_message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 页面加载进度
	 */
	final void showProgressBar(Context context) {
		// The context argument is not used; only the bar's visibility changes.
		progressBar1.setVisibility(View.VISIBLE);
	}

	final void dismissProgressBar() {
		progressBar1.setVisibility(View.GONE);
	}

	/**
	 * 线路列表, 地铁站点及票价数据
	 */
	static class SubwayHandler extends Handler {

		final FmSubwayUp up;

		SubwayHandler(FmSubwayUp fmSubwayUp) {
			up = fmSubwayUp;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUBWAY_LINE:
				up.myAdapter = new PopLineAdapter(up);
				up.listView.setAdapter(up.myAdapter);
				break;
			case MSG_LOAD_SUBWAY_POI_DATA:
				// Inserts the downloaded stations, then saves dataVerResult as the local POI
				// version so the next version check can skip the download.
				PhSubwayPoiInfoHandler.insertSubwayPoiList(up.mMainActivity,
						PhSubwayPoiInfoHandler.getDBSubwayPoiInfo(up.mMainActivity, (String) msg.obj));
				up.acSubway.saveLocalData(up.mMainActivity, up.requestResultCallback, "subway_poi_" + up.cityName, up.dataVerResult);
				break;
			case MSG_LOAD_SUBWAY_ICON_DATA:
				// Reads the bundled icon JSON as an array and saves each entry. The bundled
				// station list is then inserted and the price load is queued. A failed read is
				// only logged, and the chain still goes on.
				try (InputStreamReader reader = new InputStreamReader(up.getResources()
						.openRawResource(R.raw.allcity_icon__tic), StandardCharsets.UTF_8)) {
					for (DBLineIconTic lineIconTic : new Gson().fromJson(reader, DBLineIconTic[].class)) {
						ActionDataHelper.saveLineIconTic(up.mMainActivity, lineIconTic);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				PhSubwayPoiInfoHandler.insertSubwayPoiList(up.mMainActivity,
						PhSubwayPoiInfoHandler.getDBSubwayPoiInfo(up.mMainActivity));
				sendEmptyMessage(MSG_LOAD_SUBWAY_PRICE);
				break;
			case MSG_LOAD_SUBWAY_PRICE:
				PhSubwayPriceParserHandler priceParser = new PhSubwayPriceParserHandler();
				priceParser.insert2DBSubwayPrice(up.mMainActivity, priceParser.getSubwayPriceList(up.mMainActivity));
				// Setting this flag after the prices are stored keeps initData from running the
				// icon, station and price loads again.
				up.mMainActivity.mainEditor.putBoolean("subway_icon_finish", true).commit();
				break;
			}
		}
	}

	/**
	 * 线路筛选列表, 选中的线路为蓝色
	 */
	static class PopLineAdapter extends BaseAdapter {

		final FmSubwayUp up;

		PopLineAdapter(FmSubwayUp fmSubwayUp) {
			up = fmSubwayUp;
		}

		String getLineName(int position) {
			return (String) up.lineNameList.get(position);
		}

		@Override
		public int getCount() {
			return up.lineNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return getLineName(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. Padding, text and colour are set on every call, so a
			// reused row never keeps a previous row's blue colour.
			TextView textView = convertView == null ? new TextView(up.mMainActivity) : (TextView) convertView;
			int padding = AppUtils.dpToPx(up.mMainActivity, 12);
			textView.setPadding(padding, padding, padding, padding);
			textView.setText(getLineName(position));
			textView.setTextColor(position == up.pop_click_position ? Color.BLUE : Color.BLACK);
			return textView;
		}
	}

	static class PopDismissListener implements PopupWindow.OnDismissListener {

		final FmSubwayUp up;

		PopDismissListener(FmSubwayUp fmSubwayUp) {
			up = fmSubwayUp;
		}

		@Override
		public void onDismiss() {
			up.llSubwayLineSwitch.setBackgroundResource(R.drawable.pop_down);
		}
	}

	/**
	 * 地铁方案, 每页一个方案; 点击进入方案详情
	 */
	static class TransferPlanAdapter2 extends PagerAdapter {

		final FmSubwayUp up;
		final TransferPlan plan;

		/**
		 * The pager shows plan's lists; a new adapter is created for each result, never updated in
		 * place.
		 */
		TransferPlanAdapter2(FmSubwayUp fmSubwayUp, TransferPlan transferPlan) {
			up = fmSubwayUp;
			plan = transferPlan;
		}

		@Override
		public int getCount() {
			return plan.getLists().size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is enough to match a page
			// to its key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// One page per plan, with its line short names joined by arrows and time and distance
			// below. Lines "1号线" and "2号线" with 35 and 12.3 give "1号线 → 2号线" over "35 分钟 | 12.3
			// 公里". Tapping the page opens the detail of plan number position.
			OUTTransferPlan outTransferPlan = plan.getLists().get(position);
			StringBuilder name = new StringBuilder();
			for (OUTTransferPlan.LineDetail lineDetail : outTransferPlan.getLinedetails()) {
				name.append(name.length() == 0 ? "" : " → ").append(lineDetail.getShorname());
			}
			TextView textView = new TextView(up.mMainActivity);
			int padding = AppUtils.dpToPx(up.mMainActivity, 10);
			textView.setPadding(padding, padding, padding, padding);
			textView.setText(name + "\n" + outTransferPlan.getTime() + " 分钟 | "
					+ outTransferPlan.getDistance() + " 公里");
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					up.getMyFragmentManager().addFragmentOfSubwayDetail(plan, up.startPoint, up.endPoint, position);
				}
			});
			container.addView(textView);
			return textView;
		}
	}

	/**
	 * 切换方案时在地铁图上显示该方案
	 */
	static class PagerChangeListener implements ViewPager.OnPageChangeListener {

		final FmSubwayUp up;

		PagerChangeListener(FmSubwayUp fmSubwayUp) {
			up = fmSubwayUp;
		}

		@Override
		public void onPageSelected(int position) {
			// The pager index equals the plan's index in the list, so the map highlights the plan
			// whose page is showing.
			up.webView.loadUrl("javascript:jsSelectPlan(" + position + ")");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 保存站点的收藏状态
	 */
	static class CollectPoiTask implements Runnable {

		final FmSubwayUp up;
		final DBSubwayPoiInfo.DBSubwayPois pois;

		CollectPoiTask(FmSubwayUp fmSubwayUp, DBSubwayPoiInfo.DBSubwayPois dbSubwayPois) {
			up = fmSubwayUp;
			pois = dbSubwayPois;
		}

		@Override
		public void run() {
			// Runs on a TaskExecutor thread. It writes the collectTime that setCollectPoint
			// already toggled and returned.
			PhSubwayPoiInfoHandler.updateItem(up.mMainActivity, pois);
		}
	}

	/**
	 * 地铁图 zip 下载完成后解压
	 */
	static class ZipDownloadCallback implements FileDownloader.Callback {

		final FmSubwayUp up;

		ZipDownloadCallback(FmSubwayUp fmSubwayUp) {
			up = fmSubwayUp;
		}

		@Override
		public void onSuccess(File file) {
			// Only the file name is passed, because the download was written into the directory
			// that unZipSvg(String) joins it with.
			up.unZipSvg(file.getName());
		}

		@Override
		public void onFailure(Exception e) {
			// A failed download is only logged. The stored map version stays as it was, so the
			// next version check asks for the zip again.
			e.printStackTrace();
		}
	}
}
