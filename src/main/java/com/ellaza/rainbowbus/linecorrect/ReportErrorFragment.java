package com.ellaza.rainbowbus.linecorrect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报错: sends a report on a line to the data team. The map argument carries "type" (0 the line no
 * longer runs, 1 a line that the search did not find, 2 an error in the line's data), the line's
 * "lineName" (or "lineKey" for type 1) and, from line detail, "lineInfo" and "listStation".
 */
public class ReportErrorFragment extends AbstractFragment implements View.OnClickListener {

	private HashMap params;
	private int type;
	private String lineName;
	private EditText descriptionEdit;
	private UgcErrorApi api;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_report_error);
		params = getArguments() == null ? new HashMap() : (HashMap) getArguments().get("map");
		type = params.get("type") == null ? 2 : Integer.parseInt(params.get("type").toString());
		lineName = String.valueOf(params.get(type == 1 ? "lineKey" : "lineName"));
		txtTitleCenter.setText(type == 0 ? "线路已停运" : "我来报错");
		((TextView) view.findViewById(R.id.txt_report_line_name)).setText(lineName);
		descriptionEdit = (EditText) view.findViewById(R.id.edt_report_description);
		((Button) view.findViewById(R.id.btn_report_submit)).setOnClickListener(this);
		api = new UgcErrorApi();
		return view;
	}

	@Override
	public void onClick(View v) {
		String description = descriptionEdit.getText().toString().trim();
		if (type != 0 && description.length() == 0) {
			baseToast(getActivity(), "请描述错误", Toast.LENGTH_SHORT);
			return;
		}
		JSONObject report = new JSONObject();
		try {
			report.put("type", type);
			report.put("lineName", lineName);
			report.put("cityName", AppUtils.getCityName(getActivity()));
			report.put("userId", mMainActivity.preferences.getString("userId", ""));
			report.put("nickname", mMainActivity.preferences.getString("nickname", ""));
			report.put("imei", AppConfig.imei);
			report.put("version", AppConfig.version);
			report.put("description", description);
			if (params.get("lineInfo") != null) {
				report.put("lineInfo", new JSONObject(params.get("lineInfo").toString()));
			}
			if (params.get("listStation") != null) {
				report.put("stations", new JSONArray((List) params.get("listStation")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.commitReportError(requestResultCallback, report.toString(), true);
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof ResultList && "commitReportError".equals(((ResultList) result).getRevType())) {
			if ("success".equals(((ResultList) result).getObj())) {
				baseToast(getActivity(), "已提交，谢谢您的报错", Toast.LENGTH_SHORT);
				onClickListenerBack();
			} else {
				baseToast(getActivity(), "您的账户被禁言了", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onFail(Exception e) {
		baseToast(getActivity(), "提交失败", Toast.LENGTH_SHORT);
	}
}
