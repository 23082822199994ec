/*
 * Turns one transit plan into a list of route-step rows and shows them in a list, each ride with a
 * station list that can be expanded. The constructor runs getTransferPlanBrief once. That method
 * walks the plan's per-leg lists (line details, lines, stations, walk routes) by the same index
 * and stores the resulting briefs in data. getView only reads data. Each bound row gets a new
 * StationsToggleListener, and it shares the expand state with getView through the station layout's
 * child count. The layout's tag records which leg's stations the layout was last built for.
 */
package com.ellaza.rainbowbus.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.marker.Marker;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ViewHolders;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SubwayDetailAdapter extends BaseAdapter {

	/**
	 * Package-visible so StationsToggleListener can inflate station rows through the same
	 * inflater.
	 */
	LayoutInflater inflater;
	Context context;

	/**
	 * Holds TransferPlanBrief elements in display order, and is null when either POI passed to the
	 * constructor was null.
	 */
	private List data;

	private Marker transferPlanGuide;

	/**
	 * Rows are built once here, and nothing in this class rebuilds data afterwards.
	 */
	public SubwayDetailAdapter(Context context, Marker transferPlanGuide,
			OUTTransferPlan plan, OUTPoiObject startPoi, OUTPoiObject endPoi) {
		this.context = context;
		ArrayList<TransferPlanBrief> transferPlanBrief = getTransferPlanBrief(
				plan, startPoi, endPoi);

		this.data = transferPlanBrief;
		this.transferPlanGuide = transferPlanGuide;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public List getData() {
		return data;
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Returns one brief per ride leg whose try block completes, then a final brief for the
	 * destination. A leg that throws inside the try block is logged and left out, while exceptions
	 * in the steps before it reach the caller. Index i must be valid in getWalkroutes(),
	 * getStations() and getLines() for every line detail. The last walk route is read as the walk
	 * to the destination.
	 */
	public ArrayList getTransferPlanBrief(OUTTransferPlan plan,
			OUTPoiObject startPoi, OUTPoiObject endPoi) {
		// Returns null rather than an empty list, so callers of getData() must handle null.
		if (startPoi == null || endPoi == null)
			return null;

		ArrayList<TransferPlanBrief> transferPlanBrief = new ArrayList<TransferPlanBrief>();

		// 起点
		TransferPlanBrief startBrief = new TransferPlanBrief();
		startBrief.setType(TransferPlanBrief.TYPE_NULL);
		startBrief.setDescription(startPoi.getName());

		for (int i = 0; i < plan.getLinedetails().size(); i++) {
			// 步行
			String strDistance = plan.getWalkroutes().get(i).getDistance();
			// An empty distance or the literal "0.0" means no walk comes before this leg. Both are
			// compared as strings, so a value such as "0" still counts as a walk.
			if (!strDistance.equals("") && !strDistance.equals("0.0")) {
				TransferPlanBrief walkBrief = new TransferPlanBrief();
				walkBrief.setType(TransferPlanBrief.TYPE_WALK);
				walkBrief.setDescription("步行" + strDistance + "米到"
						+ plan.getStations().get(i).get(0).getName());
				walkBrief.setDescriptionSpan(Html.fromHtml(
						"步行" + AppUtils.highlight(strDistance, "#0978FC")
								+ "米到"
								+ AppUtils.highlight(plan.getStations().get(i)
										.get(0).getName(), "#0978FC")));
				walkBrief.setCoordinate(plan.getWalkroutes().get(i).getPois()
						.get(0));
			}

			// 公交和地铁
			TransferPlanBrief brief = new TransferPlanBrief();
			String shortName = plan.getLinedetails().get(i).getShorname();
			String strType = plan.getLinedetails().get(i).getType();
			String lineDetatils = plan.getLines().get(i);
			int type = TransferPlanBrief.TYPE_NULL;

			// The type string is matched exactly, and any value other than "地铁" or "公交" leaves
			// TYPE_NULL.
			if (strType.equals("地铁")) {
				type = TransferPlanBrief.TYPE_SUBWAY;
			} else if (strType.equals("公交")) {
				type = TransferPlanBrief.TYPE_BUS;
			}

			brief.setType(type);
			brief.setLineName(lineDetatils);
			brief.setCommandName(plan.getLinedetails().get(i).getShorname());

			// The exit text is filled only when both entry and exit exist and the exit name is
			// non-empty. For example, exit name "A" yields ", 从" + highlighted "A口" + "出".
			// Otherwise it stays empty and adds nothing to the description.
			String strExit = "";
			if (plan.getLinedetails().get(i).getEntry() != null
					&& plan.getLinedetails().get(i).getExit() != null) {
				strExit = plan.getLinedetails().get(i).getExit().getName();
				if (!strExit.equals(""))
					strExit = ", 从"
							+ AppUtils.highlight(strExit + "口", "#0978FC")
							+ "出";
			}

			brief.setStrExit(strExit);

			OUTTransferPlan.LineDetail lineDetail = plan.getLinedetails().get(
					i);
			String driveTime = lineDetail.getDriveTime();
			Boolean isDriving = lineDetail.getIsDriving();
			// The leg's own line is added first to listMergeLine, so index 0 is the primary line
			// and any alternatives from getListMergeLines() follow it. getView relies on this
			// order when it skips index 0.
			ArrayList<MergeLine> listMergeLine = new ArrayList<MergeLine>();
			MergeLine mergeLine = new MergeLine();
			mergeLine.setShortName(plan.getLinedetails().get(i).getShorname());
			mergeLine.setLineDriveTime(driveTime);
			brief.setIsDriving(isDriving);
			mergeLine.setLineName(plan.getLines().get(i).toString());
			listMergeLine.add(mergeLine);
			StringBuilder builder = new StringBuilder();
			if (lineDetail.getListMergeLines() != null) {
				List<MergeLine> listMerge = lineDetail.getListMergeLines();
				listMergeLine.addAll(listMerge);
				// Alternatives are joined after "或" with commas. For example, shortName "1路" with
				// alternatives "2路" and "3路" becomes "1路(或2路,3路)".
				for (MergeLine line : listMerge) {
					if (builder.length() == 0) {
						builder.append("或").append(line.getShortName());
					} else {
						builder.append(",").append(line.getShortName());
					}
				}
			}
			if (builder.length() > 0) {
				shortName = shortName + "(" + builder.toString() + ")";
			}
			// The station count excludes the boarding station, so a station list [A, B, C, D]
			// reads "经过3站 在D 站下车". The last station also supplies the stored station name and
			// coordinate.
			String strDescription = "乘坐" + shortName + " 经过"
					+ (plan.getStations().get(i).size() - 1) + "站 在"
					+ plan.getStations().get(i).get(plan.getStations().get(i).size() - 1).getName() + " 站下车 "
					+ strExit;
			brief.setStationName(plan.getStations().get(i)
					.get(plan.getStations().get(i).size() - 1).getName());
			brief.setDescription(strDescription);
			// A null or empty drive time leaves the brief's drive time unset rather than storing
			// an empty string.
			if (driveTime != null && !driveTime.equalsIgnoreCase("")) {
				brief.setDriveTime(driveTime);
			}
			brief.setMergeLines(listMergeLine);
			double lat = plan.getStations().get(i)
					.get(plan.getStations().get(i).size() - 1).getLat();
			double lng = plan.getStations().get(i)
					.get(plan.getStations().get(i).size() - 1).getLng();

			Coordinate coordinate = new Coordinate();
			coordinate.setLat(lat);
			coordinate.setLng(lng);

			brief.setCoordinate(coordinate);
			// Any step from here on can throw for a malformed leg, for example with fewer than two
			// stations at get(1) or a non-numeric distance. The leg is then skipped, because
			// adding it to the list is the last step.
			try {
				// The orientation is the text after the last "-" with its final character dropped.
				// For example, "A-B)" splits into "A" and "B)", which gives "B".
				if (plan.getLines().get(i).contains("-")) {
					String[] backLin = lineDetatils.split("-");
					String desc = backLin[backLin.length - 1];
					brief.setOrientation(desc.substring(0, desc.length() - 1));
				}

				brief.setNextStation(plan.getStations().get(i).get(1).getName());
				// 获取线路的站点
				List stations = plan.getStations().get(i);
				String upWayDesc = plan.getStations().get(i).get(0).getName();
				brief.setStations(stations);
				// This replaces the ride description set above, so a leg row's plain description
				// is the boarding station, not the "乘坐…" sentence.
				brief.setDescription(upWayDesc + " 上车");

				// The first leg is marked as the start. Later legs are marked as transfers and
				// show shortName, including any merged alternatives.
				if (i == 0) {
					brief.setDescriptionSpan(Html.fromHtml(AppUtils.highlight(
							upWayDesc, "#0978FC") + " ( 起点 )"));
				} else {
					brief.setDescriptionSpan(Html.fromHtml(AppUtils.highlight(
							upWayDesc, "#0978FC") + " ( " + "换乘" + shortName
							+ " )"));
				}

				// A transfer tip is added only for legs that are neither the first nor at the last
				// walk-route index. The leg must also have a walk before it whose distance is
				// neither empty nor "0.0".
				if (i != 0 && i != plan.getWalkroutes().size() - 1
						&& !strDistance.equals("")
						&& !strDistance.equals("0.0")) {
					// walking time at 5 km/h, in minutes
					DecimalFormat decimalFormat = new DecimalFormat("#");
					// Minutes at 5 km/h are distance / 1000 / 5 * 60, formatted as a whole number.
					// For example, 500 m gives 6, and 350 m gives 4.2, shown as "4".
					String strTime = decimalFormat.format(Double
							.valueOf(strDistance) / 1000.0 / 5.0 * 60.0);
					String stopDescription = "换乘距离"
							+ AppUtils.highlight(strDistance, "#0978FC") + "米，约"
							+ AppUtils.highlight(strTime, "#0978FC") + "分钟";
					brief.setStopDescriptionSpan(Html.fromHtml(stopDescription));
				}

				transferPlanBrief.add(brief);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 步行到达目的地
		int walkIndex = plan.getWalkroutes().size() - 1;
		TransferPlanBrief walkEndBreif = new TransferPlanBrief();
		walkEndBreif.setType(TransferPlanBrief.TYPE_WALK);

		String strDistance = plan.getWalkroutes().get(walkIndex).getDistance();
		if (!strDistance.equals("") && !strDistance.equals("0.0")) {
			if (strDistance.equals("")) {
				strDistance = "0";

				Coordinate coordinate = new Coordinate();
				coordinate.setLat(endPoi.getLat() / 100000.0);
				coordinate.setLng(endPoi.getLon() / 100000.0);
				walkEndBreif.setCoordinate(coordinate);
			} else {
				walkEndBreif.setCoordinate(plan.getWalkroutes().get(walkIndex)
						.getPois().get(0));
			}

			walkEndBreif.setDescription("步行 "
					+ AppUtils.highlight(strDistance, "#0978FC") + " 米到终点");
		}

		// 终点位置
		TransferPlanBrief endBrief = new TransferPlanBrief();
		// The destination row is appended after every leg, so it is the last row, which getView
		// gives the end icon.
		endBrief.setType(TransferPlanBrief.TYPE_NULL);
		endBrief.setDescription(endPoi.getName());
		endBrief.setDescriptionSpan(Html.fromHtml(AppUtils.highlight(
				endPoi.getName(), "#0978FC") + " ( 终点 )"));
		transferPlanBrief.add(endBrief);
		return transferPlanBrief;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			// A recycled view keeps the state set for its previous row, which is why the steps
			// below reset visibility and station children.
			convertView = inflater.inflate(R.layout.act_resultbus_item, null);
		}
		final TransferPlanBrief instan = (TransferPlanBrief) data.get(position);

		// 出发站或到达站
		TextView tv_item_resultbus_text = (TextView) ViewHolders.findViewCached(convertView, R.id.tv_item_resultbus_text);
		// 换乘
		TextView stopRouteNameTxt = (TextView) ViewHolders.findViewCached(convertView, R.id.bus_stop_route_name);
		// 站数
		TextView stationCountTxt = (TextView) ViewHolders.findViewCached(convertView, R.id.bus_stop_count);
		// 交通小提示
		TextView item_bus_tip = (TextView) ViewHolders.findViewCached(convertView, R.id.item_bus_tip);

		ImageView iv_item_icon = (ImageView) ViewHolders.findViewCached(convertView, R.id.iv_item_icon);
		ImageView iv_item_leftline = (ImageView) ViewHolders.findViewCached(convertView, R.id.iv_item_leftline);
		ImageView iv_item_line = (ImageView) ViewHolders.findViewCached(convertView, R.id.iv_item_line);
		ImageView iv_stations_count = (ImageView) ViewHolders.findViewCached(convertView, R.id.iv_stations_count);

		LinearLayout stations_layout = (LinearLayout) ViewHolders.findViewCached(convertView, R.id.stations_layout);
		LinearLayout bus_stops_layout = (LinearLayout) ViewHolders.findViewCached(convertView, R.id.bus_stops_layout);
		LinearLayout bus_route_layout = (LinearLayout) ViewHolders.findViewCached(convertView, R.id.bus_route_layout);

		// Restored here because the last row hides this line, and its view may be recycled for
		// another position.
		iv_item_line.setVisibility(View.VISIBLE);

		int type = instan.getType();
		// For the first and last rows, the icons are chosen by position, not by the brief's type.
		if (position == 0) { // 第一个元素图标设置
			iv_item_icon.setImageResource(R.drawable.act_search_bus_start);
			iv_item_leftline.setBackgroundResource(R.drawable.rainbowbus_line_fullline_top);
		} else if (position == getCount() - 1) {// 最后一个元素设置
			iv_item_icon.setImageResource(R.drawable.motrip_terminate);
			iv_item_leftline.setBackgroundResource(R.drawable.rainbowbus_line_fullline_buttom);
			iv_item_line.setVisibility(View.INVISIBLE);
		} else {
			if (type == TransferPlanBrief.TYPE_WALK) { // 步行
				iv_item_icon.setImageResource(R.drawable.rainbowbus_routeguide_walk_icon);
			} else if (type == TransferPlanBrief.TYPE_SUBWAY) {// 地铁类型
				iv_item_icon.setImageResource(R.drawable.rainbowbus_routeguide_walk_icon);
			} else if (type == TransferPlanBrief.TYPE_BUS) {// 公交类型
				iv_item_icon.setImageResource(R.drawable.rainbowbus_routeguide_bus_icon);
			}
			iv_item_icon.setImageResource(R.drawable.rainbowbus_dian_selector);
			iv_item_leftline.setBackgroundResource(R.drawable.rainbowbus_line_fullline_long);
		}

		// Rows without a prepared span fall back to parsing the description as HTML.
		Spanned descSpan = instan.getDescriptionSpan();
		if (descSpan != null)
			tv_item_resultbus_text.setText(instan.getDescriptionSpan());
		else
			tv_item_resultbus_text
					.setText(Html.fromHtml(instan.getDescription()));

		String commandName = instan.getCommandName();
		ArrayList<MergeLine> mergeLines = instan.getMergeLines();
		String orientation = instan.getOrientation();
		List stations = instan.getStations();

		try {
			// Only leg rows carry both a command name and stations, so the start and destination
			// rows hide the route block.
			if (commandName != null && stations != null) { // 换乘
				int currentlineCounts = mergeLines.size();
				Spanned ss = null;
				// With alternatives present, index 0 is skipped because commandName and
				// orientation already show the primary line. Each alternative goes on its own
				// line, with its direction taken from its line name in the same way as in
				// getTransferPlanBrief.
				if (mergeLines != null && mergeLines.size() > 1) {
					StringBuffer stringBuffer = new StringBuffer();
					for (int i = 0; i < currentlineCounts; i++) {
						if (i != 0) {
							MergeLine merge = mergeLines.get(i);
							String[] backLin = merge.getLineName().split("-");
							String desc = backLin[backLin.length - 1];
							desc = desc.substring(0, desc.length() - 1);
							stringBuffer.append(
									AppUtils.highlight("<br>"
											+ merge.getShortName(), "#0978FC"))
									.append(" (" + desc + "方向)");
						}
					}
					ss = Html.fromHtml(AppUtils.highlight(commandName,
							"#0978FC") + (orientation != null ? " ("+orientation+"方向)" : "")
							+ stringBuffer);
				} else {
					ss = Html.fromHtml(AppUtils.highlight(commandName,
							"#0978FC") + (orientation != null ? " ("+orientation+"方向)" : ""));
				}
				stopRouteNameTxt.setText(ss);
				bus_route_layout.setVisibility(View.VISIBLE);
			} else
				bus_route_layout.setVisibility(View.GONE);
			
			Spanned stopDescription = instan.getStopDescriptionSpan();
			if (stopDescription != null) {
				item_bus_tip.setText(stopDescription);
				item_bus_tip.setVisibility(View.VISIBLE);
			} else
				item_bus_tip.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (stations != null) {
			int stationCount = stations.size();
			// Unlike the ride description, this count includes the boarding station, so [A, B, C,
			// D] shows "4站".
			stationCountTxt.setText(stationCount + "站");
			bus_stops_layout.setVisibility(View.VISIBLE);
			stations_layout.setVisibility(View.VISIBLE);
			// A new listener is made on each bind, so it points at this row's current layout,
			// stations and icon, not at those of the row the view was recycled from.
			StationsToggleListener listener = new StationsToggleListener(this,
					stations_layout, stations, iv_stations_count);
			convertView
					.setBackgroundResource(R.drawable.rainbowbus_list_item_selector);
			convertView.setOnClickListener(listener);
			// The child count of the stations layout serves as the expanded state. An empty layout,
			// or one last built for another leg's stations, is cleared and shows the open icon.
			// Otherwise the layout is rebuilt for the same leg.
			if (stations_layout.getChildCount() == 0 || stations_layout.getTag() != stations) {
				stations_layout.removeAllViews();
				stations_layout.setTag(stations);
				iv_stations_count
						.setImageResource(R.drawable.rainbowbus_common_open_icon);
			} else {
				stations_layout.removeAllViews();
				iv_stations_count
						.setImageResource(R.drawable.rainbowbus_common_pick_up_icon);
				for (Coordinate station : (List<Coordinate>) stations) {
					View view = inflater.inflate(R.layout.act_station_item,
							null);
					TextView stationNameTxt = (TextView) view
							.findViewById(R.id.station_name_txt);
					stationNameTxt.setText(station.getName());
					stationNameTxt.setTextColor(0xFF787878);
					stations_layout.addView(view);
				}
			}

		} else {
			// Rows without stations hide both the station list and the count block.
			stations_layout.setVisibility(View.GONE);
			bus_stops_layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/** 展开或收起一段乘车的站点列表 */
	static class StationsToggleListener implements View.OnClickListener {
		/**
		 * These views belong to one bound row, and a later bind of that view installs a new
		 * listener.
		 */
		final SubwayDetailAdapter adapter;
		final LinearLayout stationsLayout;
		final List stations;
		final ImageView countIcon;

		StationsToggleListener(SubwayDetailAdapter adapter, LinearLayout stationsLayout, List stations,
				ImageView countIcon) {
			this.adapter = adapter;
			this.stationsLayout = stationsLayout;
			this.stations = stations;
			this.countIcon = countIcon;
		}

		@Override
		public void onClick(View v) {
			// The child count is the expand state: a non-empty layout collapses, and an empty one
			// expands with one inflated row per station.
			if (stationsLayout.getChildCount() > 0) {
				stationsLayout.removeAllViews();
				countIcon.setImageResource(R.drawable.rainbowbus_common_open_icon);
				return;
			}
			// The tag set in getView is left unchanged, so a later rebind for the same leg finds
			// the expanded layout and rebuilds it open.
			countIcon.setImageResource(R.drawable.rainbowbus_common_pick_up_icon);
			for (Coordinate station : (List<Coordinate>) stations) {
				View view = adapter.inflater.inflate(R.layout.act_station_item, null);
				((TextView) view.findViewById(R.id.station_name_txt)).setText(station.getName());
				stationsLayout.addView(view);
			}
		}
	}
}
