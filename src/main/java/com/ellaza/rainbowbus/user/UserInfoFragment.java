/*
 * Profile screen that shows the user's saved profile and lets them change the avatar, register an
 * account and bind or unbind weibo. onStart fills the views from the activity's prefs and may post
 * message 1 to reload from the server; server results arrive in onResult2, which writes prefs and
 * posts messages that UserHandlerCallback turns into view updates. Avatar changes go camera
 * (request 2) to crop, or gallery straight to crop, with both returning as 103, where the bitmap
 * is saved to faceFile and uploaded. The prefs keys token, userId, faceIcon, nickname, signature,
 * gender, account and register are the state shared by all of these steps.
 */
package com.ellaza.rainbowbus.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.service2.SinaShareHelper;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CommonUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class UserInfoFragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener {
	// 昵称
	TextView nicknameText;
	// 个性签名
	TextView signatureText;
	// 性别
	TextView genderText;
	// 账号密码
	private Button accountPasswordButton;
	// 退出
	private Button logoutButton;
	private RelativeLayout nicknameLayout;
	private RelativeLayout faceLayout;
	private RelativeLayout signatureLayout;
	private RelativeLayout weiboLayout;
	private RelativeLayout genderLayout;

	// 拍照
	private Button cameraButton;
	// 相册
	private Button galleryButton;
	// 微博图标
	private ImageView weiboIcon;
	/**
	 * Package-private so UserHandlerCallback can set the new avatar on it.
	 */
	ImageView faceImage;
	/**
	 * Assigned in the crop branch of onActivityResult and read back by message 3 after the upload
	 * succeeds.
	 */
	File faceFile;
	/**
	 * Last uploaded icon URL with its ?t= suffix, as also saved under faceIcon.
	 */
	private String faceIconUrl;

	/*--------------------------------对话框-----------------------------------*/
	// 注册对话框
	private CustomDialog registerDialog;
	// 确定
	private Button confirmButton;
	// 取消
	private Button cancelButton;
	// 邮箱
	private EditText emailEdit;
	// 密码
	private EditText passwordEdit;

	private String email;
	private String password;
	/**
	 * True while prefs hold no account; decides whether the account button opens the register
	 * dialog or the edit screen.
	 */
	private boolean noAccount;

	// 修改头像的浮层
	private View pickerOverlay;

	/**
	 * Created in loadUserInfo on every onStart; the upload, register and login calls here rely on
	 * onStart having run first.
	 */
	UserRepository userApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on each creation so the register dialog opens by itself at most once per fragment
		// instance.
		firstShow = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.user_info);
		showTitle();
		// Views must be bound here, before onStart, because loadUserInfo writes into them.
		bindViews(view);
		return view;
	}

	private void showTitle() {
		this.titleView.setText("彩虹公交-个人信息");
	}

	private void bindViews(View view) {
		// The dialog's buttons and fields also use this fragment as their listener, so onClick and
		// onFocusChange dispatch on ids from both the dialog and the page.
		registerDialog = CustomDialog.create(activity,
				R.layout.register_dialog, true);
		confirmButton = (Button) registerDialog
				.findViewById(R.id.register_confirm_btn);
		cancelButton = (Button) registerDialog
				.findViewById(R.id.register_cancel_btn);
		emailEdit = (EditText) registerDialog
				.findViewById(R.id.register_email_edit);
		passwordEdit = (EditText) registerDialog
				.findViewById(R.id.register_password_edit);

		accountPasswordButton = (Button) view
				.findViewById(R.id.account_password_button);
		cameraButton = (Button) view.findViewById(R.id.camera_button);
		galleryButton = (Button) view.findViewById(R.id.gallery_button);
		logoutButton = (Button) view.findViewById(R.id.logout_button);

		nicknameLayout = (RelativeLayout) view.findViewById(R.id.nickname_item);
		signatureLayout = (RelativeLayout) view
				.findViewById(R.id.signature_item);
		weiboLayout = (RelativeLayout) view.findViewById(R.id.weibo_item);
		genderLayout = (RelativeLayout) view.findViewById(R.id.gender_item);
		faceLayout = (RelativeLayout) view.findViewById(R.id.face_item);

		weiboIcon = (ImageView) view.findViewById(R.id.weibo_icon);

		faceImage = (ImageView) view.findViewById(R.id.face_image);
		nicknameText = (TextView) view.findViewById(R.id.nickname_text);
		signatureText = (TextView) view.findViewById(R.id.signature_text);
		genderText = (TextView) view.findViewById(R.id.gender_text);
		pickerOverlay = view.findViewById(R.id.face_picker_overlay);

		pickerOverlay.setOnClickListener(this);

		emailEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);

		faceImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		accountPasswordButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
	}

	private void loadFaceIcon(boolean saveFace) {
		String faceIcon = activity.prefs.getString("faceIcon", "");
		// Any saved value that is empty or not a URL falls back to the bundled default face.
		if (!AppUtils.isEmpty(faceIcon)
				&& AppUtils.isUrl(faceIcon)) {
			activity.imageLoader.loadImage(faceIcon, faceImage);
		}else{
			faceImage.setImageResource(CacheConfig.DEFAULT_FACE_ICON);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled camera or crop, skips every branch
		// but still reaches the super call.
		if (resultCode == Activity.RESULT_OK) {
			String token = "";
			switch (requestCode) {
			// 拍照返回
			case 2:
				try {
					// The camera returns a thumbnail bitmap in the data extra; it goes to the crop
					// screen, which answers as request 103 at 100 by 100.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					cropBitmap(bitmap, 100, 100, 103);
				} catch (Exception e) {
					AppUtils.showToast(activity, "拍照失败", Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
			// 选择头像返回
			case 102:
				try {
					// Uploads face.png from the upload cache only when a token is saved; with an
					// empty token nothing happens and no toast is shown.
					token = activity.prefs.getString("token", "");
					if (!"".equals(token)) {
						File file = ImageUtils.getUploadCacheFile("face.png");
						if (file.exists()) {
							showLoadingDialog("", "头像上传中");
							userApi.uploadIcon(requestCallback, file, token);
						} else {
							AppUtils.showToast(getActivity(), "头像选择失败", Toast.LENGTH_LONG);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 裁剪返回
			case 103:
				// Both the gallery pick and the crop of a camera shot return here with the bitmap
				// in the data extra, as return-data was requested.
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						try {
							token = activity.prefs.getString("token", "");
							/* 取得extra中的Bitmap资料 */
							Bitmap bitmap = (Bitmap) extras.getParcelable("data");
							// Saves into the upload cache when external storage is mounted,
							// otherwise to the fixed FACE_FILE_PATH.
							if (ImageUtils.isExternalStorageMounted()) {
								faceFile = ImageUtils.getUploadCacheFile("face.png");
							} else {
								faceFile = new File(CacheConfig.FACE_FILE_PATH);
							}
							// Missing folders are created first, as FileOutputStream throws
							// FileNotFoundException when the parent directory does not exist.
							if (!faceFile.getParentFile().exists()) {
								faceFile.getParentFile().mkdirs();
							}
							/* 将Bitmap储存 */
							FileOutputStream outputStream = new FileOutputStream(
									faceFile);
							try {
								// PNG is lossless so the quality of 100 has no effect; the finally
								// closes the stream even if compress throws.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
							} finally {
								outputStream.close();
							}
							showLoadingDialog("", "头像上传中");
							// A successful upload returns a UserDto labelled PhUserFaceHandler,
							// handled in onResult2 by saving the URL and posting message 3.
							userApi.uploadIcon(requestCallback, faceFile, token);
						} catch (Exception e1) {
							AppUtils.showToast(activity, "头像修改失败,请重试", Toast.LENGTH_LONG);
							e1.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a content picker for any image with crop extras: aspect 1 to 1 gives a square, outputX
	 * and outputY set its size (100 by 100 from the gallery button), and return-data asks for the
	 * bitmap in the result rather than a file.
	 */
	private void pickImage(int outputX, int outputY, int imageIdentifier) {
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		pickIntent.setType("image/*");
		pickIntent.putExtra("crop", "true");
		pickIntent.putExtra("aspectX", 1);
		pickIntent.putExtra("aspectY", 1);
		pickIntent.putExtra("outputX", outputX);
		pickIntent.putExtra("outputY", outputY);
		pickIntent.putExtra("scale", true);
		pickIntent.putExtra("return-data", true);
		startActivityForResult(pickIntent, imageIdentifier);
	}

	private void cropBitmap(Bitmap bitmap, int outputX, int outputY,
			int imageIdentifier) {
		// The bitmap itself travels in the data extra; the cropped result comes back under
		// imageIdentifier, which the camera path sets to 103.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// 要进行裁减的图片
		cropIntent.putExtra("data", bitmap);
		cropIntent.setType("image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", outputX);
		cropIntent.putExtra("outputY", outputY);

		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("return-data", true);

		// 关闭人脸识别
		cropIntent.putExtra("noFaceDetection", true);
		startActivityForResult(cropIntent, imageIdentifier);
	}

	// 加载用户信息
	private void loadUserInfo() {
		// A fresh repository on each start; every later request made by this fragment goes through
		// it.
		this.userApi = new UserRepository();

		updateWeiboState();
		loadFaceIcon(false);
		// 加载账号信息，nickname，face，签名，性别

		String nickname = activity.prefs.getString("nickname", "登录失败");
		// With an account saved and register equal to "false", message 1 reloads the profile from
		// the server 300 ms later.
		String loginState = activity.prefs.getString("register", "");
		// These defaults show only when prefs lack the key; a completed profile query overwrites
		// them.
		String gender = activity.prefs.getString("gender", "女");
		String  signature= activity.prefs.getString("signature", "爱好女");
		String accountInfo = activity.prefs.getString("account", "");
		if ("".equals(accountInfo)) {
			noAccount = true;
		} else {
			noAccount = false;
			if ("false".equals(loginState)) {
				handler.sendEmptyMessageDelayed(1, 300);
			}
		}
		nicknameText.setText(nickname);
		genderText.setText(gender);
		signatureText.setText(signature);
		// firstShow limits the automatic register prompt to the first start; afterwards only the
		// account button reopens it.
		if (noAccount && firstShow) {
			registerDialog.show();
			firstShow = false;
		}

		String faceIcon = activity.prefs.getString("faceIcon", "");
		System.out.println("========="+"faceIcon"+"========="+faceIcon);
	}

	@Override
	public void onBindSuccess() {
		super.onBindSuccess();
		// The icon is refreshed first, then the follow and bind calls report back through
		// responseHandler.
		updateWeiboState();

		// 当前应用APP_KEY,应用名字
		String appKey = "YOUR_WEIBO_APP_KEY";
		String appName = "示例彩虹公交";
		SinaShareHelper.followSinaUser(
				activity, appKey, appName, responseHandler);
		String appDescription = getString(R.string.app_description);
		SinaShareHelper.bindSinaWeibo(activity, appDescription, CommonUtils.getShareContent(activity), responseHandler);
	}

	@Override
	protected void onWeiboError() {
		super.onWeiboError();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Undoes the early-exit flag set in onPause, then refills every field from prefs on each
		// start.
		activity.imageLoader.setExitTasksEarly(false);
		loadUserInfo();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 退出按钮
		case R.id.logout_button:
			// Stores isExit as the string "true" before leaving the screen.
			activity.prefsEditor.putString("isExit", "true");
			activity.prefsEditor.commit();
			popBackStack();
			break;
		// 账号密码登录
		case R.id.account_password_button:
			// Without an account this reopens registration; otherwise the edit screen gets the
			// saved account as its content.
			if (noAccount) {
				registerDialog.show();
			} else {
				//进入编辑界面
				HashMap<String,Object> initData = new HashMap<String,Object>();
				initData.put("title","账号密码");
				initData.put("content", activity
						.prefs.getString("account", ""));
				activity.showFragment(new UserInfoEditFragment(),initData);
			}
			break;
		// 头像
		case R.id.face_item:
			// isShown is true only when the overlay and every ancestor are visible, so the face
			// row toggles the avatar picker.
			if (pickerOverlay.isShown()) {
				pickerOverlay.setVisibility(View.GONE);
			} else {
				pickerOverlay.setVisibility(View.VISIBLE);
			}
			break;
		// 修改昵称
		case R.id.nickname_item:
			HashMap<String,Object> initData = new HashMap<String,Object>();
			initData.put("title","昵称");
			initData.put("content", nicknameText.getText());
			activity.showFragment(new UserInfoEditFragment(),initData);
			break;
		// 修改个性签名
		case R.id.signature_item:
			initData = new HashMap<String,Object>();
			initData.put("title","个性签名");
			initData.put("content", signatureText.getText());
			activity.showFragment(new UserInfoEditFragment(), initData);
			break;
		// 修改性别
		case R.id.gender_item:
			initData = new HashMap<String,Object>();
			initData.put("title", "性别");
			// Gender opens the editor with empty content rather than the current text.
			initData.put("content", "");
			activity.showFragment(new UserInfoEditFragment(), initData);
			break;
		case R.id.weibo_item:
			// The network is checked first; a bound account gets a prompt whose 确定 button unbinds
			// through UnbindClickListener, while an unbound one starts authorization.
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				showToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			if(SinaShareHelper.isSinaBound(responseHandler, (Context) activity)){
				//如果绑定了, 就处理下
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("您确定要取消绑定微博吗?");
				builder.setNegativeButton("确定", new UnbindClickListener(this));
				builder.setNeutralButton("取消", new CancelClickListener(this));
				builder.show();
				return;
			}else{
				SinaShareHelper.startSinaAuth(responseHandler,
						activity);
			}
			break;
		// 相机
		case R.id.camera_button:
			pickerOverlay.setVisibility(View.GONE);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, 2);
			break;
		// 相册
		case R.id.gallery_button:
			pickerOverlay.setVisibility(View.GONE);
			// The gallery result arrives straight as 103 because the picker is asked to crop,
			// while a camera shot first returns as 2.
			pickImage(100, 100, 103);
			break;

		// 点击窗口外部
		case R.id.face_picker_overlay:
			pickerOverlay.setVisibility(View.GONE);
			break;
		case R.id.register_confirm_btn:
			// validateInput also stores email and password in the fields that register sends.
			if (validateInput()) {
				String accountToken = activity.prefs.getString("token",
						"");
				showLoadingDialog("", "亲,数据加载中...");
				// Success comes back labelled PhUserRegisterHandler, which closes the dialog and
				// logs in.
				userApi.register(requestCallback,
						email, password, accountToken);
			}
			break;
		case R.id.register_cancel_btn:
			registerDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the email pattern, then a password length of 6 to 20, and toasts only the first
	 * failure; e.g. a.b@x-y.com passes, ab@x fails for lacking a dot and letters after the domain,
	 * and a 5-character password gets the length toast.
	 */
	private boolean validateInput() {
		email = emailEdit.getText().toString();
		password = passwordEdit.getText().toString();
		if (!email
				.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
			AppUtils.showToast(this.getActivity(), "请填写正确的邮箱地址",
					Toast.LENGTH_LONG);
		} else if (password.length() < 6 || password.length() > 20) {
			AppUtils.showToast(this.getActivity(),  "密码长度请在6-20之间", Toast.LENGTH_LONG);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gives the field in v the pop_login_sel background and resets the other field to
		// pop_input.
		switch (v.getId()) {
		case R.id.register_email_edit:
			emailEdit.setBackgroundResource(R.drawable.pop_login_sel);
			passwordEdit.setBackgroundResource(R.drawable.pop_input);
			break;
		case R.id.register_password_edit:
			passwordEdit.setBackgroundResource(R.drawable.pop_login_sel);
			emailEdit.setBackgroundResource(R.drawable.pop_input);
			break;
		default:
			break;
		}
	}

	private boolean firstShow;

	/**
	 * When bound, asks for the weibo user info with this.handler, whose callback treats message
	 * 224 as that info, and shows the selected icon; otherwise the plain icon.
	 */
	final void updateWeiboState() {
		if (SinaShareHelper.isSinaBound(responseHandler, (Context) activity)) {
			SinaShareHelper.fetchSinaUserInfo(
					getActivity(), this.handler);
			weiboIcon.setBackgroundResource(R.drawable.icon_weios_p_s);
		} else {
			weiboIcon.setBackgroundResource(R.drawable.icon_weios_p);
		}
	}

	/**
	 * Built with the fragment on the constructing thread's looper; the callback keeps a reference
	 * to this fragment and reads its fields when messages arrive.
	 */
	protected Handler handler = new Handler(new UserHandlerCallback(this));

	@Override
	public void onRequestError(Exception result) {
		dismissLoading();
		String rs = result.getMessage();
		if ("401".equals(rs)) {// 用户过期
			AppUtils.showToast(this.getActivity(), "用户已过期,请从新登录",
					Toast.LENGTH_LONG);
		} else if ("1085".equals(rs)) {
			AppUtils.showToast(this.getActivity(), "头像修改失败,请重试",
					Toast.LENGTH_LONG);
		} else if ("1086".equals(rs)) {
			AppUtils.showToast(this.getActivity(), "头像修改失败,请重试",
					Toast.LENGTH_LONG);
		} else if ("1087".equals(rs)) {
			AppUtils.showToast(this.getActivity(), "头像修改失败,请重试",
					Toast.LENGTH_LONG);
		} else if ("1088".equals(rs)) {// 图片格式错误
			AppUtils.showToast(this.getActivity(), "头像修改失败,图片格式错误",
					Toast.LENGTH_LONG);
		} else if ("409".equals(rs)) {// 用户已存在
			AppUtils.showToast(this.getActivity(), "用户信息已存在", Toast.LENGTH_LONG);
		} else if ("1070".equals(rs)) {
			AppUtils.showToast(this.getActivity(), "账户格式不正确", Toast.LENGTH_LONG);
		} else {
			showToast(this.getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onResult2(Object tag) {
		// Dispatches on the DTO label; each branch saves server fields to prefs before posting a
		// handler message, so the callback reads fresh values.
		if (tag instanceof UserDto) {
			UserDto dto = (UserDto) tag;
			if ("PhUserFaceHandler".equals(dto.getLabel())) {
				String iconUrl = !"".equals(dto.getIconUrl()) ? dto.getIconUrl() : "";
				// The ?t= plus current millis suffix makes each upload yield a distinct URL, e.g.
				// face.png?t=12345.
				faceIconUrl = iconUrl + "?t=" + System.currentTimeMillis();
				activity.prefsEditor.putString("faceIcon",
						faceIconUrl);
				activity.prefsEditor.commit();
				showToast(getActivity(),
						"头像修改成功", Toast.LENGTH_SHORT);
				// Message 3 shows faceFile and sends the new icon URL through updateUserInfo.
				handler.sendEmptyMessage(3);
				dismissLoading();
				
			} else if ("PhUserTempHandler".equals(dto.getLabel())) {
				// 账号绑定
				activity.prefsEditor.putString("token",
						dto.getToken());
				activity.prefsEditor.putString("userId",
						dto.getUserId());
				activity.prefsEditor.commit();
				if (!"".equals(dto.getAccount())) {
					noAccount = false;
				}
				AppUtils.showToast(this.getActivity(), "绑定成功",
						Toast.LENGTH_LONG);
				handler.sendEmptyMessage(1);
			} else if ("PhUserRegisterHandler".equals(dto.getLabel())) {
				// 注册成功
				registerDialog.dismiss();
				userApi.imeiLogin(requestCallback, true);
			} else if ("PhQueryUserInfoHandler".equals(dto
					.getLabel())) {
				// 查询用户信息
				activity.prefsEditor.putString("nickname",
						dto.getNickname());
				activity.prefsEditor.putString("account",
						dto.getAccount());
				activity.prefsEditor.putString("faceIcon",
						dto.getIconUrl());
				activity.prefsEditor.putString("signature",
						dto.getSignature());
				activity.prefsEditor.putString("gender",
						dto.getGender());
				activity.prefsEditor.putString("register",
						dto.getStatus());
				activity.prefsEditor.commit();
				handler.sendEmptyMessage(2);
			} else if ("PhUserUpdateHandler".equals(dto
					.getLabel())) {
			}
		}
		// The base class sees every tag, whether or not a branch above matched it.
		super.onResult2(tag);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 暂停图片加载
		activity.imageLoader.setPauseWork(false);
		// Exit-early is set when leaving and cleared again in onStart; the loader's cache is
		// flushed at the same point.
		activity.imageLoader.setExitTasksEarly(true);
		activity.imageLoader.flushCache(); 
	}
}
