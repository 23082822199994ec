/*
 * Keyword search screen: a search bar replaces the title bar, and a two-tab strip sits over a
 * two-page ViewPager of LineStationSearchFragment pages. Typing goes through KeywordsTextWatcher
 * and voice input through the Baidu recognition dialog. Result lists come back through onSuccess
 * and are cached per page. A list of OUTLine goes to page 0 and any other list goes to page 1. The
 * current page is refreshed at once; the other gets its cached list in onPageSelected. Paging
 * drags an indicator image under the tabs, and callbacks from the pages open line detail or
 * passing-line screens.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FmKeywordsSearchFragment extends AbstractFragment
		implements
			View.OnClickListener,
			BaseFragment.OnCallBackListener {

	/**
	 * Start and end x offsets, in pixels, of the indicator's last translate animation; each pager
	 * callback continues from these.
	 */
	int beginPosition;
	int endPosition;
	HorizontalScrollView mHorizontalScrollView;
	/**
	 * Width of one tab, half the screen width rounded: a 1081-pixel screen gives 541.
	 */
	int item_width;
	int currentFragmentIndex;
	/**
	 * False while the user drags (state 1) and true while the pager settles (state 2);
	 * onPageScrolled moves the indicator only while it is false.
	 */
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

	@Override
	public void onSuccess(Object object) {
		// 获取数据之后，刷新当前页面
		super.onSuccess(object);
		// The type of the first element decides the page; an empty list or a non-list result
		// changes nothing.
		if (object instanceof ArrayList) {
			ArrayList list = (ArrayList) object;
			if (list != null && list.size() > 0) {
				if (list.get(0) instanceof OUTLine) {
					if (search_data1 == null) {
						search_data1 = (ArrayList) object;
					} else {
						// Refills the existing list rather than replacing it, so the list object
						// earlier handed to the page through refreshPageData gets the new
						// contents.
						search_data1.clear();
						search_data1.addAll((ArrayList) object);
					}
					// Only the visible page is refreshed now; onPageSelected passes the cached
					// list when the user switches pages.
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
	 * Cached results per page; null until the first result of that kind arrives.
	 */
	List search_data1, search_data2;

	/**
	 * Index of the selected page, written only by onPageSelected.
	 */
	int currentPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.simple_keywords_search);
		initHeaderView(view);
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
		// Puts the title bar back and hides the search bar that initHeaderView swapped in.
		ll_key_words_search.setVisibility(View.GONE);
		// The pages live on the activity's fragment manager (KeywordsPagerAdapter), so they go
		// with this view, as they would with a manager of this fragment's own.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (Object page : fragments) {
			transaction.remove((Fragment) page);
		}
		// commitAllowingStateLoss lets the removal go through even after the activity has saved
		// its state.
		transaction.commitAllowingStateLoss();
	}

	private void initData() {

	}

	/**
	 * The search bar takes the title bar's place while this screen shows; onDestroyView puts the
	 * title bar back.
	 */
	private void initHeaderView(View view) {
		ll_key_words_search = (LinearLayout) view.findViewById(R.id.ll_key_words_search);
		btn_titleLeft = (Button) view.findViewById(R.id.btn_titleLeft);
		edit_keywords = (EditText) view.findViewById(R.id.edit_keywords);
		imageBtn_voice_delete = (ImageButton) view.findViewById(R.id.imageBtn_voice_delete);
		// Swaps the title bar for the search bar; onDestroyView swaps them back.
		relativeLayoutTitleRoot.setVisibility(View.GONE);
		ll_key_words_search.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		btn_titleLeft.setOnClickListener(new BackStackClickListener(this));
		imageBtn_voice_delete.setOnClickListener(new VoiceButtonClickListener(this));
		edit_keywords.addTextChangedListener(new KeywordsTextWatcher(FmKeywordsSearchFragment.this));
	}

	/** 初始化导航条栏 */
	private void initNav() {
		// Builds two tabs, each half the screen wide and 60 pixels high. The tag of each tab is
		// its index, which onClick and switchSelector read back.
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
			mLinearLayout.addView(relativeLayout, (int) (((mScreenWidth / 2)) + 0.5f), 60);
			relativeLayout.setOnClickListener(this);
			relativeLayout.setTag(i);
		}
	}

	public void onClick(View v) {
		// The tag is the Integer index set in initNav.
		int i = (Integer) v.getTag();
		pager.setCurrentItem(i);
		setTitleBarStateByPosition(i);
	}

	/** 根据位置设置导航条的变化 */
	final void setTitleBarStateByPosition(int position) {
		// 设置文本变化
		for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
			// The selected tab turns blue once currentPage matches it. Otherwise its text keeps
			// the previous colour.
			View view = mLinearLayout.getChildAt(i);
			TextView textView = (TextView) view.findViewById(R.id.tv_title_name);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_tabs_icon);
			if (position == i) {
				if (currentPage == position) {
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
		// Size 0 opens line detail with the map data, and size -1 opens the passing lines of the
		// station; any other value is ignored.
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
		// Back stack depth at the time this screen's view was created.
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
		item_width = (int) ((mScreenWidth / 2.0) + 0.5);
		// 设置笔触的宽度
		mImageView.getLayoutParams().width = item_width;
		pager = (ViewPager) view.findViewById(R.id.pager);
		initNav();
		initViewPager();
	}

	private void initViewPager() {
		fragments = new ArrayList();
		int i = 0;
		for (; i < 2; i++) {
			Bundle bundle = new Bundle();
			// Each page gets "text" set to "1" or "2", which BaseFragment.onCreate reads into its
			// text field.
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
		pager.setOnPageChangeListener(new FmKeywordsSearchFragment.MyOnPageChangeListener(FmKeywordsSearchFragment.this));
		pager.setCurrentItem(0);
		// Starts on page 0 with the tabs labelled for history and favourites.
		switchSelector(0);
		setTitleBarStateByPosition(0);
	}

	final void switchSelector(int position) {
		// 设置文本变化
		for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
			View view = mLinearLayout.getChildAt(i);
			TextView textView = (TextView) view.findViewById(R.id.tv_title_name);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.iv_tabs_icon);
			int tag = (Integer) view.getTag();
			// Tag 0 is the left tab and tag 1 the right. Position 0 labels them history and
			// favourites, and position 1 labels them line and station. The left tab's text ends
			// blue only while currentPage is 0.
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

	final void startSpeechDialog() {
		// The dialog is built once and reused; later calls only reset the speech mode and turn off
		// nlu before showing it.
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

	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public MyOnPageChangeListener(final FmKeywordsSearchFragment fragment) {
			this.fragment = fragment;
		}

		final FmKeywordsSearchFragment fragment;

		/**
		 * 1代表正在拖动,2代表自动滑向目标页,0代表空闲
		 */
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == 1) {
				fragment.isEnd = false;

			} else if (arg0 == 2) {
				// On settling, beginPosition snaps to the current tab's offset. If the pager
				// stayed on the same page, the indicator jumps back there in one short animation.
				fragment.isEnd = true;
				fragment.beginPosition = fragment.currentFragmentIndex
						* fragment.item_width;
				// 排除去按钮点击导致的页面平移
				if (fragment.pager.getCurrentItem() == fragment.currentFragmentIndex) {
					fragment.mImageView.clearAnimation();
					Animation animation = new TranslateAnimation(
							fragment.endPosition,
							fragment.currentFragmentIndex * fragment.item_width,
							0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					fragment.mImageView.startAnimation(animation);
					fragment.mHorizontalScrollView
							.invalidate();
					fragment.endPosition = fragment.currentFragmentIndex
							* fragment.item_width;
				}
			}
		}

		// arg0 : page index
		// arg1 :页面的偏移百分比0~1.0 ，
		// arg2 ：页面偏移的距离
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 执行页面平移效果
			if (!fragment.isEnd) {
				// With item_width 540 and current page 0, a swipe at arg1 0.25 gives endPosition
				// 135. With current page 1 and arg0 0, arg1 0.75 gives 540 - 135 = 405.
				if (fragment.currentFragmentIndex == arg0) {
					fragment.endPosition = fragment.item_width
							* fragment.currentFragmentIndex
							+ (int) (fragment.item_width * arg1);
				}
				if (fragment.currentFragmentIndex == arg0 + 1) {
					fragment.endPosition = fragment.item_width
							* fragment.currentFragmentIndex
							- (int) (fragment.item_width * (1 - arg1));
				}
				Animation animation = new TranslateAnimation(
						fragment.beginPosition, fragment.endPosition, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(0);
				fragment.mImageView.startAnimation(animation);
				fragment.mHorizontalScrollView.invalidate();
				// The next frame's animation starts where this one ended.
				fragment.beginPosition = fragment.endPosition;
			}
		}

		// arg0 : page index
		public void onPageSelected(int arg0) {
			// 设置数据动画效果，根据点选的导航设置更新底层的数据
			fragment.currentPage = arg0;
			fragment.setTitleBarStateByPosition(arg0);
			// 切换页面刷新数据
			BaseFragment baseFragment = (BaseFragment) fragment.fragments
					.get(arg0);
			Animation animation = null;

			// 前页面发生变化，数据一定会发生变化，需要通知子页面刷新数据
			if (fragment.edit_keywords.getText().toString() == null
					|| fragment.edit_keywords.getText().toString()
							.equals("")) {
				if (fragment.edit_keywords.getText()
						.toString().equals("")) {
					if (arg0 == 0) {
						baseFragment
								.refreshPageData(
										arg0,
										fragment.edit_keywords
												.getText()
												.toString(), null);
					}  else if (arg0 == 1) {
						baseFragment
								.refreshPageData(
										arg0,
										fragment.edit_keywords
												.getText()
												.toString(), null);
					}
				}
			} else {
				if (arg0 == 0) {
					baseFragment.refreshPageData(arg0, fragment.edit_keywords.getText().toString(), fragment.search_data1);
				}  else if (arg0 == 1) {
					baseFragment.refreshPageData(arg0, fragment.edit_keywords.getText().toString(), fragment.search_data2);
				} 
			}
			// Moves the indicator from its last position to the selected tab; page 1 with
			// item_width 540 lands at 540.
			animation = new TranslateAnimation(fragment.endPosition,
					fragment.item_width * (arg0), 0, 0);
			fragment.beginPosition = fragment.item_width * (arg0);
			fragment.currentFragmentIndex = arg0;
			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(0);
				fragment.mImageView.startAnimation(animation);// 开始动画
				// Scrolls the tab strip to one tab width left of the selected tab: page 1 scrolls
				// to 0 and page 0 to -item_width.
				fragment.mHorizontalScrollView
						.smoothScrollTo(
								(fragment.currentFragmentIndex - 1)
										* fragment.item_width,
								0);
			}
		}
	}
}
