/*
 * Drives the personal-center screen. It builds and wires the profile layout, reads login,
 * nickname, VIP and face-icon state from the activity's shared preferences, and sends every tap
 * through one onClick switch that either opens another fragment or works the face and nickname
 * dialogs. View setup happens in onCreateView, while the preference-driven data load waits for the
 * first onStart after it, gated by isInit. A face change runs as a chain of activity results:
 * capture or album pick, then crop, then save as PNG, then upload. Server replies come back
 * through onSuccess or onFail, which tell requests apart by the runtime type of the result and
 * then update preferences and views.
 */
package com.ellaza.rainbowbus.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.favorite.FmFavoritedFragment;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.alarm.IAlarmManager;
import com.ellaza.rainbowbus.fragments.preference.FmAboutFragment;
import com.ellaza.rainbowbus.fragments.preference.FmFunctionFragment;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.invite.InviteFragment;
import com.ellaza.rainbowbus.jsonobject.NewUserUpdateInfo;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.model.invite.InviteResult;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.user.center.DataContributeFragment;
import com.ellaza.rainbowbus.user.center.vip.VipBuyFragment;
import com.ellaza.rainbowbus.user.owner.vip.VipFragment;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.util.WatermarkDrawer;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 个人中心
 */
public class FmOwnerFragment extends AbstractFragment implements
		View.OnClickListener, IAlarmManager {

	/**
	 * Non-cancelable first-start dialog built in initViews; initData shows it when the user is
	 * logged in but has no stored nickname, and onSuccess or onFail dismiss it.
	 */
	private CustomProgressDialog customProgressDialog;
	private TextView txtCurrentVersion;// 显示当前版本号
	private RelativeLayout rlOwnerInfo;// 个人信息
	private RelativeLayout rlOwnerInvite;// 好友邀请
	private RelativeLayout rlOwnerDataContribute;// 数据贡献
	private LinearLayout llAlert;// 闹钟
	private TextView txtUserNickname;// 昵称

	private RelativeLayout rlCheckVersion;// 版本检查
	private Button btnOwnerShow;// 个人展示
	private Button btnOwnerLine;// 我的线路
	private Button btnOwnerAbout;// 关于
	private Button btnUserLogin;// 登录、注册
	private Button btnCameraTakePicture;// 照相
	private Button btnCameraNativePicture;// 从本地相册里面选相片

	private Button btnOwnerGreenTravel;// 我的低碳出行
	private Button btnOwnerCollect;// 我的收藏
	private String nickname;
	private String gender = "女";// 性别：男/女
	ImageView imgUserFace;
	private TextView txtblank;// 注册--要消失
	private Button btnFirstDialogCancel;// 注册--取消登录
	private Button btnFirstDialogFinish;// 注册--完成
	private ImageButton imgFirstDialogGender;// 注册--性别
	private EditText etFirstDialogNickName;// 注册--昵称
	private ImageView ivAlert;
	private TextView txtOwnerContributeCount;
	private ImageView imgNewUserNotification;
	/**
	 * Destination of the cropped face PNG written in onActivityResult and then handed to the
	 * upload request.
	 */
	File file;

	private ImageView img_point_man;
	private ImageView img_point_woman;
	private TextView text_man;
	private TextView text_woman;

	/**
	 * When true, the next "PhUserUpdateHandler" reply triggers saveFaceIcon instead of storing
	 * nickname and gender, and the flag is then cleared.
	 */
	boolean isFaceUpdateUserInfo;
	/**
	 * Set by loader during onCreateView and cleared by onStart after initData, so initData runs
	 * once per created view rather than on every start.
	 */
	private boolean isInit;

	private String iconUpdateUrl;
	private UgcErrorApi mLineDataService;
	UserRequests userService;
	private boolean isExit;// 退出true登录false
	CustomProgressDialog register_supplement_dialog;
	HttpGetRequest httpGet;
	/**
	 * Gender picked in the register-supplement dialog; it defaults to male and is read when a
	 * NewUserUpdateInfo reply arrives.
	 */
	Boolean dialog_isMan = true;
	private Button dialog_btnOk;
	EditText dialog_edit_nickname;
	private View ll_userinfo_carema;
	private TextView txtUserSigning;
	/**
	 * Messages 0, 1 and 3 are posted from initData and onSuccess; what each one does is decided by
	 * OwnerHandlerCallback.
	 */
	protected Handler handler = new Handler(new OwnerHandlerCallback(this));

	/**
	 * Asks a content picker for an image with crop extras: a 1:1 crop scaled to outputX by outputY
	 * and returned inline as the "data" extra, so the result comes back on requestCode without a
	 * file.
	 */
	private void cropImage4Album(int outputX, int outputY, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// x:y=1:1
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);// 图片输出大小
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 截取Bitmap大小
	 */
	private void cropImage4Camera(Bitmap bitmap, int outputX, int outputY,
			int requestCode) {
		// Sends an already captured bitmap to the crop action as an extra; the 1:1 ratio and the
		// return-data flag make the crop reply carry a bitmap under "data", which the 103 branch
		// of onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("data", bitmap);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);// 图片输出大小
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);// 是否需要设置Uri参数，即是否需要返回Bitmap
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 剪裁拍照的
	 */
	private void cropImage4Camera2(Uri data, int outputX, int outputY,
			int requestCode) {
		// Used when the camera reply has no extras: the crop action gets the image by its Uri
		// instead of as a bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// x:y=1:1
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);// 图片输出大小
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);// 是否需要设置Uri参数，即是否需要返回Bitmap
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Must run after initViews has bound every view it touches. Login state is stored as the
	 * string "isExit", defaulting to "true", so with no saved value the screen shows the login
	 * button and hides the face.
	 */
	private void initData() {
		if (userService == null) {
			userService = new UserRequests();
		}
		mLineDataService = new UgcErrorApi();
		txtCurrentVersion.setText("当前 " + AppConfig.versionName);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		setUserFace();
		String exit = mMainActivity.preferences.getString("isExit", "true");
		String nickname2 = mMainActivity.preferences.getString("nickname", "");
		if ("true".equals(exit)) {
			btnUserLogin.setVisibility(View.VISIBLE);
			btnUserLogin.setOnClickListener(this);
			imgUserFace.setVisibility(View.GONE);
			isExit = true;
		} else {
			txtUserNickname.setText(nickname2);
			isExit = false;
		}
		// A logged-in user with no saved nickname must finish the first-start dialog before
		// anything else.
		if ("".equals(nickname2) && !isExit) {
			customProgressDialog.show();
		}
		if (!isExit) {
			txtUserSigning.setVisibility(View.VISIBLE);
			boolean isVip = mMainActivity.preferences.getBoolean("isVip", false);
			boolean signingVip = mMainActivity.preferences.getBoolean(
					"signingVip", false);
			int continuationDay = mMainActivity.preferences.getInt(
					"continuationDay", 1);
			// Days still needed for VIP out of a 14-day streak; for example continuationDay 3
			// gives chaDay 11, and the default of 1 gives 13.
			int chaDay = 14 - continuationDay;
			// Permanent VIP is checked before time-limited VIP, so a user with both flags sees
			// only the permanent label.
			if (isVip) {
				txtUserSigning.setText("您是永久VIP");
				txtUserSigning.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.vip_sign, 0, 0, 0);
			} else if (signingVip) {
				txtUserSigning.setText("您是时效VIP,30天没有登录将失效");
				txtUserSigning.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.vip_sign, 0, 0, 0);
			} else {
				txtUserSigning.setText("已连续登录" + continuationDay + "天," + "还有"
						+ chaDay + "天变身VIP.");
			}
		} else {
			txtUserSigning.setVisibility(View.GONE);
		}
		// Message 0 is delayed by 500 ms while message 1 goes out at once, so the handler receives
		// 1 first.
		handler.sendEmptyMessageDelayed(0, 500);
		handler.sendEmptyMessage(1);
	}

	/**
	 * 标题栏
	 */
	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-我的");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("设置");
		btnTitleRight.setOnClickListener(this);
	}

	private void initViews(View convertView) {
		// The dialog's views are found inside the dialog rather than the fragment layout; the
		// cancel button and the hint text are hidden, leaving only the nickname, gender and finish
		// controls in use.
		customProgressDialog = CustomProgressDialog.createDialog(mMainActivity,
				R.layout.dialog_first_start_app_donot_cancel, false);
		btnFirstDialogFinish = (Button) customProgressDialog
				.findViewById(R.id.btnFirstDialogFinish);
		imgFirstDialogGender = (ImageButton) customProgressDialog
				.findViewById(R.id.imgFirstDialogGender);
		etFirstDialogNickName = (EditText) customProgressDialog
				.findViewById(R.id.etFirstDialogNickName);
		btnFirstDialogCancel = (Button) customProgressDialog
				.findViewById(R.id.btnFirstDialogCancel);
		btnFirstDialogCancel.setVisibility(View.GONE);
		txtblank = (TextView) customProgressDialog
				.findViewById(R.id.id_firstfont);
		txtblank.setVisibility(View.GONE);
		// 当前版本
		txtCurrentVersion = (TextView) convertView
				.findViewById(R.id.txtCurrentVersion);
		// 用户昵称
		txtUserNickname = (TextView) convertView
				.findViewById(R.id.txtUserNickname);
		// 个人贡献
		txtOwnerContributeCount = (TextView) convertView
				.findViewById(R.id.txtOwnerContributeCount);
		imgNewUserNotification = (ImageView) convertView
				.findViewById(R.id.imgNewUserNotification);
		// 个人信息
		rlOwnerInfo = (RelativeLayout) convertView
				.findViewById(R.id.rrOwnerInfo);
		// 好友邀请
		rlOwnerInvite = (RelativeLayout) convertView
				.findViewById(R.id.rrOwnerInvite);
		// 版本检查
		rlCheckVersion = (RelativeLayout) convertView
				.findViewById(R.id.rlCheckVersion);
		// 闹钟
		llAlert = (LinearLayout) convertView.findViewById(R.id.llAlert);
		ivAlert = (ImageView) convertView.findViewById(R.id.ivAlert);
		rlOwnerDataContribute = (RelativeLayout) convertView
				.findViewById(R.id.rlOwnerDataContribute);
		
		// 个人展示
		btnOwnerShow = (Button) convertView.findViewById(R.id.btnOwnerShow);
		// 关注线路
		btnOwnerLine = (Button) convertView.findViewById(R.id.btnOwnerLine);
		// 关于
		btnOwnerAbout = (Button) convertView.findViewById(R.id.btnOwnerAbout);
		// 登录 注册
		btnUserLogin = (Button) convertView.findViewById(R.id.btnUserLogin);
		// 照相
		btnCameraTakePicture = (Button) convertView
				.findViewById(R.id.btnCameraTakePicture);
		// 从本地相册里面找
		btnCameraNativePicture = (Button) convertView
				.findViewById(R.id.btnCameraNativePicture);
		// 低碳出行
		btnOwnerGreenTravel = (Button) convertView
				.findViewById(R.id.btnOwnerGreenTravel);
		// 我的收藏 展示
		btnOwnerCollect = (Button) convertView
				.findViewById(R.id.btnOwnerCollect);
		// 特权
		txtUserSigning = (TextView) convertView
				.findViewById(R.id.txtUserSigning);
		// The signing line is made clickable because onClick uses it to open the VIP screens.
		txtUserSigning.setClickable(true);
		// 基本事件
		txtUserSigning.setOnClickListener(this);
		// 头像
		imgUserFace = (ImageView) convertView.findViewById(R.id.imgUserFace);
		// 是否拍照
		ll_userinfo_carema = convertView.findViewById(R.id.userinto_carema);
		// Tapping the camera panel itself hides it again, through the userinto_carema case in
		// onClick.
		ll_userinfo_carema.setOnClickListener(this);

		rlOwnerInfo.setOnClickListener(this);
		rlOwnerInvite.setOnClickListener(this);
		btnOwnerShow.setOnClickListener(this);
		btnOwnerLine.setOnClickListener(this);
		btnOwnerAbout.setOnClickListener(this);
		btnCameraTakePicture.setOnClickListener(this);
		btnCameraNativePicture.setOnClickListener(this);
		btnOwnerCollect.setOnClickListener(this);
		btnFirstDialogFinish.setOnClickListener(this);
		imgFirstDialogGender.setOnClickListener(this);
		imgUserFace.setOnClickListener(this);
		rlCheckVersion.setOnClickListener(this);
		btnOwnerGreenTravel.setOnClickListener(this);
		rlOwnerDataContribute.setOnClickListener(this);
		llAlert.setOnClickListener(this);
	}

	/**
	 * 进入个人中心,判断是否为第一次进入，第一次进入 必须完成注册(昵称和性别)
	 */
	private void isRegister() {
		/** 如果是第一次进入则提示注册 */
		Boolean isfirsttime = mMainActivity.preferences.getBoolean(
				"isuserregister", false);
		// A stored "isuserregister" flag of true opens the supplement dialog; with the flag
		// missing or false nothing happens.
		if (isfirsttime) {
			register_supplement_dialog=CustomProgressDialog.createDialog(mMainActivity, R.layout.dialog_register_supplement, false);
			register_supplement_dialog.show();
			dialog_btnOk = (Button) register_supplement_dialog.findViewById(R.id.cust_progress_dialog_btn_ok);
			dialog_edit_nickname = (EditText) register_supplement_dialog.findViewById(R.id.dialog_edittext_nickname);
			img_point_man = (ImageView)register_supplement_dialog.findViewById(R.id.dialog_point_man);
			img_point_woman = (ImageView)register_supplement_dialog.findViewById(R.id.dialog_point_woman);
			text_man = (TextView)register_supplement_dialog.findViewById(R.id.dialog_textview_man);
			text_woman = (TextView)register_supplement_dialog.findViewById(R.id.dialog_textview_woman);
			img_point_man.setOnClickListener(this);
			img_point_woman.setOnClickListener(this);
			text_man.setOnClickListener(this);
			text_woman.setOnClickListener(this);
			// The OK button gets its own listener, while the gender dots and labels go through
			// onClick, where dialog_isMan is flipped.
			dialog_btnOk.setOnClickListener(new RegisterDialogOkListener(this));
		}
	}
	
	/**
	 * Only marks that initData is due; the actual load waits for onStart.
	 */
	private void loader() {
		isInit = true;

	}

	/**
	 * 注册--昵称等cursor前面填充Icon
	 */
	final void sendEditError(EditText v, String string) {
		// Colors the whole message black, focuses the field and shows the message as the field's
		// error with a 50 by 50 pixel error icon.
		ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources()
				.getColor(R.color.black));
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(string);
		ssbuilder.setSpan(fcsRed, 0, string.length(), 0);

		v.requestFocus();
		// set wrong icon
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_error_arrow);
		drawable.setBounds(0, 0, 50, 50);
		v.setError(ssbuilder, drawable);
	}

	void setAlarmImage() {
		// The alarm icon reflects whether any alarm is open; it is refreshed again through
		// onAlarmManagerClosed after the alarm screen closes.
		if (AlarmManager.haveOpenAlarm(mMainActivity)) {
			ivAlert.setImageResource(R.drawable.alert_on);
		} else {
			ivAlert.setImageResource(R.drawable.alert_off);
		}
	}

	/**
	 * Shows the saved face URL when it is a non-empty URL, otherwise the default face resource.
	 * For VIP users the badge is drawn only if the bitmap is already in the image cache at this
	 * moment; if it is not, the plain image from loadImage is what appears.
	 */
	final void setUserFace() {
		String imgPath = mMainActivity.preferences.getString("faceIcon", "");
		if (!AppUtils.isEmpty(imgPath) && AppUtils.isUrl(imgPath)) {
			mMainActivity.mImageFetcher.loadImage(imgPath, imgUserFace);

			boolean isVip = mMainActivity.preferences.getBoolean("isVip",
					false);
			boolean signingVip = mMainActivity.preferences.getBoolean(
					"signingVip", false);

			if (isVip || signingVip) {
				Bitmap b = mMainActivity.mImageFetcher.getBitmapCache(imgPath);
				if (b != null) {
					WatermarkDrawer wd = new WatermarkDrawer();
					Bitmap bit = wd.addCornerBadge(b, getActivity(), true);

					imgUserFace.setImageBitmap(bit);
				}
			}
		} else {
			imgUserFace
					.setImageResource(com.ellaza.rainbowbus.config.AppConfig.defaultFace);
		}
	}

	/**
	 * 换乘提醒
	 */
	private void transferAlarm() {
		// Passes this fragment as the IAlarmManager so the alarm screen can call back
		// onAlarmManagerClosed.
		this.getMyFragmentManager().addFragmentOfAlarmManager(
				FmOwnerFragment.this);
		MapMobclickAgent.onEvent(mMainActivity, "TRANSER",
				"换乘界面闹钟点击");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed activities skip both branches; super is called in every case.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Camera reply: some cameras return only a Uri and no extras, others a thumbnail
			// bitmap under "data". Either path goes to crop with 100 by 100 output and request
			// 103. A null data intent throws here and is reported as a failed shot.
			case 2:
				// 照相
				try {
					Bundle extras = data.getExtras();
					if (extras == null) {
						Uri mImageUri = data.getData();
						cropImage4Camera2(mImageUri, 100, 100, 103);
					} else {
						Bitmap bitmap = (Bitmap) extras.get("data");
						cropImage4Camera(bitmap, 100, 100, 103);
					}
				} catch (Exception e) {
					AppUtils.showToast(mMainActivity, "拍照失败", Toast.LENGTH_LONG);
					e.printStackTrace();
				}
				break;
			// Crop reply from either the album picker or the camera crop; both deliver the bitmap
			// under "data".
			case 103:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {

						// 上传头像接口
						try {
							String token = mMainActivity.preferences.getString(
									"token", "");
							Bitmap bit = extras.getParcelable("data");
							// With external storage mounted, the PNG goes to the upload cache;
							// otherwise it goes to the fixed face path. The parent folder is
							// created first because FileOutputStream does not create missing
							// directories.
							if (ImageUtils.isExternalStorageMounted()) {
								file = ImageUtils.getUploadCacheFile("face.png");
							} else {
								file = new File(
										com.ellaza.rainbowbus.config.AppConfig.faceFilePath);
							}
							if (!file.getParentFile().exists()) {
								file.getParentFile().mkdirs();
							}
							FileOutputStream fos = new FileOutputStream(file);
							try {
								// PNG is lossless, so the quality value of 100 has no effect; the
								// stream is closed in finally even if compress throws.
								bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
							} finally {
								fos.close();
							}
							// The progress dialog only appears after the PNG is written, so a
							// failure while writing leaves no dialog to dismiss.
							showProgressDialog("", "头像上传中");
							/** 拍摄照片上传服务器 */
							userService.uploadUserFace(requestResultCallback,
									file, token);
						} catch (Exception e) {
							AppUtils.showToast(mMainActivity, "头像上传失败", Toast.LENGTH_LONG);
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAlarmManagerClosed() {
		setAlarmImage();
	}

	@Override
	public void onClick(View v) {
		// One switch handles every click in the fragment, including controls inside both dialogs,
		// since all were given this listener.
		switch (v.getId()) {
		case R.id.btnFirstDialogFinish:
			// Empty or whitespace-only nicknames stop here with a prompt; otherwise sex and
			// nickname are sent with the stored token, and the reply lands in onSuccess as a
			// UserDto.
			nickname = etFirstDialogNickName.getText().toString();
			if ("".equals(nickname) || nickname.trim().length() == 0) {
				baseToast(getActivity(), "请给我起个名字吧...", Toast.LENGTH_SHORT);
			} else {
				String token = mMainActivity.preferences.getString("token", "");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sex", gender);
				map.put("nickname", nickname);
				userService.updateUserInfo(requestResultCallback, map, token);
			}
			break;

		case R.id.imgFirstDialogGender:
			// Each tap flips the tag between "0" and "1" and sets gender to match; any tag other
			// than "0", including none, takes the else branch and sets gender to 男 with tag "0".
			if ("0".equals(imgFirstDialogGender.getTag())) {
				imgFirstDialogGender.setImageResource(R.drawable.boy);
				imgFirstDialogGender.setTag("1");
				gender = "女";
			} else {
				imgFirstDialogGender.setImageResource(R.drawable.girl);
				imgFirstDialogGender.setTag("0");
				gender = "男";
			}
			break;
		case R.id.imgUserFace:
			// Logged-in users toggle the camera and album panel; logged-out users only get a
			// toast.
			if (!isExit) {
				if (!ll_userinfo_carema.isShown()) {
					ll_userinfo_carema.setVisibility(View.VISIBLE);
				} else {
					ll_userinfo_carema.setVisibility(View.GONE);
				}
				break;
			} else {
				AppUtils.showToast(getActivity(), "登录后即可修改", Toast.LENGTH_LONG);
				break;
			}
		// The album path skips request 2 and asks the picker for a cropped 100 by 100 image
		// straight on request 103.
		case R.id.btnCameraNativePicture:
			ll_userinfo_carema.setVisibility(View.GONE);
			// 本地图片
			cropImage4Album(100, 100, 103);
			break;
		case R.id.btnCameraTakePicture:
			ll_userinfo_carema.setVisibility(View.GONE);
			// 照相
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request 2 brings the photo back to onActivityResult, which then sends it on to crop.
			startActivityForResult(intent, 2);
			break;
		case R.id.btnUserLogin:
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmUserLoginFragment(), null);
			break;
		case R.id.btnTitleRight:
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmFunctionFragment(), null);
			break;
		case R.id.rrOwnerInfo:
			// Account-only screens check isExit; the analytics event is sent whether or not the
			// user is logged in.
			if (!isExit) {
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmOwnerInfoFragment(), null);
			} else {
				AppUtils.showToast(getActivity(), "登录后即可访问", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(mMainActivity, "USERCENTER",
					"用户中心-个人信息");

			break;
		case R.id.btnOwnerCollect:
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmFavoritedFragment(), null);

			MapMobclickAgent.onEvent(mMainActivity, "more", "我的收藏");
			break;
		case R.id.btnOwnerShow:
			// 个人展示
			if (!isExit) {
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmOwnerShowFragment(), null);
			} else {
				AppUtils.showToast(getActivity(), "登录后即可访问", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(mMainActivity, "USERCENTER",
					"用户中心-我的展示页");
			break;
		case R.id.btnOwnerLine:
			// 关注的线路
			if (!isExit) {
				getMyFragmentManager().addFragmentAttentionLine();
			} else {
				AppUtils.showToast(getActivity(), "请先登录", Toast.LENGTH_LONG);
			}
			break;
		case R.id.rrOwnerInvite:
			// 好友邀请
			getMyFragmentManager().replaceFragmentAddBackStack(
					new InviteFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "more", "我的好友");
			break;
		case R.id.btnOwnerAbout:
			// 关于
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmAboutFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "more", "关于");
			break;
		case R.id.rlCheckVersion:
			// 版本检查
			if (AppUtils.isNetworkAvailable(getActivity())) {
				AppUtils.showToast(getActivity(), "当前版本"
						+ com.ellaza.rainbowbus.config.AppConfig.versionName, Toast.LENGTH_SHORT);
				MapMobclickAgent.onEvent(mMainActivity, "more", "我的版本");
			} else {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.llAlert:
			// 预约提醒
			transferAlarm();
			break;
		case R.id.rlOwnerDataContribute:
			if (!isExit) {
				getMyFragmentManager().replaceFragmentAddBackStack(
						new DataContributeFragment(), null);

			} else {
				AppUtils.showToast(getActivity(), "登录后即可访问", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(mMainActivity, "UGC",
					"我的-我的数据贡献");
			break;
		case R.id.btnOwnerGreenTravel:
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FMGreenTravelFragment(), null);

			MapMobclickAgent.onEvent(mMainActivity, "more", "绿色出行");
			break;
		case R.id.txtUserSigning:
			// VIP buy or VIP
			if (mMainActivity.preferences.getBoolean("showVip", false)) {
				getMyFragmentManager().replaceFragmentAddBackStack(
						new VipFragment(), null);
			} else {
				getMyFragmentManager().replaceFragmentAddBackStack(
						new VipBuyFragment(), null);
			}
			MapMobclickAgent.onEvent(mMainActivity, "more", "VIP特权");
			break;
		case R.id.userinto_carema:
			ll_userinfo_carema.setVisibility(View.GONE);
			break;
		// The dot and label for each gender share a case, and the two dot images are always set as
		// a pair, so exactly one shows as on.
		case R.id.dialog_point_man:
		case R.id.dialog_textview_man:
			dialog_isMan = true;
			img_point_man.setImageResource(R.drawable.dialog_point_on);
			img_point_woman.setImageResource(R.drawable.dialog_point_off);
			break;
		case R.id.dialog_point_woman:
		case R.id.dialog_textview_woman:
			dialog_isMan = false;
			img_point_man.setImageResource(R.drawable.dialog_point_off);
			img_point_woman.setImageResource(R.drawable.dialog_point_on);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: the header and views must exist before isRegister looks up dialog views
		// and before the onStart-triggered initData writes into them.
		View convertView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(convertView, R.layout.fragment_owner);
		initHeaderView();
		initViews(convertView);
		isRegister();
		loader();
		return convertView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the image fetcher's reload flag when the view goes away, if it was set.
		if (mMainActivity.mImageFetcher.isReload()) {
			mMainActivity.mImageFetcher.setReload(false);
		}
	}

	@Override
	public void onFail(Exception excep) {
		super.onFail(excep);
		// Both dialogs are dismissed before any message is chosen, so a failed upload or nickname
		// update does not leave a spinner up.
		dissProgressDialog();
		customProgressDialog.dismiss();
		// The exception message is compared as a plain code string; 1085 to 1087 share one
		// face-failure toast, and codes not listed show nothing.
		String message = excep.getMessage();
		if ("401".equals(message)) {
			AppUtils.showToast(getActivity(), "用户已过期,请从新登录", Toast.LENGTH_LONG);
		} else if ("1085".equals(message)) {
			AppUtils.showToast(getActivity(), "头像修改失败,请重试", Toast.LENGTH_LONG);
		} else if ("1086".equals(message)) {
			AppUtils.showToast(getActivity(), "头像修改失败,请重试", Toast.LENGTH_LONG);
		} else if ("1087".equals(message)) {
			AppUtils.showToast(getActivity(), "头像修改失败,请重试", Toast.LENGTH_LONG);
		} else if ("1088".equals(message)) {
			AppUtils.showToast(getActivity(), "头像修改失败,图片格式错误", Toast.LENGTH_LONG);
		} else if ("409".equals(message)) {
			AppUtils.showToast(getActivity(), "用户信息已存在", Toast.LENGTH_LONG);
		} else if ("1070".equals(message)) {
			AppUtils.showToast(getActivity(), "账户格式不正确", Toast.LENGTH_LONG);
		} else {
			int inviteCount = mMainActivity.preferences.getInt(
					"inviteSuccessCount", 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending image loads are told to exit early and the cache is flushed; onStart turns early
		// exit back off.
		mMainActivity.mImageFetcher.setPauseWork(false);
		mMainActivity.mImageFetcher.setExitTasksEarly(true);
		mMainActivity.mImageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a stored "isuserbinding" flag of true, the fragment backs out as soon as it
		// resumes.
		if (!mMainActivity.preferences.getBoolean("isuserbinding", false)) {
			onBackPress();
		}
	}

	@Override
	public void onSelectStation(OUTStation station) {
	}

	@Override
	public void onStart() {
		super.onStart();
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
		// initData runs only on the first start after onCreateView, because loader set isInit
		// there.
		if (isInit) {
			initData();
			isInit = false;
		}
	}

	@Override
	public void onSuccess(Object result) {
		// Replies are told apart by runtime type: invite counts, a new-user notice flag, user
		// updates, face-icon saves and register-supplement results.
		if (result instanceof InviteResult) {
			InviteResult invite = (InviteResult) result;
			// The invite count is stored only for type 2 with status "success".
			if (invite.getType() == 2
					&& "success".equals(invite.getStatus())) {
				int inviteCount = invite.getCount();
				mMainActivity.mainEditor
						.putInt("inviteSuccessCount", inviteCount);
				mMainActivity.mainEditor.commit();
			}
		} else if (result instanceof Boolean) {
			boolean isShow = ((Boolean) result).booleanValue();
			// A false flag leaves the notice as it is; it is never hidden here.
			if (isShow) {
				imgNewUserNotification.setVisibility(View.VISIBLE);
			}
		} else if (result instanceof UserDto) {
			UserDto user = (UserDto) result;
			// The label names which request the UserDto answers.
			if ("PhUserUpdateHandler".equals(user.getLabel())) {
				if (isFaceUpdateUserInfo) {
					String token = mMainActivity.preferences.getString("userId",
							"");
					String iconAddr = mMainActivity.preferences.getString(
							"faceIcon", "");
					boolean isVip = mMainActivity.preferences.getBoolean(
							"isVip", false);
					mLineDataService.saveFaceIcon(requestResultCallback, token,
							iconAddr, isVip, false);
					isFaceUpdateUserInfo = false;
				} else {
					// Nickname and gender are committed together with any default face URL at the
					// end of this branch. The first-start dialog closes only once the server has
					// accepted them, and the default face resource follows the chosen gender.
					mMainActivity.mainEditor.putString("nickname", nickname);
					mMainActivity.mainEditor.putString("gender", gender);
					customProgressDialog.dismiss();
					if ("女".equals(gender)) {
						com.ellaza.rainbowbus.config.AppConfig.defaultFace = R.drawable.girlhead;
					} else {
						com.ellaza.rainbowbus.config.AppConfig.defaultFace = R.drawable.boyhead;
					}
					txtUserNickname.setText(nickname);
					imgUserFace
							.setImageResource(com.ellaza.rainbowbus.config.AppConfig.defaultFace);
					String faceIcon = mMainActivity.preferences.getString(
							"faceIcon", "");
					// A user without a saved face gets a gender-specific default image URL stored
					// as their face icon.
					if (AppUtils.isEmpty(faceIcon)) {
						faceIcon = "女".equals(gender) ? "http://images.example/webSystemConfigure/2013/8/29/100/20130829105347.png"
								: "http://images.example/webSystemConfigure/2013/8/29/100/20130829105200.png";
						mMainActivity.mainEditor.putString("faceIcon", faceIcon);
					}
					mMainActivity.mainEditor.commit();
				}
			} else if ("PhUserFaceHandler".equals(user.getLabel())) {
				// Appending "?t=" plus the current milliseconds gives every upload a distinct URL
				// string, even when the server returns the same address. An empty server URL still
				// yields a string that starts with "?t=".
				String iconUrl = !"".equals(user.getIconUrl()) ? user
						.getIconUrl() : "";
				iconUpdateUrl = iconUrl + "?t=" + System.currentTimeMillis();
				mMainActivity.mainEditor.putString("faceIcon", iconUpdateUrl);
				mMainActivity.mainEditor.commit();
				baseToast(getActivity(), "头像修改成功", Toast.LENGTH_SHORT);
				// Message 3 is posted only after the new URL has been committed to preferences.
				handler.sendEmptyMessage(3);
				dissProgressDialog();
			}
		} else if (result instanceof ResultList) {
			ResultList temp = (ResultList) result;
			String type = temp.getRevType();
			if ("saveFaceIcon".equals(type)) {
				// 保存用户头像
			}
		} else if (result instanceof NewUserUpdateInfo) {
			NewUserUpdateInfo temp = (NewUserUpdateInfo) result;
			// Register-supplement reply: the nickname is read again from the dialog's field, not
			// from the nickname field, and gender comes from dialog_isMan.
			if (temp.isStatus()) {
				txtUserNickname.setText(dialog_edit_nickname.getText().toString());
				mMainActivity.mainEditor.putString("nickname", dialog_edit_nickname
						.getText().toString());
				if (dialog_isMan) {
					mMainActivity.mainEditor.putString("gender", "男");
				} else {
					mMainActivity.mainEditor.putString("gender", "女");
				}
				mMainActivity.mainEditor.commit();
			}
		}
	}

}
