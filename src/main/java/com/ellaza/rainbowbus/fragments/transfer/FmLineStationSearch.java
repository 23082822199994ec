/*
 * Search page for lines and stations, with two indicator pages and an input field. onCreateView
 * inflates its layout, then runs initViews, initListener and initData in that order, because
 * initListener uses fields that initViews sets. Text changes go to HistoryItemClickListener2. The
 * voice/delete button either opens the speech dialog, whose results go to SearchTextWatcher2, or
 * clears the field, depending on isVocie. The dialog is built once and reused after that.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.indicatorview.ViewPagerIndicatorView;

import java.util.LinkedHashMap;
import java.util.Map;

public class FmLineStationSearch extends AbstractFragment implements OnClickListener{
	
	ViewPagerIndicatorView viewpager_indicator_linestation;
	EditText edit_line_station_search;
	private Button btn_titleLeft_line_station;
	ImageButton imageBtn_voice_delete_line_station;
	
	private View pager1_view;
	private View pager2_view;
	
	/**
	 * When it is true the voice/delete button opens speech input. Otherwise the button clears the
	 * field and sets this back to true.
	 */
	boolean isVocie = true;
	private boolean isVoice = true;
	boolean isGoSearch = false;
	/**
	 * Built lazily by startSpeechDialog and kept for later calls.
	 */
	BaiduASRDigitalDialog mDialog = null;
	private DialogRecognitionListener mRecognitionListener = new SearchTextWatcher2(
			this);
	
	
	private void loadHistoryAndCollect() {
	}
	
	private void initData() {
		Map<String, View> indicatorViewMap = new LinkedHashMap<String, View>();
		pager1_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.line_station_search_pager1, null);
		pager2_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.line_station_search_pager2, null);
		
		// LinkedHashMap keeps insertion order, so the page order follows these two put calls.
		// setupLayout needs the page holding route_list (pager2_view) first.
		indicatorViewMap.put("收藏", pager2_view);
		indicatorViewMap.put("历史", pager1_view);
		viewpager_indicator_linestation.setupLayout(indicatorViewMap);
	}
	
	private void initViews(View v) {
		viewpager_indicator_linestation = (ViewPagerIndicatorView) v
				.findViewById(R.id.viewpager_indicator6);
		viewpager_indicator_linestation.mode = 1;
		viewpager_indicator_linestation.setContext(mMainActivity);

		edit_line_station_search = (EditText) v
				.findViewById(R.id.edit_line_station_search);
		btn_titleLeft_line_station = (Button) v
				.findViewById(R.id.btn_titleLeft_line_station);
		imageBtn_voice_delete_line_station = (ImageButton) v.findViewById(R.id.imageBtn_voice_delete_line_station);
		initOnKeyDownListener();

	}
	
	private void initHeaderView() {

	}
	
	private void initListener(){
		edit_line_station_search.addTextChangedListener(new HistoryItemClickListener2(this));
		btn_titleLeft_line_station.setOnClickListener(this);
		imageBtn_voice_delete_line_station.setOnClickListener(this);
	}
	
	private void startSpeechDialog() {
		// The dialog and its listener are set up only on first use; later calls skip this block
		// and reuse the same instance.
		if (mDialog == null) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Bundle params = new Bundle();
			params.putString("open_api_key",
					"YOUR_BAIDU_API_KEY");
			params.putString("open_secret_key",
					"YOUR_BAIDU_SECRET_KEY");
			params.putInt("prop", 1);
			params.putInt("BaiduASRDigitalDialog_theme",
					16777217);

			mDialog = new BaiduASRDigitalDialog(mMainActivity, params);
			mDialog.setDialogRecognitionListener(mRecognitionListener);
		}

		// The speech mode and the nlu_enable flag are set again before every show, not only when
		// the dialog is built.
		mDialog.setSpeechMode(0);

		mDialog.getParams().putBoolean("nlu_enable",
				false);

		mDialog.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated directly with no parent, without going through super.onCreateView
		// and setContentView.
		View International_Flight_View = inflater.inflate(
				R.layout.line_station_search, null);
		initHeaderView();
		initViews(International_Flight_View);
		initListener();
		initData();
		return International_Flight_View;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleLeft_line_station:
			// 返回
			if (isVisible()) {
				onClickListenerBack();
			}
			break;
		case R.id.imageBtn_voice_delete_line_station: {
			if (isVocie) {
				Toast.makeText(getActivity(), "开启语音", Toast.LENGTH_SHORT).show();
				startSpeechDialog();
			} else {
				edit_line_station_search.setText("");
				isVocie = true;
			}
		}
			break;
		default:
			break;
		}
	}
}
