/*
 * Displays and edits the signed-in user's profile, including nickname, signature, gender, avatar
 * and bound phone, and lets a guest register with an email and password. Lifecycle callbacks build
 * the views and fill them from the shared preferences in mMainActivity. Clicks either open
 * FmInfoSubmitFragment with a title and content map, open dialogs, or start camera, gallery and
 * crop activities. Server replies arrive in onSuccess or onFail, where the reply's type and label
 * decide which preferences to write and which handler message to post. Photos come back through
 * onActivityResult, are saved as a PNG and uploaded, and the upload reply then stores the new
 * avatar URL.
 */
package com.ellaza.rainbowbus.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.jsonobject.BindingNewPhoneInfo;
import com.ellaza.rainbowbus.jsonobject.NewFindPasswordInfo;
import com.ellaza.rainbowbus.jsonobject.NewForgetPasswordVerificationCodeInfo;
import com.ellaza.rainbowbus.jsonobject.NewVerificationOldPhoneVerificationCodeInfo;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.util.WatermarkDrawer;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Timer;

public class FmOwnerInfoFragment extends AbstractFragment implements  View.OnClickListener,View.OnFocusChangeListener {
	private RelativeLayout rlUserNickname, rlUserSignature, rlUserGender,
			rlUserFace, rlPhoneBind;
	ImageView imgUserFace;
	TextView txtUserNickname, txtUserSignature, txtUserGender;
	UserRequests userService;
	/**
	 * Countdown value for the SMS resend button; ComputeTime lowers it by one and a failed
	 * verification-code reply resets it to 60.
	 */
	int second = 60;
	private boolean init;
	private CustomProgressDialog customProgressDialog;
	private Button btnUserLoginFinish, btnUserLoginCancel, btnCameraTakePicture;
	private Button btnUserPassword, btnCameraNativePicture, btnUserExit;
	private Button btnCopyMyId;
	private EditText edtUserAccount, edtUserPassword;
	private String editAccount, password;
	private View ll_userinfo_carema;
	
	/**
	 * True when the stored account is empty; it makes the password button open the registration
	 * dialog instead of the account editor.
	 */
	private boolean isTempUser;
	/**
	 * This field is first set to the old-phone dialog, and the same dialog_edit_phone and
	 * dialog_edit_code fields are later repointed at the views of the new-phone dialog.
	 */
	CustomProgressDialog dialog;// 填写手机号的dialog
	CustomProgressDialog newdialog;// 填写新手机号的dialog
	HttpGetRequest httpGet;
	private String iconUpdateUrl;
	// 手机号校验
	Button dialog_send_sms; // 验证按钮
	EditText dialog_edit_phone;// 手机号
	EditText dialog_edit_code; // 验证码
	Button dialog_new_send_sms; // 新手机号验证按钮
	/**
	 * Only when this is true does a PhUserUpdateHandler reply trigger saveFaceIcon, and it is
	 * cleared right after so the save runs once per update.
	 */
	boolean isFaceUpdateUserInfo;
	private UgcErrorApi mLineDataService;
	Timer timer;
	/**
	 * Holds the PNG written from the cropped bitmap so that the same file object is passed to
	 * uploadUserFace.
	 */
	File file; // 上传头像照片临时文件
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler(new HandlerCallbackListener(this));

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set once per fragment instance, here rather than in onCreateView.
		init = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View contextView = super.onCreateView(inflater, container, savedInstanceState);
	    // The title bar and the view lookups below depend on this layout being set first.
	    setContentView(contextView, R.layout.activity_fm_user_info);
        // 设置TitleBar
		initHeaderView();
		// 初始化UI
		initViews(contextView);
		return contextView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 不停滞动画线程
		mMainActivity.mImageFetcher.setPauseWork(false);
		// 完成画面Cache任务
		mMainActivity.mImageFetcher.setExitTasksEarly(true);
		// 将Cache flush到SDCard
		mMainActivity.mImageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// 不使线程池等待
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
		// 初始化数据
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		userService = new UserRequests();
		mLineDataService = new UgcErrorApi();
		// 设置头像
		addUserFace(false);
		// The defaults apply only when a key is missing; an empty or absent account is what marks
		// the user as a guest.
		String userName = mMainActivity.preferences.getString("nickname","登录失败");
		String userStatus = mMainActivity.preferences.getString("register", ""); 
		String gender = mMainActivity.preferences.getString("gender", "女");
		String signature = mMainActivity.preferences.getString("signature","爱好女");
		String account = mMainActivity.preferences.getString("account", "");
		// 1. 是游客，账号为空 去登录注册
		// 2. 是登录用户 但未绑定  调绑定服务
		if ("".equals(account)) {//未登录
			isTempUser = true;
		} else {//已登录
			isTempUser = false;
			// A logged-in user whose stored register status is the string "false" gets handler
			// message 1 after a 300 ms delay; any other status, including an empty one, posts
			// nothing.
			if ("false".equals(userStatus)) {
				handler.sendEmptyMessageDelayed(1, 300);
			}
		}

		// 设置昵称
		txtUserNickname.setText(userName);
		txtUserGender.setText(gender);
		txtUserSignature.setText(signature);
	}

	/**
	 * 加载头像
	 */
	final void addUserFace(boolean isClearCache) {
		String faceIcon = mMainActivity.preferences.getString("faceIcon", "");
		if ((!AppUtils.isEmpty(faceIcon)) && AppUtils.isUrl(faceIcon)) {
			mMainActivity.mImageFetcher.loadImage(faceIcon, imgUserFace);
			boolean isSigningVip=mMainActivity.preferences.getBoolean("isVip", false);
			boolean signingVip=mMainActivity.preferences.getBoolean("signingVip", false);
			// With either VIP flag set, the bitmap is taken from the fetcher cache and redrawn
			// with a corner badge. If the bitmap is not cached yet, only the plain loadImage
			// result is shown.
			if(isSigningVip||signingVip){
				Bitmap fetchBitmap = mMainActivity.mImageFetcher.getBitmapCache(faceIcon);
				if(fetchBitmap!=null){
					WatermarkDrawer vipDrawer=new WatermarkDrawer();
					Bitmap bitmap= vipDrawer.addCornerBadge(fetchBitmap,getActivity(),true);
					imgUserFace.setImageBitmap(bitmap);
				}
			}
		} else {
			imgUserFace.setImageResource(AppConfig.defaultFaceIcon);
		}
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initHeaderView() {
		// 设置标题栏显示的文字
		txtTitleCenter.setText("彩虹公交-个人信息");
	}
	/**
	 * 初始化UI
	 * 
	 * @param convertView
	 */
	private void initViews(View convertView) {
		// The login and registration dialog is built here once per view, and its buttons are
		// looked up on the dialog, not on the fragment view.
		customProgressDialog = CustomProgressDialog.createDialog(mMainActivity,R.layout.user_dialog_login, true);
		btnUserLoginFinish = (Button) customProgressDialog.findViewById(R.id.btn_user_login_finish);
		btnUserLoginCancel = (Button) customProgressDialog.findViewById(R.id.btn_user_login_cancel);
		edtUserAccount = (EditText) customProgressDialog.findViewById(R.id.edt_user_account);
		edtUserPassword = (EditText) customProgressDialog.findViewById(R.id.edt_user_password);
		btnUserLoginFinish.setOnClickListener(this);
		btnUserLoginCancel.setOnClickListener(this);
		
		btnUserPassword = (Button) convertView.findViewById(R.id.btn_user_password);
		btnCameraTakePicture = (Button) convertView.findViewById(R.id.btn_camera_take_picture);
		btnCameraNativePicture = (Button) convertView.findViewById(R.id.btn_camera_native_picture);
		btnUserExit = (Button) convertView.findViewById(R.id.btn_user_exit);
		btnCopyMyId= (Button) convertView.findViewById(R.id.btn_copy_my_id);
		
		// 昵称
		rlUserNickname = (RelativeLayout) convertView.findViewById(R.id.rl_user_nickname);
		// 个人签名
		rlUserSignature = (RelativeLayout) convertView.findViewById(R.id.rl_user_signature);
		// 性别
		rlUserGender = (RelativeLayout) convertView.findViewById(R.id.rl_user_gender);
		// 用户头像更新
		rlUserFace = (RelativeLayout) convertView.findViewById(R.id.rl_user_face);
		// 手机绑定
		rlPhoneBind = (RelativeLayout) convertView.findViewById(R.id.rl_phone_bind);
		
		// 用户头像控件
		imgUserFace = (ImageView) convertView.findViewById(R.id.img_user_face);
		
		
		// 用户昵称
		txtUserNickname = (TextView) convertView.findViewById(R.id.txt_user_nickname);
		// 用户签名
		txtUserSignature = (TextView) convertView.findViewById(R.id.txt_user_signature);
		// 用户性别
		txtUserGender = (TextView) convertView.findViewById(R.id.txt_user_gender);
		// 获取用户的手机号码
		mMainActivity.preferences.getString("phoneCode", "");
		
		// The camera and album chooser panel is toggled by the avatar row, hidden by tapping the
		// panel itself, and hidden again before either picker starts.
		ll_userinfo_carema=convertView.findViewById(R.id.layout_user_carema);
		
		// 添加监听
		ll_userinfo_carema.setOnClickListener(this);
		imgUserFace.setOnClickListener(this);
		btnUserPassword.setOnClickListener(this);
		btnCameraTakePicture.setOnClickListener(this);
		btnCameraNativePicture.setOnClickListener(this);
		btnUserExit.setOnClickListener(this);
		btnCopyMyId.setOnClickListener(this);
		rlUserNickname.setOnClickListener(this);
		rlUserSignature.setOnClickListener(this);
		rlUserGender.setOnClickListener(this);
		rlUserFace.setOnClickListener(this);
		rlPhoneBind.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each edit row passes a map to FmInfoSubmitFragment with the title as key "title" and the
		// current text as key "content". The title string is what tells that fragment which field
		// to edit.
		case R.id.rl_user_nickname: {// 修改昵称 
			// value1：修改的标题 value2：修改的内容
			HashMap<String, Object> selectMap = new HashMap<String, Object>();
			selectMap.put("title", "昵称");
			selectMap.put("content", txtUserNickname.getText());
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmInfoSubmitFragment(), selectMap);
		}break;

		case R.id.rl_user_signature: {// 修改个性签名
			HashMap<String, Object> selectMap = new HashMap<String, Object>();
			selectMap.put("title", "个性签名");
			selectMap.put("content", txtUserSignature.getText());
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmInfoSubmitFragment(), selectMap);
		}break;
		
		case R.id.rl_user_gender: {// 修改性别
			HashMap<String, Object> selectMap = new HashMap<String, Object>();
			selectMap.put("title", "性别");
			// Gender sends empty content rather than the current label.
			selectMap.put("content", "");
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmInfoSubmitFragment(), selectMap);
		} break;
		case R.id.rl_user_face: // 用户更换头像
			if(!ll_userinfo_carema.isShown()){
				ll_userinfo_carema.setVisibility(View.VISIBLE);
			}else{
				ll_userinfo_carema.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_phone_bind: {// 手机绑定 提示
			// A new dialog is created on every tap. The current phone from "userphone" is shown
			// with a suffix and the field is disabled, so this step only verifies the old number.
			dialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.user_change_bindphone);
			dialog.show();
			Button change_bindphone_cancel = (Button) dialog.findViewById(R.id.change_bindphone_cancel);
			Button change_bindphone_k = (Button) dialog.findViewById(R.id.change_bindphone_ok);
			change_bindphone_k.setText("下一步");
			dialog_send_sms = (Button) dialog.findViewById(R.id.change_bindphone_send_sms);
			dialog_edit_phone = (EditText) dialog.findViewById(R.id.change_text_bindphone);
			dialog_edit_code = (EditText) dialog.findViewById(R.id.change_text_verificationcode);
			dialog_edit_phone.setText(mMainActivity.preferences.getString("userphone","")+"（当前绑定）");
			dialog_edit_phone.setEnabled(false);
			
			dialog_send_sms.setOnClickListener(new SendSmsClickListener(this));
			change_bindphone_k.setOnClickListener(new NextStepClickListener(this));
			change_bindphone_cancel.setOnClickListener(new PhoneCancelClickListener(this));

		} break;
		
		case R.id.btn_user_exit: {// 退出
			// Logging out clears the binding and every VIP flag, marks "isExit", removes the phone
			// keys and commits before leaving. The same sequence runs after a successful phone
			// rebind in onSuccess.
			mMainActivity.mainEditor.putBoolean("isuserbinding", false);
			mMainActivity.mainEditor.putBoolean("isVip", false);
			mMainActivity.mainEditor.putBoolean("signingVip", false);
			mMainActivity.mainEditor.putBoolean("showVip", false);
			mMainActivity.mainEditor.putString("isExit", "true");
			mMainActivity.mainEditor.remove("phoneCode");
			mMainActivity.mainEditor.remove("isPhoneBind");
			mMainActivity.mainEditor.commit();
			//退出时同时更新vip图标
			checkVipShowIcon();
			onClickListenerBack();
		}break;
		
		case R.id.btn_user_password: {// 更改邮箱和密码
			// Guests get the registration dialog; registered users edit their account, passed as
			// the content of the "账号密码" map.
			if (isTempUser) {
				customProgressDialog.show();
			} else {
			    HashMap<String, Object> map = new HashMap<String, Object>();
	             map.put("title", "账号密码");
	             map.put("content", mMainActivity.preferences.getString("account", ""));
	             getMyFragmentManager().replaceFragmentAddBackStack(new FmInfoSubmitFragment(), map);
			}
		}break;
		
		case R.id.btn_copy_my_id: {// 复制用户id
		    String userId = mMainActivity.preferences.getString("userId", "");
			// With no stored userId the handler returns at once, so nothing reaches the clipboard.
			if(AppUtils.isEmpty(userId)){
				baseToast(mMainActivity, "请重新登录后再试", Toast.LENGTH_SHORT);
				return;
			}
			copy2Document(userId);
		}break;
		
		case R.id.btn_camera_take_picture:
			// 从相机选择 
			ll_userinfo_carema.setVisibility(View.GONE);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 2 is answered in onActivityResult, which sends the photo on to the crop
			// activity.
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_camera_native_picture:
			// 从相册获取
			ll_userinfo_carema.setVisibility(View.GONE);
			// The album pick asks for a 100x100 square crop and uses request code 103, the same
			// code the camera crop uses, so both paths end in the same upload branch.
			cropImage4Album(100, 100, 103);
			break;
		case R.id.layout_user_carema://隐藏头像选择框
			ll_userinfo_carema.setVisibility(View.GONE);
			break;
		case R.id.btn_user_login_cancel:
			customProgressDialog.dismiss();
			break;
		case R.id.btn_user_login_finish:
			// The stored "token" is passed as the imei argument of registerUser. A successful
			// PhUserRegisterHandler reply closes this dialog and then calls loginByImei.
			if (inputCheck()) {
				String imei = mMainActivity.preferences.getString("token", "");
				showProgressDialog(R.string.dialog_title_100, R.string.dialog_tip_100);
				userService.registerUser(requestResultCallback, editAccount,password, imei);
			}
			break;
		}
	}
	
	/**
	 * 校验登录输入
	 * 
	 * @return
	 */
	private boolean inputCheck() {
		boolean flag = false;
		editAccount =edtUserAccount.getText().toString();
		password = edtUserPassword.getText().toString();
		// The pattern allows surrounding whitespace, word characters before the @ with optional
		// dot-separated parts, and a domain that ends in a dot and letters.
		if (!editAccount.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
			AppUtils.showToast(getActivity(), "请填写正确的邮箱地址",Toast.LENGTH_LONG);
		} else if (password.length() < 6 || password.length() > 20) {
			AppUtils.showToast(getActivity(), "密码长度请在6-20之间",Toast.LENGTH_LONG);
		} else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void onFail(Exception e) {
		dissProgressDialog();
		String resultMsg = e.getMessage();
		if ("401".equals(resultMsg)) {
			AppUtils.showToast(getActivity(), "用户已过期,请从新登录",Toast.LENGTH_LONG);
		} else if ("1085".equals(resultMsg)) {
			AppUtils.showToast(getActivity(), "头像修改失败,请重试",Toast.LENGTH_LONG);
		} else if ("1086".equals(resultMsg)) {
			AppUtils.showToast(getActivity(), "头像修改失败,请重试",Toast.LENGTH_LONG);
		} else if ("1087".equals(resultMsg)) {
			AppUtils.showToast(getActivity(), "头像修改失败,请重试",Toast.LENGTH_LONG);
		} else if ("1088".equals(resultMsg)) {
			AppUtils.showToast(getActivity(), "头像修改失败,图片格式错误",Toast.LENGTH_LONG);
		} else if ("409".equals(resultMsg)) {
			AppUtils.showToast(getActivity(), "用户信息已存在",Toast.LENGTH_LONG);
		} else if ("1070".equals(resultMsg)) {
			AppUtils.showToast(getActivity(), "账户格式不正确", Toast.LENGTH_LONG);
		} else {
			baseToast(getActivity(),"网络连接失败", Toast.LENGTH_SHORT);
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void onSuccess(Object obj) {
		if (obj instanceof UserDto) {
			final UserDto userDto = (UserDto) obj;
			
			// The label set on the UserDto tells which request this reply answers, and each branch
			// updates preferences and the UI for that request only.
			if ("PhUserFaceHandler".equals(userDto.getLabel())) {// 更新头像
				String url = "";
				if (!"".equals(userDto.getIconUrl())) {
					url = userDto.getIconUrl();
				}
				iconUpdateUrl = url + "?t=" + System.currentTimeMillis();
				mMainActivity.mainEditor.putString("faceIcon",iconUpdateUrl);
				mMainActivity.mainEditor.commit();
				baseToast(getActivity(), "头像修改成功", Toast.LENGTH_SHORT);
				handler.sendEmptyMessage(3);
				dissProgressDialog();
			} else if ("PhUserTempHandler".equals(userDto.getLabel())) {
			    mMainActivity.mainEditor.putString("token", userDto.getToken()); // 刷新token并绑定
				mMainActivity.mainEditor.putString("userId", userDto.getUserId());
				mMainActivity.mainEditor.commit();
				if (!"".equals(userDto.getAccount())) {
					isTempUser = false;
				}
				AppUtils.showToast(getActivity(), "绑定成功", Toast.LENGTH_LONG);
				// The label is expected to be one of the strings below; an unknown label changes
				// nothing here and still reaches super.onSuccess.
				handler.sendEmptyMessage(1);
			} else if ("PhUserRegisterHandler".equals(userDto.getLabel())) {// 注册
				customProgressDialog.dismiss();
				userService.loginByImei(requestResultCallback, true); // 登录服务
			} else if ("PhQueryUserInfoHandler".equals(userDto.getLabel())) {
				// Copies every profile field from the server into preferences and commits before
				// posting message 2, so any code that rereads preferences sees the new values.
				mMainActivity.mainEditor.putString("nickname",userDto.getNickname());// 刷新个人信息
				mMainActivity.mainEditor.putString("account",userDto.getAccount());// 账号
				mMainActivity.mainEditor.putString("faceIcon",userDto.getIconUrl());
				mMainActivity.mainEditor.putString("signature",userDto.getSignature());
				mMainActivity.mainEditor.putString("gender",userDto.getGender());
				mMainActivity.mainEditor.putString("register",userDto.getStatus());
				// 更新本地标识存储数据
				mMainActivity.mainEditor.commit();
				handler.sendEmptyMessage(2);
			} else if ("PhUserUpdateHandler".equals(userDto.getLabel())) {// 更新用户信息服务
				if (isFaceUpdateUserInfo) {// 更新头像成功 并更新用户信息成功
					String pk = mMainActivity.preferences.getString("userId", "");
					String icon = mMainActivity.preferences.getString("faceIcon", "");
					boolean isSigningVip=mMainActivity.preferences.getBoolean("isVip", false);
					mLineDataService.saveFaceIcon(requestResultCallback, pk, icon, isSigningVip, false);
					isFaceUpdateUserInfo = false;
				}	
			}
		}
		
		// These type checks are independent if statements rather than else branches, so an object
		// is checked against every type.
		if (obj instanceof BindingNewPhoneInfo) {
			BindingNewPhoneInfo info = (BindingNewPhoneInfo) obj;
			if (info.isStatus()) {
				AppUtils.showToast(getActivity(), "修改绑定手机成功", Toast.LENGTH_LONG);
				newdialog.dismiss();
				mMainActivity.mainEditor.putBoolean("isuserbinding", false);
				mMainActivity.mainEditor.putBoolean("isVip", false);
				mMainActivity.mainEditor.putBoolean("signingVip", false);
				mMainActivity.mainEditor.putBoolean("showVip", false);
				mMainActivity.mainEditor.putString("isExit", "true");
				mMainActivity.mainEditor.remove("phoneCode");
				mMainActivity.mainEditor.remove("isPhoneBind");
				mMainActivity.mainEditor.commit();
				//退出时同时更新vip图标
				checkVipShowIcon();
				onClickListenerBack();
			}else {
				AppUtils.showToast(getActivity(), info.getMessage().toString(),
						Toast.LENGTH_LONG);
				dialog_new_send_sms.setText("重发");
				dialog_new_send_sms.setTextColor(Color.WHITE);
				dialog_new_send_sms.setEnabled(true);
				timer.cancel();
			}
		}
		
		if (obj instanceof ResultList) {
			ResultList resultList = (ResultList) obj;
			if("saveFaceIcon".equals(resultList.getRevType())){
				
			}
		}
		if (obj instanceof NewFindPasswordInfo) {
			NewFindPasswordInfo info = (NewFindPasswordInfo) obj;

			
		}
		if (obj instanceof NewForgetPasswordVerificationCodeInfo) {
			NewForgetPasswordVerificationCodeInfo info = (NewForgetPasswordVerificationCodeInfo) obj;
			boolean status = info.isStatus();
			AppUtils.showToast(getActivity(), info.getMessage(), Toast.LENGTH_SHORT);
			// A failed request resets second to 60 so the next countdown starts fresh; a
			// successful one leaves the running countdown alone.
			if (!status) {
				second = 60;
				dialog_send_sms.setText("重发");
				dialog_send_sms.setTextColor(Color.WHITE);
				dialog_send_sms.setEnabled(true);
				timer.cancel();
			}
		}
		if (obj instanceof NewVerificationOldPhoneVerificationCodeInfo) {
			NewVerificationOldPhoneVerificationCodeInfo info = (NewVerificationOldPhoneVerificationCodeInfo) obj;
			// Once the old phone is verified, the first dialog closes and a second dialog from the
			// same layout opens for the new number, with its own send, finish and cancel
			// listeners.
			if (info.isStatus()) {
				dialog.dismiss();
				newdialog = CustomProgressDialog.createDialog(mMainActivity,R.layout.user_change_bindphone);
				newdialog.show();
				Button diaog_new_phone_cancel = (Button) newdialog.findViewById(R.id.change_bindphone_cancel);
				Button diaog_new_phone_ok = (Button) newdialog.findViewById(R.id.change_bindphone_ok);
				diaog_new_phone_ok.setText("完成绑定");
				dialog_new_send_sms = (Button) newdialog.findViewById(R.id.change_bindphone_send_sms);
				dialog_edit_phone = (EditText) newdialog.findViewById(R.id.change_text_bindphone);
				dialog_edit_code = (EditText) newdialog.findViewById(R.id.change_text_verificationcode);
				dialog_edit_phone.setHint("请输入新手机号");
				dialog_new_send_sms.setOnClickListener(new NewSendSmsClickListener(this));
				diaog_new_phone_ok.setOnClickListener(new NewNextStepClickListener(this));
				diaog_new_phone_cancel.setOnClickListener(new NewCancelClickListener(this));
			}else {
				AppUtils.showToast(getActivity(), info.getMessage(),Toast.LENGTH_LONG);
				dialog_send_sms.setText("重发");
				dialog_send_sms.setTextColor(Color.WHITE);
				dialog_send_sms.setEnabled(true);
				timer.cancel();
			}
		}
		// Each reply is also passed to the base fragment after the handling above.
		super.onSuccess(obj);
	}
	
	/**
	 * Sends a camera thumbnail to the crop activity as a bitmap extra and asks for a square 1:1
	 * crop of the given size, returned inline as "data".
	 */
	private void cropImage4Camera(Bitmap bitmap, int outputX, int outputY,int code){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("data", bitmap);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, code);
	}
	
	/**
	 * Used when the camera result has no extras; it crops the image from the returned URI with the
	 * same square settings.
	 */
	private void cropImage4Camera2(Uri uri, int outputX, int outputY,int code){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, code);
	}
	
	/**
	 * Opens a content picker for images with crop extras, so the result also comes back as a
	 * "data" bitmap under the given request code.
	 */
	private void cropImage4Album(int outputX, int outputY,int code){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, code);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled picks skip the switch but super is still
		// called.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2: 
			    try {
					Bundle extras = data.getExtras();
					if (extras == null) {
						// A null extras bundle means there is no inline thumbnail, so the URI is
						// cropped instead. Any exception, including missing data, shows a toast
						// instead of crashing.
						cropImage4Camera2(data.getData(), 100, 100, 103);
					} else {
						cropImage4Camera((Bitmap)extras.get("data"), 100, 100, 103);
						
					}
				} catch (Exception e) {
					AppUtils.showToast(mMainActivity, "拍照失败", Toast.LENGTH_LONG);
					e.printStackTrace();
					
				}
				
				break;
				
			case 103: {// 裁剪结果
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					try {
						String token = mMainActivity.preferences.getString("token", "");
						// The cropped bitmap comes from the "data" extra that all three crop
						// intents request with return-data.
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						// External storage is used when mounted; otherwise the fixed path from
						// AppConfig is used, and its parent directories are created if missing.
						if (ImageUtils.isExternalStorageMounted()) {
							file = ImageUtils.getUploadCacheFile("face.png");
						} else {
							file = new File(AppConfig.uploadFacePath);
						}
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						FileOutputStream outputStream = new FileOutputStream(
								file);
						// PNG is lossless, so Android ignores the quality value of 100. The stream
						// is closed before upload so the file is complete when it is read.
						photo.compress(Bitmap.CompressFormat.PNG, 100,
								outputStream);
						outputStream.close();
						showProgressDialog("","头像上传中");
						userService.uploadUserFace(requestResultCallback,
								file, token);
					} catch (Exception e) {
						AppUtils.showToast(mMainActivity, "头像上传失败", Toast.LENGTH_LONG);
						e.printStackTrace();
					}

				}
			}
			}
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 发送错误效果
	 * 
	 * @param edit 错误控件
	 * @param msg  错误消息
	 */
    @SuppressLint("NewApi")
    final void sendEditError(EditText edit, String msg) {
		// The whole message is colored black by the span, and a 50x50 error icon is set. setError
		// with a drawable needs the bounds set first, or the icon is not drawn.
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(getResources().getColor(R.color.black));
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);
		ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
		edit.requestFocus();
		Drawable drawable = getResources().getDrawable(
				R.drawable.form_error_notice_icon);
		drawable.setBounds(0, 0, 50, 50);
		edit.setError(ssbuilder, drawable);
	}
    
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Highlights the focused login field and dims the other one, whatever the hasFocus value
		// is.
		switch (v.getId()) {
		case R.id.edt_user_account:
			edtUserAccount.setBackgroundResource(R.drawable.user_text_lg);
			edtUserPassword.setBackgroundResource(R.drawable.user_keyboard_lg);
			break;

		case R.id.edt_user_password:
			edtUserPassword.setBackgroundResource(R.drawable.user_text_lg);
			edtUserAccount.setBackgroundResource(R.drawable.user_keyboard_lg);
			break;
		default:
			break;
		}
	}

	/**
	 * Lowers the shared countdown by one per call; onSuccess resets it to 60.
	 */
	final void ComputeTime() {
		second--;
	}
}
