/*
 * Lets a user write a plaza post with optional text, a photo and a bus line, then submit it.
 * onCreateView builds the views, onStart loads the "map" argument once into the photo path, camera
 * type and line fields, and onClick handles the title buttons, the photo picker sheet and the
 * nearby-line list. Photos come back through onActivityResult and are shown as a scaled thumbnail
 * by showImage. Submitting goes through ActionDataHelper.submitPlazaContent, whose PublishCallback
 * posts the answer to mHandler. onSuccess2 and onFail2 report the outcome to an optional
 * OnRefreshAfterPublish listener, and AppConfig.lastPublishTime enforces a 30-second gap between
 * posts.
 */
package com.ellaza.rainbowbus.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 用户写评论页面
 */
public class FmUserPublishFragment extends AbstractFragment implements
		OnClickListener, OnItemClickListener, OnLocationChangedListener,ISearchSuggest,FmUserPicturePreviewFragment.OnRefreshAfterPreview {

	
	private EditText etUserPublish;
	ImageView img_picture;
	/**
	 * Argument map read in initData; when its "switchRefresh" key is present, the back, publish
	 * and success paths remove this fragment instead of calling onClickListenerBack, and no local
	 * placeholder post is stored.
	 */
	private HashMap mapPramas;
	/**
	 * Nearby PassLine results; while it is empty, a tap on img_location starts a search instead of
	 * showing the list.
	 */
	private ArrayList mPassLineLists = new ArrayList();
	
	/**
	 * Stays -1 until the arguments or a camera result set it. An empty mImagePath means no photo
	 * is attached.
	 */
	int mCameraType=-1;
	String mImagePath="";
	
	private ImageView img_location;
	private LinearLayout llSelectRoute;
	private Button txtSelectRoute;
	private ListView listViewNearRoutes;
	private LinearLayout linearLayoutNearRoutes;
	View ll_camera;
	
	private Button btnCameraNativePicture;
	private Button btnCameraTakePicture;
	private Button btnCameraCancle;
	/**
	 * Set when a picked or captured photo returns, so the next initData keeps the current text and
	 * photo instead of reloading the arguments; initData then clears it.
	 */
	private boolean isFromActivityResult = false;
	/**
	 * Set in onCreateView and cleared in onStart after initData, so the arguments load once per
	 * created view and not on every restart.
	 */
	private boolean isInit;
	private RouteLineInfo mRouteLineObject;
	private OnRefreshAfterPublish refreshAfterPublish;
	View ll_uploading_info; // 图片上传信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		isInit = true;
		setContentView(view, R.layout.layout_user_publish);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		etUserPublish = (EditText) view.findViewById(R.id.et_user_publish);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("发布");
		btnTitleRight.setOnClickListener(this);
		
		txtSelectRoute = (Button) view.findViewById(R.id.txt_select_route);
		txtSelectRoute.setOnClickListener(this);
		img_picture = (ImageView) view.findViewById(R.id.img_picture);
		img_picture.setOnClickListener(this);
		img_location = (ImageView) view.findViewById(R.id.img_location);
		img_location.setOnClickListener(this);
		llSelectRoute = (LinearLayout) view.findViewById(R.id.ll_select_route);
		ll_camera = view.findViewById(R.id.ll_camera);
		ll_camera.setOnTouchListener(new CameraTouchListener(this));
		
		btnCameraNativePicture = (Button) view.findViewById(R.id.btn_camera_native_picture);
		btnCameraNativePicture.setOnClickListener(this);
		btnCameraTakePicture = (Button) view.findViewById(R.id.btn_camera_take_picture);
		btnCameraTakePicture.setOnClickListener(this);
		btnCameraCancle = (Button) view.findViewById(R.id.btn_camera_cancle);
		btnCameraCancle.setOnClickListener(this);
		
		listViewNearRoutes = (ListView)view.findViewById(R.id.listview_nearroutes);
		listViewNearRoutes.setOnItemClickListener(this);
		linearLayoutNearRoutes = (LinearLayout)view.findViewById(R.id.ll_nearroutes);
		ll_uploading_info = view.findViewById(R.id.ll_uploading_info);
		btnTitleLeft.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isInit) {
			initData();
			isInit = false;
		}
		
	}
	
	private void initData() {
		// 如果当前为来至于相机回调，数据只加载一次，不再加载数据
		if (!isFromActivityResult) {
			etUserPublish.setText("");
			mapPramas = (HashMap) this.getArguments().get("map");
			// The "mCameraType" and "mImagePath" keys must be present: a missing key throws
			// NullPointerException on toString, and a non-integer type throws
			// NumberFormatException.
			mCameraType = Integer.parseInt(mapPramas.get("mCameraType").toString());
			mImagePath = mapPramas.get("mImagePath").toString();
			if (mapPramas.get("lineName")!=null) {
				lineName = mapPramas.get("lineName").toString();
			}
			String lineDetailName="";
			if (mapPramas.get("lineDetailName")!=null) {
				 lineDetailName = mapPramas.get("lineDetailName").toString();
			}
			// A passed-in line name fixes the route and hides the route picker; otherwise message
			// 6 is posted to mHandler after 500 ms.
			if(!AppUtils.isEmpty(lineName)){
				llSelectRoute.setVisibility(View.GONE);
				mRouteLineObject = new RouteLineInfo(this, lineName,lineDetailName);
			}else{
				// 延时搜索附近线路
				mHandler.sendEmptyMessageDelayed(6, 500);
			}
			
			try {
				etUserPublish.requestFocus();
				// Types 1 and 2 both decode the same path into a 150 by 150 thumbnail; any other
				// value, including the default -1, shows no photo.
				switch (mCameraType) {
				case 1:
					showImage(mImagePath, 150, 150);
					break;
				case 2:
					showImage(mImagePath, 150, 150);
					break;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			isFromActivityResult = false;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_select_route:
			// Opens the search suggestion screen with type 3; the chosen line comes back through
			// onResultSuccess, which acts only on type 3.
			mMainActivity.mFragmentManager.addFragmentOfSearchSuggest(this, 3,txtSelectRoute.getText().toString(),txtSelectRoute.getHint().toString());
			break;

		case R.id.img_picture:
			this.hideKeyBoard(etUserPublish);
			// With no photo the tap opens the picker sheet; with a photo it opens the preview, and
			// refreshAfterPreview(true) later clears the photo.
			boolean isW = mImagePath.equalsIgnoreCase("");
			if (isW) {
				showCameraLayout();
			} else {
				HashMap mapPramas = new HashMap();
				mapPramas.put("mImagePath", mImagePath);
				this.mMainActivity.addFragmentUserPicturePreviewAdd(mapPramas);
			}
			break;

		case R.id.img_location:
			this.hideKeyBoard(etUserPublish);
			// The first tap searches with a progress dialog; later taps reuse the cached list and
			// hide the panel when it is empty.
			if (mPassLineLists!=null && mPassLineLists.size()==0) {
				searchNearbyLines(true);
			}else {
				if(mPassLineLists!=null && mPassLineLists.size()>0){
					linearLayoutNearRoutes.setVisibility(View.VISIBLE);
				} else {
					linearLayoutNearRoutes.setVisibility(View.GONE);
				}
				listViewNearRoutes.setAdapter(new RouteListAdapter(this,mPassLineLists));
			}
			break;
			

		case R.id.btn_camera_native_picture:
			// Request code 1 is handled by onActivityResult case 1; showCameraLayout closes the
			// sheet, which is open while its buttons are visible.
			createAlbumIntent(1);
			showCameraLayout();
			break;
	
		case R.id.btn_camera_take_picture:
			showCameraLayout();
			// The file name is the current time in milliseconds plus a fixed suffix;
			// cameraSavePath keeps it for onActivityResult case 2, which compresses that file.
			cameraSavePath = ImageUtils.getUploadCacheFile(
					System.currentTimeMillis() + "123.png").toString();
			File saveFile = new File(cameraSavePath);
			startActivityForResult(ImageUtils.createCaptureIntent(saveFile), 2);
			break;
		case R.id.btn_camera_cancle:
			showCameraLayout();
			break;
		
		case R.id.btnTitleLeft:
			if (mapPramas.get("switchRefresh")!=null) {
				mMainActivity.removeFragment(this);
			} else {
				onClickListenerBack();
			}
			break;

		case R.id.btnTitleRight:
			long nowPublishTime = System.currentTimeMillis();
			// Example: a post 12 s ago gives 30 - 12 = 18 > 0, so publishing is refused; 31 s ago
			// gives -1, so it goes ahead.
			int remainingSeconds = 30 - (int) ((nowPublishTime - AppConfig.lastPublishTime) / 1000);
			// 30秒内防刷提示
			if (remainingSeconds > 0) {
				new Thread(new PublishDelayRunnable(this, nowPublishTime)).start();
				AppUtils.showToast(mMainActivity, "亲，等一会儿再发布吧", Toast.LENGTH_LONG);
				hideKeyBoard(etUserPublish);
				return;
			}

			// Marks a publish made with "switchRefresh", so goBack notifies the listener once.
			if (mapPramas.get("switchRefresh") != null) {
				isPublish = true;
			}
			
			String userLongitude = "";
			String userLatitude = "";
			Location mLocation = mMainActivity.getCurrentLocation();
			// A latitude or longitude of exactly 0 counts as no fix, and both coordinates are then
			// sent as empty strings.
			if(mLocation != null && mLocation.getLatitude() != 0 && mLocation.getLongitude() != 0){
				 userLongitude = mLocation.getLongitude()+"";// 用户当前位置经度
				 userLatitude = mLocation.getLatitude()+ "";// 用户当前位置纬度
			}
			String userCity = AppUtils.getCityName(mMainActivity); // 用户当前位置
			String userIMEI = AppUtils.getImei(mMainActivity); 
			String userNickname = mMainActivity.preferences.getString("nickname", "");
			String token = mMainActivity.preferences.getString("token", "");
			String uid = mMainActivity.preferences.getString("userId", "");
			String faceIcon = mMainActivity.preferences.getString("faceIconChange", "");
			// The changed face icon wins; the original "faceIcon" is the fallback.
			if ("".equals(faceIcon))
				faceIcon = mMainActivity.preferences.getString("faceIcon", "");
			String signName = mMainActivity.preferences.getString("signature", "");
			// With no photo the path is empty, and new File("") does not exist, so the post is
			// text only.
			File file = new File(mImagePath);
			String imgDes = etUserPublish.getText().toString();// 用户评论文本信息
			String mLinename="";
			String mDesline="";
			if (null != mRouteLineObject) {
				mLinename = mRouteLineObject.getLineName();
				mDesline = mRouteLineObject.getDetailName();
			}
			// "isExit" defaults to "true", which counts as logged out; any other stored value
			// allows publishing.
			if (!mMainActivity.preferences.getString("isExit", "true").equalsIgnoreCase(
					"true")) {
				// Without a photo, text of 1 to 7 characters is refused (for example "hello", 5
				// characters) and empty text is refused; with a photo, text of any length, even
				// none, is submitted.
				if (!imgDes.equalsIgnoreCase("") && imgDes.length() < 8 && !file.exists()) {
					AppUtils.showToast(mMainActivity, "亲， 发布内容不能少于8个字...", Toast.LENGTH_LONG);
				} else {
					if (imgDes.equalsIgnoreCase("") && !file.exists()) {
						AppUtils.showToast(mMainActivity, "亲，写点东西再发布吧...", Toast.LENGTH_LONG);
					} else {
						// 发布
						ActionDataHelper.submitPlazaContent(mMainActivity, userCity, mLinename, "", userIMEI, file, imgDes, userLatitude,
								userLongitude, token, uid, faceIcon, userNickname, mDesline, signName, new PublishCallback(this));

						// 如果不从详情跳转过来的
						if (mapPramas.get("switchRefresh") == null) {
							String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date());
							// Replaces mHt_PublishLists with one local entry under key 1. It is
							// built from the values just submitted, with id and browse count set
							// to "-1" and the local image path.
							GetUserPlazaContend mGetUserPlazaContend = new GetUserPlazaContend();
							mGetUserPlazaContend.setCity(userCity);
							mGetUserPlazaContend.setImgDes(imgDes);
							mGetUserPlazaContend.setLat(userLatitude);
							mGetUserPlazaContend.setLon(userLongitude);
							mGetUserPlazaContend.setNickName(userNickname);
							mGetUserPlazaContend.setRoute_name(mDesline);
							mGetUserPlazaContend.setLine(mLinename);
							mGetUserPlazaContend.setSign_name(signName);
							mGetUserPlazaContend.setUid(uid);
							mGetUserPlazaContend.setUser_imei(userIMEI);
							mGetUserPlazaContend.setUser_icon(faceIcon);
							mGetUserPlazaContend.setImg(mImagePath);

							mGetUserPlazaContend.setBrowse_num("-1");
							mGetUserPlazaContend.setId("-1");
							mGetUserPlazaContend.setUpTime(date);
							mGetUserPlazaContend.setPoi("");
							mGetUserPlazaContend.setZn(0);
							mGetUserPlazaContend.setPn(0);

							mMainActivity.mHt_PublishLists.clear();
							mMainActivity.mHt_PublishLists.put(1, mGetUserPlazaContend);
						} else {
							this.mMainActivity.removeFragment(this);
						}
						// Only without "switchRefresh": flags a new post, restarts the 30-second
						// window and leaves the page. The other path has already removed this
						// fragment above.
						if (mapPramas.get("switchRefresh") == null) {
							AppConfig.hasNewPublish = true;
							AppConfig.lastPublishTime = System.currentTimeMillis();
							onClickListenerBack();
						} 
					}
				}
			} else {
				AppUtils.showToast(mMainActivity, "抱歉，用户没有登录", Toast.LENGTH_LONG);
			}
			break;
		}
	}

	String cameraSavePath;
	@Override
	public void onResultSuccess(int type, OUTPoiObject mOUTPoiObject) {
		// Type 3 matches the search opened from txt_select_route; the chosen name becomes the line
		// with an empty detail name.
		if (type == 3) {
			txtSelectRoute.setText(mOUTPoiObject.getName());
			String mLinename = mOUTPoiObject.getName();
			mRouteLineObject = new RouteLineInfo(this, mLinename, "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip straight to the super call.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Album images are decoded off the UI thread by ImageDecodeTask; the upload view
				// replaces the thumbnail meanwhile.
				isFromActivityResult = true;
				ll_uploading_info.setVisibility(View.VISIBLE);
				img_picture.setVisibility(View.GONE);
				TaskExecutor.getInstance().execute(
						new ImageDecodeTask(this, data));
				break;
			case 2:
				isFromActivityResult = true;
				ll_uploading_info.setVisibility(View.VISIBLE);
				img_picture.setVisibility(View.GONE);
				mCameraType = 2;
				try {
					mImagePath = ImageUtils.compressImageFile(mMainActivity, new File(cameraSavePath));
					// An empty path from compressImageFile leaves the upload view showing and
					// posts message 2 to mHandler after 1 s; otherwise the thumbnail replaces the
					// upload view at once.
					if("".equals(mImagePath)){
						mHandler.sendEmptyMessageDelayed(2, 1000);
					} else {
						showImage(mImagePath, 150, 150);
						ll_uploading_info.setVisibility(View.GONE);
						img_picture.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					AppUtils.showToast(mMainActivity, "拍照失败", Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Built with the Handler(Callback) constructor, so it is bound to the looper of the thread
	 * that constructs the fragment.
	 */
	Handler  mHandler = new Handler(new PublishMessageCallback(this));
	
	private boolean isPublish;

	private File tempFile;

	/**
	 * Set from the arguments; only a non-empty value fixes the route in initData.
	 */
	private String lineName;
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so a rebuilt view loads its arguments normally in initData.
		isFromActivityResult = false;
	}

	/**
	 * flag true shows a progress dialog and false searches silently. Coordinates are sent as
	 * integers scaled by 100000: longitude 116.397128 becomes 11639712 after the cast truncates.
	 */
	final void searchNearbyLines(boolean flag) {
		
		Location location = mMainActivity.getCurrentLocation();
		double mlongi;
		double mlati;
		if (null != location
				&& location.getLatitude() != 0 && location.getLongitude() != 0) {
			mlongi = location.getLongitude();
			mlati = location.getLatitude();
			if (flag) {
				showProgressDialog(R.string.dm_dia2,
						R.string.dm_request_routes);
			}
			String mCity = AppUtils.getCityName(mMainActivity);
			ActionDataHelper.requestAroundLines(mMainActivity, asyncHttpPost, (int) (100000 * mlongi),
					(int) (100000 * mlati), mCity, new NearbyLinesCallback(this));
		} else {
			AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
		}
	}

	/**
	 * The listener is optional; onFail2 and onSuccess2 check it for null before calling it.
	 */
	public void setOnRefreshAfterPublish(OnRefreshAfterPublish refreshAfterPublish){
		this.refreshAfterPublish = refreshAfterPublish;
	}

	/**
	 * Shows the failure dialog with cancel and publish buttons, and reports false to the listener
	 * if one is set.
	 */
	public void onFail2(Exception e) {
		showAlertDialog("抱歉，发布失败！");
		if (refreshAfterPublish != null) {
			refreshAfterPublish.refreshAfterPublish(false);
		}
	}

	/**
	 * Handles two result kinds: a ResponseCode from publishing, and anything else, which must be
	 * an ArrayList of PassLine from the nearby-line search. Only code "200" counts as success;
	 * other codes do nothing.
	 */
	public void onSuccess2(Object obj) {
		super.onSuccess(obj);
		if (obj instanceof ResponseCode) {
			ResponseCode responseCode = (ResponseCode) obj;
			if (responseCode != null && responseCode.getCode().equalsIgnoreCase("200")) {
				if (mapPramas.get("switchRefresh")!=null) {
					goBack();
				} else {
					if (refreshAfterPublish != null) {
						refreshAfterPublish.refreshAfterPublish(true);
					}
				}
			}
		} else {
			linearLayoutNearRoutes.setVisibility(View.VISIBLE);
			ArrayList<PassLine> ph_lines = (ArrayList<PassLine>) obj;
			mPassLineLists = ph_lines;
			if(mPassLineLists!=null && mPassLineLists.size()>0){
				linearLayoutNearRoutes.setVisibility(View.VISIBLE);
			} else {
				linearLayoutNearRoutes.setVisibility(View.GONE);
			}
			listViewNearRoutes.setAdapter(new RouteListAdapter(this,ph_lines));
		}
	}

	/**
	 * Clearing isPublish makes the listener fire once per publish before the fragment is removed.
	 */
	private void goBack() {
		if (isPublish) {
			refreshAfterPublish.refreshAfterPublish(true);
			isPublish = false;
		}
		mMainActivity.removeFragment(this);
	}

	/**
	 * The publish button goes to PublishDialogListener and the cancel button only closes the
	 * dialog; both get the dialog so they can dismiss it.
	 */
	private void showAlertDialog(String text) {
		CustomProgressDialog customProgressDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.layout_publish_fail_dialog);
		customProgressDialog.show();
		TextView txtMessage = (TextView) customProgressDialog.findViewById(R.id.txt_dialog_message);
		Button btnCancel = (Button) customProgressDialog.findViewById(R.id.btn_dialog_cancel);
		btnCancel.setText("取消");
		Button btnPublish = (Button) customProgressDialog.findViewById(R.id.btn_dialog_publish);
		btnPublish.setText("发布");
		
		txtMessage.setText(text.toString());
		btnPublish.setOnClickListener(new PublishDialogListener(this, customProgressDialog));
		btnCancel.setOnClickListener(new CancelDialogListener(this, customProgressDialog));
	}


	@Override
	public void onLocationChange(Location location) {
		
	}
	
	/**
	 * The request code is passed back to onActivityResult; onClick uses 1 for the album.
	 */
	public void createAlbumIntent(int arg) {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, arg);
	}

	/**
	 * Only stores the values; the thumbnail is not redrawn here.
	 */
	public void setCameraTypeAndPath(int cameraType, String imagePath) {
		this.mCameraType = cameraType;
		this.mImagePath = imagePath;
	}
	
	/**
	 * Toggles on isShown: a visible sheet slides out to the bottom and a hidden one slides in.
	 * Each sheet button calls this again to close it.
	 */
	public void showCameraLayout(){
		if(ll_camera.isShown()){
			ll_camera.setVisibility(View.GONE);
			Animation animation = SlideAnimations.slideOutToBottom;
			ll_camera.startAnimation(animation);
		}else{
			ll_camera.setVisibility(View.VISIBLE);
			Animation animation = SlideAnimations.slideInFromBottom;
			ll_camera.startAnimation(animation);
		}
	}
	
	/**
	 * Decodes bounds first without pixels, then picks an integer sample size from the longer side.
	 * Example: 1200 by 800 with width 150 gives scale 8; a 100 by 100 image keeps scale 1. Returns
	 * false if decoding throws.
	 */
	final boolean showImage(String path , int height, int width) {
		boolean result= true;
		try {
			Options options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int bmpWidth = options.outWidth;
			int bmpHeight = options.outHeight;
			options.inJustDecodeBounds = false;
			int scale = 1;
			if (bmpWidth > bmpHeight) {
				if (bmpWidth > width)
					scale = options.outWidth / width;
			} else {
				if (bmpHeight > height)
					scale = options.outHeight / height;
			}
			
			// The guard keeps the sample size at least 1.
			options.inSampleSize = scale <= 0 ? 1 : scale;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap showBitMap = BitmapFactory.decodeFile(path, options);
			BitmapDrawable drawable = new BitmapDrawable(showBitMap);
			img_picture.setBackgroundDrawable(null);
			img_picture.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mPassLineLists, the list held when the item is clicked; the common name
		// becomes the line and getLineName the detail name.
		PassLine passLine = (PassLine) mPassLineLists.get(position);
		if (passLine != null) {
			String mLinename = passLine.getCommon_name();
			String mDesline = passLine.getLineName();
			mRouteLineObject = new RouteLineInfo(this, mLinename,mDesline);
			txtSelectRoute.setText(mLinename.toString());
			linearLayoutNearRoutes.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshAfterPreview(boolean success){
		if(success){
			try {
				mImagePath = "";
				img_picture.setBackgroundDrawable(null);
				img_picture.setBackgroundDrawable(mMainActivity.getResources().getDrawable(R.drawable.rb_userplaza_icon_camera));
			} catch (Exception e) {
				
			}
		
		}
	}

	/**
	 * 发布后刷新数据
	 *
	 */
	public interface OnRefreshAfterPublish {
		
		/**
		 * 刷新操作
		 */
		void refreshAfterPublish(boolean isPublish);

	}
	

	/**
	 * The answer of a publish goes to mHandler: code 3 with the result, code 4 with the error.
	 * (The package's PublishCallback is PlazaFragment's.)
	 */
	static class PublishCallback implements ResultCallback {
		final FmUserPublishFragment fragment;

		PublishCallback(FmUserPublishFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(Object result) {
			fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(3, result));
		}

		@Override
		public void onError(Exception e) {
			fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(4, e));
		}
	}

	/** The cancel button of the failure dialog. (The package's CancelDialogListener is PlazaDetailFragment's.) */
	static class CancelDialogListener implements OnClickListener {
		final FmUserPublishFragment fragment;
		private final CustomProgressDialog dialog;

		CancelDialogListener(FmUserPublishFragment fragment, CustomProgressDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Only closes the dialog; the fragment keeps its text and photo.
			dialog.dismiss();
		}
	}
}
