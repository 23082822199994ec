/*
 * Shows a paged feed of user posts under one of five filters (mFilterType 0–4), lets the user post
 * text or photos, comment on or praise a post, and open a post's detail. onCreateView builds the
 * views and sets isInit, and the next onStart runs initData once. initData either shows the terms
 * dialog, replays a per-city cached page through onSuccess, restores the list still held in
 * memory, or requests page 1 through searchNextPage. Network replies come back to onSuccess or
 * onFail, which branch on the result's runtime type and share paging state (mPageIndex,
 * mPageCounts, isAllowSearchNextPage, isPullTORefresh, isLoadingMore) and the selected position
 * with the click handlers. onDestroyView writes up to ten posts back to the cache and saves the
 * filter type to preferences for the next start.
 */
package com.ellaza.rainbowbus.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.parsehandler.PhGetUserPlazaContendsParserHandler;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.KeyboardLayout;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 描述：用户广场
 */
public class FmUserPlazaFragment extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener, FmUserPublishFragment.OnRefreshAfterPublish, KeyboardLayout.onKybdsChangeListener, OnHeaderRefreshListener {
	/** 用户广场数据列表 **/
	ArrayList<GetUserPlazaContend> mGetUserPlazaContendLists = new ArrayList<GetUserPlazaContend>();
	/** view容器 **/
	Hashtable<String, View> mHt_Views = new Hashtable<String, View>();
	/** 数据是否重新加载 **/
	private boolean firstLoadNetData = false;
	/**
	 * Message codes for mUpdateHandler: SHRINK_KEYBOARD and HIDE_COMENT_LAYOUT are sent from
	 * onKeyBoardStateChange, REFRESH_PULLLOADMORE 200 ms after refreshAfterPublish, and
	 * SCREEN_SHOT 1000 ms after a camera image fails to compress.
	 */
	static final int SHRINK_KEYBOARD = 1;
	static final int HIDE_COMENT_LAYOUT = 2;
	static final int REFRESH_PULLLOADMORE = 3;
	static final int SCREEN_SHOT = 5;
	/**
	 * Built with a reference to this fragment, so the handler can act on its views when one of the
	 * codes above arrives.
	 */
	Handler mUpdateHandler = new UpdateHandler(this);

	/** 点赞 **/
	String oldPraiseState = "赞";
	/**
	 * Filter panel holding the four filter buttons; showFilterLayout toggles it, while
	 * showCameraLayout and every filter button close it.
	 */
	View linearLayoutFilterContent;
	/**
	 * setFilterButtonEnable disables whichever filter button matches the current filter, so the
	 * chosen one cannot be pressed again.
	 */
	private Button btnNewCity;
	private Button btnHotCity;
	private Button btnNewGlobal;
	private Button btnHotGlobal;
	private Button btnLine;
	/** 当前查询的页码 默认从第一页查询 **/
	private int mPageIndex = 1;
	/** 发布结束后，横幅显示 **/
	TextView textView_publishState;
	/** listViewUserPlaza过滤分类：0 同城-最新，1 我的线路，2 全国-最新，3 同城-最热，4 全国-最热 **/
	int mFilterType = 3;

	/**
	 * Read once in initHeaderView: when true and a followed line is saved under "attention", the
	 * screen switches to filter 1 at page 1 with an empty list, and the flag is reset.
	 */
	private boolean goToAttentionFm = false;

	/** 功能描述：控制刷新,加载(使翻页不能过快) **/
	private boolean isAllowSearchNextPage = true;
	/** 消息处理器 **/
	Handler mHandler = new Handler(new HandlerCallback(this));
	/** Finish实例化 标志位 **/
	private boolean isInit;
	/** 用户广场 listView **/
	private ListView listViewUserPlaza;
	/** 下拉刷新组件 **/
	private UserPullToRefreshView mPullToRefreshView;
	/** listViewUserPlaza上拉加载更多 view **/
	View listViewUserPlazaFooter;
	/** listViewUserPlaza上拉加载更多view内 **/
	View llListFooter;
	/** listViewUserPlaza上拉加载更多 textView **/
	private TextView txtListFooter;
	/** listViewUserPlaza上拉加载更多进度提示 **/
	private ProgressBar pbLoaderMore;
	/** listViewUserPlaza Adapter **/
	PlazaAdapter mUserPlazaAdapter;
	/** LayoutInflater **/
	LayoutInflater mInflater;
	/** 分页查询每页结果数 **/
	private final int mPageSize = 10;
	/** 用户广场数据库总条数 **/
	private int mAllCount;
	/** 分页查询总共的页码 **/
	private int mPageCounts;
	/** 列表无数据时显示的提示 **/
	private TextView tv_noLineData;
	/** 监听键盘状态的布局 **/
	private KeyboardLayout rl_keyboard;
	/** 拍照功能文字 **/
	private Button btnCameraWord;
	/** 拍照功能 从手机获取照片 **/
	private Button btnCameraNativePicture;
	/** 拍照功能 拍摄照片 **/
	private Button btnCameraTakePicture;
	/** 输入评论 **/
	EditText et_input_comment;
	/** 发送评论 **/
	private Button tv_send_comment;
	/** 拍照上广场布局 **/
	View ll_carema;
	/** 评论框 **/
	View ll_comment_up;
	/** 拍照后图片保存的路径 **/
	String cameraSavePath;
	/** 评论类型 **/
	private int mComentType = -1;
	/** 当前选中listViewUserPlaza的item的 position **/
	int mCurrentSelectComentPosition = 0;
	/** 是否保存用户广场的网络数据到本地 **/
	boolean isSaveCache = true;
	/** 下拉刷新 **/
	boolean isPullTORefresh = false;
	/** 上拉加载更多 **/
	boolean isLoadingMore = false;

	/**
	 * Runs from onStart only once per created view. While the "FirstLoadSquare" preference is
	 * still true (its default), it only shows the terms dialog and returns, so nothing is loaded.
	 */
	final void initData() {
		if (mMainActivity.preferences.getBoolean("FirstLoadSquare", true)) {

			showDisclaimerDialog();
			return;
		} else {
			isSaveCache = true;
			isAllowSearchNextPage = true;
			isLoadingMore = false;
			// Restores the filter that onDestroyView saved under "square_filter_type".
			mFilterType = getFilterType();

			// ADJUST_RESIZE lets the comment box move above the soft keyboard; onDestroyView
			// switches the window back to ADJUST_PAN.
			mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			FmUserPublishFragment fm = mMainActivity.getFmUserPublishFragment();
			if (fm != null) {
				// Registers this fragment so the publish screen can call refreshAfterPublish once
				// a post is sent.
				fm.setOnRefreshAfterPublish(this);
			}
			// Cache key: the current city for filters 0, 1 and 3, and a fixed nationwide string
			// for filters 2 and 4. onDestroyView builds the same key, so a save and the next load
			// hit the same entry.
			String cityName = AppUtils.getCityName(mMainActivity);
			if (mFilterType == 4) {
				cityName = "全国-最热";
			} else if (mFilterType == 2) {
				cityName = "全国-最新";
			}

			GetUserPlazaContends userPlazaContends = ActionDataHelper.loadUserPlazaContends(mMainActivity, cityName);
			// The cache is used only when the in-memory list is empty and the filter is not "my
			// line" (1). onSuccess then handles the cached page exactly like a network page,
			// appending it and computing the page count.
			if ((mGetUserPlazaContendLists.size() == 0 && userPlazaContends != null && userPlazaContends.getGetUserPlazaContendLists() != null && mFilterType != 1)) {
				onSuccess(userPlazaContends);
				// onSuccess sets showPublishState when a new post forced a reload, so the success
				// banner is shown once on the following start.
				if (AppConfig.showPublishState) {
					AppConfig.showPublishState = false;
					showUpdateSquareLayout();
				}
			} else {
				// Reached when the list is still held in memory, or when it is empty and nothing
				// is cached.
				if (AppConfig.hasNewPublish) {

					// The pending post is read from key 1 of the activity's publish table and
					// placed at the top. The selection is reset to 0 so the praise check below
					// looks at that post.
					GetUserPlazaContend gup = (GetUserPlazaContend) mMainActivity.mHt_PublishLists.get(1);

					mGetUserPlazaContendLists.add(0, gup);
					AppConfig.hasNewPublish = false;
					mCurrentSelectComentPosition = 0;
					oldPraiseState = "赞";
				}

				// Removes the item at mCurrentSelectComentPosition, which is the post last opened
				// through onItemClick, then resets the selection to the top.
				if (AppConfig.isContendDeleted) {
					mGetUserPlazaContendLists.remove(mCurrentSelectComentPosition);
					AppConfig.isContendDeleted = false;
					mCurrentSelectComentPosition = 0;
					oldPraiseState = "赞";
				}

				// An empty list means a fresh network load of page 1. firstLoadNetData tells
				// onSuccess to record the newest post id with saveUserPlazaUpdate.
				if (mGetUserPlazaContendLists != null && mGetUserPlazaContendLists.size() == 0) {
					searchNextPage(1, mPageSize, mFilterType);
					firstLoadNetData = true;
				} else {
					// Restores the footer for a list kept in memory. For example, page 2 of 5
					// shows "点击加载更多", while on page 5 of 5 the footer is hidden; past the last
					// page it is left alone.
					if (mPageIndex <= mPageCounts) {
						if (mPageIndex != mPageCounts) {
							pbLoaderMore.setVisibility(View.GONE);
							txtListFooter.setText("点击加载更多");
							llListFooter.setVisibility(View.VISIBLE);
						} else {
							if (listViewUserPlaza != null && listViewUserPlaza.getFooterViewsCount() > 0 && listViewUserPlazaFooter != null) {
								llListFooter.setVisibility(View.GONE);
							}
						}
					}
					// oldPraiseState was read just before the detail screen opened. If the stored
					// praise text differs now, the user praised the post there, so its count is
					// raised locally by one (for example zn 4 becomes 5).
					String newPraiseState = checkPraiseState();
					if (!oldPraiseState.equalsIgnoreCase(newPraiseState)) {
						GetUserPlazaContend getUserPlazaContend = mGetUserPlazaContendLists.get(mCurrentSelectComentPosition);
						int newPraiseCount = getUserPlazaContend.getZn() + 1;
						getUserPlazaContend.setZn(newPraiseCount);
						oldPraiseState = "赞";
					}

					// The list view is new after the view was recreated, so it gets a fresh
					// adapter, then scrolls back to the post last opened.
					setAdapter();
					listViewUserPlaza.setSelection(mCurrentSelectComentPosition);
				}
			}
		}
	}

	/** 初始化头部控件 **/
	private void initHeaderView() {

		// The down arrow means the filter panel is closed; showFilterLayout swaps in arrow_up
		// while the panel is open.
		txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
		txtTitleCenter.setCompoundDrawablePadding(5);
		txtTitleCenter.setBackgroundResource(R.drawable.plaza_title_bg);

		mFilterType = getFilterType();

		// "attention" holds the name of the followed line; an empty string means the user follows
		// no line.
		String attention = mMainActivity.preferences.getString("attention", "");
		if (goToAttentionFm) {
			goToAttentionFm = false;
			if (!attention.equalsIgnoreCase("")) {
				mFilterType = 1;
				mPageIndex = 1;
				mGetUserPlazaContendLists.clear();
			}
		}

		// Maps the filter number to its title. Any other value leaves the title text as it was.
		if (mFilterType == 0) {
			txtTitleCenter.setText("同城-最新");
		} else if (mFilterType == 3) {
			txtTitleCenter.setText("同城-最热");
		} else if (mFilterType == 1) {
			txtTitleCenter.setText("我的线路");
		} else if (mFilterType == 2) {
			txtTitleCenter.setText("全国-最新");
		} else if (mFilterType == 4) {
			txtTitleCenter.setText("全国-最热");
		}
		// Tapping the title toggles the filter panel, and the right "发布" button toggles the camera
		// panel; both are routed through onClick.
		txtTitleCenter.setOnClickListener(this);
		txtTitleCenter.setMaxEms(10);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setOnClickListener(this);
		btnTitleRight.setText("发布");
		imgBtnTitleLeft.setVisibility(View.GONE);
		btnTitleLeft.setVisibility(View.VISIBLE);

	}

	/**
	 * initHeaderView must run first, because it settles mFilterType, which decides below which
	 * filter button starts disabled.
	 */
	private void initViews(View rootView) {
		mInflater = LayoutInflater.from(getActivity());
		initHeaderView();
		rl_keyboard = (KeyboardLayout) rootView.findViewById(R.id.rl_keyboard);
		rl_keyboard.setOnkbdStateListener(this);
		mPullToRefreshView = (UserPullToRefreshView) rootView.findViewById(R.id.pull_to_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// The refresh view's own pull-up footer is turned off; further pages are loaded through
		// the list footer button instead.
		mPullToRefreshView.footerEnabled = false;

		listViewUserPlaza = (ListView) rootView.findViewById(R.id.listViewUserPlaza);
		listViewUserPlaza.setOnItemClickListener(this);
		listViewUserPlaza.setOnScrollListener(new ScrollListener(this));
		listViewUserPlaza.setOnTouchListener(new ListTouchListener(this));

		// The footer is inflated without a parent and added only if the list has no footer yet.
		// Passing false for isSelectable means a tap on it never reaches onItemClick, so item
		// positions always index into the data list.
		listViewUserPlazaFooter = mInflater.inflate(R.layout.hlc_layout_plazafooter, null);
		listViewUserPlazaFooter.findViewById(R.id.btnListFooter).setOnClickListener(this);
		llListFooter = listViewUserPlazaFooter.findViewById(R.id.llListFooter);
		// The footer starts visible; initData, onSuccess and the filter buttons hide it once there
		// are no more pages.
		llListFooter.setVisibility(View.VISIBLE);
		if (listViewUserPlaza != null) {
			if (listViewUserPlaza.getFooterViewsCount() == 0) {
				listViewUserPlaza.addFooterView(listViewUserPlazaFooter, null, false);
			}
		}

		pbLoaderMore = (ProgressBar) listViewUserPlazaFooter.findViewById(R.id.pbLoaderMore);
		txtListFooter = (TextView) listViewUserPlazaFooter.findViewById(R.id.txtListFooter);

		ll_carema = rootView.findViewById(R.id.ll_carema);
		ll_carema.setOnTouchListener(new CameraTouchListener(this));
		btnCameraWord = (Button) rootView.findViewById(R.id.btnCameraWord);
		btnCameraWord.setOnClickListener(this);
		btnCameraNativePicture = (Button) rootView.findViewById(R.id.btnCameraNativePicture);
		btnCameraNativePicture.setOnClickListener(this);
		btnCameraTakePicture = (Button) rootView.findViewById(R.id.btnCameraTakePicture);
		btnCameraTakePicture.setOnClickListener(this);
		ll_comment_up = rootView.findViewById(R.id.ll_comment_up);
		et_input_comment = (EditText) rootView.findViewById(R.id.et_input_comment);
		tv_send_comment = (Button) rootView.findViewById(R.id.tv_send_comment);
		tv_send_comment.setOnClickListener(this);

		linearLayoutFilterContent = rootView.findViewById(R.id.linearLayoutFilterContent);
		linearLayoutFilterContent.setOnTouchListener(new FilterTouchListener(this));
		btnNewCity = (Button) rootView.findViewById(R.id.btnNewCity);
		btnNewCity.setOnClickListener(this);
		btnHotCity = (Button) rootView.findViewById(R.id.btnHotCity);
		btnHotCity.setOnClickListener(this);
		btnNewGlobal = (Button) rootView.findViewById(R.id.btnNewGlobal);
		btnNewGlobal.setOnClickListener(this);
		btnHotGlobal = (Button) rootView.findViewById(R.id.btnHotGlobal);
		btnHotGlobal.setOnClickListener(this);
		// Filter 1 ("我的线路") has no button here, so in that case all four buttons stay enabled.
		if (mFilterType == 0) {
			setFilterButtonEnable(btnNewCity);
		} else if (mFilterType == 3) {
			setFilterButtonEnable(btnHotCity);
		} else if (mFilterType == 2) {
			setFilterButtonEnable(btnNewGlobal);
		} else if (mFilterType == 4) {
			setFilterButtonEnable(btnHotGlobal);
		}
		// Empty-state text; tapping it opens the publish screen, prefilled with the followed line
		// when the filter is 1.
		tv_noLineData = (TextView) rootView.findViewById(R.id.tv_noLineData);
		tv_noLineData.setOnClickListener(this);

		textView_publishState = (TextView) rootView.findViewById(R.id.textView_publishState);

	}

	/**
	 * 功能： 描述：延后加载数据和相关事件
	 */
	private void loader() {
		// Arms onStart to run initData once; onStart clears the flag, so a later restart of the
		// same view does not reload.
		isInit = true;
	}

	/**
	 * Page 1 is always requested. Later pages pass only while isAllowSearchNextPage is true; it is
	 * cleared here and set again in onSuccess or onFail. A blocked call undoes the increment made
	 * by the footer click: with page 2 in flight, a second tap raises mPageIndex to 3, and this
	 * lowers it back to 2 and returns. The guard reads the mPageIndex field, not the pageIndex
	 * argument.
	 */
	final void searchNextPage(int pageIndex, int pageSize, int filterType) {
		if (mPageIndex == 1) {

		} else {
			if (isAllowSearchNextPage) {
				isAllowSearchNextPage = false;
			} else {
				mPageIndex--;
				return;
			}
		}
		// The filter is stored before the reply arrives, so onSuccess and onDestroyView already
		// see the new filter.
		mFilterType = filterType;
		String userId = mMainActivity.preferences.getString("userId", "");

		String city = "";
		int sort = 0;
		String lineName = "";
		// City filters (0, 3) send the current city, filter 1 sends the followed line, and the
		// nationwide filters (2, 4) send a fixed string in the city field. sort is always 0; the
		// filter type itself is passed as the last argument.
		if (filterType == 3 || filterType == 0) {
			city = AppUtils.getCityName(mMainActivity);
		}
		if (filterType == 1) {
			lineName = mMainActivity.preferences.getString("attention", "");
		}

		if (filterType == 2) {
			city = "全国-最新";
		}

		if (filterType == 4) {
			city = "全国-最热";
		}

		// The blocking progress dialog appears only for a first page that was not started by
		// pull-down, since pull-down shows its own header.
		if (pageIndex == 1 && !isPullTORefresh) {
			showProgressDialog(R.string.plsw, R.string.loading);
		}

		// The request runs asynchronously with requestResultCallback; onSuccess and onFail below
		// handle what comes back.
		ActionDataHelper.requestUserPlazaContents(mMainActivity, asyncHttpPost, pageIndex, pageSize, userId, sort, city, lineName, requestResultCallback, filterType);
	}

	/** 设置数据适配器 **/
	final void setAdapter() {
		// Every adapter wraps the same list object, so items added to mGetUserPlazaContendLists
		// later appear once the adapter is notified.
		mUserPlazaAdapter = new PlazaAdapter(this, mGetUserPlazaContendLists);
		listViewUserPlaza.setAdapter(mUserPlazaAdapter);
	}

	/**
	 * Re-enables all four filter buttons before disabling the chosen one. It also resets the title
	 * arrow to down, because choosing a filter closes the panel.
	 */
	private void setFilterButtonEnable(Button selectedBtn) {
		btnNewCity.setEnabled(true);
		btnHotCity.setEnabled(true);
		btnNewGlobal.setEnabled(true);
		btnHotGlobal.setEnabled(true);

		selectedBtn.setEnabled(false);
		txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
		txtTitleCenter.setCompoundDrawablePadding(5);
	}

	/**
	 * 显示自定义dialog
	 */
	final void showAlertDialog(String message, final GetUserPlazaContend mGetUserPlazaContend) {
		// Dialog for a given post with "删除", which only closes it through CancelClickListener, and
		// "发布", which hands the post and the dialog to PublishClickListener.
		final CustomProgressDialog customProgressDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.hlc_layout_custom_dialog);
		customProgressDialog.show();
		TextView tv = (TextView) customProgressDialog.findViewById(R.id.customDialog_messageTv);
		Button btnBottomLeft = (Button) customProgressDialog.findViewById(R.id.btnBottomLeft);
		btnBottomLeft.setText("删除");
		Button btnBottomRight = (Button) customProgressDialog.findViewById(R.id.btnBottomRight);
		btnBottomRight.setText("发布");

		tv.setText(message.toString());
		btnBottomRight.setOnClickListener(new PublishClickListener(this, mGetUserPlazaContend, customProgressDialog));

		btnBottomLeft.setOnClickListener(new CancelClickListener(this, customProgressDialog));
	}

	/**
	 * 显示自定义dialog
	 */
	private void showAlertDialog(String message, final String cityName, final String lineName) {
		// Used by onSuccess when a line lookup returns OUTLine results. The message is the line's
		// common name, and "查询" passes the line and city names to QueryClickListener.
		final CustomProgressDialog customProgressDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.hlc_layout_custom_dialog);
		customProgressDialog.show();
		TextView tv = (TextView) customProgressDialog.findViewById(R.id.customDialog_messageTv);
		Button btnBottomLeft = (Button) customProgressDialog.findViewById(R.id.btnBottomLeft);
		btnBottomLeft.setText("取消");
		Button btnBottomRight = (Button) customProgressDialog.findViewById(R.id.btnBottomRight);
		btnBottomRight.setText("查询");

		tv.setText(message.toString());
		btnBottomRight.setOnClickListener(new QueryClickListener(this, lineName, cityName, customProgressDialog));

		btnBottomLeft.setOnClickListener(new CancelDialogListener(this, customProgressDialog));
	}

	/**
	 * 显示使用条款dialog
	 */
	private void showDisclaimerDialog() {
		// Terms-of-use dialog; its agree and reject listeners receive this fragment and the
		// dialog.
		final CustomProgressDialog customProgressDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.hlc_layout_custom_dialog);
		customProgressDialog.show();
		LinearLayout llDialogTitle = (LinearLayout) customProgressDialog.findViewById(R.id.dialog_titleId);
		llDialogTitle.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) customProgressDialog.findViewById(R.id.usual_dialogTitleTv);
		tvTitle.setText("使用条款");
		TextView messageTv = (TextView) customProgressDialog.findViewById(R.id.customDialog_messageTv);
		Button btnLeft = (Button) customProgressDialog.findViewById(R.id.btnBottomLeft);
		btnLeft.setText("拒绝");
		Button btnRight = (Button) customProgressDialog.findViewById(R.id.btnBottomRight);
		btnRight.setText("同意");

		// Left gravity keeps the numbered, multi-line terms aligned.
		messageTv.setGravity(Gravity.LEFT);
		messageTv.setText("1.同行广场内容来自用户贡献，用于分享出行中的见闻、出行互助、同行社交。\n2.请勿发布非法、色情和广告内容。\n3.内容审核机制先发后审，我们有权对违规内容进行删除，甚至将违规用户禁言。\n4.您发布的内容可能被其他人分享到第三方社区。");

		btnRight.setOnClickListener(new AgreeClickListener(this, customProgressDialog));

		btnLeft.setOnClickListener(new RejectClickListener(this, customProgressDialog));
	}

	/**
	 * 功能：显示sd卡图片 描述：
	 */
	final void showImage(String path, ImageView imageView, int height, int width) {
		// Decodes in two passes. The first reads only the size, and the sample size is the integer
		// ratio of the longer side to its bound. For example, 2000×1500 with width 480 gives
		// 2000/480 = 4, so the image decodes at 500×375; 1000×3000 with height 800 gives 3.
		// Because the ratio is truncated, 900 wide with bound 480 gives 1 and decodes at full
		// size.
		try {
			File file = new File(path);
			if (file.exists()) {
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, newOpts);
				int w = newOpts.outWidth;
				int h = newOpts.outHeight;
				newOpts.inJustDecodeBounds = false;

				int be = 1;
				if (w >= h && w > width) {
					be = newOpts.outWidth / width;
				} else if (w < h && h > height) {
					be = newOpts.outHeight / height;
				}

				newOpts.inSampleSize = be > 0 ? be : 1;
				// Asks the platform to allow the decoded pixels to be purged under memory pressure
				// and decoded again later.
				newOpts.inPurgeable = true;
				newOpts.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
				imageView.setImageBitmap(bitmap);
			} else {
				// A missing file clears the image. Any exception is only printed, and the image
				// view keeps whatever it showed before.
				imageView.setImageBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 功能：显示发布成功 描述： */
	private void showUpdateSquareLayout() {

		// Makes the banner visible; AnimationEndListener receives this fragment so it can act once
		// the delayed slide-out ends.
		textView_publishState.setVisibility(View.VISIBLE);
		Animation anim = SlideAnimations.slideOutToBottom;
		textView_publishState.startAnimation(anim);
		// SlideAnimations.slideOutToTop is a shared instance, so the 2000 ms start offset set here stays
		// on it for every other user of that animation.
		anim = SlideAnimations.slideOutToTop;
		anim.setStartOffset(2000);
		anim.setAnimationListener(new AnimationEndListener(this));
		textView_publishState.startAnimation(anim);
	}

	/**
	 * 功能：检测点赞状态 描述：
	 */
	final String checkPraiseState() {
		// Falls back to "赞" when the selected position is out of range or the post has no id.
		// Otherwise it reads the text stored locally for the (uid, cid) pair, the same pair
		// onSuccess saves as "已赞" after a praise succeeds.
		String praiseState = "赞";
		if (mGetUserPlazaContendLists.size() > mCurrentSelectComentPosition) {
			GetUserPlazaContend getUserPlazaContend = mGetUserPlazaContendLists.get(mCurrentSelectComentPosition);
			if (getUserPlazaContend.getId() != null) {
				DBComentAndPraise mComentAndPraiseObj = new DBComentAndPraise();
				final String uid = getUserPlazaContend.getUid();
				final String cid = getUserPlazaContend.getId();
				mComentAndPraiseObj.setUid(uid);
				mComentAndPraiseObj.setCid(cid);
				praiseState = ActionDataHelper.loadPraiseText(mMainActivity, mComentAndPraiseObj);
			}
		}
		return praiseState;
	}

	/**
	 * 功能：提交数据 描述：
	 */
	final void upLoadComents(int type, String textPraise) {
		// type 0 is a praise, with textPraise as its content; any other type is a comment taken
		// from the input box. The post id string is parsed as an int, so a non-numeric id throws
		// NumberFormatException before anything is sent.
		GetUserPlazaContend getUserPlazaContend = mGetUserPlazaContendLists.get(mCurrentSelectComentPosition);

		int postId = Integer.valueOf(getUserPlazaContend.getId());
		// Remembered so that onSuccess knows whether to raise the comment count or the praise
		// count.
		mComentType = type;
		String tokenToServer = mMainActivity.preferences.getString("token", "");
		String loginName = mMainActivity.preferences.getString("userId", "");
		String nickName = mMainActivity.preferences.getString("nickname", "");
		String faceIVUrl = mMainActivity.preferences.getString("faceIcon", "");
		String content;
		if (type == 0) {
			content = textPraise;
		} else {
			content = et_input_comment.getText().toString();
		}
		// "isExit" defaults to "true", which is treated as logged out: only a toast is shown and
		// no request is sent.
		final String isExit = mMainActivity.preferences.getString("isExit", "true");
		if (isExit.equalsIgnoreCase("true")) {
			AppUtils.showToast(mMainActivity, "抱歉，用户没有登录", Toast.LENGTH_LONG);
		} else {
			ActionDataHelper.submitReview(mMainActivity, asyncHttpPost, postId, content, type, tokenToServer, loginName, faceIVUrl, nickName, requestResultCallback);
		}

		// The input is cleared and the keyboard hidden whether or not the request was sent.
		et_input_comment.setText("");
		hideKeyBoard(et_input_comment);
	}

	/**
	 * 功能：创建意图 描述：
	 */
	public void createAlbumIntent(int requestCode) {
		// Lets the user pick any image; the result arrives in onActivityResult under the given
		// requestCode (1 from onClick).
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 功能：ll_carema是否显示 描述：布局控制
	 */
	public boolean isShowCameraLayout() {
		// isShown is true only when the view and all of its ancestors are visible.
		return ll_carema.isShown();
	}

	/**
	 * 功能：linearLayoutFilterContent是否显示 描述：
	 */
	public boolean isShowFilterLayout() {
		return linearLayoutFilterContent.isShown();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// requestCode 1 is the gallery and 2 is the camera, matching the calls in onClick. Results
		// other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:// 从相册中获取照片
				try {
					Uri mImageCaptureUri = intent.getData();
					// The picked image is compressed into a file named from the current time. The
					// publish screen receives it in a map with keys mCameraType, mImagePath and
					// lineName, where type "0" is text, "1" is gallery and "2" is camera.
					String imagePath = ImageUtils.compressImageFromUri(mMainActivity, mImageCaptureUri, System.currentTimeMillis() + "123" + ".png");
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("mCameraType", "1");
					hm.put("mImagePath", imagePath);
					hm.put("lineName", "");
					mMainActivity.addFragmentUserPublish(hm);
				} catch (Exception e) {
					AppUtils.showToast(mMainActivity, "获取相册失败", Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
			case 2:// 拍照后保存于设备上，并获得其url
				// The camera wrote to the cameraSavePath chosen before launch, which
				// onSaveInstanceState keeps across recreation. An empty compressed path posts
				// SCREEN_SHOT after 1 s instead of opening the publish screen.
				cameraSavePath = ImageUtils.compressImageFile(mMainActivity, new File(cameraSavePath));
				if ("".equals(cameraSavePath)) {
					mUpdateHandler.sendEmptyMessageDelayed(SCREEN_SHOT, 1000);
					break;
				}
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("mCameraType", "2");
				hm.put("mImagePath", cameraSavePath);
				hm.put("lineName", "");
				mMainActivity.addFragmentUserPublish(hm);

				break;
			}

		}
		// The superclass is called for every result, including ones that were not handled here.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		// Single click dispatcher for the title bar, the camera panel, the list footer, the
		// comment box, the empty-state text and the filter panel.
		switch (v.getId()) {

		case R.id.btnTitleRight:
			showCameraLayout();
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言总入口");
			break;
		// Calling showCameraLayout while the panel is open closes it before the chosen action
		// starts; the picture options below do the same.
		case R.id.btnCameraWord:// 发表文字
			showCameraLayout();
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("mCameraType", "0");
			hm.put("mImagePath", "");
			hm.put("lineName", "");
			mMainActivity.addFragmentUserPublish(hm);

			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言—文字");

			break;
		case R.id.btnCameraNativePicture:// 从手机获取照片
			showCameraLayout();
			// 从相册中获取照片
			createAlbumIntent(1);

			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言-图片");
			break;
		case R.id.btnCameraTakePicture:// 拍照
			showCameraLayout();

			// The output file is fixed before the camera is launched, so onActivityResult knows
			// where to find the photo.
			cameraSavePath = ImageUtils.getUploadCacheFile(System.currentTimeMillis() + "123" + ".png").toString();
			startActivityForResult(ImageUtils.createCaptureIntent(new File(cameraSavePath)), 2);

			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言-拍照");
			break;
		// The page is raised before the request. searchNextPage lowers it again if a request is
		// already in flight, and onFail lowers it if the request fails.
		case R.id.btnListFooter:
			isLoadingMore = true;
			pbLoaderMore.setVisibility(View.VISIBLE);
			txtListFooter.setText("数据加载中...");
			mPageIndex++;
			searchNextPage(mPageIndex, mPageSize, mFilterType);

			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场上拉加载更多");

			break;
		case R.id.tv_send_comment:
			// Only an exactly empty string is rejected, so text of only spaces is still sent.
			if (et_input_comment.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(mMainActivity, "亲，写点东西再发布吧", Toast.LENGTH_LONG);
			} else {
				upLoadComents(1, "");
			}
			break;
		case R.id.tv_noLineData:
			String lineName = mMainActivity.preferences.getString("attention", "");
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("mCameraType", "0");
			hashMap.put("mImagePath", "");
			if (mFilterType == 1) {
				hashMap.put("lineName", lineName);
			} else {
				hashMap.put("lineName", "");
			}

			mMainActivity.addFragmentUserPublish(hashMap);
			break;
		case R.id.txtTitleCenter:
			showFilterLayout();
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-筛选");
			break;
		// Each filter button reloads only when the title differs from its label. A reload resets
		// to page 1, empties the list, binds an empty adapter, hides the footer and requests page
		// 1 with that filter's number: 0 same-city newest, 3 same-city hottest, 2 nationwide
		// newest, 4 nationwide hottest.
		case R.id.btnNewCity:
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-同城最新");

			setFilterButtonEnable(btnNewCity);
			linearLayoutFilterContent.setVisibility(View.GONE);
			if (!txtTitleCenter.getText().equals(btnNewCity.getText())) {
				txtTitleCenter.setText(btnNewCity.getText());
				mPageIndex = 1;
				mGetUserPlazaContendLists.clear();
				setAdapter();
				if (listViewUserPlaza != null && listViewUserPlaza.getFooterViewsCount() >= 0) {
					llListFooter.setVisibility(View.GONE);
				}
				// This first-page request passes the guard in searchNextPage because mPageIndex
				// was just set to 1.
				searchNextPage(1, mPageSize, 0);
			}
			break;
		case R.id.btnHotCity:
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-同城最热");

			setFilterButtonEnable(btnHotCity);
			linearLayoutFilterContent.setVisibility(View.GONE);
			if (!txtTitleCenter.getText().equals(btnHotCity.getText())) {
				txtTitleCenter.setText(btnHotCity.getText());
				mPageIndex = 1;
				mGetUserPlazaContendLists.clear();
				setAdapter();
				if (listViewUserPlaza != null && listViewUserPlaza.getFooterViewsCount() >= 0) {
					llListFooter.setVisibility(View.GONE);
				}
				searchNextPage(1, mPageSize, 3);
			}
			break;
		case R.id.btnNewGlobal:
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-全国最新");

			setFilterButtonEnable(btnNewGlobal);
			linearLayoutFilterContent.setVisibility(View.GONE);
			if (!txtTitleCenter.getText().equals(btnNewGlobal.getText())) {
				txtTitleCenter.setText(btnNewGlobal.getText());
				mPageIndex = 1;
				mGetUserPlazaContendLists.clear();
				setAdapter();
				if (listViewUserPlaza != null && listViewUserPlaza.getFooterViewsCount() >= 0) {
					llListFooter.setVisibility(View.GONE);
				}
				searchNextPage(1, mPageSize, 2);
			}
			break;
		case R.id.btnHotGlobal:
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-全国最热");

			setFilterButtonEnable(btnHotGlobal);
			linearLayoutFilterContent.setVisibility(View.GONE);
			if (!txtTitleCenter.getText().equals(btnHotGlobal.getText())) {
				txtTitleCenter.setText(btnHotGlobal.getText());
				mPageIndex = 1;
				mGetUserPlazaContendLists.clear();
				setAdapter();
				if (listViewUserPlaza != null && listViewUserPlaza.getFooterViewsCount() >= 0) {
					llListFooter.setVisibility(View.GONE);
				}
				searchNextPage(1, mPageSize, 4);
			}
			break;
		// Back closes the camera panel first, then the filter panel, and only leaves the screen
		// when neither is open.
		case R.id.btnTitleLeft:
			if (isShowCameraLayout()) {
				showCameraLayout();
			} else if (isShowFilterLayout()) {
				showFilterLayout();
			} else {
				onClickListenerBack();
			}
			break;
		default:
			break;
		}
	}

	/** Fragment API **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the camera output path when the fragment is recreated while the camera app is
		// in front.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("cameraSavePath") != null) {
			cameraSavePath = savedInstanceState.getString("cameraSavePath");
		}

		// 设置layout
		setContentView(rootView, R.layout.lmh_layout_usermain);
		initViews(rootView);
		// Arms the one-time initData call for the next onStart.
		loader();

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera output path so onCreateView can restore it after recreation.
		outState.putString("cameraSavePath", cameraSavePath);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the ADJUST_RESIZE mode that initData set.
		mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The cache is written only when the list has items and isSaveCache is true. onItemClick
		// and the route branch of onSuccess set it to false, and initData sets it back to true.
		if (mGetUserPlazaContendLists.size() != 0 && isSaveCache) {
			mHt_Views.clear();

			// Builds the same key that initData uses to load the cache.
			String lineName = AppUtils.getCityName(mMainActivity);
			if (mFilterType == 4) {
				lineName = "全国-最热";
			} else if (mFilterType == 2) {
				lineName = "全国-最新";
			}
			// The stored object is loaded so that its row count can be reused.
			GetUserPlazaContends userPlazaContends = ActionDataHelper.loadUserPlazaContends(mMainActivity, lineName);
			// Entries with id "-1" and browse_num "-1" are dropped from the live list before
			// saving. Entries with id "-1" and browse_num "0" are kept and added to the row count;
			// for example, a cached count of 37 with two such entries is saved as 39.
			ArrayList<GetUserPlazaContend> failList = getFailureCacheData(mGetUserPlazaContendLists, false);
			ArrayList<GetUserPlazaContend> zeroList = getFailureCacheData(mGetUserPlazaContendLists, true);
			for (int i = 0; i < failList.size(); i++) {
				mGetUserPlazaContendLists.remove(failList.get(i));
			}

			ArrayList<GetUserPlazaContend> cacheList = mGetUserPlazaContendLists;
			// At most the first ten posts, one page, are written to the cache.
			if (mGetUserPlazaContendLists.size() > 10) {
				ArrayList<GetUserPlazaContend> hlGetUserPlazaContends = new ArrayList<GetUserPlazaContend>();
				for (int i = 0; i < 10; i++) {
					hlGetUserPlazaContends.add(mGetUserPlazaContendLists.get(i));
				}
				cacheList = hlGetUserPlazaContends;
			}
			userPlazaContends.setGetUserPlazaContendLists(cacheList);
			// When the stored count is 0, the total from the last network reply is used instead.
			if (userPlazaContends.getmRowCounts() != 0) {
				userPlazaContends.setmRowCounts(userPlazaContends.getmRowCounts() + zeroList.size());
			} else {
				userPlazaContends.setmRowCounts(mAllCount + zeroList.size());
			}

			String json = PhGetUserPlazaContendsParserHandler.GetUserPlazaContendsToJson(userPlazaContends);
			ActionDataHelper.saveUserPlaza(mMainActivity, lineName, json);
		}

		// getFilterType reads this value back on the next start.
		mMainActivity.mainEditor.putInt("square_filter_type", mFilterType);
		mMainActivity.mainEditor.commit();

		// Unpauses the image fetcher and tells it to drop pending work, then flushes its cache;
		// onResume turns early exit off again.
		mMainActivity.mImageFetcher.setPauseWork(false);
		mMainActivity.mImageFetcher.setExitTasksEarly(true);

		mMainActivity.mImageFetcher.flushCache();
	}

	@Override
	public void onFail(Exception e) {
		// Dismisses the progress dialog; a failed pull-down ends the header animation and reports
		// the failure with a toast.
		super.onFail(e);

		dissProgressDialog();
		if (isPullTORefresh) {
			isPullTORefresh = false;
			mPullToRefreshView.onHeaderRefreshComplete("彩虹公交，快乐出行");
			AppUtils.showToast(mMainActivity, "抱歉，刷新失败", Toast.LENGTH_LONG);
		} else {
			// A failed load-more reopens the paging gate and steps the page back. For example, a
			// failed page 3 leaves mPageIndex at 2, and if 2 is below mPageCounts the footer
			// returns to "点击加载更多". At or past the last page the footer is left as it is.
			if (isLoadingMore) {
				isLoadingMore = false;
				isAllowSearchNextPage = true;
				mPageIndex--;
				if (mPageIndex > mPageCounts) {

				} else if (mPageIndex == mPageCounts) {

				} else {
					pbLoaderMore.setVisibility(View.GONE);
					txtListFooter.setText("点击加载更多");
				}
			} else if (AppConfig.hasNewPublish) {
				AppConfig.hasNewPublish = false;
			}
		}
		// "定位城市中" is the city name while the location is still being found, so the user is also
		// told that locating is in progress.
		if (AppUtils.getCityName(mMainActivity).equalsIgnoreCase("定位城市中")) {
			AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场下拉刷新");

		// The refresh work runs 1 s later through RefreshRunnable, posted on the refresh view.
		mPullToRefreshView.postDelayed(new RefreshRunnable(this), 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position is kept for the praise check, the removal of a deleted post and the count
		// update in onSuccess. Posts with id "-1" do not open a detail screen.
		mCurrentSelectComentPosition = position;
		GetUserPlazaContend getUserPlazaContend = mGetUserPlazaContendLists.get(position);

		if (!getUserPlazaContend.getId().equalsIgnoreCase("-1")) {
			HashMap<String, GetUserPlazaContend> hm = new HashMap<String, GetUserPlazaContend>();
			hm.put("gupc", getUserPlazaContend);
			mMainActivity.addFragmentOfPlazaDetail(hm, true);

			// The praise text is taken before the detail screen opens; initData compares it on
			// return to find a praise made there.
			oldPraiseState = checkPraiseState();

			// Leaving for the detail screen skips the cache write in onDestroyView.
			isSaveCache = false;

			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场详情");
		}
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		// 键盘状态变化交由 mUpdateHandler 处理
		switch (state) {
		// Removing before sending keeps at most one pending message of each kind, however often
		// the keyboard state is reported; states other than -3 and -2 are ignored.
		case -3:
			mUpdateHandler.removeMessages(SHRINK_KEYBOARD);
			mUpdateHandler.sendEmptyMessage(SHRINK_KEYBOARD);
			break;
		case -2:

			mUpdateHandler.removeMessages(HIDE_COMENT_LAYOUT);
			mUpdateHandler.sendEmptyMessage(HIDE_COMENT_LAYOUT);
			break;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables image loading that onDestroyView stopped.
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onStart() {
		super.onStart();

		// initData runs only on the first start after onCreateView armed it through loader.
		if (isInit) {
			initData();
			isInit = false;
		}
	}

	@Override
	public void onSuccess(Object result) {

		if (result instanceof ShareContent) {
			// A share reply stores its URL and sets the inherited isCreateSharePage flag.
			setShareContentUrl(((ShareContent) result).getUrl());
			isCreateSharePage = true;

		} else if (result instanceof ResponseCode) {
			ResponseCode responseCode = (ResponseCode) result;
			// Only code "200" is handled; any other code is dropped without a message. A delete
			// reply only shows its message. Otherwise the reply belongs to the post at
			// mCurrentSelectComentPosition: type 1 raises the comment count pn, and any other type
			// raises the praise count zn and stores "已赞" so checkPraiseState reports it.
			if (responseCode.getCode().equalsIgnoreCase("200")) {
				if (responseCode.getType().equalsIgnoreCase("删除用户发布信息")) {
					AppUtils.showToast(mMainActivity, responseCode.getMsg(), Toast.LENGTH_LONG);
				} else {
					GetUserPlazaContend getUserPlazaContend = mGetUserPlazaContendLists.get(mCurrentSelectComentPosition);

					if (mComentType == 1) {
						int commentCount = getUserPlazaContend.getPn() + 1;
						mGetUserPlazaContendLists.get(mCurrentSelectComentPosition).setPn(commentCount);
					} else {
						int praiseCount = getUserPlazaContend.getZn() + 1;
						DBComentAndPraise mComentAndPraiseObj = new DBComentAndPraise();
						final String uid = getUserPlazaContend.getUid();
						final String cid = getUserPlazaContend.getId();
						mComentAndPraiseObj.setUid(uid);
						mComentAndPraiseObj.setCid(cid);
						getUserPlazaContend.setZn(praiseCount);
						mComentAndPraiseObj.setText("已赞");
						ActionDataHelper.saveComentAndPraise(mMainActivity, mComentAndPraiseObj);
					}
					AppUtils.showToast(mMainActivity, responseCode.getMsg(), Toast.LENGTH_LONG);
				}
			}
		} else if (result instanceof GetUserPlazaContends) {
			// A page of posts, either from the network or replayed from the cache by initData.
			tv_noLineData.setVisibility(View.GONE);
			GetUserPlazaContends hlUserPlazaContends = (GetUserPlazaContends) result;
			ArrayList<GetUserPlazaContend> hlGetUserPlazaContends = hlUserPlazaContends.getGetUserPlazaContendLists();
			String lineName = AppUtils.getCityName(mMainActivity);
			// After a new post the list restarts from page 1, and showPublishState makes the next
			// initData show the banner.
			if (AppConfig.hasNewPublish) {
				AppConfig.hasNewPublish = false;
				AppConfig.showPublishState = true;
				mPageIndex = 1;
				mGetUserPlazaContendLists.clear();
			}

			// Pull-down records the newest post id for the city, then replaces the list instead of
			// appending to it.
			if (isPullTORefresh) {

				if (hlGetUserPlazaContends != null && hlGetUserPlazaContends.size() > 0) {
					ActionDataHelper.saveUserPlazaUpdate(mMainActivity, lineName, Integer.valueOf(hlGetUserPlazaContends.get(0).getId()));
				}
				mPageIndex = 1;
				mGetUserPlazaContendLists.clear();
				mPullToRefreshView.onHeaderRefreshComplete("彩虹公交，快乐出行");
				AppUtils.showToast(mMainActivity, "刷新成功", Toast.LENGTH_LONG);

			}

			// The page is appended to the shared list that every adapter wraps.
			mGetUserPlazaContendLists.addAll(hlGetUserPlazaContends);
			mAllCount = hlUserPlazaContends.getmRowCounts();

			// The page count is the total divided by 10, rounded up: 37 gives 3 + 1 = 4, 40 gives
			// 4, and 0 gives 0, so page 1 then takes the empty branch below.
			mPageCounts = mAllCount / mPageSize;
			if (mAllCount % mPageSize != 0) {
				mPageCounts += 1;
			}

			if (mPageIndex <= mPageCounts) {

				// Page 1 binds a new adapter; later pages only notify the existing adapter, and
				// only while isSaveCache is true.
				if (mPageIndex == 1) {
					setAdapter();

					if (firstLoadNetData && mGetUserPlazaContendLists != null && mGetUserPlazaContendLists.size() > 0) {
						ActionDataHelper.saveUserPlazaUpdate(mMainActivity, lineName, Integer.valueOf(mGetUserPlazaContendLists.get(0).getId()));
					}

				} else {
					if (isSaveCache) {
						mUserPlazaAdapter.setData(mGetUserPlazaContendLists);
						mUserPlazaAdapter.notifyDataSetChanged();
					}

				}

				// The footer shows "点击加载更多" while pages remain and hides on the last page.
				if (mPageIndex != mPageCounts) {
					pbLoaderMore.setVisibility(View.GONE);
					txtListFooter.setText("点击加载更多");
					llListFooter.setVisibility(View.VISIBLE);
				} else {
					if (listViewUserPlaza != null && listViewUserPlaza.getFooterViewsCount() > 0 && listViewUserPlazaFooter != null) {
						llListFooter.setVisibility(View.GONE);
					}
				}

			} else {

				// A page past the count on page 1 means nothing was found: the screen shows the
				// empty-state text, or a locating toast while the city is still pending. Past page
				// 1 the footer is hidden.
				if (mPageIndex == 1) {
					if (lineName.equalsIgnoreCase("定位城市中")) {
						AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
					} else {
						tv_noLineData.setVisibility(View.VISIBLE);
					}
				} else {
					if (listViewUserPlaza != null && listViewUserPlaza.getFooterViewsCount() > 0 && listViewUserPlazaFooter != null) {
						llListFooter.setVisibility(View.GONE);
					}
				}
			}

			// Every page reply clears both request modes and reopens the paging gate.
			isPullTORefresh = false;
			isLoadingMore = false;
			isAllowSearchNextPage = true;

		} else if (result instanceof GetUserPlazaContend) {// 从服务器获得当前id
			GetUserPlazaContend getUserPlazaContend = (GetUserPlazaContend) result;
			// The fetched post takes the praise count held by the selected list item before it is
			// shown in the detail screen.
			getUserPlazaContend.setZn(mGetUserPlazaContendLists.get(mCurrentSelectComentPosition).getZn());
			HashMap<String, GetUserPlazaContend> hm = new HashMap<String, GetUserPlazaContend>();
			hm.put("gupc", getUserPlazaContend);
			mMainActivity.addFragmentOfPlazaDetail(hm, true);
		} else if (result instanceof OUTRoute) {

			OUTRoute route = (OUTRoute) result;

			// An empty city on the route is filled with the current city before the route is saved
			// and its line detail screen is opened; isSaveCache is then cleared.
			if (AppUtils.isEmpty(route.getCityName())) {
				route.setCityName(AppUtils.getCityName(mMainActivity));
			}

			ActionDataHelper.saveRoute(mMainActivity, route);

			HashMap<String, OUTRoute> hashMap = new HashMap<String, OUTRoute>();

			hashMap.put("mOUTRoute", route);

			mMainActivity.mFragmentManager.addFragmentOfLineDetail(hashMap);
			isSaveCache = false;
		} else {
			// Any other result is treated as a list. Only a non-empty list whose first element is
			// an OUTLine is used, and it shows the line dialog for that first line.
			List<?> obj = (List<?>) result;
			if (obj != null && obj.size() > 0) {
				if (obj.get(0) instanceof OUTLine) {
					ArrayList<OUTLine> outLines = (ArrayList<OUTLine>) result;
					if (outLines != null && outLines.size() > 0) {
						OUTLine outLine = outLines.get(0);
						String lineCNName = outLine.getCommonName();
						String cityName = outLine.getCityName();
						String lineName = outLine.getLineName();

						showAlertDialog(lineCNName, cityName, lineName);
					}
				}

			}
		}
	}

	/**
	 * Returns the entries with id "-1" whose browse_num is "0" when isZero is true, or "-1" when
	 * it is false; a null or empty input yields an empty list.
	 */
	private ArrayList<GetUserPlazaContend> getFailureCacheData(ArrayList<GetUserPlazaContend> hlGetUserPlazaContends, boolean isZero) {
		int count = 0;
		ArrayList<GetUserPlazaContend> failUserPlazaContends = new ArrayList<GetUserPlazaContend>();
		if (hlGetUserPlazaContends == null || hlGetUserPlazaContends.size() <= 0) {
			return failUserPlazaContends;

		}
		count = hlGetUserPlazaContends.size();
		for (int i = 0; i < count; i++) {
			GetUserPlazaContend getUserPlazaContend = hlGetUserPlazaContends.get(i);
			if (isZero) {
				if (getUserPlazaContend.getId().equalsIgnoreCase("-1") && getUserPlazaContend.getBrowse_num().equalsIgnoreCase("0")) {
					failUserPlazaContends.add(getUserPlazaContend);
				}
			} else {
				if (getUserPlazaContend.getId().equalsIgnoreCase("-1") && getUserPlazaContend.getBrowse_num().equalsIgnoreCase("-1")) {
					failUserPlazaContends.add(getUserPlazaContend);
				}
			}

		}
		return failUserPlazaContends;
	}

	private int getFilterType() {
		// Defaults to 0 (same-city newest) when no filter has been saved yet.
		return mMainActivity.preferences.getInt("square_filter_type", 0);
	}

	@Override
	public void refreshAfterPublish(boolean isPublish) {
		// After a post: a toast, browse_num "0" on the top item, so getFailureCacheData(isZero =
		// true) counts it when its id is "-1", then REFRESH_PULLLOADMORE after 200 ms. false does
		// nothing.
		if (isPublish) {
			AppUtils.showToast(mMainActivity, "发布成功,请下拉刷新", Toast.LENGTH_LONG);
			if (mGetUserPlazaContendLists != null && mGetUserPlazaContendLists.size() > 0) {
				mGetUserPlazaContendLists.get(0).setBrowse_num("0");
			}
			mUpdateHandler.sendEmptyMessageDelayed(REFRESH_PULLLOADMORE, 200);

		}

	}

	/**
	 * Toggles the camera panel; the right button shows an icon only while the panel is open. The
	 * filter panel is always closed and its arrow reset.
	 */
	public void showCameraLayout() {
		if (ll_carema.isShown()) {
			btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			ll_carema.setVisibility(View.GONE);
		} else {
			btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_share_pressed, 0, 0, 0);
			ll_carema.setVisibility(View.VISIBLE);

		}
		if (linearLayoutFilterContent.isShown()) {
			linearLayoutFilterContent.setVisibility(View.GONE);

			txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
			txtTitleCenter.setCompoundDrawablePadding(5);
		}
	}

	/**
	 * Toggles the filter panel and flips the title arrow to match. The camera panel and the
	 * comment box are always closed.
	 */
	public void showFilterLayout() {
		if (linearLayoutFilterContent.isShown()) {
			linearLayoutFilterContent.setVisibility(View.GONE);
			txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
			txtTitleCenter.setCompoundDrawablePadding(5);
		} else {
			linearLayoutFilterContent.setVisibility(View.VISIBLE);
			txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
			txtTitleCenter.setCompoundDrawablePadding(5);
		}
		if (ll_carema.isShown()) {
			btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			ll_carema.setVisibility(View.GONE);
		}
		ll_comment_up.setVisibility(View.GONE);
	}

	/** Closes the dialog of a post not sent. (The package's CancelClickListener is UserInfoFragment's.) */
	static class CancelClickListener implements View.OnClickListener {
		final FmUserPlazaFragment fragment;
		private final CustomProgressDialog dialog;

		CancelClickListener(FmUserPlazaFragment fragment, CustomProgressDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Only dismisses the dialog; the post given to showAlertDialog is not touched.
			dialog.dismiss();
		}
	}

	/** Closes the line dialog. (The package's CancelDialogListener is PlazaDetailFragment's.) */
	static class CancelDialogListener implements View.OnClickListener {
		final FmUserPlazaFragment fragment;
		private final CustomProgressDialog dialog;

		CancelDialogListener(FmUserPlazaFragment fragment, CustomProgressDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Only dismisses the dialog, without starting the line query that QueryClickListener
			// would run.
			dialog.dismiss();
		}
	}
}
