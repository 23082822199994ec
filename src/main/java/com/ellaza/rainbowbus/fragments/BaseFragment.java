package com.ellaza.rainbowbus.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.ResponseCallback;
import com.ellaza.rainbowbus.action.ActionCallback;
import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboUserInfo;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.net.ContextApiRequest;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the layout id and initView. The layout is inflated without attaching, then
 * passed to initView. The older screens supply no layout id: they get the older frame (title bar,
 * content, tab bar) and put their content into it with addLayout.
 */
public abstract class BaseFragment extends Fragment implements ActionCallback {

	public View viewRoot; // 当前视图

	public String text = "";

	public BaseFragment.OnCallBackListener onCallBackListener;

	/** The host, set in onAttach. */
	public MainActivity activity;

	// The older frame's views, bound in onCreateView.
	public View mainLayout, topLayout;
	public TextView titleView, subtitleView;
	public Button backButton, retweetButton, shareButton;
	public ImageButton leftImageButton, rightImageButton;
	public View tabButtonOne, tabButtonThree, tabButtonFour, imageView;

	// The older data stack (service2.BusDataStore, UserRepository): results come back on
	// responseHandler.
	public ContextApiRequest httpTask, requestHelper;
	public ResponseCallback requestCallback = new RequestCallback(this);
	public Handler responseHandler = new Handler(new ResponseHandler(this));
	public CustomProgressDialog mProgressDialog;

	public int getContentView() {
		return 0;
	}

	public void initView(View mainView) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// No arguments leave text empty. A bundle lacking "text" yields null.
		text = bundle != null ? bundle.getString("text") : "";
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (getContentView() == 0) {
			viewRoot = inflater.inflate(R.layout.fragment_base, container, false);
			bindFrame(viewRoot);
			return viewRoot;
		}
		viewRoot = inflater.inflate(getContentView(), container, false);
		initView(viewRoot);
		return viewRoot;
	}

	private void bindFrame(View frame) {
		mainLayout = frame.findViewById(R.id.main_layout);
		topLayout = frame.findViewById(R.id.top_layout);
		titleView = (TextView) frame.findViewById(R.id.title_view);
		subtitleView = (TextView) frame.findViewById(R.id.subtitle_view);
		backButton = (Button) frame.findViewById(R.id.back_button);
		retweetButton = (Button) frame.findViewById(R.id.retweetButton);
		shareButton = (Button) frame.findViewById(R.id.share_button);
		leftImageButton = (ImageButton) frame.findViewById(R.id.left_image_button);
		rightImageButton = (ImageButton) frame.findViewById(R.id.right_image_button);
		tabButtonOne = frame.findViewById(R.id.tab_one);
		tabButtonThree = frame.findViewById(R.id.tab_three);
		tabButtonFour = frame.findViewById(R.id.tab_four);
		imageView = frame.findViewById(R.id.img_circle);
		ButtonClickListener listener = new ButtonClickListener(this);
		backButton.setOnClickListener(listener);
		tabButtonOne.setOnClickListener(listener);
		frame.findViewById(R.id.tab_two).setOnClickListener(listener);
		tabButtonThree.setOnClickListener(listener);
		tabButtonFour.setOnClickListener(listener);
		imageView.setOnClickListener(listener);
	}

	/**
	 * Inflates the layout into the older frame's content area, as AbstractFragment.setContentView
	 * does.
	 */
	public void addLayout(View view, int layoutId) {
		LinearLayout content = (LinearLayout) view.findViewById(R.id.content_layout);
		content.addView(LayoutInflater.from(activity).inflate(layoutId, content, false),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Shows the title and tab bars (the tab bar starts hidden). */
	public void showPanels() {
		topLayout.setVisibility(View.VISIBLE);
		viewRoot.findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
	}

	/** Marks tab as the current one of the tab bar. */
	public void setTabSelected(View tab) {
		ViewGroup tabBar = (ViewGroup) viewRoot.findViewById(R.id.tab_bar);
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(false);
		}
		tab.setSelected(true);
	}

	/** Pops the back stack; nothing happens when it is empty, as in AbstractFragment. */
	public void popBackStack() {
		if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		}
	}

	public void showToast(Context context, String toastString, int duration) {
		if (context != null) AppUtils.showToast(context, toastString, duration);
	}

	public void showLoading(int title, int message) {
		showLoadingDialog(getString(title), getString(message));
	}

	/**
	 * The loading dialog of AbstractFragment.showProgressDialog: cancelling it aborts httpTask.
	 */
	public void showLoadingDialog(String title, String message) {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = CustomProgressDialog.createDialog(activity, R.layout.progress_dialog, true);
		}
		((TextView) mProgressDialog.getCustomContentView().findViewById(R.id.main_info_tv)).setText(message);
		mProgressDialog.setOnCancelListener(new CancelListener2(this));
		mProgressDialog.setOnKeyListener(new KeyListener(this));
		mProgressDialog.show();
	}

	public void dismissLoading() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onResult2(Object result) {
	}

	@Override
	public void onRequestError(Exception exception) {
	}

	/** The search pages of FmKeywordsSearchFragment reload with the new search. */
	public void refreshPageData(int sortId, String searchKey, List recordsList) {
	}

	// Hooks that ResponseHandler calls with the answers of the Sina Weibo requests.
	public void onWeiboUserInfo(OUTSinaWeiboUserInfo userInfo) {
	}

	protected void onWeiboError() {
	}

	public void onBindSuccess() {
	}

	protected void onRetweetSuccess() {
	}

	public void setOnCallBackListener(BaseFragment.OnCallBackListener onCallBackListener) {
		this.onCallBackListener = onCallBackListener;
	}

	public interface OnCallBackListener {
		/**
		 * FmKeywordsSearchFragment reads size 0 as open line detail and -1 as open passline.
		 */
		void onCallBackListener(OUTStation bean,int size,HashMap data);
	}
}
