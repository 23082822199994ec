/*
 * Base fragment for the app's screens. It inflates a shared frame with a title bar, a footer menu
 * and a content slot, binds those views to public fields, and registers itself with the host
 * MainActivity for location and key-down callbacks. It also provides progress and alert dialogs,
 * keyboard helpers, analytics page tracking and OAuth helpers. Sharing works through one set of
 * fields (title, message, image URL, bitmap, content URL, plus mode flags): a setUMShare overload
 * fills them and opens the share dialog, and the send methods read them back. onAttach must run
 * before onCreateView, because initView and most helpers dereference mMainActivity.
 */
package com.ellaza.rainbowbus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.dialog.PrgShareProgressDialog;
import com.ellaza.rainbowbus.data.BackPressListener;
import com.ellaza.rainbowbus.fragments.preference.FmFunctionFragment;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.UrlPostTask;
import com.ellaza.rainbowbus.service.share.InviteService;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomAlertDialog;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Besides being a fragment, the class is its own location listener, back-press listener, QQ UI
 * listener (for share2QQ) and Umeng auth listener, so a subclass gets all these callbacks and can
 * override them.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class AbstractFragment extends Fragment implements
		OnLocationChangedListener, BackPressListener, IUiListener,
		SocializeListeners.UMAuthListener {
	// Set in onAttach by casting the host activity. Almost every helper here reads preferences,
	// the WeChat and QQ APIs or the fragment manager through it, so those helpers fail before
	// attachment.
	public MainActivity mMainActivity;

	public View top_mongolia;
	public RelativeLayout relativeLayoutTitleRoot;
	public ImageButton imgBtnTitleLeft;
	public CheckBox checkBoxTitleRight;
	public Button btnAround, btnFind, btnSubway, btnTools, btnTransfer, btnTitleLeft,
			btnTitleRight;
	public LinearLayout llMenuFooter, llMenuFooterBG;
	public TextView txtNewUserNotification;
	private ImageView imgOwnerInfoVip;
	/*
	 * Guide of app
	 */
	public ViewPager guide_page_vp;
	public LinearLayout ll_key_words_search, linearLayoutTitleLeft;

	
	public RelativeLayout rlAbstractFragment;
	public LinearLayout transfer_head_center;
	public View bottom_mongolia;
	public RelativeLayout abstract_main_bottom_rl;
	public LinearLayout inMenuHeader;
	public ImageButton imgBtnTitleRight;
	public RelativeLayout rlSearch;
	public LinearLayout llTitleCenterTab;
	public ImageView near_station_location_iv;
	
	public TextView txtTitleCenter;
	public Button btnTitleCenter;
	public Button btnTitleCenter2;
	public Button btnTitleLeft2;
	public Button btnTitleRight2;
	public RelativeLayout rlImgBtnTitleLeftNotice;
	public TextView txtTitleRightNoticeTips;
	public Button btnBaseOwnerInfo;
	// When true, onStart calls toggleView(false) and onDestroyView calls toggleView(true) on the
	// custom fragment manager, so the two calls bracket this fragment's visible life. It is
	// changed only through setToggleView.
	private boolean isToggleView;
	public final String tag = "AbstractFragment";
	// Reused by showProgressDialog while it is still showing; otherwise a new dialog replaces it.
	public CustomProgressDialog mProgressDialog;
	// Captured in onCreateView and used by setContentView, so subclasses can inflate their body
	// only after super.onCreateView has run.
	public LayoutInflater mLayoutInflater = null;
	public HttpGetRequest asyncHttpGet;
	// If it is set and not yet aborted when the view is destroyed, its request is aborted in
	// onDestroyView.
	public UrlPostTask asyncHttpPost;
	// Replaced on every showDialog4Abstract call, so it refers to the most recently built alert.
	public CustomProgressDialog dialog;
	public boolean init = true;
	// The share dialog, built once by initUMShare. shareUMDialogShow and shareUMDialoghide
	// dereference it, so one of the setUMShare overloads has to run first.
	private CustomAlertDialog customProgressDialog2UMShare;
	/**
	 * 分享到微信、微信朋友圈、QQ、QQ空间、新浪微博、短信的标题
	 */
	String shareTitle;
	/**
	 * 分享到微信、微信朋友圈、QQ、QQ空间、新浪微博、短信的内容
	 */
	String shareMessage;
	/**
	 * 分享到微信、微信朋友圈、QQ、QQ空间、新浪微博的图片的URL 路径
	 */
	private String shareImageURL;
	// Image used by the WeChat image and webpage sends in shareWeixin. Those paths set it back to
	// null after sending, so each bitmap is sent once.
	Bitmap shareBitmap;
	// Webpage link for the WeChat webpage share and the QQ targetUrl. The bundle-share overload
	// stores its imageUrl argument here.
	String shareContentUrl;
	// Chooses the path in shareWeixin: true means a webpage share (or a delayed handler message
	// when no share page exists yet), false means a plain text share.
	public boolean isPlaza = false;
	// One-shot flag for an image-only WeChat share. shareWeixin clears it after its attempt,
	// whether or not a bitmap was present.
	public boolean isbundleShare;
	// Only read in the isPlaza branch of shareWeixin: true sends the webpage at once, false defers
	// through handler message 4.
	public boolean isCreateSharePage = false;
	private InviteService shareService;
	// Makes shareWeixin return at once while true. The shown code sets it only in the
	// deferred-plaza branch of shareWeixin.
	public boolean isSharing = false;
	// Umeng social controller. It is borrowed from MainActivity when the activity already holds
	// one; otherwise it is created here with Sina and Tencent Weibo SSO handlers.
	public UMSocialService mController = null;
	// Filled by initUMShare from AppUtils.getSinaUrl.
	String sinaURL;
	private static final String TAG = "AbstractFragment";
	
	/**
	 * 官方key设置的权限
	 */
	private static final String SCOPE = "get_user_info,"
			+ "get_simple_userinfo,"
			+ "get_user_profile,"
			+ "get_app_friends,"
			+ "upload_photo,"
			+ "add_share,"
			+ "add_topic,"
			+ "list_album,"
			+ "upload_pic,"
			+ "add_album,"
			+ "set_user_face,"
			+ "get_vip_info,"
			+ "get_vip_rich_info,"
			+ "get_intimate_friends_weibo,"
			+ "match_nick_tips_weibo";
	
	public AbstractFragment() {
		super();
	}
	// Invite mode for shareWeixin: it replaces the share fields with a fixed invite link and
	// texts. shareUMDialoghide clears it.
	boolean isInviteFriendWeb = false;
	private ClipboardManager cmb;
	// Invite mode for share2QQ. Set by the nine-argument invite overload of setUMShare and reset
	// right after each QQ share.
	private boolean isQQshare = false;
	
	// Builds a WeChat transaction id from the prefix and the current millisecond count. For
	// example, "img" gives "img" followed by the millisecond digits, and null gives only the
	// digits, so ids differ between calls made in different milliseconds.
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	/**初始化UM object*/
	private void initUMObject() {
		// Lazily acquires the controller used by the OAuth helpers. It does not build the share
		// dialog or set the share texts; initUMShare does that.
		if ( mController == null ) {
			if( mMainActivity.mController == null ) {
				mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
				mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
			} else {
				mController = mMainActivity.mController;
			}
		}
	}
	
	/*
	 * 友盟自定义dialog
	 */
	private void initUMShare() {
		try {
			// The whole block runs only while the controller or the dialog is still missing. Later
			// calls therefore keep the existing dialog and do not reset the share fields, which
			// the callers overwrite through the setters anyway. Any exception is printed and
			// swallowed, which can leave the dialog null.
			if ( mController == null || customProgressDialog2UMShare == null ) {
				if( mMainActivity.mController == null ) {
					mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
					mController.getConfig().setSsoHandler(new SinaSsoHandler());
					mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
				} else {
					mController = mMainActivity.mController;
				}
				//初始化默认三个分享的内容,后面的内容在具体的分享方法中定义
				shareMessage = getActivity().getString(R.string.umengsdk);
				shareImageURL = "http://static.example/share/icon.png";
				shareTitle = "彩虹公交,绿色出行";
				sinaURL = AppUtils.getSinaUrl(getActivity());
				shareContentUrl = "";
				
				/*
				 * 集成自定义dialog的友盟share UI
				 */
				if (Build.MANUFACTURER.toLowerCase().contains("meizu")) {
					customProgressDialog2UMShare = new CustomAlertDialog(getActivity(), AppConfig.screenWidth, mMainActivity.main.getHeight(), R.layout.share_umeng_dialog, R.style.sharetools_theme);
				} else {
					customProgressDialog2UMShare = new CustomAlertDialog(getActivity(), AppConfig.screenWidth, AppConfig.screenHeight - AppConfig.statusBarHeight, R.layout.share_umeng_dialog, R.style.sharetools_theme);
				}
				// All eight platform buttons share the fragment's onClickListener, the same
				// listener the footer buttons use, so that one listener tells dialog clicks from
				// menu clicks by view.
				Button  mbtn_wechat_friends 	= ( Button ) customProgressDialog2UMShare.findViewById(R.id.mbtn_wechat_friends);
				Button  mbtn_wechat_circle 	= ( Button ) customProgressDialog2UMShare.findViewById(R.id.mbtn_wechat_circle);
				Button  mbtn_qq 				= ( Button ) customProgressDialog2UMShare.findViewById(R.id.mbtn_qq);
				Button  mbtn_qqspace 			= ( Button ) customProgressDialog2UMShare.findViewById(R.id.mbtn_qqspace);
				Button  mbtn_wechat_sina 		= ( Button ) customProgressDialog2UMShare.findViewById(R.id.mbtn_wechat_sina);
				Button  mbtn_txweibo 			= ( Button ) customProgressDialog2UMShare.findViewById(R.id.mbtn_txweibo);
				Button  mbtn_sms 				= ( Button ) customProgressDialog2UMShare.findViewById(R.id.mbtn_sms);
				Button  mbtn_copy2Document 	= ( Button ) customProgressDialog2UMShare.findViewById(R.id.mbtn_copy2Document);
				
				mbtn_wechat_friends.setOnClickListener		(onClickListener);
				mbtn_wechat_circle.setOnClickListener		(onClickListener);
				mbtn_qq.setOnClickListener					(onClickListener);
				mbtn_qqspace.setOnClickListener				(onClickListener);
				mbtn_wechat_sina.setOnClickListener			(onClickListener);
				mbtn_txweibo.setOnClickListener				(onClickListener);
				mbtn_sms.setOnClickListener					(onClickListener);
				mbtn_copy2Document.setOnClickListener			(onClickListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * View onClick
	 */
	private View.OnClickListener onClickListener = new MainMenuClickListener(this);
	
	/**
	 * 初始化标题栏和底部导航
	 */
	private void initView(View mView) {
		// Binds the shared frame's views to public fields, wires the footer and left title button
		// to onClickListener, and registers with the activity. The guide pager starts hidden. Both
		// location registrations and the key listener need mMainActivity, so this must follow
		// onAttach.
		guide_page_vp 			= (ViewPager)mView.findViewById(R.id.guide_page_vp); 
		guide_page_vp.setVisibility(View.GONE);
		
		transfer_head_center	= (LinearLayout) mView.findViewById(R.id.transfer_head_center);
		
		linearLayoutTitleLeft = (LinearLayout)    mView.findViewById(R.id.linearLayout_titleLeft);
		
		rlAbstractFragment  	= (RelativeLayout) 	mView.findViewById(R.id.rlAbstractFragment);
		relativeLayoutTitleRoot = ( RelativeLayout )mView.findViewById(R.id.relativeLayout_titleRoot);
		top_mongolia  		 	= 					  mView.findViewById(R.id.top_mongolia);
		relativeLayoutTitleRoot = ( RelativeLayout )mView.findViewById(R.id.relativeLayout_titleRoot);		
		
		imgBtnTitleLeft 		= (ImageButton) mView.findViewById(R.id.imgBtnTitleLeft);
		imgBtnTitleRight 		= (ImageButton) mView.findViewById(R.id.imgBtnTitleRight);		
		
		btnTitleLeft 			= ( Button  )	mView.findViewById(R.id.btnTitleLeft);
		btnTitleLeft2 			= ( Button  )	mView.findViewById(R.id.btnTitleLeft2);
		btnTitleRight2 			= ( Button  )	mView.findViewById(R.id.btnTitleRight2);
		btnTitleRight 			= ( Button  )	mView.findViewById(R.id.btnTitleRight);
		checkBoxTitleRight	= (CheckBox) 	mView.findViewById(R.id.checkBoxTitleRight);
		btnTitleCenter 			= ( Button  )	mView.findViewById(R.id.btnTitleCenter);
		btnTitleCenter2 		= ( Button  )	mView.findViewById(R.id.btnTitleCenter2);
		llTitleCenterTab		= (LinearLayout) mView.findViewById(R.id.llTitleCenterTab);
		
		
		btnTitleLeft.setOnClickListener(onClickListener);
		
		txtTitleCenter			= (TextView)   mView.findViewById(R.id.txtTitleCenter);
		rlImgBtnTitleLeftNotice	= (RelativeLayout) mView.findViewById(R.id.rlImgBtnTitleLeftNotice);
		rlSearch				= (RelativeLayout) mView.findViewById(R.id.rlSearch);
		
		
		txtTitleRightNoticeTips	= (TextView)   mView.findViewById(R.id.txtTitleRightNoticeTips);
		near_station_location_iv = (ImageView)  mView.findViewById(R.id.near_station_location_iv);
		
		inMenuHeader 			= (LinearLayout) mView.findViewById(R.id.inMenuHeader);
		
		/*
		 * 底部导航 
		 */
		abstract_main_bottom_rl 	= (RelativeLayout) 	mView.findViewById(R.id.abstract_main_bottom_rl);
		bottom_mongolia  		 	= 					mView.findViewById(R.id.bottom_mongolia);
		llMenuFooterBG 				= (LinearLayout) 	mView.findViewById(R.id.llMenuFooterBG); // 底部蒙版
		txtNewUserNotification		= (TextView) 		mView.findViewById(R.id.txtNewUserNotification); 
		
		llMenuFooter 			= (LinearLayout)  	 mView.findViewById(R.id.llMenuFooter); // 中间的公交地铁换乘附近我的 等
		btnTools 				= (Button)  		 mView.findViewById(R.id.btnTools);
		btnTransfer             = (Button)  		 mView.findViewById(R.id.btnTransfer);
		btnBaseOwnerInfo		= (Button)  		 mView.findViewById(R.id.btnBaseOwnerInfo);
		
		btnAround				= (Button)  		 mView.findViewById(R.id.btnAround);
		btnFind					= (Button)  		 mView.findViewById(R.id.btnFind);
		btnSubway				= (Button)  		 mView.findViewById(R.id.btnSubway);
		// The subway tab is shown unless the "menu_subway_show" preference is false; a missing key
		// counts as true.
		if (mMainActivity.preferences.getBoolean("menu_subway_show", true)) {
			btnSubway.setVisibility(View.VISIBLE);
		} else {
			btnSubway.setVisibility(View.GONE);
		}
		// The tools button gets a new label and a top icon at runtime. setBounds with the
		// drawable's minimum size is required, because setCompoundDrawables draws nothing for a
		// drawable with empty bounds.
		btnTools.setOnClickListener(onClickListener);
		btnTools.setText("补贴");
		Drawable drawableTools = getResources().getDrawable(
				R.drawable.fragment_function_menu_tools_ic);
		drawableTools.setBounds(0, 0, drawableTools.getMinimumWidth(),
				drawableTools.getMinimumHeight());
		btnTools.setCompoundDrawables(null, drawableTools, null, null);
		
		btnTransfer.setOnClickListener(onClickListener);
		btnBaseOwnerInfo.setOnClickListener(onClickListener);
		
		btnAround.setOnClickListener(onClickListener);
		btnFind.setOnClickListener(onClickListener);
		btnSubway.setOnClickListener(onClickListener);
		// Raises the footer menu above its siblings in the RelativeLayout so it draws on top.
		llMenuFooter.bringToFront(); // 使底部导航栏位于顶部
		
		imgOwnerInfoVip 	= ( ImageView ) mView.findViewById(R.id.imgOwnerInfoVip);
		
		// Clears any previously registered location listener before registering this fragment, so
		// only the newest fragment's onLocationChange is called by the activity.
		mMainActivity.setUnLocationChangedListener();
		mMainActivity.setOnLocationChangedListener(this);
		
		/**注册按键监听*/
		initOnKeyDownListener();
		// Runs after imgOwnerInfoVip is bound above; the method dereferences it.
		checkVipShowIcon();
		
	}
	
	/**
	 * 注册按键监听
	 */
	public void initOnKeyDownListener( ) {
		// Paired with UnfragmentKeyDownListener in onDestroyView, so the activity stops calling a
		// fragment whose view is gone.
		mMainActivity.setOnfragmentKeyDownListener( this );
	}
	/**
	 * Toast 提示
	 */
	public void baseToast(Context context, String toastString, int duration) {
		// Does nothing when context is null, for example when getActivity() is called after
		// detachment.
		if ( context != null ) AppUtils.showToast(context, toastString, duration);
	}
	/**
	 * VIP标记更改
	 */
	public void checkVipShowIcon() {
		// Shows the VIP badge when either the "isVip" or the "signingVip" preference is true. It
		// only ever makes the badge visible; when both are false the badge keeps the visibility it
		// already has.
		boolean isVip 		= mMainActivity.preferences.getBoolean("isVip", false);
		boolean isSignVip 	= mMainActivity.preferences.getBoolean("signingVip", false);
		
		if (isVip || isSignVip){
			imgOwnerInfoVip.setVisibility(View.VISIBLE);
		}
	}
	
	// Inflates resId into the frame's frag_root_content_layout with attachToRoot false, then adds
	// it with MATCH_PARENT in both directions. Needs mLayoutInflater, so call it only after this
	// class's onCreateView, passing the view it returned.
	protected void setContentView(View view,int resId) {
		LinearLayout	frameLayout = (LinearLayout) view.findViewById(R.id.frag_root_content_layout);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.addView(mLayoutInflater.inflate(resId, frameLayout, false), lp);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast assumes the fragment lives in MainActivity; any other host throws
		// ClassCastException here.
		super.onAttach(activity);
		mMainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Every subclass gets the same outer layout. Subclasses add their own body through
		// setContentView.
		mLayoutInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_background_rl_main_bottom, container, false);
		initView(view);
		return view;
	}

	// Empty default, called by MainActivity once initView has registered the fragment; subclasses
	// override it to react to position updates.
	@Override
	public void onLocationChange(Location location) {}

	/**
	 * 返回键监听逻辑处理
	 */
	public void onClickListenerBack() {
		// Pops one back-stack entry when there is one; with an empty stack or no fragment manager
		// it does nothing.
		if ( getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0 ) {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Fragment 回退键监听
	 */
	@Override
	public void onBackPress() {
		// Only a visible fragment reacts, so hidden fragments that are still registered do not pop
		// the stack.
		if (isVisible()) {
			onClickListenerBack();
		}
	}

	/**
	 * 禁用定位
	 */
	public void disableLocation() {
		// Passes 0 to setLocationOptions and turns off the activity's location client. Skipped
		// when the application object is null.
		if ( mMainActivity.mRainbowApplication != null) {
			mMainActivity.mRainbowApplication.setLocationOptions(0);
			mMainActivity.disableBaiduLocation();
		}
	}

	/**
	 * 启用定位
	 */
	public void enableLocation() {
		if ( mMainActivity.mRainbowApplication != null ) {
			// Location mode 0 from AppUtils is treated the same as disableLocation. Any other mode
			// enables location and passes 5000 to setLocationOptions.
			int locationType = AppUtils.getLocationMode(mMainActivity);
			if ( locationType == 0 ) {
				mMainActivity.mRainbowApplication.setLocationOptions(0);
				mMainActivity.disableBaiduLocation();
			} else {
				mMainActivity.mRainbowApplication.enableLocation();
				mMainActivity.mRainbowApplication.setLocationOptions(5000);
			}
		}
	}

	/**
	 * 进度条
	 */
	public void showProgressDialog(String title, String msg) {
		try {
			// A dialog that is still showing is reused and only its message changes; otherwise a
			// new cancelable dialog is created. Cancelling it goes to HttpCancelListener and key
			// presses go to MenuKeyListener. Any failure, such as showing after the activity is
			// gone, is printed and swallowed.
			if ( mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.progress_dialog, true);
			}
			TextView message = (TextView) mProgressDialog.getCustomContentView().findViewById(R.id.main_info_tv);
			message.setText(msg);
			mProgressDialog.setOnCancelListener(new HttpCancelListener(this));
			mProgressDialog.setOnKeyListener(new MenuKeyListener(this));
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Safe to call repeatedly; it dismisses only a dialog that exists and is showing. The OAuth
	// and QQ callbacks below all end in it.
	public void dissProgressDialog() {
		if ( mProgressDialog != null && mProgressDialog.isShowing() ) {
			mProgressDialog.dismiss();
		}
	}

	// Resolves both string resources through getActivity(), so it needs an attached fragment.
	public void showProgressDialog(int title,int msg){
		showProgressDialog(getActivity().getResources().getString(title),getActivity().getResources().getString(msg));
	}

	/**
	 * 获取当前 FragmentManager
	 */
	public MyFragmentManager getMyFragmentManager() {
		return mMainActivity.mFragmentManager;
	}

	/**
	 * 回退栈中的数量
	 */
	protected int testCount( ) {
		// Number of entries on this fragment's back stack; getFragmentManager is not null-checked
		// here, unlike in onClickListenerBack.
		return getFragmentManager().getBackStackEntryCount();
	}

	
	/**
	 * 取消按键监听和未完成的请求
	 */
	@Override
	public void onDestroyView() {
		// Unregisters from key events, aborts a pending POST, and undoes the toggleView(false)
		// that onStart applied when isToggleView is set.
		super.onDestroyView();
		/**取消按键监听*/
		mMainActivity.UnfragmentKeyDownListener(this);
		if (asyncHttpPost != null && !asyncHttpPost.getRequest().isAborted()) {
			asyncHttpPost.getRequest().abort();
		}
		if (isToggleView) getMyFragmentManager().toggleView(true);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * hiddenState
	 * true，already hidden
	 * false，already show
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isToggleView) getMyFragmentManager().toggleView(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page tracking uses the runtime class's simple name, so each subclass is reported as its
		// own page. onResume opens the page and this closes it. The keyboard and progress dialog
		// are also closed when the fragment pauses.
		MobclickAgent.onPageEnd( getClass().getSimpleName() );
		hideSoftInput();
		dissProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs the custom fragment stack on every resume before page tracking starts.
		getMyFragmentManager().printFragmentStack();
		MobclickAgent.onPageStart( getClass().getSimpleName() );
	}

	// The body is empty and super is not called, so nothing is written to outState by this class
	// or by Fragment.
	@Override
	public void onSaveInstanceState(Bundle outState) {}

	/**
	 * 分享信息到应用
	 */
	final void shareInfo4Edit(UMImage umImage, String shareContent, Context mcontext, SHARE_MEDIA platform) {
		/**友盟分享信息设置--自定义的页面编辑*/
		mController.setShareContent(shareContent);
		// Passing a null image clears any media left by an earlier share, so text-only posts do
		// not carry a stale picture. The result goes to ShareResultListener, which is given the
		// platform and context.
		if (umImage != null) {
			mController.setShareMedia(umImage);
		} else {
			mController.setShareMedia(null);
		}
		mController.postShare(mcontext, platform, new ShareResultListener(this,platform,mcontext));
	}
	
	public void setToggleView(boolean isToggle) {
		this.isToggleView = isToggle;
	}
	
	// The editText is used only for its Context and a null check; the keyboard is hidden from
	// whichever view currently has focus in the activity.
	public void hideKeyBoard(EditText editText) {
		if ( editText != null ) {
			InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if ( imm != null && mMainActivity.getCurrentFocus() != null ) {
				imm.hideSoftInputFromWindow(mMainActivity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	// Focus is requested first because showSoftInput acts on the focused view.
	public void showKeyBoard(EditText editText) {
		editText.requestFocus();
		((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
	}
	
	public void hideSoftInput() {
		// The manager is fetched lazily and cached in the field below. Hiding needs a focused view
		// that is attached to a window; otherwise the call is skipped.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		}
		View current = getActivity().getCurrentFocus();
		if ( current != null && current.getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	InputMethodManager inputMethodManager;
	// toggleSoftInput flips the keyboard state instead of forcing it open, so calling this while
	// the keyboard is already shown hides it.
	public void showSofInput() {
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		View current = getActivity().getCurrentFocus();
		if (current != null && current.getWindowToken() != null) {
			inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 设置不可用,主menu
	 * @param b
	 */
	public void disableButton(Button b) {
		// Re-enables all six footer buttons and then disables only b, so the disabled button marks
		// the current tab. Passing a button outside the footer leaves every tab enabled.
		btnFind.setEnabled(true);
		btnAround.setEnabled(true);
		btnBaseOwnerInfo.setEnabled(true);
		btnTransfer.setEnabled(true);
		btnTools.setEnabled(true);
		btnSubway.setEnabled(true);

		b.setEnabled(false);
	}
	
	public void share2QQ(){
		final Bundle bundle = new Bundle();
		// With isQQshare set, a fixed invite link built from the stored "userId" and fixed invite
		// texts are sent; otherwise the current share fields are used. Both cases share the image
		// URL, app name and site fields.
		if ( isQQshare ) {
			bundle.putString("targetUrl", "http://invite.example/" + mMainActivity.preferences.getString("userId", ""));
			bundle.putString("title", "彩虹公交非常好用，你也试试吧，顺便帮我激活VIP");
			bundle.putString("imageUrl", shareImageURL);
			bundle.putString("summary", "彩虹公交很不错，比百度地图好用！全国、免费公交、地铁、地图查询！安装后点第二步帮我激活VIP！");
		} else {
			bundle.putString("targetUrl", shareContentUrl);
			bundle.putString("title", shareTitle);
			bundle.putString("imageUrl", shareImageURL);
			bundle.putString("summary", shareMessage);
		}
		bundle.putString("appName", "彩虹公交");
		bundle.putString("site", "彩虹公交YOUR_QQ_APP_ID");
		
		// This fragment is the IUiListener, so the QQ result arrives in onComplete(JSONObject),
		// onError or onCancel. isQQshare is cleared right after the call, so invite mode covers
		// one share only.
		mMainActivity.mTencent.shareToQQ(getActivity(), bundle, this);
		/**clear flag*/
		isQQshare = false;
	}
	
	// Webpage-share setup without a server page: it sets isPlaza true, stores the fields,
	// including the URL, directly, and opens the dialog. A null imageUrl falls back to the default
	// icon URL.
	protected void setUMShare( String imageUrl, Bitmap icon, String titleName, String detailText, String url) {
		/**初始化share content*/
		initUMShare();
		if ( imageUrl == null ) {
			imageUrl = "http://static.example/share/icon.png";
		}
		
		isPlaza = true;
		setShareImageURL( imageUrl );
		setShareBitmap( icon );
		setShareTitle( titleName );
		setShareMessage( detailText );
		setShareContentUrl( url );
		
		shareUMDialogShow();
	}
	
	public void setUMShare(String imageUrl, Bitmap icon, String titleName, String detailText, boolean isAppendImgURL, boolean isAppendDetailPage, boolean isBigImage) {
		initShareInfo(imageUrl, icon, titleName, detailText, isAppendImgURL, isAppendDetailPage, isBigImage);
		
		shareUMDialogShow();
	}
	// Fills the share fields, sets isPlaza false, and asks InviteService to build a share page;
	// the response goes to requestResultCallback. It does not open the dialog. Title and text are
	// URL-encoded twice, so a space becomes "+" and then "%2B", and "&" becomes "%26" and then
	// "%2526". A null titleName or detailText throws a NullPointerException here, because only
	// UnsupportedEncodingException is caught.
	public void initShareInfo( String imageUrl, Bitmap icon, String titleName, String detailText, boolean isAppendImgURL, boolean isAppendDetailPage, boolean isBigImage) {
		/**初始化share content*/
		initUMShare();
		if ( imageUrl == null ) {
			imageUrl = "http://static.example/share/icon.png";
		}
		
		setShareImageURL( imageUrl );
		setShareBitmap( icon );
		setShareTitle( titleName );
		setShareMessage( detailText );
		
		isPlaza = false;
		
		String transferDetailURL = "";
		/**拼接分享内容*/
		if ( shareService == null ) {
			shareService = new InviteService();
		}
		
		String urlEncodeDetailText = "";
		String urlEncodeTitleName = "";
		try {
			urlEncodeTitleName = URLEncoder.encode(URLEncoder.encode(titleName, "utf-8"), "utf-8");
			urlEncodeDetailText = URLEncoder.encode(URLEncoder.encode(detailText, "utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// With isBigImage, "a_small.png" becomes "a_big.png" before it is appended. isAppendImgURL
		// adds "&url=" with the image URL unencoded, and isAppendDetailPage adds
		// "&from=transferDetail".
		transferDetailURL = "http://share.example/share.jsp?message=" + urlEncodeDetailText + "&title=" + urlEncodeTitleName;
		if(isBigImage){
			if (imageUrl.contains("_small")) imageUrl = imageUrl.replace("_small", "_big");
			if (imageUrl.contains("_middle")) imageUrl = imageUrl.replace("_middle", "_big");
		}
		/*
		 * 分享明细封面 图片
		 */
		if ( isAppendImgURL ){
			transferDetailURL += "&url=" + imageUrl;
		}
		if ( isAppendDetailPage ) {
			transferDetailURL += "&from=transferDetail";
		}
		shareService.request(requestResultCallback, transferDetailURL ,false);
		
	}
	private HttpGetRequest httpGet;
	// Receives InviteService results for the page requests made by initShareInfo and the shareText
	// overload.
	public ResultCallback requestResultCallback = new HttpResultCallback(
			this);

	// Same page request as initShareInfo, but the page message comes from shareText while
	// detailText becomes shareMessage. isPlaza is taken from the argument and isCreateSharePage
	// and the content URL are reset. The dialog is not opened here; handler message 3 is posted
	// after 1000 ms to ShareResultCallback instead.
	public void setUMShare(String imageUrl, Bitmap icon, String titleName, String detailText, boolean isAppendImgURL, boolean isAppendDetailPage, boolean isBigImage, boolean isPlaza, String shareText) {
		/**初始化share content*/
		initUMShare();
		if ( imageUrl == null ) {
			imageUrl = "http://static.example/share/icon.png";
		}
		
		this.isPlaza = isPlaza;
		isCreateSharePage = false;
		setShareImageURL( imageUrl );
		setShareBitmap( icon );
		setShareTitle( titleName );
		setShareMessage( detailText );
		setShareContentUrl( "" );
		
		/**拼接分享内容*/
		if ( shareService == null ) {
			shareService = new InviteService();
		}
		
		String urlEncodeShareText = "";
		String urlEncodeTitleName = "";
		try {
			urlEncodeTitleName = URLEncoder.encode(URLEncoder.encode(titleName, "utf-8"), "utf-8");
			urlEncodeShareText = URLEncoder.encode(URLEncoder.encode(shareText, "utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String transferDetailURL = "http://share.example/share.jsp?message=" + urlEncodeShareText + "&title=" + urlEncodeTitleName;
		if(isBigImage){
			if (imageUrl.contains("_small")) imageUrl = imageUrl.replace("_small", "_big");
			if (imageUrl.contains("_middle")) imageUrl = imageUrl.replace("_middle", "_big");
		}
		/*
		 * 分享明细封面 图片
		 */
		if ( isAppendImgURL ){
			transferDetailURL += "&url=" + imageUrl;
		}
		if ( isAppendDetailPage ) {
			transferDetailURL += "&from=transferDetail";
		}
		shareService.request(requestResultCallback, transferDetailURL, false);
		mBaseHandler.sendEmptyMessageDelayed(3, 1000L);
	}
	
	
	@SuppressWarnings("static-access")
	protected void setUMShare(String imageUrl, Bitmap icon, String titleName, String detailText, boolean isAppendImgURL, boolean isAppendDetailPage, boolean isBigImage, boolean isInviteFriendWeb, boolean isQQshare) {
		// Stores the two invite-mode flags before delegating to the seven-argument overload.
		// shareWeixin and share2QQ read them later, when a platform is chosen.
		this.isInviteFriendWeb = isInviteFriendWeb;
		this.isQQshare = isQQshare;
		setUMShare(imageUrl, icon, titleName, detailText, isAppendImgURL, isAppendDetailPage, isBigImage);
	}
	
	protected void setUMShare(boolean isbundleShare , Bitmap icon, String titleName, String detailText, String imageUrl) {
		/**初始化share content*/
		initUMShare();
		
		// Image-only share. The imageUrl argument is stored as the content URL, and the bitmap is
		// what shareWeixin will send.
		this.isbundleShare = isbundleShare;
		
		isPlaza = false;
		setShareBitmap( icon );
		setShareTitle( titleName );
		setShareMessage( detailText );
		setShareContentUrl( imageUrl );
		shareUMDialogShow();
	}
	
	public void shareWeixin(){
		// Exactly one mode applies, checked in this order: invite web page, bundled image, plaza
		// webpage, plain text. In the plaza branch without a share page the send is deferred:
		// isSharing is set, message 4 is posted to ShareResultCallback after 3000 ms, and the
		// dialog is hidden. Every path hides the dialog except the invite-mode path, which skips
		// the hide.
		if ( isSharing == true) return;
	
		 if ( isInviteFriendWeb) {
			 String imageUrl = "http://invite.example/" + mMainActivity.preferences.getString("userId", "");
			 Bitmap icon = BitmapFactory.decodeResource(mMainActivity.getResources(), R.drawable.icon);
			 String shareTitle = "彩虹公交非常好用，你也试试吧，顺便帮我激活VIP";
			 String shareContent = "彩虹公交很不错，比百度地图好用！全国、免费公交、地铁、地图查询！安装后点第二步帮我激活VIP！";
			 wxSendHtml(icon, imageUrl, shareTitle, shareContent, false);
		 } else {
			if( isbundleShare == true) {
				if ( shareBitmap == null ) {
					AppUtils.showToast(getActivity(),"分享图片失败", Toast.LENGTH_SHORT);
				} else {
					wxSendImage( shareBitmap , false);
					shareBitmap = null;
				}
				isbundleShare = false;
			} else if (isPlaza == true) {/*正常wx分享*/
				if ( isCreateSharePage == true) {
					if ( shareBitmap == null ) {
						shareBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon);
					}
					wxSendHtml( shareBitmap, shareContentUrl, shareTitle, shareMessage,false);
					shareBitmap = null;
				} else {
					isCreateSharePage = false;
					isSharing = true;
					mBaseHandler.sendEmptyMessageDelayed(4, 3000);
					shareUMDialoghide();
					return;
				}
			} 
			else {
				wxSendText( shareMessage, false,null);
			}
			shareUMDialoghide();
		}
	}
	
	// Opens an SMS composer with no recipient ("smsto:") and the body prefilled through the
	// "sms_body" extra.
	private void sendSMS(String body) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", body);
		startActivity(mIntent);
	}
	
	/**
	 * 复制到剪贴板
	 */
	public void copy2Document(String url) {
		// Uses the android.text ClipboardManager API. Duration 0 equals Toast.LENGTH_SHORT. Any
		// exception is printed and swallowed.
		try {
			cmb = (ClipboardManager) mMainActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(url);
			baseToast(getActivity(), "已复制到剪切板", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**dialog hide*/
	final void shareUMDialoghide() {
		// Hiding the dialog also ends invite mode for WeChat.
		customProgressDialog2UMShare.dismiss();
		isInviteFriendWeb = false;
	}
	/**dialog visibility*/
	public void shareUMDialogShow(){
		// Allows the dialog to be dismissed by a tap outside it.
		customProgressDialog2UMShare.setCanceledOnTouchOutside(true);
		customProgressDialog2UMShare.show();
	}
	
	public void shareSms() {
		// Sends shareMessage with a fixed app suffix, then hides the dialog.
		sendSMS(this.shareMessage + "  来自彩虹公交");
		shareUMDialoghide();
	}
	
	// Plain setters for the share fields that the send methods read later.
	protected void setShareImageURL(String shareImageURL) {
		this.shareImageURL = shareImageURL;
	}
	protected void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	protected void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}
	protected void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}
	protected void setShareContentUrl(String shareContentUrl) {
		this.shareContentUrl = shareContentUrl;
	}
	
	/**友盟 OAuth 授权*/
	@Override
	public void onStart(SHARE_MEDIA platform) {
		// Umeng OAuth start also closes the progress dialog so it does not cover the platform's
		// login screen.
		dissProgressDialog();
	}
	@Override
	public void onCancel() {
		dissProgressDialog();
	}
	@Override
	public void onCancel(SHARE_MEDIA platform) {
		dissProgressDialog();
	}
	@Override
	public void onComplete(Bundle data, SHARE_MEDIA platform) {
		dissProgressDialog();
		// Authorization counts as successful only when the bundle has a non-empty "uid". Sina and
		// Tencent Weibo then open the bundle-share screen with a "type" of "sina" or "tencent";
		// any other platform does nothing. A missing uid shows a failure toast.
		if ( data != null && !TextUtils.isEmpty(data.getString("uid"))) {
			if ( platform == SHARE_MEDIA.SINA ) {
				HashMap<String, String> oauthInfoMap = new HashMap<String, String>();
				oauthInfoMap.put("type", "sina");
				getMyFragmentManager().addFragmentBundleShare(oauthInfoMap);
			} else if ( platform == SHARE_MEDIA.TENCENT ) {
				HashMap<String, String> oauthInfoMap = new HashMap<String, String>();
				oauthInfoMap.put("type", "tencent");
				getMyFragmentManager().addFragmentBundleShare(oauthInfoMap);
			}
		} else {
			baseToast(getActivity(), "授权失败", 0);
		}
	}
	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		dissProgressDialog();
	}
	/**
	 * 腾讯 OAuth 授权
	 */
	@Override
	public void onComplete(JSONObject values) {}
	@Override
	public void onError(UiError e) {
		dissProgressDialog();
	}
	
	
	/**
	 * 删除授权
	 */
	public void deleteOauth(SHARE_MEDIA which,SocializeListeners.SocializeClientListener clientListener){
		// Each Umeng OAuth helper makes sure the controller exists before using it; results go to
		// the listener the caller passes in.
		initUMObject();
		mController.deleteOauth(getActivity(), which, clientListener);
	}
	
	/**
	 * OAuth 授权
	 */
	public void loginOauth(SHARE_MEDIA which, SocializeListeners.UMAuthListener authListener) {
		initUMObject();
		mController.doOauthVerify(getActivity(), which, authListener);
	}
	
	/**
	 * 是否已授权
	 */
	public boolean umIsOauth(SHARE_MEDIA which){
		// Queries Umeng's stored authorization state directly and does not need the controller.
		return UMInfoAgent.isOauthed(getActivity(), which);
	}
	/**
	 * 获取平台用户信息
	 */
	public void getOauthInfo( SHARE_MEDIA which,FmFunctionFragment fmfunctionFragment){
		initUMObject();
		// The platform user info is delivered to OauthInfoListener together with the calling
		// fragment and the platform.
		mController.getPlatformInfo(getActivity(), which, new OauthInfoListener(this,fmfunctionFragment,which));
	}
	public void onSuccess(Object info) {
		if ( info == null ) {
			new Object();
		}
	}
	/**请求qq 用户信息的接口*/
	public void getQQInfo(IRequestListener listener){
		// With no valid QQ session nothing is requested and the listener is never called.
		if ( mMainActivity.mTencent.isSessionValid() ) {
			mMainActivity.mTencent.requestAsync("user/get_simple_userinfo", null, "GET", listener, null);
		}
	}
	public void onFail(Exception e) {
		if ( e != null) {
			// Errors whose message matches one of the three listed response texts (ignoring case)
			// are silent; any other non-null exception shows its message in a long toast.
			if ( !"响应码异常,响应码：1202".equalsIgnoreCase(e.getMessage()) && !"响应码异常,响应码：401".equalsIgnoreCase(e.getMessage()) && !"401".equalsIgnoreCase(e.getMessage())){
				baseToast(mMainActivity, "" + e.getMessage(), Toast.LENGTH_LONG);
			}
		}
	}
	
	/**
	 * 获取access_token;
	 * 通过expires_in计算时间；如果过期，qq重新授权；
	 * @param isAuto
	 * @param fmfunctionFragment
	 */
	public void qqLogin(boolean isAuto ,final FmFunctionFragment fmfunctionFragment) {
		long currentTime = System.currentTimeMillis();
		// The stored "expresLong" value is compared with System.currentTimeMillis, so both are in
		// milliseconds. Example: a stored value 10000 above now gives 10000 > 3600, so with isAuto
		// the QQ share starts at once. With a gap of 3600 or less, or no stored value (-1), a
		// login with SCOPE is started, but only when the QQ session is not valid.
		long betweenTime = mMainActivity.preferences.getLong("expresLong", -1);
		if ( betweenTime != -1) {
			if ((betweenTime - currentTime) > 3600L) {
				if (isAuto) share2QQ();//qq
			} else { // over
				if ( !mMainActivity.mTencent.isSessionValid() ) {
					IUiListener uiListener = new QqLoginListener(this, isAuto,fmfunctionFragment);
					mMainActivity.mTencent.login(getActivity(),SCOPE,uiListener);
				}
			}
		} else {
			if ( !mMainActivity.mTencent.isSessionValid() ) {
				IUiListener uiListener = new QqLoginListener(this, isAuto,fmfunctionFragment);
				mMainActivity.mTencent.login(getActivity(),SCOPE,uiListener);
			}
		}
	}
	
	
	/**分享图片到微信*/
	public void wxSendImage(final Bitmap bitmap, final boolean toTimeline ) {
		// Uses "img" as the transaction prefix.
		wxSendImage( bitmap, toTimeline, "img");
	}
	/**
	 * 分享到微信，带上 TransactionPrefix
	 */
	public void wxSendImage(final Bitmap bitmap, final boolean toTimeline ,String transactionPrefix ) {
		
		// Returns without sending if WeChat is missing. The thumbnail is one third of the bitmap
		// in each dimension; the compound division truncates, so 301x600 gives a 100x200
		// thumbnail. The full bitmap is sent as the image.
		if( !mMainActivity.wxAPI.isWXAppInstalled() ) {
			AppUtils.showToast(mMainActivity, "您的设备未安装微信", Toast.LENGTH_LONG);
			return;
		}
		float scaleHight = 3.0F;
		float scaleWidth = 3.0F;
		int bitmapHigth = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		bitmapHigth /= scaleHight;
		bitmapWidth /= scaleWidth;
		WXImageObject localWXImageObject = new WXImageObject(bitmap);
		WXMediaMessage localWXMediaMessage = new WXMediaMessage();
		localWXMediaMessage.mediaObject = localWXImageObject;
		localWXMediaMessage.thumbData = AppUtils.bitmapToBytes( Bitmap.createScaledBitmap(bitmap,bitmapWidth, bitmapHigth, true), true);
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.transaction = buildTransaction(transactionPrefix);
		localReq.message = localWXMediaMessage;
		if ( toTimeline ) { /*分享到朋友圈*/
			int wxSdkVersion = mMainActivity.wxAPI.getWXAppSupportAPI();
			// Below this support level the timeline scene is refused with a toast and nothing is
			// sent; the session scene (toTimeline false) skips the check.
			if ( wxSdkVersion < PrgShareProgressDialog.TIMELINE_SUPPORTED_VERSION ) {
				AppUtils.showToast(mMainActivity, "亲，你的微信版本过低，暂不支持分享到朋友圈，请更新至最新版本。", Toast.LENGTH_LONG);
				return;
			}
			localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			localReq.scene = 0;//WXSceneSession  = 0
		}
		mMainActivity.wxAPI.sendReq(localReq);
	}
	/**分享到微信，带上 TransactionPrefix*/
	public void wxSendText(final String message, final boolean toTimeline ,String transactionPrefix ) {
		// Text share: the same text is used as the object text and the description. A null prefix
		// falls back to "text". Timeline sends are refused below the supported level, the same way
		// as for images.
		if( !mMainActivity.wxAPI.isWXAppInstalled() ) {
			AppUtils.showToast(mMainActivity, "您的设备未安装微信", Toast.LENGTH_LONG);
			return;
		}
		WXTextObject localWXTextObject = new WXTextObject();
		localWXTextObject.text = message;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage();
		localWXMediaMessage.mediaObject = localWXTextObject;
		localWXMediaMessage.description = message;
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		if (transactionPrefix == null ) {
			localReq.transaction = buildTransaction("text");
		} else {
			localReq.transaction = buildTransaction(transactionPrefix);
		}
		localReq.message = localWXMediaMessage;
		if ( toTimeline ) { /*分享到朋友圈*/
			int wxSdkVersion = mMainActivity.wxAPI.getWXAppSupportAPI();
			if ( wxSdkVersion < PrgShareProgressDialog.TIMELINE_SUPPORTED_VERSION ) {
				AppUtils.showToast(mMainActivity, "亲，你的微信版本过低，暂不支持分享到朋友圈，请更新至最新版本。", Toast.LENGTH_LONG);
				return;
			}
			localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			localReq.scene = 0;//WXSceneSession  = 0
		}
		mMainActivity.wxAPI.sendReq(localReq);
	}
	/**分享网页到微信*/
	public boolean wxSendHtml(final Bitmap bitmap, final String message , final String titleName , 
								final String detailText, final boolean toTimeline) {
		// Uses "webpage" as the transaction prefix.
		return wxSendHtml(bitmap, message, titleName, detailText, toTimeline, "webpage");
	}

	/**分享到微信，带上 TransactionPrefix*/
	public boolean wxSendHtml(final Bitmap bitmap, final String message , final String titleName , 
			final String detailText, final boolean toTimeline , String transactionPrefix) {
		// Returns false if WeChat is missing or the timeline is not supported, and true once the
		// request is handed to the API. true does not mean the user completed the share. A null
		// bitmap sends the page without a thumbnail.
		if( !mMainActivity.wxAPI.isWXAppInstalled() ) {
			AppUtils.showToast(mMainActivity, "您的设备未安装微信", Toast.LENGTH_LONG);
			return false;
		}
		/**创建微信 webpage*/
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = message;
		WXMediaMessage localWXMediaMessage 	= new WXMediaMessage(localWXWebpageObject);
		localWXMediaMessage.title 			= titleName;
		localWXMediaMessage.description 	= detailText;
		
		if ( bitmap != null ) {
			int bitmapHigth = bitmap.getHeight();
			int bitmapWidth = bitmap.getWidth();
			// The longer side is clamped to 100 and the other side is divided by the same factor.
			// Example: 400x200 gives scaleWidth 4.0 and a 100x50 thumbnail; 80x300 gives
			// scaleHight 3.0 and a 26x100 thumbnail.
			float scaleWidth = bitmapWidth / 100F;
			float scaleHight = bitmapHigth / 100F;
			
			// 缩略图最长边不超过100
			if( bitmapWidth > 100 && bitmapWidth >= bitmapHigth ) {
				bitmapWidth = 100;
				bitmapHigth /= scaleWidth;
			} else if( bitmapHigth > 100 ) {
				bitmapHigth = 100;
				bitmapWidth /= scaleHight;
			}
			localWXMediaMessage.thumbData = AppUtils.bitmapToBytes(Bitmap.createScaledBitmap(bitmap,bitmapWidth, bitmapHigth, true), true);
		}
		/**transaction 字段用于唯一标识一个请求*/
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.transaction = buildTransaction(transactionPrefix);
		localReq.message = localWXMediaMessage;
		if ( toTimeline ) {
			int wxSdkVersion = mMainActivity.wxAPI.getWXAppSupportAPI();
			if ( wxSdkVersion < PrgShareProgressDialog.TIMELINE_SUPPORTED_VERSION ) {
				AppUtils.showToast(mMainActivity, "亲，你的微信版本过低，暂不支持分享到朋友圈，请更新至最新版本。", Toast.LENGTH_LONG);
				return false;
			}
			localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			localReq.scene = 0;
		}
		mMainActivity.wxAPI.sendReq(localReq);
		
		return true;
	}
	
	// Built with the thread's Looper when the fragment object is created. ShareResultCallback
	// handles messages 3 and 4, which the share methods post with delays.
	public Handler mBaseHandler = new Handler(new ShareResultCallback(this));
	public void showMenuFooter(){
		// Makes the footer container, its background and the menu visible together.
		abstract_main_bottom_rl.setVisibility(View.VISIBLE);
		llMenuFooterBG.setVisibility(View.VISIBLE);
		llMenuFooter.setVisibility(View.VISIBLE);
	}
	public void showDialog4Abstract( String rightResult, String leftResult, String message, View.OnClickListener clickListener) {
		// A null leftResult selects the one-button layout: rightResult labels the button, and a
		// null clickListener makes it dismiss the dialog through DialogDismissListener. Otherwise
		// the two-button layout shows both labels, Cancel dismisses through
		// DismissDialogClickListener, and confirm gets clickListener only when one is given. The
		// dialog is shown before its views are filled in.
		dialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.alert_dialog_one_button);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		TextView messageView = ( TextView  )dialog.findViewById(R.id.main_alert_message_one);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(message);
		
		LinearLayout inLogin_LinearLayout =  (LinearLayout)dialog.findViewById(R.id.mLinearLayout);
		
		LinearLayout button_two_LinearLayout = (LinearLayout) dialog.findViewById(R.id.button_two_LinearLayout);
		if ( leftResult == null) {
			inLogin_LinearLayout.setVisibility(View.GONE);
			button_two_LinearLayout.setVisibility(View.VISIBLE);
			Button confirm_btn_one = (Button) dialog.findViewById(R.id.main_alert_confirm_btn_one);
			confirm_btn_one.setText(rightResult);
			if (clickListener == null) {
				confirm_btn_one.setOnClickListener(new DialogDismissListener(this));
			} else {
				confirm_btn_one.setOnClickListener(clickListener);
			}
		} else {
			inLogin_LinearLayout.setVisibility(View.VISIBLE);
			button_two_LinearLayout.setVisibility(View.GONE);
			
			Button confirm_btn = (Button) dialog.findViewById(R.id.main_alert_confirm_btn);
			Button dialogmCancelBtn = (Button) dialog.findViewById(R.id.main_alert_cancel_btn);
			confirm_btn.setText(rightResult);
			dialogmCancelBtn.setText(leftResult);
			dialogmCancelBtn.setOnClickListener(new DismissDialogClickListener(this));
			if (clickListener != null) {
				confirm_btn.setOnClickListener(clickListener);
			}
		}
	}
}
