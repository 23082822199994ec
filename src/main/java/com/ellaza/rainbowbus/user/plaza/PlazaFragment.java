/*
 * Shows the plaza feed of user posts for a bus line as a paged list, and lets the user post text,
 * gallery or camera images, open a post, and comment on or praise the selected post. onCreateView
 * builds the views and only marks a reload. onStart then calls refreshIfNeeded, which shows the
 * terms dialog until they are accepted, or else merges local changes and calls loadPlaza. Requests
 * go through ActionDataHelper with requestResultCallback, and onSuccess and onFail dispatch on the
 * result's type to update plazaItems, the list the adapter reads. Paging state (pageIndex,
 * pageCount, canRequest, refreshing, loadingMore) is shared across these methods, and
 * selectedIndex ties a post to later praise, comment, delete and detail results.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.KeyboardLayout;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 广场
 */
public class PlazaFragment extends AbstractFragment implements View.OnClickListener, PublishRefreshListener,
		OnHeaderRefreshListener, AdapterView.OnItemClickListener,
		KeyboardLayout.onKybdsChangeListener {
	LayoutInflater inflater;

	/**
	 * Comment text for the selected post. sendComment reads it when action is 1 and clears it
	 * after every send attempt.
	 */
	EditText commentInput;
	// 广场listview
	private ListView listView;
	// 加载footer
	View footerView;
	/**
	 * Inner part of the list footer. It is shown while pageIndex is below pageCount and hidden on
	 * the last page.
	 */
	View footerContainer;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private UserPullToRefreshView refreshView;

	// 发布菜单
	View menuPanel;
	private Button textPostButton;
	private Button imagePostButton;
	private Button cameraPostButton;

	// 评论点赞按钮
	private Button sendButton;

	private TextView emptyHint;
	TextView extraText;
	
	private KeyboardLayout keyboard;
	
	/**
	 * Absolute path of the camera output file. It is kept in the saved state so onActivityResult
	 * can still find it if the fragment is recreated while the camera is open.
	 */
	String photoPath;

	PlazaAdapter2 adapter;

	/**
	 * Posts in display order, newest first. Each adapter built in bindAdapter is given this same
	 * list, and selectedIndex indexes into it.
	 */
	ArrayList<GetUserPlazaContend> plazaItems = new ArrayList<GetUserPlazaContend>();

	Hashtable contentCache = new Hashtable();

	/**
	 * Set once refreshIfNeeded has requested the first page. When a first page then arrives, the
	 * id of its top post is saved as the newest seen for the city.
	 */
	private boolean pendingFirstLoad = false;
	View overlayView;
	
	// 当前的线路
	String lineName = "";
	/**
	 * City used for requests. When it is empty, the city from AppUtils.getCityName is used
	 * instead.
	 */
	private String cityName = "";
	

	// UI自定义的handler.
	Handler uiHandler = new PublishHandler(PlazaFragment.this);

	// 点赞成功之后的判断期状态
	String praiseLabel = "赞";
	/**
	 * One-based number of the last page loaded. It is incremented before a load-more request and
	 * rolled back when that request is refused or fails.
	 */
	private int pageIndex = 1;

	// 行数
	private int rowCount;
	// 当前最大页数
	private int pageCount;
	
	private boolean attentionChanged= false;
	/**
	 * Guards load-more requests. It is cleared when a page past the first is requested and set
	 * again when a feed page or a load-more failure arrives, so a second tap in between is
	 * dropped.
	 */
	private boolean canRequest = true;

	// 回调的Handler
	Handler callbackHandler = new Handler(new HandlerCallback(this));

	// 0 点赞 1 评论
	private int pendingAction = -1;
	// 当前listview选择的数据
	int selectedIndex = 0;
	// 当前显示是否是广场的界面 默认是
	boolean inListMode = true;

	/**
	 * True while a pull-to-refresh load runs. The next feed page then replaces the list instead of
	 * being appended, and loadPlaza shows no progress dialog.
	 */
	boolean refreshing = false;
	/**
	 * True while a footer load-more is pending, which tells onFail to step pageIndex back.
	 */
	boolean loadingMore = false;
	
	/**
	 * Set by onCreateView so that onStart runs refreshIfNeeded once per created view, not on every
	 * start.
	 */
	private boolean needsReload;
	
	
	

	/**
	 * Routes taps from the title bar, the publish menu, the comment send button, the empty hint
	 * and the list footer. Each publish choice closes the menu first. Text posts open the publish
	 * screen at once, while image and camera posts continue in onActivityResult with request codes
	 * 1 and 2.
	 */
	@Override
	public void onClick(View v) {
		HashMap map;
		switch (v.getId()) {
		// 主界面发布
		case R.id.btnTitleRight:
		{
			toggleMenu();
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE","广场发言总入口");
		}
			break;
		case R.id.btnTitleLeft:// 返回
			// Back closes the publish menu if it is open, and leaves the screen only when the menu
			// is already closed.
			if (isMenuShown())
			{
				toggleMenu();
			}else{
				onClickListenerBack();
			}
			break;
		case R.id.sq_detail_bottom_comment_send:
			// An empty input is refused with a toast; otherwise the text is sent as a comment
			// (action 1).
			if (commentInput.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(mMainActivity, "亲，写点东西再发布吧", Toast.LENGTH_LONG);
			}else{
				sendComment(1, "");
			}
			break;
		case R.id.button_text: {
			toggleMenu();
			map = new HashMap();
			map.put("mCameraType", "0");
			map.put("mImagePath", "");
			map.put("lineName",lineName);
			getMyFragmentManager().addFragmentUserPublish(map);
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言—文字");
		}
			// 文字
			break;
		case R.id.button_image: {// 图片
			toggleMenu();
			openGallery(1);
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言-图片");
		}
			break;
		case R.id.button_camera: {
			toggleMenu();
			// The file name is the current time in milliseconds plus a fixed suffix, so each
			// capture gets a new path in the upload cache.
			photoPath = ImageUtils.getUploadCacheFile(System.currentTimeMillis() + "123.png").toString();
			startActivityForResult(ImageUtils.createCaptureIntent(new File(photoPath)), 2);
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言-拍照");
			// 拍照
		}
			break;
		case R.id.nodata: {
			mMainActivity.preferences.getString("attention", "");
			map = new HashMap();
			map.put("mCameraType", "0");
			map.put("mImagePath", "");
			map.put("lineName","");
			getMyFragmentManager().addFragmentUserPublish(map);
		}
			break;
		// 上拉加载更多
		case R.id.plaza_footer:
			// Marks the load as a load-more and bumps pageIndex before the request. loadPlaza or
			// onFail undo the increment if the request is dropped or fails.
			loadingMore = true;
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadMoreText.setText("数据加载中...");
			pageIndex++;
			loadPlaza(pageIndex, 10, lineName, 1);
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场上拉加载更多");
			break;
			// 顶部筛选按钮
		case R.id.txtTitleCenter:
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-筛选");
			break;
		default:
			break;
		}
	}

	/**
	 * Requests one feed page for the line and city. The first argument is the page to fetch
	 * (callers pass pageIndex or 1), and page is the page size, 10 at every call here. Pages past
	 * the first are refused while canRequest is false; in that case the field pageIndex, not the
	 * argument, is decremented to undo the caller's increment. The progress dialog appears only
	 * for page 1 when no pull refresh is running.
	 */
	void loadPlaza(int type, int page, String lineName, int LineType) {
		// 翻页时防止重复请求
		if (pageIndex != 1) {
			if (canRequest) {
				canRequest = false;
			}else{
				this.pageIndex--;
				return;
			}
		}
		String user_id = mMainActivity.preferences.getString("userId", "");
		String lineCity;
		// Falls back to the located city when the arguments gave no city.
		if (TextUtils.isEmpty(cityName)) {
			lineCity = AppUtils.getCityName(mMainActivity);
		}else{
			lineCity = cityName;
		}
		if (type == 1 && !refreshing) {
			showProgressDialog(R.string.plaza_loading_title, R.string.plaza_loading_message);
		}
		ActionDataHelper.requestUserPlazaContents(mMainActivity, asyncHttpPost, type, page, user_id, 0, lineCity, lineName, requestResultCallback, LineType);
	}

	@Override
	public void onStart() {
		// Runs the deferred data setup only after onCreateView has set needsReload, then clears
		// the flag so a later start on the same view does not reload.
		super.onStart();
		// 更新自己title栏
		if (needsReload) {
			refreshIfNeeded();
			needsReload = false;
		}
	}


	/**
	 * Offers to publish or delete the given post. The button actions live in the listener objects.
	 */
	void showOwnPostDialog(String title, GetUserPlazaContend mUserContend) {
		AlertDialog.Builder b= new AlertDialog.Builder(mMainActivity);
		b.setTitle(title.toString());
		
		b.setNegativeButton("发布", new OwnPostPublishListener(this,mUserContend));
		b.setNeutralButton("删除", new DeletePostListener(this));
		b.show();
	}

	/**
	 * Query-or-cancel dialog for a line lookup result. onSuccess passes the line's common name as
	 * title, its city, and its line name as mukey.
	 */
	private void showLineQueryDialog(final String title,final String cityName,final String mukey) {
		AlertDialog.Builder b = new AlertDialog.Builder(mMainActivity);
		b.setTitle(title.toString());
		b.setNegativeButton("查询", new LineQueryListener(this, mukey, cityName));
		b.setNeutralButton("取消", new CancelDialogListener(this));
		b.show();
	}

	/**
	 * Sets up the shared title bar: a clickable centre title, a left text button for back, and a
	 * right button for publishing. If attentionChanged is set and an attention value is stored,
	 * paging restarts from page 1 with an empty list.
	 */
	private void setupTitleBar() {
		String attentionName = mMainActivity.preferences.getString("attention", "");
		if (attentionChanged) {
			attentionChanged = false;
			if (!attentionName.equalsIgnoreCase("")) {
				pageIndex = 1;
				plazaItems.clear();
			}
		}
		txtTitleCenter.setText("广场-线路");
		txtTitleCenter.setOnClickListener(this);
		txtTitleCenter.setMaxEms(10);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setOnClickListener(this);
		btnTitleRight.setText("发布");

		imgBtnTitleLeft.setVisibility(View.GONE);
		btnTitleLeft.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstanceState) {
		View view = super.onCreateView(inflater, container, savedinstanceState);
		// Restores the camera path saved in onSaveInstanceState, so a capture started before
		// recreation can still be read in onActivityResult.
		if (savedinstanceState != null && savedinstanceState.getString("photoPath") != null) {
			photoPath = savedinstanceState.getString("photoPath");
		}
		setContentView(view,R.layout.header_title);
		setupTitleBar();
		initViews(view);

		// 数据初始化放在onStart函数
		markNeedsReload();
		
		return view;
	}
	
	private void markNeedsReload()
	{
		needsReload = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}
	
	final void refreshIfNeeded()
	{
		// Until the FirstLoadSquare preference turns false, only the terms dialog is shown and
		// nothing loads. Otherwise the method resets the request flags, registers for publish
		// callbacks, merges the publish and delete flags from AppConfig, and then either loads
		// page 1 for an empty list or rebinds the existing items.
		boolean isFirstPlazaExpand = mMainActivity.preferences.getBoolean("FirstLoadSquare", true);

		if (isFirstPlazaExpand)
		{
			showTermsDialog();
		}
		else
		{
			inListMode = true;
			canRequest = true;
			loadingMore = false;
			// 调整屏幕弹出弹入方式
			mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
												| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			PublishPlazaFragment fragment = getMyFragmentManager().getFmUserPublishFragment();
			if (fragment != null)
			{
				fragment.setRefreshListener(PlazaFragment.this);
			}
			// A new post from the activity's publish store goes to the top and becomes the
			// selected item, with the praise label back at the default.
			if (AppConfig.hasNewPublish) {
				GetUserPlazaContend gupc = (GetUserPlazaContend) mMainActivity.mHt_PublishLists.get(1);
				plazaItems.add(0, gupc);
				AppConfig.hasNewPublish = false;
				selectedIndex = 0;
				this.praiseLabel = "赞";
			}

			// 移除已删除的条目
			if (AppConfig.hasDeletedPost) {
				this.plazaItems.remove(this.selectedIndex);
				AppConfig.hasDeletedPost = false;
				selectedIndex = 0;
				this.praiseLabel = "赞";
			}
			// An empty list means nothing is loaded yet, so page 1 is requested, and
			// pendingFirstLoad lets its result save the newest post id.
			if (plazaItems != null && plazaItems.size() == 0) {
				loadPlaza(1, 10, lineName, 1);
				pendingFirstLoad = true;
			}else{
				// Restores the footer for the pages already loaded. For example, pageIndex 2 of
				// pageCount 3 shows the load-more prompt, and 3 of 3 hides it.
				if (this.pageIndex <= this.pageCount) {
					if (this.pageIndex != this.pageCount) {
						// 当前页码小于总页码数
						this.loadMoreProgress.setVisibility(View.GONE);
						this.loadMoreText.setText("点击加载更多");
						this.footerContainer.setVisibility(View.VISIBLE);
					}else {
						// 当前页码等于总的页数
						if (this.listView != null && this.listView.getFooterViewsCount() > 0) {
							if (this.footerView != null) {
								this.footerContainer.setVisibility(View.GONE);
							}
						}
					}
				}

				// praiseLabel holds the stored text from when the post was opened. If the stored
				// text now differs, the post was praised in the detail view, so its praise count
				// is raised by one locally and the label is reset.
				String store = this.queryPraise();
				// 进行状态的进行一致化
				if (!this.praiseLabel.equalsIgnoreCase(store)) {
					GetUserPlazaContend gc = this.plazaItems.get(this.selectedIndex);
					gc.setZn(gc.getZn() + 1);
					this.praiseLabel = "赞";
				}
				// A new adapter is built over the same plazaItems list, then the list scrolls back
				// to the post that was opened.
				bindAdapter();
				listView.setSelection(this.selectedIndex);
			}
		}

	}

	/**
	 * <p>
	 * Description: 查询当前的中赞的状态
	 * </p>
	 */
	final String queryPraise() {
		// Reads the stored praise text for the selected post, keyed by its author uid and post id.
		// It returns 赞 when selectedIndex is past the end of the list or the post has no id.
		String result = "赞";
		String store = "";

		if (plazaItems.size() > selectedIndex) {
			final GetUserPlazaContend gc = plazaItems.get(selectedIndex);
			if (gc.getId() != null) {
				final DBComentAndPraise bean = new DBComentAndPraise();
				bean.setUid(gc.getUid());
				bean.setCid(gc.getId());
				store = ActionDataHelper.loadPraiseText(mMainActivity, bean);
				result = store;
			}
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets the activity's image fetcher run again after onDestroyView told it to exit early.
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	final void bindAdapter() {
		// Replaces the list adapter with a fresh one over plazaItems. This happens for page 1 and
		// on return to the list; later pages reuse the adapter through setContends.
		adapter = new PlazaAdapter2(PlazaFragment.this, plazaItems);

		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Undoes this screen's settings on the shared activity: the soft input mode set in
		// refreshIfNeeded goes back to pan, and the image fetcher is told to exit early and flush
		// its cache.
		mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mMainActivity.mImageFetcher.setPauseWork(false);
		mMainActivity.mImageFetcher.setExitTasksEarly(true);
		mMainActivity.mImageFetcher.flushCache();
	}

	@Override
	public void onSuccess(Object result) {
		// Dispatches on the runtime type of the result: share content, a response code for delete,
		// comment or praise, a feed page, a single post for the detail view, a route, or a list of
		// lines. Comment and praise updates apply to the post at selectedIndex, so that index has
		// to stay the same between a request and its reply.
		if (result instanceof ShareContent) {
			this.setShareContentUrl(((ShareContent) result).getUrl());
			isCreateSharePage = true;
		}else if (result instanceof ResponseCode) {
			// 回复评论列表
			ResponseCode rc = (ResponseCode) result;
			// Only code 200 changes state. A delete reply just shows its message. For other
			// replies, pendingAction 1 raises the comment count and any other value raises the
			// praise count, and a praise is also stored locally as 已赞, which queryPraise reads
			// back later.
			if (rc.getCode().equalsIgnoreCase("200")) {
				if (rc.getType().equalsIgnoreCase("删除用户发布信息"))
				{
					AppUtils.showToast(mMainActivity, rc.getMsg(), Toast.LENGTH_LONG);
				}else {
					GetUserPlazaContend gc = plazaItems.get(selectedIndex);
					if (this.pendingAction == 1) {
						int commentCount = gc.getPn();
						commentCount += 1;
						plazaItems.get(selectedIndex).setPn(commentCount);
						AppUtils.showToast(mMainActivity, rc.getMsg(), Toast.LENGTH_LONG);
					}else{
						int praiseCount = gc.getZn();
						praiseCount += 1;

						DBComentAndPraise cap = new DBComentAndPraise();
						cap.setUid(gc.getUid());
						cap.setCid(gc.getId());

						gc.setZn(praiseCount);
						cap.setText("已赞");
						ActionDataHelper.saveComentAndPraise(mMainActivity, cap);
					}
				}
			}
		} else if (result instanceof GetUserPlazaContends) {
			emptyHint.setVisibility(View.GONE);
			GetUserPlazaContends contents = (GetUserPlazaContends) result;
			ArrayList contentItems = contents.getGetUserPlazaContendLists();
			
			String cityName;
			if (TextUtils.isEmpty(PlazaFragment.this.cityName)) {
				cityName = AppUtils.getCityName(mMainActivity);
			}else{
				cityName = PlazaFragment.this.cityName;
			}
			
			// When a new publish is pending in AppConfig, this page replaces the list from page 1
			// instead of being appended.
			if (AppConfig.hasNewPublish) {
				AppConfig.hasNewPublish = false;
				AppConfig.plazaReloaded = true;
				pageIndex = 1;
				plazaItems.clear();
			}
			
			// A pull refresh saves the id of the newest post for the city, then clears the list so
			// the fresh page replaces it.
			if (refreshing) {
				if (contentItems != null && contentItems.size() > 0) {
					int lastId = Integer.valueOf(((GetUserPlazaContend) contentItems.get(0)).getId());
					ActionDataHelper.saveUserPlazaUpdate(mMainActivity, cityName, lastId);
				}
				pageIndex = 1;
				plazaItems.clear();
				refreshView.onHeaderRefreshComplete("彩虹公交，快乐出行");
				AppUtils.showToast(mMainActivity, "刷新成功", Toast.LENGTH_LONG);
			}

			plazaItems.addAll(contentItems);
			rowCount = contents.getmRowCounts();
			// The page count is the row count divided by the page size of 10, rounded up. For
			// example, 25 rows give 2 with remainder 5, so 3 pages. 0 rows give 0 pages, which
			// sends page 1 to the empty branch below.
			pageCount = rowCount / 10;
			if (rowCount % 10 != 0) {
				pageCount++;
			}

			// 判断是否存在点击加载更多动作
			if (pageIndex <= pageCount) {
				// Page 1 gets a new adapter. Later pages are already appended to plazaItems and
				// only redrawn, and only while the list is on screen (inListMode).
				if (pageIndex == 1) {
					// 第一次加载页面
					bindAdapter();
					
					if (pendingFirstLoad && plazaItems != null && plazaItems.size() > 0) {
						// 第一页的数据
						int lastId = Integer.valueOf(plazaItems.get(0).getId());
						ActionDataHelper.saveUserPlazaUpdate(mMainActivity, cityName, lastId);
					}

				} else {
					// 非第一次进行刷新，累加
					if (inListMode) {
						adapter.setContends(plazaItems);
						adapter.notifyDataSetChanged();
					}
				}
				// The footer offers another page while pageIndex is below pageCount and is hidden
				// on the last page.
				if (pageIndex != pageCount) {
					// 当前页码小于总页码数
					loadMoreProgress.setVisibility(View.GONE);
					loadMoreText.setText("点击加载更多");
					footerContainer.setVisibility(View.VISIBLE);

				}else {
					// 当前页码等于总的页数
					if (listView != null && listView.getFooterViewsCount() > 0) {
						if (footerView != null) {
							footerContainer.setVisibility(View.GONE);
						}
					}
				}
			}else {
				// No page is in range. On page 1, a city still being located gets a toast;
				// otherwise the empty hint appears. Past page 1, only the footer is hidden.
				if (pageIndex == 1) {
					if (cityName.equalsIgnoreCase("定位城市中")) {
						AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
					}else{
						emptyHint.setVisibility(View.VISIBLE);
					}
				}else {
					if (listView != null && listView.getFooterViewsCount() > 0) {
						if (footerView != null) {
							footerContainer.setVisibility(View.GONE);
						}
					}
				}
			}
			// The flags are cleared only after a feed page, and restoring canRequest here
			// re-enables the next load-more.
			refreshing = false;
			loadingMore = false;
			canRequest = true;
		} else if (result instanceof GetUserPlazaContend) {
			// A single post opens the detail view, carrying over the praise count from the list
			// item so a locally raised count is kept.
			GetUserPlazaContend gc = (GetUserPlazaContend) result;
			gc.setZn(plazaItems.get(selectedIndex).getZn());

			HashMap map = new HashMap();
			map.put("gupc", gc);
			getMyFragmentManager().addFragmentOfPlazaDetail(map, true);

		} 
		else if (result instanceof OUTRoute)
		{
			// A route without a city gets the passed-in or located city before it is saved and
			// shown in the line detail. After that the list is no longer on screen.
			OUTRoute route = (OUTRoute)result;
			if (AppUtils.isEmpty(route.getCityName())) {
				route.setCityName(TextUtils.isEmpty(cityName)?AppUtils.getCityName(mMainActivity):cityName);
			}
			ActionDataHelper.saveRoute(mMainActivity, route);
			HashMap map = new HashMap();
			map.put("mOUTRoute", route);
			this.getMyFragmentManager().addFragmentOfLineDetail(map);
			inListMode = false;
		}else {
			// Any other result is cast to a list. If its first element is a line, a query dialog
			// is offered for that first line only.
			List lines = (List) result;
			if (lines != null && lines.size() > 0) {
				if (lines.get(0) instanceof OUTLine) {
					ArrayList alines = (ArrayList) result;
					if (alines != null && alines.size() > 0) {
						OUTLine line = (OUTLine) alines.get(0);
						this.showLineQueryDialog(line.getCommonName(), line.getCityName(), line.getLineName());
					}
				}
			}

		}  

	}

	@Override
	public void onFail(Exception e) {
		// Closes the dialog and unwinds only the pending operation. A pull refresh closes its
		// header. A load-more restores canRequest, steps pageIndex back (for example from 3 to 2)
		// and resets the footer prompt. Otherwise a pending new-publish flag is cleared. A toast
		// follows while the city is still being located.
		super.onFail(e);
		this.dissProgressDialog();
		
		if (refreshing)
		{
			refreshing = false;
			refreshView.onHeaderRefreshComplete("彩虹公交，快乐出行");
		
			AppUtils.showToast(mMainActivity, "抱歉，刷新失败", Toast.LENGTH_LONG);
		}else if (loadingMore)
		{
			loadingMore = false;
			canRequest = true;
			pageIndex--;
			if (pageIndex <= pageCount) {
				if (pageIndex != pageCount) {
					// 当前页码小于总页码数
					loadMoreProgress.setVisibility(View.GONE);
					loadMoreText.setText("点击加载更多");
				}
			}
			
		}else if (AppConfig.hasNewPublish) {
			AppConfig.hasNewPublish = false;
		}

		String cityName;
		if (TextUtils.isEmpty(this.cityName)) {
			cityName = AppUtils.getCityName(mMainActivity);
		}else{
			cityName = this.cityName;
		}
		if (cityName.equalsIgnoreCase("定位城市中")) {
			AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		// Forwards the keyboard states -3 and -2 to uiHandler as messages 1 and 2. Removing
		// pending copies first means a burst of changes leaves one queued message of each kind.
		switch (state) {
		case -3:
			this.uiHandler.removeMessages(1);
			this.uiHandler.sendEmptyMessage(1);
			break;
		case -2:
			this.uiHandler.removeMessages(2);
			this.uiHandler.sendEmptyMessage(2);

			break;
		}
	}

	private void showTermsDialog() {
		// The terms dialog can't be dismissed with back or an outside touch, so the user has to
		// agree or refuse. Both actions are in the listener objects.
		AlertDialog.Builder ad = new AlertDialog.Builder(mMainActivity);
		final DialogInterface.OnClickListener l = new TermsAcceptListener(this);
		final DialogInterface.OnClickListener l2 = new TermsCancelListener(PlazaFragment.this);
		ad.setTitle("使用条款");
		ad.setCancelable(false);
		ad.setMessage("1.同行广场内容来自用户贡献，用于分享出行中的见闻、出行互助、同行社交。\n2.请勿发布非法、色情和广告内容。\n3.内容审核机制先发后审，我们有权对违规内容进行删除，甚至将违规用户禁言。\n4.您发布的内容可能被其他人分享到第三方社区。");
		ad.setPositiveButton("同意", l);
		ad.setNegativeButton("拒绝", l2);
		ad.show();
	}

	private void initViews(View view) {
		// Finds and wires the views. The arguments have to hold a HashMap under the key map; when
		// it has currentLine, the line name, city and title come from it.
		inflater = LayoutInflater.from(getActivity());

		Bundle mBundle = getArguments();

		HashMap map = (HashMap) mBundle.get("map");

		if (map.get("currentLine") != null) {
			this.lineName = (String) map.get("currentLine");
			this.cityName = (String) map.get("cityName");
			txtTitleCenter.setText("广场-" + lineName);
		}

		// 输入法调整
		keyboard = (KeyboardLayout) view.findViewById(R.id.parent);
		keyboard.setOnkbdStateListener(this);
		
		refreshView = (UserPullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		// Pull-up on the refresh view is turned off; paging uses the footer button instead.
		refreshView.footerEnabled = false;

		listView = (ListView) view.findViewById(R.id.list_container);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnTouchListener(new ListTouchListener(PlazaFragment.this));
		// 上拉显示更多
		footerView = inflater.inflate(R.layout.coach_plaza_list_footer, null);
		footerView.findViewById(R.id.plaza_footer).setOnClickListener(this);
		footerContainer = footerView.findViewById(R.id.footer_container);
		footerContainer.setVisibility(View.VISIBLE);
		// The footer is added only if no footer is attached yet, and as non-selectable, so taps on
		// it reach onClick through plaza_footer rather than onItemClick.
		if (listView != null && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView, null, false);
		}
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_text);

		// 发布菜单
		menuPanel = view.findViewById(R.id.menu_panel);
		menuPanel.setOnTouchListener(new MenuTouchListener(PlazaFragment.this));
		
		textPostButton = (Button) view.findViewById(R.id.button_text);
		textPostButton.setOnClickListener(this);
		
		imagePostButton = (Button) view.findViewById(R.id.button_image);
		imagePostButton.setOnClickListener(this);
		
		cameraPostButton = (Button) view.findViewById(R.id.button_camera);
		cameraPostButton.setOnClickListener(this);

		overlayView = view.findViewById(R.id.overlay);

		commentInput = (EditText) view.findViewById(R.id.sq_detail_bottom_comment_input);
		sendButton = (Button) view.findViewById(R.id.sq_detail_bottom_comment_send);
		sendButton.setOnClickListener(this);
		// 空数据显示
		this.emptyHint = (TextView) view.findViewById(R.id.nodata);
		emptyHint.setOnClickListener(this);
		this.extraText  = (TextView)view.findViewById(R.id.nploaded);

	}

	public void toggleMenu()
	{
		// isShown also checks the view's ancestors. An open menu puts an arrow icon on the publish
		// button, and closing the menu removes it.
		if (menuPanel.isShown())
		{
			btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			menuPanel.setVisibility(View.GONE);
		}else
		{
			btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_inputbox_arrow_up, 0, 0, 0);
			menuPanel.setVisibility(View.VISIBLE);
		}
	}
	
	public void openGallery(int requestCode) {
		// Asks for an image from any app that can return one. The reply arrives in
		// onActivityResult under requestCode, which is 1 at the only call here.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		intent.putExtra("return-data",true);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, requestCode);
	}
	
	//缩放图片
	void showScaledImage(String path,ImageView mImageView, int h, int w) {
		// Sets the image view to a downscaled bitmap of the file. A missing file clears the image,
		// and any exception is printed and leaves the view as it was.
		try {
			if (new File(path).exists()) {
				// Get the dimensions of the bitmap
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// The first decode pass reads only the image bounds, without allocating pixels.
				bmOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, bmOptions);
				int orgWidth = bmOptions.outWidth;
				int orgHeight = bmOptions.outHeight;
				// Determine how much to scale down the image
				int scaleFactor = 1;
				// 强制缩小压缩参数
				bmOptions.inJustDecodeBounds = false;
				// Integer division: a 3000-wide landscape image with w = 800 gives 3, and the
				// decoder then rounds inSampleSize down to a power of two (2). Square images are
				// scaled by their width.
				if (orgWidth >= orgHeight && orgWidth > w) {
					scaleFactor = bmOptions.outWidth / w;
				} else if (orgWidth < orgHeight && orgHeight > h) {
					scaleFactor = bmOptions.outHeight / h;
				}else{
					scaleFactor = 1;
				}
				bmOptions.inSampleSize = (scaleFactor > 0 ? scaleFactor : 1);
				bmOptions.inPurgeable = true;

				bmOptions.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
				mImageView.setImageBitmap(bitmap);
			} else {
				mImageView.setImageBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful results are handled. Code 1 is the gallery pick, compressed into a new
		// cache file; code 2 is the camera capture at photoPath. Both open the publish screen with
		// mCameraType 1 or 2 and the current line.
		if (resultCode == Activity.RESULT_OK ) {
			switch (requestCode) {
			case 1:
				try {
					/* 取得相片 */
					Uri uri = data.getData();
					
					String filepath = ImageUtils.compressImageFromUri(mMainActivity, uri, System.currentTimeMillis()+"123.png");
					HashMap map = new HashMap();
					map.put("mCameraType", "1");
					map.put("mImagePath", filepath);
					map.put("lineName", this.lineName);
					getMyFragmentManager().addFragmentUserPublish(map);
				} catch (Exception e) {
					AppUtils.showToast(mMainActivity, "获取相册失败", Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
			case 2:
				// An empty path after compression sends message 5 to uiHandler after 1 second
				// instead of opening the publish screen.
				photoPath = ImageUtils.compressImageFile(mMainActivity, new File(photoPath));
				/* 取得相片 */
				if (!"".equals(photoPath)) {
					/* 显示选择图片界面 */
					HashMap map = new HashMap();
					map.put("mCameraType", "2");
					map.put("mImagePath", photoPath);
					map.put("lineName", this.lineName);
					getMyFragmentManager().addFragmentUserPublish(map);
				} else {
					uiHandler.sendEmptyMessageDelayed(5, 1000);
				}

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场下拉刷新");
		// The refresh work runs 1 second after the pull, through a task posted on the refresh
		// view.
		refreshView.postDelayed(new HeaderRefreshTask(PlazaFragment.this), 1000);
	}

	@Override
	public void refreshAfterPublish(boolean isFirst) {
		// Acts only on the first notice after publishing: it resets the top post's browse count to
		// 0 and sends message 3 to uiHandler after 200 ms.
		if (isFirst) {
			AppUtils.showToast(mMainActivity, "发布成功,请下拉刷新", Toast.LENGTH_LONG);
			if (plazaItems != null && plazaItems.size() > 0) {
				GetUserPlazaContend gc = plazaItems.get(0);
				gc.setBrowse_num("0");
			}
			uiHandler.sendEmptyMessageDelayed(3, 200);
		}
	}

	@Override
	public void onItemClick(AdapterView arg0, View v, int position, long id) {
		// Remembers the tapped position for later praise, comment, delete and detail results.
		// Posts with id -1 open nothing. The stored praise text is captured at this point so
		// refreshIfNeeded can spot a praise made in the detail view.
		selectedIndex = position;
		final GetUserPlazaContend gc = plazaItems.get(position);
		if (!gc.getId().equalsIgnoreCase("-1")) {
			// 进入详情
			HashMap map = new HashMap();
			map.put("gupc", gc);
			getMyFragmentManager().addFragmentOfPlazaDetail(map, true);
			/** 针对当前的赞是否进行一致化 */
			String store = this.queryPraise();
			this.praiseLabel = store;

			inListMode = false;
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场详情");

		}
	}


	void sendComment(int action, String mPackage) {
		// Sends a praise (action 0, text from mPackage) or a comment (action 1, text from
		// commentInput) for the post at selectedIndex, and records the action in pendingAction for
		// onSuccess. The request goes out only when the isExit preference is something other than
		// its default, true. The input is cleared and the keyboard hidden either way.
		int id = Integer.valueOf(this.plazaItems.get(this.selectedIndex).getId());
		this.pendingAction = action;
		String token = mMainActivity.preferences.getString("token", "");
		String user_id = mMainActivity.preferences.getString("userId", "");
		String nickName = mMainActivity.preferences.getString("nickname", "");
		String url = mMainActivity.preferences.getString("faceIcon", "");

		String text = "";

		if (action == 0) {
			text = mPackage;
		}else
			text = this.commentInput.getText().toString();
		String isExit = mMainActivity.preferences.getString("isExit", "true");
		if (!isExit.equalsIgnoreCase("true")) {
			ActionDataHelper.submitReview(mMainActivity, asyncHttpPost, id, text, action, token, user_id, url, nickName, requestResultCallback);
		}else {
			AppUtils.showToast(mMainActivity, "抱歉，用户没有登录", Toast.LENGTH_LONG);
		}
		commentInput.setText("");
		hideKeyBoard(commentInput);
	}

	public boolean isMenuShown()
	{
		return menuPanel.isShown();
	}
}
