/*
 * Shows the user center tab: it builds the page and a nickname and gender edit dialog, sends taps
 * to other fragments or actions, and saves the nickname through a repository. Each start reloads
 * state from the activity's preferences. The "isExit" value sets hasLogin, and an empty nickname
 * opens the edit dialog. A message posted to handler one second later asks for notice data through
 * the callback class. onResult2 shows a success icon for a true Boolean, or after a nickname
 * update writes the nickname, gender and a default avatar address to preferences.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.dialog.ShareDialog;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.settings.AboutFragment;
import com.ellaza.rainbowbus.fragments.settings.SettingsFragment;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

	private TextView nicknameView;
	private Button accountButton;

	/**
	 * True when the stored "isExit" value is "true"; every guarded action in onClick goes ahead
	 * only while this is false.
	 */
	private boolean hasLogin;
	private ImageView avatarView;
	private ImageButton sexBtn;
	private CustomDialog editDialog;
	private EditText nickNameAt;
	/**
	 * Nickname read on save and kept so onResult2 can store and display it once the update
	 * returns.
	 */
	private String nickNameStr;
	private Button saveBtn;// 保存昵称
	/**
	 * Created only when loadUserInfo opens the edit dialog; the save button relies on it.
	 */
	private UserRepository userUpdater;
	/**
	 * Sent as the gender on save; it starts as female and the gender button flips it.
	 */
	private String sex = "女";// 性別
	private Button cancleBtn;// 取消编辑
	private RelativeLayout userInfoLayout;
	private Button userProfileBt;// 我的展示页button
	private RelativeLayout messageLayout;
	private ImageView successIcon;// 成功图标
	private TextView hint;// 成功提示
	private Button logoutBtn;// 退出登录
	private Button shareToBtn;// 分享
	private Button settingBtn;// 设置
	private Button aboutBtn;// 关于

	/**
	 * Message 0 on this handler starts the delayed notice request.
	 */
	protected Handler handler = new Handler(new UserCenterHandlerCallback(this));

	/**
	 * Must run after addLayout so the page views exist; the edit dialog is created here, with its
	 * cancel button and hint hidden.
	 */
	private void bindViews(View view) {

		// 昵称编辑框
		editDialog = CustomDialog
				.create(activity, R.layout.layout_user_info_dlg, false);
		saveBtn = (Button) editDialog
				.findViewById(R.id.pop_user_info_dialog_ok_btn);
		sexBtn = (ImageButton) editDialog.findViewById(R.id.ib_user_sex);
		nickNameAt = (EditText) editDialog.findViewById(R.id.et_nickname);
		cancleBtn = (Button) editDialog.findViewById(R.id.cancle_edit);
		cancleBtn.setVisibility(View.GONE);
		hint = (TextView) editDialog.findViewById(R.id.hint);
		hint.setVisibility(View.GONE);

		// 我的页面
		nicknameView = (TextView) view.findViewById(R.id.tv_personal_nickname);
		userInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_user_info);
		userProfileBt = (Button) view.findViewById(R.id.bt_user_profile);
		messageLayout = (RelativeLayout) view.findViewById(R.id.rl_msg_notify);
		logoutBtn = (Button) view.findViewById(R.id.bt_exit_login);
		shareToBtn = (Button) view.findViewById(R.id.bt_share_to);
		settingBtn = (Button) view.findViewById(R.id.bt_settings);
		aboutBtn = (Button) view.findViewById(R.id.bt_about);
		accountButton = (Button) view.findViewById(R.id.userAccount);
		avatarView = (ImageView) view
				.findViewById(R.id.iv_persoanl_user_head_icon);
		successIcon = (ImageView) view.findViewById(R.id.iv_success_icon);

		// 事件
		userInfoLayout.setOnClickListener(this);
		userProfileBt.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		shareToBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		aboutBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		sexBtn.setOnClickListener(this);
	}

	private void initTitleBar() {
		backButton.setVisibility(View.GONE);
		titleView.setText("彩虹公交-我的");
	}

	private void loadUserInfo() {
		loadFaceIcon();
		// A missing "isExit" defaults to "true", so with nothing stored the first branch runs: the
		// account button is shown and the avatar hidden.
		String loginStatus = activity.preferences.getString("isExit",
				"true");
		String nickName = activity.preferences.getString("nickname", "登录失败");
		if ("true".equals(loginStatus)) {
			accountButton.setVisibility(View.VISIBLE);
			accountButton.setOnClickListener(this);
			avatarView.setVisibility(View.GONE);
			hasLogin = true;
		} else {
			nicknameView.setText(nickName);
			hasLogin = false;
		}
		
		// 昵称为空时弹出昵称编辑框
		if("".equals(nickName) && !hasLogin){
			userUpdater = new UserRepository();
			editDialog.show();
		}

		// Posts message 0 one second later, and UserCenterHandlerCallback turns it into the notice
		// request.
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * 设置头像
	 */
	private void loadFaceIcon(){
		String faceIcon = activity.preferences.getString("faceIcon", "");
		// Only a non-empty value that passes the URL check is loaded through the image loader;
		// anything else shows the bundled default head icon.
		if (!AppUtils.isEmpty(faceIcon) && AppUtils.isUrl(faceIcon)) {
			activity.imageLoader.loadImage(faceIcon, avatarView);
		} else {
			avatarView.setImageResource(CacheConfig.defaultHeadIcon);
		}
	}

	@Override
	public void onRequestError(Exception exception) {
		super.onRequestError(exception);
		// Closes the edit dialog so a failed request does not leave it open.
		editDialog.dismiss();
	}

	@Override
	public void onResult2(Object result) {
		// A Boolean result only shows the success icon; false leaves the icon as it was.
		if (result instanceof Boolean) {
			boolean isHasShow = (Boolean) result;
			if (isHasShow) {
				successIcon.setVisibility(View.VISIBLE);
			}
		} else if (result instanceof UserDto) {// 昵称编辑处理
			UserDto userDto = (UserDto) result;
			String label = userDto.getLabel();
			// Only the user update label is handled; other UserDto results are ignored.
			if ("PhUserUpdateHandler".equals(label)) {

				activity.editor.putString("nickname", nickNameStr);// 同步本地昵称
				activity.editor.putString("gender", sex);
				editDialog.dismiss();
				nicknameView.setText(nickNameStr);
				avatarView.setImageResource(CacheConfig.defaultHeadIcon);//默认图片
				// 头像为空时按性别设置默认头像
				String faceIcon = activity.preferences.getString("faceIcon", "");
				// An existing avatar address is kept; otherwise one is picked by the gender just
				// saved.
				if(AppUtils.isEmpty(faceIcon)){
					if("女".equals(sex)){
						faceIcon = "http://static.example/webSystemConfigure/2013/8/29/100/20130829105347.png";
					} else{
						faceIcon = "http://static.example/webSystemConfigure/2013/8/29/100/20130829105200.png";
					}
					activity.editor.putString("faceIcon", faceIcon);
				}
				// One commit writes the nickname, gender and any new avatar address together.
				activity.editor.commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userAccount:// 注册登录
			activity.showFragment(new LoginFragment(), null);
			break;
		case R.id.rl_user_info:// 个人信息
			// Navigation and logout below go ahead only while hasLogin is false, otherwise a toast
			// is shown; the analytics event is sent either way.
			if (!hasLogin) {
				activity.showFragment(new UserInfoFragment(), null);
			} else {
				AppUtils.showToast(getActivity(),
						"登录后即可访问", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(activity, "USERCENTER"
					, "用户中心-个人信息");
			break;
		case R.id.bt_user_profile:// 我的展示页
			if (!hasLogin) {
				activity.showFragment(new UserProfileFragment(), null);
			} else {
				AppUtils.showToast(getActivity(),
						"请先登录", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(activity, "USERCENTER"
					, "用户中心-我的展示页");
			break;
		case R.id.rl_msg_notify:// 消息通知
			if (!hasLogin) {
				activity.showFragment(new MessageNotificationFragment(), null);
			} else {
				AppUtils.showToast(getActivity(),
						"请先登录", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(activity, "USERCENTER"
					, "用户中心-消息通知");
			break;
		case R.id.bt_exit_login:// 退出登录
			if (!hasLogin) {
				activity.exitLogin();
			} else {
				AppUtils.showToast(getActivity(),
						"请先登录", Toast.LENGTH_LONG);
			}
			break;
		case R.id.bt_share_to:// 分享
			// 分享对话框
			ShareDialog shareDialog = new ShareDialog();
			shareDialog.showShareProgressDialog(
					activity, activity.getString(R.string.share_default_words), 0);
			break;
		case R.id.bt_settings:// 设置
			activity.showFragment(new SettingsFragment(), null);
			break;
		case R.id.bt_about:// 关于
			activity.showFragment(new AboutFragment(), null);
			break;
		case R.id.pop_user_info_dialog_ok_btn://保存昵称
			// 保存到服务端
			nickNameStr = nickNameAt.getText().toString();// 获取昵称
			// Blank input such as three spaces trims to length 0 and only shows a toast, so no
			// request is sent.
			if("".equals(nickNameStr) || nickNameStr.trim().length()==0){
				showToast(getActivity(), "请给我起个名字吧...", Toast.LENGTH_SHORT);
			} else{
				String token = activity.preferences.getString("token", "");
				HashMap<String,String > params = new HashMap<String, String>();
				params.put("sex", sex);
				params.put("nickname", nickNameStr);
				// 发起请求
		    	userUpdater.updateUserInfo(requestCallback, params, token);
			}
			break;
		case R.id.ib_user_sex:// 性別选择
			// Toggles on the button tag: tag "0" switches to female and sets tag "1"; any other
			// tag, or no tag at all, switches to male and sets tag "0".
			if ("0".equals(sexBtn.getTag())) {
				sexBtn.setImageResource(R.drawable.pop_fx);
				sexBtn.setTag("1");
				sex = "女";
			} else {
				sexBtn.setImageResource(R.drawable.pop_male);
				sexBtn.setTag("0");
				sex = "男";
			}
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
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The page layout must be added before bindViews looks up its views.
		addLayout(view, R.layout.layout_personal_user_main);
		showPanels();
		setTabSelected(tabButtonThree);
		initTitleBar();
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tells the image loader to drop pending tasks once the view is gone.
		if(!activity.imageLoader.isExitTasksEarly()){
		    activity.imageLoader.setExitTasksEarly(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops image work and flushes the disk cache while the page is hidden; onStart turns
		// tasks back on.
		activity.imageLoader.setPauseWork(false);
		activity.imageLoader.setExitTasksEarly(true);
		activity.imageLoader.flushCache();// 同步磁盘中缓存数据
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Re-enables the image tasks stopped in onPause before loadUserInfo loads the avatar.
        activity.imageLoader.setExitTasksEarly(false);
        loadUserInfo();
    }
}
