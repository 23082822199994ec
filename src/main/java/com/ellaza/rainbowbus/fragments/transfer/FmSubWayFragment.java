/*
 * Shows a city's subway map as a local HTML page in a WebView, and downloads and unzips the map
 * when it is needed. onCreateView reads the saved city name, builds the header and views, then
 * calls initData. If the network is up and this city's stored update time is not today, initData
 * asks the server for the subway list; otherwise it loads the page already on disk. Replies arrive
 * in onSuccess: a list leads to storing the update date and requesting the map zip, and an
 * OUTDownSubway reply extracts that zip and sends a message to the handler. The isReloadSubway
 * flag is shared by onClick and onSuccess and limits automatic re-requests to one.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.jsonobject.OUTDownSubway;
import com.ellaza.rainbowbus.jsonobject.OUTUpdateCityList;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ZipExtractor;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 地铁图页面，使用 WebView 加载本地地铁图
 */
public class FmSubWayFragment extends AbstractHomeFragment implements View.OnClickListener{
	
	/**
	 * Key prefix for each city's last update time: the city name is appended, so each city keeps
	 * its own timestamp in milliseconds.
	 */
	public static final String LastUpdate = "lastUpdateCache_";
	private TextView txtDownloadSubway;
	/**
	 * addParams replaces this before any path or preference key is built from it.
	 */
	private String cityName = "";//最开始为空
	private WebView webView;
	private WebSettings webSetting;
	ProgressBar mProgressBarWeb;
	private String subwayDir;
	/**
	 * True once a full download (time 0) has been requested. onSuccess reads it so that a second
	 * empty answer shows the retry text instead of asking again.
	 */
	private boolean isReloadSubway;
	/**
	 * The downloaded zip is written here and later extracted into subwayDir for the current city.
	 */
	private File subwayFile;
	private CustomProgressDialog customProgressDialog;
	private CustomProgressDialog createDialog;
	private ImageView ivSwitch;
	private HashMap mapPramas;
	/**
	 * After a successful extraction, onSuccess sends message 0 here, and SubwayMessageCallback
	 * handles it.
	 */
	private Handler handler = new Handler(new SubwayMessageCallback(this));
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_subway);
		showMenuFooter();
		disableButton(btnSubway);
		
		// Order matters: the title needs cityName from addParams, and initData needs the dialog
		// and WebView that initViews creates.
		addParams();
		initHeaderView(); 
		initViews(view);
		initData();
		checkGuide();//首次进入显示引导

		return view;
	}

	private void addParams() {
		cityName = AppUtils.getCityName(mMainActivity);
	}
	
	private void checkGuide() {
		// The flag is committed before the dialog is built, so the guide appears only once, even
		// if this dialog code fails.
		if (!mMainActivity.preferences.getBoolean("guide_subway_dialog", false)) {
			mMainActivity.mainEditor.putBoolean("guide_subway_dialog", true).commit();

			createDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.guide_subway_dialog, true);
			createDialog.findViewById(R.id.btn_guide_subway_dialog_close).setOnClickListener(this);
			ivSwitch = (ImageView) createDialog.findViewById(R.id.btn_gps_toggle);
			ivSwitch.setOnClickListener(this);
			// The icon shows the current "menu_subway_show" value, which defaults to true: the off
			// image while it is true, the on image while it is false.
			if (mMainActivity.preferences.getBoolean("menu_subway_show", true)) {
				ivSwitch.setImageResource(R.drawable.global_query_bus_off);
			} else {
				ivSwitch.setImageResource(R.drawable.global_query_bus_on);
			}
			createDialog.show();
		}
	}

	/**
	 * 初始化上方标题部分
	 */
	private void initHeaderView() {
		btnTitleLeft.setVisibility(View.GONE);
		txtTitleCenter.setText(cityName + "-地铁图");
		txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.titlebar_arrow, 0);
		txtTitleCenter.setBackgroundResource(R.drawable.city_select);

		btnTitleLeft.setOnClickListener(this);
		txtTitleCenter.setOnClickListener(this);//	去城市列表
	}

	/**
	 * 加载子控件
	 * @param view
	 */
	private void initViews(View view) {
		mProgressBarWeb = (ProgressBar) view.findViewById(R.id.progress_bar_webview);
		txtDownloadSubway = (TextView) view.findViewById(R.id.download_subway);
		webView = (WebView) view.findViewById(R.id.webview);
		webSetting = webView.getSettings();	
		WebSettings settings = webView.getSettings();

		settings.setBuiltInZoomControls(true);		//可以进行放大缩小符号显示
		settings.setSupportZoom(true);						//允许缩放
		settings.setUseWideViewPort(true); 			//适应窗口
		settings.setDomStorageEnabled(true);		//	开启DOM存储
		txtDownloadSubway.setOnClickListener(this);
		customProgressDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.progressbar_anim, true);
	}
	
	/**
	 * 设置初始变量
	 */
	private void initData() {
		subwayDir = AppConfig.SUBWAY_DIR;
		subwayFile = new File(subwayDir, "temp.zip");//	用于保存地图数据文件
		// The directory is created up front so that the download can write temp.zip into it.
		if (!subwayFile.getParentFile().exists()) {
			subwayFile.getParentFile().mkdirs();
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mMainActivity);
		// The default is 0, and DateUtils.isToday(0) is false, so a city seen for the first time
		// is always checked when the network is up.
		long lastUpdateTime = preferences.getLong(LastUpdate + cityName, 0);			//	上次更新的整个系统时间毫秒数
		//	有网络且今天尚未检查更新时请求更新，否则直接加载本地地铁图
		if (AppUtils.isNetworkAvailable(getActivity()) && !DateUtils.isToday(lastUpdateTime)) {
			customProgressDialog.show();
			// The stored time goes to the request, and the loading dialog stays up until onSuccess
			// or onFail dismisses it.
			ActionDataHelper.requestSubwayList(mMainActivity, asyncHttpGet, cityName, lastUpdateTime, requestResultCallback);
		} else {
			refeshSubwayData();
		}
	}
	/**
	 * 加载地铁图数据
	 */
	final boolean refeshSubwayData() {
		boolean isExist = false;
		String url = subwayDir + cityName + "/" + cityName + "/index.html";
		customProgressDialog.dismiss();
		if (new File(url).exists()) {
			webView.setVisibility(View.VISIBLE);
			webView.setInitialScale(100);
			webView.setWebViewClient(new SubwayWebViewClient(this));// 重写WebViewClient 进行处理
			webView.setWebChromeClient(new SubwayWebChromeClient(this));
			webView.loadUrl("file:///" + url);
			isExist = true;
		} else {
			webView.setVisibility(View.GONE);
			txtDownloadSubway.setVisibility(View.VISIBLE);
			txtDownloadSubway.setText("渲染失败,点击重试");
		}
		return isExist;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible and the saved city differs from the one
		// shown. initData then checks or loads the new city's map.
		if (!hidden) {
			String cityNameLocal = AppUtils.getCityName(mMainActivity);
			if (!cityName.equals(cityNameLocal)) {
				cityName = cityNameLocal;
				txtTitleCenter.setText(cityName + "-地铁图");
				initData();
			}
			
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// The WebView is stopped and destroyed before the base class tears the view down.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroyView();
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_gps_toggle:
			// Flips "menu_subway_show" and swaps the icon to match. checkMenuSubwayShow runs after
			// the commit, so it sees the new value.
			if (mMainActivity.preferences.getBoolean("menu_subway_show", true)) {
				mMainActivity.mainEditor.putBoolean("menu_subway_show", false);
				ivSwitch.setImageResource(R.drawable.global_query_bus_on);
			} else {
				mMainActivity.mainEditor.putBoolean("menu_subway_show", true);
				ivSwitch.setImageResource(R.drawable.global_query_bus_off);
			}
			mMainActivity.mainEditor.commit();
			mMainActivity.mainEditor.commit();
			checkMenuSubwayShow();
			break;

		case R.id.btn_guide_subway_dialog_close:
			createDialog.dismiss();
			break;

		case R.id.btnTitleLeft:
			onBackPress();//	返回
			break;
		case R.id.txtTitleCenter:
			getMyFragmentManager().addFragmentOfSubwayCitySelect();
			break;
		case R.id.download_subway:
			// A manual retry marks the reload and asks with time 0 instead of the stored one.
			isReloadSubway = true;
			customProgressDialog.show();
			ActionDataHelper.requestSubwayList(mMainActivity, asyncHttpGet, cityName, 0, requestResultCallback);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object responseObj) {
		super.onSuccess(responseObj);
		// Dispatches on the runtime class's simple name, so only a java.util.ArrayList reply takes
		// this branch; other List types fall through.
		if ("ArrayList".equals(responseObj.getClass().getSimpleName())) {
			List list = (List) responseObj;
			if (list != null && list.size() > 0) {
				// Only the first entry is used, and its city, not cityName, decides which key is
				// written.
				OUTUpdateCityList entity = (OUTUpdateCityList) list.get(0);
				isReloadSubway = false;
				//	记录城市缓存时间戳，并下载指定城市地铁图
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				SharedPreferences.Editor preEditor = PreferenceManager.getDefaultSharedPreferences(mMainActivity).edit();
				try {
					// The "yyyy-MM-dd" date is parsed to local midnight and stored. initData
					// compares it with isToday, so the same city is not checked again on that day.
					// If parsing fails, nothing is stored under the key, but the commit still
					// runs.
					preEditor.putLong(LastUpdate + entity.getCity(), sdf.parse(entity.getUpdateDt()).getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				preEditor.commit();
				
				// The follow-up request downloads the entry's map by its city and id.
				ActionDataHelper.requestSubwayPhoto(mMainActivity, asyncHttpGet, entity.getCity(), entity.getId(), requestResultCallback);
			}  else {	//	没有更新数据的情况
				// An empty list means there is no newer data. The local page is shown if it
				// exists; otherwise a download is requested once with 0, and a second empty answer
				// shows the retry text.
				String url = subwayDir + cityName + "/" + cityName + "/index.html";
				if (new File(url).exists()) {
					refeshSubwayData();
				} else if (!isReloadSubway) {
					//	本地没有地铁图，重新下载
					isReloadSubway = true;
					customProgressDialog.show();
					ActionDataHelper.requestSubwayList(mMainActivity, asyncHttpGet, cityName, 0, requestResultCallback);
				} else {
					// Clearing the flag lets a later empty answer trigger one more download
					// attempt.
					isReloadSubway = false;
					refeshSubwayData();
				}
			}

		}	else if (responseObj instanceof OUTDownSubway) {
			OUTDownSubway downSubway = (OUTDownSubway) responseObj;
			// On success, the retry text is hidden and the zip is extracted into subwayDir under
			// cityName before the handler is told.
			if (downSubway.isDown()) {
				txtDownloadSubway.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				ZipExtractor.extractZipToDirAndDelete(subwayFile.toString(), subwayDir, cityName);
				handler.sendEmptyMessage(0);
			}	else {
				webView.setVisibility(View.GONE);
				txtDownloadSubway.setVisibility(View.VISIBLE);
				txtDownloadSubway.setText("渲染失败,点击重试");
			}
			// The loading dialog is dismissed whether the download succeeded or not.
			customProgressDialog.dismiss();
		}

	}

	@Override
	public void onFail(Exception cause) {
		super.onFail(cause);
		// Only the loading dialog is dismissed here; no retry text is shown on failure.
		if (customProgressDialog != null) {
			customProgressDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPress() {
		super.onBackPress();
	}

	/**
	 * 地铁图中的链接在本页打开
	 */
	static class SubwayWebViewClient extends WebViewClient {
		final FmSubWayFragment fragment;

		SubwayWebViewClient(FmSubWayFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
