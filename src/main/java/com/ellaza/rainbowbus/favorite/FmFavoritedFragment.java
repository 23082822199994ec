/*
 * A fragment screen that shows how many favorited or offline transfer, line and station records
 * exist, switches between those two tabs, opens each record list, and syncs favorites with a
 * server. onCreate picks the starting tab, onCreateView wires the views and opens three preference
 * files, and onStart then runs initData once to refresh the static counts in FavoriteDbService and
 * draw the tab. Upload gathers local favorites plus pending deletion strings into JSON and sends
 * them in one call, while download issues one request per record type. onSuccess handles either an
 * upload ResponseCode or a DownloadAllFavoriteInfo, writing server ids back to the preference
 * files or saving downloaded records on a background executor.
 */
package com.ellaza.rainbowbus.favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.LineService;
import com.ellaza.rainbowbus.fragments.transfer.service.TransferService;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.DownloadAllFavoriteInfo;
import com.ellaza.rainbowbus.jsonobject.ErrorResponseCode;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.jsonobject.UploadAllFavoriteInfo;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;
import com.ellaza.rainbowbus.parsehandler.PhUploadFavoriteInfoParserHandler;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏记录
 * 
 */

public class FmFavoritedFragment extends AbstractFragment implements
		View.OnClickListener {
	private RelativeLayout rlMainOffLine;// 主页的离线记录
	/**
	 * Editors for the three per-type preference files, created once in initViews; onSuccess uses
	 * them to store server ids and clear the pending del_* keys.
	 */
	SharedPreferences.Editor et_line;
	SharedPreferences.Editor et_transfer;
	SharedPreferences.Editor et_station;
	LineService lineService;
	TransferService transferService;
	private SharedPreferences sp_line;
	private SharedPreferences sp_transfer;
	private SharedPreferences sp_station;
	/**
	 * Created in initData, which runs from onStart; setOfflineHide and the upload branch
	 * dereference it, so both need onStart to have run first.
	 */
	FavoriteDbService favoriteService;
	private Button btnFavoriteRecord;// 收藏记录
	private Button btnOfflineRecord;// 离线记录
	private TextView txtFavoriteTitle;
	private RelativeLayout rlFavoriteTransfer;
	private ImageView imgTransferOffLine;
	private RelativeLayout rlFavoriteLine;
	private RelativeLayout rlFavoriteStation;
	/**
	 * Mirror of the stored "offlineShowOrHidden" flag, 0 or 1; the click handler re-reads the
	 * preference rather than trusting this field.
	 */
	private int offlineShowOrHidden;
	private RelativeLayout rlFavorited;
	private TextView txtRecordTotalTransfer;
	private TextView txtRecordTotalLine;
	private TextView txtRecordTotalStation;
	/**
	 * Sync panel holding the download and upload buttons; the title-right button toggles it, and a
	 * background tap, back press or starting a download or upload hides it.
	 */
	private View ll_function;
	private Button btnDownload;
	private Button btnUpload;
	/**
	 * True for the favorites tab, false for the offline tab; it selects which counts are drawn and
	 * whether a list entry opens favorited or offline records.
	 */
	private boolean tabPage = true;
	/**
	 * Set by loader in onCreateView and cleared in onStart, so initData runs once per created view
	 * rather than on every start.
	 */
	private boolean isInit;
	/**
	 * Set through setMenu; when true the screen shows the menu footer, disables the tools button
	 * and hides the left title button.
	 */
	private boolean isMenu;

	/**
	 * Built in the constructor, so it exists before any lifecycle callback runs.
	 */
	public Handler mUpdateUIHandler;

	public FmFavoritedFragment() {
		mUpdateUIHandler = new FavoritedFragmentHandler(this);
	}

	/**
	 * Dispatches on the clicked view's id; list entries pass "transfer", "line" or "station" to
	 * the fragment manager, choosing the favorited or offline list by tabPage.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnTitleRight:// 同步
			if (ll_function.isShown()) {
				ll_function.setVisibility(View.GONE);
			} else {
				ll_function.setVisibility(View.VISIBLE);
			}
			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-云同步");
			break;
		case R.id.btnFavoriteRecord:// 收藏记录
			tabPage = true;
			setTabPage(tabPage);
			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "收藏记录项点击");
			break;
		case R.id.btnOfflineRecord:// 离线记录
			tabPage = false;
			setTabPage(tabPage);
			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-离线记录");
			break;
		case R.id.rlFavoriteTransfer: // 换乘方案入口
			if (tabPage) {
				getMyFragmentManager().addFragmentOfFavoritedRecords(
						"transfer");
				MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-换乘页面");
			} else {
				getMyFragmentManager().addFragmentOffLineRecords(
						"transfer");
			}

			break;
		case R.id.rlFavoriteLine:// 线路列表入口
			if (tabPage) {
				getMyFragmentManager().addFragmentOfFavoritedRecords(
						"line");
				MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-线路页面");
			} else {
				getMyFragmentManager()
						.addFragmentOffLineRecords("line");
			}

			break;
		case R.id.rlFavoriteStation:// 站点列表入口
			if (tabPage) {
				getMyFragmentManager().addFragmentOfFavoritedRecords(
						"station");
				MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-站点页面");
			} else {
				getMyFragmentManager().addFragmentOffLineRecords(
						"station");
			}

			break;
		case R.id.rlMainOffLine:// 离线图切换按钮
			// Flips the stored flag and swaps the image to match, e.g. stored 0 becomes 1 with the
			// pressed image, and commits at once so the next read sees it.
			offlineShowOrHidden = mMainActivity.preferences.getInt(
					"offlineShowOrHidden", 0);
			if (offlineShowOrHidden == 0) {
				imgTransferOffLine
						.setBackgroundResource(R.drawable.tack_letter_close_button_press);
				mMainActivity.mainEditor.putInt("offlineShowOrHidden",
						1);
				mMainActivity.mainEditor.commit();
			} else {
				imgTransferOffLine
						.setBackgroundResource(R.drawable.tack_letter_close_button_normal);
				mMainActivity.mainEditor.putInt("offlineShowOrHidden",
						0);
				mMainActivity.mainEditor.commit();
			}
			break;
		case R.id.rlFavoriteFragment:// 点击空白处

			hideFunctionView();

			break;
		case R.id.btnDownload: // 云下载
			// "isExit" defaults to "true", so the user counts as logged in only when some other
			// value, compared ignoring case, is stored.
			String isExit = mMainActivity.preferences.getString(
					"isExit", "true");
			if (!isExit.equalsIgnoreCase("true")) {// 用户登录
				showProgressDialog("", "正在下载收藏数据，请稍后...");
				hideFunctionView();
				String token = mMainActivity.preferences.getString(
						"token", "");
				// Three separate requests go out, for bus_transfer, bus_line and bus_site, so
				// onSuccess receives and handles one type per response.
				for (int i = 0; i < 3; i++) {
					if (i == 0) {
						mMainActivity.preferences.getString(
								"transfer_timespan", "0");
						ActionDataHelper.requestFavoriteInfo(mMainActivity,
								asyncHttpGet, requestResultCallback, token,
								mMainActivity.preferences.getString("userId", ""),
								"bus_transfer", "bus_transfer");
					} else if (i == 1) {
						mMainActivity.preferences.getString(
								"line_timespan", "0");
						ActionDataHelper.requestFavoriteInfo(mMainActivity,
								asyncHttpGet, requestResultCallback, token,
								mMainActivity.preferences.getString("userId", ""),
								"bus_line", "bus_line");
					} else if (i == 2) {
						mMainActivity.preferences.getString(
								"station_timespan", "0");
						ActionDataHelper.requestFavoriteInfo(mMainActivity,
								asyncHttpGet, requestResultCallback, token,
								mMainActivity.preferences.getString("userId", ""),
								"bus_site", "bus_site");
					}

				}
			} else {// 用户没有登录
				AppUtils.showToast(mMainActivity,
						"抱歉，用户没有登录", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-云下载");
			break;
		case R.id.btnUpload: // 云上传

			String isExit2 = mMainActivity.preferences.getString(
					"isExit", "true");
			if (!isExit2.equalsIgnoreCase("true")) {// 用户登录
				hideFunctionView();
				String token2 = mMainActivity.preferences.getString(
						"token", "");
				// Starts as an empty JSON array and gathers the del_transfer, del_line and
				// del_station strings into one array; e.g. del_transfer "A" gives "[A]", then
				// del_line "B" gives "[A,B]".
				String transferJsonUploadDel = "[]";
				UploadAllFavoriteInfo uploadAllFavInfo = new UploadAllFavoriteInfo();
				for (int i = 0; i < 3; i++) {
					if (i == 0) {
						// Each type's favorites go through buildUploadInfo with its own preference
						// file, and any add entries are appended to one combined
						// UploadAllFavoriteInfo.
						List listTransfer = favoriteService
								.queryFavoriteTransfers(-1, -1);
						String del_transfer = sp_transfer.getString(
								"del_transfer", "");
						if (!del_transfer.equalsIgnoreCase("")) {
							transferJsonUploadDel = "[" + del_transfer + "]";
						}
						UploadAllFavoriteInfo uploadAllFavInfoTransfer = favoriteService
								.buildUploadInfo(listTransfer, "add",
										sp_transfer,mMainActivity);
						if (uploadAllFavInfoTransfer.getmAddFavoriteInfos()
								.size() > 0) {
							uploadAllFavInfo
									.getmAddFavoriteInfos()
									.addAll(uploadAllFavInfoTransfer
											.getmAddFavoriteInfos());
						}
					} else if (i == 1) {
						List listLine = favoriteService
								.queryFavoriteLines(-1, -1);
						String del_line = sp_line.getString("del_line", "");
						if (!del_line.equalsIgnoreCase("")) {
							if (transferJsonUploadDel.equalsIgnoreCase("[]")) {
								transferJsonUploadDel = "[" + del_line + "]";
							} else {
								// Strips the outer brackets of the array built so far, then
								// re-wraps it with the new deletion string appended after a comma.
								transferJsonUploadDel = "["
										+ transferJsonUploadDel.substring(1,
												transferJsonUploadDel.length() - 1)
										+ "," + del_line + "]";
							}
						}
						UploadAllFavoriteInfo uploadAllFavInfoLine = favoriteService
								.buildUploadInfo(listLine, "add", sp_line,mMainActivity);
						if (uploadAllFavInfoLine.getmAddFavoriteInfos().size() > 0) {
							uploadAllFavInfo
									.getmAddFavoriteInfos()
									.addAll(uploadAllFavInfoLine
											.getmAddFavoriteInfos());
						}

					} else if (i == 2) {
						List listStations = favoriteService
								.queryFavoriteStations(-1, -1, true);
						String del_station = sp_station.getString(
								"del_station", "");
						if (!del_station.equalsIgnoreCase("")) {
							if (transferJsonUploadDel.equalsIgnoreCase("[]")) {
								transferJsonUploadDel = "[" + del_station + "]";
							} else {
								transferJsonUploadDel = "["
										+ transferJsonUploadDel.substring(1,
												transferJsonUploadDel.length() - 1)
										+ "," + del_station + "]";
							}
						}
						UploadAllFavoriteInfo uploadAllFavInfoStation = favoriteService
								.buildUploadInfo(listStations, "add", sp_station,mMainActivity);
						if (uploadAllFavInfoStation.getmAddFavoriteInfos()
								.size() > 0) {
							uploadAllFavInfo
									.getmAddFavoriteInfos()
									.addAll(uploadAllFavInfoStation
											.getmAddFavoriteInfos());
						}
					}

				}
				// The combined info is serialized twice, once filtered as "add" and once as
				// "modify"; which entries fall into each is decided by the parser handler.
				String uploadJsonAdd = PhUploadFavoriteInfoParserHandler
						.ConvertAllFavoriteInfoToJson(uploadAllFavInfo, "add");
				String uploadJsonModify = PhUploadFavoriteInfoParserHandler
						.ConvertAllFavoriteInfoToJson(uploadAllFavInfo, "modify");
				// Only when add, modify and delete arrays are all "[]" is nothing sent and a toast
				// shown; otherwise a single upload call carries all three arrays.
				if (uploadJsonAdd.equalsIgnoreCase("[]")
						&& uploadJsonModify.equalsIgnoreCase("[]")
						&& transferJsonUploadDel.equalsIgnoreCase("[]")) {
					AppUtils.showToast(mMainActivity,
							"亲，还没有添加收藏信息", Toast.LENGTH_LONG);
				} else {
					showProgressDialog("", "正在上传收藏数据，请稍后...");
					ActionDataHelper.uploadFavorites(mMainActivity,
							requestResultCallback, token2, uploadJsonAdd, uploadJsonModify,
							transferJsonUploadDel);
				}
			} else { // 用户没有登录
				AppUtils.showToast(mMainActivity,
						"抱歉，用户没有登录", Toast.LENGTH_LONG);
			}
			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FAVORITE", "首页收藏-云上传");
			break;
		default:
			break;
		}
	}

	/**
	 * The "isFavorits" argument, when present, picks the starting tab; without arguments the
	 * favorites tab stays the default.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			tabPage = getArguments().getBoolean("isFavorits", true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_myfavorite);

		if (isMenu) {
			showMenuFooter();
			disableButton(btnTools);
		}

		imgBtnTitleLeft.setOnClickListener(this);
		// Views and preferences are set up here, but counts are not loaded until onStart, after
		// loader sets isInit.
		initViews(view);
		loader();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isInit) {
			isInit = false;
			initData();
		}
	}

	/**
	 * A new service is made on each call; refreshCounts fills the static counts that
	 * getRecordCount reads, and setTabPage redraws them for the chosen tab.
	 */
	private void initData() {
		favoriteService = new FavoriteDbService();
		favoriteService.refreshCounts();
		getRecordCount();
		setTabPage(tabPage);
	}
	
	/**
	 * When all three offline counts are zero after a refresh, stores isShow = 1 in the main
	 * preferences; nonzero counts leave the stored value unchanged.
	 */
	public void setOfflineHide(){
		favoriteService.refreshCounts();
		if (FavoriteDbService.offLineCount == 0 && FavoriteDbService.routeCount == 0 && FavoriteDbService.lineStationCount == 0) {
			mMainActivity.mainEditor.putInt("isShow", 1);
			mMainActivity.mainEditor.commit();
		}
	}

	private void initViews(View view) {
		btnTitleRight.setText("同步");
		btnTitleRight.setOnClickListener(this);
		if (isMenu) {
			btnTitleLeft.setVisibility(View.GONE);
		} else {
			btnTitleLeft.setVisibility(View.VISIBLE);
		}
		

		ll_function = view
				.findViewById(R.id.ll_exchangestation);
		ll_function.setOnTouchListener(new FavoritedFragmentTouchListener(this));

		btnDownload = (Button) view
				.findViewById(R.id.btnDownload);
		btnUpload = (Button) view
				.findViewById(R.id.btnUpload);

		btnDownload.setOnClickListener(this);
		btnUpload.setOnClickListener(this);
		offlineShowOrHidden = mMainActivity.preferences.getInt(
				"offlineShowOrHidden", 0);
		btnFavoriteRecord = (Button) view
				.findViewById(R.id.btnFavoriteRecord);
		btnOfflineRecord = (Button) view
				.findViewById(R.id.btnOfflineRecord);
		txtRecordTotalTransfer = (TextView) view
				.findViewById(R.id.txtRecordTotalTransfer);
		txtRecordTotalLine = (TextView) view
				.findViewById(R.id.txtRecordTotalLine);
		txtRecordTotalStation = (TextView) view
				.findViewById(R.id.txtRecordTotalStation);

		txtFavoriteTitle = (TextView) view
				.findViewById(R.id.txtFavoriteTitle);// 收藏提示
		rlMainOffLine = (RelativeLayout) view
				.findViewById(R.id.rlMainOffLine);
		imgTransferOffLine = (ImageView) view
				.findViewById(R.id.imgTransferOffLine);

		rlFavorited = (RelativeLayout) view
				.findViewById(R.id.rlFavoriteFragment);
		rlFavoriteTransfer = (RelativeLayout) view
				.findViewById(R.id.rlFavoriteTransfer);
		rlFavoriteLine = (RelativeLayout) view
				.findViewById(R.id.rlFavoriteLine);
		rlFavoriteStation = (RelativeLayout) view
				.findViewById(R.id.rlFavoriteStation);
		rlMainOffLine.setOnClickListener(this);
		btnFavoriteRecord.setOnClickListener(this);
		btnOfflineRecord.setOnClickListener(this);
		rlFavoriteTransfer.setOnClickListener(this);
		rlFavoriteLine.setOnClickListener(this);
		rlFavoriteStation.setOnClickListener(this);
		rlFavorited.setOnClickListener(this);

		// 设置标题
		txtTitleCenter.setText("彩虹公交-收藏夹");

		// The image follows the stored flag: 0 shows the normal image, any other value the pressed
		// one.
		if (offlineShowOrHidden == 0) {
			imgTransferOffLine
					.setBackgroundResource(R.drawable.tack_letter_close_button_normal);
		} else {
			imgTransferOffLine
					.setBackgroundResource(R.drawable.tack_letter_close_button_press);
		}
		// Each preference file holds server ids keyed by the upload index and a pending deletion
		// string under its del_* key.
		sp_transfer = mMainActivity.getSharedPreferences(
				"sp_transfer", Context.MODE_PRIVATE);
		sp_line = mMainActivity.getSharedPreferences("sp_line",
				Context.MODE_PRIVATE);
		sp_station = mMainActivity.getSharedPreferences(
				"sp_station", Context.MODE_PRIVATE);
		et_transfer = sp_transfer.edit();
		et_line = sp_line.edit();
		et_station = sp_station.edit();

		transferService = new TransferService();
		lineService = new LineService();
	}

	private void loader() {
		isInit = true;
	}

	// 切换收藏记录/离线记录页
	private void setTabPage(boolean tabPage) {
		// The current tab's button is disabled so it cannot be reselected; only the favorites tab
		// shows the sync button, and both branches end by redrawing the counts.
		if (tabPage) {
			btnOfflineRecord.setEnabled(true);
			btnFavoriteRecord.setEnabled(false);
			txtFavoriteTitle.setText("1.收藏后可以离线使用.\n2.请定期同步，上传备份，防止丢失.");
			txtFavoriteTitle.setGravity(Gravity.LEFT);
			txtFavoriteTitle.setPadding(10, 10, 0, 10);
			btnTitleRight.setVisibility(View.VISIBLE);

		} else {
			btnOfflineRecord.setEnabled(false);
			btnFavoriteRecord.setEnabled(true);
			txtFavoriteTitle.setText("离线记录在无网络状态时可以离线查看");
			txtFavoriteTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			btnTitleRight.setVisibility(View.GONE);

		}
		getRecordCount();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Reads the static counts as they stand without refreshing them, and appends "条", e.g.
	 * transferCount 3 shows "3条".
	 */
	final void getRecordCount() {
		if (tabPage) {
			txtRecordTotalTransfer.setText(FavoriteDbService.transferCount
					+ "条");
			txtRecordTotalLine.setText(FavoriteDbService.lineCount
					+ "条");
			txtRecordTotalStation.setText(FavoriteDbService.stationCount
					+ "条");
		} else {
			txtRecordTotalTransfer.setText(FavoriteDbService.offLineCount
					+ "条");
			txtRecordTotalLine.setText(FavoriteDbService.routeCount
					+ "条");
			txtRecordTotalStation.setText(FavoriteDbService.lineStationCount
					+ "条");
		}
	}

	final String getTransferPlanName(OUTTransferPlan plan) {
		StringBuffer sb = new StringBuffer();
		ArrayList<LineDetail> lines = plan.getLinedetails();
		// 拼接线路名
		for (LineDetail lineDetail : lines) {
			StringBuilder lnBuilder = new StringBuilder();
			List<MergeLine> mergeLineInfos = lineDetail.getListMergeLines();
			// A null merge list adds no parentheses; an empty line list returns "".
			if (mergeLineInfos != null) {
				for (MergeLine mLine : mergeLineInfos) {
					if (lnBuilder.length() == 0) {
						lnBuilder.append("或").append(
								mLine.getShortName());
					} else {
						lnBuilder.append(",").append(
								mLine.getShortName());
					}
				}
			}
			StringBuilder ppBuilder = new StringBuilder(
					lineDetail.getShorname());
			if (lnBuilder.length() > 0) {
				ppBuilder.append("(").append(lnBuilder.toString()).append(")");
			}
			if (sb.length() == 0) {
				sb.append(ppBuilder);
			} else {
				sb.append("-").append(ppBuilder);
			}
		}

		return sb.toString();
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		// An upload response shows the success toast only for code "200", but the error lists
		// below are processed whatever the code.
		if (result instanceof ResponseCode) {
			ResponseCode responseCode = (ResponseCode) result;
			if (responseCode.getCode().equalsIgnoreCase("200")) {
				// 设置上传成功
				AppUtils.showToast(mMainActivity, "上传成功！",
						Toast.LENGTH_LONG);
			}
			ArrayList<ErrorResponseCode> errorAddArray = responseCode
					.getAddErrorResponseCode();
			for (int i = 0; i < errorAddArray.size(); i++) {
				String id = errorAddArray.get(i).getId();
				String index = errorAddArray.get(i).getIndex();
				String errorCode = errorAddArray.get(i).getError_code();
				String errorMsg = errorAddArray.get(i).getError_msg();
				// The index must contain "_"; its second part names the type, e.g. "3_line" stores
				// the id under "3_line" in the line preferences and clears del_line.
				String[] indexArry = index.split("_");
				String typeIndex = indexArry[1];
				if ("transfer".equals(typeIndex)) {
					et_transfer.putString(index + "", id);
					et_transfer.remove("del_transfer");
					et_transfer.commit();
				} else if ("line".equals(typeIndex)) {
					et_line.putString(index + "", id);
					et_line.remove("del_line");
					et_line.commit();
				} else if ("station".equals(typeIndex)) {
					et_station.putString(index + "", id);
					et_station.remove("del_station");
					et_station.commit();
				}
			}
			ArrayList<ErrorResponseCode> errorDelArray = responseCode
					.getDelErrorResponseCode();
			// Any entry in the delete error list clears all three del_* keys; extra entries repeat
			// the same removals.
			for (int j = 0; j < errorDelArray.size(); j++) {
				String delErrorCode = errorDelArray.get(j).getError_code();
				String delErrorMsg = errorDelArray.get(j).getError_msg();
				et_transfer.remove("del_transfer");
				et_transfer.commit();
				et_line.remove("del_line");
				et_line.commit();
				et_station.remove("del_station");
				et_station.commit();
			}
		}else if (result instanceof DownloadAllFavoriteInfo) {
			// Downloaded records for one type are saved by a runnable on the shared TaskExecutor,
			// and the server timespan is stored under that type's key; an empty list saves nothing
			// and leaves the timespan, though the success toast still shows.
			DownloadAllFavoriteInfo downloadAllFavInfo = (DownloadAllFavoriteInfo) result;
			ArrayList<UploadFavoriteInfo> mDownFavoriteInfos = downloadAllFavInfo
					.getmDownFavoriteInfos();
			for (int i = 0; i < mDownFavoriteInfos.size(); i++) {
				UploadFavoriteInfo uploadFavoriteInfo = mDownFavoriteInfos
						.get(i);
			}
			AppUtils.showToast(mMainActivity, "下载成功",
					Toast.LENGTH_LONG);
			String bus_type = downloadAllFavInfo.getType();
			if ("bus_transfer".equalsIgnoreCase(bus_type)
					&& mDownFavoriteInfos.size() > 0) {
				// 换乘
				TaskExecutor.getInstance().execute(
						new SaveTransferRunnable(this, mDownFavoriteInfos));
				mMainActivity.mainEditor.putString("transfer_timespan",
						downloadAllFavInfo.getTimespan());
				mMainActivity.mainEditor.commit();
			} else if ("bus_line".equalsIgnoreCase(bus_type)
					&& mDownFavoriteInfos.size() > 0) {
				// 线路
				TaskExecutor.getInstance().execute(
						new SaveLineRunnable(this, mDownFavoriteInfos));
				mMainActivity.mainEditor.putString("line_timespan",
						downloadAllFavInfo.getTimespan());
				mMainActivity.mainEditor.commit();
			} else if ("bus_site".equalsIgnoreCase(bus_type)
					&& mDownFavoriteInfos.size() > 0) {
				// 站点
				TaskExecutor.getInstance().execute(
						new SaveStationRunnable(this, mDownFavoriteInfos));
				mMainActivity.mainEditor.putString("station_timespan",
						downloadAllFavInfo.getTimespan());
				mMainActivity.mainEditor.commit();
			}
		}
	}

	@Override
	public void onFail(Exception e) {
		super.onFail(e);
		// A 401 may arrive as either message text; both give the re-login toast, and any other
		// failure is left to the base class.
		String errorMesg = e.getMessage();
		if ("响应码异常,响应码：401".equalsIgnoreCase(errorMesg)
				|| "401".equalsIgnoreCase(errorMesg)) {
			AppUtils.showToast(mMainActivity,
					"登录失败，请到我的页面重新登录", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onBackPress() {
		// Back first closes an open sync panel and only leaves the screen when the panel is
		// already hidden.
		if (isShowFunctionView()) {
			hideFunctionView();

		} else {
			super.onBackPress();
		}
	}

	public boolean isShowFunctionView() {
		// isShown is true only when the panel and every ancestor are visible and attached to a
		// window.
		return ll_function.isShown();
	}

	public void hideFunctionView() {
		if (ll_function.isShown()) {
			ll_function.setVisibility(View.GONE);
		}
	}

	/**
	 * Must be called before onCreateView, since the footer and title buttons are set from this
	 * flag only there.
	 */
	public void setMenu(boolean isMenu) {
		this.isMenu = isMenu;
	}
}
