/*
 * Shows the detail page of one plaza post: author, time, description, line or city, like and
 * comment counts and images come from the GetUserPlazaContend passed under "map" in the arguments,
 * and comments are fetched from the server ten per page. onCreateView builds the views and sets
 * needRefresh, and the next onResume binds the data once, which starts the first comment load. All
 * requests report to the same requestResultCallback, and onSuccess branches on the type of the
 * returned model: share content, a comment page, a ResponseCode, a route, or a list of lines. The
 * comments list, pageIndex/pageCount, the refreshing/loadingMore flags and actionType are shared
 * between the click handlers and these callbacks.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;
import com.ellaza.rainbowbus.jsonobject.GetAllComentsByCid;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.user.FmOwnerShowFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 广场详细信息
 */
public class PlazaDetailFragment extends AbstractFragment implements OnClickListener,OnHeaderRefreshListener {
	
	//发布评论
	private Button sendButton;
	/**
	 * Holds the text being written. After a successful post, onSuccess reads this field again to
	 * build the local comment entry, so it is cleared only then.
	 */
	EditText commentEdit;
	/**
	 * Panel with the delete-comment and cancel buttons, opened by toggleInputPanel when the user
	 * taps a comment they wrote.
	 */
	View inputPanel;

	private View commentButton, shareButton, praiseButton;
	//点击，显示LINE
	private TextView lineText;
	private ImageView photoView, userIcon, praiseIcon;
	//描述信息
	private TextView nickNameText, timeText;
	TextView descText;
	private TextView praiseText, likeCountText, commentCountText, deleteText, commentTitleText;
	
	LinearLayout commentContainer;
	private LayoutInflater inflater;
	
	private View commentTitleContainer;
	
	private ImageView commentArrow;
	
	/**
	 * Its visibility is the "comment entry open" flag: action_comment shows it, isContentVisible
	 * tests it, and back or title-left presses close it before leaving the page.
	 */
	LinearLayout contentLayout;
	
	/**
	 * The post being shown; its id is parsed as the content id for comment, review and delete
	 * requests.
	 */
	GetUserPlazaContend plazaContent;
	/**
	 * When non-empty, taps on the line name and on the author icon do nothing.
	 */
	String fromPage;
	
	private UserPullToRefreshView refreshView;
	/**
	 * These two flags tell onSuccess and onFail whether a comment page answers a pull refresh or a
	 * "load more" tap; a comment page result clears both.
	 */
	private boolean refreshing;
	private boolean loadingMore;

	/**
	 * Set by submit: 0 for a praise, 1 for a comment. onSuccess uses it to decide how to apply a
	 * code-200 response that is not a delete.
	 */
	private int actionType = -1;

	/**
	 * 1-based number of the last comment page requested; pageCount is the number of ten-row pages
	 * derived from the server's total.
	 */
	int pageIndex = 1;
	private int pageCount;
	
	private int totalComments;
	

	/**
	 * Set in onCreateView so onResume binds the post only once per created view, not on every
	 * resume.
	 */
	private boolean needRefresh = false;
	
	private Button deleteCommentButton, cancelButton;
	
	/**
	 * Position in comments of the user's own comment last tapped; btn_deleteComment deletes and
	 * removes that entry.
	 */
	int selectedIndex = -1;
	
	/**
	 * Raw list of GetAllComentByCid holding every page loaded so far. A pull refresh clears it
	 * before page one is added, and local posts are inserted at index 0.
	 */
	private ArrayList comments = new ArrayList();
	
	/**
	 * Praises and comments made on this screen are counted here and added to the post's original
	 * zn/pn values, so the shown totals change without a refetch.
	 */
	private int praiseIncrement = 0;
	
	private int commentIncrement = 0;
	
	public boolean isContentVisible() {
		return contentLayout.isShown();
	}
	
	/**
	 * Does nothing while plazaContent is null. The id goes through Integer.valueOf, so a
	 * non-numeric id throws NumberFormatException. The answer arrives in onSuccess as
	 * GetAllComentsByCid, or in onFail.
	 */
	void loadComments(int pageNo, int pageCount) {
		if (plazaContent != null) {
			int cid = Integer.valueOf(plazaContent.getId());
			showProgressDialog(R.string.prompt_sync_data, R.string.msg_wait_please);
			ActionDataHelper.requestComments(mMainActivity, asyncHttpPost, cid, 0, pageNo, pageCount, "1", requestResultCallback);
		}
	}
	
	/**
	 * Requires an arguments Bundle whose "map" entry is a HashMap holding the post under "gupc";
	 * "from" and "fromWhere" are optional.
	 */
	private void initViews(View rootView) {
		
		inflater = LayoutInflater.from(getActivity());
		
		HashMap paramsMap = (HashMap) getArguments().get("map");
		plazaContent = (GetUserPlazaContend) paramsMap.get("gupc");
		
		if (paramsMap.get("from") != null) {
			fromPage = paramsMap.get("from").toString();	
		}
		
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
		txtTitleCenter.setText("广场详情");
		refreshView = (UserPullToRefreshView) rootView.findViewById(R.id.user_pull_to_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		// Pull-up loading is turned off; further pages are fetched through the "加载更多" row that
		// renderComments appends.
		refreshView.footerEnabled = false;
		
		userIcon = (ImageView) rootView.findViewById(R.id.iv_photo);
		photoView = (ImageView) rootView.findViewById(R.id.iv_rainbow_toggle);
		photoView.setOnClickListener(this);
		nickNameText = (TextView) rootView.findViewById(R.id.tv_title);
		timeText = (TextView) rootView.findViewById(R.id.time);
		descText = (TextView) rootView.findViewById(R.id.tv_content);
		// A long press copies the description to the clipboard. An empty text copies nothing, and
		// false is returned in both cases so the event is not consumed.
		descText.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				String text = descText.getText().toString();
				if (text.equalsIgnoreCase("")) {
					return false;
				}
				
				// Before API 11 only the android.text ClipboardManager exists; later versions use
				// ClipData with the android.content manager.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { 
					ClipboardManager clipboard = (ClipboardManager)mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					 //将文本内容放到系统剪贴板里。
					clipboard.setText(text);
				} else {
					@SuppressWarnings("deprecation") android.content.ClipboardManager clipboard = (android.content.ClipboardManager)mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("simple text", text);
					clipboard.setPrimaryClip(clip);
				}
				
				return false;
			}
		});
		
		//线路信息
		lineText = (TextView) rootView.findViewById(R.id.tv_line_name);
		commentContainer = (LinearLayout) rootView.findViewById(R.id.ll_comments);
		// Stays hidden until renderComments draws a non-empty list.
		commentContainer.setVisibility(View.GONE);
		
		sendButton = (Button) rootView.findViewById(R.id.btn_add_comment);
		sendButton.setOnClickListener(this);
		commentEdit = (EditText) rootView.findViewById(R.id.et_input_comment);
		inputPanel = rootView.findViewById(R.id.ll_input_panel_comment);
		// A touch on the delete panel closes the comment entry if it is open; returning false lets
		// the panel's buttons still receive the touch.
		inputPanel.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isContentVisible()) {
					hideInputPanel();
				}
				return false;
			}
		});
		
		deleteCommentButton = (Button) rootView.findViewById(R.id.btn_deleteComment);
		deleteCommentButton.setOnClickListener(this);
		
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		likeCountText = (TextView) rootView.findViewById(R.id.likes);
		commentCountText = (TextView) rootView.findViewById(R.id.comments);
		deleteText = (TextView) rootView.findViewById(R.id.delete);
		
		btnTitleLeft.setOnClickListener(this);
		
		praiseButton = rootView.findViewById(R.id.action_like);
		commentButton = rootView.findViewById(R.id.action_comment);
		shareButton = rootView.findViewById(R.id.action_share);
		
		praiseButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		praiseText = (TextView) rootView.findViewById(R.id.action_like_text);
		praiseIcon = (ImageView) rootView.findViewById(R.id.action_like_icon);
		
		commentArrow = (ImageView) rootView.findViewById(R.id.iv_rainbow_arrow);
		
		// Made visible by renderComments once comments have been drawn.
		commentArrow.setVisibility(View.GONE);
		
		commentTitleContainer = rootView.findViewById(R.id.ll_group_comment);
		commentTitleText = (TextView) rootView.findViewById(R.id.tv_rainbow);
		
		// Pages opened from FmActivityFragment show the plain title text instead of the comment
		// group header.
		if (paramsMap.get("fromWhere") != null) {
			if (paramsMap.get("fromWhere").toString().equalsIgnoreCase("FmActivityFragment")) {
				commentTitleContainer.setVisibility(View.GONE);
				commentTitleText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Asks the user to confirm a line found by requestListOnMap. "查询" requests the route for that
	 * city and line, and the OUTRoute answer then opens the line detail in onSuccess; "取消" only
	 * dismisses the dialog.
	 */
	private void showLineDialog(String title, String city, String line) {
		CustomProgressDialog dialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.custom_progress_dialog);
		dialog.show();

		TextView textView = (TextView) dialog.findViewById(R.id.tv_content);
		Button cancel = (Button) dialog.findViewById(R.id.iv_weibo_user_icon);
		cancel.setText("取消");
		Button ok = (Button) dialog.findViewById(R.id.btn_ok);
		ok.setText("查询");
		textView.setText(title.toString());
		
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showProgressDialog(R.string.prompt_sync_data, R.string.msg_wait_please);
				ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost, city.toString(), line.toString(), requestResultCallback, null);
				dialog.dismiss();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Rebuilds the whole container on each call, so the full list must be passed. Every caller
	 * passes comments, which keeps row positions equal to selectedIndex. With isLoadMore a
	 * tappable footer is added: for 25 comments pageCount is 3, so the footer shows on pages 1 and
	 * 2 but not on page 3.
	 */
	private void renderComments(final ArrayList commentLists, boolean isLoadMore){
		commentArrow.setVisibility(View.VISIBLE);
		commentContainer.setVisibility(View.VISIBLE);
		commentContainer.removeAllViews();
		
		final int length = commentLists.size();
		
		// An empty list hides the container, draws no rows and adds no footer.
		if (length == 0) {
			commentContainer.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < length; i++){
			View view = inflater.inflate(R.layout.item_comment, null);
			
			commentContainer.addView(view);
			
			ImageView commentIcon = (ImageView) view.findViewById(R.id.iv_photo);
			TextView nickName = (TextView) view.findViewById(R.id.tv_comment_nickname);
			TextView time_ = (TextView) view.findViewById(R.id.tv_comment_time);
			TextView content = (TextView) view.findViewById(R.id.tv_comment_content);
			
			final GetAllComentByCid commentModel = (GetAllComentByCid) commentLists.get(i);
			
			String icon = commentModel.getUser_icon();
			
			if (AppUtils.isEmpty(icon) || !AppUtils.isUrl(icon)) {
				commentIcon.setImageResource(R.drawable.default_img_240);
			} else {
				mMainActivity.mImageFetcher.loadImage(icon, commentIcon);
			}
			
			// The stored id of the logged-in user, compared with each comment's author below.
			String userId = mMainActivity.preferences.getString("userId", "");
			
			final String commentUserId = commentModel.getU_id();
			
			// Final copy of the loop index for the click listener.
			final int _i = i;
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the user's own comments open the panel. The edit box is hidden so only
					// delete and cancel show, and the tapped position is remembered for
					// btn_deleteComment.
					if (commentUserId.equalsIgnoreCase(userId)) {
						toggleInputPanel();
						
						deleteCommentButton.setVisibility(View.VISIBLE);
						commentEdit.setVisibility(View.GONE);
						selectedIndex = _i;
					}
				}
			});
			
			commentIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap map = new HashMap();
					map.put("nickname", commentModel.getNick_name());
					map.put("userId", commentModel.getU_id());
					map.put("faceIcon", commentModel.getUser_icon());
					
					getMyFragmentManager().replaceFragmentAddBackStack(new FmOwnerShowFragment(), map);
				}
			});
			
			nickName.setText(commentModel.getNick_name());
			// When formatTime gives an empty string, the raw ct_dt value is shown unchanged.
			String time = AppUtils.formatTime(commentModel.getCt_dt());
			
			if (!time.equalsIgnoreCase("")) {
				time_.setText(time);
			} else {
				time_.setText(commentModel.getCt_dt());
			}
			
			content.setText(commentModel.getReview());
		}
		
		// The footer is added only when more pages exist and at least one row was drawn.
		if (isLoadMore && length > 0) {
			TextView textView = new TextView(mMainActivity);
			textView.setText("加载更多");
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 5, 0, 15);
			commentContainer.addView(textView);
			
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// loadingMore is set before the page number is advanced so that onFail can
					// step pageIndex back by one.
					loadingMore = true;
					pageIndex++;
					loadComments(pageIndex, 10);
				}
			});
		}
	}
	
	private void markRefreshNeeded() {
		needRefresh = true;
	}
	
	/**
	 * The window is set to resize so the comment box stays above the keyboard; onDestroyView
	 * switches it back to ADJUST_PAN.
	 */
	private void bindPlazaData() {
		mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		if (plazaContent != null) {
			nickNameText.setText(plazaContent.getNickName());
			String temp = AppUtils.formatTime(plazaContent.getUpTime());
			
			if (!temp.equalsIgnoreCase("")) {
				timeText.setText(temp);
			} else {
				timeText.setText(plazaContent.getUpTime());
			}
			
			descText.setVisibility(View.VISIBLE);
			
			String description = plazaContent.getImgDes();
			
			// An empty description hides its text view.
			if (description.equalsIgnoreCase("")) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setVisibility(View.VISIBLE);
			}

			descText.setText(description);
			
			// A line name makes the text tappable for a route lookup; without one the city is
			// shown and no listener is set.
			if (!plazaContent.getLine().equalsIgnoreCase("")) {
				lineText.setText(plazaContent.getLine());
				
				lineText.setOnClickListener(this);
			} else {
				lineText.setText(plazaContent.getCity());
			}
			
			// zn and pn are the server's like and comment counts; later changes add
			// praiseIncrement or commentIncrement to them.
			likeCountText.setText(plazaContent.getZn() + "");
			commentCountText.setText(plazaContent.getPn() + "");
			
			String url = plazaContent.getUser_icon();
			
			if (AppUtils.isEmpty(url) || !AppUtils.isUrl(url)) {
				userIcon.setImageResource(R.drawable.default_face_icon);
			} else {
				mMainActivity.mImageFetcher.setLoadingImage(R.drawable.default_icon_60);
				mMainActivity.mImageFetcher.loadImage(url, userIcon);
			}
			
			userIcon.setOnClickListener(this);
			
			photoView.setVisibility(View.VISIBLE);
			
			// Chooses the image size by rewriting the URL: ".../a_small.jpg" becomes
			// ".../a_middle.jpg", unless screenDensityType is 4, where "small" stays. replace
			// rewrites every occurrence of "small" in the URL.
			String temp_ = "middle";
			
			if (AppConfig.screenDensityType == 4) {
				temp_ = "small";
			}
			
			url = plazaContent.getImg().replace("small", temp_);
			
			// Without a usable image URL the photo view is hidden.
			if (AppUtils.isEmpty(url) || !AppUtils.isUrl(url)) {
				photoView.setImageResource(R.drawable.default_img_240);
				photoView.setVisibility(View.GONE);
			} else {
				mMainActivity.mImageFetcher.setLoadingImage(R.drawable.default_img_240);
				mMainActivity.mImageFetcher.loadImage(url, photoView);
			}
			
			// On the first bind the list is empty and page one is requested. When the view is
			// rebuilt while comments are still held in the field, the kept list is drawn again
			// with the footer only below the last page.
			if (comments != null && comments.size() == 0) {
				loadComments(1, 10);
			} else {
				if (pageIndex <= pageCount){
					if (pageIndex == pageCount) {
						if (comments != null && comments.size() > 0)
						renderComments(comments, false);
					} else {
						if (comments != null && comments.size() > 0)
						renderComments(comments, true);
					}
				}
			}
			
			// The praise state is read from local storage, keyed by the post's uid and id.
			DBComentAndPraise model_ = new DBComentAndPraise();
			model_.setUid(plazaContent.getUid());
			model_.setCid(plazaContent.getId());
			
			String tempText = ActionDataHelper.loadPraiseText(mMainActivity, model_);
			
			if ("已赞".equals(tempText)) {
				praiseIcon.setBackgroundResource(R.drawable.icon_praised);
			}
			
			praiseText.setText(tempText);
			
			String userId = mMainActivity.preferences.getString("userId", "");
			String cid = plazaContent.getId();
			
			// The delete link is set up only for the user's own posts, and a post id of "-1" keeps
			// it hidden.
			if (plazaContent.getUid().equalsIgnoreCase(userId)) {
				
				if (cid.equalsIgnoreCase("-1")) {
					deleteText.setVisibility(View.GONE);
				} else {
					deleteText.setVisibility(View.VISIBLE);
				}
				
				deleteText.setOnClickListener(new DeleteClickListener(this));
			}
		}
	}
	
	/**
	 * Switches between the delete panel and contentLayout: opening the panel hides contentLayout,
	 * and closing the panel makes contentLayout visible again.
	 */
	public void toggleInputPanel() {
		if (inputPanel.isShown()) {
			contentLayout.setVisibility(View.VISIBLE);
			inputPanel.setVisibility(View.GONE);
			Animation anim = SlideAnimations.slideOutToBottom;
			inputPanel.startAnimation(anim);
		} else {
			inputPanel.setVisibility(View.VISIBLE);
			Animation anim = SlideAnimations.slideInFromBottom;
			inputPanel.startAnimation(anim);
			contentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Closes the comment entry and the keyboard; the delete panel is left unchanged.
	 */
	public void hideInputPanel() {
		hideKeyBoard(commentEdit);
		contentLayout.setVisibility(View.GONE);
	}
	
	/**
	 * actionType_ 0 sends the praise text "赞" as the review, and any other value sends the edit
	 * box text. actionType is stored first so onSuccess knows how to apply the reply.
	 */
	private void submit(int actionType_) {
		int cid = Integer.valueOf(plazaContent.getId());
		actionType = actionType_;

		String token = mMainActivity.preferences.getString("token", "");
		
		String u_id = mMainActivity.preferences.getString("userId", "");
		
		String nick_name = mMainActivity.preferences.getString("nickname", "");
		
		String user_icon = mMainActivity.preferences.getString("faceIcon", "");
		
		String review = "";
		
		if (actionType_ == 0) {
			review = "赞";
		} else {
			review = commentEdit.getText().toString();
		}
		
		// The request is sent only when the stored "isExit" value is something other than "true";
		// a missing key counts as logged out.
		String isExit = mMainActivity.preferences.getString("isExit", "true");
		
		if (!isExit.equalsIgnoreCase("true")) {
			showProgressDialog("", "亲,评论发布中...");
			ActionDataHelper.submitReview(mMainActivity, asyncHttpPost, cid, review, actionType_, token, u_id, user_icon, nick_name, requestResultCallback);
		} else {
			AppUtils.showToast(mMainActivity, "抱歉，用户没有登录", Toast.LENGTH_LONG);
		}
		
		// The keyboard is hidden whether or not the request was sent.
		hideKeyBoard(commentEdit);
	}
	
	/**
	 * Back first closes an open comment entry; only a second press leaves the page.
	 */
	@Override
	public void onBackPress() {
		if (isContentVisible()) {
			hideInputPanel();
		} else {
			super.onBackPress();
		}
	}
	
	@Override
	public void onClick(View v) {
		String userId = "";
		String cid = "";
		
		switch(v.getId()) {
		case R.id.tv_line_name://点击线路信息
			
			// Line lookups are disabled when the page was opened with a "from" value.
			if(!AppUtils.isEmpty(fromPage)) {
				return;
			}
			
			if (plazaContent != null) {
				String line = plazaContent.getLine();
				String route_name = plazaContent.getRoute_name();
				String city = plazaContent.getCity();
				
				// A route name allows a direct route request, which answers with an OUTRoute.
				// Without one, lines are searched by city and line and the OUTLine list answer
				// opens showLineDialog.
				if (!route_name.equalsIgnoreCase("")) {
					showProgressDialog(R.string.prompt_sync_data, R.string.msg_wait_please);
					ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost, city, route_name, requestResultCallback, null);
					
				} else {
					showProgressDialog(R.string.prompt_sync_data, R.string.msg_wait_please);
					ActionDataHelper.requestListOnMap(mMainActivity, asyncHttpPost, city, line, requestResultCallback);
				}
				MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-线路信息");
			}
			
			break;
			
		case R.id.iv_photo://点发布者icon(进入他人展示页)
			if(AppUtils.isEmpty(fromPage)){
				HashMap paramsMap = new HashMap();
				paramsMap.put("nickname", plazaContent.getNickName());
				paramsMap.put("signature", plazaContent.getSign_name());
				paramsMap.put("userId", plazaContent.getUid());
				paramsMap.put("faceIcon", plazaContent.getUser_icon());
				
				getMyFragmentManager().replaceFragmentAddBackStack(new FmOwnerShowFragment(), paramsMap);
				MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-他人的展示页");
			}
			break;
			
		case R.id.iv_rainbow_toggle: {
			// The full-size image for the photo browser comes from swapping "_small" for "_big" in
			// the stored URL.
			String imgUrl = plazaContent.getImg().replace("_small", "_big");
			
			HashMap paramsMap = new HashMap();
			paramsMap.put("url", imgUrl);
			paramsMap.put("from", "1");
			
			getMyFragmentManager().addFragmentOfPhotoBrowser(paramsMap);
			break;
		}
			
		// Only for the user's own post: this case installs a new listener on deleteText, and that
		// listener sends the delete request on a later tap. The reply is a ResponseCode whose type
		// names the deletion.
		case R.id.delete:
			userId = mMainActivity.preferences.getString("userId", "");
			cid = plazaContent.getId();
			
			if (plazaContent.getUid().equalsIgnoreCase(userId)) {//判断发布者是不是自己
				
				if (cid.equalsIgnoreCase("-1")) {
					deleteText.setVisibility(View.GONE);
				} else {
					deleteText.setVisibility(View.VISIBLE);
				}
				
				deleteText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showProgressDialog("", "亲,消息评论删除中...");
						
						String userId = mMainActivity.preferences.getString("userId", "");
						
						String cid = plazaContent.getId();
						String token = mMainActivity.preferences.getString("token", "");
						
						ActionDataHelper.deleteUserPlazaContent(mMainActivity, cid, userId, token,  requestResultCallback);
					}
				});
			}
			break;
			
		case R.id.action_like://点赞
			// Praise is refused while the label reads "已赞", a value set by bindPlazaData from
			// local storage or by onSuccess after a praise.
			if (praiseText.getText().toString().equalsIgnoreCase("已赞")) {
				AppUtils.showToast(mMainActivity, "已赞", Toast.LENGTH_LONG);
			} else {
				submit(0);
				MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-赞");
			}
			
			break;
			
		case R.id.action_comment://评论
			// Opens the comment entry with an empty, focused box and the keyboard.
			contentLayout.setVisibility(View.VISIBLE);
			commentEdit.setText("");
			commentEdit.requestFocus();
			showKeyBoard(commentEdit);
			
			break;
			
		case R.id.action_share://友盟分享
			// Two texts are built: sTemp with highlighted parts and sued as plain text. The
			// description is used when present and "的图片" is used when it is empty.
			String content = descText.getText().toString();
			String nick_name = nickNameText.getText().toString();
			String sued = "";
			String sTemp = "";
			
			if ("".equals(content)) {
				sTemp = AppUtils.highlight("@" + nick_name, "#0066CC") + "的图片" + "来自 " + AppUtils.highlight("彩虹公交", "#0066CC") + " 的同行广场";
				sued = "@" + nick_name + " 的图片  来自 彩虹公交 的同行广场";
			} else {
				sTemp = AppUtils.highlight("@" + nick_name + ": ", "#0066CC") + content + "来自 " + AppUtils.highlight("彩虹公交", "#0066CC") + " 的同行广场";
				sued = "@" + nick_name + ": " + content + "来自 彩虹公交 的同行广场";
			}
			
			String sharedTitle = "";
			
			// The title is the first eight characters plus "...": for nick "Tom" and content
			// "Great bus", sued begins "@Tom: Great bus" and the title becomes "@Tom: Gr...".
			if (sued.length() > 8) {
				sharedTitle = sued.substring(0, 8) + "...";
			} else {
				sharedTitle = sued;
			}
			
			String image = plazaContent.getImg();
			
			// The shared bitmap is taken from the cache under the image URL, then under its
			// "_middle" variant; it may still be null.
			if (AppUtils.isUrl(image)) {
				Bitmap bitmap = mMainActivity.mImageFetcher.getBitmapCache(image);
				
				bitmap = (bitmap == null) ? mMainActivity.mImageFetcher.getBitmapCache(image.replace("_small", "_middle")) : bitmap;

				setUMShare(image, bitmap, sharedTitle , sued, true, false, true, true, sTemp);
			} else {
				setUMShare(null,null,sharedTitle , sued, false, false, false, true, sTemp);
			}
			
			MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场详情-友盟分享");
			break;
		case R.id.btnTitleLeft:
			if (isContentVisible()) {
				hideInputPanel();
			} else {
				onClickListenerBack();
			}
			break;
		case R.id.btn_add_comment:
			// An empty comment only gets a toast. Otherwise the entry closes and the comment is
			// submitted as actionType 1.
			if (commentEdit.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(mMainActivity, "亲，写点东西再发布吧", Toast.LENGTH_LONG);
			} else {
				contentLayout.setVisibility(View.GONE);
				submit(1);
				MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-评论");
			}
			break;
			
		// Sends the review delete and removes the entry locally at once, without waiting for the
		// reply. The shown count is parsed and decremented, so it must hold an integer.
		case R.id.btn_deleteComment:
			userId = mMainActivity.preferences.getString("userId", "");
			String token = mMainActivity.preferences.getString("token", "");
			
			if (comments != null && comments.size() > selectedIndex) {
				GetAllComentByCid comment = (GetAllComentByCid) comments.get(selectedIndex);
				
				int commentId = comment.getId();
				
				ActionDataHelper.deleteReview(mMainActivity, commentId, userId, token, requestResultCallback);
				
				comments.remove(selectedIndex);
				
				String temp = commentCountText.getText().toString();
				commentCountText.setText((Integer.valueOf(temp) - 1) + "");
				
				if (pageIndex <= pageCount){
					if (pageIndex == pageCount) {
						// size() >= 0 lets an emptied list be redrawn, which hides the container;
						// on earlier pages an empty list is not redrawn.
						if (comments != null && comments.size() >= 0)
						renderComments(comments, false);
					} else {
						if (comments != null && comments.size() > 0)
						renderComments(comments, true);
					}
				}
			}
			
			// The panel closes whether or not a comment was removed.
			toggleInputPanel();
			break;
			
		case R.id.btn_cancel:
			toggleInputPanel();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout is set and the views are found before needRefresh is flagged, so
		// bindPlazaData in onResume finds every view ready.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(rootView, R.layout.fragment_plazz_detail);
		initViews(rootView);
		markRefreshNeeded();
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Restores pan mode and tells the shared image fetcher to stop pending work and flush its
		// cache when this view goes away.
		mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		mMainActivity.mImageFetcher.setPauseWork(false);
		mMainActivity.mImageFetcher.setExitTasksEarly(true);
		mMainActivity.mImageFetcher.flushCache();
	}
	
	/**
	 * A failed "load more" undoes pageIndex++ and redraws the list with a footer so the user can
	 * retry. A failed refresh ends the header with a failure text; other failures get only the
	 * base handling.
	 */
	@Override
	public void onFail(Exception e) {
		super.onFail(e);
		
		if (loadingMore) {
			loadingMore = false;
			pageIndex--;
			
			if (pageIndex <= pageCount){
				renderComments(comments, true);
			}
		} else if (refreshing) {
			refreshing = false;
			refreshView.onHeaderRefreshComplete("刷新失败");
			AppUtils.showToast(mMainActivity, "==抱歉，刷新失败==", Toast.LENGTH_LONG);
		}
	}

	/**
	 * The page-one request is marked as a refresh, so onSuccess resets pageIndex and clears
	 * comments before adding the new rows.
	 */
	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		refreshing = true;
		
		loadComments(1, 10);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Undoes the setExitTasksEarly(true) from onDestroyView so images load again.
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
		
		if (needRefresh) {
			bindPlazaData();
			needRefresh = false;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Every request in this class reports here; the branch is chosen by the runtime type of model.
	 */
	@Override
	public void onSuccess(Object model) {
		// The share URL is stored and isCreateSharePage is marked.
		if(model instanceof ShareContent) {
			String url = ((ShareContent) model).getUrl();
			
			setShareContentUrl(url);
			
			isCreateSharePage = true;
		} else if (model instanceof GetAllComentsByCid) {
			GetAllComentsByCid model_ = (GetAllComentsByCid) model;
			
			final ArrayList commentLists = model_.getComentLists();
			
			if (refreshing) {
				// The refresh time shown in the header is local time, formatted with a 24-hour
				// clock.
				pageIndex = 1;
				comments.clear();
				
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
				
				String temp  = format.format(new Date());
				
				refreshView.onHeaderRefreshComplete(temp);
			}
			
			refreshing = false;
			loadingMore = false;
			// New rows are appended after earlier pages; after a refresh the list was cleared just
			// above.
			comments.addAll(commentLists);
			
			totalComments = model_.getmRowCounts();
			commentCountText.setText(totalComments + "");

			// A zero total hides the comment title, although its text is still set below.
			if (totalComments == 0) {
				commentTitleText.setVisibility(View.GONE);
			}
			
			commentTitleText.setText("评论" + totalComments + "条:");
			
			// pageCount is the total divided by ten, rounded up: 25 gives 2 and the remainder 5
			// raises it to 3, while 20 stays 2. A total of 0 gives 0 pages, so pageIndex 1 leads
			// to the "no more comments" toast.
			pageCount = totalComments / 10;
			
			if (totalComments % 10 != 0) {
				pageCount++;
			}
			
			// The last page is drawn without a footer, earlier pages with one, and a page past the
			// end only shows a toast.
			if (pageIndex <= pageCount){
				if (pageIndex == pageCount) {
					if (comments != null && comments.size() > 0)
					renderComments(comments, false);
				} else {
					if (comments != null && comments.size() > 0)
					renderComments(comments, true);
				}
			} else {
				AppUtils.showToast(mMainActivity, "亲，没有评论了", Toast.LENGTH_LONG);
			}
		} else if (model instanceof ResponseCode) {
			// For code 200, the two delete types only show their message again; any other success
			// is applied according to actionType.
			dissProgressDialog();
			ResponseCode rc = (ResponseCode) model;
			
			AppUtils.showToast(mMainActivity, rc.getMsg(), Toast.LENGTH_SHORT);
			
			if (rc.getCode().equalsIgnoreCase("200")) {
				if (rc.getType().equalsIgnoreCase("删除用户发布评论信息")) {
					AppUtils.showToast(mMainActivity, rc.getMsg(), Toast.LENGTH_LONG);
				} else if (rc.getType().equalsIgnoreCase("删除用户发布信息")) {
					AppUtils.showToast(mMainActivity, rc.getMsg(), Toast.LENGTH_LONG);
				} else {
					// A posted comment is added at the top as a local entry with id -1 and the
					// time "刚刚", using the text still in commentEdit. The footer stays while
					// pageIndex is below pageCount.
					if (actionType == 1) {
						String userId = mMainActivity.preferences.getString("userId", "");
						
						String nickName = mMainActivity.preferences.getString("nickname", "");
						
						String faceIcon = mMainActivity.preferences.getString("faceIcon", "");
						
						String text = commentEdit.getText().toString();
						
						GetAllComentByCid model2 = new GetAllComentByCid ();
						model2.setCt_dt("刚刚");
						model2.setNick_name(nickName);
						model2.setReview(text);
						model2.setU_id(userId);
						model2.setUser_icon(faceIcon);
						model2.setId(-1);
						
						comments.add(0, model2);
						commentEdit.setText("");
						
						if(pageIndex < pageCount) {
							renderComments(comments, true);
						} else {
							renderComments(comments, false);
						}
						
						// The shown count is the post's original pn plus the comments posted on
						// this screen, which replaces the total set by the last comment page.
						commentIncrement++;
						int total = plazaContent.getPn() + commentIncrement;
						commentCountText.setText(total + "");
					} else {
						// A successful praise is also saved locally. This is what lets
						// loadPraiseText return "已赞" next time, so the button stays marked and
						// repeat praises are blocked.
						DBComentAndPraise praiseModel = new DBComentAndPraise();
						praiseModel.setUid(plazaContent.getUid());
						praiseModel.setCid(plazaContent.getId());
						praiseModel.setText("已赞");
						ActionDataHelper.saveComentAndPraise(mMainActivity, praiseModel);
						praiseText.setText("已赞");
						praiseIcon.setBackgroundResource(R.drawable.icon_praised);
						praiseIncrement++;
						// The shown like count is the original zn plus the praises made on this
						// screen.
						int total = plazaContent.getZn() + praiseIncrement;
						likeCountText.setText(total + "");
					}
				}
			}
		} else if (model instanceof OUTRoute) {
			// A missing city name is filled with the current city before the route is saved and
			// the line detail page is opened.
			OUTRoute result = (OUTRoute) model;
			
			if (AppUtils.isEmpty(result.getCityName())) {
				result.setCityName(AppUtils.getCityName(mMainActivity));
			}
			
			ActionDataHelper.saveRoute(mMainActivity, result);
			
			HashMap paramsMap = new HashMap();
			paramsMap.put("mOUTRoute", result);
			getMyFragmentManager().addFragmentOfLineDetail(paramsMap);
		} else {
			// Any other model is treated as a List; only a non-empty list whose first element is
			// an OUTLine is used.
			List result_ = (List) model;
			
			if (result_ != null && result_.size() > 0) {
				Object element = result_.get(0);

				// The first line found fills the confirmation dialog with its common name, city
				// and line name.
				if (element instanceof OUTLine) {
					ArrayList resultModel = (ArrayList) model;
					
					if (resultModel != null && resultModel.size() > 0) {
						
						OUTLine outLine = (OUTLine) resultModel.get(0);
						
						showLineDialog(outLine.getCommonName(), outLine.getCityName(), outLine.getLineName());
					}
				}
			}
		}
	}

}
