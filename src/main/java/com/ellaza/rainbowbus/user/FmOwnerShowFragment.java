/*
 * Shows a user's profile header and a paged list of that user's posts, either for the logged-in
 * user (profile read from preferences) or for another user (profile passed in the fragment
 * arguments' "map"). onCreateView runs initViews, loader and initHeaderView. onStart then calls
 * initData once per view creation. Loading is driven by messages 0 and 1 posted to mHandler.
 * Results come back through onSuccess, which either fills the profile from a UserDto or replaces
 * or appends to showList. onFail swaps in the empty/retry view when nothing has been shown yet.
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
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.user.plaza.PublishPlazaFragment;
import com.ellaza.rainbowbus.user.plaza.PublishRefreshListener;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.user.dto.OwnerShowDto;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.WatermarkDrawer;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;
import com.ellaza.rainbowbus.widget.OnFooterRefreshListener;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 个人展示 */
public class FmOwnerShowFragment extends AbstractFragment implements
		OnClickListener, OnItemClickListener, PublishRefreshListener,
		OnFooterRefreshListener,OnHeaderRefreshListener {
	
	private ListView lvOwnerShow;
	LinearLayout llOwnerShow;
	TextView txtPublishAdd,txtNonePublish;
	private View header;
	private ImageView imgOwnerFace;
	/** 是否为女生 */
	private ImageView imgGirl;
	private TextView txtUserNickname;
	private TextView txtUserSignature;
	private OwnerShowListAdapter adapter;
	/**
	 * Backing list for the adapter: replaced by the returned list object on a normal load,
	 * appended to when loadMore is set.
	 */
	private List showList = new ArrayList();
	/** 是否自己,自己看自己把 */
	boolean isOwnerSelf;
	UserPullToRefreshView pullToRefreshView;
	String nickname,faceIcon;
	/** 为空视图中的头像 */
	private ImageView imgOwnerFace1;
	/** 为空视图中的昵称 */
	private TextView txtUserNickname1;
	/** 为空视图中的个性签名 */
	private TextView txtUserSignature1;
	/** 别人,点开图片中的个人空间传过来的userId */
	String userId;
	private String  gender,signature;
	private TextView txtNetFail;
	UserRequests userService;
	/** 是否数据为空(此时没有数据) */
	private boolean isEmptyData;
	/** 是否第一次进入页面 */
	private boolean isInit;
	private Bundle params;
	private HashMap mapPramas;
	int page=1;
	int pageSize=10;
	private LinearLayout llNetFail;
	private ProgressBar pbNetFail;
	/** 是否发布后刷新数据 */
	boolean isRefresh;
	/**
	 * Messages go to OwnerShowHandlerCallback with this fragment; this class posts message 0
	 * (sometimes delayed) and message 1 only when the first page comes back empty.
	 */
	private Handler mHandler = new Handler(new OwnerShowHandlerCallback(this));
	/**
	 * When true, the next non-empty list result is appended and the flag is cleared; an empty
	 * result only shows the "no more" toast.
	 */
	boolean loadMore;
	/** 列表头部是否已添加 */
	boolean isListDown;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Needs nickname, so it runs after loader; with an empty nickname the title falls back to a
	 * fixed text and the right button stays untouched.
	 */
	private void initHeaderView() {
		if ("".equals(nickname)) {
			txtTitleCenter.setText("彩虹公交-个人展示");
		} else {
			txtTitleCenter.setText(nickname);
			btnTitleRight.setVisibility(View.VISIBLE);
			btnTitleRight.setText("消息");
			btnTitleRight.setOnClickListener(this);
		}
		
	}

	private void initViews(View view) {
		// Inflated with no parent; it is attached to the list only through addHeaderView once data
		// exists.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_owner_show_header, null);
		pullToRefreshView = (UserPullToRefreshView) view.findViewById(R.id.user_pull_to_refresh_view);
		lvOwnerShow = (ListView) view.findViewById(R.id.lv_owner_show);
		/** 头部信息 */
		imgOwnerFace = (ImageView) header.findViewById(R.id.img_owner_face);
		txtUserNickname = (TextView) header.findViewById(R.id.txt_user_nickname);
		txtUserSignature = (TextView) header.findViewById(R.id.txt_user_signature);
		imgGirl = (ImageView) header.findViewById(R.id.img_girl);
		/** 设置刷新消息  */
		PublishPlazaFragment fragment = getMyFragmentManager().getFmUserPublishFragment();
		if(fragment!=null)
		fragment.setRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		lvOwnerShow.setOnItemClickListener(this);
		// Both helper lookups search the fragment root view, not the header.
		addNetFailView(view);
		emptyData(view);
	}

	private void addNetFailView(View view) {
		llNetFail = (LinearLayout) view.findViewById(R.id.ll_net_fail);
		txtNetFail= (TextView) view.findViewById(R.id.txt_net_fail);
		txtNetFail.setOnClickListener(this);
		pbNetFail =  (ProgressBar) view.findViewById(R.id.pb_net_fail);
	}

	/** 未登录或者为空时的的初始视图 */
	private void emptyData(View view) {
		llOwnerShow = (LinearLayout) view.findViewById(R.id.ll_owner_show);
		txtPublishAdd = (TextView) view.findViewById(R.id.txt_publish_add);
		// Same ids as the header views, but looked up in the root view, so these are the
		// empty-view copies.
		imgOwnerFace1 = (ImageView) view.findViewById(R.id.img_owner_face);
		txtUserNickname1 = (TextView) view.findViewById(R.id.txt_user_nickname);
		txtUserSignature1 = (TextView) view.findViewById(R.id.txt_user_signature);
		txtNonePublish = (TextView) view.findViewById(R.id.txt_none_publish);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// initViews must run before loader, because loader sets the scroll listener on
		// lvOwnerShow.
		setContentView(view, R.layout.fragment_user_owner_show);
		initViews(view);
		loader();
		initHeaderView();
		return view;
	}

	private void loader() {
		// Resets state for a fresh view; isInit makes the next onStart call initData.
		isOwnerSelf = true;
		isInit = true;
		isRefresh = false;
		params = getArguments();
		mMainActivity.mImageFetcher.setLoadingImage(R.drawable.icon_weibocomment_picdefault);
		userService=new UserRequests();
		lvOwnerShow.setOnScrollListener(new ListScrollListener(this));
		faceIcon = mMainActivity.preferences.getString("faceIcon", "");
		nickname = mMainActivity.preferences.getString("nickname", "");
		// Falls back to "爱好女" when no signature is stored.
		signature = mMainActivity.preferences.getString("signature", "爱好女");
		userId = mMainActivity.preferences.getString("userId", "");
		gender = mMainActivity.preferences.getString("gender", "");
	}
	
	/** 设置默认的空视图 */
	final void setDefaultUserInfo(){
		txtTitleCenter.setText(nickname);
		txtUserNickname1.setText(nickname);
		txtUserSignature1.setText(signature);
		addUserFace(imgOwnerFace1);
		if("女".equals(gender)){
			imgGirl.setVisibility(View.VISIBLE);
		}else{
			imgGirl.setVisibility(View.GONE);
		}
	}
	
	/** 设置头像,名字，性别 跟签名 */
	private void setUserInfo(){
		txtTitleCenter.setText(nickname);
		txtUserNickname.setText(nickname);
		txtUserSignature.setText(signature);
		addUserFace();
		if("女".equals(gender)){
			imgGirl.setVisibility(View.VISIBLE);
		}else{
			imgGirl.setVisibility(View.GONE);
		}
	}
	/** 添加用户头像,和加水印 */
	private void addUserFace(){
		addUserFace(imgOwnerFace);
	}
	private void addUserFace(ImageView target){
		// An empty faceIcon, or one AppUtils does not accept as a URL, gets the default face
		// resource.
		if(AppUtils.isEmpty(faceIcon)||!AppUtils.isUrl(faceIcon))
			target.setImageResource(AppConfig.DEFAULT_FACE_RES);
		else{
			mMainActivity.mImageFetcher.loadImage(faceIcon, target);
			boolean isVip = mMainActivity.preferences.getBoolean("isVip", false);
			boolean isSigningVip = mMainActivity.preferences.getBoolean("signingVip",false);
			if (isVip||isSigningVip) {//VIP和签约VIP
				// The badge is drawn only if the bitmap is already in the fetcher's cache;
				// otherwise the plain loadImage result stays.
				Bitmap bitmapCache = mMainActivity.mImageFetcher.getBitmapCache(faceIcon);
				if(bitmapCache==null)
					return;
				WatermarkDrawer watermarkDrawer = new WatermarkDrawer();
				Bitmap bitmap=watermarkDrawer.addCornerBadge(bitmapCache,getActivity(), false);
				target.setImageBitmap(bitmap);
			}
		}
	}
	
	private void initData() {
		// Non-null arguments mean another user's page; "map" must hold a HashMap with at least
		// "userId".
		if(params!=null){
			/** 查看别人的展示 */
			isOwnerSelf=false;
			mapPramas = (HashMap) params.get("map");
			if(mapPramas.get("userId")!=null){
				userId = mapPramas.get("userId").toString();
				if(mapPramas.get("faceIcon")!=null)
					faceIcon = mapPramas.get("faceIcon").toString();
				String token = mMainActivity.preferences.getString("token", "");
				showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
				// Progress stays up until onSuccess or onFail dismisses it.
				userService.requestOtherUserInfo(requestResultCallback, userId, token,true);
			}else  {
				baseToast(getActivity(), "这个人木有id...奇怪...", Toast.LENGTH_LONG);
			}
		}else {
			setUserInfo();
			// Own page with nothing loaded: show progress and ask the handler for data after 500
			// ms.
			if(showList.size()==0){
				if(!isEmptyData){
					showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
					mHandler.sendEmptyMessageDelayed(0, 500);
				}
			} else{
					// The list already holds items, for example when the view is recreated, so the
					// adapter is rebuilt and the header is added before setAdapter.
					adapter = new OwnerShowListAdapter(this,showList);
					lvOwnerShow.addHeaderView(header);
					isListDown=true;
					lvOwnerShow.setAdapter(adapter);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_publish_add:
			/** 添加发布 */
			HashMap map=new HashMap();
			map.put("mCameraType", "0");
			map.put("mImagePath", "");
			map.put("switchRefresh", "true");
			getMyFragmentManager().addFragmentUserPublish(map);
			break;
		case R.id.btnTitleRight:
			/** 消息通知 */
			getMyFragmentManager().replaceFragmentAddBackStack(new FmMessageNotificationFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "USERCENTER", "用户中心-消息通知");
			break;
		// Retry: swap the text for the spinner, redraw the header info and request data again
		// after 1 s.
		case R.id.txt_net_fail:
			txtNetFail.setVisibility(View.GONE);
			pbNetFail.setVisibility(View.VISIBLE);
			setUserInfo();
			mHandler.sendEmptyMessageDelayed(0, 1000);
			break;
		}
	}

	public void onItemClick(AdapterView parent, View view, int position,long id) {
		/** header会占掉一个item */
		if(position!=0){
			OwnerShowDto ownerShowDto = (OwnerShowDto) adapter.getItem(position-1);
			// pn and zn go through Integer.parseInt, so a non-numeric value throws
			// NumberFormatException here.
			GetUserPlazaContend getUserPlazaContend = new GetUserPlazaContend(ownerShowDto.getIsPraise(), ownerShowDto.getRoute_name(), ownerShowDto.getSign_name(), ownerShowDto.getBrowseNum(), 
					ownerShowDto.getCity(), ownerShowDto.getId(), ownerShowDto.getImgUrl(), ownerShowDto.getImgDes(), ownerShowDto.getLat(),
					ownerShowDto.getLine(), ownerShowDto.getLon(), ownerShowDto.getNickName(), Integer.parseInt(ownerShowDto.getPn())
					, ownerShowDto.getPoi(), "1", ownerShowDto.getUid(), ownerShowDto.getUpTime(),ownerShowDto.getUserIcon(), 
					Integer.parseInt(ownerShowDto.getZn()), ownerShowDto.getUserImei());
			HashMap map=new HashMap();
			map.put("gupc", getUserPlazaContend);
			/** 标识 */
			map.put("from", "ownerShow");
			getMyFragmentManager().addFragmentOfPlazaDetail(map, false);
		}
	}
	
	@Override
	public void onFail(Exception ex) {
		// An expired login is recognised only by the exception message being exactly "401".
		if("401".equals(ex.getMessage())){
			AppUtils.showToast(getActivity(), "用户已过期,请从新登录", Toast.LENGTH_LONG);
		}
		dissProgressDialog();
		// Only when nothing is displayed yet is the list replaced by the empty view; an existing
		// list stays visible.
		if(showList.size()==0){
			llOwnerShow.setVisibility(View.VISIBLE);
			txtPublishAdd.setVisibility(View.GONE);
			// For another user, the empty view takes its name, signature and face from the
			// argument map.
			if(params!=null){
				fromHashMap();
			}
			setDefaultUserInfo();
			pullToRefreshView.setVisibility(View.GONE);
			txtNetFail.setVisibility(View.VISIBLE);
			pbNetFail.setVisibility(View.GONE);
		}
		// Cleared; the next full load adds the header if the list has none.
		isListDown=false;
	}
	
	/**
	 * Missing keys become empty strings; gender is not read from the map, so it keeps its
	 * preference value.
	 */
	private void fromHashMap(){
		if(mapPramas.get("nickname")!=null)
			nickname = mapPramas.get("nickname").toString();
		else nickname="";
		if(mapPramas.get("signature")!=null)
			signature = mapPramas.get("signature").toString();
		else signature="";
		if(mapPramas.get("faceIcon")!=null)
			faceIcon = mapPramas.get("faceIcon").toString();
		else faceIcon="";
	}
	
	/**
	 * Hides the failure container and resets its text/spinner pair, so the next failure starts
	 * from the retry text.
	 */
	private void showListView(){
		llNetFail.setVisibility(View.GONE);
		txtNetFail.setVisibility(View.VISIBLE);
		pbNetFail.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);
	}
	
@Override
	public void onSuccess(Object data) {
		if(data instanceof UserDto){
			UserDto userDto = (UserDto) data;
			// Only this label is handled; any other UserDto is ignored.
			if("PhQueryUserInfoHandler".equals(userDto.getLabel())){
	    		 /// 头像
	            if(!"".equals(userDto.getIconUrl()))
	            	faceIcon=userDto.getIconUrl();
	            ///性别
	            if("女".equals(userDto.getGender()))
	            	gender=userDto.getGender();
	            else gender="男";
	            /// 昵称
	            	nickname=userDto.getNickname();
	            // 爱好签名
	            	 signature=userDto.getSignature();
	            // An empty icon URL keeps the current faceIcon, and any gender other than "女"
	            // becomes "男"; the redrawn header then triggers the list load after 500 ms.
	            setUserInfo();
	            mHandler.sendEmptyMessageDelayed(0, 500);
			}
		}else{
			showListView();
			// Any non-UserDto result is cast unchecked to a list of OwnerShowDto.
			List<OwnerShowDto> showDto=(List) data;
			if(showDto.size()==0){
				dissProgressDialog();
				if (loadMore) {
					AppUtils.showToast(getActivity(), "没有更多内容了", Toast.LENGTH_LONG);
				} else {
					// An empty first page with nothing displayed asks the handler, with message 1,
					// to show the empty state.
					if (showList.size() == 0) 
						mHandler.sendEmptyMessage(1);
				}
			}else{
				dissProgressDialog();
				llOwnerShow.setVisibility(View.GONE);
				txtPublishAdd.setVisibility(View.GONE);
				if(loadMore){
					showList.addAll(showDto);
					adapter.notifyDataSetChanged();
					loadMore=false;
				}else {
					// showList now aliases the returned list, so later addAll calls mutate that
					// object.
					showList= showDto;
					adapter = new OwnerShowListAdapter(this,showList);
					// Checking the header count keeps a refresh from adding the header a second
					// time.
					if(lvOwnerShow.getHeaderViewsCount()==0){ 
						lvOwnerShow.addHeaderView(header);
						isListDown=true;
					}
					lvOwnerShow.setAdapter(adapter);
				}
			}
		}
	}	
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Hides the empty-state container when the view is torn down.
		llOwnerShow.setVisibility(View.GONE);
	}
	/** 下拉刷新 */
	public void onHeaderRefresh(UserPullToRefreshView view) {
		// Both pull directions run their task on the refresh view after a 1 s delay.
		pullToRefreshView.postDelayed(new OwnerShowRefreshTask(this), 1000);
	}
	/** 上拉刷新 */
	public void onFooterRefresh(UserPullToRefreshView view) {
		pullToRefreshView.postDelayed(new FooterRefreshTask2(this), 1000);
	}
	
	/** 发布后刷新列表数据 */
	public void refreshAfterPublish(boolean switchRefresh) {
		// Marks the reload as post-publish and requests data at once, without delay.
		isRefresh=true;
		llOwnerShow.setVisibility(View.GONE);
		mHandler.sendEmptyMessage(0); 
	}
	
	public void onResume(){
		super.onResume();
		// Redraws rows from the current showList when the fragment returns.
		if(adapter!=null)
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		mMainActivity.mImageFetcher.setExitTasksEarly(false);
		// isInit is set in loader, so initData runs once for each created view, not on every
		// start.
		if(isInit){
			initData();
			isInit=false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Lets the image fetcher drop pending work and flush its cache while paused; onStart turns
		// early exit off again.
		mMainActivity.mImageFetcher.setPauseWork(false);
		mMainActivity.mImageFetcher.setExitTasksEarly(true);
		mMainActivity.mImageFetcher.flushCache();
	}

}
