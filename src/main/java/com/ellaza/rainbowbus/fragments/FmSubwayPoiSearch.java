package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.data.SubwayPoiClickListener;
import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;
import com.ellaza.rainbowbus.parsehandler.PhSubwayPoiInfoHandler;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地铁站点查询: 最近搜索和收藏两页, 输入时按站名模糊查询; 选中的站点交给地铁图
 */
public class FmSubwayPoiSearch extends AbstractFragment implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	String cityName;
	EditText edtSuggest;
	ImageButton imgBtnLineDel;
	ListView listView;
	View footView;
	LinearLayout llTab;
	ViewPager viewpager;
	SubwayPoiAdapter mAdapter;
	BaiduASRDigitalDialog mDialog;
	List searchSubwayPoiList = new ArrayList();
	private List pages = new ArrayList();
	private SubwayPoiPagerAdapter pagerAdapter;
	private SubwayPoiClickListener subwayPoiClickListener;

	public void setData(SubwayPoiClickListener subwayPoiClickListener) {
		this.subwayPoiClickListener = subwayPoiClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_subway_poi_search);
		txtTitleCenter.setText("地铁站点查询");
		cityName = AppUtils.getCityName(mMainActivity);
		edtSuggest = (EditText) view.findViewById(R.id.edtSuggest);
		imgBtnLineDel = (ImageButton) view.findViewById(R.id.imgBtnLineDel);
		listView = (ListView) view.findViewById(R.id.listView);
		llTab = (LinearLayout) view.findViewById(R.id.llTab);
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);

		pages.add(PhSubwayPoiInfoHandler.querySubwayPoiHistoryList(mMainActivity, cityName));
		pages.add(PhSubwayPoiInfoHandler.querySubwayPoiCollectList(mMainActivity, cityName));
		pagerAdapter = new SubwayPoiPagerAdapter(this, pages);
		viewpager.setAdapter(pagerAdapter);
		mAdapter = new SubwayPoiAdapter(this, searchSubwayPoiList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);

		edtSuggest.addTextChangedListener(new SubwayPoiSearchTextWatcher(this));
		imgBtnLineDel.setOnClickListener(this);
		view.findViewById(R.id.imgBtnVoice).setOnClickListener(this);
		view.findViewById(R.id.tvSubwayHistory).setOnClickListener(this);
		view.findViewById(R.id.tvSubwayCollect).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:// 清除当前页的记录
			int type = viewpager.getCurrentItem();
			new CleanHistoryThread(this, type).start();
			((List) pages.get(type)).clear();
			pagerAdapter.notifyDataSetChanged();
			break;
		case R.id.imgBtnLineDel:
			edtSuggest.setText("");
			break;
		case R.id.imgBtnVoice:
			if (mDialog == null) {
				mDialog = new BaiduASRDigitalDialog(mMainActivity, new Bundle());
				mDialog.setDialogRecognitionListener(new VoiceRecognitionListener2(this));
			}
			mDialog.show();
			break;
		case R.id.tvSubwayHistory:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tvSubwayCollect:
			viewpager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof DBSubwayPoiInfo.DBSubwayPois) {
			DBSubwayPoiInfo.DBSubwayPois poi = (DBSubwayPoiInfo.DBSubwayPois) item;
			poi.usetime = System.currentTimeMillis();
			new UpdatePoiThread(this, poi).start();
			hideKeyBoard(edtSuggest);
			subwayPoiClickListener.onSubwayPoiClick(poi);
			onBackPress();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyBoard(edtSuggest);
		return false;
	}
}
