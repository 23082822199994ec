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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据工厂: the line-data errors that users reported in the city.
 */
public class DataFactoryFragment extends AbstractFragment {

	private ListView reportList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_line_data_factory);
		txtTitleCenter.setText("数据工厂");
		reportList = (ListView) view.findViewById(R.id.lv_data_factory);
		new UgcErrorApi().queryErrorReportByCity(requestResultCallback, AppUtils.getCityName(getActivity()), "1", "20", true);
		return view;
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof ResultList && "queryReportErrorByCity".equals(((ResultList) result).getRevType())) {
			JSONArray reports = (JSONArray) ((ResultList) result).getObj();
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < reports.length(); i++) {
				JSONObject report = reports.optJSONObject(i);
				rows.add(report.optString("lineName") + "  " + report.optString("description"));
			}
			if (rows.isEmpty()) {
				rows.add("本城市还没有报错");
			}
			reportList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		}
	}
}
