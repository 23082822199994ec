/*
 * Shows the user's green-travel figures: a tree count, a carbon figure, a national rank and a
 * same-city rank, plus a rank icon picked by tree count. While isFirstLoad is false, each onStart
 * sends a request through ActionDataHelper with the stored user id and city. onSuccess reads the
 * PersonTreeResponse, draws it, caches the values in fields and sets isFirstLoad, so later starts
 * redraw from the cache instead of requesting again. Tapping either rank number opens
 * FMGreenTravelRankFragment with a title that selects the city or national list, and the title-bar
 * button opens sharing.
 */
package com.ellaza.rainbowbus.user;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.PersonTree;
import com.ellaza.rainbowbus.jsonobject.PersonTreeResponse;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.MTextView;

import java.util.HashMap;

/**
 * 绿色出行统计
 */
public class FMGreenTravelFragment extends AbstractFragment implements View.OnClickListener
{
	/**
	 * Becomes true only after a PersonTreeResponse has been drawn; from then on onStart redraws
	 * from the cached fields below instead of sending a request.
	 */
	private boolean isFirstLoad;
	/**
	 * Raw server strings kept for redraws; "" when the response carried no PersonTree.
	 */
	private String tree_num;
	private String carbon_num;
	private int city_rank;
	private int rank;

	private TextView tv_title;
	/**
	 * Counters that animate from 0 up to a value through startAnimation; they read "0" until data
	 * is drawn.
	 */
	private MTextView tv_c, tv_tree, tv_month_rank, tv_global_rank;

	private ImageView img_rank;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(rootView, R.layout.fm_green_travel_layout);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView)
	{
		// txtTitleCenter and btnTitleRight are inherited from AbstractFragment and exist once
		// super.onCreateView has run.
		txtTitleCenter.setText("绿色出行");
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_c = (MTextView) rootView.findViewById(R.id.tv_c);
		tv_c.setText("0");
		tv_tree = (MTextView) rootView.findViewById(R.id.tv_tree);
		tv_tree.setText("0");
		tv_month_rank = (MTextView) rootView.findViewById(R.id.tv_month_rank);
		tv_month_rank.setText("0");
		// Both rank numbers are clickable; onClick opens the matching rank list.
		tv_month_rank.setOnClickListener(this);
		tv_global_rank = (MTextView) rootView.findViewById(R.id.tv_global_rank);
		tv_global_rank.setText("0");
		tv_global_rank.setOnClickListener(this);
		img_rank = (ImageView) rootView.findViewById(R.id.img_rank);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("分享");
		btnTitleRight.setOnClickListener(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Runs on every start, so coming back from the rank list replays the counter animations.
		initData();
	}

	private void initData()
	{
		String nickname = mMainActivity.preferences.getString("nickname", "");
		if (nickname.equalsIgnoreCase(""))
		{
			// Fallback name used only when no nickname is saved in preferences.
			nickname = "小彩123456";
		}
		tv_title.setText(Html.fromHtml("<u>" + AppUtils.highlight(nickname, "#0da3b5")
				+ "</u>，感谢您选择彩虹公交绿色出行！"));
		String city = AppUtils.getCityName(mMainActivity);
		String uid = mMainActivity.preferences.getString("userId", "");

		if (!isFirstLoad)
		{
			showProgressDialog("", "正在加载中...");
			// The reply is delivered through requestResultCallback to onSuccess below.
			ActionDataHelper.requestGreenInfo(mMainActivity, requestResultCallback,
					uid, city);
		} else
		{
			showGreenInfo(tree_num, carbon_num, rank, city_rank);
		}
	}

	@Override
	public void onSuccess(Object result)
	{
		super.onSuccess(result);
		try
		{
			if (result instanceof PersonTreeResponse)
			{
				PersonTreeResponse personTreeResponse = (PersonTreeResponse) result;
				PersonTree ptBean = personTreeResponse.getPersonTree();
				// Defaults to "" when PersonTree is missing, so showGreenInfo skips both counters
				// and the icon falls to the lowest tier.
				String tree_num = "";
				String carbon_num = "";
				if (ptBean != null)
				{
					tree_num = ptBean.getTree_num();
					carbon_num = ptBean.getCarbon_num();
				}
				int rank = personTreeResponse.getRank();
				int city_rank = personTreeResponse.getCityRank();

				// Values are drawn before they are cached; if drawing throws, the catch below
				// swallows it, nothing is cached, and isFirstLoad stays false so the next start
				// asks again.
				showGreenInfo(tree_num, carbon_num, rank, city_rank);
				this.tree_num = tree_num;
				this.carbon_num = carbon_num;
				this.rank = rank;
				this.city_rank = city_rank;
				isFirstLoad = true;
			}
		} catch (Exception e)
		{
		}
	}

	private void showGreenInfo(String treeNum, String carbonNum, int rank,
			int cityRank)
	{
		// A value containing "." is parsed as a float and animated with the decimal flag, e.g.
		// "2.5"; otherwise it is parsed as an int, e.g. "12".
		if (treeNum != null && !treeNum.equalsIgnoreCase(""))
		{
			//startAnimation后，以动画的形式增加
			//判断treenum是浮点还是整形，如果是浮点，true，否则false
			if (treeNum.contains("."))
			{
				 tv_tree.startAnimation(0, (Float.valueOf(treeNum)), true);
			} else
			{
				tv_tree.startAnimation(0, Integer.valueOf(treeNum), false);
			}
		}
		if (carbonNum != null && !carbonNum.equalsIgnoreCase(""))
		{
			if (carbonNum.contains("."))
			{
				 tv_c.startAnimation(0, (Float.valueOf(carbonNum)), true);
				
			} else
			{
				tv_c.startAnimation(0, Integer.valueOf(carbonNum), false);
			}
		}
		// Maps the tree count to one of six entries in rank_icon: up to 1 uses index 0, up to 3
		// index 1, up to 9 index 2, up to 18 index 3, up to 36 index 4, above 36 index 5. For
		// example, "12.5" gives index 3, and a null or empty count is treated as 0, giving index
		// 0.
		TypedArray ta = getResources().obtainTypedArray(R.array.rank_icon);
		int resId = -1;
		float treeNumFloat = (treeNum == null || treeNum.equalsIgnoreCase("")) ? 0 : Float.valueOf(treeNum);
		if (treeNumFloat <= 1)
		{
			resId = ta.getResourceId(0, -1);
		} else if (treeNumFloat > 1 && treeNumFloat <= 3)
		{
			resId = ta.getResourceId(1, -1);
		} else if (treeNumFloat > 3 && treeNumFloat <= 9)
		{
			resId = ta.getResourceId(2, -1);
		} else if (treeNumFloat > 9 && treeNumFloat <= 18)
		{
			resId = ta.getResourceId(3, -1);
		} else if (treeNumFloat > 18 && treeNumFloat <= 36)
		{
			resId = ta.getResourceId(4, -1);
		} else if (treeNumFloat > 36)
		{
			resId = ta.getResourceId(5, -1);
		}
		// Clears any background so only the chosen icon shows.
		img_rank.setBackgroundDrawable(null);
		img_rank.setImageResource(resId);
		// rank feeds the national view and cityRank the same-city view.
		tv_global_rank.startAnimation(0, rank, false);
		tv_month_rank.startAnimation(0, cityRank, false);
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnTitleRight:
			setUMShare(null, null, "彩虹公交,绿色出行", "我加入了彩虹公交绿色出行计划，公交出行，节能减排！", true, false, false);
			break;
		case R.id.tv_month_rank:
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("title", "绿色出行排行-同城");
			// The title string must match exactly what FMGreenTravelRankFragment compares to
			// choose its request.
			getMyFragmentManager().replaceFragmentAddBackStack(new FMGreenTravelRankFragment(),tempMap);
			// Records an analytics event for the same-city list.
			MapMobclickAgent.onEvent(mMainActivity, "more", "绿色出行-同城");
			break;

		case R.id.tv_global_rank:
			HashMap<String, String> tempMap2 = new HashMap<String, String>();
			tempMap2.put("title", "绿色出行排行-全国");
			getMyFragmentManager().replaceFragmentAddBackStack(new FMGreenTravelRankFragment(),tempMap2);
			MapMobclickAgent.onEvent(mMainActivity, "more", "绿色出行-全国");
			break;
		default:
			break;
		}
	}

}
