/*
 * Shows a grid of product feature buttons and, when one is tapped while the network is up, pushes
 * a web view fragment that loads that feature's article page; the header's right button shares a
 * promotional message instead. onCreateView builds the screen: it inflates the layout, sets up the
 * inherited header widgets and binds every button's click to this fragment. onClick then routes
 * each tap by view id, so the fields and the layout ids must stay in step. No state is shared
 * between taps beyond the bound buttons and the inherited activity reference.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.tools.FmWebViewFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

/**产品功能特色
 */
public  class FmOwnerHelpFunctionListFragment extends AbstractFragment implements OnClickListener{
	
	/**
	 * One field per feature button, each filled in initViews. The trailing comments give the
	 * feature each one stands for. onClick matches on view ids, not on these fields, so a button
	 * only reacts if initViews has set its listener.
	 */
	private Button btnOwnerHelpFunctionLine//路线查询
                   ,btnOwnerFunctionRealLine//实景等车
                   ,btnOwnerFunctionWalk//步行导航
                   ,btnOwnerFunctionAlarm//到站闹钟
                   ,btnOwnerFunctionAround//周边查询
                   ,btnOwnerFunctionOffLineMap//离线地图、离线查询
                   ,btnOwnerFunctionCollection//云收藏
                   ,btnOwnerFuctionMapPoint//进图定点
                   ,btnOwnerFunctionSuggest//智能输入
                   ,btnOwnerFunctionSquare//同行广场
                   ,btnOwnerFunctionSubway//地铁线路图
                   ,btnOwnerFunctionCompass//发现
                   ,btnOwnerFunctionRealBus//实时公交
                   ,btnOwnerFuctionMore;//更多
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view comes from the base class. The layout must be set on it before initViews
		// runs, since initViews finds every button inside that view.
		View view= super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_user_owner_help_function_list);
		// The header is set up before the body. It uses widgets inherited from AbstractFragment
		// rather than ones looked up in this layout.
		initHeaderView();
		initViews(view);
		return view;
	}

	private void initHeaderView(){
		// The fixed centre title reads as the product feature list.
		txtTitleCenter.setText("产品功能特色");
		// The right title button appears as the share entry.
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("分享");
		// Taps on the right header button reach this fragment's onClick, which handles them under
		// the btnTitleRight case as the share action.
		btnTitleRight.setOnClickListener(this);
	}
	
	/**
	 * Looks up each of the fourteen feature buttons and registers this fragment as its listener.
	 * If the layout lacks any of these ids, findViewById returns null and the setOnClickListener
	 * call that follows throws a NullPointerException.
	 */
	private void initViews(View view) {
		btnOwnerHelpFunctionLine = (Button)view.findViewById(R.id.btnOwnerHelpFunctionLine);
		btnOwnerHelpFunctionLine.setOnClickListener(this);
		btnOwnerFunctionRealLine = (Button)view.findViewById(R.id.btnOwnerFunctionRealLine);
		btnOwnerFunctionRealLine.setOnClickListener(this);
		btnOwnerFunctionWalk = (Button)view.findViewById(R.id.btnOwnerFunctionWalk);
		btnOwnerFunctionWalk.setOnClickListener(this);
		btnOwnerFunctionAlarm = (Button)view.findViewById(R.id.btnOwnerFunctionAlarm);
		btnOwnerFunctionAlarm.setOnClickListener(this);
		btnOwnerFunctionAround = (Button)view.findViewById(R.id.btnOwnerFunctionAround);
		btnOwnerFunctionAround.setOnClickListener(this);
		btnOwnerFunctionOffLineMap = (Button)view.findViewById(R.id.btnOwnerFunctionOffLineMap);
		btnOwnerFunctionOffLineMap.setOnClickListener(this);
		btnOwnerFunctionCollection = (Button)view.findViewById(R.id.btnOwnerFunctionCollection);
		btnOwnerFunctionCollection.setOnClickListener(this);
		btnOwnerFuctionMapPoint = (Button)view.findViewById(R.id.btnOwnerFuctionMapPoint);
		btnOwnerFuctionMapPoint.setOnClickListener(this);
		btnOwnerFunctionSuggest = (Button)view.findViewById(R.id.btnOwnerFunctionSuggest);
		btnOwnerFunctionSuggest.setOnClickListener(this);
		btnOwnerFunctionSquare = (Button)view.findViewById(R.id.btnOwnerFunctionSquare);
		btnOwnerFunctionSquare.setOnClickListener(this);
		btnOwnerFunctionSubway = (Button)view.findViewById(R.id.btnOwnerFunctionSubway);
		btnOwnerFunctionSubway.setOnClickListener(this);
		btnOwnerFunctionCompass = (Button)view.findViewById(R.id.btnOwnerFunctionCompass);
		btnOwnerFunctionCompass.setOnClickListener(this);
		btnOwnerFunctionRealBus = (Button)view.findViewById(R.id.btnOwnerFunctionRealBus);
		btnOwnerFunctionRealBus.setOnClickListener(this);
		btnOwnerFuctionMore = (Button)view.findViewById(R.id.btnOwnerFuctionMore);
		btnOwnerFuctionMore.setOnClickListener(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including a return from a pushed web page, not only on the first
		// display.
		initData();
	}
	
	private void initData() {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * A failure is passed straight to the base class. This screen has no error handling of its
	 * own.
	 */
	@Override
	public void onFail(Exception e) {
		super.onFail(e);
	}

	/**
	 * Dispatches on the tapped view's id. Every feature case follows the same steps: check the
	 * network, build a two-entry map, then push a new FmWebViewFragment onto the back stack so
	 * Back returns to this list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOwnerHelpFunctionLine://路线查询
			{
			// With no network the user gets a short toast and nothing is pushed. The return leaves
			// onClick at once, which here has the same effect as break because nothing follows the
			// switch.
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			// The map carries the page title under the key title and the page address under the
			// key url to the new fragment through the fragment manager. A new map and a new
			// fragment are made on every tap, so repeated taps stack repeated pages.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "路线查询");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000072&itemidx=1&sign=fe2685dff9c9005630adec94dd29055c#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionRealLine:// 实景等车
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The page title shown here is not the same text as the button's feature label.
			map.put("title", "线路实景站牌");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000072&itemidx=2&sign=b88ccce1479498046b08cc7982fb9071#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionWalk://步行导航
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			// As with the other cases, the title sent with the page can differ from the button
			// label.
			map.put("title", "步行引导");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000072&itemidx=3&sign=78bce24415a52a00bb8560b9681f613f#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionAlarm://到站闹钟
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "到站闹钟");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000072&itemidx=4&sign=831616ab9f4644e025b3c096bd7dbebe#wechat_redirect");
			// Pushed with replaceFragmentAddBackStack, so the list is replaced on screen but stays
			// reachable with Back.
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionAround://周边查询
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "周边查询");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000072&itemidx=5&sign=17e120055f95c13c6929e2eb343db528#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionOffLineMap://离线地图、离线查询
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The title keeps both parts of the feature name, offline map and offline search.
			map.put("title", "离线地图、离线查询");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000072&itemidx=6&sign=6c2a3ea96439ba5cdcfe2d0931cee442#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionCollection://云收藏
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "云收藏");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000072&itemidx=7&sign=15411b9cfaaa068f9ae7ec58a16f3851#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFuctionMapPoint://进图定点
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "进图定点");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000072&itemidx=8&sign=9867ffab5057ff4b8bb54495f1f1e395#wechat_redirect");
			// Same pattern: the network check comes first, so an offline tap never creates a
			// fragment.
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionSuggest://智能输入
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The page title is a longer wording than the button's label.
			map.put("title", "智能的搜索输入");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000079&itemidx=1&sign=8de8e115b52c9efb613ab11f379c8e05#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionSquare://同行广场
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "同行广场");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000079&itemidx=2&sign=0b8381698e0d7ba1415088869951781a#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionSubway://地铁线路图
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "地铁线路图");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000079&itemidx=3&sign=abf980f12a8f7705aa6c0a02a1840195#wechat_redirect");
			// Opens a web article page, not a local subway map view.
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionCompass://发现
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "发现");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000079&itemidx=4&sign=3e20f15eeb69e692a574b0a3dbd81639#wechat_redirect");
			// The Compass button opens the page titled 发现, as its field comment says.
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFunctionRealBus://实时公交
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "实时公交");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000079&itemidx=5&sign=55d6cdbb95c02c15d35cf992b66980bf#wechat_redirect");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		case R.id.btnOwnerFuctionMore://更多
			{
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "更多");
			map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000079&itemidx=6&sign=dcaa3035b2c776085330d6faee774647#wechat_redirect");
			// The More button is handled like any other feature and opens one more article page.
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			}
			break;
		// Sharing does not check the network first, unlike the feature cases.
		case R.id.btnTitleRight:
				// Used as the share title.
				String lineName = "彩虹公交,绿色出行";
				// The nickname stored in the main activity's preferences is added to the end of
				// the message. When no nickname is stored, the placeholder 某某某 is used instead.
				String content = "彩虹公交非常强大，亲测，推荐大家都来用！全国、免费查公交地铁、步行导航，还有同行社交呢 ! by "
						+mMainActivity.preferences.getString("nickname", "某某某");
				// No link or bitmap is supplied, so both are passed to setUMShare as null.
				String url = null;
				Bitmap imgurl = null;
				setUMShare(url, imgurl , lineName, content, true, false, false);
				// Records an analytics event named more with the label 使用帮助分享 each time the share
				// button is tapped.
				MapMobclickAgent.onEvent(mMainActivity,  "more", "使用帮助分享" );
			break;
		// Taps on any other id are ignored.
		default:
			break;
		}
	}
}
