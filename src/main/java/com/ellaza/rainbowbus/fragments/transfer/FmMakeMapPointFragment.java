/*
 * Lets the user pick a place on the map and hands it back to the page that asked for it. Places
 * come from a search result list, which addPoiOverlays draws as annotations, or from the user's
 * location bubble. Tapping a callout stores its name and position in poiName, lon and lat and
 * posts message 2. PoiMessageHandler turns that message into an OUTPoiObject for
 * mIseISearchSuggest and then leaves the page. The drawing, selection and location methods share
 * poiLists, poiIndex and isUseLocation, and setmIseISearchSuggest must be called before a pick, or
 * the pick is dropped and the page stays open.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 地图选点
 * 
 */
public class FmMakeMapPointFragment extends AboutMapAbstractFragment implements
		View.OnClickListener, LayoutInterface, OnLocationChangedListener {
	
	private View rl_MapMode;

	private Button btn_zoom_in, btn_zoom_out, btn_my_loc, btnOK;
	private CompassView btn_switch_3D;

	/**
	 * Last usable fix, in degrees; the map works in integers of degrees times 100000, so a
	 * longitude of 116.39 becomes 11639000.
	 */
	private Location mLocation;// 定位

	/** 地图上的点 */
	EditText edtSuggest;
	
	ImageButton imgBtnLineDel;
	
	ISearchSuggest mIseISearchSuggest;
	
	/**
	 * Latest search result, replaced as a whole by onSuccess.
	 */
	List mOUTPoiObjectLists = new ArrayList<>();
	
	/**
	 * 经度
	 */
	int lon;

	/**
	 * 纬度
	 */
	int lat;

	/**
	 * poiName is the name of the tapped annotation, set in onAnnotationClicked and read by
	 * PoiMessageHandler.
	 */
	String poiName,poiCity;
	
	/**
	 * List currently drawn; it is null after cleanAllMapLineOverlays, which makes showMapPois and
	 * addPoiOverlays draw nothing.
	 */
	private List poiLists;

	private Handler mHandler = new PoiMessageHandler(this);

	private boolean isMoveToCenter = true;

	/**
	 * Set true once a callout is tapped, and reset when a list is drawn by showMapPois or
	 * onSuccess.
	 */
	boolean isOnLabelStatus = false;

	/**
	 * Index of the highlighted result; with -2 no result matches, and the location bubble is drawn
	 * instead.
	 */
	int poiIndex = 0;

	/**
	 * Lets addMyLocBubble draw once; the bubble clears this flag, and only the my-location button
	 * sets it again, so later location updates do not redraw the bubble.
	 */
	private boolean isUseLocation = true;

	/**
	 * Binds the widgets and, when a map view exists, turns on POI and long-press taps, shows the
	 * compass, draws the bubble for any known location and starts PoiQuery, whose failure is
	 * printed and ignored.
	 */
	private void initViews(View view) {
		if(null!=relativeLayoutTitleRoot){
			relativeLayoutTitleRoot.setVisibility(View.GONE);
		}else{
			// Without the title root the page backs out at once, but the binding below still runs.
			onBackPress();
		}
		view.findViewById(R.id.imgBtnTitleLeft).setOnClickListener(this);
		edtSuggest = (EditText) view.findViewById(R.id.edtSuggest);
		edtSuggest.addTextChangedListener(new SuggestTextWatcher(this));
		// Selects the whole current text, so typing replaces it.
		edtSuggest.setSelection(0, edtSuggest.getText().toString().length());
		
		imgBtnLineDel = (ImageButton) view.findViewById(R.id.imgBtnLineDel);
		imgBtnLineDel.setOnClickListener(this);
		
		rl_MapMode = view.findViewById(R.id.rl_map_mode);


		btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
		btn_zoom_out.setOnClickListener(this);

		btn_my_loc = (Button) view.findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnClickListener(this);

		btn_switch_3D = (CompassView) view.findViewById(R.id.btn_for_compass);

		btnOK = (Button) view.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);

		if (null != mMapView) {
			mMapView.setPoiClick(true);
			mMapView.setLongPressClick(true);
			mMapView.setLayoutInterface(this);

			// 指南针
			enableCompass();

			mLocation = mMainActivity.getCurrentLocation();
			if (mLocation != null) {
				onLocationChange(mLocation);
			}

			try {
				PoiQueryInitParams params = new PoiQueryInitParams();
				PoiQuery.getInstance().init(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Its cancel button closes the activity, while its relogin button only dismisses the dialog.
	 */
	final void showIsearchFailuerDialog() {
		MapMobclickAgent.onEvent(mMainActivity, "suggest_input_exception");
		CustomProgressDialog _progressdialog = CustomProgressDialog
				.createDialog(mMainActivity, R.layout.progress_dialog_layout);
		_progressdialog.show();

		TextView title = (TextView) _progressdialog
				.findViewById(R.id.title_text);
		Button cancel = (Button) _progressdialog.findViewById(R.id.cancel_btn);
		Button relogin = (Button) _progressdialog.findViewById(R.id.relogin_btn);

		title.setText("输入异常，请重启应用");
		cancel.setOnClickListener(new ExceptionRestartClickListener(this,
				_progressdialog));
		relogin.setOnClickListener(new ExceptionDismissClickListener(this,
				_progressdialog));
	}

	/**
	 * 地图上点模式
	 * 
	 * @param pointType
	 *            type
	 */
	private void showMapPois(int pointType) {
		isOnLabelStatus = false;
		if (null != mMapView && null != poiLists) {
			poiIndex = pointType;
			// Caps the index at the last entry: with 5 entries, 7 becomes 4, and with an empty
			// list even 0 becomes -1; negative values such as -2 are kept as they are.
			if (poiIndex >= (poiLists.size() - 1)) {
				poiIndex = poiLists.size() - 1;
			}
			mMapView.clearPoiAnnotations();
			addPoiOverlays(poiLists, poiIndex);

		}
	}

	/**
	 * 添加搜索结果到地图
	 * 
	 * @param poiLists
	 *            搜索结果列表
	 * @param locatePoiIndex
	 *            需要定位展示的poi位置的索引
	 */
	private void addPoiOverlays(final List poiLists, final int locatePoiIndex) {
		// The list and index are stored before the null checks, so they are kept even when no map
		// view exists to draw them.
		this.poiLists = poiLists;
		this.poiIndex = locatePoiIndex;
		if (null == mMapView) {
			return;
		}
		if (null == this.poiLists) {
			return;
		}

		// 清除原有的标注
		mMapView.clearPoiAnnotations();

		// 添加新的标注
		for (int i = 0; i < poiLists.size(); i++) {
			OUTPoiObject cP = (OUTPoiObject) poiLists.get(i);
			// A last entry named 清除历史记录 is never drawn; the loop ends there, which also skips the
			// location check for that pass.
			if(i == poiLists.size()-1 && cP.getName().equalsIgnoreCase("清除历史记录")){
				return;
			}
			
			int markerId ;
			if(i == locatePoiIndex){
				markerId = 2001;
			}else{
				markerId = 2000;
			}
			
			Annotation anno = new Annotation(2,
					new Point(cP.getLon(), cP.getLat()), markerId, new Vector2D(0.5F, 0.82F));

			anno.setTitle(cP.getName());

			CalloutStyle calloutStyle = anno.getCalloutStyle();
			calloutStyle.anchor.set(0.5f, 0f);
			calloutStyle.rightIcon = 2004;
			anno.setCalloutStyle(calloutStyle);
			mMapRenderer.addAnnotation(anno);

			mMapView.addPoiAnnotation(anno);
			
			// The highlighted entry replaces any selection, opens its callout and, while
			// isMoveToCenter holds, is animated to the map centre.
			if(i == locatePoiIndex){
				mMapView.deselectAnnotation();
				mMapView.selectAnnotation(anno);
				anno.showCallout(true);

				if (isMoveToCenter && null != mMapView) {
					mMapRenderer.beginAnimations();
					mMapRenderer.setWorldCenter(new Point(cP.getLon(), cP
							.getLat()));
					mMapRenderer.commitAnimations(500, 0);
				}
			}
			
			// With index -2 the bubble is asked for on every pass, but isUseLocation lets it
			// appear only once.
			if(locatePoiIndex==-2 && null != mLocation){
				addMyLocBubble(mLocation);
			}
		}
	}
	
	private void showMapView() {
		if (null == mMapRenderer) {
			return;
		}

		// A zero latitude or longitude counts as no fix, so the map is not centred; zoom level 2
		// is set either way.
		if (null != mLocation && mLocation.getLongitude() != 0
				&& mLocation.getLatitude() != 0) {
			mMapRenderer.beginAnimations();
			mMapRenderer.setWorldCenter(new Point((int) (mLocation.getLongitude() * 100000),
					(int) (mLocation.getLatitude() * 100000)));
			mMapRenderer.commitAnimations(500, 0);
		}
		mMapRenderer.setZoomLevel(2);
	}

	/**
	 * 我的位置
	 * 
	 * @param l
	 */
	private void addMyLocBubble(final Location l) {
		if(null!=l && isUseLocation){
			isUseLocation = false;
			mMapView.deselectAnnotation();

			Annotation anno = new Annotation(2,
					new Point((int) (l.getLongitude() * 100000),
							(int) (l.getLatitude() * 100000)), 5,
					new Vector2D(0.5F, 0.82F));

			anno.setTitle("我的位置");
			// The subtitle is the address taken from the location extras, and onAnnotationClicked
			// uses it as the picked name for this bubble.
			anno.setSubtitle(l.getExtras().getString("address"));

			CalloutStyle calloutStyle = anno.getCalloutStyle();
			// 设置气泡底部中间为锚点
			calloutStyle.anchor.set(0.5f, 0f);
			anno.setCalloutStyle(calloutStyle);

			mMapView.selectAnnotation(anno);

			// 显示称气泡
			anno.showCallout(true);
		}
	}

	@Override
	public void onLocationChange(final Location location) {
		if(null!=location && location.getLatitude()!=0.0 && location.getLongitude()!=0.0){
			mLocation = location;
			// The bubble uses the incoming fix; after that, mLocation is replaced by the overlay's
			// own location when the overlay has one, and that value is what the overlay is fed.
			addMyLocBubble(mLocation);
			if (null != myLocationOverlay) {
				if (null != myLocationOverlay.getMapLocation()) {
					mLocation = myLocationOverlay.getMapLocation();
				}
				myLocationOverlay.onLocationChanged(mLocation);
				myLocationOverlay.updateOverlay();

			}
		}
	}
	
	public boolean getIsShowMap(){
		// rl_MapMode is bound in onCreateView, so this must not be called before it.
		return rl_MapMode.isShown();
	}
	
	public void cleanAllMapLineOverlays() {
		if (null != mMapView) {
			// Dropping the list makes later showMapPois calls do nothing until onSuccess sets a
			// new one.
			this.poiLists = null;
			mMapView.clearAllAnnotations();
			disableCompass();
		}
	}
	
	public void hideMapPage(){
		cleanAllMapLineOverlays();
		onBackPress();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(rootView, R.layout.fragment_map_page);

		initViews(rootView);
		
		// Must follow initViews, which binds edtSuggest.
		hideKeyBoard(edtSuggest);
		
		super.setCompassView(btn_switch_3D);

		return rootView;
	}
	
	@Override
	public void onAnnotationClicked(final Annotation anno, final int state) {
		// States 3 and 4 count as a pick; all other states are ignored.
		switch (state) {
		case 3:
		case 4:
			String title = anno.getTitle();
			// For the my-location bubble, the address in the subtitle becomes the picked name.
			if ("我的位置".equals(title)) {
				poiName = anno.getSubtitle();
			} else {
				poiName = title;
			}

			lon = anno.getPosition().x;
			lat = anno.getPosition().y;
			isOnLabelStatus = true;
			// The message is posted rather than handled here, so delivery and closing happen in a
			// later message-loop pass, after this callback returns.
			mHandler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnnotationSelected(final Annotation anno, final int anno_id) {
		// The annotation id is used as the result index, so the list is redrawn with that entry
		// highlighted.
		onMapItemClick(anno_id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mMapView) {
			cleanAllMapLineOverlays();
		}
	}

	@Override
	public void onSuccess(final Object result) {
		// The result must be an ArrayList of OUTPoiObject; it is drawn with the first entry
		// highlighted and centred.
		mOUTPoiObjectLists = (ArrayList) result;
		isOnLabelStatus = false;
		addPoiOverlays(mOUTPoiObjectLists, 0);
	}

	@Override
	public void onPoiSelected(final String vName, final Point p) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBtnLineDel:
			edtSuggest.setText("");
			break;
		case R.id.imgBtnTitleLeft:
			onBackPress();
			break;
		case R.id.btnOK:
			showProgressDialog(R.string.searching_nto_place,R.string.searching_nto_place_wait);
			String cityCode = AppUtils.getCityName(mMainActivity);
			// Requests a POI search for the typed text in the city given by AppUtils.getCityName,
			// with a progress dialog shown first.
			ActionDataHelper.requestPoiSearch(mMainActivity,requestResultCallback,cityCode, "1_12", edtSuggest.getText().toString());
			break;
		case R.id.btn_zoom_in:
			if (null != mMapView) {
				mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
			}
			break;
		case R.id.btn_zoom_out:
			if (null != mMapView) {
				mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
			}
			break;
		case R.id.btn_my_loc:
			// Without a fix, this only shows a toast.
			if (mLocation == null) {
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
				return;
			}
			// Re-arms the bubble so it is drawn again, then centres the map on the fix and clears
			// the search text.
			isUseLocation = true;
			addMyLocBubble(mLocation);

			if (null != mMapRenderer) {
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(new Point((int) (mLocation.getLongitude() * 100000),
						(int) (mLocation.getLatitude() * 100000)));
				mMapRenderer.commitAnimations(500, 0);
			}
			edtSuggest.setText("");
			break;
		}
		
	}

	@Override
	public void onBackPress() {
		super.onBackPress();
	}

	public void onMapItemClick(int pointIndex) {
		showMapPois(pointIndex);
		
		//如果不是我的位置搜索，不该再添加
		if(null!=mLocation && (mLocation==null || mLocation.getLatitude()!=0.0)  && (mLocation==null || mLocation.getLongitude()!=0.0)  &&  pointIndex==-2){
			addMyLocBubble(mLocation);
		}
	}

	/**
	 * @param minScreenZoomLevel
	 *            取值范围在0-14，不能超过这个范围
	 */
	@Override
	public void setZoomLevel(final int minScreenZoomLevel) {
		// Values outside 0 to 14 are ignored.
		if (minScreenZoomLevel < 0 || minScreenZoomLevel > 14) {
			return;
		}
		mMapRenderer.setZoomLevel(minScreenZoomLevel);
	}

	public void setmIseISearchSuggest(ISearchSuggest mIseISearchSuggest) {
		this.mIseISearchSuggest = mIseISearchSuggest;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mMapView != null) {
			showMapView();
		}
	}

	/** What 2: a place on the map was chosen; it goes to the page that asked for it. */
	static class PoiMessageHandler extends Handler {
		final FmMakeMapPointFragment fragment;

		PoiMessageHandler(FmMakeMapPointFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			FmMakeMapPointFragment f = fragment;
			// Without a listener the message is dropped and the page stays open.
			if (msg.what == 2 && f.mIseISearchSuggest != null) {
				OUTPoiObject poi = new OUTPoiObject();
				poi.setName(f.poiName);
				poi.setLat(f.lat);
				poi.setLon(f.lon);
				// The city is the app's current city, not one taken from the picked point; the
				// city field gets the same value.
				poi.setCityName(AppUtils.getCityName(f.mMainActivity));
				poi.setCity(poi.getCityName());
				// The listener gets code 0 and the built object, and then the page backs out.
				f.mIseISearchSuggest.onResultSuccess(0, poi);
				f.onBackPress();
			}
		}
	}

	/** The clear button shows while there is text to clear. */
	static class SuggestTextWatcher implements TextWatcher {
		final FmMakeMapPointFragment fragment;

		SuggestTextWatcher(FmMakeMapPointFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (fragment.imgBtnLineDel != null) {
				fragment.imgBtnLineDel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** Closes the app after an input failure, so it can be started again. */
	static class ExceptionRestartClickListener implements View.OnClickListener {
		final FmMakeMapPointFragment fragment;
		final CustomProgressDialog dialog;

		ExceptionRestartClickListener(FmMakeMapPointFragment fragment, CustomProgressDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			fragment.mMainActivity.finish();
		}
	}

	/**
	 * Reuses the parent's fields, but only dismisses the dialog.
	 */
	static class ExceptionDismissClickListener extends ExceptionRestartClickListener {
		ExceptionDismissClickListener(FmMakeMapPointFragment fragment, CustomProgressDialog dialog) {
			super(fragment, dialog);
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
