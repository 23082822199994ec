package com.ellaza.rainbowbus.city;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBRealtimeLine;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前城市开通实时公交的线路列表，点击打开该线路的实时公交页面
 */
public class RealtimeListFragment extends AbstractFragment implements AdapterView.OnItemClickListener {

	private List<DBRealtimeLine> lines = new ArrayList<DBRealtimeLine>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_realtime_list);
		txtTitleCenter.setText("实时公交");
		ListView listView = (ListView) view.findViewById(R.id.lv_realtime_lines);
		TextView empty = (TextView) view.findViewById(R.id.tv_realtime_empty);
		try {
			// tb_realtimeLine holds the lines of the city whose real-time list was last loaded.
			lines = ((RainbowApplication) mMainActivity.getApplicationContext()).getDbRainbowHelper()
					.getDaoDBRealtimeLine().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<String> names = new ArrayList<String>();
		for (DBRealtimeLine line : lines) {
			names.add(line.getRbSimpleName());
		}
		listView.setAdapter(new ArrayAdapter<String>(mMainActivity, R.layout.item_realtime_line, names));
		listView.setOnItemClickListener(this);
		empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The real-time page reads the line and city from the "Realtime" preferences.
		SharedPreferences realtimeSp = mMainActivity.getSharedPreferences("Realtime", 0);
		realtimeSp.edit().putString("lineName", lines.get(position).getMatchName())
				.putString("cityName", AppUtils.getCityName(mMainActivity))
				.putString("isrealtimeline", "true").commit();
		getMyFragmentManager().addRealtimeWebview();
	}
}
