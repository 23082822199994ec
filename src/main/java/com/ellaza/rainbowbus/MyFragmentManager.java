/*
 * Navigation hub for MainActivity's fragments. Each public method builds or reuses a fragment,
 * hands it input through setters or a Bundle under the key "map", and sends it down one of two
 * paths. A fixed set of long-lived home fragments held in fields goes through addHomeFragment:
 * each is added once to main_layout_view and afterwards only hidden or shown, with tempFragment
 * recording the current one. Other screens go through replaceFragment into mian_right_layout_view,
 * tagged and back-stack-named by class name, and can drop visible home fragments in the same
 * transaction. Every commit uses commitAllowingStateLoss, so calls after state is saved do not
 * throw, but the change can be lost on restore.
 */
package com.ellaza.rainbowbus;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.rainbowbus.city.RealTimeBusFragment;
import com.ellaza.rainbowbus.city.RealtimeListFragment;
import com.ellaza.rainbowbus.data.PagerPositionListener;
import com.ellaza.rainbowbus.data.PoiPointListener;
import com.ellaza.rainbowbus.data.SubwayPoiClickListener;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.favorite.FmFavoritedFragment;
import com.ellaza.rainbowbus.favorite.FmFavoritedRecordsFragment;
import com.ellaza.rainbowbus.favorite.FmOffLineRecordsFragment;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.FmLineAndStaionSearch;
import com.ellaza.rainbowbus.fragments.FmNewVersion;
import com.ellaza.rainbowbus.fragments.FmPreLocationSet;
import com.ellaza.rainbowbus.fragments.FmSearch;
import com.ellaza.rainbowbus.fragments.FmSearchSuggestFragment;
import com.ellaza.rainbowbus.fragments.FmSubwayDetai;
import com.ellaza.rainbowbus.fragments.FmSubwayPoiSearch;
import com.ellaza.rainbowbus.fragments.ICityChangedListener;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.fragments.alarm.AlarmChangeStation;
import com.ellaza.rainbowbus.fragments.alarm.FmAlarmLinesSelectListFragment;
import com.ellaza.rainbowbus.fragments.alarm.FmAlarmManagerFragment;
import com.ellaza.rainbowbus.fragments.alarm.FmAlarmStationSelectListFragment;
import com.ellaza.rainbowbus.fragments.alarm.FmAlarmStationsListFragment;
import com.ellaza.rainbowbus.fragments.alarm.FmAlarmSuggestListFragment;
import com.ellaza.rainbowbus.fragments.alarm.IAlarmManager;
import com.ellaza.rainbowbus.fragments.around.FmAroundFragment;
import com.ellaza.rainbowbus.fragments.around.FmNearFragment;
import com.ellaza.rainbowbus.fragments.around.FmNearFragmentUp;
import com.ellaza.rainbowbus.fragments.around.FmNearSearchFragment;
import com.ellaza.rainbowbus.fragments.around.FmNearStationFragmentUp;
import com.ellaza.rainbowbus.fragments.around.FmNearbyDetailFragment;
import com.ellaza.rainbowbus.fragments.tools.FmCompassFragment;
import com.ellaza.rainbowbus.fragments.tools.FmToolsFragment;
import com.ellaza.rainbowbus.fragments.transfer.FMFindErrorFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmAdvertDetailFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmAdvertPutInFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmCityListFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmLineDetailFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmLocationMapFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmLocationSetting;
import com.ellaza.rainbowbus.fragments.transfer.FmMakeMapPointFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmMakeMapPointInfoFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmMakeStartendMapPointFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmMapLineFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmPhotoBrowserFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmPoiSearchFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmPreferenceLocationSetting;
import com.ellaza.rainbowbus.fragments.transfer.FmShowLineStationMap;
import com.ellaza.rainbowbus.fragments.transfer.FmSubWayFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmSubwayCitySelectFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmSubwayDetail;
import com.ellaza.rainbowbus.fragments.transfer.FmSubwayDetailFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmSubwayUp;
import com.ellaza.rainbowbus.fragments.transfer.FmTransferFragmentUp;
import com.ellaza.rainbowbus.fragments.transfer.FmTransferPlanDetailFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmTransferPlanGuide;
import com.ellaza.rainbowbus.fragments.transfer.FmTransferPlanList;
import com.ellaza.rainbowbus.fragments.transfer.FmTransferPlanMap;
import com.ellaza.rainbowbus.fragments.transfer.FmUpdateBusDataFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmWalkMapFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmWantToStationlFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmWeiboListFragment;
import com.ellaza.rainbowbus.guardian.GuardianApplyFragment;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.jsonobject.OUTBusUpdate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.share.bundle.BundleShareFragment;
import com.ellaza.rainbowbus.trace.LocationTraceHistoryFragment;
import com.ellaza.rainbowbus.subsidy.FindServiceFragment;
import com.ellaza.rainbowbus.subsidy.MainFragment;
import com.ellaza.rainbowbus.subsidy.OfferPageFragment;
import com.ellaza.rainbowbus.subsidy.PhoneBindFragment;
import com.ellaza.rainbowbus.user.FmOwnerAttentionLineFragment;
import com.ellaza.rainbowbus.user.FmOwnerFragment;
import com.ellaza.rainbowbus.user.FmOwnerInfoFragment;
import com.ellaza.rainbowbus.user.FmUserPicturePreviewFragment;
import com.ellaza.rainbowbus.user.plaza.PlazaDetailFragment;
import com.ellaza.rainbowbus.user.plaza.PlazaFragment2;
import com.ellaza.rainbowbus.user.plaza.PublishPlazaFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFragmentManager {

	/**
	 * Latest publish fragment created by addFragmentUserPublish. It is null until that method runs
	 * and is handed out by getFmUserPublishFragment.
	 */
	private PublishPlazaFragment mFmUserPublishFragment;
	/**
	 * Home fragment last chosen by addHomeFragment, null before the first call. addHomeFragment
	 * compares against it to skip re-selecting the same screen, and toggleView shows or hides it.
	 */
	private AbstractFragment tempFragment;
	
	/**
	 * Looked up through the activity on every call, so all transactions here run on the activity's
	 * support fragment manager.
	 */
	private FragmentManager getSupportFragmentManager() {
		return activity.getSupportFragmentManager();
	}

	/**
	 * Home fragments are created eagerly, one instance each for the life of this manager, so their
	 * state survives switching between home screens. hideHomeFragment, getHomeShowFragment and
	 * removeHomeFragment each list these fields by hand, so a new home fragment must be added to
	 * those methods as well.
	 */
	public FmTransferFragmentUp mFmTransferFragment = new FmTransferFragmentUp();
	public FmNearFragmentUp mFmNearFragmentUp = new FmNearFragmentUp();
	public FmNearFragment mFmNearFragment = new FmNearFragment();
	public FmNearStationFragmentUp mFmNearStationFragmentUp = new FmNearStationFragmentUp();
	
	public FmCompassFragment mFmCompassFragment = new FmCompassFragment();
	public OfferPageFragment mFmSubsidyFragment = new OfferPageFragment();
	public FmSubwayUp mFmSubWayFragment = new FmSubwayUp();
	public FmSubWayFragment mFmSubWayOld = new FmSubWayFragment();
	public MainFragment mFmUserBlindingFragment = new MainFragment();
 	/**
 	 * Single shared preview instance: addFragmentUserPicturePreviewAdd reuses it, and
 	 * addFragmentUserPublish links it to each new publish fragment.
 	 */
 	private FmUserPicturePreviewFragment mFmUserPicturePreviewFragment = new FmUserPicturePreviewFragment();
	private MainActivity activity = null;

	/**
	 * The activity must be non-null, because every transaction and the finishing check in
	 * toggleView go through it.
	 */
	public MyFragmentManager(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The usual factory pattern here: create a fresh fragment, set its input, then replace with
	 * animation 0 (none), push onto the back stack and remove visible home fragments.
	 */
	public void addFmAlarmSuggestListFragment(String keyword) {
		FmAlarmSuggestListFragment alarmSuggestListFragment = new FmAlarmSuggestListFragment();
		alarmSuggestListFragment.setKeyword(keyword);
		replaceFragment(alarmSuggestListFragment,0, true);
	}
	
	public void addFmUserBlindingFragment() {
		addHomeFragment(mFmUserBlindingFragment);
	}

	/**
	 * This is the home-fragment add path. An existing fragment tagged with the same class name is
	 * removed first, so the tag stays unique. The new one goes into main_layout_view with no
	 * back-stack entry, so popping the stack never removes it.
	 */
	public void addFragment(Fragment f) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment old = fm.findFragmentByTag(f.getClass().getName());
		if (old != null) {
			ft.remove(old);
		}
		ft.add(R.id.main_layout_view, f, f.getClass().getName());
		// 参考FragmentTransaction.commitAllowingStateLoss()的API文档解释
		ft.commitAllowingStateLoss();
	}

	/**
	 * The caller's origin string goes into the public source field before the slide-animated
	 * replace.
	 */
	public void addFragmentAdvertPutIn(String from) {
		FmAdvertPutInFragment fmAdvertPutInFragment = new FmAdvertPutInFragment();
		fmAdvertPutInFragment.source = from;
		replaceFragment(fmAdvertPutInFragment, 1, true);
	}

	/**
	 * Overlays newfragment in the right container while nowfragment stays added but hidden.
	 * Because the transaction is on the back stack, popping it removes newfragment and shows
	 * nowfragment again. As with addFragment, an older instance with the same class tag is removed
	 * first.
	 */
	public void addFragmentAndHide(Fragment nowfragment,Fragment newfragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment old = fm.findFragmentByTag(newfragment.getClass().getName());
		if (old != null) {
			ft.remove(old);
		}
		ft.hide(nowfragment);
		ft.add(R.id.mian_right_layout_view, newfragment, newfragment.getClass().getName());
		ft.addToBackStack(newfragment.getClass().getName());
		ft.commitAllowingStateLoss();
	}
	
	public void addFragmentAttentionLine() {
		FmOwnerAttentionLineFragment fmOwnerAttentionLineFragment = new FmOwnerAttentionLineFragment();
		replaceFragment(fmOwnerAttentionLineFragment, 1, true);
	}

	public void addFragmentBundleShare(HashMap map) {
		
		BundleShareFragment bundleShareFragment = new BundleShareFragment();
		// A null map leaves the fragment with no arguments at all, so getArguments() returns null
		// rather than an empty Bundle; the same holds for the other map-taking methods below.
		if (map != null) {
			Bundle bundles = new Bundle();
			bundles.putSerializable("map", map);
			bundleShareFragment.setArguments(bundles);
		}
		
		replaceFragment(bundleShareFragment, 1, true);
	}

	public void addFragmentOfAdvertDetail(AdvertInfo advertInfo, String from) {
		FmAdvertDetailFragment fmAdvertDetailFragment = new FmAdvertDetailFragment();
		fmAdvertDetailFragment.source = from;
		fmAdvertDetailFragment.setAdvertInfo(advertInfo);
		replaceFragment(fmAdvertDetailFragment, 1, true);
	}
	
	public void addFragmentOfAlarmLinesSelectList(String keyword,Location location) {
		FmAlarmLinesSelectListFragment fragment = new FmAlarmLinesSelectListFragment(); 
		fragment.setKeyword(keyword);
		fragment.setLocation(location);
		replaceFragment(fragment,1, true);
	}

	public void addFragmentOfAlarmManager(IAlarmManager iAlarmManager) {
		FmAlarmManagerFragment fragment = new FmAlarmManagerFragment();
		fragment.setIAlarmManager(iAlarmManager);
		replaceFragment(fragment,0, true);
	}
	
	public void addFragmentOfAlarmStationsList(String keyword) {
		FmAlarmStationsListFragment fragment = new FmAlarmStationsListFragment();
		fragment.setKeyword(keyword);
		replaceFragment(fragment,0, true);
	}

	public void addFragmentOfAlarmStationsSelectList(String key,String start,String end,AlarmChangeStation alarmChangeStation) {
		FmAlarmStationSelectListFragment fragment = new FmAlarmStationSelectListFragment();
		fragment.setOnChangedStation(alarmChangeStation);
		fragment.setLineName(key,start, end);
		replaceFragment(fragment,1, true);
	}

	/**
	 * Passing false for addToBackStack means popping the stack never returns to this screen;
	 * visible home fragments are still removed.
	 */
	public void addFragmentOfAround() {
		FmAroundFragment fragment = new FmAroundFragment();
		replaceFragment(fragment,0, false);
	}

	/**
	 * Animation 3 slides the list in from the top. isRemoveHome is false, so the visible home
	 * fragment stays added beneath the list.
	 */
	public void addFragmentOfCityList(ICityChangedListener iCityChangedListener) {
		FmCityListFragment fragment = new FmCityListFragment();
		fragment.setCityChangedListener(iCityChangedListener);
		replaceFragment(fragment, 3, true, false);
	}

	public void addFragmentOfCompassFragment() {
		addHomeFragment(mFmCompassFragment);
	}
	
	/**
	 * isFavorits travels in the arguments Bundle, while the menu flag is set directly on the
	 * instance and is not saved in the arguments.
	 */
	public void addFragmentOfFavorited(boolean isFavorits,boolean isMenuShow) {
		FmFavoritedFragment fmFavoritedFragment = new FmFavoritedFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFavorits", isFavorits);
		fmFavoritedFragment.setArguments(bundle);
		fmFavoritedFragment.setMenu(isMenuShow);
		replaceFragment(fmFavoritedFragment,0, true);
	}

	public void addFragmentOfFavoritedRecords( String title) {
		FmFavoritedRecordsFragment fmFavoritedRecordsFragment = new FmFavoritedRecordsFragment();
		fmFavoritedRecordsFragment.setType(title);
		replaceFragment(fmFavoritedRecordsFragment, 1, true);
	}
	
	public void addFragmentOfFindError(CorrectionItem correctionItem) {
		FMFindErrorFragment fmFindErrorFragment = new FMFindErrorFragment();
		fmFindErrorFragment.setCorrectionItem(correctionItem);
		replaceFragment(fmFindErrorFragment, 1,true);
	}

	public void addFragmentOfFindService()
	{
		FindServiceFragment fragment = new FindServiceFragment();
		replaceFragment(fragment,0,true);
	}
	
	public void addFragmentOfFmWantToStationlFragment(OUTStation outStation, String name) {
		FmWantToStationlFragment fmWantToStationlFragment = new FmWantToStationlFragment();
		fmWantToStationlFragment.setOutStation(outStation);
		fmWantToStationlFragment.setWantStationName(name);
		replaceFragment(fmWantToStationlFragment,1, true);
	}

	/**
	 * map must be non-null and hold an OUTRoute under "mOUTRoute"; another type there fails the
	 * cast. Home fragments are left in place.
	 */
	public void addFragmentOfLineDetail(HashMap map) {
		FmLineDetailFragment fragment = new FmLineDetailFragment();
		fragment.setOutRoute((OUTRoute) map.get("mOUTRoute"));
		replaceFragment(fragment, 0, true, false);
	}

	public void addFragmentOfLocationMap() {
		FmLocationMapFragment fmLocationMapFragment = new FmLocationMapFragment();
		replaceFragment(fmLocationMapFragment,0, true, false);
	}
	
	public void addFragmentOfLocationTraceHistory() {
		LocationTraceHistoryFragment locationTraceHistoryFragment = new LocationTraceHistoryFragment();
		replaceFragment(locationTraceHistoryFragment,1, true);
	}

	/**
	 * The coordinates arrive as int values and are passed through unchanged to the info fragment.
	 */
	public void addFragmentOfMakeMapInfoPoint(String name, String address,int longitude, int latitude) {
		FmMakeMapPointInfoFragment fmMakeMapPointInfo = new FmMakeMapPointInfoFragment();
		fmMakeMapPointInfo.setNameAndAddress(name,address,longitude,latitude);
		replaceFragment(fmMakeMapPointInfo,0, true);
	}

	public ISearchSuggest mISearchSuggest;
	/**
	 * The callback is kept in the public mISearchSuggest field as well as handed to the fragment,
	 * so this manager still holds it after the screen is shown. addFragmentOfSearchSuggest
	 * overwrites the same field.
	 */
	public void addFragmentOfMakeMapPoint(ISearchSuggest iSearchSuggest) {
		this.mISearchSuggest = iSearchSuggest;
		FmMakeMapPointFragment fragment = new FmMakeMapPointFragment();
		fragment.setmIseISearchSuggest(iSearchSuggest);
		replaceFragment(fragment,0, true, false);
	}
	
	public void addFragmentOfMakeMapPointUp(OUTPoiObject outPoiObject) {
		FmMakeStartendMapPointFragment fragment = new FmMakeStartendMapPointFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("outpoiobject", outPoiObject);
		fragment.setArguments(bundle);
		replaceFragment(fragment,0, true, false);
	}
	
	
	/**
	 * An "outStation" key wins: only the station is passed and routeObject is ignored. Otherwise
	 * the whole map becomes the arguments, together with routeObject. With a null map neither is
	 * set.
	 */
	public void addFragmentOfMapLine(HashMap map, RouteObject routeObject) {
		FmMapLineFragment fIFragment = new FmMapLineFragment();
		if (map != null) {
			if (map.containsKey("outStation")) {
				fIFragment.setOutStation((OUTStation)map.get("outStation"));
			}else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", map);
				fIFragment.setArguments(bundle);
				fIFragment.setRouteObject(routeObject);
			}
		}
		replaceFragment(fIFragment,0, true);
	}

	/**
	 * Reuses the long-lived near fragment and reloads station data only for new input, meaning no
	 * data yet or a different hashCode. Example: a bean with hashCode 42 loads once; a later call
	 * with a bean whose hash is also 42 just reselects the screen. A null bean keeps whatever data
	 * is already there.
	 */
	public void addFragmentOfNear(NearDetailBean nearDetailBean) {
		if (nearDetailBean != null) {
			if (mFmNearFragment.getData() == null || mFmNearFragment.getData().hashCode() != nearDetailBean.hashCode()) {
				mFmNearFragment.setData(nearDetailBean);
				mFmNearFragment.getNearStationData();
			}
		}
		addHomeFragment(mFmNearFragment);
	}

	public void addFragmentOfNearSearch() {
		FmNearSearchFragment fragment = new FmNearSearchFragment();
		replaceFragment(fragment,0, true);
	}

	/**
	 * Unlike the near screens, the data and index are set on every non-null call, with no change
	 * check.
	 */
	public void addFragmentOfNearStation(NearDetailBean nearDetailBean, int index) {
		if (nearDetailBean != null) {
			mFmNearStationFragmentUp.setData(nearDetailBean,index);
		}
		addHomeFragment(mFmNearStationFragmentUp);
	}

	public void addFragmentOfNearUp(NearDetailBean nearDetailBean) {
		if (nearDetailBean != null) {
			if (mFmNearFragmentUp.getData() == null || mFmNearFragmentUp.getData().hashCode() != nearDetailBean.hashCode()) {
				mFmNearFragmentUp.setData(nearDetailBean);
				mFmNearFragmentUp.getNearStationData();
			}
		}
		addHomeFragment(mFmNearFragmentUp);
	}
	
	/**
	 * Same reload rule as the single-argument overload. selectType is applied only when
	 * AppUtils.isEnabled(activity) is true; otherwise the fragment keeps its previous selection.
	 */
	public void addFragmentOfNearUp(NearDetailBean nearDetailBean, int selectType) {
		if (nearDetailBean != null) {
			if (mFmNearFragmentUp.getData() == null || mFmNearFragmentUp.getData().hashCode() != nearDetailBean.hashCode()) {
				mFmNearFragmentUp.setData(nearDetailBean);
				mFmNearFragmentUp.getNearStationData();
			}
		}
		if (AppUtils.isEnabled(activity)) {
			mFmNearFragmentUp.setSelect(selectType);
		}
		addHomeFragment(mFmNearFragmentUp);
	}

	public void addFragmentOfNearbyDetail(OUTStation outStation) {
		FmNearbyDetailFragment fragment = new FmNearbyDetailFragment();
		fragment.setOutStation(outStation);
		replaceFragment(fragment, 0, true);
	}

	public void addFragmentOfNewversion() {
		FmNewVersion fragment = new FmNewVersion();
		replaceFragment(fragment, 0, true);
	}

	public void addFragmentOfPassline(OUTStation outStation, int lineType) {
		FmShowLineStationMap fragment = new FmShowLineStationMap();
		fragment.setOutStation(outStation);
		replaceFragment(fragment, 0, true);
	}

	public void addFragmentOfPhoneBind() {
		PhoneBindFragment fragment = new PhoneBindFragment();
		replaceFragment(fragment,0,true);
	}

	public void addFragmentOfPhotoBrowser(HashMap map) {
		FmPhotoBrowserFragment fmPhotoBrowserFragment = new FmPhotoBrowserFragment();
		if (map != null) {
			Bundle bundles = new Bundle();
			bundles.putSerializable("map", map);
			fmPhotoBrowserFragment.setArguments(bundles);
		}
		replaceFragment(fmPhotoBrowserFragment, 1, true);
	}

	public void addFragmentOfPlazaDetail(HashMap userPlazaInfo, boolean isHome) {
		PlazaDetailFragment plazaDetailFragment = new PlazaDetailFragment();
		if (userPlazaInfo != null) {
			Bundle bundles = new Bundle();
			bundles.putSerializable("map", userPlazaInfo);
			plazaDetailFragment.setArguments(bundles);
		}

		replaceFragment(plazaDetailFragment, 1, true);
	}

	/**
	 * isRemoveHome is false, so the home fragment stays added while preferences are edited.
	 */
	public void addFragmentOfPreference(DBPreferenceLocation dbPreferenceLocation,int type) {
		FmPreferenceLocationSetting fragment = new FmPreferenceLocationSetting();
		fragment.setDbPreferenceLocation(dbPreferenceLocation,type);
		replaceFragment(fragment, 0, true, false);
	}

	public void addFragmentOfRealMap() {
		replaceFragment(new TestFragment(), 0, true);
	}

	public void addFragmentOfRealtimeList() {
		
		RealtimeListFragment fragment = new RealtimeListFragment();
		replaceFragment(fragment, 0, true, false);
	}
	public void addFragmentOfSearchSuggest(ISearchSuggest iSearchSuggest,int from,String name,String userList) {
		this.mISearchSuggest = iSearchSuggest;
		FmSearchSuggestFragment fragment = new FmSearchSuggestFragment();
		fragment.setmIseISearchSuggest(iSearchSuggest,from,name,userList);
		replaceFragment(fragment, 0, true, false);
	}
	
	public void addFragmentOfShowStationMap() {
		FmShowLineStationMap fragment = new FmShowLineStationMap();
		replaceFragment(fragment, 0, true, false);
	}

	public void addFragmentOfSubsidy() {
		addHomeFragment(mFmSubsidyFragment);
	}

	public void addFragmentOfSubway() {
		addHomeFragment(mFmSubWayFragment);
	}

	public void addFragmentOfSubwayCitySelect() {
		FmSubwayCitySelectFragment fragment = new FmSubwayCitySelectFragment();
		replaceFragment(fragment, 0, true, false);
	}

	/**
	 * The three overloads choose different classes by argument type: FmSubwayDetai for a POI,
	 * FmSubwayDetail for a transfer plan, and FmSubwayDetailFragment for a list of entrances. Only
	 * the list overload animates and removes home fragments.
	 */
	public void addFragmentOfSubwayDetail(OUTPoiObject outPoiObject,PoiPointListener poiPointListener) {
		FmSubwayDetai fragment = new FmSubwayDetai();
		fragment.setData(outPoiObject, poiPointListener);
		replaceFragment(fragment, 0, true, false);
	}

	public void addFragmentOfSubwayDetail(TransferPlan mTransferPlan,OUTPoiObject fromPoint,OUTPoiObject toPoint,int position) {
		FmSubwayDetail fragment = new FmSubwayDetail();
		fragment.setData(mTransferPlan, fromPoint, toPoint,position);
		replaceFragment(fragment, 0, true, false);
	}

	public void addFragmentOfSubwayDetail(List outSubwayEntrances) {

		FmSubwayDetailFragment fragment = new FmSubwayDetailFragment();
		fragment.setOutSubwayEntrance(outSubwayEntrances);
		replaceFragment(fragment, 1, true);
		
	}

	public void addFragmentOfSubwayOld() {
		addHomeFragment(mFmSubWayOld);
	}

	public void addFragmentOfSubwayPoiSearch(SubwayPoiClickListener subwayPoiClickListener) {
		FmSubwayPoiSearch fragment = new FmSubwayPoiSearch();
		fragment.setData(subwayPoiClickListener);
		replaceFragment(fragment, 0, true, false);
	}

	public void addFragmentOfTools() {
		FmToolsFragment fragment = new FmToolsFragment();
		replaceFragment(fragment,0, true);
	}

	public void addFragmentOfTransfer() {
		addHomeFragment(mFmTransferFragment);
	}

	public void addFragmentOfTransferPlanDetail(HashMap map) {
		FmTransferPlanDetailFragment fragment = new FmTransferPlanDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		fragment.setArguments(bundle);
		replaceFragment(fragment, 1, true);
	}

	/**
	 * Uses addFragmentAndHide instead of replace, so oldFragment survives hidden under the guide
	 * and reappears when the guide is popped.
	 */
	public void addFragmentOfTransferPlanGuide(Fragment oldFragment,List transferPlanChooseModes,RouteObject routeObject,boolean startChooseMode,int chooseMode) {
		FmTransferPlanGuide fragment = new FmTransferPlanGuide();
		fragment.setData(transferPlanChooseModes, routeObject,startChooseMode,chooseMode);
		addFragmentAndHide(oldFragment, fragment);
	}

	/**
	 * The pager listener goes straight to the map fragment, so the map can report position changes
	 * back to the caller.
	 */
	public void addFragmentOfTransferPlanMap(TransferPlan mTransferPlan,OUTPoiObject startPoiObject,OUTPoiObject endPoiObject,int position,PagerPositionListener pagerPositionListener) {
		FmTransferPlanMap fragment = new FmTransferPlanMap();
		fragment.setData(mTransferPlan,startPoiObject,endPoiObject,position,pagerPositionListener);
		replaceFragment(fragment, 0, true, false);
	}
	
	/**
	 * Passes isRemoveHome as true, which removes visible home fragments; the two overloads below
	 * let the caller decide.
	 */
	public void addFragmentOfTransferPlanUp(OUTPoiObject startPoiObject,OUTPoiObject endPoiObject) {
		FmTransferPlanList fragment = new FmTransferPlanList();
		fragment.setData(startPoiObject, endPoiObject);
		replaceFragment(fragment, 0, true,true);
	}

	public void addFragmentOfTransferPlanUp(TransferPlan mTransferPlan,OUTPoiObject startPoiObject,OUTPoiObject endPoiObject,int position, boolean isToFragmentTransferPlan) {
		FmTransferPlanList fragment = new FmTransferPlanList();
		fragment.setData(mTransferPlan, startPoiObject, endPoiObject, position);
		replaceFragment(fragment, 0, true, isToFragmentTransferPlan);
	}
	
	/**
	 * At runtime lists must be an ArrayList, or the cast fails. A null or empty list passes a null
	 * TransferPlan. Otherwise the plan wraps the list and copies the taxi cost of the first entry;
	 * for example, three plans whose first reports 25 give a plan with taxi cost 25.
	 */
	public void addFragmentOfTransferPlanUp(List<OUTTransferPlan> lists,OUTPoiObject startPoiObject,OUTPoiObject endPoiObject,int position, boolean isToFragmentTransferPlan) {
		FmTransferPlanList fragment = new FmTransferPlanList();
		TransferPlan mTransferPlan = null;
		if (lists != null && lists.size() >0) {
			mTransferPlan = new TransferPlan();
			mTransferPlan.setLists((ArrayList<OUTTransferPlan>) lists);
			mTransferPlan.setTaxiCost(lists.get(0).getTexiCost());
		}
		fragment.setData(mTransferPlan, startPoiObject, endPoiObject, position);
		replaceFragment(fragment, 0, true, isToFragmentTransferPlan);
	}
	
	public void addFragmentOfUGCRegister() {
		GuardianApplyFragment fmRegisterFragment = new GuardianApplyFragment();
		replaceFragment(fmRegisterFragment, 1, true);
	}

	public void addFragmentOfUpdateBusData(OUTBusUpdate outBusUpdate) {
		FmUpdateBusDataFragment fmUpdateBusDataFragment = new FmUpdateBusDataFragment();
		fmUpdateBusDataFragment.setOutBusUpdate(outBusUpdate);
		replaceFragment(fmUpdateBusDataFragment, 1, true);
	}

	/**
	 * This overload keeps home fragments in place. The subway-walk overload below uses the
	 * three-argument replaceFragment, which removes them.
	 */
	public void addFragmentOfWalkPlans(OUTPoiObject startPoiObject,OUTPoiObject endPoiObject,List mData,boolean isShowRight) {
		FmWalkMapFragment mapFragment = new FmWalkMapFragment();
		mapFragment.setMData(mData);
		mapFragment.setShowRight(true);
		mapFragment.setPoiObjects(startPoiObject, endPoiObject);
		replaceFragment(mapFragment, 0, true,false);
	}

	public void addFragmentOfWalkPlans(OUTPoiObject startPoiObject,OUTPoiObject endPoiObject,boolean isSubwayWalk,String startName, String endName) {
		FmWalkMapFragment mapFragment = new FmWalkMapFragment();
		mapFragment.setMData(null);
		mapFragment.setShowRight(true);
		mapFragment.setSubwayWalk(isSubwayWalk, startName, endName);
		mapFragment.setPoiObjects(startPoiObject, endPoiObject);
		replaceFragment(mapFragment, 0, true);
	}

	public void addFragmentOfWeiboList() {
		FmWeiboListFragment fragment = new FmWeiboListFragment();
		replaceFragment(fragment, 1, true);
	}

	public void addFragmentOffLineRecords(String title) {
		FmOffLineRecordsFragment fmOffLineRecordsFragment = new FmOffLineRecordsFragment();
		fmOffLineRecordsFragment.setType(title);
		replaceFragment(fmOffLineRecordsFragment, 1, true);
	}

	public void addFragmentOwner() {
		FmOwnerFragment fmOwnerFragment = new FmOwnerFragment();
		replaceFragment(fmOwnerFragment, 0, true);
	}

	public void addFragmentOwnerInfo() {
		FmOwnerInfoFragment fragment = new FmOwnerInfoFragment();
		replaceFragment(fragment, 0, true);
	}

	/**
	 * Reuses the shared preview instance instead of creating one. A non-null map is set as its
	 * arguments, and a null map leaves any earlier arguments as they were.
	 */
	public void addFragmentUserPicturePreviewAdd(HashMap userPlazaInfo) {
		if (userPlazaInfo != null) {
			Bundle bundles = new Bundle();
			bundles.putSerializable("map", userPlazaInfo);
			mFmUserPicturePreviewFragment.setArguments(bundles);
		}

		replaceFragment(mFmUserPicturePreviewFragment, 0, true);
	}

	public void addFragmentUserPlaza(HashMap userPlazaInfo) {
		PlazaFragment2 plazaFragment = new PlazaFragment2();
		if (userPlazaInfo != null) {
			Bundle bundles = new Bundle();
			bundles.putSerializable("map", userPlazaInfo);
			plazaFragment.setArguments(bundles);
		}
		replaceFragment(plazaFragment, 0, true);
	}
	/**
	 * Each call creates a fresh publish fragment, stores it in the field read by
	 * getFmUserPublishFragment, and registers it with the shared preview fragment through
	 * setOnRefreshAfterPreview before it is shown.
	 */
	public void addFragmentUserPublish(HashMap userPlaza) {
		mFmUserPublishFragment = new PublishPlazaFragment();
		if (userPlaza != null) {
			Bundle bundles = new Bundle();
			bundles.putSerializable("map", userPlaza);
			mFmUserPublishFragment.setArguments(bundles);
		}
		if (mFmUserPicturePreviewFragment != null) {
			mFmUserPicturePreviewFragment.setOnRefreshAfterPreview(mFmUserPublishFragment);
		}
		replaceFragment(mFmUserPublishFragment, 1, true);
	}

	public void addLineStationSearch() {
		FmLineAndStaionSearch lineStaionSearchFragment = new FmLineAndStaionSearch();
		replaceFragment(lineStaionSearchFragment, 0, true, false);
	}

	/**
	 * The two overloads differ in the third setData argument and in home handling: this one
	 * removes visible home fragments, and the OUTPoiObject overload keeps them.
	 */
	public void addLocationSearchFragment(int searchType, int searchTrigger, FmMakeStartendMapPointFragment fmMakeStartendMapPointFragment) {
		FmPoiSearchFragment fmPoiSearchFragment = new FmPoiSearchFragment();
		fmPoiSearchFragment.setData(searchType, searchTrigger, fmMakeStartendMapPointFragment);
		replaceFragment(fmPoiSearchFragment, 0, true);
	}

	public void addLocationSearchFragment(int searchType, int searchTrigger, OUTPoiObject outPoiObject) {
		FmPoiSearchFragment fmPoiSearchFragment = new FmPoiSearchFragment();
		fmPoiSearchFragment.setData(searchType, searchTrigger, outPoiObject);
		replaceFragment(fmPoiSearchFragment, 0, true, false);
	}

	public void addLocationSettingFragment(int locationType, OUTPoiObject outPoiObject) {
		FmLocationSetting fragment = new FmLocationSetting();
		fragment.setData(locationType,outPoiObject);
		replaceFragment(fragment, 0, true, false);
	}

	public void addNewRealtimeWebview() {
		
		RealTimeBusFragment fragment = new RealTimeBusFragment();
		replaceFragment(fragment, 0, true, false);
	}

	public void addPreLocationSet() {
		FmPreLocationSet fragment = new FmPreLocationSet();
		replaceFragment(fragment, 0, true);
	}

	/**
	 * Same fragment class as addNewRealtimeWebview, but routed through replaceFragmentAddBackStack
	 * with no data. That gives slide animation 1 and removes home fragments, where the other
	 * method keeps them.
	 */
	public void addRealtimeWebview() {
		replaceFragmentAddBackStack(new RealTimeBusFragment(), null);
	}

	public void addSearch() {
		FmSearch mFmSearch = new FmSearch();
		replaceFragment(mFmSearch, 0, true, false);
	}

	/**
	 * 获取回退栈的数量
	 */
	public int getBackStackCount(){
		// Counts entries pushed by replaceFragment and addFragmentAndHide. Home fragments added
		// through addFragment never create entries.
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	public PublishPlazaFragment getFmUserPublishFragment() {
		return mFmUserPublishFragment;
	}
	
	/**
	 * Checks eight home fields in a fixed order and keeps the last visible one, so when two are
	 * visible the later check wins; for example, transfer and subway both visible returns subway.
	 * Returns null when none is visible. mFmNearFragment is not among those checked.
	 */
	public Fragment getHomeShowFragment() {

		AbstractFragment result = null;
		if (mFmTransferFragment.isVisible()) {
			result = mFmTransferFragment;
		}
		if (mFmNearFragmentUp.isVisible()) {
			result = mFmNearFragmentUp;
		}
		if (mFmCompassFragment.isVisible()) {
			result = mFmCompassFragment;
		}
		if (mFmSubsidyFragment.isVisible()) {
			result = mFmSubsidyFragment;
		}
		if (mFmNearStationFragmentUp.isVisible()) {
			result = mFmNearStationFragmentUp;
		}
		if (mFmSubWayFragment.isVisible()) {
			result = mFmSubWayFragment;
		}
		if (mFmUserBlindingFragment.isVisible()) {
			result = mFmUserBlindingFragment;
		}
		if (mFmSubWayOld.isVisible()) {
			result = mFmSubWayOld;
		}
		return result;
	}

	/**
	 * Skips null or unadded fragments, so hiding the whole home set is harmless before any home
	 * screen has been added. Each call commits its own transaction.
	 */
	public void hideFragment(Fragment f) {
		if (f != null && f.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(f).commitAllowingStateLoss();
		}
	}

	/**
	 * Hides every home field, mFmNearFragment included, one transaction each. addHomeFragment
	 * calls this before showing the new choice.
	 */
	public void hideHomeFragment() {

		hideFragment(mFmTransferFragment);
		hideFragment(mFmNearFragmentUp);
		hideFragment(mFmCompassFragment);
		hideFragment(mFmSubsidyFragment);
		hideFragment(mFmSubWayFragment);
		hideFragment(mFmUserBlindingFragment);
		hideFragment(mFmSubWayOld);
		hideFragment(mFmNearStationFragmentUp);
		hideFragment(mFmNearFragment);
	}

	/**
	 * Hides the other home fragments and then shows the subsidy screen. Separate commits run in
	 * order, so the final show takes effect. tempFragment is not updated, and mFmNearFragment is
	 * not hidden.
	 */
	public void popBackStackAndSkip() {

		hideFragment(mFmTransferFragment);
		hideFragment(mFmNearFragmentUp);
		hideFragment(mFmCompassFragment);
		hideFragment(mFmSubWayFragment);
		hideFragment(mFmUserBlindingFragment);
		hideFragment(mFmSubWayOld);
		hideFragment(mFmNearStationFragmentUp);
		showFragment(mFmSubsidyFragment);
	}

	/**
	 * Transfer is hidden with the others and then shown, and since the show is committed last it
	 * ends visible. The subsidy fragment and mFmNearFragment are not hidden here, and tempFragment
	 * is unchanged.
	 */
	public void popBackStackAndSkipFirst() {

		hideFragment(mFmTransferFragment);
		hideFragment(mFmNearFragmentUp);
		hideFragment(mFmCompassFragment);
		hideFragment(mFmSubWayFragment);
		hideFragment(mFmUserBlindingFragment);
		hideFragment(mFmSubWayOld);
		hideFragment(mFmNearStationFragmentUp);
		showFragment(mFmTransferFragment);
	}

	public void printFragmentStack() {
	}

	/**
	 * Like hideFragment, this does nothing for a null or unadded fragment.
	 */
	public void removeFragment(Fragment f) {
		if (f != null && f.isAdded()) {
			getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
	}

	/**
	 * Queues removals on the caller's transaction instead of committing, so they take effect
	 * together with its replace. Only visible home fragments are removed; hidden ones stay added
	 * and can be shown later. A removed fragment afterwards reports isAdded false, so if
	 * addHomeFragment reaches it later it is added again.
	 */
	public void removeHomeFragment(FragmentTransaction ft) {
		if (mFmTransferFragment.isVisible()) {
			ft.remove(mFmTransferFragment);
		}
		if (mFmNearFragmentUp.isVisible()) {
			ft.remove(mFmNearFragmentUp);
		}
		if (mFmCompassFragment.isVisible()) {
			ft.remove(mFmCompassFragment);
		}
		if (mFmSubsidyFragment.isVisible()) {
			ft.remove(mFmSubsidyFragment);
		}
		if (mFmNearStationFragmentUp.isVisible()) {
			ft.remove(mFmNearStationFragmentUp);
		}
		if (mFmSubWayFragment.isVisible()) {
			ft.remove(mFmSubWayFragment);
		}
		if (mFmUserBlindingFragment.isVisible()) {
			ft.remove(mFmUserBlindingFragment);
		}
		if (mFmSubWayOld.isVisible()) {
			ft.remove(mFmSubWayOld);
		}
	}

	/**
	 * 替换Fragment, animation为1、2、3时使用不同的切换动画
	 */
	public void replaceFragment(Fragment f, int animation, boolean addToBackStack) {
		// Defaults isRemoveHome to true, so any visible home fragment is removed in the same
		// transaction as the replace.
		replaceFragment(f, animation, addToBackStack, true);
	}

	/**
	 * Animation 0, or any value outside 1 to 3, sets no custom animation. Codes 1 and 3 also set
	 * pop animations for when the entry is popped; code 2 fades on entry and exit only.
	 */
	public void replaceFragment(Fragment f, int animation, boolean addToBackStack, boolean isRemoveHome) {
		FragmentManager localFragmentManager = getSupportFragmentManager();
		FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
		if (animation == 1) {
			localFragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
					R.anim.slide_left_in, R.anim.slide_right_out);
		} else if (animation == 2) {
			localFragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (animation == 3) {
			localFragmentTransaction.setCustomAnimations(R.anim.slide_top_in, R.anim.slide_bottom_out,
					R.anim.slide_bottom_out, R.anim.scale_fade_out);
		}
		// If a fragment of this class already exists, every back-stack entry named after the class
		// is popped inclusively, clearing it and all entries above it. Example: stack A, X, C;
		// pushing a new X pops X and C, then adds X, leaving A, X. The pops are queued ahead of
		// the commit below, so they run first.
		Fragment iFragment = localFragmentManager.findFragmentByTag(f.getClass().getName());
		if (iFragment != null) {
			for (int i = 0; i < localFragmentManager.getBackStackEntryCount(); i++) {
				BackStackEntry backStackEntry = localFragmentManager.getBackStackEntryAt(i);
				if (f.getClass().getName().equals(backStackEntry.getName())) {
					localFragmentManager.popBackStack(backStackEntry.getName(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
		// Naming the entry by class name is what lets the pop loop above and showHomeFragment find
		// it later.
		if (addToBackStack) {
			localFragmentTransaction.addToBackStack(f.getClass().getName());
		}
		if (isRemoveHome) {
			// 不显示homeFragment
			removeHomeFragment(localFragmentTransaction);
		}
		// replace clears every fragment in mian_right_layout_view. Home fragments live in
		// main_layout_view, so only removeHomeFragment takes them away.
		localFragmentTransaction.replace(R.id.mian_right_layout_view, f,f.getClass().getName()).commitAllowingStateLoss();
	}

	/**
	 * isAnimation maps to code 1 or 0. Home fragments are removed, and a null mData leaves the
	 * arguments unset.
	 */
	public void replaceFragment(Fragment fragment, HashMap mData,boolean addToBackStack, boolean isAnimation) {
		
		if (mData != null) {
			Bundle bundles = new Bundle();
			bundles.putSerializable("map", mData);
			fragment.setArguments(bundles);
		}
		int animation = isAnimation == true ? 1:0;
		replaceFragment(fragment, animation, addToBackStack);
	}
	
	/**
	 * 有回退栈 跳转
	 */
	public void replaceFragmentAddBackStack(Fragment fragment, HashMap mData) {
		// Fixed choices: slide animation 1, a back-stack entry, and removal of visible home
		// fragments.
		if (mData != null) {
			Bundle bundles = new Bundle();
			bundles.putSerializable("map", mData);
			fragment.setArguments(bundles);
		}
		replaceFragment(fragment, 1, true);
	}

	/**
	 * Like hideFragment, this does nothing for a null or unadded fragment.
	 */
	public void showFragment(Fragment f) {
		if (f != null && f.isAdded()) {
			getSupportFragmentManager().beginTransaction().show(f).commitAllowingStateLoss();
		}
	}

	/**
	 * When a fragment with f's tag exists, back-stack entries named after f's class are popped
	 * inclusively, together with everything above them. Those pops are queued before this
	 * transaction's show commit. A null f does nothing.
	 */
	public void showHomeFragment(Fragment f) {
		if (f != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment old = fm.findFragmentByTag(f.getClass().getName());
			if (old != null) {
				for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
					BackStackEntry backStackEntry = fm.getBackStackEntryAt(i);
					if (f.getClass().getName().equals(backStackEntry.getName())) {
						fm.popBackStack(backStackEntry.getName(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			}
			ft.show(f);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Hides every home fragment except transfer and mFmNearFragment. Transfer is left as it is
	 * rather than shown, and tempFragment does not change.
	 */
	public void showHomeTransfer() {

		hideFragment(mFmNearFragmentUp);
		hideFragment(mFmCompassFragment);
		hideFragment(mFmSubsidyFragment);
		hideFragment(mFmSubWayFragment);
		hideFragment(mFmUserBlindingFragment);
		hideFragment(mFmSubWayOld);
		hideFragment(mFmNearStationFragmentUp);
	}

	/**
	 * 隐藏或者显示换乘Fragment
	 */
	public void showTransferFragment(boolean visible) {
		// Acts only on mFmTransferFragment in a single transaction and leaves tempFragment
		// unchanged.
		FragmentManager localFragmentManager = getSupportFragmentManager();
		FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
		if (visible) {
			localFragmentTransaction.show(mFmTransferFragment);
		} else {
			localFragmentTransaction.hide(mFmTransferFragment);
		}
		localFragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Shows or hides the current home fragment both through a transaction and directly on its
	 * view, so the view changes at once while the commit is still pending. Nothing happens while
	 * the activity is finishing. If no home fragment has been chosen, tempFragment is null; the
	 * resulting exception is caught and printed.
	 */
	public void toggleView(boolean visible) {
	    try {
	            if(!activity.isFinishing()){
	                FragmentManager localFragmentManager = getSupportFragmentManager();
	                FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
	                int count = localFragmentManager.getBackStackEntryCount();
	                int i = 0;
	                while (i < count) {
	                    BackStackEntry backStackEntry =localFragmentManager.getBackStackEntryAt(i);
	                    localFragmentManager.findFragmentByTag(backStackEntry.getName());
	                    i++;
	                }
	                View localView = tempFragment.getView();
	                if (visible) {
	                    localFragmentTransaction.show(tempFragment);
	                    if (localView != null) {
	                        localView.setVisibility(View.VISIBLE);
	                    }
	                } else {
	                    localFragmentTransaction.hide(tempFragment);
	                    if (localView != null){
	                        localView.setVisibility(View.INVISIBLE);
	                    }
	                }
	                localFragmentTransaction.commitAllowingStateLoss();
	            }
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}

	/**
	 * Switches the visible home screen. Choosing the fragment already recorded in tempFragment
	 * does nothing. Otherwise every home fragment is hidden, the choice is recorded, and it is
	 * added to main_layout_view on first use or shown again later. Example: transfer, then compass
	 * adds compass; returning to transfer finds it already added and only shows it.
	 */
	private void addHomeFragment(AbstractFragment f) {
		// 把主页面fragment隐藏
		if (tempFragment == null || !tempFragment.equals(f)) {
		 	hideHomeFragment();
		 	tempFragment = f;
		 	
		 	if (f.isAdded() == false) {
				addFragment(f);
			} else {
				showHomeFragment(f);
			}
		 }
	}

}// end class
