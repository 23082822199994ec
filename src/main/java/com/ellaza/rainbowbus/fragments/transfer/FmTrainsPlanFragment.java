/*
 * Shows long-distance train options between the start and end points passed in the "map" argument,
 * and lets the user open one train's details. onCreateView wires the views, then initData builds
 * the train-type dialog and sends a request keyed by both city names. onSuccess stores the
 * TrainsPlanInfo and posts to mUpdateUIHandler, which turns each train into a TimeInfo row for
 * myTrainsPlanAdapter. Tapping a row passes that row's index and ids to
 * FmTrainsPlanDetailFragment. The two tab buttons switch between the train list and a placeholder
 * text for the bus tab.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.TrainsPlanInfo;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 火车列表
public class FmTrainsPlanFragment extends AbstractFragment implements
OnClickListener {

	TrainsPlanInfo trainsPlanInfo;
	private TextView tvDescription;
	private Button btnBusPlan, btnLongDistancePlan;
	/**
	 * Read by initTab. Starting at 1 makes the long-distance tab the first one shown.
	 */
	private int tabType = 1; // 1是长途方案，0是公交方案
	private String busInfo;
	boolean initRequest;
	myTrainsPlanAdapter mAdapter;

	private TextView listViewBusPlan;
	ListView listViewLongDistancePlan;
	HashMap map;

	OUTPoiObject outPoiObjectStartPoint;
	OUTPoiObject outPoiObjectEndPoint;
	CustomProgressDialog customProgressDialog;
	private Button btnDialogCancle;
	ListView dialogListView;
	List dialogStrList;
	/**
	 * Sent as the "type" request parameter and forwarded to the detail fragment as
	 * "trainViewType". The shown code never changes it from -1.
	 */
	int type = -1;
	String dialogStrArr[] = { "全部", "（C）城际高速", "（D）动车组", "（G）高速动车",
			"（K）空调快速", "（数字）空调普快", "（T）空调特快", "（K）快速", "（数字）普快",
			"（Z）直达特快", "取消" };
	/**
	 * The list builder keeps a train's type only when one of these names contains it.
	 */
	String typeStrArr[] = { "城际高速", "动车组", "高速动车", "空调快速", "空调普快",
			"空调特快", "快速", "普快", "直达特快" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before initData and initListener, because both use the views.
		// initData must run before initListener, because it looks up the dialog's cancel button.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(root, R.layout.fm_trains_list);

		initHeader();
		initViews(root);
		initData();
		initListener();

		return root;
	}

	private void initData() {
		// The arguments must hold a HashMap under "map" with both points. If a point is missing,
		// getCityName throws a NullPointerException.
		map = (HashMap) getArguments().getSerializable("map");

		outPoiObjectStartPoint = (OUTPoiObject) map
				.get("outPoiObjectStartPoint");
		outPoiObjectEndPoint = (OUTPoiObject) map.get("outPoiObjectEndPoint");

		// 设置dialog的布局属性
		customProgressDialog = CustomProgressDialog.createDialog(mMainActivity,
				R.layout.custom_progress_dialog_trains_type, true);

		btnDialogCancle = (Button) customProgressDialog
				.findViewById(R.id.btn_dialog_cancle);
		dialogListView = (ListView) customProgressDialog
				.findViewById(R.id.dialog_listview_trains_type);

		// The loading dialog shown here is dismissed in onSuccess or onFail.
		showProgressDialog(R.string.app_loading, R.string.app_loading_longtrip);

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();

		params.add(new KeyValuePair("origCity", outPoiObjectStartPoint
				.getCityName()));
		params.add(new KeyValuePair("destCity", outPoiObjectEndPoint
				.getCityName()));
		// The parameters are the origin and destination city names, the type filter, and fixed
		// sort, encoding and output values.
		params.add(new KeyValuePair("type", String.valueOf(type)));
		params.add(new KeyValuePair("sort", "0"));
		params.add(new KeyValuePair("encode", "utf-8"));
		params.add(new KeyValuePair("outGb", "02"));

		ActionDataHelper.requestCachedGsonWithTag(this.mMainActivity,
				"http://mobilebus.example/rainbowbus/getTrainsByCityName.json?", params, TrainsPlanInfo.class,
				requestResultCallback, true, 0L, null);

	}

	private void initHeader() {

		txtTitleCenter.setText("长途方案列表");

		btnTitleLeft.setOnClickListener(this);

		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setOnClickListener(this);
		btnTitleRight.setText("类型选择");

	}

	private void initListener() {

		btnDialogCancle.setOnClickListener(this);
		btnBusPlan.setOnClickListener(this);
		btnLongDistancePlan.setOnClickListener(this);

		listViewLongDistancePlan
		.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes the details list directly, because the adapter rows were
				// built from that list in the same order.
				String trainId = String.valueOf(trainsPlanInfo
						.getTrainDetailsInfoList().get(position)
						.getTrainId());
				String logo = String.valueOf(trainsPlanInfo
						.getTrainDetailsInfoList().get(position).getLogo());

				FmTrainsPlanDetailFragment strokeDetailsListFragment = new FmTrainsPlanDetailFragment();
				Bundle bundle = new Bundle();
				HashMap map = new HashMap();
				map.put("trainViewType", type);
				map.put("trainId", trainId);
				map.put("location", position);
				map.put("outPoiObjectStartPoint", outPoiObjectStartPoint);
				map.put("outPoiObjectEndPoint", outPoiObjectEndPoint);
				map.put("logo", logo);
				// The detail fragment receives its data under the same "map" key this fragment
				// reads its own arguments from.
				bundle.putSerializable("map", map);
				strokeDetailsListFragment.setArguments(bundle);
				getMyFragmentManager().replaceFragment(strokeDetailsListFragment, 1, true);

			}
		});

	}

	private void initViews(View root2) {
		listViewLongDistancePlan = (ListView) root2
				.findViewById(R.id.listview_longDistancePlan);
		listViewBusPlan = (TextView) root2
				.findViewById(R.id.listview_busPlan);

		tvDescription = (TextView) root2
				.findViewById(R.id.tv_busLongDistancePLan_description);
		btnBusPlan = (Button) root2.findViewById(R.id.btn_busPlan);
		btnLongDistancePlan = (Button) root2
				.findViewById(R.id.btn_longDistancePlan);
		// Applies the current tabType at creation so the visibility is right before any click.
		initTab();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleLeft:
			onClickListenerBack();
			break;
		case R.id.btnTitleRight: // 右按钮
			// Shows the type dialog built in initData. Its cancel button or a successful response
			// closes it.
			customProgressDialog.show();
			break;
		case R.id.btn_busPlan:
			tabType = 0;
			initTab();
			break;
		case R.id.btn_longDistancePlan:
			tabType = 1;
			initTab();
			break;
		case R.id.btn_dialog_cancle:
			customProgressDialog.dismiss();
			break;

		default:
			break;
		}
	}

	private void initTab() {
		switch (tabType) {
		case 0: // 公交方案
			// Disabling the active tab's button marks it as selected. The title's type button is
			// hidden here because it only applies to the train list.
			btnBusPlan.setEnabled(false);
			btnLongDistancePlan.setEnabled(true);
			listViewLongDistancePlan.setVisibility(View.GONE);
			listViewBusPlan.setVisibility(View.VISIBLE);
			btnTitleRight.setVisibility(View.GONE);
			tvDescription.setText("下个版本即将开放，敬请期待！");
			break;
		case 1: // 长途方案
			btnLongDistancePlan.setEnabled(false);
			btnBusPlan.setEnabled(true);
			listViewLongDistancePlan.setVisibility(View.VISIBLE);
			listViewBusPlan.setVisibility(View.GONE);
			btnTitleRight.setVisibility(View.VISIBLE);
			tvDescription.setText("跨城市查询，请先选择长途方案:");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		dissProgressDialog();
		// Also closes the type dialog in case it was open when the response arrived.
		customProgressDialog.dismiss();
		if (result instanceof TrainsPlanInfo) {
			trainsPlanInfo = (TrainsPlanInfo) result;
			// The Handler is bound to the looper of the thread that created this fragment, so the
			// list is built on that thread.
			mUpdateUIHandler.sendEmptyMessage(0);
		}
	}

	/** 通知更新UI的执行 */
	private Handler mUpdateUIHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mAdapter = new myTrainsPlanAdapter();

			// specify the items in the list
			ArrayList<TimeInfo> items = new ArrayList<TimeInfo>();
			// The price is read with the same index i from getPriceList, so that list needs at
			// least as many entries as the details list, or get(i) throws an exception.
			for (int i = 0; i < trainsPlanInfo.getTrainDetailsInfoList().size(); i++) {

				TimeInfo section1 = new TimeInfo();
				section1.setTitle(trainsPlanInfo.getTrainDetailsInfoList()
						.get(i).getLogo());
				String type = trainsPlanInfo.getTrainDetailsInfoList().get(i)
						.getType();
				for (int j = 0; j < typeStrArr.length; j++) {
					// Example: a train type of "动车" is contained in "动车组", so it is kept. A type
					// that no name contains leaves the row's type unset.
					if (typeStrArr[j].contains(type)) {
						section1.setType(type);
						break;
					}
				}

				section1.setStartTime(trainsPlanInfo.getTrainDetailsInfoList()
						.get(i).getStartTime());

				section1.setSpendTime(trainsPlanInfo.getTrainDetailsInfoList()
						.get(i).getSpendTime());
				section1.setEndTime(trainsPlanInfo.getTrainDetailsInfoList()
						.get(i).getEndTime());
				section1.setDescription("");

				// Concatenating with "" turns pri1 into text. A null value becomes the string
				// "null".
				section1.setPrice(""
						+ trainsPlanInfo.getPriceList().get(i).getPri1());
				items.add(section1);

				Log.e("TrainsDetailsMainInfo", items.toString());
			}

			// Each response creates a fresh adapter, which replaces the previous list.
			mAdapter.addAll(items);
			listViewLongDistancePlan.setAdapter((ListAdapter) mAdapter);
			return true;
		}
	});

	class myTrainsPlanAdapter extends ArrayAdapter<TimeInfo> {

		public myTrainsPlanAdapter() {
			// Resource 0 is passed because getView inflates its own row layout.
			super(mMainActivity, 0);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row view is reused, and only its contents are rewritten below.
			if (view == null) {

				LayoutInflater inflater = mMainActivity.getLayoutInflater();

				view = inflater.inflate(R.layout.item_list_train_departure0,
						parent, false);
			}

			// Set the data for this view.
			ImageView ivLogo = (ImageView) view
					.findViewById(R.id.iv_item_list_train_logo);
			TextView tvTitleType = (TextView) view
					.findViewById(R.id.tv_item_list_train_title_type);
			TextView tvStartTime = (TextView) view
					.findViewById(R.id.tv_item_list_train_startTime);
			TextView tvEndTime = (TextView) view
					.findViewById(R.id.tv_item_list_train_endTime);
			TextView tvDescription = (TextView) view
					.findViewById(R.id.tv_item_list_train_description);
			TextView tvPrice = (TextView) view
					.findViewById(R.id.tv_item_trainPlan_price);

			// The title holds the train logo, parsed as an integer to pick the drawable level. A
			// non-numeric logo throws a NumberFormatException.
			ivLogo.getDrawable().setLevel(
					Integer.parseInt(getItem(position).getTitle()));

			tvTitleType
			.setText(getItem(position).getTitle() + " | " + getType(position));
			tvStartTime.setText(getItem(position).getStartTime());
			tvEndTime.setText(getItem(position).getEndTime());
			tvDescription.setText(getItem(position).getSpendTime());
			tvPrice.setText(getItem(position).getPrice());

			return view;
		}

		private String getType(int position) {
			// The letters are checked in the order D, G, C, Z, T, then K or L, and the first match
			// wins. For example, "GD" yields "D". With no match the result stays "普".
			String type = "普";

			// (C)城际高速 (D)动车组 (G)高速动车 (K)空调快速 (数字)空调普快 (Z)直达特快 (T)空调特快
			// (K)快速 (数字)普快

			if (getItem(position).getType().toUpperCase().contains("D")) {
				type = "D";
			} else if (getItem(position).getType().toUpperCase().contains("G")) {
				type = "G";
			} else if (getItem(position).getType().toUpperCase().contains("C")) {
				type = "C";
			} else if (getItem(position).getType().toUpperCase().contains("Z")) {
				type = "Z";
			} else if (getItem(position).getType().toUpperCase().contains("T")) {
				type = "T";
			} else if (getItem(position).getType().toUpperCase().contains("K")
					|| getItem(position).getType().toUpperCase().contains("L")) {
				type = "K";
			}

			return type;
		}
	}

	@Override
	public void onFail(Exception exception) {
		// On failure only the loading dialog is closed, and the list stays empty.
		super.onFail(exception);
		dissProgressDialog();
	}

}
