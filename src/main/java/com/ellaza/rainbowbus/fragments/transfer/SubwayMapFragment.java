/*
 * Displays one city's subway map from an unpacked HTML bundle in the cache directory and keeps
 * that bundle current through the server. The city name comes from a HashMap stored under the
 * arguments key map. Each onStart either asks BusDataStore for updates newer than the city's
 * stored lastUpdateCache_ time or, when offline, loads the cached page. onResult2 gets either a
 * list of updates, which opens an update or download dialog, or a download result. A download
 * result unpacks temp.zip into the city folder, records the time and reloads the page through the
 * handler.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.OUTDownSubway;
import com.ellaza.rainbowbus.jsonobject.OUTUpdateCityList;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.util.ZipUtils;
import com.ellaza.rainbowbus.widget.CustomDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SubwayMapFragment extends BaseFragment implements
		View.OnClickListener {

	private String cityName = "";
	private HashMap argsMap;

	ProgressBar progressBar;
	private TextView downloadButton;

	private WebView webView;
	private String cacheRoot;
	private File tempFile;
	/**
	 * Shown by UpdateConfirmListener while a download runs, and dismissed on a download result or
	 * a request error.
	 */
	CustomDialog loadingDialog2;
	
	/**
	 * Set by the download button so the next update list opens a download dialog instead of an
	 * update dialog; it is cleared when that dialog is built.
	 */
	private boolean downloading;
	// Set once the time-0 request for a missing cached map has been sent since the last start.
	private boolean askedFromZero;
	private WebSettings webSettings;

	private Handler handler = new Handler(new SubwayMapHandlerCallback(this));

	private void bindViews(View root) {
		progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
		downloadButton = (TextView) root.findViewById(R.id.downloadButton);
		webView = (WebView) root.findViewById(R.id.subwayMapView);

		webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBlockNetworkImage(true);
		webSettings.setJavaScriptEnabled(true);

		downloadButton.setOnClickListener(this);

		loadingDialog2 = CustomDialog.create(activity, R.layout.dialog_loading, true);
		TextView textView = ((TextView) loadingDialog2.findViewById(R.id.loadingTip));
		textView.setText("亲，正在下载中...");
	}


	@SuppressWarnings("unchecked")
	private void readArguments() {
		// This throws if the arguments lack the map entry or the map lacks cityName. The value's
		// toString becomes both the title and the cache folder name.
		argsMap = (HashMap) getArguments().get("map");
		cityName = argsMap.get("cityName").toString();
	}

	private void setupHeader() {
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setText("更多");
		retweetButton.setOnClickListener(this);
		titleView.setText(cityName + "-地铁图");

		backButton.setOnClickListener(this);
	}

	final boolean loadOfflineMap() {
		// 加载缓存目录中的离线地铁图
		final boolean[] success = new boolean[1];
		// For example, a cacheRoot ending in /cache/ and city A give .../cache/A/A/index.html.
		// cacheRoot must end with a separator, because it is joined by plain concatenation.
		String path = cacheRoot + cityName + "/" + cityName + "/index.html";
		File subFile = new File(path);
		if (subFile.exists()) {
			webView.setVisibility(View.VISIBLE);
			webView.setWebChromeClient(new SubwayWebChromeClient(this));
			webView.loadUrl("file:///" + path);
			success[0] = true;
		} else {
			// On a miss, the progress bar and the page are hidden and false is returned; onResult2
			// uses that result to decide on a time-0 request.
			progressBar.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			showToast(getActivity(), "连网下载后即可离线访问", Toast.LENGTH_SHORT);
		}
		return success[0];
	}

	private void checkUpdate() {
		cacheRoot = CacheConfig.subwayCacheDataPath;
		askedFromZero = false;

		// The downloaded archive is read from temp.zip inside cacheRoot at unpack time, and
		// creating the archive's parent creates cacheRoot itself.
		tempFile = new File(cacheRoot, "temp.zip");

		if (!tempFile.getParentFile().exists()) {
			tempFile.getParentFile().mkdirs();
		}
		// 查询这个城市的地铁图是否有更新
		if (AppUtils.isNetworkAvailable(getActivity())) {
			SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(activity);
			// A city with no recorded download sends 0, the same value that the download button
			// and the retry use.
			long lastUpdateTime = pres.getLong("lastUpdateCache_" + cityName, 0);
			BusDataStore.requestSubwayUpdate(activity, requestHelper, cityName, lastUpdateTime,
					requestCallback);
		} else {
			loadOfflineMap();
		}
	}
	

	@Override
	public void onRequestError(Exception error) {
		super.onRequestError(error);
		if (loadingDialog2 != null) {
			loadingDialog2.dismiss();
		}
	}

	@Override
	public void onResult2(Object result) {
		super.onResult2(result);
		// The branch is matched by simple class name, so only an ArrayList, not any other List
		// type, takes the update path.
		if ("ArrayList".equals(result.getClass().getSimpleName())) {
			List<OUTUpdateCityList> list = (List<OUTUpdateCityList>) result;
			if (list != null && list.size() > 0) {
				final OUTUpdateCityList city = list.get(0);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				String posiTitle = "更新";
				// downloading is consumed here, so only the first dialog after a download tap gets
				// the download title.
				if (downloading) {
					builder.setTitle("下载" + cityName + "地铁图");
					posiTitle = "下载";
					downloading = false;
				} else {
					builder.setTitle("地铁数据有更新");
				}
				
				// The negative button carries the confirm action, and the neutral button falls
				// back to the cached map.
				builder.setNegativeButton(posiTitle, new UpdateConfirmListener(this, city));
				builder.setNeutralButton("取消", new CancelListener2(this));
				builder.show();
			} else {
				// Nothing newer was offered, so show the cached map. If no cached map exists, ask
				// again with time 0, once per start.
				boolean success = loadOfflineMap();
				if (!success && !askedFromZero) {
					askedFromZero = true;
					BusDataStore.requestSubwayUpdate(activity, requestHelper, cityName, 0,
							requestCallback);
				}
			}

		} else if (result instanceof OUTDownSubway) {
			OUTDownSubway downSubway = (OUTDownSubway) result;
			// On success, the time key uses the server's city name, while the extraction uses this
			// screen's cityName. On failure, the stored time stays unchanged.
			if(downSubway.isDown() == true){
				SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(activity);
				SharedPreferences.Editor editor = pres.edit();
				editor.putLong("lastUpdateCache_" + downSubway.getCityName(), System.currentTimeMillis());
				editor.commit();
				showToast(activity, downSubway.getCityName() + "地铁数据下载成功",
						Toast.LENGTH_LONG);
				
				ZipUtils.extractZipAndDelete(tempFile.toString(), cacheRoot, cityName);	
				
				handler.sendEmptyMessage(0);
			}else{
				showToast(activity, downSubway.getCityName() + "地铁数据下载失败",
						Toast.LENGTH_LONG);
			}

			loadingDialog2.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retweetButton:
			activity.goBack();
			break;
		case R.id.back_button:
			activity.closeFragment(this);
			break;
		case R.id.downloadButton:
			downloading =  true;
			BusDataStore.requestSubwayUpdate(activity, requestHelper, cityName, 0, requestCallback);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		addLayout(rootView, R.layout.fragment_subway_map);
		// Arguments must be read before setupHeader, which puts cityName into the title.
		readArguments();
		setupHeader();
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		checkUpdate();
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroyView();
	}

	/**
	 * The progress client this screen was written against (the package's SubwayWebChromeClient is
	 * FmSubWayFragment's): mirrors page-load progress in the progress bar, and hides the bar once
	 * progress reaches 100.
	 */
	static class SubwayWebChromeClient extends WebChromeClient {
		final SubwayMapFragment fragment;

		SubwayWebChromeClient(SubwayMapFragment outer) {
			fragment = outer;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				// 网页加载完成
				fragment.progressBar.setVisibility(View.GONE);
			} else {
				// 加载中
				fragment.progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

}
