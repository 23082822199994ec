package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two-page search screen built from LineStationSearchFragment pages. Results are routed by element
 * type: lines to page 0, everything else to page 1.
 */
public class FmKeywordsSearchFragment extends AbstractFragment
		implements
			View.OnClickListener,
			BaseFragment$OnCallBackListener {

	/**
	 * Indicator x offsets in pixels, in steps of item_width (half the screen). isEnd is true while
	 * the pager settles.
	 */
	int beginPosition;
	int endPosition;
	HorizontalScrollView mHorizontalScrollView;
	int item_width;
	int currentFragmentIndex;
	boolean isEnd;
	private int count;
	EditText edit_keywords;
	ImageButton imageBtn_voice_delete;
	private LinearLayout ll_collect_hisory;
	private ListView lv_keywords_search;
	private Button btn_titleLeft;
	private ArrayList search_data;
	boolean isVocie = true;
	boolean isClear = false;
	// 历史\收藏\线路\站点
	private LinearLayout mLinearLayout;
	ImageView mImageView;
	private int mScreenWidth;

	private String[] titles = {"历史", "收藏 "};

	private int[] title_icons_history_collect = {
			R.drawable.keywords_search_history, R.drawable.route_collect};

	private int[] title_icons_line_station = {R.drawable.line_station, R.drawable.station_horizontal};

	BaiduASRDigitalDialog mDialog = null;

	private DialogRecognitionListener mRecognitionListener = new KeywordsVoiceResultListener(FmKeywordsSearchFragment.this);
	private int selectot_falg;

	ViewPager pager;
	ArrayList fragments;

	/**
	 * Non-list and empty results are ignored, and the first element picks the target list. The
	 * first list is kept by reference; later ones are copied into it. Only the visible page
	 * refreshes here; the other gets its data in onPageSelected.
	 */
	@Override
	public void onSuccess(Object object) {
		// 获取数据之后，刷新当前页面
		super.onSuccess(object);
		if (object instanceof ArrayList) {
			ArrayList list = (ArrayList) object;
			if (list != null && list.size() > 0) {
				if (list.get(0) instanceof OUTLine) {
					if (search_data1 == null) {
						search_data1 = (ArrayList) object;
					} else {
						search_data1.clear();
						search_data1.addAll((ArrayList) object);
					}
					if (currentPage == 0) {
						pager.setCurrentItem(0);
						((BaseFragment) fragments.get(0)).refreshPageData(0,
								edit_keywords.getText().toString(), search_data1);
					}

				} else {
					if (search_data2 == null) {
						search_data2 = (ArrayList) object;
					} else {
						search_data2.clear();
						search_data2.addAll((ArrayList) object);
					}
					if (currentPage == 1) {
						pager.setCurrentItem(1);
						((BaseFragment) fragments.get(1)).refreshPageData(1,
								edit_keywords.getText().toString(), search_data2);
					}
				}
			}
		}
	}

	/**
	 * search_data1 holds OUTLine results for page 0, search_data2 all others for page 1.
	 */
	List search_data1, search_data2;

	int currentPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.simple_keywords_search);
		initHeaderView();
		initView(view);
		initData();
		initListener();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 设置标题可见
		relativeLayoutTitleRoot.setVisibility(View.VISIBLE);
		ll_key_words_search.setVisibility(View.GONE);
	}

	private void initData() {

	}

	private void initHeaderView() {}

	private void initListener() {
		btn_titleLeft.setOnClickListener(new BackStackClickListener(this));
		imageBtn_voice_delete.setOnClickListener(new VoiceButtonClickListener(this));
		edit_keywords.addTextChangedListener(new KeywordsTextWatcher(FmKeywordsSearchFragment.this));
	}

	/** 初始化导航条栏 */
	private void initNav() {
		for (int i = 0; i < 2; i++) {
			RelativeLayout relativeLayout = new RelativeLayout(getActivity());
			LinearLayout ll_nav = (LinearLayout) View.inflate(getActivity(), R.layout.activity_main_tab_xml, null);
			ImageView imageView = (ImageView) ll_nav.findViewById(R.id.iv_tabs_icon);
			TextView textView = (TextView) ll_nav.findViewById(R.id.tv_title_name);
			textView.setText(titles[i]);
			imageView.setBackgroundResource(title_icons_history_collect[i]);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(ll_nav, lp);
			// Each tab is half the screen wide, rounded, and 60 pixels high. For example, 1080
			// gives 540.
			mLinearLayout.addView(relativeLayout, (int) (((mScreenWidth / 2)) + 0.5f), 60);
			relativeLayout.setOnClickListener(this);
			// onClick reads this Integer tag back as the page index.
			relativeLayout.setTag(i);
		}
	}

	public void onClick(View v) {
		int i = (Integer) v.getTag();
		pager.setCurrentItem(i);
		setTitleBarStateByPosition(i);
	}

	/** 根据位置设置导航条的变化 */
	final void setTitleBarStateByPosition(int position) {
		// 设置文本变化
		for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
			// The selected tab turns blue only while currentPage is 0. Otherwise its text keeps
			// the previous colour.
			View view = mLinearLayout.getChildAt(i);
			TextView textView = (TextView) view.findViewById(R.id.tv_title_name);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_tabs_icon);
			if (position == i) {
				if (currentPage == 0) {
					textView.setTextColor(getResources().getColor(R.color.blue));
				}
				imageView.setSelected(true);
			} else {
				textView.setTextColor(getResources().getColor(R.color.black));
				imageView.setSelected(false);
			}
		}
	}

	@Override
	public void onCallBackListener(OUTStation bean, int size,
			HashMap data) {
		// Size values other than 0 and -1 are ignored.
		switch (size) {
			case 0 :
				mMainActivity.mFragmentManager.addFragmentOfLineDetail(data);
				break;
			case -1:
				mMainActivity.mFragmentManager.addFragmentOfPassline(bean, -1);
				break;
		}
		

	}

	private void initView(View view) {
		count = getFragmentManager().getBackStackEntryCount();
		ll_collect_hisory = (LinearLayout) view
				.findViewById(R.id.ll_collect_hisory);
		lv_keywords_search = (ListView) view
				.findViewById(R.id.lv_keywords_search);
		mHorizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.padding);
		mImageView = (ImageView) view.findViewById(R.id.iv_popup);
		// 获取宽度
		mScreenWidth = AppConfig.screenWidth;
		// Half the screen, rounded: 1080 gives 540 and 1081 gives 541. The indicator is sized to
		// one tab.
		item_width = (int) ((mScreenWidth / 2.0) + 0.5);
		// 设置笔触的宽度
		mImageView.getLayoutParams().width = item_width;
		pager = (ViewPager) view.findViewById(R.id.pager);
		// initNav must come first because switchSelector and setTitleBarStateByPosition loop over
		// its tabs.
		initNav();
		initViewPager();
	}

	private void initViewPager() {
		fragments = new ArrayList();
		int i = 0;
		for (; i < 2; i++) {
			Bundle bundle = new Bundle();
			// Pages receive "text" values "1" and "2", read in BaseFragment.onCreate.
			bundle.putString("text", String.valueOf(i + 1));
			BaseFragment baseFragment = new LineStationSearchFragment();
			baseFragment.setOnCallBackListener(FmKeywordsSearchFragment.this);
			baseFragment.setArguments(bundle);
			fragments.add(baseFragment);
		}
		KeywordsPagerAdapter pagerAdapter = new KeywordsPagerAdapter(
				FmKeywordsSearchFragment.this, FmKeywordsSearchFragment.this,fragments);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.setFragmentList(fragments);
		pager.setOnPageChangeListener(new FmKeywordsSearchFragment$MyOnPageChangeListener(FmKeywordsSearchFragment.this));
		pager.setCurrentItem(0);
		switchSelector(0);
		setTitleBarStateByPosition(0);
	}

	/**
	 * Relabels the tabs by their tag. Position 0 shows history and favourites; position 1 shows
	 * lines and stations.
	 */
	final void switchSelector(int position) {
		// 设置文本变化
		for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
			View view = mLinearLayout.getChildAt(i);
			TextView textView = (TextView) view.findViewById(R.id.tv_title_name);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.iv_tabs_icon);
			int tag = (Integer) view.getTag();
			if (tag == 0) {
				switch (position) {
				case 0:
					textView.setText("历史");
					textView.setTextColor(getResources().getColor(R.color.blue));
					imageView
							.setBackgroundResource(title_icons_history_collect[0]);
					if (currentPage == 0) {
						imageView.setSelected(true);
						textView.setTextColor(getResources().getColor(
								R.color.blue));
					} else {
						textView.setTextColor(getResources().getColor(
								R.color.black));
					}
					break;
				case 1:
					textView.setText("线路");
					textView.setTextColor(getResources().getColor(R.color.blue));
					imageView
							.setBackgroundResource(title_icons_line_station[0]);
					if (currentPage == 0) {
						imageView.setSelected(true);
						textView.setTextColor(getResources().getColor(
								R.color.blue));
					} else {
						textView.setTextColor(getResources().getColor(
								R.color.black));
					}
					break;
				}
			} else if (tag == 1) {
				switch (position) {
				case 0:
					textView.setText("收藏");
					imageView.setBackgroundResource(title_icons_history_collect[1]);
					break;
				case 1:
					textView.setText("站点");
					imageView
							.setBackgroundResource(title_icons_line_station[1]);
					break;
				}
			}
		}
	}

	/**
	 * The dialog is built once and reused. Speech mode and nlu_enable are reapplied on every show.
	 */
	final void startSpeechDialog() {
		if (mDialog == null) {

			if (mDialog != null) {
				mDialog.dismiss();
			}
			Bundle params = new Bundle();
			params.putString("open_api_key", "YOUR_API_KEY");
			params.putString("open_secret_key", "YOUR_SECRET_KEY");

			params.putInt("prop", 1);

			params.putInt("BaiduASRDigitalDialog_theme", 16777217);

			mDialog = new com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog(
					mMainActivity, params);
			mDialog.setDialogRecognitionListener(mRecognitionListener);
		}
		mDialog.setSpeechMode(0);
		mDialog.getParams().putBoolean("nlu_enable", false);
		mDialog.show();

	}

}
