package com.ellaza.rainbowbus.user.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.parsehandler.ResultList;

import org.json.JSONArray;

/**
 * 我的数据贡献: how many of the user's line-data reports the line-data service has verified.
 */
public class DataContributeFragment extends AbstractFragment {
	private TextView txtContributeCount;
	private String userId;
	/** The page last asked for and the verified reports counted on the pages so far. */
	private int page, count;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_data_contribute);
		txtTitleCenter.setText("我的数据贡献");
		txtContributeCount = (TextView) view.findViewById(R.id.txt_contribute_count);
		userId = mMainActivity.preferences.getString("userId", "");
		page = 1;
		count = 0;
		new UgcErrorApi().queryVerifyPushInfo(requestResultCallback, userId, "1", "10", false);
		return view;
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof ResultList && ((ResultList) result).getObj() instanceof JSONArray) {
			int length = ((JSONArray) ((ResultList) result).getObj()).length();
			count += length;
			// A full page of ten may have more after it.
			if (length == 10) {
				new UgcErrorApi().queryVerifyPushInfo(requestResultCallback, userId, String.valueOf(++page), "10", false);
			} else {
				txtContributeCount.setText("您的数据贡献已通过验证" + count + "条");
			}
		}
	}
}
