package com.ellaza.rainbowbus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.TestActivity;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.data.PoiPointListener;
import com.ellaza.rainbowbus.db.DBLineIconTic;
import com.ellaza.rainbowbus.entity.SubwayDetailBean;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.parsehandler.PhSubwayPoiInfoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 地铁站详情: 经过的线路 (两个方向的首末班车) 和出口; 可设为地铁图的起点、终点或收藏
 */
public class FmSubwayDetai extends AbstractFragment implements View.OnClickListener {

	SubwayDetailBean subwayDetailBean;
	SubwayDetailAdapter adapter;
	ListView subway_lv;
	DBLineIconTic dbLineIconTic;
	private Handler handler = new SubwayDetailHandler(this);
	private OUTPoiObject outPoiObject;
	private PoiPointListener poiPointListener;
	private Button btnCollect;

	public void setData(OUTPoiObject outPoiObject, PoiPointListener poiPointListener) {
		this.outPoiObject = outPoiObject;
		this.poiPointListener = poiPointListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_subway_detail_up);
		txtTitleCenter.setText(outPoiObject.getName());
		subway_lv = (ListView) view.findViewById(R.id.subway_lv);
		view.findViewById(R.id.btn_subway_detail_start).setOnClickListener(this);
		view.findViewById(R.id.btn_subway_detail_end).setOnClickListener(this);
		btnCollect = (Button) view.findViewById(R.id.btn_subway_detail_collect);
		btnCollect.setOnClickListener(this);
		showCollect(PhSubwayPoiInfoHandler.isPoiCollect(mMainActivity, outPoiObject.getName(), outPoiObject.getCityName()));
		requestDetail();
		return view;
	}

	/**
	 * 请求站点的线路和出口
	 */
	private void requestDetail() {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", outPoiObject.getCityName()));
		params.add(new KeyValuePair("station", outPoiObject.getName()));
		ActionDataHelper.requestCachedGsonWithTag(mMainActivity,
				"http://203.0.113.115/rainbowbus_admin/api/subway/getStationDetail.do?", params,
				SubwayDetailBean.class, requestResultCallback, false, 0, null);
	}

	@Override
	public void onSuccess(Object obj) {
		if (obj instanceof SubwayDetailBean) {
			subwayDetailBean = (SubwayDetailBean) obj;
			handler.sendEmptyMessage(0);
		}
	}

	private void showCollect(boolean collected) {
		btnCollect.setText(collected ? "取消收藏" : "收藏");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_subway_detail_start:
			poiPointListener.setStartPoint(outPoiObject);
			onBackPress();
			break;
		case R.id.btn_subway_detail_end:
			poiPointListener.setEndPoint(outPoiObject);
			onBackPress();
			break;
		case R.id.btn_subway_detail_collect:
			showCollect(poiPointListener.setCollectPoint(outPoiObject));
			break;
		}
	}

	/** 线路名含阿拉伯数字 */
	final boolean isContainAlaboNun(String lineName) {
		return lineName.matches(".*[0-9].*");
	}

	/** 线路名含中文数字 */
	final boolean isContainZhongwenNum(String lineName) {
		return lineName.matches(".*[一二三四五六七八九十].*");
	}

	/**
	 * 出口的实景地图
	 */
	final void jumpOutdoorPage(double lng, double lat, String name) {
		Intent intent = new Intent(getActivity(), TestActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("mLongitude", lng + "");
		bundle.putString("mLatitude", lat + "");
		bundle.putString("title", name);
		intent.putExtras(bundle);
		getActivity().getApplicationContext().startActivity(intent);
	}
}
