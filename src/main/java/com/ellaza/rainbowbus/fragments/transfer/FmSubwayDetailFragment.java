/*
 * Shows the exits of one subway station. The caller hands over the list with setOutSubwayEntrance.
 * onStart, not onCreateView, fills the station name and list, so a list set after the view exists
 * still appears. The title's right button opens the subway map only when the saved city is in
 * txt_arrSubways; otherwise it shows a toast.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OutSubwayEntrance;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 地铁站点详情
 */
public class FmSubwayDetailFragment extends AbstractFragment implements View.OnClickListener{

	LayoutInflater mInflater;
	/**
	 * Raw list whose elements are cast to OutSubwayEntrance. The station name shown is taken from
	 * the first element only.
	 */
	private List mOutSubwayEntranceList;
	private TextView stationName;
	private ListView entranceList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_subway_detail);
		initViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the adapter and list animation are rebuilt each time the
		// fragment comes back.
		initData();
	}
	
	private void initViews(View view) {
		mInflater = LayoutInflater.from(mMainActivity);
		stationName = (TextView)view.findViewById(R.id.names);
		entranceList = (ListView)view.findViewById(R.id.entranceList);
		txtTitleCenter.setText(R.string.subway_station_detail);//"站点详情"
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("地铁图");
		btnTitleRight.setOnClickListener(this);
	}
	private void initData() {
		// A null or empty list shows a message in place of the name and leaves the exit list
		// without an adapter.
		if(null != mOutSubwayEntranceList && mOutSubwayEntranceList.size() !=0){
			//站点名称
			stationName.setText(((OutSubwayEntrance)mOutSubwayEntranceList.get(0)).getStationName());
			EntranceAdapter adapter = new EntranceAdapter(this, mOutSubwayEntranceList);
			entranceList.setAdapter(adapter);
			setListAnimation();
		}else{
			stationName.setText("没有获取到该地铁口出口数据");
		}
	}
	public void setOutSubwayEntrance(List outSubwayEntranceList) {
		mOutSubwayEntranceList = outSubwayEntranceList;
	}
	private void setListAnimation() { //设置ListView动画  
		LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(mMainActivity, R.anim.list_layout_controller); 
		entranceList.setLayoutAnimation(anim);
	}  
	
	/**
	 * Linear scan with exact string equality, so the saved name must match an array entry
	 * character for character. It returns false if nothing matches.
	 */
	private boolean checkHaveSubway() {
		boolean isHave = false;
		String array[] = mMainActivity.getResources().getStringArray(R.array.txt_arrSubways);
		for (String string : array) {
			if (string.equals(AppUtils.getCityName(mMainActivity))) {
				isHave = true;
				break;
			}
		}
		
		return isHave;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleRight:	//	跳转到地铁图
			// The map screen opens only for cities in the same array that the city picker offers.
			if (checkHaveSubway()) {
				String cityName = AppUtils.getCityName(mMainActivity);
				HashMap map = new HashMap();
				map.put("cityName", cityName);
				getMyFragmentManager().addFragmentOfSubway();
			}	else {
				baseToast(getActivity(), "抱歉当前城市没有地铁图", Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}

}
