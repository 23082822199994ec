/*
 * Shows a paged list of weibo comment entries with avatars and pictures, loaded through
 * UserRequests and drawn by the nested WeiboCommentAdapter. onCreateView builds the views and
 * footer, creates the request service and sets the image fetcher's placeholder. It then posts
 * message 0 to weiboHandler after 500 ms, and WeiboListHandlerCallback handles that message.
 * Replies reach onSuccess: the first non-empty page becomes arrCommentModels and gets the adapter
 * and footer attached, and later pages are appended. onFail shows a retry view only while nothing
 * is loaded. A page of exactly 10 items shows a load-more footer that requests the next page.
 */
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
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;

import java.util.ArrayList;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboCommentModel;
import com.ellaza.rainbowbus.util.AppUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开心一刻列表
 * 
 */
public class FmWeiboListFragment extends AbstractFragment implements View.OnClickListener,
		OnHeaderRefreshListener {

	UserPullToRefreshView pullToRefreshView;
	UserRequests userService;
	private LayoutInflater mInflater;
	private ListView listViewWeibo;

	private LinearLayout llListFooter;
	ProgressBar pbLoaderMore;
	private View footer;

	private ArrayList arrCommentModels = new ArrayList();
	private FmWeiboListFragment.WeiboCommentAdapter adapterWeiboComment;

	TextView txtListFooter;
	/**
	 * Current page number. Each load-more tap raises it by one before the request, so the first
	 * tap asks for page 2.
	 */
	int page = 1;

	private ProgressBar pbNetFail;
	private LinearLayout llNetFail;
	private TextView txtNetFail;

	/**
	 * Messages here are handled by WeiboListHandlerCallback. Message 0 is sent at startup and on
	 * retry, and message 1 after a failure while entries are already shown.
	 */
	Handler weiboHandler = new Handler(new WeiboListHandlerCallback(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.frame_weibo_list_fragment);
		initHeaderView();
		initViews(view);
		// loader creates userService, which the load-more click calls.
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
			page++;
			userService.loadWeiboComments(page, requestResultCallback, true);
			break;
		case R.id.txtNetFail:// 点击重新加载
			txtNetFail.setVisibility(View.GONE);
			pbNetFail.setVisibility(View.VISIBLE);
			// Retry swaps the message text for a spinner and posts message 0 again after one
			// second.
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
		// The footer is inflated here but added to the list only once, when the first non-empty
		// page arrives in onSuccess.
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
			// An empty page shows a toast and hides the footer. The list stays as it was.
			if (listResult.size() == 0) {
				baseToast(getActivity(), "没有数据了...", Toast.LENGTH_LONG);
				llListFooter.setVisibility(View.GONE);
			} else {
				llNetFail.setVisibility(View.GONE);
				pullToRefreshView.setVisibility(View.VISIBLE);

				// Exactly 10 items counts as a full page, so more may follow. Fewer, for example
				// 7, marks the last page and hides the footer.
				if (listResult.size() == 10) {// 数据满一页时显示加载更多
					pbLoaderMore.setVisibility(View.GONE);
					txtListFooter.setText("点击加载更多");
					llListFooter.setVisibility(View.VISIBLE);
				} else {
					llListFooter.setVisibility(View.GONE);
				}

				// Later pages are appended to the same ArrayList the adapter already holds, so
				// notifyDataSetChanged is enough. For the first page, the reply list itself
				// becomes arrCommentModels, and the footer is added before setAdapter.
				if (arrCommentModels.size() != 0) {
					arrCommentModels.addAll(listResult);
					adapterWeiboComment.notifyDataSetChanged();
				} else {
					arrCommentModels = listResult;
					adapterWeiboComment = new FmWeiboListFragment.WeiboCommentAdapter(this, arrCommentModels);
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
		// With nothing loaded, the list is hidden and the tap-to-retry text appears instead of its
		// spinner. With entries shown, the list stays and message 1 goes to the handler after one
		// second.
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
		// The refresh itself is left to WeiboRefreshRunnable, posted one second later.
		pullToRefreshView.postDelayed(new WeiboRefreshRunnable(FmWeiboListFragment.this), 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		mMainActivity.mImageFetcher.setPauseWork(false);
		// While paused, the fetcher drops pending work early and writes its cache to disk;
		// onResume lets work run again and redraws the rows.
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

	/**
	 * Adapter over the ArrayList passed in. The fragment appends to that same list, so new entries
	 * show after notifyDataSetChanged.
	 */
	public static class WeiboCommentAdapter extends BaseAdapter {
	
		private ArrayList mData;
		final FmWeiboListFragment fragment;
	
		public WeiboCommentAdapter(FmWeiboListFragment fragment, ArrayList data) {
			super();
			this.fragment = fragment;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			// A new row is inflated for every position and convertView is not reused, so each
			// row's views and listeners are built afresh.
			convertView = LayoutInflater.from(fragment.mMainActivity).inflate(
					R.layout.user_weibo_comment_item, parent, false);
		
			OUTSinaWeiboCommentModel m = (OUTSinaWeiboCommentModel) mData.get(position);
		
			TextView txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
			TextView txtText = (TextView) convertView.findViewById(R.id.txtText);
			TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
		
			ImageView imgViewAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			ImageView imgViewPic = (ImageView) convertView.findViewById(R.id.imgPic);
		
			LinearLayout llSinaPic = (LinearLayout) convertView.findViewById(R.id.llSinaPic);
		
			Button btnShare = (Button) convertView.findViewById(R.id.btnShare);
			// Tapping the picture area passes the original picture URL to WeiboItemClickListener.
			// The share button passes an empty string and carries the text and thumbnail URL in
			// its view tags instead.
			llSinaPic.setOnClickListener(new WeiboItemClickListener(fragment, m.getOriginalpic()));
		
			txtUserName.setText(m.getUserScreenName());
			txtText.setText(m.getText());
			txtTime.setText(getDate(m.getCreatedt()));
		
			String avatarLarge = m.getUserAvatarLarge();
			String thumbnailpic = m.getThumbnailpic();
			String content = m.getText();
		
			btnShare.setTag(R.id.item_sina_weibo_content, content);
			btnShare.setTag(R.id.item_sina_weibo_img, thumbnailpic);
			btnShare.setOnClickListener(new WeiboItemClickListener(fragment, ""));
		
			// An image loads only when its string is non-empty and AppUtils.isUrl accepts it.
			// Otherwise the avatar shows the default head and the picture view is hidden.
			if (!AppUtils.isEmpty(avatarLarge) && AppUtils.isUrl(avatarLarge)) {
				fragment.mMainActivity.mImageFetcher.loadImage(avatarLarge, imgViewAvatar);
			} else {
				imgViewAvatar.setImageResource(R.drawable.user_default_head);
			}
		
			if (!AppUtils.isEmpty(thumbnailpic) && AppUtils.isUrl(thumbnailpic)) {
				fragment.mMainActivity.mImageFetcher.loadImage(thumbnailpic, imgViewPic);
			} else {
				imgViewPic.setVisibility(View.GONE);
			}
		
			return convertView;
		}
	
		/**
		 * 将输入的时间处理成距离当前的时间差
		 * @param createdt
		 * @return
		 */
		private String getDate(String createdt) {
		
			// Only the date part is parsed, in the device's default time zone, so the server time
			// counts as midnight of that day. An unparsable string is logged and returned
			// unchanged.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date dSimpleDateFormat = new Date();
			Date dServerDt = null;
		
			try {
				dServerDt = df.parse(createdt);// 服务器返回的时间
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
			if(null != dServerDt){
				long d1 = dSimpleDateFormat.getTime();
				long d2 = dServerDt.getTime();
			
				long diff;
				// The absolute difference is used, so a future date reads the same as a past one.
				if (d1 < d2) {
					diff = d2 - d1;
				} else {
					diff = d1 - d2;
				}
			
				// diff is split into whole days, then the remainder into hours, minutes and
				// seconds. For example, 5,400,000 ms gives 0 days, 1 hour, 30 minutes and 0
				// seconds.
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff / (1000 * 60 * 60)) - (days * 24);
				long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
				long second = (diff / (1000)) - (days * 24 * 60 * 60) - (hours * 60 * 60)
						- (minutes * 60);
			
				// Under one day, the hours, minutes or seconds show. One day or more, or a diff of 0,
				// returns the raw date.
				if (days < 1) {
					// The largest non-zero unit wins, hours before minutes before seconds, so the
					// example above reads 1小时前.
					if (hours > 0 && hours < 24) {
						createdt = hours + "小时前";
					} else if (minutes > 0 && minutes <= 60) {
						createdt = minutes + "分钟前";
					} else if (second > 0 && second < 60) {
						createdt = second + "秒前";
					}
				}
			}
			return createdt;
		}
	}
}
