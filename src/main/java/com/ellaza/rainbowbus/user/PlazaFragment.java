/*
 * Runs a paged feed of user posts filtered by the current city (filterMode 0), the user's followed
 * line (1) or nationwide (2). loadContents sends each request through BusDataStore with
 * requestCallback. Every reply, whether a page, a publish result, a detail item, a route or a line
 * list, comes back through onResult2, which branches on the reply type. contentList,
 * selectedIndex, currentPage and totalPages are shared by the list, the per-item action popup,
 * sharing and publishing, so selectedIndex must point at the right item before those run. onStart
 * loads once per created view, and onDestroyView writes up to ten city items back to the
 * BusDataStore cache.
 */
package com.ellaza.rainbowbus.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.dialog.PrgShareProgressDialog;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.parser.UserPlazaParser;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.util.CommonUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.KeyboardLayout;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.OnPositionChangeListener;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Serves as its own click, item-click, publish-state, keyboard-position and pull-to-refresh
 * listener, so onClick switches on view ids from the fragment layout, the inflated filter panel
 * and the list footer alike.
 */
public class PlazaFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
		PublishStateListener, OnPositionChangeListener, OnHeaderRefreshListener {

	private ListView listView;
	private ProgressBar loadProgress;
	private TextView loadMoreText;
	private View footerView, loadMoreView;

	private Button postTextButton;
	private Button pickImageButton;
	private Button takePhotoButton;
	View moreMenuView;
	View menuPanel;
	private Button closeButton;
	private Button shareWeixinButton;
	private Button shareMomentsButton;
	private Button shareWeiboButton;

	private UserPullToRefreshView refreshView;
	private KeyboardLayout keyboardLayout;
	View inputContainer;
	EditText contentInput;

	/**
	 * Maps a list position to its row view; showActionPopup looks up the row for selectedIndex
	 * here, so that row must already be stored before the popup opens.
	 */
	Hashtable viewCache = new Hashtable();
	private PlazaListAdapter plazaAdapter;
	/**
	 * Raw list of GetUserPlazaContend. Pages are appended in onResult2, and the list is cleared
	 * when the filter changes or a refresh succeeds. Local items carry the id "-1".
	 */
	ArrayList contentList = new ArrayList();
	/**
	 * Set in onCreateView and consumed in onStart, so loadData runs once for each new view rather
	 * than on every start.
	 */
	private boolean needsReload = false;
	/**
	 * Raw source string from the first-page reply; onDestroyView stores it as the city cache when
	 * no locked local items exist.
	 */
	private String source = "";
	/**
	 * Like-button text captured when an item is opened; loadData compares it with the current text
	 * to detect a like made on the detail page.
	 */
	String praiseLabel = "赞";

	private Button publishButton;

	LayoutInflater inflater;
	private PopupWindow popupWindow;
	PopupWindow actionPopup;
	private Button locationFilterButton;
	private Button lineFilterButton;
	private Button nationalFilterButton;
	private View popupMenuView;

	private TextView emptyTextView;

	Bundle arguments;

	/**
	 * One-based page index; load-more raises it before the request and onRequestError lowers it
	 * again on failure.
	 */
	private int currentPage = 1;
	/**
	 * Derived in onResult2 as totalRows divided by 10, rounded up.
	 */
	private int totalPages;
	private int totalRows;
	/**
	 * 0 for city, 1 for followed line, 2 for nationwide; it picks the request fields in
	 * loadContents and the title text in updateTitle.
	 */
	int filterMode = 0;
	/**
	 * Set when loadData had to fetch the first page, so onResult2 records the newest item id with
	 * saveUserPlazaUpdate once.
	 */
	private boolean initialLoadPending;
	/**
	 * Set when the line filter is picked with no followed line saved; updateTitle then switches to
	 * mode 1 only if a line has been saved in the meantime.
	 */
	private boolean loginPending = false;
	private int popupOffsetY = 95;

	/**
	 * uiHandler gets message 4 after a successful like or comment; messageHandler gets 1 and 2
	 * from keyboard position changes and 3 after a publish.
	 */
	Handler uiHandler = new Handler(new PlazaMessageHandler(this));
	Handler messageHandler = new InputHandler(this);

	/**
	 * Type passed to the last publishContent call, -1 before any; onResult2 treats 1 as a comment
	 * and anything else as a like.
	 */
	private int pendingAction = -1;
	int selectedIndex = 0;
	/**
	 * Cleared when leaving for a detail or route page so onDestroyView leaves the city cache
	 * untouched; loadData sets it back to true.
	 */
	boolean keepCache = true;

	/**
	 * Local picture used by buildShareImage; an empty string selects a text-only image, and it
	 * must not be null when buildShareImage runs.
	 */
	String imagePath;
	/**
	 * onResult2 and onRequestError read these two flags to tell a pull-refresh or load-more reply
	 * apart from a plain load.
	 */
	boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * Target file for the camera intent, read back in onActivityResult for request code 2.
	 */
	private File cameraFile;
	/**
	 * Like button inside the reused action popup; onResult2 changes its text after a like
	 * succeeds.
	 */
	Button likeButton;

	@SuppressWarnings("rawtypes")
	void loadContents(int page, int pageSize, int filterType) {
		filterMode = filterType;
		String userId = activity.preferences.getString("userId", "");
		String city = "";
		String lineName = "";
		if (filterType == 0) {
			city = AppUtils.getCityName(activity);
		}
		if (filterType == 1) {
			lineName = activity.preferences.getString("attention", "");
		}

		if (filterType == 2) {
			city = "全国";
		}

		if (page == 1 && !refreshing) {
			showLoading(R.string.loading_text, R.string.loading_tip_getnearby);
		}
		BusDataStore.requestLineContentList(activity, httpTask, page, pageSize, userId, 0, city, lineName,
				requestCallback);

	}

	@SuppressWarnings("rawtypes")
	void publishContent(int type, String comment) {
		// The selected item's id is parsed as an int; a non-numeric id throws
		// NumberFormatException before anything is sent.
		int itemId = Integer.valueOf(((GetUserPlazaContend) contentList.get(selectedIndex)).getId());
		pendingAction = type;
		String token = activity.preferences.getString("token", "");
		String userId = activity.preferences.getString("userId", "");
		String nickName = activity.preferences.getString("nickname", "");
		String userImage = activity.preferences.getString("faceIcon", "");
		String content = type == 0 ? comment : contentInput.getText().toString();
		// A missing preference defaults to "true", so a user with no stored state is treated as
		// logged out and only gets the toast.
		String mIsExit = activity.preferences.getString("isExit", "true");
		if (!mIsExit.equalsIgnoreCase("true")) {
			showLoading(R.string.loading_text, R.string.loading_tip_publishashead);
			BusDataStore.submitReview(activity, httpTask, itemId, content, type, token, userId,
					userImage, nickName, requestCallback);
		} else {
			AppUtils.showToast(activity, "==抱歉，用户没有登录==", Toast.LENGTH_LONG);
		}

		// The input is cleared and the keyboard hidden even when no request was sent.
		contentInput.setText("");
		hideKeyboard(contentInput);
	}

	void showKeyboard(EditText editView) {
		// Focus comes first because the input method attaches to the focused view.
		editView.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) editView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editView, 0);
	}

	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions; the
	 * second decodes with a sample size picked from the longer side against the matching screen
	 * dimension.
	 */
	final void loadThumbnail(String imagePath, ImageView targetView, int screenHeight,
			int screenWidth) {
		Bitmap bitmap;
		try {
			File pictureFile = new File(imagePath);
			if (pictureFile.exists()) {
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
				int bmpWidth = decodeOptions.outWidth;
				int bmpHeight = decodeOptions.outHeight;
				decodeOptions.inJustDecodeBounds = false;
				int scale = 1;
				if (bmpWidth >= bmpHeight && bmpWidth > screenWidth) {
					// inSampleSize comes from integer division. A 3000-wide landscape image on a
					// 1080-wide screen gives 2. Square images are scaled by their width. Images
					// within the screen keep 1.
					scale = decodeOptions.outWidth / screenWidth;
				} else if (bmpWidth < bmpHeight && bmpHeight > screenHeight) {
					// Portrait case: a 1080x4000 image on a 1920-tall screen gives 4000 / 1920 =
					// 2.
					scale = decodeOptions.outHeight / screenHeight;
				}
				// Sample sizes below 1 are clamped to 1, so the image is decoded at full size.
				if (scale <= 0) {
					scale = 1;
				}
				decodeOptions.inSampleSize = scale;
				// These flags let the decoder use purgeable, shareable pixel memory on platform
				// versions that honour them.
				decodeOptions.inPurgeable = true;
				decodeOptions.inInputShareable = true;
				bitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
				targetView.setImageBitmap(bitmap);
			} else {
				// A missing file clears the view so it shows nothing rather than an earlier
				// bitmap.
				targetView.setImageBitmap(null);
			}
		} catch (Exception e) {
			// Any decode error is printed and swallowed, leaving the view as it was.
			e.printStackTrace();
		}

	}

	@SuppressWarnings("rawtypes")
	void showItemActionDialog(String header, GetUserPlazaContend currentContent) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle(header.toString());
		dialogBuilder.setNegativeButton("发布", new UploadDialogListener(this, currentContent));
		dialogBuilder.setNeutralButton("删除", new DeleteConfirmListener(this));
		dialogBuilder.show();
	}

	/**
	 * Reached from onResult2 when a line list comes back; SubmitDialogListener receives the line
	 * name and city for the query, and the other button only dismisses.
	 */
	private void showLineQueryDialog(String header, String city, String lineName) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

		dialogBuilder.setTitle(header.toString());
		dialogBuilder.setNegativeButton("查询", new SubmitDialogListener(this, lineName, city));
		dialogBuilder.setNeutralButton("取消", new DismissDialogListener(this));
		dialogBuilder.show();
	}

	// Collects the local items (id "-1") whose browse count matches the requested state.
	@SuppressWarnings("rawtypes")
	private ArrayList filterContents(ArrayList contentList2, boolean isLocked) {
		ArrayList filteredlist = new ArrayList();
		// Null or empty input returns an empty list, so onDestroyView can loop without checks.
		if (contentList2 == null || contentList2.size() <= 0) {
			return filteredlist;
		}
		int size = contentList2.size();
		for (int i = 0; i < size; i++) {
			GetUserPlazaContend gupc = (GetUserPlazaContend) contentList2.get(i);
			if (isLocked) {
				if (gupc.getId().equalsIgnoreCase("-1")
						&& gupc.getBrowse_num().equalsIgnoreCase("0")) {
					filteredlist.add(gupc);
				}
			} else {
				if (gupc.getId().equalsIgnoreCase("-1")
						&& gupc.getBrowse_num().equalsIgnoreCase("-1")) {
					filteredlist.add(gupc);
				}
			}
		}
		return filteredlist;
	}

	/**
	 * Must run before loadData, because loadData and onResult2 use the footer views. updateTitle
	 * runs first and configures the base-class title bar.
	 */
	private void bindViews(View view) {
		inflater = LayoutInflater.from(getActivity());
		updateTitle();
		keyboardLayout = (KeyboardLayout) view.findViewById(R.id.keyboard_layout);
		keyboardLayout.setOnkbdStateListener(this);

		refreshView = (UserPullToRefreshView) view.findViewById(R.id.refresh_root);
		refreshView.setOnHeaderRefreshListener(this);
		// Pull-up loading is off; more pages are loaded through the footer button, handled as
		// common_more in onClick.
		refreshView.footerEnabled = false;

		listView = (ListView) view.findViewById(R.id.plaza_main_list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new PlazaScrollListener(this));
		listView.setOnTouchListener(new EditTextTouchListener(this));

		footerView = inflater.inflate(R.layout.commons_listview_more, null);
		footerView.findViewById(R.id.common_more).setOnClickListener(this);
		loadMoreView = footerView.findViewById(R.id.commons_more_frame);
		loadMoreView.setVisibility(View.VISIBLE);
		// The footer is added only if none is attached yet. Passing false for isSelectable keeps
		// the footer out of onItemClick, which indexes contentList directly by position.
		if (listView != null && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView, null, false);
		}
		loadProgress = (ProgressBar) footerView.findViewById(R.id.more_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.tv_more_nearby);

		moreMenuView = view.findViewById(R.id.more_menu_frame);
		moreMenuView.setOnTouchListener(new TopMaskTouchListener(this));

		menuPanel = view.findViewById(R.id.plaza_menu_panel);
		menuPanel.setOnTouchListener(new BottomMaskTouchListener(this));

		postTextButton = (Button) view.findViewById(R.id.plaza_post_text);
		postTextButton.setOnClickListener(this);
		pickImageButton = (Button) view.findViewById(R.id.plaza_pick_image);
		pickImageButton.setOnClickListener(this);
		takePhotoButton = (Button) view.findViewById(R.id.plaza_take_photo);
		takePhotoButton.setOnClickListener(this);
		shareWeixinButton = (Button) view.findViewById(R.id.plaza_share_weixin);
		shareWeixinButton.setOnClickListener(this);
		shareMomentsButton = (Button) view.findViewById(R.id.plaza_share_moments);
		shareMomentsButton.setOnClickListener(this);
		shareWeiboButton = (Button) view.findViewById(R.id.plaza_share_weibo);
		shareWeiboButton.setOnClickListener(this);
		closeButton = (Button) view.findViewById(R.id.plaza_menu_close);
		closeButton.setOnClickListener(this);

		inputContainer = view.findViewById(R.id.layout_input);
		contentInput = (EditText) view.findViewById(R.id.contentET);
		publishButton = (Button) view.findViewById(R.id.publishBT);
		publishButton.setOnClickListener(this);

		// The filter panel is inflated once here and wrapped in popupWindow on first use. The
		// location button shows the current city, and onClick compares that text with the title to
		// skip reloading the same filter.
		popupMenuView = inflater.inflate(R.layout.plaza_filter_panel, null);
		locationFilterButton = (Button) popupMenuView.findViewById(R.id.filter_location);
		locationFilterButton.setText(AppUtils.getCityName(activity));
		locationFilterButton.setOnClickListener(this);
		lineFilterButton = (Button) popupMenuView.findViewById(R.id.filter_line);
		lineFilterButton.setOnClickListener(this);
		nationalFilterButton = (Button) popupMenuView.findViewById(R.id.filter_national);
		nationalFilterButton.setOnClickListener(this);

		emptyTextView = (TextView) view.findViewById(R.id.query_tip);
		emptyTextView.setOnClickListener(this);
	}

	private void hideKeyboard(EditText editText) {
		if (null == editText)
			return;
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Nothing happens unless the activity has a focused view whose window token can be used.
		if (imm != null && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Uses the selected item's picture with "_small" swapped for "_big", so photo_small.jpg
	 * becomes photo_big.jpg. With no valid URL, imagePath is cleared and a text image is built and
	 * shared at once; otherwise ImageFetchTask downloads on a TaskExecutor thread. The bottom
	 * panel is toggled either way.
	 */
	private void shareToWeixin(boolean isMomentsMode) {
		GetUserPlazaContend content = (GetUserPlazaContend) contentList.get(selectedIndex);
		String imgUrl = content.getImg();
		imgUrl = imgUrl.replace("_small", "_big");
		if (AppUtils.isEmpty(imgUrl) || !AppUtils.isUrl(imgUrl)) {
			imagePath = "";
			PrgShareProgressDialog.share2Weixin(activity, buildShareImage(), isMomentsMode);
		} else {
			TaskExecutor.getInstance().execute(new Thread(new ImageFetchTask(this, imgUrl, isMomentsMode)));
		}
		animateMenu();
	}

	/**
	 * Places the filter popup just below the anchor: a title at y=50 with height 45 gives 50 + 45
	 * - 10 = 85. A showing popup is dismissed, a hidden one is shown with the arrow turned up, and
	 * a missing one is created first.
	 */
	private void togglePopupMenu(View view) {
		int[] position = { 0, 0 };
		view.getLocationOnScreen(position);
		int height = view.getHeight();
		popupOffsetY = position[1] + height - 10;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, popupOffsetY);
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
		} else if (popupWindow == null) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
			popupWindow = new PopupWindow(popupMenuView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// A background drawable lets the popup close on outside touches and the back key;
			// transparent keeps it invisible.
			popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			popupWindow.setOutsideTouchable(true);

			popupWindow.setOnDismissListener(new PopupDismissListener2(this));
			popupWindow.setTouchable(true);
			// The first show uses an x offset of 10 and later shows use 0.
			if (popupOffsetY != 0) {
				popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 10, popupOffsetY);
			}
		}
	}

	/**
	 * Toggles an action popup anchored to the selected row's dropdown arrow; a second call while
	 * it shows only dismisses it. The popup is built once and reused, and each later opening
	 * rebinds all listeners to the current row's arrow so the right arrow is reset on dismiss. Its
	 * width is fixed at creation as the arrow x minus the title x minus 10.
	 */
	final void showActionPopup(View view) {
		View popupView = (View) viewCache.get(selectedIndex);

		View titleView = popupView.findViewById(R.id.landing_nearby_item_title_layout);

		ImageButton dropdownButton = (ImageButton) popupView.findViewById(R.id.arrow_down);

		// The like text is refreshed before showing, because the same popup serves every row.
		String buttonText = getPraiseText();
		if (likeButton != null) {
			likeButton.setText(buttonText);
		}
		int[] buttonPosition = { 0, 0 };
		dropdownButton.getLocationOnScreen(buttonPosition);

		int[] titlePosition = { 0, 0 };
		titleView.getLocationOnScreen(titlePosition);
		int[] itemPosition = { 0, 0 };
		popupView.getLocationOnScreen(itemPosition);
		if (actionPopup != null && actionPopup.isShowing()) {
			actionPopup.dismiss();
			return;
		}
		// With Gravity.RIGHT, x is measured from the right edge: CacheConfig.maxWidth minus the
		// arrow's left x, plus 15.
		float x = CacheConfig.maxWidth - buttonPosition[0] + 15;
		int offsetYbottom = popupView.getHeight() + itemPosition[1];
		// Gap between the arrow's bottom and the row's bottom. For a row at 400 with height 200,
		// and an arrow at 450 with height 40, the gap is 600 - 490 = 110, so y = 450 - 110 - 28 =
		// 312.
		int offsetYtemp = offsetYbottom - (buttonPosition[1] + dropdownButton.getHeight());
		float y = buttonPosition[1] - offsetYtemp - 28;
		if (actionPopup != null && !actionPopup.isShowing()) {
			View popupContentView = actionPopup.getContentView();
			likeButton.setOnClickListener(new LikeClickListener(this, dropdownButton));
			popupContentView.findViewById(R.id.btnComment).setOnClickListener(
					new CommentClickListener(this, dropdownButton));
			popupContentView.findViewById(R.id.btnShare).setOnClickListener(
					new PopupButtonClickListener(this, dropdownButton));
			actionPopup.setOnDismissListener(new PopupDismissListener(this, dropdownButton));
			actionPopup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, (int) x, (int) y);
			dropdownButton.setBackgroundResource(R.drawable.arrow_down_pressed);
		} else if (actionPopup == null) {
			View popupContentView = inflater.inflate(R.layout.plaza_item_popup, null);

			likeButton = (Button) popupContentView.findViewById(R.id.btnLike);
			Button commentButton = (Button) popupContentView.findViewById(R.id.btnComment);
			Button shareButton = (Button) popupContentView.findViewById(R.id.btnShare);

			likeButton.setText(buttonText);

			likeButton.setOnClickListener(new LikeClickListener(this, dropdownButton));
			commentButton.setOnClickListener(new CommentClickListener(this, dropdownButton));
			shareButton.setOnClickListener(new PopupButtonClickListener(this, dropdownButton));

			dropdownButton.setBackgroundResource(R.drawable.arrow_down_pressed);
			actionPopup = new PopupWindow(popupContentView, buttonPosition[0] - titlePosition[0]
					- 10, LayoutParams.WRAP_CONTENT);
			actionPopup.setFocusable(true);
			actionPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			actionPopup.setOutsideTouchable(true);

			actionPopup.setOnDismissListener(new PopupDismissListener(this, dropdownButton));
			actionPopup.setTouchable(true);
			actionPopup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, (int) x, (int) y);
		}
	}

	private void markNeedsReload() {
		needsReload = true;
	}

	/**
	 * Looks up the stored like text for the item's uid and id through BusDataStore; an item with
	 * no id falls back to the same default that praiseLabel starts with.
	 */
	final String getPraiseText() {
		GetUserPlazaContend content = (GetUserPlazaContend) contentList.get(selectedIndex);
		String buttonTilte;
		if (content.getId() != null) {
			DBComentAndPraise dbcp = new DBComentAndPraise();
			dbcp.setUid(content.getUid());
			dbcp.setCid(content.getId());
			buttonTilte = BusDataStore.getPraiseText(activity, dbcp);
		} else {
			buttonTilte = "赞";
		}
		return buttonTilte;
	}

	/**
	 * A new adapter resets the scroll position, so loadData calls setSelection right after. Only
	 * first pages build a new adapter; later pages notify the existing one.
	 */
	final void setupAdapter() {
		plazaAdapter = new PlazaListAdapter(this, contentList);
		listView.setAdapter(plazaAdapter);
	}

	/**
	 * The title shows the active filter: the city name, a fixed label for mode 1 or a fixed
	 * nationwide label for mode 2. With loginPending set, mode 1 is selected and the list cleared
	 * only if a followed line now exists.
	 */
	private void updateTitle() {
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
		titleView.setCompoundDrawablePadding(5);
		titleView.setBackgroundResource(R.drawable.titlecity_background);
		String list = activity.preferences.getString("attention", "");
		if (loginPending) {
			loginPending = false;
			if (!list.equalsIgnoreCase("")) {
				filterMode = 1;
				currentPage = 1;
				contentList.clear();
			}
		}
		if (filterMode == 0) {
			titleView.setText(AppUtils.getCityName(activity));
		} else if (filterMode == 1) {
			titleView.setText("我的线路");
		} else if (filterMode == 2) {
			titleView.setText("全国热门");
		}

		titleView.setOnClickListener(this);

		backButton.setText("首页");
		backButton.setOnClickListener(this);

		retweetButton.setVisibility(View.GONE);

		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setOnClickListener(this);

		leftImageButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Decides in order: use the cached city feed when the list is empty and the mode is not 1;
	 * otherwise prepend a just-published item if the download flag is set; fetch page 1 if the
	 * list is still empty; else redisplay the kept list with its footer state, like count and
	 * scroll position.
	 */
	private void loadData() {
		keepCache = true;
		arguments = getArguments();
		// Resize mode moves the input bar above the keyboard; onDestroyView sets pan mode back.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		PublishFragment publishFragment = activity.getPublishFragment();
		if (publishFragment != null) {
			// Registering here makes onFinished run after a publish from that page.
			publishFragment.setStateListener(this);
		}
		String city = AppUtils.getCityName(activity);
		GetUserPlazaContends gupcs = BusDataStore.getUserPlazaByCity(activity, city);
		if (contentList.size() == 0 && gupcs != null && gupcs.getGetUserPlazaContendLists() != null
				&& filterMode != 1) {
			// The cached feed goes through onResult2 so paging state and the adapter are set up
			// exactly as for a network reply.
			onResult2(gupcs);
			if (CacheConfig.isUploading) {
				CacheConfig.isUploading = false;
				AppUtils.showToast(activity, "有更新，请下拉刷新", Toast.LENGTH_LONG);
			}
		} else {
			if (CacheConfig.isDownloading) {
				// The item stored under key 1 in the activity's publish table is put at the top
				// and selected.
				GetUserPlazaContend gupc = (GetUserPlazaContend) activity.mHt_PublishLists.get(1);
				contentList.add(0, gupc);
				CacheConfig.isDownloading = false;
				selectedIndex = 0;
			}
			if (contentList != null && contentList.size() == 0) {
				loadContents(1, 10, filterMode);
				initialLoadPending = true;
			} else {
				if (currentPage <= totalPages) {
					if (currentPage != totalPages) {
						loadProgress.setVisibility(View.GONE);
						loadMoreText.setText("点击加载更多");
						loadMoreView.setVisibility(View.VISIBLE);
					} else {
						if (listView != null && listView.getFooterViewsCount() > 0
								&& footerView != null) {
							loadMoreView.setVisibility(View.GONE);
						}
					}
				}
				// This local shadows the field. If the stored text changed while the detail page
				// was open, a like was made there, so the count rises by one locally, for example
				// 3 to 4.
				String praiseLabel = getPraiseText();
				if (!this.praiseLabel.equalsIgnoreCase(praiseLabel)) {
					GetUserPlazaContend content = (GetUserPlazaContend) contentList
							.get(selectedIndex);
					content.setZn(content.getZn() + 1);
				}

				setupAdapter();
				// Returns the list to the item that was opened before the adapter was replaced.
				listView.setSelection(selectedIndex);
			}
		}
	}

	@SuppressWarnings("deprecation")
	final String buildShareImage() {
		String title = ((GetUserPlazaContend) contentList.get(selectedIndex)).getImgDes().toString();

		Drawable bg = getResources().getDrawable(R.drawable.bigframe);
		Drawable fg = getResources().getDrawable(R.drawable.android_weixin_brand);

		Drawable dd;
		if (!imagePath.equalsIgnoreCase("")) {
			Bitmap bit = BitmapFactory.decodeFile(imagePath);
			if (title.equalsIgnoreCase("")) {
				dd = new BitmapDrawable(bit);
			} else {
				dd = CommonUtils.createCaptionedDrawable(title, bit, activity, bit.getWidth(),
						bit.getHeight());
			}
		} else {
			dd = CommonUtils.createTextDrawable(activity, title);
		}
		Drawable[] layerDrawable;
		Bitmap sharedBitmap;
		if (dd.getIntrinsicWidth() > fg.getIntrinsicWidth() + 30
				&& dd.getIntrinsicHeight() > fg.getIntrinsicHeight() + 50) {
			layerDrawable = new Drawable[3];
			layerDrawable[0] = dd;
			layerDrawable[1] = bg;
			layerDrawable[2] = fg;

			LayerDrawable ld = new LayerDrawable(layerDrawable);

			ld.setLayerInset(0, 0, 0, 0, 0);
			// For a 600x800 image and a 200x100 logo, the frame covers the bottom 100 pixels at
			// full width, and the logo sits at top inset 700, left 10 and right 600 - 200 - 10 =
			// 390.
			ld.setLayerInset(1, 0, dd.getIntrinsicHeight() - fg.getIntrinsicHeight(), 0, 0);
			ld.setLayerInset(2, 10, dd.getIntrinsicHeight() - fg.getIntrinsicHeight(),
					dd.getIntrinsicWidth() - fg.getIntrinsicWidth() - 10, 0);

			sharedBitmap = CommonUtils.drawableToBitmap(ld);
		} else {
			if (!imagePath.equalsIgnoreCase("")) {
				Bitmap bit = BitmapFactory.decodeFile(imagePath);
				dd = new BitmapDrawable(bit);
			} else {
				dd = CommonUtils.createTextDrawable(activity, title);
			}
			sharedBitmap = CommonUtils.drawableToBitmap(dd);
		}

		File sharedImage;
		if (ImageUtils.isExternalStorageMounted()) {
			// The fixed name means each share overwrites the previous image file.
			sharedImage = ImageUtils.getUploadCacheFile("123.png");
		} else {
			sharedImage = ImageUtils.getCacheFile(CacheConfig.uploadPicCachePath, "123.png");
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(sharedImage);
			// If the stream cannot be opened, the file stays unwritten but its path is still
			// returned.
			sharedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (FileNotFoundException e) {
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
				}
			}
			// The bitmap is recycled only after compress has written it, and the caller receives
			// just the path.
			if (sharedBitmap != null) {
				if (!sharedBitmap.isRecycled()) {
					sharedBitmap.recycle();
				}
			}
		}
		return sharedImage.getPath();

	}

	/**
	 * Acts only while the city name is still the locating placeholder. The reported city is saved
	 * unless it is empty or the no-network string, and the title and data are reloaded either way.
	 */
	public void onLocationChanged(Location location) {
		if (AppUtils.getCityName(activity).equalsIgnoreCase("定位城市中")) {
			Bundle bd = location.getExtras();
			String city = bd.getString("city");

			if (!city.equals(activity.getString(R.string.network_not_connected)) && !city.equals("")) {
				AppUtils.saveCityName(activity, city);
			}
			updateTitle();
			loadData();
		}
	}

	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		MapMobclickAgent.onEvent(activity, "SQUARE", "广场下拉刷新");
		// The refresh load runs through LoadPageRunnable one second later on the refresh view.
		refreshView.postDelayed(new LoadPageRunnable(this), 1000);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onRequestError(Exception e) {
		super.onRequestError(e);
		dismissLoading();
		if (refreshing) {
			refreshing = false;
			refreshView.onHeaderRefreshComplete("彩虹公交，快乐出行");
			AppUtils.showToast(activity, "==抱歉，刷新失败==", Toast.LENGTH_LONG);
		} else if (loadingMore) {
			loadingMore = false;
			// If page 2 of 3 fails, currentPage goes back to 1 and the footer offers loading more
			// again.
			currentPage -= 1;
			if (currentPage <= totalPages) {
				if (currentPage != totalPages) {
					loadProgress.setVisibility(View.GONE);
					loadMoreText.setText("点击加载更多");
				}
			}
		} else if (CacheConfig.isDownloading) {
			CacheConfig.isDownloading = false;
		}
		if (AppUtils.getCityName(activity).equalsIgnoreCase("定位城市中")) {
			AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult2(Object object) {
		// ResponseCode results come from publishContent. Only code "200" updates the counts.
		if (object instanceof ResponseCode) {
			if (((ResponseCode) object).getCode().equalsIgnoreCase("200")) {
				GetUserPlazaContend content = (GetUserPlazaContend) contentList.get(selectedIndex);
				// Type 1 raises the comment count. A like raises the praise count, sets the button
				// text and saves that text, so getPraiseText returns it for this item from then
				// on.
				if (pendingAction == 1) {
					int pn = content.getPn() + 1;
					GetUserPlazaContend currentContent = (GetUserPlazaContend) contentList
							.get(selectedIndex);
					currentContent.setPn(pn);
				} else {
					likeButton.setText("已赞");
					int zn = content.getZn() + 1;
					DBComentAndPraise dbcp = new DBComentAndPraise();
					dbcp.setUid(content.getUid());
					dbcp.setCid(content.getId());
					content.setZn(zn);
					dbcp.setText("已赞");
					BusDataStore.savePraise(activity, dbcp);
				}

				uiHandler.sendEmptyMessageDelayed(4, 200);
			}
		} else if (object instanceof GetUserPlazaContends) {
			emptyTextView.setVisibility(View.GONE);
			GetUserPlazaContends contents = (GetUserPlazaContends) object;
			ArrayList tempgp = contents.getGetUserPlazaContendLists();
			String city = AppUtils.getCityName(activity);
			// The download flag forces a fresh first page and sets the upload flag, for which
			// loadData later shows a toast.
			if (CacheConfig.isDownloading) {
				CacheConfig.isDownloading = false;
				CacheConfig.isUploading = true;
				currentPage = 1;
				contentList.clear();
			}
			if (refreshing) {
				// A successful refresh records the newest item id as the city's last seen update,
				// then resets the list to page 1.
				if (tempgp != null && tempgp.size() > 0) {
					BusDataStore.saveUserPlazaUpdate(activity, city,
							Integer.valueOf(((GetUserPlazaContend) tempgp.get(0)).getId()).intValue());
				}

				currentPage = 1;
				contentList.clear();
				refreshView.onHeaderRefreshComplete("彩虹公交，快乐出行");
				AppUtils.showToast(activity, "刷新成功", Toast.LENGTH_LONG);
			}
			refreshing = false;
			loadingMore = false;
			contentList.addAll(tempgp);
			totalRows = contents.getmRowCounts();
			// Rounds up: 23 rows give 23 / 10 = 2 with remainder 3, so 3 pages; 0 rows give 0
			// pages.
			totalPages = totalRows / 10;
			if (totalRows % 10 != 0) {
				totalPages = totalPages + 1;
			}
			// While pages remain, the footer offers more; on the last page it is hidden. If
			// currentPage exceeds totalPages, a first page shows the empty tip or the locating
			// toast, and a later page just hides the footer.
			if (currentPage <= totalPages) {
				if (currentPage != totalPages) {
					loadProgress.setVisibility(View.GONE);
					loadMoreText.setText("点击加载更多");
					loadMoreView.setVisibility(View.VISIBLE);
				} else {
					if (listView != null && listView.getFooterViewsCount() > 0
							&& footerView != null) {
						loadMoreView.setVisibility(View.GONE);
					}
				}
				// The first page keeps the server source for the cache and builds a new adapter;
				// later pages only notify the existing one.
				if (currentPage == 1) {
					source = contents.getSourse();
					setupAdapter();
					if (initialLoadPending && (contentList != null && contentList.size() > 0)) {
						BusDataStore.saveUserPlazaUpdate(activity, city,
								Integer.valueOf(((GetUserPlazaContend) contentList.get(0)).getId())
										.intValue());
					}
					initialLoadPending = false;
				} else {
					plazaAdapter.notifyDataSetChanged();
				}
			} else {
				if (currentPage == 1) {
					if (city.equalsIgnoreCase("定位城市中")) {
						AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
					} else {
						emptyTextView.setVisibility(View.VISIBLE);
					}
				} else {
					if (listView != null && listView.getFooterViewsCount() > 0
							&& footerView != null) {
						loadMoreView.setVisibility(View.GONE);
					}
				}
			}

		} else if (object instanceof GetUserPlazaContend) {
			GetUserPlazaContend gupc = (GetUserPlazaContend) object;
			// The praise count is copied from the list item so the detail page shows any locally
			// raised count.
			gupc.setZn(((GetUserPlazaContend) contentList.get(selectedIndex)).getZn());
			HashMap map = new HashMap();
			map.put("gupc", gupc);
			activity.showFragment(new PlazaDetailFragment(), map);
		} else if (object instanceof OUTRoute) {
			OUTRoute route = (OUTRoute) object;
			// A route without a city gets the current one before it is saved and shown; keepCache
			// is cleared so leaving does not rewrite the city cache.
			if (AppUtils.isEmpty(route.getCityName())) {
				route.setCityName(AppUtils.getCityName(activity));
			}
			BusDataStore.saveRoute(activity, route);
			HashMap map = new HashMap();
			map.put("mOUTRoute", route);
			activity.showRouteDetail(map);
			keepCache = false;
		} else {
			List lines = (List) object;
			// Only the first OUTLine in the list feeds the query dialog.
			if (lines != null && lines.size() > 0 && lines.get(0) instanceof OUTLine) {
				ArrayList mLiness = (ArrayList) object;
				if (mLiness != null && mLiness.size() > 0) {
					OUTLine temp = (OUTLine) mLiness.get(0);
					showLineQueryDialog(temp.getCommonName(), temp.getCityName(), temp.getLineName());
				}
			}
		}
	}

	@Override
	public void onFinished(boolean isSuccess) {
		if (isSuccess) {
			AppUtils.showToast(activity, "发布成功,请下拉刷新", Toast.LENGTH_LONG);
			if (contentList != null && contentList.size() > 0) {
				((GetUserPlazaContend) contentList.get(0)).setBrowse_num("0");
			}
			messageHandler.sendEmptyMessageDelayed(3, 200);
		}
	}

	@Override
	public void onPositionChanged(int position) {
		switch (position) {
		case -3:
			messageHandler.removeMessages(1);
			messageHandler.sendEmptyMessage(1);
			break;
		case -2:
			messageHandler.removeMessages(2);
			messageHandler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
	}

	public void toggleMoreMenu() {
		// The bottom panel is always hidden before the top menu toggles, so the two never show
		// together.
		menuPanel.setVisibility(View.GONE);
		if (moreMenuView.isShown()) {
			moreMenuView.setVisibility(View.GONE);
		} else {
			moreMenuView.setVisibility(View.VISIBLE);
		}
	}

	public void animateMenu() {
		// A shown panel slides out with HideAnimationListener attached; a hidden one is made
		// visible before sliding in, so the animation can be drawn. The animations are shared
		// objects, so setting a listener replaces any earlier one.
		if (menuPanel.isShown()) {
			Animation outToBottom = SlideAnimations.slideOutToBottom;
			outToBottom.setAnimationListener(new HideAnimationListener(this));
			menuPanel.startAnimation(outToBottom);
		} else {
			menuPanel.setVisibility(View.VISIBLE);
			Animation inFromBottom = SlideAnimations.slideInFromBottom;
			menuPanel.startAnimation(inFromBottom);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					long mNow = System.currentTimeMillis();
					// The current time prefixes the file name so each picked image gets its own
					// file.
					String path = ImageUtils.compressImageFromUri(activity, data.getData(), mNow + "123.png");
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Decoding only checks that the compressed file is readable; on failure the
					// path is shown as a toast and nothing is published.
					Bitmap mBitmap1 = BitmapFactory.decodeFile(path, opts);
					if (mBitmap1 == null) {
						AppUtils.showToast(activity, path, Toast.LENGTH_LONG);
						break;
					}
					HashMap map = new HashMap();
					map.put("mCameraType", "1");
					map.put("mImagePath", path);
					map.put("lineName", "");
					activity.showPublishPage(map);
				} catch (Exception e) {
					AppUtils.showToast(activity, "获取相册失败", Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					HashMap map = new HashMap();
					map.put("mCameraType", "2");
					map.put("mImagePath", ImageUtils.compressImageFile(activity, cameraFile));
					map.put("lineName", "");
					activity.showPublishPage(map);
				} catch (Exception e) {
					AppUtils.showToast(activity, "拍照失败", Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plaza_post_text:
			toggleMoreMenu();
			// As used in this class, mCameraType "0" means text only, "1" a gallery image and "2"
			// a camera photo.
			HashMap map = new HashMap();
			map.put("mCameraType", "0");
			map.put("mImagePath", "");
			map.put("lineName", "");
			activity.showPublishPage(map);
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场发言—文字");
			break;
		case R.id.plaza_pick_image:
			toggleMoreMenu();
			Intent intentFromGallery = ImageUtils.createGalleryIntent();
			startActivityForResult(intentFromGallery, 1);
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场发言-图片");
			break;
		case R.id.plaza_take_photo:
			toggleMoreMenu();
			// The timestamp makes each capture file name unique; a null file means no storage is
			// available.
			String timeStamp = ""
					+ System.currentTimeMillis();
			cameraFile = ImageUtils.getUploadCacheFile(timeStamp + "123.png");
			if (cameraFile == null) {
				AppUtils.showToast(activity, "SD卡不可用", Toast.LENGTH_LONG);
			} else {
				Intent intentFromCapture = ImageUtils.createCaptureIntent(cameraFile);
				startActivityForResult(intentFromCapture, 2);
				MapMobclickAgent.onEvent(activity, "SQUARE", "广场发言-拍照");
			}
			break;
		case R.id.plaza_share_moments:
			shareToWeixin(true);
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场-调起微信朋友圈");
			break;
		case R.id.plaza_share_weixin:
			shareToWeixin(false);
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场-调起微信");
			break;
		case R.id.plaza_share_weibo:
			GetUserPlazaContend content = (GetUserPlazaContend) contentList.get(selectedIndex);
			String imgUrl = content.getImg();
			// Same URL swap as shareToWeixin; without a valid URL the description and a generated
			// image go straight to activity.share, otherwise ImageFetchOnlyTask downloads the
			// picture first.
			imgUrl = imgUrl.replace("_small", "_big");
			if (AppUtils.isEmpty(imgUrl) || !AppUtils.isUrl(imgUrl)) {
				imagePath = "";
				String zcMS = content != null ? content.getImgDes() : "";
				map = new HashMap();
				map.put("message", zcMS);
				map.put("filePath", buildShareImage());
				activity.share(map);
			} else {
				TaskExecutor.getInstance().execute(new Thread(new ImageFetchOnlyTask(this, imgUrl)));
			}
			animateMenu();
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场-调起微博");
			break;
		case R.id.plaza_menu_close:
			animateMenu();
			break;
		case R.id.publishBT:
			String zcMS = contentInput.getText().toString();
			// Empty input only shows a toast; otherwise it is published as a type 1 comment on the
			// selected item.
			if (zcMS.equalsIgnoreCase("")) {
				AppUtils.showToast(activity, "亲，写点东西再发布吧", Toast.LENGTH_LONG);
			} else {
				publishContent(1, "");
			}
			break;
		case R.id.filter_location:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Comparing the title with the button text makes choosing the active filter again a
			// no-op.
			if (!titleView.getText().equals(locationFilterButton.getText())) {
				titleView.setText(locationFilterButton.getText());
				currentPage = 1;
				contentList.clear();
				if (listView != null && listView.getFooterViewsCount() >= 0) {
					loadMoreView.setVisibility(View.GONE);
				}
				loadContents(1, 10, 0);
			}
			break;
		case R.id.filter_line:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (!titleView.getText().equals(lineFilterButton.getText())) {
				String list = activity.preferences.getString("attention", "");
				if (!list.equalsIgnoreCase("")) {
					titleView.setText(lineFilterButton.getText());
					currentPage = 1;
					contentList.clear();
					if (listView != null && listView.getFooterViewsCount() >= 0) {
						loadMoreView.setVisibility(View.GONE);
					}
					loadContents(1, 10, 1);
				} else {
					// With no followed line, the line-picking page opens and loginPending lets
					// updateTitle switch filters when this fragment returns.
					loginPending = true;
					activity.mFragmentManager.addFragmentAttentionLine();
				}

			}
			break;
		case R.id.filter_national:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (!titleView.getText().equals(nationalFilterButton.getText())) {
				titleView.setText(nationalFilterButton.getText());
				currentPage = 1;
				contentList.clear();
				if (listView != null && listView.getFooterViewsCount() >= 0) {
					loadMoreView.setVisibility(View.GONE);
				}
				loadContents(1, 10, 2);
			}
			break;
		case R.id.query_tip:
			// The empty-result tip opens the publish page, prefilled with the followed line in
			// line mode.
			String mlinename2 = activity.preferences.getString("attention", "");
			String mImagePath2 = "";
			HashMap mHashMap = new HashMap();
			mHashMap.put("mCameraType", "0");
			mHashMap.put("mImagePath", mImagePath2);
			if (filterMode == 1) {
				mHashMap.put("lineName", mlinename2);
			} else {
				mHashMap.put("lineName", "");
			}
			activity.showPublishPage(mHashMap);
			break;
		case R.id.title_view:
			togglePopupMenu(v);
			break;
		case R.id.common_more:
			loadingMore = true;
			loadProgress.setVisibility(View.VISIBLE);
			loadMoreText.setText("数据加载中...");
			// The page rises before the request; onRequestError lowers it again if the request
			// fails.
			currentPage += 1;
			loadContents(currentPage, 10, filterMode);
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场上拉加载更多");
			break;
		case R.id.back_button:
			// Back closes the top menu first, then the bottom panel, and leaves the fragment only
			// when neither is shown.
			if (isMoreMenuShown()) {
				toggleMoreMenu();
			} else if (isMenuPanelShown()) {
				animateMenu();
			} else {
				popBackStack();
			}
			break;
		case R.id.right_image_button:
			toggleMoreMenu();
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场发言总入口");
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(rootView, R.layout.plaza_main_frame);
		bindViews(rootView);
		// Flags the next onStart to load data for this new view.
		markNeedsReload();
		return rootView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Cache at most the first ten items of the local city feed
		if (filterMode == 0 && contentList.size() != 0 && keepCache) {
			viewCache.clear();
			String city = AppUtils.getCityName(activity);
			GetUserPlazaContends contends = BusDataStore.getUserPlazaByCity(activity, city);
			ArrayList filteredlist = filterContents(contentList, false);
			ArrayList lockedList = filterContents(contentList, true);
			for (int i = 0; i < filteredlist.size(); i++) {
				contentList.remove(filteredlist.get(i));
			}
			// When there are ten items or fewer, cacheList is contentList itself.
			ArrayList cacheList = contentList;
			if (contentList.size() > 10) {
				ArrayList tempListResult = new ArrayList();
				for (int i = 0; i < 10; i++) {
					GetUserPlazaContend content = (GetUserPlazaContend) contentList.get(i);
					tempListResult.add(content);
				}
				cacheList = tempListResult;
			}
			contends.setGetUserPlazaContendLists(cacheList);
			// Locked local items are added to the row count: 25 rows plus 1 locked item gives 26.
			int row = contends.getmRowCounts() + lockedList.size();
			contends.setmRowCounts(row);
			String source = UserPlazaParser.toJson(contends);
			if (lockedList != null && lockedList.size() > 0) {
				BusDataStore.saveUserPlaza(activity, city, source);
			} else if (this.source == null || this.source.equalsIgnoreCase("")) {
				BusDataStore.saveUserPlaza(activity, city, source);
			} else {
				BusDataStore.saveUserPlaza(activity, city, this.source);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int viewIndex, long itemId) {
		selectedIndex = viewIndex;
		GetUserPlazaContend content = (GetUserPlazaContend) contentList.get(viewIndex);
		if (!content.getId().equalsIgnoreCase("-1")) {
			HashMap map = new HashMap();
			map.put("gupc", content);
			activity.showFragment(new PlazaDetailFragment(), map);
			praiseLabel = getPraiseText();
			keepCache = false;
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场详情");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reverses the menu state set in onStart while the fragment is away.
		activity.menuController.setSecondaryEnabled(false);
		activity.menuController.setPrimaryEnabled(true);
		activity.menuController.refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows are redrawn so counts changed on other pages show on return.
		if (plazaAdapter != null) {
			plazaAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.menuController.setPrimaryEnabled(false);
		// needsReload is cleared after loading, so later starts of the same view keep the current
		// list.
		if (needsReload) {
			loadData();
			needsReload = false;
		}
	}

	public boolean isMoreMenuShown() {
		// isShown is also false when an ancestor is hidden, not just when this view is.
		return moreMenuView.isShown();
	}

	public boolean isMenuPanelShown() {
		return menuPanel.isShown();
	}
}
