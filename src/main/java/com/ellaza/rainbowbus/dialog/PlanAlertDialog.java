package com.ellaza.rainbowbus.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 换乘方案的到站闹钟: lists the lines and stations of a plan; checking a station sets an arrival
 * alarm for it (AlertCheckListener).
 */
public class PlanAlertDialog implements DialogInterface.OnDismissListener {
	Context context;
	OUTPoiObject outPoiObjectStartPoint, outPoiObjectEndPoint;
	CustomProgressDialog customProgressDialog;
	/** The plan's alarm badge, kept in step with the checks. */
	TextView txtAlertCount;
	PlanAlertAdapter mAdapter;
	/** The open alarms, each as its line name, one space and its alarm name. */
	List allAlertList = new ArrayList();
	private PlanAlertReceiver receiver;

	public void showDialog(Context context, OUTTransferPlan plan, OUTPoiObject startPoint,
			OUTPoiObject endPoint, TextView txtAlertCount) {
		this.context = context;
		this.outPoiObjectStartPoint = startPoint;
		this.outPoiObjectEndPoint = endPoint;
		this.txtAlertCount = txtAlertCount;
		initData();
		customProgressDialog = CustomProgressDialog.createDialog(context,
				R.layout.dialog_trnasfer_plan_alert);
		mAdapter = new PlanAlertAdapter(this, plan);
		((ExpandableListView) customProgressDialog.findViewById(R.id.plan_alert_list))
				.setAdapter(mAdapter);
		customProgressDialog.findViewById(R.id.plan_alert_cancel).setOnClickListener(
				new PlanAlertCancelListener(this));
		customProgressDialog.setOnDismissListener(this);
		// The alarm service tells when an alarm has gone off, so the checks follow it.
		receiver = new PlanAlertReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(
				"com.ellaza.rainbowbus.fragments.alarm.updatelist"));
		customProgressDialog.show();
	}

	void initData() {
		allAlertList.clear();
		for (Object alarm : AlarmManager.getOpenedAlarmList(context)) {
			DBAlarmModel model = (DBAlarmModel) alarm;
			allAlertList.add(model.getRoutename() + " " + model.getCommonName());
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
