/*
 * Paged list of comments with pull-to-refresh and a tap-to-load-more footer. The first page is
 * requested through a delayed LOAD_DATA message that LoadHandlerCallback handles. Results arrive
 * in onResult2 and failures in onRequestError, which shows a tappable retry text when nothing is
 * loaded yet and otherwise resets the footer through UPDATE_UI. The handler, page number, loader,
 * refresh view and footer views are package-visible so that LoadHandlerCallback, RefreshRunnable
 * and CommentAdapter can reach them. page starts at 1, rises by one per footer tap, and is reset
 * to 1 by RefreshRunnable.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.util.ArrayList;

public class TransferListFragment extends BaseFragment implements OnClickListener, OnHeaderRefreshListener {
	/**
	 * Message codes handled by LoadHandlerCallback.
	 */
	static final int LOAD_DATA = 0;
	static final int UPDATE_UI = 1;
	private static final int VISIBLE = View.VISIBLE;
	private static final int GONE = View.GONE;
	private LayoutInflater inflater;
	private ListView listView;
	private LinearLayout emptyLayout;
	UserPullToRefreshView refreshView;
	private TextView emptyText;
	private ProgressBar emptyProgress;
	private View footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	private LinearLayout loadMoreLayout;
	private ArrayList items = new ArrayList();
	private CommentAdapter adapter;
	UserRepository dataLoader;
	int page = 1;
	/**
	 * The callback is built with this fragment, so each message works on the fragment's current
	 * fields.
	 */
	Handler handler = new Handler(new LoadHandlerCallback(this));

	private void bindViews(View view) {
		inflater = LayoutInflater.from(getActivity());
		listView = (ListView) view.findViewById(R.id.comment_listview);
		refreshView = (UserPullToRefreshView) view.findViewById(R.id.refreshable_view);
		refreshView.setOnHeaderRefreshListener(this);
		initFooter(view);
		initEmptyView(view);
	}

	private void initFooter(View view) {
		footerView = inflater.inflate(R.layout.listview_footer, null);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.loadmore_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_txt);
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.load_more_layout);
		loadMoreLayout.setOnClickListener(this);
	}

	private void initEmptyView(View view) {
		emptyLayout = (LinearLayout) view.findViewById(R.id.empty_msg_layout);
		emptyText = (TextView) view.findViewById(R.id.empty_txt);
		emptyText.setOnClickListener(this);
		emptyProgress = (ProgressBar) view.findViewById(R.id.empty_progress);
	}

	private void initDataLoader() {
		dataLoader = new UserRepository();
		activity.imageLoader.setLoadingImage(R.drawable.transfer_list_logo_small);
	}

	private void setHeaderTitle() {
		titleView.setText("彩虹公交-打发时间");
	}

	/**
	 * The handler calls the loader 500 ms later rather than right away; the footer stays off until
	 * a result shows whether more pages exist.
	 */
	private void loadFirstPage() {
		showLoadingDialog("", "");
		handler.sendEmptyMessageDelayed(LOAD_DATA, 500);
		refreshView.footerEnabled = false;
	}

	/**
	 * 下拉事件回调
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		refreshView.postDelayed(new RefreshRunnable(this), 1000);
	}

	/**
	 * 接口请求错误回调
	 * @param e
	 */
	@Override
	public void onRequestError(Exception e) {
		super.onRequestError(e);
		dismissLoading();
		// With nothing loaded, the list is hidden and the retry text is shown; otherwise the
		// existing rows stay and the footer is reset after 1 s.
		if (items.size() == 0) {
			refreshView.setVisibility(GONE);
			emptyText.setVisibility(VISIBLE);
			emptyProgress.setVisibility(GONE);
		} else {
			handler.sendEmptyMessageDelayed(UPDATE_UI, 1000);
		}
	}

	@Override
	public void onResult2(Object data) {
		dismissLoading();
		ArrayList weibos = (ArrayList) data;
		// An empty result shows a toast and hides the load-more footer, leaving the current list as it is.
		if (weibos.size() == 0) {
			showToast(getActivity(), "没有数据了...", Toast.LENGTH_LONG);
			loadMoreLayout.setVisibility(GONE);
		} else {
			emptyLayout.setVisibility(GONE);
			refreshView.setVisibility(VISIBLE);
			int num = weibos.size();
			// A result of exactly 10 items counts as a full page, so more may follow and the
			// footer is offered; fewer items means the last page.
			if (num == 10) {
				loadMoreProgress.setVisibility(GONE);
				loadMoreText.setText("点击加载更多");
				loadMoreLayout.setVisibility(VISIBLE);
			} else {
				loadMoreLayout.setVisibility(GONE);
			}
			// Later pages are appended in place to the list the adapter already holds.
			if (items.size() != 0) { // 正常情况
				items.addAll(weibos);
				adapter.notifyDataSetChanged();
			} else {
				// The first non-empty result becomes the backing list itself. The footer is added
				// before setAdapter, which older ListView versions require.
				items = weibos;
				adapter = new CommentAdapter(this, items);
				listView.addFooterView(footerView);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Retry keeps the current page number and sends LOAD_DATA after 1 s.
		case R.id.empty_txt:
			emptyText.setVisibility(GONE);
			emptyProgress.setVisibility(VISIBLE);
			handler.sendEmptyMessageDelayed(LOAD_DATA, 1000);
			break;
		case R.id.load_more_layout:
			loadMoreProgress.setVisibility(VISIBLE);
			loadMoreText.setText("数据加载中...");
			// page is raised before the request, so it names the page being loaded.
			page++;
			dataLoader.loadWeiboPage(page, requestCallback, true);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.fragment_transfer_list);
		setHeaderTitle();
		bindViews(view);
		initDataLoader();
		loadFirstPage();
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// While the fragment is paused, image tasks are told to exit early and the cache is
		// flushed; onResume clears the early-exit flag and redraws the rows so their images load
		// again.
		activity.imageLoader.setPauseWork(false);
		activity.imageLoader.setExitTasksEarly(true);
		activity.imageLoader.flushCache();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		activity.imageLoader.setExitTasksEarly(false);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
