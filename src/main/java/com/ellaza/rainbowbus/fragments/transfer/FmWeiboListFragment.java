package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView$OnHeaderRefreshListener;

import java.util.ArrayList;

/**
 * 开心一刻列表
 * 
 */
public class FmWeiboListFragment extends AbstractFragment implements View.OnClickListener,
		UserPullToRefreshView$OnHeaderRefreshListener {

	UserPullToRefreshView pullToRefreshView;
	UserRequests userService;
	private LayoutInflater mInflater;
	private ListView listViewWeibo;

	private LinearLayout llListFooter;
	ProgressBar pbLoaderMore;
	private View footer;

	private ArrayList arrCommentModels = new ArrayList();
	private FmWeiboListFragment$WeiboCommentAdapter adapterWeiboComment;

	TextView txtListFooter;
	int page = 1;

	private ProgressBar pbNetFail;
	private LinearLayout llNetFail;
	private TextView txtNetFail;

	/**
	 * Message 0 is sent for the first load and for a retry. Message 1 is sent on failure when
	 * items are already shown.
	 */
	Handler weiboHandler = new Handler(new WeiboListHandlerCallback(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.frame_weibo_list_fragment);
		initHeaderView();
		initViews(view);
		// loader creates userService before any request can be made. initViews must come before
		// initData, which touches pullToRefreshView.
		loader();
		initData();
		return view;
	}

	/**
	 * 初始化headerView
	 */
	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-开心一刻");
	}

	private void initViews(View view) {
		mInflater = LayoutInflater.from(getActivity());
		listViewWeibo = (ListView) view.findViewById(R.id.lvSinaWeibo);
		pullToRefreshView = (UserPullToRefreshView) view.findViewById(R.id.refreshViewBusMetro);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		addListViewFooter(view);
		addNetFailView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llListFooter:// 点击加载更多
			pbLoaderMore.setVisibility(View.VISIBLE);
			txtListFooter.setText("数据加载中...");
			// Pages start at 1, so the first "load more" asks for page 2.
			page++;
			userService.loadWeiboComments(page, requestResultCallback, true);
			break;
		case R.id.txtNetFail:// 点击重新加载
			txtNetFail.setVisibility(View.GONE);
			pbNetFail.setVisibility(View.VISIBLE);
			// A retry sends the same message as the first load, delayed 1000 ms.
			weiboHandler.sendEmptyMessageDelayed(0, 1000); // 发送通知
			break;
		}
	}

	/**
	 * 请求数据
	 */
	private void initData() {
		showProgressDialog("", "正在加载中...");
		weiboHandler.sendEmptyMessageDelayed(0, 500); // 发送通知
		pullToRefreshView.isSlipToBottom = false;
	}

	/**
	 * 初始化 云图
	 */
	private void loader() {
		userService = new UserRequests();

		mMainActivity.mImageFetcher.setLoadingImage(R.drawable.default_image_bg);
	}

	/**
	 * 添加网络异常提示窗
	 * 
	 * @param view
	 */
	private void addNetFailView(View view) {
		llNetFail = (LinearLayout) view.findViewById(R.id.llNetFail);
		txtNetFail = (TextView) view.findViewById(R.id.txtNetFail);
		txtNetFail.setOnClickListener(this);
		pbNetFail = (ProgressBar) view.findViewById(R.id.pbNetFail);
	}

	/**
	 * 添加底部的View
	 * 
	 * @param view
	 */
	private void addListViewFooter(View view) {
		// The footer is inflated without a parent. It is added to the list only once the first
		// non-empty page arrives.
		footer = mInflater.inflate(R.layout.user_frame_list_footer_result, null);
		pbLoaderMore = (ProgressBar) footer.findViewById(R.id.pbLoaderMore);
		txtListFooter = (TextView) footer.findViewById(R.id.txtListFooter);
		llListFooter = (LinearLayout) footer.findViewById(R.id.llListFooter);
		llListFooter.setOnClickListener(this);
	}

	/**
	 * request server
	 */
	@Override
	public void onSuccess(Object obj) {
		dissProgressDialog();
		if (obj instanceof ShareContent) {// 分享消息的时候
			ShareContent model = (ShareContent) obj;
			setShareContentUrl(model.getUrl());
		} else {
			ArrayList listResult = (ArrayList) obj;
			// An empty page only shows a toast. The list and footer stay as they were.
			if (listResult.size() == 0) {
				baseToast(getActivity(), "没有数据了...", Toast.LENGTH_LONG);
			} else {
				llNetFail.setVisibility(View.GONE);
				pullToRefreshView.setVisibility(View.VISIBLE);

				// Exactly 10 items counts as a full page, meaning more may exist. A shorter page
				// hides the footer.
				if (listResult.size() == 10) {// 数据满一页时显示加载更多
					pbLoaderMore.setVisibility(View.GONE);
					txtListFooter.setText("点击加载更多");
					llListFooter.setVisibility(View.VISIBLE);
				} else {
					llListFooter.setVisibility(View.GONE);
				}

				// The first non-empty page becomes the list itself and builds the adapter. Later
				// pages are appended to that same list. addFooterView is called before setAdapter,
				// which older Android versions require.
				if (arrCommentModels.size() != 0) {
					arrCommentModels.addAll(listResult);
					adapterWeiboComment.notifyDataSetChanged();
				} else {
					arrCommentModels = listResult;
					adapterWeiboComment = new FmWeiboListFragment$WeiboCommentAdapter(this, arrCommentModels);
					listViewWeibo.addFooterView(footer);
					listViewWeibo.setAdapter(adapterWeiboComment);
				}
			}
		}
	}

	/**
	 * 数据加载失败的时候
	 */
	@Override
	public void onFail(Exception e) {
		super.onFail(e);
		dissProgressDialog();
		// With nothing shown yet, the list is swapped for the retry text. Otherwise the list stays
		// and message 1 follows after 1000 ms.
		if (arrCommentModels.size() == 0) {
			pullToRefreshView.setVisibility(View.GONE);

			txtNetFail.setVisibility(View.VISIBLE);
			pbNetFail.setVisibility(View.GONE);
		} else {
			weiboHandler.sendEmptyMessageDelayed(1, 1000); // 发送通知
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		// A pull-down refresh runs WeiboRefreshRunnable after one second.
		pullToRefreshView.postDelayed(new WeiboRefreshRunnable(FmWeiboListFragment.this), 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// On pause, image tasks are told to exit early and the cache is written to disk. onResume
		// clears that flag and redraws so skipped images load.
		mMainActivity.mImageFetcher.setPauseWork(false);
		mMainActivity.mImageFetcher.setExitTasksEarly(true);
		mMainActivity.mImageFetcher.flushCache();// 将缓存数据写入到disk
	}

	@Override
	public void onResume() {
		super.onResume();
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
		if (adapterWeiboComment != null)
			adapterWeiboComment.notifyDataSetChanged();
	}

}
