/*
 * Profile screen that shows a user's header info and a paged list of their posts, with pull-down
 * refresh and pull-up loading. onCreateView builds the views and reads the signed-in user's fields
 * from preferences. onStart then runs loadUser once, which either queries another user named in
 * the "map" argument or shows the stored user and schedules a content request. Profile and content
 * requests share requestCallback, so onResult2 tells a UserDto apart from a post list. The page,
 * refreshing, loadingMore and headerRefreshing fields are shared with the helper classes in this
 * package, and deferred steps run through handler messages 0 (fetch page 1) and 1 (empty state).
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.user.dto.OwnerShowDto;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.widget.OnFooterRefreshListener;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.OwnerFaceImage;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserProfileFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener, PublishStateListener,
		OnFooterRefreshListener, OnHeaderRefreshListener {
	/**
	 * Both pageSize and page are read and written by FooterLoadTask2 and HeaderRefreshTask2; page
	 * counts from 1.
	 */
	int pageSize = 10;
	int page = 1;
	String userId;
	/**
	 * On a fresh first page this list is replaced rather than cleared, and a new adapter is built
	 * on the new list.
	 */
	private List items = new ArrayList();
	private TextView reloadButton;
	private TextView headerNicknameView;
	private TextView headerSignatureView;
	private OwnerFaceImage headerFaceImage;
	private ImageView genderIcon;
	private View headerView;
	private LinearLayout footerLayout;
	private ProgressBar progressBar;
	UserPullToRefreshView refreshView;
	private OwnerFaceImage faceImage;
	private TextView nicknameView;
	private TextView signatureView;
	TextView noMoreText;
	TextView emptyText;
	LinearLayout emptyLayout;
	/**
	 * Created at field initialisation with ProfileHandlerCallback, on the looper of the thread
	 * that constructs the fragment.
	 */
	private Handler handler = new Handler(new ProfileHandlerCallback(this));
	UserRepository userRequest;
	private ListView listView;
	private OwnerShowAdapter adapter;
	/**
	 * Passed through to loadContentList. It is set to true after a publish finishes and by a
	 * pull-down refresh.
	 */
	boolean refreshing;
	/**
	 * Set by FooterLoadTask2. It makes onResult2 append instead of replace, and is cleared only
	 * when a non-empty page arrives.
	 */
	boolean loadingMore;
	private Bundle arguments;
	@SuppressWarnings("rawtypes")
	private HashMap map;
	/**
	 * startLoadPending is set in initData, so loadUser runs on the first start after each view
	 * creation, not on every start. Clearing exit-tasks-early here reverses what onPause sets.
	 */
	@Override
	public void onStart() {
		super.onStart();
		activity.imageLoader.setExitTasksEarly(false);
		if (startLoadPending) {
			loadUser();
			startLoadPending = false;
		}
	}

	/**
	 * headerView is inflated here but added to the list only in onResult2. The publish listener
	 * registered here is removed in onDestroyView.
	 */
	private void bindViews(View view) {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.profile_header_view, null);
		refreshView = (UserPullToRefreshView) view.findViewById(R.id.xlistView);
		listView = (ListView) view.findViewById(R.id.listView);
		headerFaceImage = (OwnerFaceImage) headerView
				.findViewById(R.id.faceImage);
		headerNicknameView = (TextView) headerView
				.findViewById(R.id.nicknameView);
		headerSignatureView = (TextView) headerView.findViewById(R.id.signature);
		genderIcon = (ImageView) headerView.findViewById(R.id.genderIcon);
		activity.publishStateNotifier.addListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);
		initFooterViews(view);
		initBodyViews(view);
	}

	private void initBodyViews(View view) {
		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
		emptyText = (TextView) view.findViewById(R.id.emptyText);
		faceImage = (OwnerFaceImage) view.findViewById(R.id.faceImage);
		nicknameView = (TextView) view.findViewById(R.id.nicknameView);
		signatureView = (TextView) view.findViewById(R.id.signature);
		noMoreText = (TextView) view.findViewById(R.id.noMoreContent);
	}

	private void initFooterViews(View view) {
		footerLayout = (LinearLayout) view.findViewById(R.id.footer);
		reloadButton = (TextView) view.findViewById(R.id.button1);
		reloadButton.setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
	}

	/**
	 * Must run after bindViews because it sets the scroll listener on listView. The preference
	 * values describe the signed-in user, and loadUser may overwrite them for another user. The
	 * signature default is "爱好女", while the other fields default to "".
	 */
	private void initData() {
		retryEnabled = true;
		startLoadPending = true;
		refreshing = false;
		arguments = getArguments();
		activity.imageLoader.setLoadingImage(R.drawable.img_default_headicons);
		userRequest = new UserRepository();
		listView.setOnScrollListener(new ProfileScrollListener(this));
		faceIcon = activity.preferences.getString("faceIcon", "");
		nickname = activity.preferences.getString("nickname", "");
		signature = activity.preferences.getString("signature", "爱好女");
		userId = activity.preferences.getString("userId", "");
		gender = activity.preferences.getString("gender", "");
	}

	@SuppressWarnings("unchecked")
	private void restoreFromMap() {
		if (map.get("nickname") != null) {
			nickname = map.get("nickname").toString();
		} else {
			nickname = "";
		}
		if (map.get("signature") != null) {
			signature = map.get("signature").toString();
		} else {
			signature = "";
		}
		if (map.get("faceIcon") != null) {
			faceIcon = map.get("faceIcon").toString();
		} else {
			faceIcon = "";
		}
	}

	/**
	 * Called in onCreateView before initData reads preferences, so it sees only a nickname already
	 * held by this instance.
	 */
	private void updateTitle() {
		if ("".equals(nickname)) {
			titleView.setText("彩虹公交-个人展示");
		} else {
			titleView.setText(nickname);
		}
	}

	@SuppressWarnings("unchecked")
	private void loadUser() {
		if (arguments != null) {
			// Turns off the empty-state publish shortcut for a profile passed in by argument.
			retryEnabled = false;
			map = (HashMap) arguments.get("map");
			if (map.get("userId") != null) {
				userId = map.get("userId").toString();
				if (map.get("faceIcon") != null) {
					faceIcon = map.get("faceIcon").toString();
				}
				String token = activity.preferences.getString("token", "");
				showLoadingDialog("", "亲,数据加载中...");
				userRequest.loadOtherUserInfo(requestCallback, userId, token,
						false);
			} else {
				showToast(getActivity(), "这个人木有id...奇怪...", Toast.LENGTH_LONG);
			}
		} else {
			updateUserViews();
			if (items.size() == 0) {
				if (!dataLoaded) {
					showLoadingDialog("", "亲,数据加载中...");
					handler.sendEmptyMessageDelayed(0, 500);
				}
			} else {
				adapter = new OwnerShowAdapter(this, items);
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Fills the list header. The face comes only from an already cached bitmap and falls back to
	 * the default icon; nothing is loaded here.
	 */
	private void updateUserViews() {
		titleView.setText(nickname);
		headerNicknameView.setText(nickname);
		headerSignatureView.setText(signature);
		Bitmap faceBitmap = loadFaceBitmap();
		if (faceBitmap != null) {
			headerFaceImage.setResourseBitmap(faceBitmap);
		} else {
			headerFaceImage.setResourseId(CacheConfig.defaultIconResId);
		}
		if ("女".equals(gender)) {
			genderIcon.setVisibility(View.VISIBLE);
		} else {
			genderIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Same steps as updateUserViews, but for the views in the fragment's own layout, which are
	 * shown while the list is hidden in the empty or error state. genderIcon is still the header's
	 * view.
	 */
	final void updateCompactViews() {
		titleView.setText(nickname);
		nicknameView.setText(nickname);
		signatureView.setText(signature);
		Bitmap faceBitmap = loadFaceBitmap();
		if (faceBitmap != null) {
			faceImage.setResourseBitmap(faceBitmap);
		} else {
			faceImage.setResourseId(CacheConfig.defaultIconResId);
		}
		if ("女".equals(gender)) {
			genderIcon.setVisibility(View.VISIBLE);
		} else {
			genderIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null for an empty or non-URL faceIcon. Otherwise it returns whatever the cache
	 * holds, which may also be null.
	 */
	private Bitmap loadFaceBitmap() {
		if (AppUtils.isEmpty(faceIcon)
				|| !AppUtils.isUrl(faceIcon)) {
			return null;
		}
		return activity.imageLoader.getBitmapCache(faceIcon);
	}

	/**
	 * Undoes the error state set by onRequestError or the reload click and shows the list again.
	 */
	private void showList() {
		footerLayout.setVisibility(View.GONE);
		reloadButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		// postDelayed runs the task after 1000 ms on the view's UI thread.
		refreshView.postDelayed(new HeaderRefreshTask2(this), 1000);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(UserPullToRefreshView view) {
		refreshView.postDelayed(new FooterLoadTask2(this), 1000);
	}

	@Override
	public void onRequestError(Exception e) {
		if ("401".equals(e.getMessage())) {
			AppUtils.showToast(getActivity(), "用户已过期,请从新登录",
					Toast.LENGTH_LONG);
		}
		dismissLoading();
		if (items.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			if (arguments != null) {
				restoreFromMap();
			}
			updateCompactViews();
			refreshView.setVisibility(View.GONE);
			reloadButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
		// Reset so a later first-page result counts as a fresh load, which adds headerView.
		headerRefreshing = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult2(Object result) {
		// UserDto replies come from loadOtherUserInfo. Anything else is cast to a List from
		// loadContentList.
		if (result instanceof UserDto) {
			final String labelQueryUserInfo = "PhQueryUserInfoHandler";
			UserDto userDto = (UserDto) result;
			if (labelQueryUserInfo.equals(userDto.getLabel())) {
				// Keeps the previous faceIcon when the server returns "", and maps every gender
				// other than "女" to "男".
				if (!"".equals(userDto.getIconUrl())) {
					faceIcon = userDto.getIconUrl();
				}
				if ("女".equals(userDto.getGender())) {
					gender = userDto.getGender();
				} else {
					gender = "男";
				}
				nickname = userDto.getNickname();
				signature = userDto.getSignature();
				updateUserViews();
				// Content for this user is requested only after their profile has been shown.
				handler.sendEmptyMessageDelayed(0, 500);
			}
		} else {
			showList();
			List list = (List) result;
			// An empty page only shows a toast during load-more. On a first load with no items,
			// message 1 shows the empty state instead.
			if (list.size() == 0) {
				dismissLoading();
				if (loadingMore) {
					AppUtils.showToast(
							getActivity(), "没有更多内容了",
							Toast.LENGTH_LONG);
				} else if (items.size() == 0) {
					handler.sendEmptyMessage(1);
				}
			} else {
				dismissLoading();
				emptyLayout.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				// Appending keeps the adapter, which holds this same list object.
				if (loadingMore) {
					items.addAll(list);
					adapter.notifyDataSetChanged();
					loadingMore = false;
				} else {
					// A fresh load replaces the list and the adapter. headerView is added only
					// when this is not a pull-down refresh, and it is added before setAdapter,
					// which older Android versions require.
					items = list;
					adapter = new OwnerShowAdapter(this, items);
					if (!headerRefreshing) {
						listView.addHeaderView(headerView);
						headerRefreshing = false;
					}
					listView.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public void onFinished(boolean success) {
		refreshing = true;
		emptyLayout.setVisibility(View.GONE);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Position 0 is treated as the header view, so list positions are shifted down by one to
		// index the adapter. Integer.parseInt throws NumberFormatException if getPn or getZn is
		// not a decimal integer.
		if (position != 0) {
			OwnerShowDto dto = (OwnerShowDto) adapter.getItem(position - 1);
			GetUserPlazaContend contend = new GetUserPlazaContend(
					dto.getIsPraise(), dto.getRoute_name(), dto.getSign_name(),
					dto.getBrowseNum(), dto.getCity(), dto.getId(),
					dto.getImgUrl(), dto.getImgDes(), dto.getLat(),
					dto.getLine(), dto.getLon(), dto.getNickName(),
					Integer.parseInt(dto.getPn()), dto.getPoi(),
					"1", dto.getUid(), dto.getUpTime(),
					dto.getUserIcon(), Integer.parseInt(dto.getZn()),
					dto.getUserImei());
			@SuppressWarnings("rawtypes")
			HashMap param = new HashMap();
			param.put("gupc", contend);
			param.put("from", "ownerShow");
			activity.openPlazaDetail(param);
		}
	}
	String faceIcon;
	String nickname;
	private String signature;
	boolean headerRefreshing;
	private String gender;
	private boolean startLoadPending;
	boolean retryEnabled;
	private boolean dataLoaded;

	@Override
	public void onResume() {
		// Rebinds the rows so they show the fragment's current nickname and faceIcon.
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the scroll pause before pausing, so onStart's setExitTasksEarly(false) fully resumes
		// loading.
		activity.imageLoader.setPauseWork(false);
		activity.imageLoader.setExitTasksEarly(true);
		activity.imageLoader.flushCache();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Unregisters the publish listener that bindViews added.
		super.onDestroyView();
		activity.publishStateNotifier.removeListener(this);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: bindViews must run before initData, because initData uses listView.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.user_profile_fragment);
		updateTitle();
		bindViews(view);
		initData();
		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View view) {
		// button1 is the reload button: it shows the progress bar and sends message 0 after 1000
		// ms to request page 1. emptyText opens the publish page with camera type "0", an empty
		// image path and switchRefresh set to "true".
		switch (view.getId()) {
		case R.id.button1:
			reloadButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			updateUserViews();
			handler.sendEmptyMessageDelayed(0, 1000);
			break;
		case R.id.emptyText:
			HashMap map = new HashMap();
			map.put("mCameraType", 0 + "");
			map.put("mImagePath", "");
			map.put("switchRefresh", "true");
			activity.showPublishPage(map);
			break;
		default:
			break;
		}
	}
}
