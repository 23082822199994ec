/*
 * Shows one plaza post in detail (author, time, picture, caption, line or city, praise and comment
 * counts, and a paged comment list) and lets the user praise, comment, open the line's route, view
 * the large picture or share. Views are bound in onCreateView, but the post itself is bound only
 * on the next onResume, through the pendingRefresh flag. Replies for comment pages, praise or
 * comment submission, routes and lines all arrive in onResult2 and are told apart by their runtime
 * type. Failures arrive in onRequestError. Sharing either builds a PNG at once or starts a
 * download task, and the handler's callback builds the share image for messages 2 and 3.
 */
package com.ellaza.rainbowbus.user;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.dialog.PrgShareProgressDialog;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;
import com.ellaza.rainbowbus.jsonobject.GetAllComentsByCid;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.util.CommonUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * All clicks go through the single onClick switch, keyed by view id, and pull-to-refresh goes
 * through onHeaderRefresh.
 */
public class PlazaDetailFragment extends BaseFragment implements
		View.OnClickListener, OnHeaderRefreshListener {

	private ImageView avatarView;
	private TextView nickNameView;
	private TextView timeView;
	private ImageView bigImageView;
	TextView descriptionView;
	private TextView lineView;

	private TextView praiseCountView;
	private TextView commentCountView;
	LinearLayout commentListLayout;

	private Button praiseButton, commentButton;
	private EditText commentInput;
	private Button shareWeixinButton, shareMomentsButton, shareWeiboButton,
			cancelButton;
	private LinearLayout bottomBar;

	private GetUserPlazaContend plazaContent;

	private LayoutInflater layoutInflater2;

	/** 0=> 赞 ； 1=> 评论 */
	private int pendingActionType = -1;
	/**
	 * Total comment rows reported by the last comment-page reply; pageCount is derived from it.
	 */
	private int commentTotal;
	/**
	 * Number of 10-comment pages, rounded up from commentTotal.
	 */
	private int pageCount;
	/**
	 * Highest comment page loaded so far. A refresh reply resets it to 1, and a failed load-more
	 * steps it back by one.
	 */
	int currentPage = 1;

	/**
	 * Set in onCreateView so that onResume binds the post once, then cleared.
	 */
	private boolean pendingRefresh;
	/**
	 * While true, a request error is treated as a failed load-more and rolls currentPage back.
	 */
	private boolean loadingMore = false;
	/**
	 * Comments accumulated across pages in display order; a freshly posted comment is inserted at
	 * index 0.
	 */
	private ArrayList comments = new ArrayList();

	/**
	 * Successful praises in this fragment, added to the post's server count for display.
	 */
	private int praiseDelta = 0;
	/**
	 * Successful comments in this fragment, added to the post's server comment count for display.
	 */
	private int commentDelta = 0;
	private UserPullToRefreshView refreshView;
	/**
	 * Local path of a downloaded picture for the share image; an empty string means a text-only
	 * image. buildShareImage calls equalsIgnoreCase on it, so it must be set before that call.
	 */
	String imagePath;
	/**
	 * The "from" argument; when non-empty, back removes the fragment directly, and avatar and line
	 * taps do nothing.
	 */
	String source;

	/**
	 * 1 图片获取失败
	 * 2 微信分享
	 * 3 微博分享
	 */
	Handler handler = new Handler(new PlazaDetailHandlerCallback(this));

	/** Whether the current comment request comes from pull-to-refresh. */
	private boolean refreshing = false;
	/**
	 * Panel slid in and out by toggleCommentPanel; touches on it go to HideOnTouchListener.
	 */
	View inputPanel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only views are bound here; the post data is bound later, in onResume, through
		// markPendingRefresh.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(root, R.layout.fragment_plaza_square_detail);
		bindViews(root);
		markPendingRefresh();
		return root;
	}

	/**
	 * Hides the keyboard for whichever view currently has focus in the activity; editText is used
	 * only for its context and the null check.
	 */
	private void hideSoftInput(EditText editText) {
		if (editText != null) {
			InputMethodManager inputManager = (InputMethodManager) editText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				if (activity.getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(activity
							.getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	private void showLineQueryDialog(String title, String cityName,
			String lineName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title.toString());
		// The query action sits on the negative button and receives the line and city for the
		// lookup.
		builder.setNegativeButton("查询", new PlazaSubmitDialogListener(this,
				lineName, cityName));
		builder.setNeutralButton("取消", new CancelDialogListener(this));
		builder.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Restores adjust-pan input mode, undoing the adjust-resize mode that bindPlazaContent
		// sets.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Rebuilds the whole list on each call, so callers pass the full accumulated list. The
	 * load-more row is added only when moreView is set and at least one comment exists.
	 */
	private void fillCommentList(ArrayList comments, boolean moreView) {
		commentListLayout.setVisibility(View.VISIBLE);
		commentListLayout.removeAllViews();
		int size = comments.size();

		for (int i = 0; i < size; i++) {
			View view = layoutInflater2.inflate(R.layout.user_list_comment_item,
					null);
			commentListLayout.addView(view);

			ImageView avatarView = (ImageView) view
					.findViewById(R.id.ivAvater);
			TextView nickNameView = (TextView) view.findViewById(R.id.nickname);
			TextView createTimeView = (TextView) view
					.findViewById(R.id.createTime);
			TextView commentText = (TextView) view
					.findViewById(R.id.commentText);

			GetAllComentByCid temp = (GetAllComentByCid) comments.get(i);

			String userIcon = temp.getUser_icon();
			if (AppUtils.isEmpty(userIcon)
					|| !AppUtils.isUrl(userIcon)) {
				avatarView.setImageResource(R.drawable.ic_user_portrait);
			} else {
				activity.mImageFetcher.loadImage(userIcon, avatarView);
			}

			avatarView.setOnClickListener(new PlazaUserClickListener(this, temp));            
			nickNameView.setText(temp.getNick_name());
			// When formatTime yields an empty string, the raw server time text is shown instead.
			String time = AppUtils.formatTime(temp.getCt_dt());
			if (!time.equalsIgnoreCase("")) {
				createTimeView.setText(time);
			} else {
				createTimeView.setText(temp.getCt_dt());
			}
			commentText.setText(temp.getReview());
		}

		if (moreView && size > 0) {
			TextView textView = new TextView(activity);
			textView.setText("加载更多");
			textView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			textView.setPadding(0, 5, 0, 15);
			commentListLayout.addView(textView);
			textView.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	/**
	 * type 0 sends a praise with a fixed review text, and type 1 sends the input text as a
	 * comment. The type is kept in pendingActionType so onResult2 knows which reply it gets.
	 */
	private void sendCommentOrPraise(int type) {
		// Integer.valueOf throws NumberFormatException if the post id is not numeric.
		int id = Integer.valueOf(plazaContent.getId());
		this.pendingActionType = type;
		String token = activity.preferences.getString("token", "");
		String userId = activity.preferences.getString("userId", "");
		String nickName = activity.preferences.getString("nickname", "");
		String faceIcon = activity.preferences.getString("faceIcon", "");

		String review = type == 0 ? "赞" : commentInput.getText().toString();
		// A missing isExit preference defaults to "true", so only a stored value other than "true"
		// counts as logged in.
		String isExit = activity.preferences.getString("isExit", "true");

		if (!isExit.equalsIgnoreCase("true")) {
			showLoadingDialog("", "亲,评论发布中...");
			BusDataStore.submitReview(activity, httpTask, id, review, type, token,
					userId, faceIcon, nickName, requestCallback);
		} else {
			AppUtils.showToast(activity, "==抱歉，用户没有登录==", Toast.LENGTH_LONG);
		}
		// Runs whether or not the request was sent.
		hideSoftInput(commentInput);
	}

	/**
	 * Does nothing without a post. The reply comes back to onResult2 as GetAllComentsByCid, which
	 * appends the page or replaces the list when refreshing.
	 */
	final void loadComments(int pageNo, int pageSize) {
		if (plazaContent == null) {
			return;
		}
		int id = Integer.valueOf(plazaContent.getId());
		showLoading(R.string.os_loading_title, R.string.os_loading_message);
		BusDataStore.requestReviewList(activity, httpTask, id, 0, pageNo, pageSize,
				"1", requestCallback);
	}

	private void bindViews(View root) {
		layoutInflater2 = LayoutInflater.from(getActivity());
		// The fragment needs a "map" argument holding the post under "gupc"; otherwise this fails.
		HashMap map = (HashMap) getArguments().get("map");
		plazaContent = (GetUserPlazaContend) map.get("gupc");
		if (map.get("from") != null) {
			source = map.get("from").toString();
		}
		bottomBar = (LinearLayout) root.findViewById(R.id.bottom_bar_layout);
		titleView.setText("广场详情");
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setVisibility(View.GONE);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.share_icon));
		rightImageButton.setOnClickListener(this);

		refreshView = (UserPullToRefreshView) root.findViewById(R.id.pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		// The footer is turned off because further pages are fetched through the load-more row
		// that fillCommentList adds.
		refreshView.footerEnabled = false;
		
		
		avatarView = (ImageView) root.findViewById(R.id.ivAvater);

		bigImageView = (ImageView) root.findViewById(R.id.ivBigAvater);
		bigImageView.setOnClickListener(this);

		nickNameView = (TextView) root.findViewById(R.id.tvNickname);
		timeView = (TextView) root.findViewById(R.id.tvTime);
		descriptionView = (TextView) root.findViewById(R.id.tvDesc);

		lineView = (TextView) root.findViewById(R.id.tvInfo);

		commentListLayout = (LinearLayout) root
				.findViewById(R.id.plaza_square_comment_list_layout);
		// Stays hidden until fillCommentList first runs.
		commentListLayout.setVisibility(View.GONE);

		praiseButton = (Button) root.findViewById(R.id.btnPraise);
		praiseButton.setOnClickListener(this);

		commentButton = (Button) root.findViewById(R.id.btnComment);
		commentButton.setOnClickListener(this);

		commentInput = (EditText) root.findViewById(R.id.etCommentInput);
		inputPanel = root.findViewById(R.id.input_panel);
		inputPanel.setOnTouchListener(new HideOnTouchListener(this));
		shareWeixinButton = (Button) root.findViewById(R.id.btnShareWeixin);
		shareWeixinButton.setOnClickListener(this);
		shareMomentsButton = (Button) root.findViewById(R.id.btnShareMoments);
		shareMomentsButton.setOnClickListener(this);
		shareWeiboButton = (Button) root.findViewById(R.id.btnShareWeibo);
		shareWeiboButton.setOnClickListener(this);
		cancelButton = (Button) root.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);

		praiseCountView = (TextView) root.findViewById(R.id.tvPraiseCount);
		commentCountView = (TextView) root.findViewById(R.id.tvCommentCount);

		backButton.setOnClickListener(this);
	}

	private void markPendingRefresh() {
		pendingRefresh = true;
	}

	/**
	 * Builds the share picture: the downloaded picture (captioned if there is a description) or a
	 * text-only drawable. When it is large enough, the shadow and badge layers are stacked on its
	 * bottom edge. The result is written as a PNG to a fixed cache file name, so each share
	 * overwrites the previous file, and the method returns that file's path.
	 */
	final String buildShareImage() {
		Drawable bgDrawable;
		Bitmap bitmap = null;
		String content = this.descriptionView.getText().toString();

		Drawable newDrawable;
		Drawable imgDrawable, shadowDrawable;

		imgDrawable = this.getResources().getDrawable(R.drawable.partner_photo_bg);
		shadowDrawable = this.getResources().getDrawable(R.drawable.back_title_bg_pressed);

		// 保存分享照片时的背景
		if (!imagePath.equalsIgnoreCase("")) {
			Bitmap originBitmap = BitmapFactory.decodeFile(imagePath);
			if (content.equalsIgnoreCase("")) {
				newDrawable = new BitmapDrawable(originBitmap);
			} else {
				newDrawable = CommonUtils.createCaptionedDrawable(content,
						originBitmap, activity,
						originBitmap.getWidth(), originBitmap.getHeight());
			}
		} else {
			newDrawable = CommonUtils.createTextDrawable(activity, content);
		}
		
		// The badge layers are added only when the picture exceeds the badge by more than 30 px in
		// width and 50 px in height. For example, with a 120x80 badge the picture must be wider
		// than 150 and taller than 130; a 140-wide picture takes the plain branch.
		if (imgDrawable.getIntrinsicWidth() + 30 < newDrawable.getIntrinsicWidth() &&
				imgDrawable.getIntrinsicHeight() + 50 < newDrawable.getIntrinsicHeight()) {
			Drawable[] array = new Drawable[3];
			array[0] = newDrawable;
			array[1] = shadowDrawable;
			array[2] = imgDrawable;

			LayerDrawable la = new LayerDrawable(array);
			la.setLayerInset(0, 0, 0, 0, 0);

			// The shadow spans the full width from the top inset down to the bottom. With a
			// 640-high picture and an 80-high badge, the top inset is 560, so the shadow covers
			// the bottom 80 px.
			la.setLayerInset(1, 0, newDrawable.getIntrinsicHeight()
					- imgDrawable.getIntrinsicHeight(), 0, 0);

			// The badge sits on the bottom edge, 10 px in from the left. For example, with a
			// 480x640 picture and a 120x80 badge, the insets are left 10, top 560 and right 350.
			// That draws the badge from x=10 to x=130.
			la.setLayerInset(2, 10, newDrawable.getIntrinsicHeight()
					- imgDrawable.getIntrinsicHeight(),
					newDrawable.getIntrinsicWidth()
							- imgDrawable.getIntrinsicWidth() - 10, 0);

			bgDrawable = la;
			bitmap = CommonUtils.drawableToBitmap(la);
		} else {
			// Without the badge, the plain picture or text drawable is used uncaptioned, and the
			// file is decoded again.
			if (!imagePath.equalsIgnoreCase("")) {
				Bitmap originBitmap = BitmapFactory.decodeFile(imagePath);
				bgDrawable = new BitmapDrawable(originBitmap);
			} else {
				bgDrawable = CommonUtils.createTextDrawable(activity, content);
			}
			bitmap = CommonUtils.drawableToBitmap(bgDrawable);
		}
		
		FileOutputStream fos = null;
		// 保存图片
		File file = null;
		// The storage location depends on whether external storage is mounted; the file name is
		// fixed in both cases.
		if (ImageUtils.isExternalStorageMounted()) { // 有sd卡时
			file = ImageUtils.getUploadCacheFile("123");
		} else {// 没有sd卡时
			file = ImageUtils.getCacheFile(CacheConfig.uploadPicCachePath,"123.png");
		}
		try {
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
				}
			}
			// The bitmap is used only for this file write, so it is recycled once written.
			if (bitmap != null && (!bitmap.isRecycled())) {
				bitmap.recycle();
			}
		}
		return file.getPath();
	}

	private void bindPlazaContent() {
		// Adjust-resize keeps the comment input above the keyboard, and the keyboard starts
		// hidden; onDestroyView switches back to adjust-pan.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (plazaContent != null) {
			nickNameView.setText(this.plazaContent.getNickName());
			String time = AppUtils.formatTime(plazaContent.getUpTime());
			if (!time.equalsIgnoreCase("")) {
				timeView.setText(time);
			} else {
				timeView.setText(plazaContent.getUpTime());
			}

			descriptionView.setVisibility(View.VISIBLE);
			String imgDes = plazaContent.getImgDes();
			// getImgDes must be non-null; an empty caption hides the description view.
			if (imgDes.equalsIgnoreCase("")) {
				descriptionView.setVisibility(View.GONE);
			} else {
				descriptionView.setVisibility(View.VISIBLE);
			}

			descriptionView.setText(imgDes);
			
			// With a line, the view shows it as a tappable badge that triggers a route query in
			// onClick. Otherwise it shows the city on a transparent background, and this branch
			// registers no listener.
			if (!plazaContent.getLine().equalsIgnoreCase("")) {
				lineView.setText(plazaContent.getLine());
				lineView.setBackgroundResource(R.drawable.line_bg);
				lineView.setOnClickListener(this);
			} else {
				lineView.setText(plazaContent.getCity());
				lineView.setBackgroundResource(android.R.color.transparent);
			}
			
			
			praiseCountView.setText(plazaContent.getZn() + "");
			commentCountView.setText(plazaContent.getPn() + "");

			String userIcon = plazaContent.getUser_icon();
			if (AppUtils.isEmpty(userIcon)
					|| !AppUtils.isUrl(userIcon)) {
				avatarView
						.setImageResource(R.drawable.ic_user_portrait);
			} else {
				activity.mImageFetcher.setLoadingImage(R.drawable.user_avatar_default); 
				activity.mImageFetcher.loadImage(userIcon, avatarView);
			}
			avatarView.setOnClickListener(this);

			bigImageView.setVisibility(View.VISIBLE);
			// 加载大图
			String middleUrl = plazaContent.getImg().replace("small", "middle");
			if (AppUtils.isEmpty(middleUrl)
					|| !AppUtils.isUrl(middleUrl)) {
				bigImageView.setImageResource(R.drawable.ic_user_portrait);
				bigImageView.setVisibility(View.GONE);
			} else {
				activity.mImageFetcher.setLoadingImage(R.drawable.ic_user_portrait);
				activity.mImageFetcher.loadImage(middleUrl, bigImageView);
			}

			// On the first bind with no cached comments, page 1 is fetched only if the post
			// reports comments. On later binds (view recreated), the cached list is redrawn, with
			// a load-more row while currentPage is below pageCount, e.g. page 1 of 3.
			if (comments != null && comments.size() == 0) {
				if (plazaContent.getPn() > 0) {
					loadComments(1, 10);
				}
			} else {
				if (currentPage <= pageCount) {
					if (currentPage != pageCount) {
						if (comments != null && comments.size() > 0)
							fillCommentList(comments, true);
					} else {
						if (comments != null && comments.size() > 0)
							fillCommentList(comments, false);
					}
				}
			}
			
			// The praise label comes from the local store, keyed by user id and post id, so a post
			// praised earlier shows as already praised.
			DBComentAndPraise param = new DBComentAndPraise();
			param.setUid(plazaContent.getUid());
			param.setCid(plazaContent.getId());
			String text = BusDataStore.getPraiseText(activity, param);
			praiseButton.setText(text);
		}
	}

	/** Start refreshing */
	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		// Makes onResult2 replace the list with page 1 instead of appending to it.
		refreshing = true;
		loadComments(1, 10);
	}

	@Override
	public void onResult2(Object result) {
		if (result instanceof GetAllComentsByCid) {
			GetAllComentsByCid commentList = (GetAllComentsByCid) result;
			ArrayList commentLists = commentList.getComentLists();

			if (refreshing) {
				// On refresh, the old list is cleared before the new page 1 is appended, and the
				// header shows the completion time.
				currentPage = 1;
				comments.clear();
				Format format = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
				// 设置最后更新时间
				refreshView.onHeaderRefreshComplete(format.format(new Date()));
			}
			refreshing = false;
			loadingMore = false;

			comments.addAll(commentLists);
			commentTotal = commentList.getmRowCounts();
			commentCountView.setText(commentTotal + "");
			// Ceiling division. For example, 23 rows gives 2 and then 3 for the remainder, and 20
			// rows gives exactly 2. With 0 rows, pageCount is 0, so currentPage 1 exceeds it and
			// the no-more toast is shown.
			pageCount = commentTotal / 10;
			if (commentTotal % 10 != 0) {
				pageCount++;
			}

			// On the last page, no load-more row is drawn; below it, the row is drawn.
			if (currentPage <= pageCount) {
				if (currentPage == pageCount) {
					if (comments != null && comments.size() > 0) {
						fillCommentList(comments, false);
					}
				} else {
					if (comments != null && comments.size() > 0)
						fillCommentList(comments, true);
				}
			} else {
				AppUtils.showToast(activity, "亲，没有评论了",
						Toast.LENGTH_LONG);
			}
		} else if (result instanceof ResponseCode) {
			ResponseCode response = (ResponseCode) result;
			// The submit spinner is dismissed and the server's message is shown for any code; only
			// "200" changes local state.
			dismissLoading();
			AppUtils.showToast(activity, response.getMsg(), Toast.LENGTH_SHORT);

			if (response.getCode().equalsIgnoreCase("200")) {
				if (pendingActionType == 1) {
					String userId = activity.preferences.getString("userId", "");
					String nickName = activity.preferences.getString("nickname", "");
					String faceIcon = activity.preferences.getString("faceIcon", "");
					// Reads the text still left in the input, since it is cleared only after the
					// comment is added below.
					String comment2 = commentInput.getText().toString();
					GetAllComentByCid temp = new GetAllComentByCid();
					temp.setCt_dt("刚刚");
					temp.setNick_name(nickName);
					temp.setReview(comment2);
					temp.setU_id(userId);
					temp.setUser_icon(faceIcon);

					// Placed first with a placeholder time so it shows at once without a reload.
					// It is not counted in commentTotal or pageCount.
					comments.add(0, temp);
					commentInput.setText("");

					if (currentPage < pageCount) {
						fillCommentList(comments, true);
					} else {
						fillCommentList(comments, false);
					}

					commentDelta++;
					// The shown count is the post's original count plus local additions, e.g. 5
					// plus 2 new comments shows 7.
					int commentCount = plazaContent.getPn() + commentDelta;
					commentCountView.setText(commentCount + "");
				} else { // 提交赞信息
					DBComentAndPraise param = new DBComentAndPraise();
					param.setUid(plazaContent.getUid());
					param.setCid(plazaContent.getId());
					param.setText("已赞");
					// Stored locally so later binds read the praised label back through
					// getPraiseText.
					BusDataStore.savePraise(activity, param);
					
					praiseButton.setText("已赞");
					praiseDelta++;
					int praiseCount = plazaContent.getZn() + praiseDelta;
					praiseCountView.setText(praiseCount + "");
				}
			}
		} else if (result instanceof OUTRoute) {
			OUTRoute mOUTRoute = (OUTRoute)result;
			
			// A route without a city takes the current city before it is cached and opened in the
			// route detail view.
			if (AppUtils.isEmpty(mOUTRoute.getCityName())) {
				mOUTRoute.setCityName(AppUtils.getCityName(activity));
			}
			//缓存捷转线路
			BusDataStore.saveRoute(activity, mOUTRoute);
			
			//捷转
			HashMap map = new HashMap();
			map.put("mOUTRoute", mOUTRoute);
			activity.showRouteDetail(map);
			
		} else {
			// Any other reply is cast to List. When its first element is an OUTLine, that line's
			// names feed the query dialog.
			List list = (List) result;
			if (list != null && list.size() > 0) {
				if (list.get(0) instanceof OUTLine) {
					ArrayList lineList = (ArrayList) result;
					if (lineList != null && lineList.size() > 0) {
						OUTLine line = (OUTLine) lineList.get(0);
						showLineQueryDialog(line.getCommonName(),
								line.getCityName(), line.getLineName());
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the image fetcher before binding, and binds the post only once per pending
		// flag.
		activity.mImageFetcher.setExitTasksEarly(false);
		if (pendingRefresh) {
			this.bindPlazaContent();
			pendingRefresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops image work for the paused fragment and flushes the image cache.
		activity.mImageFetcher.setPauseWork(false);
		activity.mImageFetcher.setExitTasksEarly(true);
		activity.mImageFetcher.flushCache();
	}

	/** Called when a request fails. */
	@Override
	public void onRequestError(Exception e) {
		super.onRequestError(e);
		// A failed load-more rolls back the page. For example, a failure on page 3 returns
		// currentPage to 2 and redraws with the load-more row so the user can retry.
		if (loadingMore) {
			loadingMore = false;
			currentPage--;
			if (currentPage <= pageCount) {
				fillCommentList(comments, true);
			}
		} else if (refreshing) {
			// A failed refresh closes the header with a failure label and keeps the existing list.
			refreshing = false;
			refreshView.onHeaderRefreshComplete("刷新失败");
			AppUtils.showToast(activity, "==抱歉，刷新失败==", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Shows the panel and hides the bottom bar, or the reverse, with slide animations. Each share
	 * action calls this afterwards to close the panel.
	 */
	public void toggleCommentPanel() {
		if (inputPanel.isShown()) {
			bottomBar.setVisibility(View.VISIBLE);
			inputPanel.setVisibility(View.GONE);
			Animation anim = SlideAnimations.slideOutToBottom;
			inputPanel.startAnimation(anim);
		} else {
			inputPanel.setVisibility(View.VISIBLE);
			Animation anim = SlideAnimations.slideInFromBottom;
			inputPanel.startAnimation(anim);
			bottomBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// When opened with a source, the fragment is removed directly; otherwise the back
			// stack is popped.
			if (!AppUtils.isEmpty(source)) {
				activity.removeFragment(this);
			} else {
				popBackStack();
			}
			break;
		case R.id.ivBigAvater:
			// The viewer gets the big variant, with "_small" replaced by "_big".
			String uri = plazaContent.getImg().replace("_small", "_big");
			//当前选中图片
			HashMap data = new HashMap();
			data.put("url", uri);
			data.put("from", "1");
			activity.openImageViewer(data);
			break;
		case R.id.right_image_button:
			toggleCommentPanel();
			break;
		case R.id.btnShareWeixin:
			shareToWeixin(false);
			/*分析---广场*/
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场-调起微信");
			break;
		case R.id.btnShareWeibo:
			String uri2 = plazaContent.getImg().replace("_small", "_big");
			// A valid picture URL is handed to DownloadOnlyTask on the shared executor. Otherwise
			// a text-only share image is built and shared at once, with imagePath cleared first.
			if (!AppUtils.isEmpty(uri2)
					&& AppUtils.isUrl(uri2)) {
				TaskExecutor.getInstance().execute(
						new Thread(new DownloadOnlyTask(this, uri2)));
			} else {
				imagePath = "";
				String content = this.descriptionView.getText().toString();
				HashMap data2 = new HashMap();
				data2.put("message", content);
				data2.put("filePath", buildShareImage());
				activity.share(data2);
			}
			toggleCommentPanel();
			/*分析---广场*/
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场-调起微博");
			break;
		case R.id.btnShareMoments: // Share to moments
			shareToWeixin(true);
			/*分析---广场*/
			MapMobclickAgent.onEvent(activity, "SQUARE", "广场-调起微信朋友圈");
			break;
		case R.id.btnCancel:
			toggleCommentPanel();
			break;
		case R.id.ivAvater:
			if (AppUtils.isEmpty(source)) {
				HashMap map = new HashMap();
				map.put("nickname", plazaContent.getNickName());
				map.put("signature", plazaContent.getSign_name());
				map.put("userId", plazaContent.getUid());
				map.put("faceIcon", plazaContent.getUser_icon());
				activity.showFragment(new UserProfileFragment(), map);
				/*分析---广场*/
				MapMobclickAgent.onEvent(activity, "SQUARE", "广场-他人的展示页");
			}
			break;
		case R.id.btnPraise:
			// The button label acts as the guard, so a second tap shows a toast instead of sending
			// another praise.
			if (!praiseButton.getText().toString().equalsIgnoreCase("已赞")) {
				sendCommentOrPraise(0);
				/*分析---广场*/
				MapMobclickAgent.onEvent(activity, "SQUARE", "广场-赞");
			} else {
				AppUtils.showToast(activity, "已赞", Toast.LENGTH_LONG);
			}
			break;
		case R.id.btnComment:
			// An empty comment is refused with a toast and no request.
			if (!commentInput.getText().toString().equalsIgnoreCase("")) {
				sendCommentOrPraise(1);
				/*分析---广场*/
				MapMobclickAgent.onEvent(activity, "SQUARE", "广场-评论");
			} else {
				AppUtils.showToast(activity, "亲，写点东西在发布吧",
						Toast.LENGTH_LONG);
			}
			break;
		case R.id.tvInfo:
			if (AppUtils.isEmpty(source)) {
				if (plazaContent != null) {
					String routeId = plazaContent.getLine(); 
					String routeName = plazaContent.getRoute_name();
					String cityName = plazaContent.getCity();

					// A route name requests the route, which returns as OUTRoute. Otherwise the
					// line id requests route names, which return as an OUTLine list that opens the
					// query dialog.
					if (!routeName.equalsIgnoreCase("")) {
						showLoading(R.string.os_loading_title,
								R.string.os_loading_message);
						BusDataStore.requestRouteByRouteName(activity, httpTask, cityName, routeName, requestCallback);
					} else {
						showLoading(R.string.os_loading_title,
								R.string.os_loading_message);
						BusDataStore.requestRouteNames(activity, httpTask, cityName,
								routeId, requestCallback);
					}
					/*分析---广场*/
					MapMobclickAgent.onEvent(activity, "SQUARE", "广场-线路信息");
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the picture URL from one image host prefix to another and switches it to the big
	 * variant. If no valid URL remains, a text-only image is shared at once; otherwise
	 * DownloadTask takes the URL and the moments flag.
	 */
	private void shareToWeixin(boolean moments) {
		String imgUrl = plazaContent.getImg();

		if(imgUrl.contains("http://203.0.113.92/")){
			imgUrl = imgUrl.replace("http://203.0.113.92/", "http://images.busmap.example/bus_img/");
		}

		imgUrl = imgUrl.replace("_small", "_big");
		if (AppUtils.isEmpty(imgUrl)
				|| !AppUtils.isUrl(imgUrl)) {
			imagePath = "";
			PrgShareProgressDialog.share2Weixin(activity, buildShareImage(),
					moments);
		} else {
			TaskExecutor.getInstance().execute(new Thread(new DownloadTask(this, imgUrl, moments)));
		}
		toggleCommentPanel();
	}
}
