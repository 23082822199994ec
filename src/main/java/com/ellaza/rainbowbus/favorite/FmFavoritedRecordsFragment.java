/*
 * Shows a paged list of saved favourites of one kind (transfer, line or station, chosen by
 * setType) and syncs that kind with a server. onStart calls loadData, which resets paging and
 * adapters and then loads by type: each load method first posts a redraw of any cached list to
 * mUpdateUIHandler, then runs a background runnable on TaskExecutor. Whichever adapter is
 * non-null, tested in transfer, line, station order, decides how footer taps and item taps behave.
 * Upload and download start from a panel that the title's right button toggles. Replies arrive in
 * onSuccess or onFail, which record server ids in per-type SharedPreferences files and start
 * reload runnables.
 */
package com.ellaza.rainbowbus.favorite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.LineService;
import com.ellaza.rainbowbus.fragments.transfer.service.TransferService;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.DownloadAllFavoriteInfo;
import com.ellaza.rainbowbus.jsonobject.ErrorResponseCode;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.jsonobject.UploadAllFavoriteInfo;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;
import com.ellaza.rainbowbus.parsehandler.PhAroundStationParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhPassLineMatchParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhRouteParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhStationParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhTransferPlansParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhUploadFavoriteInfoParserHandler;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class FmFavoritedRecordsFragment extends AbstractFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/* 下载按钮 */
	private Button btnDownload;
	/* 上传按钮 */
	private Button btnUpload;
	/**
	 * Panel holding the download and upload buttons. The title's right button toggles it, and back
	 * or the left button hides it first.
	 */
	private View ll_function;
	/* 收藏记录列表 */
	ListView lvFavoritedRecords;
	/**
	 * Expected to be "transfer", "line" or "station". Any other value, including null, only sets
	 * the title and loads nothing.
	 */
	private String type;
	int maxRows = 10;
	/**
	 * Zero-based page index. The footer tap increments it, and loadData sets it back to 0 on every
	 * start after the first.
	 */
	int page = 0;
	/**
	 * onClick and onItemClick test these adapters in transfer, line, station order, so the first
	 * non-null one decides which kind the list is treated as.
	 */
	FavoritedTransferAdapter myTransferAdapter;
	FavoritedLineAdapter myLineAdapter;
	FavoritedStationAdapter myStationAdapter;
	/**
	 * Created on the first loadData and cleared in onDestroy. loadData uses its null state to tell
	 * a first start from a restart.
	 */
	FavoriteDbService favoriteService;
	TransferService transferService;
	LineService lineService;
	/**
	 * Load methods check these cached lists to redraw earlier data before a reload. onSuccess
	 * requires the list to be non-null before it applies downloaded data.
	 */
	List listTransfer;
	List listLine;
	List listStation;
	/**
	 * One preferences file per kind ("sp_transfer", "sp_line", "sp_station"). Each maps a local
	 * favourite id, as a string, to its server id. It also holds "del_transfer", "del_line" or
	 * "del_station", a pending-deletion list that upload wraps in brackets.
	 */
	SharedPreferences sp_transfer;
	SharedPreferences sp_line;
	SharedPreferences sp_station;
	/**
	 * Editors are created once in initViews and reused by onSuccess, and each change there is
	 * committed immediately.
	 */
	SharedPreferences.Editor et_transfer;
	SharedPreferences.Editor et_line;
	SharedPreferences.Editor et_station;

	/**
	 * "Load more" footer. It hides itself after a tap.
	 */
	View footerView;

	/**
	 * Message codes used here: 0 redraws transfers, 1 redraws lines, 2 redraws stations.
	 */
	public Handler mUpdateUIHandler = new FavoritedRecordsHandler(this);

	int delLineIndex = 0;
	int delTransferIndex = 0;
	int delStationIndex = 0;

	@Override
	public void onClick(View view) {
		String timespan;

		switch (view.getId()) {

		// Advances one page and reloads only the kind whose adapter already exists. With no
		// adapter yet, only the page counter moves.
		case R.id.tvFavoriteFooterLook:
			page++;
			if (myTransferAdapter != null) {
				loadTransferFavorited();
			} else if (myLineAdapter != null) {
				loadLineFavorited();
			} else if (myStationAdapter != null) {
				loadStationFavorited();
			}
			footerView.setVisibility(View.GONE);

			break;

		case R.id.btnTitleLeft:
			// Back closes an open sync panel instead of leaving the screen.
			if (isShowFunctionView()) {
				hideFunctionView();
			} else {
				onClickListenerBack();

			}

		
			break;

		case R.id.btnTitleRight:
			if (ll_function.isShown()) {
				ll_function.setVisibility(View.GONE);
			} else {
				ll_function.setVisibility(View.VISIBLE);
			}

			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-云同步");
			break;
		case R.id.btnDownload:
			// The user counts as logged in only when "isExit" is stored as something other than
			// "true". A missing key defaults to "true", which shows the not-logged-in toast.
			if (mMainActivity.preferences.getString("isExit", "true").equalsIgnoreCase("true") == false) {
				timespan = "0";
				showProgressDialog("", "正在下载收藏数据，请稍后...");
				hideFunctionView();
				String token = mMainActivity.preferences.getString("token", "");
				String source_type = "";
				// Maps the list type to the server category: bus_transfer, bus_line or bus_site.
				// For an unknown type the category stays empty.
				if ("transfer".equals(type)) {
					source_type = "bus_transfer";
					timespan = mMainActivity.preferences.getString("transfer_timespan", "0");
				} else if ("line".equals(type)) {
					source_type = "bus_line";
					timespan = mMainActivity.preferences.getString("line_timespan", "0");
				} else if ("station".equals(type)) {
					source_type = "bus_site";
					timespan = mMainActivity.preferences.getString("station_timespan", "0");
				}

				ActionDataHelper.requestFavoriteInfo(mMainActivity, asyncHttpGet,
						requestResultCallback, token, mMainActivity.preferences.getString("userId", ""),
						source_type, source_type);
			} else {
				AppUtils.showToast(mMainActivity, "抱歉，用户没有登录", Toast.LENGTH_LONG);
			}

			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-云下载");
			break;
		case R.id.btnUpload:
			if (mMainActivity.preferences.getString("isExit", "true").equalsIgnoreCase("true") == false) {
				hideFunctionView();
				String token = mMainActivity.preferences.getString("token", "");
				// Stays "[]" unless the kind's pending-deletion string is non-empty. For example,
				// the stored "a,b" becomes "[a,b]".
				String del_info_list = "[]";
				SharedPreferences spUploadItems = null;
				Object obj = new Object();
				if ("transfer".equals(type)) {
					spUploadItems = sp_transfer;
					// Unlike the paged loads, this query passes -1 for both paging arguments.
					obj = favoriteService.queryFavoriteTransfers(-1, -1);
					String str_del = spUploadItems.getString("del_transfer", "");
					if (str_del.equalsIgnoreCase("") == false) {
						del_info_list = "[" + str_del + "]";
					}

				} else if ("line".equals(type)) {
					spUploadItems = sp_line;
					obj = favoriteService.queryFavoriteLines(-1, -1);
					String str_del = spUploadItems.getString("del_line", "");
					if (str_del.equalsIgnoreCase("") == false) {
						del_info_list = "[" + str_del + "]";
					}
				} else if ("station".equals(type)) {
					spUploadItems = sp_station;
					obj = favoriteService.queryFavoriteStations(-1, -1, true);
					String str_del = spUploadItems.getString("del_station", "");
					if (str_del.equalsIgnoreCase("") == false) {
						del_info_list = "[" + str_del + "]";
					}
				}

				// The same add-mode build is converted twice, once as the add list and once as the
				// modify list.
				UploadAllFavoriteInfo mUploadAllFavoriteInfo = favoriteService.buildUploadInfo(obj, "add",
						spUploadItems, mMainActivity);
				String favs_add = PhUploadFavoriteInfoParserHandler
						.ConvertAllFavoriteInfoToJson(mUploadAllFavoriteInfo, "add");
				String favs_modify = PhUploadFavoriteInfoParserHandler
						.ConvertAllFavoriteInfoToJson(mUploadAllFavoriteInfo, "modify");
				// The request is skipped only when all three payloads serialise to "[]". In that
				// case a "no favourites yet" toast is shown and no progress dialog appears.
				if (favs_add.equalsIgnoreCase("[]") && favs_modify.equalsIgnoreCase("[]")
						&& del_info_list.equalsIgnoreCase("[]")) {
					AppUtils.showToast(mMainActivity, "亲，还没有添加收藏信息", Toast.LENGTH_LONG);
				} else {
					showProgressDialog("", "正在上传收藏信息，请稍后...");
					ActionDataHelper.uploadFavorites(mMainActivity, requestResultCallback, token,
							favs_add, favs_modify, del_info_list);
				}

			} else {
				AppUtils.showToast(mMainActivity, "抱歉，用户没有登录", Toast.LENGTH_LONG);
			}

			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-云上传");
			break;
		default:
			break;
			
		}
	}

	/**
	 * Converts a list of DB rows into upload records, picking the kind from the first element's
	 * class. Only the list named by strEvent ("add", "del" or "modify") is filled; the other two
	 * are set to empty lists. A null or empty input returns an object carrying only the token.
	 */
	private UploadAllFavoriteInfo getFavoriteInfoData(Object obj, String strEvent,
			SharedPreferences spDelItems) {
		UploadAllFavoriteInfo mUploadAllFavoriteInfo = new UploadAllFavoriteInfo();
		mUploadAllFavoriteInfo.setToken("token");
		List listInfo = (List) obj;
		if (listInfo == null || listInfo.isEmpty()) {
			return mUploadAllFavoriteInfo;
		}
		if (listInfo.get(0) != null && listInfo.get(0) instanceof DBFavoriteTransfer) {
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_add = new ArrayList<UploadFavoriteInfo>();
			if (strEvent.equalsIgnoreCase("add")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo = new UploadFavoriteInfo();
					DBFavoriteTransfer dbFT = (DBFavoriteTransfer) listInfo.get(i);
					// The name joins start, end and line details with "----", e.g.
					// "A----B----details".
					mUploadFavoriteInfo.setName(dbFT.getStartPointName() + "----"
							+ dbFT.getEndPointName() + "----" + dbFT.getLineDetails());
					// Stored coordinates are scaled integers divided by 100000. For example,
					// 3991234 becomes "39.91234".
					mUploadFavoriteInfo.setLat(String.valueOf(dbFT.getStartPointLat() / 100000.0));
					mUploadFavoriteInfo.setLon(String.valueOf(dbFT.getStartPointLng() / 100000.0));
					mUploadFavoriteInfo.setDlat(String.valueOf(dbFT.getEndPointLat() / 100000.0));
					mUploadFavoriteInfo.setDlon(String.valueOf(dbFT.getEndPointLng() / 100000.0));
					mUploadFavoriteInfo.setDescription(dbFT.getSource());
					mUploadFavoriteInfo.setCategory("bus_transfer");
					mUploadFavoriteInfo.setCity(dbFT.getCityName());
					mUploadFavoriteInfo.setIndex(dbFT.getId() + "");
					mUploadFavoriteInfo.setUse_product("rainbow_bus");
					mUploadFavoriteInfo
							.setMapbar_version(AppUtils.getVersionName(mMainActivity));
					list_favs_info_uploads_add.add(mUploadFavoriteInfo);
				}
			}
			mUploadAllFavoriteInfo.setmAddFavoriteInfos(list_favs_info_uploads_add);
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_del = new ArrayList<UploadFavoriteInfo>();
			if (strEvent.equalsIgnoreCase("del")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo_del = new UploadFavoriteInfo();
					DBFavoriteTransfer dbFT = (DBFavoriteTransfer) listInfo.get(i);
					String str_index_del = dbFT.getId() + "";
					// Looks up the server id saved under the row's local id. A row never
					// acknowledged by the server gets an empty id.
					Object obj_del = spDelItems.getString(str_index_del, "");
					mUploadFavoriteInfo_del.setId(obj_del.toString());
					list_favs_info_uploads_del.add(mUploadFavoriteInfo_del);
				}
				
			}
			
			mUploadAllFavoriteInfo.setmDelFavoriteInfos(list_favs_info_uploads_del);
			
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_modify = new ArrayList<UploadFavoriteInfo>();
			// Each modify entry is a fresh record with no fields set, one per row.
			if (strEvent.equalsIgnoreCase("modify")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo = new UploadFavoriteInfo();
					list_favs_info_uploads_modify.add(mUploadFavoriteInfo);
				}
			}
			mUploadAllFavoriteInfo.setmModifyFavoriteInfos(list_favs_info_uploads_modify);
		} else if (listInfo.get(0) != null && listInfo.get(0) instanceof DBFavoriteStation) {
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_add = new ArrayList<UploadFavoriteInfo>();
			
			if (strEvent.equalsIgnoreCase("add")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo = new UploadFavoriteInfo();
					DBFavoriteStation dbFT = (DBFavoriteStation) listInfo.get(i);
					mUploadFavoriteInfo.setName(dbFT.getStationName());
					
					mUploadFavoriteInfo.setDescription(dbFT.getSource());
					mUploadFavoriteInfo.setCategory("bus_site");
					mUploadFavoriteInfo.setCity(dbFT.getCityName());
					mUploadFavoriteInfo.setIndex(dbFT.getId() + "");
					mUploadFavoriteInfo.setUse_product("rainbow_bus");
					mUploadFavoriteInfo
							.setMapbar_version(AppUtils.getVersionName(mMainActivity));
					// The station coordinate is stored as "lon,lat", so the first part goes to lon
					// and the second to lat. A value without a comma is uploaded with no
					// coordinates.
					String coordinate = dbFT.getCoordinate();
					if (coordinate != null && coordinate.contains(",")) {
						String[] list = coordinate.split(",");
						mUploadFavoriteInfo.setLon(list[0].toString());
						mUploadFavoriteInfo.setLat(list[1].toString());
					}
					list_favs_info_uploads_add.add(mUploadFavoriteInfo);
				}
			}
			mUploadAllFavoriteInfo.setmAddFavoriteInfos(list_favs_info_uploads_add);
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_del = new ArrayList<UploadFavoriteInfo>();
			if (strEvent.equalsIgnoreCase("del")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo_del = new UploadFavoriteInfo();
					DBFavoriteStation dbFT = (DBFavoriteStation) listInfo.get(i);
					String str_index_del = dbFT.getId() + "";
					Object obj_del = spDelItems.getString(str_index_del, "");
					mUploadFavoriteInfo_del.setId(obj_del.toString());
					list_favs_info_uploads_del.add(mUploadFavoriteInfo_del);
				}
			}
			
			mUploadAllFavoriteInfo.setmDelFavoriteInfos(list_favs_info_uploads_del);
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_modify = new ArrayList<UploadFavoriteInfo>();
			if (strEvent.equalsIgnoreCase("modify")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo = new UploadFavoriteInfo();
					list_favs_info_uploads_modify.add(mUploadFavoriteInfo);
				}
			}
			mUploadAllFavoriteInfo.setmModifyFavoriteInfos(list_favs_info_uploads_modify);
		} else if (listInfo.get(0) != null && listInfo.get(0) instanceof DBFavoriteLine) {
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_add = new ArrayList<UploadFavoriteInfo>();
			if (strEvent.equalsIgnoreCase("add")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo = new UploadFavoriteInfo();
					DBFavoriteLine dbFT = (DBFavoriteLine) listInfo.get(i);
					mUploadFavoriteInfo.setName(dbFT.getLineName());
					mUploadFavoriteInfo.setDescription(dbFT.getSource());
					mUploadFavoriteInfo.setCategory("bus_line");
					mUploadFavoriteInfo.setCity(dbFT.getCityName());
					mUploadFavoriteInfo.setIndex(dbFT.getId() + "");
					mUploadFavoriteInfo.setUse_product("rainbow_bus");
					mUploadFavoriteInfo
							.setMapbar_version(AppUtils.getVersionName(mMainActivity));
					// Lines carry no position, so lat and lon are sent as empty strings.
					mUploadFavoriteInfo.setLat("");
					mUploadFavoriteInfo.setLon("");
					list_favs_info_uploads_add.add(mUploadFavoriteInfo);
				}
			}
			mUploadAllFavoriteInfo.setmAddFavoriteInfos(list_favs_info_uploads_add);
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_del = new ArrayList<UploadFavoriteInfo>();
			if (strEvent.equalsIgnoreCase("del")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo_del = new UploadFavoriteInfo();
					DBFavoriteLine dbFT = (DBFavoriteLine) listInfo.get(i);
					String str_index_del = dbFT.getId() + "";
					Object obj_del = spDelItems.getString(str_index_del, "");
					mUploadFavoriteInfo_del.setId(obj_del.toString());
					list_favs_info_uploads_del.add(mUploadFavoriteInfo_del);
				}
			}
			
			mUploadAllFavoriteInfo.setmDelFavoriteInfos(list_favs_info_uploads_del);
			ArrayList<UploadFavoriteInfo> list_favs_info_uploads_modify = new ArrayList<UploadFavoriteInfo>();
			if (strEvent.equalsIgnoreCase("modify")) {
				for (int i = 0; i < listInfo.size(); i++) {
					UploadFavoriteInfo mUploadFavoriteInfo = new UploadFavoriteInfo();
					list_favs_info_uploads_modify.add(mUploadFavoriteInfo);
				}
			}
			mUploadAllFavoriteInfo.setmModifyFavoriteInfos(list_favs_info_uploads_modify);
		}
		return mUploadAllFavoriteInfo;
	}

	/**
	 * Joins each leg's short name with "-" and puts the merge alternatives in brackets after "或".
	 * For example, leg "1" with merges "2" and "3", followed by leg "5" with none, gives
	 * "1(或2,3)-5". A null merge list counts as no alternatives.
	 */
	final String getTransferPlanName(OUTTransferPlan mOUTTransferPlan) {
		StringBuffer sBuffer = new StringBuffer();
		ArrayList<LineDetail> ways = mOUTTransferPlan.getLinedetails();
		for (LineDetail mLineDetail : ways) {
			List<MergeLine> list = mLineDetail.getListMergeLines();
			StringBuilder orLine = new StringBuilder();
			if (list != null) {
				for (MergeLine m : list) {
					if (orLine.length() == 0) {
						orLine.append("或").append(m.getShortName());
					} else {
						orLine.append(",").append(m.getShortName());
					}
				}
			}
			StringBuilder shortName = new StringBuilder(mLineDetail.getShorname());

			if (orLine.length() > 0) {
				shortName.append("(").append(orLine.toString()).append(")");
			}
			if (sBuffer.length() == 0) {
				sBuffer.append(shortName);
			} else {
				sBuffer.append("-").append(shortName);
			}
		}
		return sBuffer.toString();
	}

	private void initViews(View v) {
		// ll_function must be found before hideFunctionView runs, because that method reads it.
		ll_function = v.findViewById(R.id.ll_function);
		hideFunctionView();
		btnDownload = (Button) v.findViewById(R.id.btnDownload);
		btnUpload = (Button) v.findViewById(R.id.btnUpload);
		btnDownload.setOnClickListener(this);
		btnUpload.setOnClickListener(this);
		lvFavoritedRecords = (ListView) v.findViewById(R.id.lvFavoriteRecords);
		lvFavoritedRecords.setOnTouchListener(new FavoritedRecordsTouchListener(this));
		LayoutInflater inflater = LayoutInflater.from(mMainActivity);
		footerView = inflater.inflate(R.layout.view_favorite_item_footer, null);
		footerView.findViewById(R.id.tvFavoriteFooterLook).setOnClickListener(this);

		// The footer is added as non-selectable, so its taps reach only its own click listener and
		// not onItemClick.
		lvFavoritedRecords.addFooterView(footerView, null, false);
		lvFavoritedRecords.setOnItemClickListener(this);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("同步");
		btnTitleRight.setOnClickListener(this);
		btnTitleLeft.setOnClickListener(this);
		transferService = new TransferService();
		lineService = new LineService();

		// These files are opened once here, and the editors are kept for onSuccess to write server
		// ids and clear pending deletions.
		sp_transfer = mMainActivity.getSharedPreferences("sp_transfer", mMainActivity.MODE_PRIVATE);
		sp_line = mMainActivity.getSharedPreferences("sp_line", mMainActivity.MODE_PRIVATE);
		sp_station = mMainActivity.getSharedPreferences("sp_station", mMainActivity.MODE_PRIVATE);
		et_transfer = sp_transfer.edit();
		et_line = sp_line.edit();
		et_station = sp_station.edit();
	}

	/**
	 * 重置分页与适配器后按类型加载收藏
	 */

	private void loadData() {
		// On the first start the service is created, and the fields are already in their initial
		// state. On later starts the adapters are cleared and the page reset so the list rebuilds
		// from page 0.
		if (favoriteService != null) {
			myLineAdapter = null;
			myTransferAdapter = null;
			myStationAdapter = null;
			page = 0;
		} else {
			favoriteService = new FavoriteDbService();
		}

		setBtnTitleCenterAndData();
	}

	private void setBtnTitleCenterAndData() {
		if ("transfer".equals(type)) {
			txtTitleCenter.setText("收藏记录-换乘");
			loadTransferFavorited();
		} else if ("line".equals(type)) {
			txtTitleCenter.setText("收藏记录-线路");
			loadLineFavorited();
		} else if ("station".equals(type)) {
			txtTitleCenter.setText("收藏记录-站点");
			loadStationFavorited();
		} else {
			txtTitleCenter.setText("收藏记录-地点");
		}
	}

	/**
	 * Posting the cached list first redraws the earlier data while the runnable reloads in the
	 * background.
	 */
	private void loadLineFavorited() {
		if (listLine != null && listLine.size() > 0) {
			mUpdateUIHandler.sendEmptyMessage(1);
		}
		TaskExecutor.getInstance().execute(new LoadLineRunnable(this));
	}

	private void loadTransferFavorited() {
		if (listTransfer != null && listTransfer.size() > 0) {
			mUpdateUIHandler.sendEmptyMessage(0);
		}
		TaskExecutor.getInstance().execute(new LoadTransferRunnable(this));
	}

	private void loadStationFavorited() {
		if (listStation != null && listStation.size() > 0) {
			mUpdateUIHandler.sendEmptyMessage(2);
		}
		TaskExecutor.getInstance().execute(new LoadStationRunnable(this));
	}

	/**
	 * isShown is also false when an ancestor is hidden or the view is detached, not only when the
	 * panel itself is GONE.
	 */
	public boolean isShowFunctionView() {
		return ll_function.isShown();
	}

	public void hideFunctionView() {
		if (ll_function.isShown()) {
			ll_function.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loading is skipped when the fragment is not attached to its activity.
		if (isAdded()) {
			loadData();

		}
	}

	@Override
	public void onDestroy() {
		// Clearing the service makes the next loadData behave like a first start.
		this.favoriteService = null;
		this.myLineAdapter = null;
		this.myTransferAdapter = null;
		this.myStationAdapter = null;
		super.onDestroy();

	}

	@Override
	public void onBackPress() {
		super.onBackPress();
		if (isShowFunctionView()) {
			hideFunctionView();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_favorited_records);

		initViews(view);
		return view;
	}

	/**
	 * Must be called before onStart, since loadData and every sync branch read type.
	 */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes the adapter's list directly. This works because no header view is
		// added.
		if (myTransferAdapter != null) {
			DBFavoriteTransfer mDBFT = (DBFavoriteTransfer) myTransferAdapter.getTransfers().get(position);
			OUTPoiObject poi_start = new OUTPoiObject();
			OUTPoiObject poi_end = new OUTPoiObject();
			poi_start.setName(mDBFT.getStartPointName());
			poi_start.setLat(mDBFT.getStartPointLat());
			poi_start.setLon(mDBFT.getStartPointLng());
			poi_end.setName(mDBFT.getEndPointName());
			poi_end.setLat(mDBFT.getEndPointLat());
			poi_end.setLon(mDBFT.getEndPointLng());

			OUTTransferPlan mOUTTransferPlan;
			try {
				// The saved source is parsed as a transfer plan and opened in the plan-detail
				// fragment. On a JSONException the trace is printed and nothing opens.
				mOUTTransferPlan = PhTransferPlansParserHandler.getTransferPlan(mDBFT.getSource());

				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mOUTTransferPlan", mOUTTransferPlan);
				params.put("startPoint", poi_start);
				params.put("endPoint", poi_end);
				getMyFragmentManager().addFragmentOfTransferPlanDetail(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (myLineAdapter != null) {
			DBFavoriteLine db_line = (DBFavoriteLine) myLineAdapter.getLines().get(position);
			// The line's name and city are parsed from its saved source and written to the
			// "Realtime" preferences after the realtime web view is added, each with its own
			// commit.
			OUTRoute outRoute = PhRouteParserHandler.getOutRouteByString(db_line.getSource());
			mMainActivity.mFragmentManager.addRealtimeWebview();
			SharedPreferences sp = mMainActivity.getSharedPreferences("Realtime",
					mMainActivity.MODE_PRIVATE);
			sp.edit().putString("lineName", outRoute.getLineName()).commit();
			sp.edit().putString("cityName", outRoute.getCityName()).commit();
		} else if (myStationAdapter != null) {
			DBFavoriteStation db_station = (DBFavoriteStation) myStationAdapter.getStations().get(position);
			OUTStation outStation = new OUTStation();
			outStation.setStationName(db_station.getStationName());
			outStation.setCityName(db_station.getCityName());
			// Three parsers are tried in turn. Each fallback runs only while the result so far is
			// null or empty.
			List passLines = PhStationParserHandler.getPassLines(db_station.getSource(),
					db_station.getCityName());
			if (passLines == null || passLines.size() == 0) {
				passLines = PhAroundStationParserHandler.getPassLines(db_station.getSource(),
						db_station.getCityName());
			}
			if (passLines == null || passLines.size() == 0) {
				passLines = PhPassLineMatchParserHandler.getPassLines(db_station.getSource(),
						db_station.getCityName());
			}
			// When the first pass line has no coordinates, the station's "lon,lat" string fills
			// them in, as lng then lat.
			if (passLines != null && !passLines.isEmpty()
					&& ((PassLine) passLines.get(0)).getLine_latlon() == null) {
				String[] location = db_station.getCoordinate().split(",");
				Coordinate coordinate = new Coordinate();
				coordinate.setLng(Double.valueOf(location[0].toString()));
				coordinate.setLat(Double.valueOf(location[1].toString()));
				((PassLine) passLines.get(0)).setLine_latlon(coordinate);
			}
			outStation.setPassLines(passLines);
			getMyFragmentManager().addFragmentOfPassline(outStation, -1);

		}

	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (obj instanceof ResponseCode) {
			ResponseCode response = (ResponseCode) obj;
			ArrayList<ErrorResponseCode> resuleAdd;

			// The success toast needs code "200", but the returned add and delete lists are
			// processed whatever the code.
			if (response.getCode().equalsIgnoreCase("200")) {
				AppUtils.showToast(mMainActivity, "上传成功！", Toast.LENGTH_LONG);
			}
			resuleAdd = response.getAddErrorResponseCode();
			String id = "";
			String index = "";
			// Each returned add entry pairs a server id with the local index it came from. Saving
			// index→id lets a later delete find the server id, and each pass also clears the
			// kind's pending deletions.
			for (int i = 0; i < resuleAdd.size(); i++) {
				id = resuleAdd.get(i).getId();
				index = resuleAdd.get(i).getIndex();
				if ("transfer".equals(type)) {
					et_transfer.putString(String.valueOf(index), id);
					et_transfer.remove("del_transfer");
					et_transfer.commit();
				} else if ("line".equals(type)) {
					et_line.putString(String.valueOf(index), id);
					et_line.remove("del_line");
					et_line.commit();
				} else if ("station".equals(type)) {
					et_station.putString(String.valueOf(index), id);
					et_station.remove("del_station");
					et_station.commit();
				}

			}

			// Any returned delete entry clears the current kind's pending-deletion list.
			ArrayList<ErrorResponseCode> resuleDel = response.getDelErrorResponseCode();
			for (int i = 0; i < resuleDel.size(); i++) {
				if ("transfer".equals(type)) {
					et_transfer.remove("del_transfer");
					et_transfer.commit();
				} else if ("line".equals(type)) {
					et_line.remove("del_line");
					et_line.commit();
				} else if ("station".equals(type)) {
					et_station.remove("del_station");
					et_station.commit();
				}

			}
		} else if (obj instanceof DownloadAllFavoriteInfo) {

			DownloadAllFavoriteInfo response = (DownloadAllFavoriteInfo) obj;
			ArrayList<UploadFavoriteInfo> list_transfer_uploads = response.getmDownFavoriteInfos();

			for (int i = 0; i < list_transfer_uploads.size(); i++) {
				UploadFavoriteInfo mUploadAllFavoriteInfo = list_transfer_uploads
						.get(i);
			}

			AppUtils.showToast(mMainActivity, "下载成功", Toast.LENGTH_LONG);
			// Downloaded records are applied only when the current kind's list has loaded and the
			// download is non-empty. The timespan is saved only in that case, so an empty download
			// leaves it unchanged.
			if (listTransfer != null && "transfer".equalsIgnoreCase(type)
					&& list_transfer_uploads.size() > 0) {
				TaskExecutor.getInstance().execute(
						new ReloadTransferRunnable(this, list_transfer_uploads));
				mMainActivity.mainEditor.putString("transfer_timespan", response.getTimespan())
						.commit();
			} else if (listLine != null && "line".equalsIgnoreCase(type)
					&& list_transfer_uploads.size() > 0) {
				TaskExecutor.getInstance().execute(
						new ReloadLineRunnable(this, list_transfer_uploads));
				mMainActivity.mainEditor.putString("line_timespan", response.getTimespan())
						.commit();

			} else if (listStation != null && "station".equalsIgnoreCase(type)
					&& list_transfer_uploads.size() > 0) {
				TaskExecutor.getInstance().execute(
						new ReloadStationRunnable(this, list_transfer_uploads));
				mMainActivity.mainEditor.putString("station_timespan", response.getTimespan())
						.commit();

			}
		}

	}

	@Override
	public void onFail(Exception e) {
		super.onFail(e);
		String message = e.getMessage();
		if ("响应码异常,响应码：1202".equalsIgnoreCase(message)) {
			AppUtils.showToast(mMainActivity, "指定条件查询不存在!", Toast.LENGTH_LONG);
		}
		if ("响应码异常,响应码：401".equalsIgnoreCase(message)
				|| "401".equalsIgnoreCase(message)) {
			AppUtils.showToast(mMainActivity, "登录失败，请到我的页面重新登录", Toast.LENGTH_LONG);

		}
	}

}
