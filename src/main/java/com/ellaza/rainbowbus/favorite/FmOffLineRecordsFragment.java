/*
 * Lists saved offline records of one kind (transfer plans, bus lines or stations), chosen by the
 * type string passed to setType before the fragment starts. Each start resets paging, refreshes
 * the stored counts, sets the title and the clear button, and hands a query to TaskExecutor. The
 * query methods fetch one page of up to maxRows rows and post a numbered message to
 * mUpdateUIHandler. The more footer bumps page and reloads the same kind. Tapping a row parses its
 * stored source text and opens a detail fragment.
 */
package com.ellaza.rainbowbus.favorite;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.parsehandler.PhAroundStationParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhPassLineMatchParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhRouteParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhStationParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhTransferPlansParserHandler;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;

public class FmOffLineRecordsFragment extends AbstractFragment
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener {

	/**
	 * Page size, and also the multiplier for the query offset, so page 2 starts at row 20.
	 */
	int maxRows = 10; // 页面最大数据量
	ListView lvFavoritedRecords;
	View footerView;
	OffLineRecordsAdapter2 myTransferAdapter;
	OffLineRecordsAdapter myLineAdapter;
	LineStationHistoryAdapter myStationAdapter;
	FavoriteDbService favoriteService;
	/**
	 * Advanced only by the more footer, and reset to 0 in loadData when the service already
	 * exists.
	 */
	int page = 0; // 页面数,用于加载更多数据，0是第一页
	boolean isTransfer;// 是否换乘
	boolean isLine;// 是否线路
	boolean isStation;// 是否站点
	/**
	 * Expected to be "transfer", "line" or "station"; any other value, or null, leaves the title
	 * unset and loads nothing.
	 */
	String type;
	List listLine;
	List listTransfer;
	List listStation;
	private OUTPoiObject outPoiObjectStartPoint;
	private OUTPoiObject outPoiObjectEndPoint;

	/**
	 * Receives message 0 for transfers, 1 for lines and 2 for stations once a page has been
	 * queried.
	 */
	public Handler mUpdateUIHandler = new OffLineRecordsHandler(this);


	/**
	 * 在后台线程加载站点离线记录
	 * */
	private void loadStationFavorited() {
		TaskExecutor.getInstance().execute(new StationFavoritedCallback(this));
	}

	private void loadTransferFavorited() {
		// 在后台线程加载换乘离线记录
		TaskExecutor.getInstance().execute(new TransferFavoritedCallback(this));
	}

	final void loadLine() {
		// The offset is page times maxRows. On page 0 the result replaces listLine and a message
		// is always sent, even when empty. On later pages an empty result is dropped without a
		// message, so nothing is appended or redrawn.
		List l = favoriteService.queryRoutes(maxRows, (page * maxRows));
		if (page != 0) {
			if (l.size() != 0) {
				listLine.addAll(l);
				mUpdateUIHandler.sendEmptyMessage(1);
			}
		} else {
			listLine = l;
			mUpdateUIHandler.sendEmptyMessage(1);
		}

	}

	private void loadLineFavorited() {
		// 在后台线程加载线路离线记录
		TaskExecutor.getInstance().execute(new LineFavoritedCallback(this));
	}

	final void loadTransfer() {
		// Same paging rule as loadLine, for transfer records, signalling with message 0.
		List l = favoriteService.querySubwayOffLineTransferBeans(maxRows,
				(page * maxRows));
		if (page != 0) {
			if (l.size() != 0) {
				listTransfer.addAll(l);
				mUpdateUIHandler.sendEmptyMessage(0);
			}
		} else {
			listTransfer = l;
			mUpdateUIHandler.sendEmptyMessage(0);
		}

	}

	final void loadStation() {
		// Same paging rule as loadLine, for station history, signalling with message 2.
		List l = favoriteService.queryLineStations(maxRows,
				(page * maxRows));
		if (page != 0) {
			if (l.size() != 0) {
				listStation.addAll(l);
				mUpdateUIHandler.sendEmptyMessage(2);
			}
		} else {
			listStation = l;
			mUpdateUIHandler.sendEmptyMessage(2);
		}

	}

	private void initViews(View view) {
		lvFavoritedRecords = (ListView) view
				.findViewById(R.id.lv_favoriteRecord);

		footerView = LayoutInflater.from(mMainActivity).inflate(
				R.layout.a_lv_footer_more, null);
		footerView.findViewById(R.id.txt_more_data).setOnClickListener(this);
		// The footer is added with no data and not selectable, so taps on the footer row never
		// reach onItemClick; only its text view, wired to onClick, asks for more rows. No header
		// is added, so an item position equals an index into the adapter's list.
		lvFavoritedRecords.addFooterView(footerView, null, false);
		lvFavoritedRecords.setOnItemClickListener(this);

		btnTitleRight.setText("清空");
		btnTitleRight.setOnClickListener(this);

	}

	private void loadData() {

		// A service left over from an earlier start means the fragment is shown again, so the
		// adapters and page are cleared to reload from the first page; the first start only
		// creates the service.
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
		// 查询 各个页面的 数据量 并更新到 本地 变量 FavoriteDbService.offLineCount
		// FavoriteDbService.lineStationCount FavoriteDbService.routeCount
		favoriteService.refreshCounts();

		// Each branch shows the clear button only when the matching count is positive, then queues
		// the first background load.
		if ("transfer".equals(type)) {
			txtTitleCenter.setText("离线记录-换乘");
			if (FavoriteDbService.offLineCount > 0) {
				btnTitleRight.setVisibility(View.VISIBLE);
			} else {
				btnTitleRight.setVisibility(View.GONE);
			}
			loadTransferFavorited();

		} else if ("line".equals(type)) {
			txtTitleCenter.setText("离线记录-线路");
			if (FavoriteDbService.routeCount > 0) {
				btnTitleRight.setVisibility(View.VISIBLE);
			} else {
				btnTitleRight.setVisibility(View.GONE);
			}
			loadLineFavorited();

		} else if ("station".equals(type)) {
			txtTitleCenter.setText("离线记录-站点");
			if (FavoriteDbService.lineStationCount > 0) {
				btnTitleRight.setVisibility(View.VISIBLE);
			} else {
				btnTitleRight.setVisibility(View.GONE);
			}
			loadStationFavorited();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btnTitleRight :
				deleteAllOffLineData();
				break;
			case R.id.txt_more_data : // 加载更多数据
				// The kind to load is picked by which adapter is set, checked in the order
				// transfer, line, then station. The footer is hidden right after asking, and
				// nothing in this class shows it again.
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
			default :
				break;
		}
	}
	

	// 清空全部离线记录
	private void deleteAllOffLineData() {
		final CustomProgressDialog progressDialog = CustomProgressDialog
				.createDialog(mMainActivity, R.layout.layout_alert_dialog);
		progressDialog.show();
		TextView tipContentTextView = (TextView) progressDialog
				.findViewById(R.id.txt_dialog_content);
		// The two buttons are relabelled as cancel and confirm. Records are deleted only through
		// the confirm listener, and both listeners receive this fragment and the dialog.
		Button noButton = (Button) progressDialog
				.findViewById(R.id.btn_dialog_two);
		noButton.setText("取消");
		Button yesButton = (Button) progressDialog
				.findViewById(R.id.btn_dialog_one);
		yesButton.setText("确定");
		tipContentTextView.setText("确定要清空全部离线记录吗？");
		// 点击确定
		yesButton.setOnClickListener(new OffLineConfirmDeleteListener(this,
				progressDialog));
		noButton.setOnClickListener(new OffLineCancelDeleteListener(this,
				progressDialog));

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The base view from the superclass gets the records layout, which must happen before
		// initViews looks up lv_favoriteRecord.
		setContentView(view,R.layout.a_fm_offline_records);
		initViews(view);
		return view;
	}
	@Override
	public void onDestroy() {
		// Dropping the service makes the next loadData build a new one instead of resetting
		// paging.
		favoriteService = null;
		super.onDestroy();
	}
	
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Which adapter is non-null decides the record kind, in the same order as the more footer.
		if (myTransferAdapter != null) {
			OffLineTransferBean r = (OffLineTransferBean) myTransferAdapter
					.getRecords().get(position);

			// The stored result text is parsed again for the record's city. The saved start and
			// end names and coordinates rebuild the two points passed to the plan fragment.
			List transferPlanList = PhTransferPlansParserHandler
					.transferPlansParserHandler(r.getResultInfo(),
							r.getCityName());
			outPoiObjectStartPoint = new OUTPoiObject();
			outPoiObjectEndPoint = new OUTPoiObject();
			outPoiObjectStartPoint.setName(r.getStartPointName());
			outPoiObjectStartPoint.setLat(r.getStartPointLat());
			outPoiObjectStartPoint.setLon(r.getStartPointLon());

			outPoiObjectEndPoint.setName(r.getEndPointName());
			outPoiObjectEndPoint.setLat(r.getEndPointLat());
			outPoiObjectEndPoint.setLon(r.getEndPointLon());

			getMyFragmentManager().addFragmentOfTransferPlanUp(
					transferPlanList, outPoiObjectStartPoint,
					outPoiObjectEndPoint, 0, true);

		} else if (myLineAdapter != null) {
			DBRoute dbRoute = (DBRoute) myLineAdapter.getRoutes()
					.get(position);
			// The saved route source is parsed back into a route and passed under the key
			// mOUTRoute.
			OUTRoute mOUTRoute = PhRouteParserHandler
					.getOutRouteByString(dbRoute.getRouteSource());

			HashMap<String, Object> request = new HashMap<String, Object>();
			request.put("mOUTRoute", mOUTRoute);
			getMyFragmentManager().addFragmentOfLineDetail(request);

		} else if (myStationAdapter != null) {
			DBLineStationHistory dbLineStationHistory = (DBLineStationHistory) myStationAdapter
					.getHistories().get(position);

			OUTStation outStation = new OUTStation();
			outStation.setStationName(dbLineStationHistory.getKeyName());
			outStation.setCityName(dbLineStationHistory.getCityName());
			// Three parsers are tried in turn on the stored source, each only if the previous one
			// gave null or an empty list, so the station may still end up with a null or empty
			// pass-line list.
			List passLineList = PhStationParserHandler.getPassLines(
					dbLineStationHistory.getSource(),
					dbLineStationHistory.getCityName());
			if (passLineList == null || passLineList.size() == 0) {
				passLineList = PhAroundStationParserHandler.getPassLines(
						dbLineStationHistory.getSource(),
						dbLineStationHistory.getCityName());
			}

			if (passLineList == null || passLineList.size() == 0) {
				passLineList = PhPassLineMatchParserHandler.getPassLines(
						dbLineStationHistory.getSource(),
						dbLineStationHistory.getCityName());
			}

			// 第一条线路没有坐标时，用记录中的站点坐标设置入第一个 passline
			if (passLineList != null && !passLineList.isEmpty()) {
				if (((PassLine) passLineList.get(0)).getLine_latlon() == null) {
					// The stored coordinate is read as longitude then latitude, so "116.4,39.9"
					// gives lng 116.4 and lat 39.9.
					String[] strCoordinate = dbLineStationHistory
							.getCoordinate().split(",");
					Coordinate mCoordinate = new Coordinate();
					mCoordinate.setLng(Double.valueOf(strCoordinate[0]
							.toString()));
					mCoordinate.setLat(Double.valueOf(strCoordinate[1]
							.toString()));
					((PassLine) passLineList.get(0)).setLine_latlon(mCoordinate);
				}

			}

			outStation.setPassLines(passLineList);
			getMyFragmentManager().addFragmentOfPassline(outStation, -1);
		}
	}

	/**
	 * Must be called before onStart, since setBtnTitleCenterAndData branches on type.
	 */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loading runs only while the fragment is attached, and it runs again on every start,
		// reloading from the first page.
		if (isAdded()) {
			loadData();
		}

	}

}
