package com.ellaza.rainbowbus.linecorrect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 线路荣誉榜: the users whose corrections of the line (map argument "lineName") were taken, with
 * how many each.
 */
public class LineHonorFragment extends AbstractFragment {

	private ListView honorList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_line_honor);
		txtTitleCenter.setText("线路荣誉榜");
		honorList = (ListView) view.findViewById(R.id.lv_line_honor);
		HashMap params = (HashMap) getArguments().get("map");
		new UgcErrorApi().queryHonor(requestResultCallback, "1", "20", AppUtils.getCityName(getActivity()),
				String.valueOf(params.get("lineName")), true);
		return view;
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof ResultList && "queryHonor".equals(((ResultList) result).getRevType())) {
			JSONArray honors = (JSONArray) ((ResultList) result).getObj();
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < honors.length(); i++) {
				JSONObject honor = honors.optJSONObject(i);
				rows.add(honor.optString("nickname") + "  修改 " + honor.optInt("count") + " 次");
			}
			if (rows.isEmpty()) {
				rows.add("还没有人修改过这条线路");
			}
			honorList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		}
	}
}
