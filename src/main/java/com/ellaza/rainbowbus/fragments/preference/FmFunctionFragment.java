/*
 * Builds the function-settings screen: it finds the switch rows, shows stored preferences and
 * social-account login state in them, and toggles settings or opens other screens when a row is
 * clicked. onCreateView binds the views and marks the screen for initialisation; the first onStart
 * after that reads SharedPreferences through mMainActivity and paints the switches, the
 * map-download label and the account rows. Sina and Tencent Weibo login and logout go through the
 * Umeng listener callbacks here, and QQ goes through the Tencent IRequestListener ones. Results
 * are saved through mMainActivity.mainEditor, and logout and QQ-name updates finish in the
 * handler's FunctionFragmentCallback. The stored ints sinaOauth, tencentOauth and qqOauth hold 1
 * once an account's details are saved and 0 otherwise.
 */
package com.ellaza.rainbowbus.fragments.preference;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.downloadmap.RsfManageActivity;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.user.FmOwnerCustomHomeFragment;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 偏好设置——功能设置
 *
 */
public class FmFunctionFragment extends AbstractFragment implements OnClickListener, IRequestListener, SocializeClientListener, UMAuthListener {

	/** 是否初始化 */
	private boolean isInit = true;

	/** 分享类型 */
	private SHARE_MEDIA currentMedia;

	/** 离线地图下载 */
	private RelativeLayout rlOfflineMapDownload;
	/** 主界面离线地图切换 */
	private RelativeLayout rlMainOfflineSwitch;
	/** 离线地图显示或隐藏 */
	private int offlineShowOrHidden;
	/** 主界面离线地图开关图片 */
	private ImageView imgMainOffLineSwitch;
	/** 切换字体 */
	private RelativeLayout rlFontSwitch;
	
	
	/** 描述 */
	private TextView txtMapDownType;
	/** 地图视图 */
    private DemoMapView mMapView;
    /** 2d or 3d*/
    private int is3DMap;
    /** 3D地图*/
    private RelativeLayout rl3DMapSwitch;
    /** 3地图开关图片*/
    private ImageView img3DMapSwitch;
	
	/** 开机画面开关布局 */
	private RelativeLayout rlLunchImageSwitch;
	/** 开机画面开关图片 */
	private ImageView imgLunchImageSwitch;
	/** 自定义名片 */
	private RelativeLayout rlCustomHome;

	/** 打开系统设置 */
	private RelativeLayout rlLocationSwitch;

	/** 新浪微博授权开关图片 */
	ImageView imgSinaOauthSwitch;
	/** 新浪微博授权ICON */
	ImageView imgSinaOauthIcon;
	/** 腾讯微博授权开关图片 */
	ImageView imgTencentOauthSwitch;
	/** 腾讯微博授权ICON */
	ImageView imgTencentOauthIcon;

	/** 新浪微博授权布局 */
	private RelativeLayout rlSinaOauth;
	/** 腾讯微博授权布局 */
	private RelativeLayout rlTencentOauth;
	/** QQ授权布局 */
	private RelativeLayout rlQQOauth;
	/** 新浪微博授权用户头像 */
	private ImageView imgSinaUserIcon;
	/** 腾讯微博授权用户头像 */
	private ImageView imgTencentUserIcon;
	/** 新浪微博授权用户名实职 */
	private TextView txtSinaName;
	/** 腾讯微博授权用户名实职 */
	private TextView txtTencentName;
	/** QQ授权状态 */
	private ImageView imgQQOauthIcon;
	/** qq授权开关 */
	private ImageView imgQQOauthSwitch;
	/** qq授权用户名 */
	TextView txtQQName;

	/** 标记是否授权 */
	private boolean isSinaOauth;
	/**
	 * Whether the Umeng SDK reported Tencent Weibo as authorized when last checked; onClick sets
	 * it false before a fresh login so getOauthInfoComplete greets the user.
	 */
	private boolean isTencentOauth;
	/** 标记初始 */
	private boolean isSinaOauthInit = true;
	/**
	 * Cleared the first time initOauthState asks for Tencent account details, so that fetch runs
	 * at most once per fragment instance even though onCreateView rebuilds the views;
	 * isSinaOauthInit does the same for Sina.
	 */
	private boolean isTencentOauthInit = true;
	/**
	 * Overwritten in initOauthState with the Tencent session's validity, so the initial true only
	 * holds before the first onStart.
	 */
	private boolean isQQOauth = true;
	/** 数据处理 */
	public Handler handler = new Handler(new FunctionFragmentCallback(this));
	/** qq昵称 */
	String qqName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(v, R.layout.fm_function_setting);
		// Reset on every view creation so the next onStart repaints the new views from stored
		// state; nothing is read from preferences here.
		isInit = true;
		initHeaderView();
		initViews(v);

		return v;
	}

	/**
	 * 更新默认数据
	 *
	 */
	private void initData() {
		// Account rows are painted first, then the map switches and the offline-data label.
		initOauthState();
		/** 主界面离线地图 */
		boolean offlineMap = mMainActivity.preferences.getBoolean(
				"menu_subway_show", true);
		
		// A value of 0 means 3D buildings are on and any other value means off; onClick only ever
		// writes 0 or 1.
		is3DMap = mMainActivity.preferences.getInt("is3DMap",0);	
		
		if (offlineMap) {
			imgMainOffLineSwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			imgMainOffLineSwitch.setBackgroundResource(R.drawable.switch_off);
		}
		
		if(is3DMap == 0){
			img3DMapSwitch.setBackgroundResource(R.drawable.switch_on);
		}else{
			img3DMapSwitch.setBackgroundResource(R.drawable.switch_off);
		}

		// The label defaults to not downloaded in red and turns to downloaded in gray only if
		// mapDataPath exists and MapFileFilter accepts at least one file in it. listFiles gives
		// null when the directory cannot be listed, and that case keeps the red label like an
		// empty directory.
		txtMapDownType.setText("未下载");
		txtMapDownType.setTextColor(Color.RED);
		File file = new File(AppConfig.mapDataPath);
		if (file.exists()) {
			File[] files = file.listFiles(new MapFileFilter(this));
			if (files != null && files.length != 0) {
				txtMapDownType.setText("已下载");
				txtMapDownType.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * 默认头部分
	 * 
	 */
	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-功能设置");
	}

	/**
	 * Each of the three accounts follows the same pattern: its switch shows on if either the
	 * stored state is nonzero or the SDK says the account is authorized. If the SDK reports
	 * authorized but nothing was stored yet (state 0), account details are fetched; otherwise any
	 * saved name and avatar are shown. Example: sinaOauth 0 with umIsOauth(SINA) true paints the
	 * Sina switch on and calls getOauthInfo once.
	 */
	private void initOauthState() {

		SharedPreferences preferences = mMainActivity.preferences;
		isTencentOauth = umIsOauth(SHARE_MEDIA.TENCENT);
		isSinaOauth = umIsOauth(SHARE_MEDIA.SINA);
		isQQOauth = mMainActivity.mTencent.isSessionValid();

		/* 新浪微博 */
		// 获取数据判断是否授权
		String sinaName;
		String sinaUserIcon;

		int sinaState = preferences.getInt("sinaOauth", 0);
		if (sinaState == 0 && !isSinaOauth) {
			imgSinaOauthIcon.setImageResource(R.drawable.share_ico_sina_gray);
			imgSinaOauthSwitch.setBackgroundResource(R.drawable.switch_off);
		} else {
			imgSinaOauthIcon.setImageResource(R.drawable.share_ico_sina_blue);
			imgSinaOauthSwitch.setBackgroundResource(R.drawable.switch_on);
		}

		// The fetch runs only while the stored state is 0; getOauthInfoComplete stores the name
		// and icon with state 1, so a later visit takes the else branch and reads them from
		// preferences.
		if (sinaState == 0 && isSinaOauth) {
			if (isSinaOauthInit) {
				isSinaOauthInit = false;
				getOauthInfo(SHARE_MEDIA.SINA, this);
			}
		} else {
			sinaName = preferences.getString("sinaName", null);
			// The empty default makes setSinaInfo hide the avatar when no icon was saved.
			sinaUserIcon = preferences.getString("sinaUserIcon", "");
			if (sinaName != null) {
				setSinaInfo(sinaName, sinaUserIcon);
			}
		}

		/* 腾讯微博 */
		// 获取数据判断是否授权
		String tencentName;
		String tencentUserIcon;
		int tencentState = preferences.getInt("tencentOauth", 0);
		if (tencentState == 0 && !isTencentOauth) {
			imgTencentOauthIcon.setImageResource(R.drawable.share_ico_tencent_gray);
			imgTencentOauthSwitch.setBackgroundResource(R.drawable.switch_off);
		} else {
			imgTencentOauthIcon.setImageResource(R.drawable.share_ico_tencent_blue);
			imgTencentOauthSwitch.setBackgroundResource(R.drawable.switch_on);
		}

		if (tencentState == 0 && isTencentOauth) {
			if (isTencentOauthInit) {
				isTencentOauthInit = false;
				getOauthInfo(SHARE_MEDIA.TENCENT, this);
			}
		} else {
			tencentName = preferences.getString("tencentName", null);
			tencentUserIcon = preferences.getString("tencentUserIcon", "");
			if (tencentName != null) {
				setTencentInfo(tencentName, tencentUserIcon);
			}
		}

		/* QQ */

		int qqState = preferences.getInt("qqOauth", 0);
		if (qqState == 0 && !isQQOauth) {
			imgQQOauthIcon.setImageResource(R.drawable.share_ico_qq_gray);
			imgQQOauthSwitch.setBackgroundResource(R.drawable.switch_off);
		} else {
			imgQQOauthIcon.setImageResource(R.drawable.share_ico_qq_blue);
			imgQQOauthSwitch.setBackgroundResource(R.drawable.switch_on);
		}
		// QQ has no init guard, so each initOauthState with qqOauth 0 and a valid session requests
		// the nickname again; the answer arrives in onComplete(JSONObject, Object).
		if (qqState == 0 && isQQOauth) {
			getQQInfo(this);
		} else {
			String saveName = preferences.getString("qqName", null);
			if (saveName != null) {
				txtQQName.setText(saveName);
			}
		}
	}

	/**
	 * 获取所有控件
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		rl3DMapSwitch = (RelativeLayout) view.findViewById(R.id.rl3DMapSwitch);// 3D地图
		rlMainOfflineSwitch = (RelativeLayout) view.findViewById(R.id.rlMainOfflineSwitch); // 主界面离线地图
		rlLocationSwitch = (RelativeLayout) view.findViewById(R.id.rlLocationSwitch); // 主界面定位
		rlFontSwitch = (RelativeLayout) view.findViewById(R.id.rlFontSwitch);
		rlSinaOauth = (RelativeLayout) view.findViewById(R.id.rlSinaOauthManageView); // 新浪微博授权
		rlTencentOauth = (RelativeLayout) view.findViewById(R.id.rlTencentOauthManageView); // 腾讯微博授权
		rlQQOauth = (RelativeLayout) view.findViewById(R.id.rlQQOauthManageView); // QQ授权
		rlLunchImageSwitch = (RelativeLayout) view.findViewById(R.id.rlLunchImageSwitch); // 开机画面
		rlCustomHome = (RelativeLayout) view.findViewById(R.id.rlCustomHome);
		imgMainOffLineSwitch = (ImageView) view.findViewById(R.id.imgMainOffLineSwitch); // 主界面离线地图开关
		
		img3DMapSwitch = (ImageView) view.findViewById(R.id.img3DMapSwitch);// 3D地图开关
		
		imgSinaOauthIcon = (ImageView) view.findViewById(R.id.imgSinaOauthIcon); // 新浪微博授权
		imgSinaOauthSwitch = (ImageView) view.findViewById(R.id.imgSinaOauthSwitch); // 新浪微博授权开关
		imgTencentOauthIcon = (ImageView) view.findViewById(R.id.imgTencentOauthIcon); // 腾讯微博授权
		imgTencentOauthSwitch = (ImageView) view.findViewById(R.id.imgTencentOauthSwitch);// 腾讯微博授权开关
		imgQQOauthIcon = (ImageView) view.findViewById(R.id.imgQQOauthIcon); // QQ登录
		imgQQOauthSwitch = (ImageView) view.findViewById(R.id.imgQQOauthSwitch);
		imgSinaUserIcon = (ImageView) view.findViewById(R.id.imgSinaUserIcon); // 新浪授权用户头像
		imgTencentUserIcon = (ImageView) view.findViewById(R.id.imgTencentUserIcon); // 腾讯授权用户头像
		imgLunchImageSwitch = (ImageView) view.findViewById(R.id.imgLunchImageSwitch); // 开机画面开关
		txtSinaName = (TextView) view.findViewById(R.id.txtSinaName); // 新浪微博名字
		txtTencentName = (TextView) view.findViewById(R.id.txtTencentName); // 腾讯微博名字
		txtQQName = (TextView) view.findViewById(R.id.txtQQName);
		txtMapDownType = (TextView) view.findViewById(R.id.txtMapDownType);

		rlOfflineMapDownload = (RelativeLayout) view.findViewById(R.id.rlOfflineMapDownload); 
		rlOfflineMapDownload.setOnClickListener(this);

		// Kept so the 3D switch can turn building rendering on or off directly on the main
		// activity's map view.
		mMapView = mMainActivity.getMapView();
		
		rl3DMapSwitch.setOnClickListener(this);
		
		rlMainOfflineSwitch.setOnClickListener(this);
		rlLocationSwitch.setOnClickListener(this);
		rlFontSwitch.setOnClickListener(this);
		rlSinaOauth.setOnClickListener(this);
		rlTencentOauth.setOnClickListener(this);
		rlQQOauth.setOnClickListener(this);
		rlLunchImageSwitch.setOnClickListener(this);
		rlCustomHome.setOnClickListener(this);
	}

	/**
	 * 新浪设置用户信息
	 * 
	 * @param sinaName
	 *            新浪用户名
	 * @param sinaUserIcon
	 *            新浪用户头像
	 */
	final void setSinaInfo(String sinaName, String sinaUserIcon) {
		txtSinaName.setText(sinaName);
		// An empty or missing icon URL hides the avatar instead of loading one;
		// FunctionFragmentCallback relies on this when it resets the row with an empty icon.
		if (AppUtils.isNotEmpty(sinaUserIcon)) {
			imgSinaUserIcon.setVisibility(View.VISIBLE);
			// 设置用户头像
			mMainActivity.mImageFetcher.loadImage(sinaUserIcon, imgSinaUserIcon);
		} else {
			imgSinaUserIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 移除分享微博
	 * @param media
	 */
	final void removeShareSP(SHARE_MEDIA media){
		// Only the name and icon keys are removed; the caller sets the sinaOauth or tencentOauth
		// state separately. Any other media just commits the editor.
		if(media == SHARE_MEDIA.SINA ){
			mMainActivity.mainEditor.remove("sinaName");
			mMainActivity.mainEditor.remove("sinaUserIcon");
		}else if(media == SHARE_MEDIA.TENCENT){
			mMainActivity.mainEditor.remove("tencentName");
			mMainActivity.mainEditor.remove("tencentUserIcon");
		}
		mMainActivity.mainEditor.commit();
		
	}
	/**
	 * 腾讯微博设置信息
	 * 
	 * @param tencentName
	 *            腾讯微博
	 * @param tencentUserIcon
	 *            腾讯用户头像
	 */
	final void setTencentInfo(String tencentName, String tencentUserIcon) {
		txtTencentName.setText(tencentName);
		if (AppUtils.isNotEmpty(tencentUserIcon)) {
			imgTencentUserIcon.setVisibility(View.VISIBLE);
			// 设置用户头像
			mMainActivity.mImageFetcher.loadImage(tencentUserIcon, imgTencentUserIcon);
		} else {
			imgTencentUserIcon.setVisibility(View.GONE);

		}
	}

	/**
	 * qq解除授权
	 * 
	 */
	private void qqLogout() {
		// Ends the QQ session and sets qqOauth to 0 at once, so the next click on the row starts a
		// login; the row label returns to QQ.
		mMainActivity.mTencent.logout(mMainActivity);
		imgQQOauthIcon.setImageResource(R.drawable.share_ico_qq_gray);
		imgQQOauthSwitch.setBackgroundResource(R.drawable.switch_off);
		mMainActivity.mainEditor.remove("expresLong");
		mMainActivity.mainEditor.putInt("qqOauth", 0);
		mMainActivity.mainEditor.commit();
		txtQQName.setText("QQ");
	}

	/**
	 * Every IRequestListener failure callback below ends here; it only closes the progress dialog
	 * and changes no state.
	 */
	private void qqException() {
		dissProgressDialog();
	}

	/*
	 * 用户信息，第一次获取
	 */
	@Override
	public void onComplete(JSONObject response, Object state) {
		// Reached after getQQInfo with this fragment as listener. The nickname goes to the handler
		// as message 0, whose callback shows and stores it; a response without a nickname is only
		// logged.
		dissProgressDialog();
		try {
			qqName = response.getString("nickname");
			handler.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		// Image loading is allowed again before super.onStart, undoing the early exit that onPause
		// sets.
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
		super.onStart();
		// isInit is set in onCreateView, so data load on the first start after each view creation
		// rather than on every start.
		if (isInit) {
			isInit = false;
			initData();
		}
	}

	/**
	 * Public entry for a finished QQ login: it marks the row as authorized right away, then
	 * requests the nickname, which ends with qqOauth saved as 1 through message 0.
	 */
	public void qqLoginComplete() {
		dissProgressDialog();
		imgQQOauthIcon.setImageResource(R.drawable.share_ico_qq_blue);
		imgQQOauthSwitch.setBackgroundResource(R.drawable.switch_on);
		getQQInfo(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlFontSwitch:
			// If no activity answers the display-settings intent, the exception is caught and the
			// click does nothing.
			try {
				Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;

		case R.id.rlLocationSwitch:
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
			break;
		case R.id.rlLunchImageSwitch:
			// 开机画面开关
			if (mMainActivity.preferences.getBoolean("isVip", false)) {
				if (mMainActivity.preferences.getBoolean("luntchOnOff", true)) {
					mMainActivity.mainEditor.putBoolean("luntchOnOff", false);
					imgLunchImageSwitch.setBackgroundResource(R.drawable.switch_off);
				} else {
					mMainActivity.mainEditor.putBoolean("luntchOnOff", true);
					imgLunchImageSwitch.setBackgroundResource(R.drawable.switch_on);
				}
				mMainActivity.mainEditor.commit();
			} else {
				baseToast(getActivity(), "此设置需要VIP权限", Toast.LENGTH_SHORT);
			}
			break;

		case R.id.rl3DMapSwitch://3d开关
			// The value is re-read from preferences rather than taken from the field. Example: a
			// stored 0 (on) becomes 1, the switch shows off and buildings are disabled on the map
			// renderer; a second click restores 0 and enables them.
			is3DMap = mMainActivity.preferences.getInt("is3DMap", 0);
			if (is3DMap == 0) {
				img3DMapSwitch.setBackgroundResource(R.drawable.switch_off);
				mMainActivity.mainEditor.putInt("is3DMap", 1); // 关闭
				mMapView.getMapRenderer().enableBuilding(false);
			} else {
				img3DMapSwitch.setBackgroundResource(R.drawable.switch_on);
				mMainActivity.mainEditor.putInt("is3DMap", 0); // 开启
				mMapView.getMapRenderer().enableBuilding(true);
			}
			mMainActivity.mainEditor.commit();
			break;
		case R.id.rlMainOfflineSwitch: // 主界面离线关闭开启
			// Defaults to true as in initData, so a first click with no stored value turns the
			// switch off.
			boolean isOnOff = mMainActivity.preferences.getBoolean("menu_subway_show", true);
			if (isOnOff) {// true
				imgMainOffLineSwitch.setBackgroundResource(R.drawable.switch_off);
				mMainActivity.mainEditor.putBoolean("menu_subway_show", false);

			} else {
				imgMainOffLineSwitch.setBackgroundResource(R.drawable.switch_on);
				mMainActivity.mainEditor.putBoolean("menu_subway_show", true);

			}
			mMainActivity.mainEditor.commit();
			break;
		case R.id.rlOfflineMapDownload: // 离线地图下载入口
			Intent toMapList = new Intent(mMainActivity, RsfManageActivity.class);
			startActivity(toMapList);
			// 统计: 更多 离线地图
			MapMobclickAgent.onEvent(mMainActivity, "more", "离线地图");
			break;
		/** 自定义名片 */
		case R.id.rlCustomHome:
			getMyFragmentManager().replaceFragmentAddBackStack(new FmOwnerCustomHomeFragment(), null);
			break;
		case R.id.rlSinaOauthManageView:
			currentMedia = SHARE_MEDIA.SINA;
			// 存储的sp
			int state = mMainActivity.preferences.getInt("sinaOauth", 0);
			// With stored state 0, a login starts only if the SDK also reports not authorized, and
			// isSinaOauth is cleared first so getOauthInfoComplete shows the welcome. A nonzero
			// state requests deauthorization, and 100 ms later message 1 clears the row and stored
			// data without waiting for the result in onComplete(int, SocializeEntity).
			if (state == 0) {// 未授权 去授权
				if (!umIsOauth(SHARE_MEDIA.SINA)) {// 是否已授权
					isSinaOauth = false;
					loginOauth(SHARE_MEDIA.SINA, this);
					showProgressDialog("", "正在授权中...");
				} else
					baseToast(mMainActivity, "正在解除授权,请稍等...", Toast.LENGTH_SHORT);

			} else {
				// 解除授权
				deleteOauth(SHARE_MEDIA.SINA, this);
				handler.sendEmptyMessageDelayed(1, 100);
			}
			break;
		case R.id.rlTencentOauthManageView:
			currentMedia = SHARE_MEDIA.TENCENT;
			// 获取状态
			int tencentState = mMainActivity.preferences.getInt("tencentOauth", 0);
			// Same flow as the Sina row, with tencentOauth, isTencentOauth and handler message 2.
			if (tencentState == 0) {// 未授权 去授权
				if (!umIsOauth(SHARE_MEDIA.TENCENT)) {
					isTencentOauth = false;
					loginOauth(SHARE_MEDIA.TENCENT, this);
					showProgressDialog("", "正在授权中...");
				} else
					baseToast(mMainActivity, "正在解除授权,请稍等...", Toast.LENGTH_SHORT);

			} else {
				// 解除授权
				deleteOauth(SHARE_MEDIA.TENCENT, this);
				handler.sendEmptyMessageDelayed(2, 100);
			}
			break;
		case R.id.rlQQOauthManageView:
			currentMedia = SHARE_MEDIA.QQ;
			// 获取状态
			int qqState = mMainActivity.preferences.getInt("qqOauth", 0);
			// QQ uses its own login; a stored state of 1 logs out locally at once through qqLogout
			// with no delayed message.
			if (qqState == 0) {
				// 授权
				qqLogin(false, this);
				showProgressDialog("", "正在授权中...");
			} else {
				// 解除授权
				qqLogout();
			}
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Image work is told to exit early and the cache is flushed while paused. onResume turns
		// early exit off again.
		mMainActivity.mImageFetcher.setPauseWork(false);
		mMainActivity.mImageFetcher.setExitTasksEarly(true);
		mMainActivity.mImageFetcher.flushCache();
	}

	/**
	 * 分享授权监听 处理成功后获取授权信息,处理失败后提示
	 * 
	 */
	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {

		dissProgressDialog();
		// A missing bundle or an empty uid counts as failure and stops here. On success the
		// platform's row is switched on, a share fragment is added with type sina or tencent, and
		// account details are requested.
		if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
		} else {
			baseToast(mMainActivity, "授权失败", Toast.LENGTH_SHORT);
			return;
		}
		HashMap<String, Object> bundle;
		if (platform == SHARE_MEDIA.SINA) {
			imgSinaOauthIcon.setImageResource(R.drawable.share_ico_sina_blue);
			imgSinaOauthSwitch.setBackgroundResource(R.drawable.switch_on);
			bundle = new HashMap<String, Object>();
			bundle.put("type", "sina");
			getMyFragmentManager().addFragmentBundleShare(bundle);

			getOauthInfo(platform, this);

		} else if (platform == SHARE_MEDIA.TENCENT) {

			imgTencentOauthIcon.setImageResource(R.drawable.share_ico_tencent_blue);
			imgTencentOauthSwitch.setBackgroundResource(R.drawable.switch_on);
			bundle = new HashMap<String, Object>();
			bundle.put("type", "tencent");
			getMyFragmentManager().addFragmentBundleShare(bundle);

			getOauthInfo(platform, this);
		} 
		
	}


	/**
	 * 授权出错回调
	 * 
	 */
	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		dissProgressDialog();

	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		// The dialog shown on click is closed as soon as the SDK starts authorizing.
		dissProgressDialog();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		dissProgressDialog();

	}

	/**
	 * 解除授权回调
	 */
	@Override
	public void onComplete(int status, SocializeEntity entity) {
		dissProgressDialog();
		// Status 200 means success, and both Weibo platforms show the same toast; any other status
		// shows the network hint. The row itself is reset by the delayed handler message, not
		// here.
		if (status == 200) {
			if (currentMedia == SHARE_MEDIA.SINA) {
				baseToast(mMainActivity, "解除绑定成功", Toast.LENGTH_SHORT);

			} else if (currentMedia == SHARE_MEDIA.TENCENT) {
				baseToast(mMainActivity, "解除绑定成功", Toast.LENGTH_SHORT);
			}
		} else {
			baseToast(mMainActivity, "解除绑定失败...请检查网络", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 新浪 腾讯 获得授权信息 回调
	 * 
	 */
	public void getOauthInfoComplete(String userName, String userIcon, SHARE_MEDIA type) {
		// Saves the name, the icon and state 1 for the platform. The welcome toast appears only
		// when the matching flag is false, which onClick sets before a fresh login; details
		// fetched during initOauthState, where the SDK already reported authorization, add no
		// toast.
		if (type == SHARE_MEDIA.SINA) {
			mMainActivity.mainEditor.putString("sinaName", userName);
			mMainActivity.mainEditor.putString("sinaUserIcon", userIcon);
			mMainActivity.mainEditor.putInt("sinaOauth", 1);

			mMainActivity.mainEditor.commit();
			if (!isSinaOauth)// 之前未授权
				baseToast(mMainActivity, "亲爱的 " + userName + " 欢迎您", Toast.LENGTH_SHORT);
			setSinaInfo(userName, userIcon);
		} else if (type == SHARE_MEDIA.TENCENT) {
			mMainActivity.mainEditor.putString("tencentName", userName);
			mMainActivity.mainEditor.putString("tencentUserIcon", userIcon);
			mMainActivity.mainEditor.putInt("tencentOauth", 1);
			mMainActivity.mainEditor.commit();
			if (!isTencentOauth)// 之前未授权
				baseToast(mMainActivity, "亲爱的 " + userName + " 欢迎您", Toast.LENGTH_SHORT);
			setTencentInfo(userName, userIcon);
		}
	}

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
		qqException();
	}

	@Override
	public void onHttpStatusException(HttpStatusException e, Object state) {
		qqException();
	}

	@Override
	public void onIOException(IOException e, Object state) {
		qqException();
	}

	@Override
	public void onJSONException(JSONException e, Object state) {
		qqException();
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		qqException();
	}

	@Override
	public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) {
		qqException();
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
		qqException();
	}

	@Override
	public void onUnknowException(Exception e, Object state) {
		qqException();
	}

}
