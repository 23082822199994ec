/*
 * Feeds PlanAlertDialog's expandable list from an OUTTransferPlan, with one group per line plus
 * start and end groups. Each line group lists its stations, and each row gets a checkbox wired to
 * AlertCheckListener. Group headers show the line type icon and an alert count from AlarmManager.
 * Checked state comes from the dialog's allAlertList, which AlertCheckListener keeps up to date.
 */
package com.ellaza.rainbowbus.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

// Group 0 is the start point and the last group the end point; the groups
// in between map to lines at index groupPosition - 1.
class PlanAlertAdapter extends BaseExpandableListAdapter {
	final PlanAlertDialog dialog;

	/**
	 * lines, stations and lineDetails are parallel lists sharing one index; each stations entry is
	 * itself a list of Coordinate.
	 */
	List lines;
	List stations;
	private List lineDetails;

	public PlanAlertAdapter(PlanAlertDialog dialog, OUTTransferPlan plan) {
		this.dialog = dialog;
		this.lines = plan.getLines();
		this.stations = plan.getStations();
		this.lineDetails = plan.getLinedetails();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) stations.get(groupPosition - 1)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows are inflated fresh rather than reusing convertView, so each CheckBox starts without
		// a listener.
		View view = LayoutInflater.from(this.dialog.context).inflate(
				R.layout.plan_alert_station, parent, false);
		TextView txtStationName = (TextView) view
				.findViewById(R.id.plan_alert_station_name);
		ImageView imgStationType = (ImageView) view
				.findViewById(R.id.plan_alert_station_type);
		CheckBox chkAlert = (CheckBox) view.findViewById(R.id.plan_alert_bell);
		ImageView imgLineBreak = (ImageView) view
				.findViewById(R.id.plan_alert_station_line_break);
		// The start and end groups report no children, so this branch is left empty.
		if (groupPosition == 0 || groupPosition == getGroupCount() - 1) {
		} else {
			String stationName = ((Coordinate) ((List) stations.get(groupPosition - 1))
					.get(childPosition)).getName();
			txtStationName.setText(stationName);
			if (isLastChild) {
				imgStationType.setImageResource(R.drawable.station_end);
				// The line-break marker follows every line's last station except the final line's.
				// With 3 lines there are 5 groups, and group 3 (count - 2) gets no break.
				if (groupPosition == getGroupCount() - 2) {
					imgLineBreak.setVisibility(View.GONE);
				} else {
					imgLineBreak.setVisibility(View.VISIBLE);
				}
			} else {
				imgStationType.setImageResource(R.drawable.station);
				imgLineBreak.setVisibility(View.GONE);
			}
			String line = (String) lines.get(groupPosition - 1);
			// This is the same key format AlertCheckListener adds to and removes from
			// allAlertList.
			if (this.dialog.allAlertList.contains(line + " "
					+ AppUtils.getCityName(this.dialog.context) + "  "
					+ stationName)) {
				chkAlert.setButtonDrawable(R.drawable.alert_selected);
				chkAlert.setChecked(true);
			} else {
				chkAlert.setButtonDrawable(R.drawable.alert_normal);
				chkAlert.setChecked(false);
			}
			// The listener is set after setChecked, so restoring the saved state does not add or
			// delete alarms.
			chkAlert.setOnCheckedChangeListener(new AlertCheckListener(
					this, stationName, groupPosition - 1,
					childPosition));
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0 || groupPosition == getGroupCount() - 1) {
			return 0;
		} else {
			// Example: group 2 shows stations.get(1), the stop list of the second line.
			return ((List) stations.get(groupPosition - 1)).size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groupPosition == 0) {
			return this.dialog.outPoiObjectStartPoint;
		} else if (groupPosition == getGroupCount() - 1) {
			return this.dialog.outPoiObjectEndPoint;
		}
		return lines.get(groupPosition - 1);
	}

	@Override
	public int getGroupCount() {
		// Two extra groups wrap the lines. For 3 lines, 0 is the start point, 1 to 3 are lines,
		// and 4 is the end point.
		return lines.size() + 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(this.dialog.context).inflate(
				R.layout.plan_alert_line, parent, false);
		TextView txtground = (TextView) view
				.findViewById(R.id.plan_alert_line_name);
		ImageView imgRight = (ImageView) view
				.findViewById(R.id.plan_alert_line_right);
		ImageView imgDown = (ImageView) view
				.findViewById(R.id.plan_alert_line_down);
		ImageView imgLineType = (ImageView) view
				.findViewById(R.id.plan_alert_line_type);
		TextView txtAlertCount = (TextView) view
				.findViewById(R.id.plan_alert_count);

		if (groupPosition == 0) {
			imgRight.setVisibility(View.INVISIBLE);
			imgDown.setVisibility(View.INVISIBLE);
			imgLineType.setImageResource(R.drawable.qishidian);
			txtground.setText(this.dialog.outPoiObjectStartPoint
					.getName());
		} else if (groupPosition == getGroupCount() - 1) {
			imgRight.setVisibility(View.INVISIBLE);
			imgDown.setVisibility(View.INVISIBLE);
			imgLineType.setImageResource(R.drawable.zhongdian);
			txtground.setText(this.dialog.outPoiObjectEndPoint
					.getName());
		} else {
			if (isExpanded) {
				imgRight.setImageResource(R.drawable.plan_right);
				imgDown.setVisibility(View.VISIBLE);
			} else {
				imgRight.setImageResource(R.drawable.plan_down);
				imgDown.setVisibility(View.INVISIBLE);
			}
			// Only the two recognised type strings set an icon; any other type keeps the layout's
			// default image.
			String lineType = ((LineDetail) this.lineDetails.get(groupPosition - 1))
					.getType();
			if ("公交".equals(lineType)) {
				imgLineType.setImageResource(R.drawable.walk_bus);
			} else if ("地铁".equals(lineType)) {
				imgLineType.setImageResource(R.drawable.alert_subway);
			}
			// The displayed name has the two direction markers stripped, while the full name is
			// still used for alarm lookups.
			txtground.setText(((String) this.lines.get(groupPosition - 1))
					.replace("上行", "").replace("下行", ""));

			// This count comes from the stored alarms for the line, not from allAlertList;
			// AlertCheckListener then adjusts it in place until the next redraw.
			int alertCount = AlarmManager.getAlarmForRouteNameOpen(
					this.dialog.context, (String) this.lines.get(groupPosition - 1), true).size();
			if (alertCount > 0) {
				txtAlertCount.setVisibility(View.VISIBLE);
			} else {
				txtAlertCount.setVisibility(View.GONE);
			}
			txtAlertCount.setText(String.valueOf(alertCount));
		}
		// The view id is set to the group position.
		view.setId(groupPosition);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
