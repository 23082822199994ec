package com.ellaza.rainbowbus.subsidy;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.fragments.tools.FmSubsidyWebFragment;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.HttpTask;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.YixinURLInfo;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公益补助: the subsidy home. It shows the subsidy activity page (marked new when its address
 * changed), the time-limited tasks, and the app whose download earns a subsidy; a user who is
 * not logged in is asked to log in first, a new user to choose a nickname.
 */
public class OfferPageFragment extends AbstractHomeFragment implements View.OnClickListener {

	Handler pageHandler = new OfferPageHandler(this);
	Handler taskHandler = pageHandler;
	HttpGetRequest requestType, requestTag;

	TextView offerEntry;
	private TextView downloadEntry;
	private LinearLayout taskLayout;
	ImageView pictureView1, pictureView2, pictureView3, pictureView4, pictureView5;
	List<Map> pictureList = new ArrayList<Map>();

	String userId;
	String downloadUrl, downloadDir, downloadPath;
	volatile int downloadProgress;
	volatile boolean cancelled;
	Notification.Builder notificationBuilder;
	NotificationManager notificationManager;

	/** The older subsidy page's advert picture, which ImageLoadTask fills; this page shows none. */
	Drawable adDrawable;
	ImageView adImage;

	Dialog nickNameDialog;
	EditText nickNameEditText;
	boolean isMale = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_offer_page);
		txtTitleCenter.setText("公益补助");
		showMenuFooter();
		disableButton(btnTools);
		offerEntry = (TextView) view.findViewById(R.id.txt_offer_entry);
		downloadEntry = (TextView) view.findViewById(R.id.txt_offer_download);
		taskLayout = (LinearLayout) view.findViewById(R.id.ll_offer_tasks);
		offerEntry.setOnClickListener(this);
		downloadEntry.setOnClickListener(this);
		userId = mMainActivity.preferences.getString("userId", "");
		downloadDir = mMainActivity.getCacheDir() + "/download";
		downloadPath = downloadDir + "/offer.apk";
		if (mMainActivity.preferences.getBoolean("subsidy_tips_show", false)) {
			pageHandler.sendEmptyMessage(0);
		}
		if (mMainActivity.timeLimitTask != null) {
			updateTimeLimitItems(mMainActivity.timeLimitTask.getItems());
		}
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("userId", userId));
		params.add(new KeyValuePair("city", AppUtils.getCityName(mMainActivity)));
		UserRequests.requestLimitedTaskList(getActivity(), new TimeLimitTaskCallback(this), requestType, params);
		UserRequests.requestYixinUrl(getActivity(), requestResultCallback, requestType, params);
		ActionManager.getInstance().getDataHelper().requestCityData(mMainActivity, new OfferUrlCallback(this));
		if (mMainActivity.preferences.getBoolean("isuserregister", false)) {
			showNickNameDialog();
		}
		return view;
	}

	@Override
	public void initOnKeyDownListener() {
		// MainActivity gives the back key to a listener whose fragment it finds by the listener's
		// class name, so the page registers itself too: the back key leaves it as a home tab.
		super.initOnKeyDownListener();
		mMainActivity.setOnfragmentKeyDownListener(new OfferBackListener(this));
	}

	/** 返回 leaves the page as the back key leaves a home tab; there is no page under it. */
	@Override
	public void onClickListenerBack() {
		onBackPress();
	}

	/** Shows up to five tasks, each with its picture and the page that it opens. */
	final void updateTimeLimitItems(List items) {
		if (items == null || taskLayout == null) {
			return;
		}
		pictureList = items;
		taskLayout.removeAllViews();
		ImageView[] pictures = new ImageView[5];
		for (int i = 0; i < items.size() && i < 5; i++) {
			Map item = (Map) items.get(i);
			View row = mLayoutInflater.inflate(R.layout.item_offer_task, taskLayout, false);
			pictures[i] = (ImageView) row.findViewById(R.id.img_offer_task);
			((TextView) row.findViewById(R.id.txt_offer_task)).setText(String.valueOf(item.get("name")));
			row.setOnClickListener(new WebViewClickListener(this, String.valueOf(item.get("name")),
					String.valueOf(item.get("url")), String.valueOf(item.get("lipinid"))));
			taskLayout.addView(row);
			new DrawableLoadTask(this).execute(new Integer[] { i + 1 });
		}
		pictureView1 = pictures[0];
		pictureView2 = pictures[1];
		pictureView3 = pictures[2];
		pictureView4 = pictures[3];
		pictureView5 = pictures[4];
	}

	/** Reads a picture from the net; null when it cannot be had. */
	Drawable getDrawableFromUrl(String url) {
		try {
			InputStream in = new URL(HttpTask.serverUrl(url)).openStream();
			try {
				return Drawable.createFromStream(in, "picture");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The download is complete and the server has been told; the notice says so. */
	final void onInformRequested() {
		notificationBuilder.setContentText("下载完成");
		notificationManager.notify(0, notificationBuilder.build());
	}

	final void showInputTip(EditText input, String tip) {
		input.requestFocus();
		input.setError(tip);
	}

	private void showNickNameDialog() {
		nickNameDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.dialog_subsidy_nickname);
		nickNameEditText = (EditText) nickNameDialog.findViewById(R.id.edt_subsidy_nickname);
		((RadioButton) nickNameDialog.findViewById(R.id.rb_subsidy_male)).setOnClickListener(this);
		((RadioButton) nickNameDialog.findViewById(R.id.rb_subsidy_female)).setOnClickListener(this);
		((Button) nickNameDialog.findViewById(R.id.btn_subsidy_nickname)).setOnClickListener(new NickNameSubmitListener(this));
		nickNameDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_offer_entry:
			mMainActivity.preferences.edit().putBoolean("subsidy_tips_show", false).commit();
			offerEntry.setCompoundDrawables(null, null, null, null);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "公益补助");
			map.put("url", mMainActivity.preferences.getString("subsidy_url_android", ""));
			getMyFragmentManager().replaceFragmentAddBackStack(new FmSubsidyWebFragment(), map);
			break;
		case R.id.txt_offer_download:
			if ("".equals(userId)) {
				dialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.dialog_subsidy_login);
				((Button) dialog.findViewById(R.id.btn_subsidy_login)).setOnClickListener(new LoginClickListener(this));
				dialog.show();
			} else if (downloadUrl != null) {
				notificationManager = (NotificationManager) mMainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationBuilder = new Notification.Builder(mMainActivity).setSmallIcon(R.drawable.new_icon)
						.setContentTitle(downloadEntry.getText());
				cancelled = false;
				new Thread(new OfferDownloadTask(this)).start();
				pageHandler.sendEmptyMessage(7);
			}
			break;
		case R.id.rb_subsidy_male:
			isMale = true;
			break;
		case R.id.rb_subsidy_female:
			isMale = false;
			break;
		}
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		if (result instanceof YixinURLInfo) {
			YixinURLInfo info = (YixinURLInfo) result;
			if (info.getUrl_android() != null) {
				downloadUrl = HttpTask.serverUrl(info.getUrl_android());
				downloadEntry.setText(info.getAndroidSummary());
				downloadEntry.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		cancelled = true;
		super.onDestroyView();
	}
}
