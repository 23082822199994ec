/*
 * Shows a green-travel ranking list. The "title" entry of the "map" argument sets the header, and
 * initData compares that header text to send either a same-city or a national request. onSuccess
 * marks the current user's entry with the locally stored nickname and icon, numbers every entry
 * from the server's starting rank, and hands the list and the user's position to TreeRankAdapter.
 * The pause and resume hooks switch the activity's shared image fetcher between stopping early and
 * running.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.PersonTree;
import com.ellaza.rainbowbus.jsonobject.PersonTreeResponse;
import com.ellaza.rainbowbus.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FMGreenTravelRankFragment extends AbstractFragment
{
	private ListView listViewGreenTravelRank;

	LayoutInflater mInflater;
	/**
	 * Read again from preferences on every start; used as the request parameter and to find the
	 * user's own row.
	 */
	private String mUid = "";
	/**
	 * Formats with at most two fraction digits, e.g. 3.14159 becomes "3.14" and 2.0 becomes "2".
	 */
	DecimalFormat mDecimalFormat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(rootView, R.layout.new_transfer_plan_listview);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView)
	{
		mInflater = LayoutInflater.from(getActivity());
		mDecimalFormat = new DecimalFormat("#.##");
		String title = "绿色出行排行";
		// Arguments must exist; a map given here must hold "title", because the value is read with
		// toString below.
		HashMap<String, String> stationMap = (HashMap<String, String>) getArguments()
				.get("map");
		if (stationMap != null)
		{
			title = stationMap.get("title");
		}
		txtTitleCenter.setText(title.toString());
		listViewGreenTravelRank = (ListView) rootView
				.findViewById(R.id.listViewTransferPlan);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		initData();
	}

	private void initData()
	{
		mUid = mMainActivity.preferences.getString("userId", "");
		String city = AppUtils.getCityName(mMainActivity);
		showProgressDialog("", "正在加载...");
		// Chooses the request by exact header text; any other title sends no request.
		if (txtTitleCenter.getText().toString().equalsIgnoreCase("绿色出行排行-同城"))
		{
			ActionDataHelper.requestCityPersonalTree(mMainActivity,
					requestResultCallback, mUid, city);
		} else if (txtTitleCenter.getText().toString()
				.equalsIgnoreCase("绿色出行排行-全国"))
		{
			ActionDataHelper.requestGreenRange(mMainActivity,
					requestResultCallback, mUid);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// While paused, image tasks exit early and the cache is flushed; onResume lets tasks run
		// again.
		mMainActivity.mImageFetcher.setPauseWork(false);
		mMainActivity.mImageFetcher.setExitTasksEarly(true);
		mMainActivity.mImageFetcher.flushCache();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onSuccess(Object result)
	{
		super.onSuccess(result);
		if (result instanceof PersonTreeResponse)
		{
			PersonTreeResponse personTreeResponse = (PersonTreeResponse) result;
			ArrayList<PersonTree> listTrees = personTreeResponse.getLists();
			int currentIndex = 0;
			// Rank of the first entry: entry i gets range + i, e.g. range 41 gives 41, 42, 43 and
			// so on.
			int range = personTreeResponse.getRange();
			if (listTrees != null && listTrees.size() > 0)
			{
				for (int i = 0; i < listTrees.size(); i++)
				{
					PersonTree item = listTrees.get(i);
					// The user's own entry shows the local nickname and icon, and a non-empty
					// faceIconChange takes precedence over faceIcon.
					if (item.getUid().equalsIgnoreCase(mUid))
					{
						item.setNick_name(mMainActivity.preferences.getString(
								"nickname", ""));
						item.getNick_name();
						String isChange = mMainActivity.preferences.getString(
								"faceIconChange", "");
						String faceIcon = "".equals(isChange) ? mMainActivity.preferences
								.getString("faceIcon", "") : isChange;
						item.setUser_icon(faceIcon);
						// Stays 0 when the user is not in the list.
						currentIndex = i;
						break;
					}
				}
				for (int i = 0; i < listTrees.size(); i++)
				{
					PersonTree item = listTrees.get(i);
					item.setRank_num(range + i);
				}
				// The adapter receives the whole list and the index of the user's row.
				listViewGreenTravelRank.setAdapter(new TreeRankAdapter(this,listTrees, currentIndex));
			}
		}
	}
}
