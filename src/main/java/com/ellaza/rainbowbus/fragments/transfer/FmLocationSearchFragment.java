/*
 * Builds a location search screen with a keyword box, a voice/clear button, a result list and a
 * two-page indicator that holds history and favorites pages. onCreateView inflates the layout and
 * then runs initViews, initListener and initData in that order, and each step depends on the views
 * or pages made by the one before it. setData must be called before the view is created, because
 * initViews copies its values into the indicator only once. Search results arrive through
 * onSuccess, which hands a non-empty OUTPoiObject list to SearchHandler as a message. The voice
 * button alternates between opening the speech dialog and clearing the keyword.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.indicatorview.ViewPagerIndicatorView;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.ImageView;
import android.widget.TextView;

public class FmLocationSearchFragment extends AbstractFragment implements
		OnClickListener {

	// 收藏传递的类型 目标是起点or终点
	int isStartAndEnd = 0;

	EditText edit_keywords_location;
	private View pager1_listview;
	private View pager2_listview;

	ViewPagerIndicatorView viewPagerIndicatorView;
	ListView location_search_lv;
	ImageButton imageBtn_voice_delete;

	// 设置是否是语音图标
	boolean isVocie = true;
	/**
	 * Copied into the indicator's mode in initViews, so a later setData or setCurrentUIPage call
	 * does not reach an indicator that already exists.
	 */
	int currentUiFrom;

	// 适配器
	LocationSearchAdapter myLocationAdapter;

	// 是否是语音
	private boolean isVoice = true;
	List search_data;
	// 判断是否进入查询的标记
	boolean isGoSearch = false;

	// 语音dialog
	BaiduASRDigitalDialog mDialog = null;
	private Button btn_titleLeft, btn_titleLeft_location;

	// 语音的监听接口
	private DialogRecognitionListener mRecognitionListener = new RecognitionListenerImpl(
			FmLocationSearchFragment.this);

	/**
	 * onSuccess posts result lists here as message what 0.
	 */
	private Handler handler = new SearchHandler(
			FmLocationSearchFragment.this);

	private void initHeaderView() {

	}

	private void initViews(View contentView) {

		viewPagerIndicatorView = (ViewPagerIndicatorView) contentView
				.findViewById(R.id.indicatorview);
		// If setData was never called, both values stay at their defaults of 0.
		viewPagerIndicatorView.target = isStartAndEnd;
		viewPagerIndicatorView.mode = currentUiFrom;
		viewPagerIndicatorView.setContext(mMainActivity);

		edit_keywords_location = (EditText) contentView
				.findViewById(R.id.edit_keywords_location);
		btn_titleLeft_location = (Button) contentView
				.findViewById(R.id.btn_titleLeft);
		imageBtn_voice_delete = (ImageButton) contentView
				.findViewById(R.id.imageBtn_voice_delete);
		location_search_lv = (ListView) contentView
				.findViewById(R.id.location_search_lv);
		initOnKeyDownListener();
	}

	/**
	 * Must run after initViews, because every view used here is looked up there and a null would
	 * throw.
	 */
	private void initListener() {
		edit_keywords_location
				.addTextChangedListener(new KeywordTextWatcher(
						FmLocationSearchFragment.this));
		btn_titleLeft_location.setOnClickListener(this);
		imageBtn_voice_delete.setOnClickListener(this);
		edit_keywords_location
				.setOnEditorActionListener(new EditorActionListener(
						FmLocationSearchFragment.this));
		// 设置列表的点击事件
		location_search_lv.setOnItemClickListener(new ItemClickListener(
				FmLocationSearchFragment.this));
	}

	private void initData() {

		// HashMap keeps no insertion order, so setupLayout receives the history and favorites
		// pages in no defined order.
		Map<String, View> views = new HashMap<String, View>();
		pager1_listview = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_dialog_location_listview, null);
		pager2_listview = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_sample_pager_1, null);
		views.put("历史", pager1_listview);
		views.put("收藏", pager2_listview);
		viewPagerIndicatorView.setupLayout(views);
		// Protected and empty here, so a subclass can fill the two pages by overriding it.
		loadHistoryAndCollect();
	}

	protected void loadHistoryAndCollect() {

	}

	/**
	 * 开启语音搜索
	 */
	private void startSpeechDialog() {
		// The dialog is built only on the first call and then reused, so the key pair and theme in
		// this Bundle take effect once.
		if (mDialog == null) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Bundle params = new Bundle();
			params.putString("open_api_key", "YOUR_BAIDU_API_KEY");
			params.putString("open_secret_key", "YOUR_BAIDU_SECRET_KEY");
			params.putInt("prop", 1);
			params.putInt("BaiduASRDigitalDialog_theme",
					16777217);
			mDialog = new BaiduASRDigitalDialog(mMainActivity, params);
			mDialog.setDialogRecognitionListener(mRecognitionListener);
		}
		// Runs on every call, so speech mode 0 and nlu_enable false are applied again to the
		// reused dialog's own params.
		mDialog.setSpeechMode(0);
		mDialog.getParams().putBoolean("nlu_enable", false);
		mDialog.show();
	}

	public void setData(int target, int currentuifrom) {
		isStartAndEnd = target;
		currentUiFrom = currentuifrom;
	}

	public void setCurrentUIPage(int currentUIPage) {
		this.currentUiFrom = currentUIPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contentView = inflater.inflate(
				R.layout.layout_dialog_location_setting, null);
		// 设置标题
		initHeaderView();
		// Order matters: the views are found first, then wired, then initData fills the indicator
		// found in initViews.
		initViews(contentView);
		initListener();
		initData();

		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft:
			// A back click is ignored while the fragment is not visible.
			if (isVisible()) {
				onClickListenerBack();
			}
			break;
		case R.id.imageBtn_voice_delete:
			// Each press flips isVocie. When it is true, the press toasts, opens speech, sets it
			// false and returns. The next press clears the keyword and sets it true again.
			if (isVocie) {
				isVocie = false;
				Toast.makeText(getActivity(), "开启语音", Toast.LENGTH_SHORT).show();
				startSpeechDialog();
				return;
			} else {
				edit_keywords_location.setText("");
				isVocie = true;
			}
			break;
		}
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		// obj must be a List, or this cast throws before any check runs.
		List _list = (List) obj;
		if (_list != null && _list.size() > 0) {
			// Only the first element is tested, so the list is treated as all OUTPoiObject. Null,
			// empty or other lists are ignored.
			if (_list.get(0) instanceof OUTPoiObject) {
				// This cast requires obj to be an ArrayList.
				List list = (ArrayList) obj;

				// 使用Handler处理切换数据源
				Message msg = handler.obtainMessage(
						0, list);
				// The list travels as the message's obj, for SearchHandler to apply.
				handler.sendMessage(msg);

			}
		}
	}

	/**
	 * A static holder for one row's views. It keeps the owning fragment explicitly because a
	 * static class has no outer instance.
	 */
	public static class ViewHolder {
		public ViewHolder(FmLocationSearchFragment f) {
			fragment = f;
		}
		final FmLocationSearchFragment fragment;
		TextView title;// 标题搜索点
		TextView subtitle;// 地址
		ImageView icon;// 小图标

	}
}
