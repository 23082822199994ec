/*
 * Lets the user add or edit a saved preference location: a short name, an optional icon and a map
 * point. The caller hands in the entry and the page source through setDbPreferenceLocation before
 * the view is created, then initData centres the map and places a pin at the centre. While the map
 * moves the pin follows the centre; each move end makes the centre lastPoint and starts a reverse
 * geocode, whose result travels from PreferenceGeocodeListener through PreferenceHandler into
 * detail and the pin's callout, while a POI pick supplies the name and skips the geocode. The icon
 * comes from the camera or the gallery through chained activity results that end in request 103,
 * which writes the bitmap to a file. Saving inserts or updates depending on isAdd, then leaves or
 * goes home depending on the page source.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AcCityList;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.data.BackPressListener;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.newmap.OnMapCenterRefreshListener;
import com.ellaza.rainbowbus.newmap.OnMapLongPressListener;
import com.ellaza.rainbowbus.newmap.OnMapMoveEndListener;
import com.ellaza.rainbowbus.newmap.OnMapPoiSelectedListener;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.FormatFileCache;
import com.ellaza.rainbowbus.view.RoundImageView;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FmPreferenceLocationSetting extends AboutMapAbstractFragment
		implements View.OnClickListener, LayoutInterface, BackPressListener,
		OnMapLongPressListener, OnMapPoiSelectedListener,
		OnMapCenterRefreshListener, OnMapMoveEndListener {

	/**
	 * Request code of the camera capture started by the photo button; onActivityResult passes the
	 * captured image on to a crop whose result returns as 103.
	 */
	private final static int CUT_PHOTO_REQUEST_CODE = 2;
	/**
	 * Request code that photo() uses for its capture into a file.
	 */
	private final static int TAKE_PICTURE = 0;
	private final static int RESULT_LOAD_IMAGE = 1;

	private RelativeLayout pre_add_point_icon_rl;
	private RoundImageView pre_add_point_icon;
	private ImageView pre_add_point_icon_shadow;
	private Button btn_my_loc;
	private Button btn_zoom_out;
	private Button btn_zoom_in;
	/**
	 * The pin created in initData at the map centre; the map listeners below move and retitle it
	 * and onDestroyView removes it. It stays null when initData finds no network.
	 */
	Annotation annotation;
	private TextView edit_search_preference_location_key;

	private LinearLayout ll_edit_picture;
	private RelativeLayout popView;
	private ImageButton imageBtn_photo;
	private ImageButton imageBtn_album;
	private Dialog popDialog;

	private DisplayImageOptions options;
	private Uri photoUri;

	private Location mLocation;
	private ReverseGeocoder mReverseGeocoder = null;

	private Button btn_pre_CameraTakePicture;
	private Button btn_pre_CameraNativePicture;

	private EditText edit_preference_location_name;
	/**
	 * Point a save writes, in world units (degrees ×100000, x longitude, y latitude). It is null
	 * until a move end, a POI pick or page source 1 sets it; insert then shows the "请选点" dialog,
	 * and update keeps the stored coordinates.
	 */
	Point lastPoint;

	/**
	 * Entry handed in by setDbPreferenceLocation, which must run before onCreateView because
	 * initData dereferences it; insert fills and saves this same object.
	 */
	private DBPreferenceLocation dbPreferenceLocation;
	String analysisPoiName = "";
	/**
	 * Chosen in initData: true sends the save button to insertPreferenceToDB, false to
	 * updatePreferenceToDB.
	 */
	private boolean isAdd = true;

	/**
	 * Icon file written in this session by the 103 result; while null, a save leaves the entry's
	 * icon path unchanged.
	 */
	private File file;

	private BitmapUtils bitmapUtils;
	LinearLayout ll_edit_preference_icon;
	/**
	 * Set by photo() to the file the camera is told to write.
	 */
	private String path = "";

	// 通过时间戳将图片存储到指定路径
	private String filePath = "";
	/**
	 * The reverse geocode result for lastPoint; null until it arrives and again whenever lastPoint
	 * changes. Save paths branch on it.
	 */
	ReverseGeocoderDetail detail = null;
	/**
	 * Built during field initialisation, so Handler() binds to the looper of the thread that
	 * constructs the fragment; geocoder results are posted through it so the pin and detail are
	 * changed on that thread.
	 */
	Handler mPreferHandler = new PreferenceHandler(this);

	/**
	 * True only between onPoiSelected (or a place handed in, page source 1) and the next
	 * onMapMoveEnd.
	 */
	private boolean isPoiSelected = false;// 是通过poi选点的
	/**
	 * Title onMapMoveEnd shows for a POI pick; reset to empty once shown.
	 */
	private String poiSelectedName = "";
	private int currentUIFromPage = 0;// 本页面的来源，影响初始化和保存后的跳转

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mMapRenderer != null && annotation != null) {
			mMapRenderer.removeAnnotation(annotation);
		}
		if (mMapView != null) {
			mMapView.setEnableAnnotationClicked(true);
		}
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int pinID) {
		annotation.showCallout(true);
		showSofInput();
	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int pinID) {

	}

	@Override
	public void onBackPress() {
		if (ll_edit_preference_icon.isShown()) {
			ll_edit_preference_icon.setVisibility(View.GONE);
		} else {
			if (isVisible()) {
				onClickListenerBack();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 展示弹出的头像选择蒙层
		case R.id.ll_edit_picture: {
			popMasking();
			MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
					"偏好设置_弹出蒙层按钮");
			break;
		}

		case R.id.edit_search_preference_location_key: {
			getMyFragmentManager().addPreLocationSet();
			MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
					"偏好设置_搜索按钮");
			break;
		}

		case R.id.btn_my_location: {
			moveMyLocation();
			MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
					"偏好设置_引导按钮");
			break;
		}
		case R.id.btn_zoom_out: {
			mMapView.zoomIn(btn_zoom_out, btn_zoom_in);
			MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
					"偏好设置_放大按钮");
			break;
		}
		case R.id.btn_zoom_in: {
			mMapView.zoomOut(btn_zoom_out, btn_zoom_in);
			MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
					"偏好设置_缩小按钮");
			break;
		}

		case R.id.btnTitleLeft: {
			// Pops only when an entry exists, so an empty back stack is left alone.
			if (getFragmentManager() != null
					&& getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
					"偏好设置_指南针按钮");
			break;
		}
		default:
			break;

		case R.id.btnTitleRight: {

			if (isAdd) {
				insertPreferenceToDB();
				MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
						"偏好设置_添加数据库按钮");

			} else {
				updatePreferenceToDB();
				MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
						"偏好设置_修改数据库按钮");
			}

			break;
		}
		case R.id.imageBtn_photo: {
			// The dialog is dismissed first; the capture's result arrives as
			// CUT_PHOTO_REQUEST_CODE and is cropped there.
			popDialog.dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
			MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
					"偏好设置_自定义拍照按钮");
			break;
		}
		case R.id.imageBtn_album: {

			popDialog.dismiss();
			// Gallery pick cropped to 100×100; its result comes back directly as 103, the same
			// code the camera crops end on.
			cropImage4Album(100, 100, 103);
			MapMobclickAgent.onEvent(mMainActivity, "v655_pre_setting",
					"偏好设置_加载本地图片按钮");
			break;
		}
		}

	}

	/** 将地图中心移到指定城市 */
	private void animateToCity(String cityName) {
		DBCityModel dbCityModel;
		dbCityModel = AcCityList.getCityModelByCityName(mMainActivity, cityName);
		if (mMapRenderer != null) {
			// Uses the same ×100000 scaling to world units as moveMyLocation. The city list's lat
			// holds the first value of its center, the longitude, as the other city maps read it.
			Point point = new Point(
					(int) (dbCityModel.getLat() * 100000.0),
					(int) (dbCityModel.getLng() * 100000.0));
			// Unlike the other moves this is not wrapped in beginAnimations/commitAnimations, so
			// the centre jumps at once.
			mMapRenderer.setWorldCenter(point);
		}
	}

	private void confirmDialog(String txtMsg) {

		final CustomProgressDialog dialog = CustomProgressDialog.createDialog(
				mMainActivity, R.layout.dialog_confirm);

		dialog.show();

		TextView msg = (TextView) dialog.findViewById(R.id.txt_content);
		Button btn = (Button) dialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

		btn_cancel.setText("取消");
		btn_cancel.setVisibility(View.GONE);
		btn.setText("确定");

		msg.setText(txtMsg);
		btn.setOnClickListener(new PreferenceDialogConfirmListener(this, dialog));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The order matters: initViews binds the views and registers the map listeners before
		// initListener attaches click listeners to those views, and initData then reads them and
		// moves the map.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		setContentView(v, R.layout.fragment_setting_preference_location);

		initHeaderView();

		initViews(v);

		initListener();

		initData();

		return v;
	}

	private void initData() {

		// With no network only the toast is shown: no pin or geocoder is created and isAdd keeps
		// its default true.
		if (!AppUtils.isNetworkAvailable(mMainActivity)) {
			Toast.makeText(this.getActivity(), "没有网络", Toast.LENGTH_SHORT).show();

		} else {

			// Page source 0 either adds (an entry whose city name is "添加") or edits a stored
			// entry; page source 1 adds a new entry prefilled from the given one.
			switch (currentUIFromPage) {
			case 0:

				if (dbPreferenceLocation.getCityName().equals("添加")) {
					isAdd = true;
					Location currentLocation = mMainActivity.getCurrentLocation();
					// The checks below are not exclusive and each can issue a move; the last one
					// decides the centre. Example: an empty GPS city with last city A moves to the
					// default point, then A differs from the empty GPS city, so animateToCity(A)
					// wins.
					if (currentLocation != null) {
						String gpsCity = currentLocation.getExtras().getString("city");
						String lastSelecCity = AppUtils.getCityName(getActivity());

						if (gpsCity == null || gpsCity.equals("")) {
							moveToDefaultLocation();
						}

						if (lastSelecCity.equals(getString(R.string.location_error))) {
							moveToDefaultLocation();
						}

						if (lastSelecCity.equals(gpsCity)) {
							moveMyLocation();
						} else {
							animateToCity(lastSelecCity);
						}

					} else {
						moveToDefaultLocation();
					}
					// A new entry starts with no icon file; an icon path is only written once one
					// is picked.
					file = null;
					break;
				}

				isAdd = false;
				// Entries 1 and 2 can carry 0/0 coordinates, which are read as unset, so the map
				// centres on the current location instead.
				if (dbPreferenceLocation.getId().equals(1)
						|| dbPreferenceLocation.getId().equals(2)) {

					double latitude = dbPreferenceLocation.getLatitude();
					double longitude = dbPreferenceLocation.getLongitude();
					if (latitude == 0 && longitude == 0) {
						moveMyLocation();
					} else {
						// Stored coordinates are already world units (saves write lastPoint.x and
						// .y), so moveToPoint only truncates them.
						moveToPoint(latitude, longitude);
					}
				} else {
					moveToPoint(dbPreferenceLocation.getLatitude(),
							dbPreferenceLocation.getLongitude());
				}
				edit_preference_location_name.setText(dbPreferenceLocation
						.getDefineName());

				if (bitmapUtils == null) {
					bitmapUtils = new BitmapUtils(getActivity());
				}

				// A non-empty icon path replaces the placeholder background with the stored image
				// and shows its shadow.
				if (!dbPreferenceLocation.getIconFilePath().equals("")) {
					pre_add_point_icon_rl.setBackgroundResource(0);
					bitmapUtils.display(pre_add_point_icon,
							dbPreferenceLocation.getIconFilePath());
					pre_add_point_icon_shadow.setVisibility(View.VISIBLE);
				}
				break;

			case 1:

				isAdd = true;

				moveToPoint(dbPreferenceLocation.getLatitude(),
						dbPreferenceLocation.getLongitude());

				// Page source 1 presets lastPoint from the given entry, so saving works without
				// moving the map first; the move end of its centering keeps the entry's name, as
				// after a POI pick.
				if (dbPreferenceLocation != null) {
					double lat = dbPreferenceLocation.getLatitude();
					double lon = dbPreferenceLocation.getLongitude();
					lastPoint = new Point((int) lon, (int) lat);
					isPoiSelected = true;
					poiSelectedName = dbPreferenceLocation.getPoiName();
				}

				edit_preference_location_name.setText(dbPreferenceLocation
						.getDefineName());

				if (bitmapUtils == null) {
					bitmapUtils = new BitmapUtils(getActivity());
				}

				if (!dbPreferenceLocation.getIconFilePath().equals("")) {
					pre_add_point_icon_rl.setBackgroundResource(0);
					bitmapUtils.display(pre_add_point_icon,
							dbPreferenceLocation.getIconFilePath());
					pre_add_point_icon_shadow.setVisibility(View.VISIBLE);
					file = null;
				}
				break;
			}

			// Any failure to initialise the POI query is printed and set-up continues.
			try {
				PoiQueryInitParams params = new PoiQueryInitParams();
				PoiQuery.getInstance().init(params);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mMapRenderer == null) {
				Toast.makeText(getActivity(), "地图初始化失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The pin starts at the centre as read now; onRefleshCenterPoint and onMapMoveEnd
				// move it from then on.
				final Point Point = new Point(mMapRenderer.getWorldCenter());
				annotation = new Annotation(2, new Point(
						Point.x, Point.y), 2010, new Vector2D(
						0.5f, 0.92f));
				CalloutStyle style = annotation.getCalloutStyle();
				style.anchor.set(0.5f, 0.1f);
				annotation.setCalloutStyle(style);
				mMapRenderer.addAnnotation(annotation);
				annotation.showCallout(false);
				annotation.setClickable(true);
				annotation.setSelected(false);
				// One geocoder per view; its results reach the pin through
				// PreferenceGeocodeListener and mPreferHandler.
				mReverseGeocoder = new ReverseGeocoder(
						new PreferenceGeocodeListener(this));
				mReverseGeocoder.setMode(0);
				// For page source 1 the callout shows the given POI name at once, before the move
				// end applies it again.
				if (currentUIFromPage == 1) {
					annotation.setTitle(dbPreferenceLocation.getPoiName());
					annotation.showCallout(true);
				}
			}
		}
	}

	private void initHeaderView() {

		abstract_main_bottom_rl.setVisibility(View.GONE);

		rlImgBtnTitleLeftNotice.setVisibility(View.GONE);

		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);

		txtTitleCenter.setText("偏好地点设置");

		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("保存");
		btnTitleRight.setOnClickListener(this);

	}

	private void initListener() {
		// Touching the icon row hides the keyboard through PreferenceTouchListener.
		btn_my_loc.setOnClickListener(this);
		btn_zoom_out.setOnClickListener(this);
		btn_zoom_in.setOnClickListener(this);
		ll_edit_picture.setOnClickListener(this);
		ll_edit_preference_icon.setOnTouchListener(new PreferenceTouchListener(
				this));

		btn_pre_CameraNativePicture.setOnClickListener(this);
		btn_pre_CameraTakePicture.setOnClickListener(this);

		edit_search_preference_location_key.setOnClickListener(this);
	}

	private void initViews(View v) {
		pre_add_point_icon_rl = (RelativeLayout) v
				.findViewById(R.id.rl_pre_add_point_icon);

		pre_add_point_icon_shadow = (ImageView) v
				.findViewById(R.id.pre_add_point_icon_shadow);

		super.setCompassView((CompassView) v.findViewById(R.id.compass_view));

		btn_my_loc = (Button) v.findViewById(R.id.btn_my_location);
		btn_zoom_out = (Button) v.findViewById(R.id.btn_zoom_out);
		btn_zoom_in = (Button) v.findViewById(R.id.btn_zoom_in);
		edit_search_preference_location_key = (TextView) v
				.findViewById(R.id.edit_search_preference_location_key);
		ll_edit_preference_icon = (LinearLayout) v
				.findViewById(R.id.ll_edit_preference_icon);

		ll_edit_picture = (LinearLayout) v.findViewById(R.id.ll_edit_picture);
		pre_add_point_icon = (RoundImageView) v
				.findViewById(R.id.pre_add_point_icon);
		btn_pre_CameraTakePicture = (Button) v
				.findViewById(R.id.btn_pre_CameraTakePicture);
		btn_pre_CameraNativePicture = (Button) v
				.findViewById(R.id.btn_pre_CameraNativePicture);
		edit_preference_location_name = (EditText) v
				.findViewById(R.id.edit_preference_location_name);
		// Registers this fragment for long press, POI selection, centre refresh and move end.
		// mLocation is read only here, since onLocationChange in this class only calls super, so
		// moveMyLocation uses the location from view creation.
		if (mMapView != null) {
			mMapView.setPoiClick(false);
			mMapView.setLongPressClick(false);
			mMapView.setOnLongPressedListener(this);
			mMapView.setOnPoiSelectedListener(this);
			mMapView.setOnRefleshCenterPointLintener(this);
			mMapView.setOnMapMoveEndListener(this);
			disableCompass();
			mLocation = mMainActivity.getCurrentLocation();
			mMapView.setLayoutInterface(this);
			mMapView.setEnableAnnotationClicked(true);

			mMainActivity.getMbCursor().changeStyle();

		}

		// RESIZE lets the keyboard shrink the layout while the name is typed; onDestroyView
		// restores PAN.
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	protected void moveMyLocation() {

		if (mLocation == null) {
			AppUtils.showToast(mMainActivity, "正在定位中...",
					Toast.LENGTH_LONG);
		} else {

			if (mMapRenderer != null) {
				Point point = new Point(
						(int) (mLocation.getLongitude() * 100000.0),
						(int) (mLocation.getLatitude() * 100000.0));
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(point);
				mMapRenderer.commitAnimations(500, 0);
			}
		}

	}

	private void insertPreferenceToDB() {

		if (AppUtils.getNetworkType(mMainActivity) == 0) {
			Toast.makeText(this.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		} else if (edit_preference_location_name.getText() != null
				&& edit_preference_location_name.getText().toString()
						.equals("")) {
			Toast.makeText(this.getActivity(), "请设置偏好点的名字!",
					Toast.LENGTH_SHORT).show();
		} else if (edit_preference_location_name.getText().length() > 4) {
			Toast.makeText(this.getActivity(), "字数过长!", Toast.LENGTH_SHORT)
					.show();
		} else if (detail == null) {
			// The loading title means a geocode is still in flight, so the save waits. Otherwise
			// detail is null because a POI pick or page source 1 supplied the point, and the
			// entry's poiName stays as it was.
			if (annotation.getTitle().equals("正在加载中...")) {
				Toast.makeText(this.getActivity(), "正在加载中...",
						Toast.LENGTH_SHORT).show();
			} else {
				if (lastPoint != null) {
					dbPreferenceLocation
							.setDefineName(edit_preference_location_name
									.getText().toString());
					dbPreferenceLocation.setLongitude(lastPoint.x);
					dbPreferenceLocation.setLatitude(lastPoint.y);
					// The city comes from the app's selected city, not from the geocode result.
					dbPreferenceLocation.setCityName(AppUtils.getCityName(getActivity()));
					if (file != null) {
						dbPreferenceLocation.setIconFilePath(file
								.getAbsolutePath());
					}
					dbPreferenceLocation.setLongtime(System.currentTimeMillis());

					ActionDataHelper.savePreferenceLocation(getActivity(),
							dbPreferenceLocation);

					// 按页面来源决定保存后的跳转
					switch (currentUIFromPage) {
					case 0:
						onBackPress();
						break;
					case 1:
						mMainActivity.goHome();
						break;
					}
				} else {
					confirmDialog("请选点");
				}

			}
		} else {
			// Same write as above, plus the geocoded POI name.
			if (lastPoint != null) {
				dbPreferenceLocation.setDefineName(edit_preference_location_name.getText().toString());
				dbPreferenceLocation.setLongitude(lastPoint.x);
				dbPreferenceLocation.setLatitude(lastPoint.y);
				dbPreferenceLocation.setCityName(AppUtils.getCityName(getActivity()));
				if (file != null) {
					dbPreferenceLocation.setIconFilePath(file.getAbsolutePath());
				}
				dbPreferenceLocation.setLongtime(System.currentTimeMillis());
				if (detail != null) {
					dbPreferenceLocation.setPoiName(detail.poiName);
				}
				ActionDataHelper.savePreferenceLocation(getActivity(), dbPreferenceLocation);
				// 按页面来源决定保存后的跳转
				switch (currentUIFromPage) {
				case 0:
					onBackPress();
					break;
				case 1:
					mMainActivity.goHome();
					break;
				}
			} else {
				confirmDialog("请选点");
			}

		}

	}

	private void moveToDefaultLocation() {
		// Centres on a fixed world point in the same ×100000 units.
		if (mMapRenderer != null) {
			mMapRenderer.beginAnimations();
			mMapRenderer.setWorldCenter(new Point(11639755, 3990699));
			mMapRenderer.commitAnimations(500, 0);
		}
	}

	private void moveToPoint(double Lat, double lng) {
		// Arguments are already world units and are only truncated to int; x is the longitude.
		if (mMapRenderer != null) {
			mMapRenderer.beginAnimations();
			Point point = new Point((int) lng, (int) Lat);
			mMapRenderer.setWorldCenter(point);
			mMapRenderer.commitAnimations(500, 0);
		}
	}

	@Override
	public void onLocationChange(Location location) {
		super.onLocationChange(location);
	}

	@Override
	public void onLongPressDown(Point movePoint) {
		// Centres on the pressed point; the move end that follows geocodes it.
		if (mMapRenderer != null) {
			if (movePoint != null) {
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(movePoint);
				mMapRenderer.commitAnimations(500, 0);
			}
		}

	}

	@Override
	public void onMapMoveEnd() {
		// Exceptions, such as a null pin when initData set nothing up, are printed and dropped.
		try {
			// onPoiSelected and page source 1 set this flag before centering, so the move end its
			// animation causes shows the POI name instead of starting a reverse geocode. The flag
			// is cleared so the next plain move geocodes again.
			if (isPoiSelected) {
				annotation.setPosition(lastPoint);
				annotation.setTitle(poiSelectedName);
				annotation.setSubtitle("");
				annotation.showCallout(true);
				isPoiSelected = false;
				poiSelectedName = "";
			} else if (mMapRenderer != null) {
				lastPoint = mMapRenderer.getWorldCenter();
				// detail is cleared before the request, so a save in between sees the loading
				// title and waits instead of saving the previous place.
				detail = null;

				annotation.setPosition(lastPoint);

				annotation.setTitle("正在加载中...");
				annotation.showCallout(true);
				annotation.setSubtitle("");
				mReverseGeocoder.start(lastPoint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPoiSelected(String movePoint, Point point) {
		// The name and point are stored before the animation so that the move end it causes finds
		// them; detail is cleared because this place comes from the POI, not a geocode.
		isPoiSelected = true;
		poiSelectedName = movePoint;
		lastPoint = point;
		detail = null;
		mMapRenderer.beginAnimations();
		mMapRenderer.setWorldCenter(point);
		mMapRenderer.commitAnimations(500, 0);
	}

	@Override
	public void onRefleshCenterPoint() {
		// Called while the map moves: keeps the pin on the centre and hides its callout until the
		// move end shows it again.
		if (annotation != null && mMapRenderer != null) {
			annotation.setPosition(mMapRenderer.getWorldCenter());
			annotation.showCallout(false);
		}
	}

	/**
	 * 弹出拍照/相册选择蒙层
	 */
	private void popMasking() {
		// Each call inflates a new view and builds a new dialog; both of its buttons route to
		// onClick.
		popView = (RelativeLayout) View.inflate(getActivity(),
				R.layout.help_masking, null);

		imageBtn_photo = (ImageButton) popView.findViewById(R.id.imageBtn_photo);
		imageBtn_photo.setOnClickListener(this);

		imageBtn_album = (ImageButton) popView.findViewById(R.id.imageBtn_album);
		imageBtn_album.setOnClickListener(this);

		popDialog = new Dialog(getActivity(), R.style.mydialog);
		popDialog.getWindow().setWindowAnimations(R.style.anim_dialog_popmenu);
		ViewGroup parent = (ViewGroup) popView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		popDialog.setContentView(popView);
		popDialog.show();
	}

	/**
	 * 从相册选取图片并裁剪
	 * 
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImage4Album(int outputX, int outputY, int requestCode) {
		// return-data asks for the cropped bitmap in the "data" extra, which the 103 branch reads.
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);

		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边

		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled results do nothing, and the superclass
		// only sees OK results.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 拍照返回后进行裁剪
			case CUT_PHOTO_REQUEST_CODE: {
				Toast.makeText(getActivity(), "相机", Toast.LENGTH_SHORT).show();
				try {
					Bundle extras = data.getExtras();
					// The camera returns either a bitmap in the extras or a URI. With no extras
					// the crop runs on the URI; otherwise the bitmap is passed in. Both crops
					// return as 103.
					if (extras == null)
					{
						cropImage4Camera2(data.getData(), 100, 100, 103);
					} else {
						Bitmap mBitmap = (android.graphics.Bitmap) extras
								.get("data");
						cropImage4Camera(mBitmap, 100, 100, 103);
					}
				} catch (Exception e) {
					AppUtils.showToast(mMainActivity, "拍照失败", Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
			}

			case 103:

				// Writes the cropped bitmap to <files dir>/preference/<current millis>.jpg,
				// creating the folder if needed, keeps it as file for the next save and shows it
				// in place of the placeholder.
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						try {
							Bitmap bitmap = (Bitmap) extras.getParcelable("data");
							String ss = mMainActivity.getFilesDir()
									+ "/preference/";
							String ff = System.currentTimeMillis() + ".jpg";
							File avatarJpg = new File(ss + ff);
							File parentFile = avatarJpg.getParentFile();
							if (parentFile != null && !parentFile.exists()) {
								parentFile.mkdirs();
							}

							FileOutputStream fileOutputStream = new FileOutputStream(
									avatarJpg);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100,
									fileOutputStream);
							this.file = avatarJpg;
							if (bitmapUtils == null) {
								bitmapUtils = new BitmapUtils(getActivity());
							}
							bitmapUtils.display(
									pre_add_point_icon, avatarJpg.getAbsolutePath());

							pre_add_point_icon_rl
									.setBackgroundResource(0);
							pre_add_point_icon_shadow
									.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void startPhotoZoom(Uri uri) {
		try {
			String format = new SimpleDateFormat("yyyyMMddhhmmss")
					.format(new Date());
			// 以年月日时分秒命名文件
			if (!FormatFileCache.formatFileExists("")) {
				FormatFileCache.getFormatFile("");
			}
			filePath = "file:///sdcard/formats/" + format + ".JPEG";
			Uri parse = Uri.parse("file:///sdcard/formats/" + format + ".JPEG");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("output", parse);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按 uri 裁剪图片
	 * 
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImage4Camera2(Uri uri, int outputX, int outputY,
			int requestCode) {
		// Square crop of the image at the URI, returned as a bitmap in "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);

	}

	/**
	 * 裁剪相机返回的位图
	 * 
	 * @param mBitmap
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImage4Camera(Bitmap mBitmap, int outputX, int outputY,
			int requestCode) {
		// Passes the bitmap itself in the "data" extra with only a MIME type set, not a data URI.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("data", mBitmap);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	private void updatePreferenceToDB() {
		// Only the columns put here change; absent keys keep their stored values. Example: with no
		// new icon and no map move, only defineName, longtime and cityName are written. Unlike
		// insert, only the empty name is checked.
		ContentValues dbCV = new ContentValues();
		if (edit_preference_location_name.getText() != null
				&& edit_preference_location_name.getText().toString()
						.equals("")) {
			confirmDialog("请设置偏好地点的名字!");
		} else {
			dbCV.put("defineName",
					edit_preference_location_name.getText().toString());
			dbCV.put("longtime", System.currentTimeMillis());
			if (lastPoint != null) {
				dbCV.put("longitude", lastPoint.x);
				dbCV.put("latitude", lastPoint.y);
			}
			dbCV.put("cityName", AppUtils.getCityName(getActivity()));
			if (file != null) {
				dbCV.put("iconFilePath", file.getAbsolutePath());
			}

			if (detail != null) {
				dbCV.put("poiName", detail.poiName);
			}

			// The row is matched on the "id" column equal to the entry's id.
			ActionDataHelper.updatePreferenceLocation(getActivity(), dbCV,
					"id", dbPreferenceLocation.getId());
			onBackPress();
		}
	}

	/**
	 * 调用相机拍照，照片保存到外部存储的 tempImage 目录
	 */
	public void photo() {
		// Writes the capture to <external storage>/tempImage/<millis>.JPEG; if the storage state
		// is not "mounted", nothing is started.
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String storageState = Environment.getExternalStorageState();
			String dirPath = Environment.getExternalStorageDirectory().getPath()
					+ "/tempImage/";
			File photoFile = null;
			if ("mounted".equals(storageState)) {
				File dir = new File(dirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				photoFile = new File(dirPath + System.currentTimeMillis()
						+ ".JPEG");
			}
			if (photoFile != null) {
				path = photoFile.getPath();
				photoUri = Uri.fromFile(photoFile);
				intent.putExtra("output", photoUri);
				startActivityForResult(intent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 传入要编辑的偏好地点及页面来源
	public void setDbPreferenceLocation(
			DBPreferenceLocation dbPreferenceLocation, int currentUIFromPage) {
		this.dbPreferenceLocation = dbPreferenceLocation;
		this.currentUIFromPage = currentUIFromPage;
	}

	/** What 1 carries the reverse-geocoded place of the map centre. */
	static class PreferenceHandler extends Handler {
		final FmPreferenceLocationSetting fragment;

		PreferenceHandler(FmPreferenceLocationSetting fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			FmPreferenceLocationSetting f = fragment;
			// A result is dropped when it is null or no pin exists. Setting detail switches the
			// next save to the branch that also writes poiName.
			if (msg.what == 1 && msg.obj != null && f.annotation != null) {
				f.detail = (ReverseGeocoderDetail) msg.obj;
				f.annotation.setTitle(f.detail.poiName);
				f.annotation.setSubtitle(f.detail.poiAddress);
				f.annotation.showCallout(true);
				f.annotation.setSelected(false);
			}
		}
	}

	/**
	 * Bridges the geocoder's callback to mPreferHandler; events other than 2 are ignored.
	 */
	static class PreferenceGeocodeListener implements ReverseGeocoder.EventHandler {
		final FmPreferenceLocationSetting fragment;

		PreferenceGeocodeListener(FmPreferenceLocationSetting fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReverseGeocoderEvent(ReverseGeocoder geocoder, int event, int status,
				Object userData) {
			// Event 2: the result is ready.
			if (event == 2) {
				fragment.mPreferHandler.obtainMessage(1, geocoder.getResult()).sendToTarget();
			}
		}
	}

	static class PreferenceDialogConfirmListener implements View.OnClickListener {
		final FmPreferenceLocationSetting fragment;
		final CustomProgressDialog dialog;

		PreferenceDialogConfirmListener(FmPreferenceLocationSetting fragment,
				CustomProgressDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Only dismisses the dialog; the fragment reference is not used.
			dialog.dismiss();
		}
	}

	/** Touching the icon row puts the keyboard of the name field away. */
	static class PreferenceTouchListener implements View.OnTouchListener {
		final FmPreferenceLocationSetting fragment;

		PreferenceTouchListener(FmPreferenceLocationSetting fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			fragment.hideKeyBoard(fragment.edit_preference_location_name);
			// Returns false so the touch still reaches the view underneath.
			return false;
		}
	}
}
