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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 其他用户改错结果: the corrections that other users sent for the line (map arguments "lineName",
 * "cityName").
 */
public class OtherCorrectionsFragment extends AbstractFragment {

	private ListView correctionList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_line_data_factory);
		txtTitleCenter.setText("其他用户改错结果");
		correctionList = (ListView) view.findViewById(R.id.lv_data_factory);
		HashMap params = (HashMap) getArguments().get("map");
		new UgcErrorApi().queryCorrectErrorByLine(requestResultCallback, String.valueOf(params.get("lineName")),
				String.valueOf(params.get("cityName")), "1", "20", true);
		return view;
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof ResultList && "queryCorrectErrorByLine".equals(((ResultList) result).getRevType())) {
			JSONArray corrections = (JSONArray) ((ResultList) result).getObj();
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < corrections.length(); i++) {
				JSONObject correction = corrections.optJSONObject(i);
				rows.add(correction.optString("nickname") + "  " + correction.optString("changeLineName"));
			}
			if (rows.isEmpty()) {
				rows.add("还没有其他用户改过这条线路");
			}
			correctionList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		}
	}
}
