/*
 * Shows one station's detail as a single list, with all stop rows first and then all exit rows,
 * both read from fragment.subwayDetailBean at bind time. getCount records the two array lengths,
 * and getItemViewType and getView index by them, so they hold the values from the last getCount
 * call. Stop rows show both directions of a line and look up line artwork. Exit rows show the exit
 * name, its direction and up to four nearby buildings, and open the outdoor page on tap through
 * SubexitClickListener.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBLineIconTic;
import com.ellaza.rainbowbus.entity.SubwayDetailBean;
import com.ellaza.rainbowbus.resource.LineIconUtil;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

class SubwayDetailAdapter extends BaseAdapter {

	final FmSubwayDetai fragment;

	private int subexitCount = 0;// 出口的个数
	private int stopCount = 0;// 线路的个数
	/**
	 * Scratch reference to the stop being bound, used only inside getView.
	 */
	private SubwayDetailBean.Subwaystop currentStop = null;

	SubwayDetailAdapter(FmSubwayDetai source) {
		fragment = source;
	}

	@Override
	public int getCount() {
		int count = 0;
		// If the bean or either array is null the list is empty, and the cached counts keep their
		// old values.
		if (fragment.subwayDetailBean != null
				&& fragment.subwayDetailBean.subexit != null
				&& fragment.subwayDetailBean.subwaystop != null) {
			subexitCount = fragment.subwayDetailBean.subexit.length;
			stopCount = fragment.subwayDetailBean.subwaystop.length;
			// For example, 2 stops and 3 exits give 5 rows.
			count = subexitCount + stopCount;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two row layouts, matching types 0 and 1 from getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With 2 stops and 3 exits, positions 0 to 1 are type 0 and 2 to 4 are type 1. Any other
		// position gets -1, which is Adapter.IGNORE_ITEM_VIEW_TYPE, and getView returns the
		// convertView it was given.
		if (position >= 0 && position < stopCount) {
			return 0;
		} else if (position >= stopCount
				&& position < (subexitCount + stopCount)) {
			return 1;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			StopViewHolder stopHolder = null;
			// Views are looked up only when a row is newly inflated; a recycled row brings its
			// holder in its tag.
			if (convertView == null) {
				stopHolder = new StopViewHolder(this);
				convertView = View.inflate(fragment.getActivity(),
						R.layout.item_subway_detail_child, null);
				
				stopHolder.ticBackground = (LinearLayout) convertView.findViewById(R.id.subway_child_detail_tic_background);
				stopHolder.firstStartAddress = (TextView) convertView
						.findViewById(R.id.subway_detail_child_first_start_address);
				stopHolder.firstTimeRange = (TextView) convertView
						.findViewById(R.id.subway_detail_child_first_time_range);
				stopHolder.secondStartAddress = (TextView) convertView
						.findViewById(R.id.subway_detail_child_second_start_address);
				stopHolder.secondTimeRange = (TextView) convertView
						.findViewById(R.id.subway_detail_child_second_time_range);
				stopHolder.iconImage = (ImageView) convertView
						.findViewById(R.id.subway_detail_child_icon_img);
				stopHolder.lineNameText = (TextView) convertView
						.findViewById(R.id.subway_detail_child_icon_txt);
				convertView.setTag(stopHolder);
			} else {
				stopHolder = (StopViewHolder) convertView.getTag();
			}
			// A stop's position is its index in subwaystop. child needs at least two entries, one
			// per direction, or the array access throws.
			currentStop = fragment.subwayDetailBean.subwaystop[position];
			stopHolder.firstStartAddress
					.setText(currentStop.child[0].srartaddress);
			stopHolder.secondStartAddress
					.setText(currentStop.child[1].srartaddress);

			stopHolder.firstTimeRange.setText("首  "
					+ currentStop.child[0].starttime + "  末  "
					+ currentStop.child[0].endtime);

			stopHolder.secondTimeRange.setText("首  "
					+ currentStop.child[1].starttime + "  末  "
					+ currentStop.child[1].endtime);

			// The line name and city used for the artwork lookup come from the first direction
			// only.
			SubwayDetailBean.Child child = currentStop.child[0];
			String lineName = child.subwayname;

			// replaceAll takes a regular expression, but these four literals have no special
			// characters, so each is removed wherever it occurs; the cleaned name feeds both the
			// label and the lookup.
			lineName = lineName.replaceAll("内环", "");
			lineName = lineName.replaceAll("外环", "");
			lineName = lineName.replaceAll("上行", "");
			lineName = lineName.replaceAll("下行", "");

			// When fragment.isContainAlaboNun or isContainZhongwenNum returns true for the cleaned
			// name, the label shows a fixed text instead of the name.
			if (fragment.isContainAlaboNun(lineName)
					|| fragment.isContainZhongwenNum(lineName)) {
				stopHolder.lineNameText.setText("号线");
			} else {
				stopHolder.lineNameText.setText(lineName);
			}

			// Takes the first record loaded for child.cityname and the cleaned name and stores it
			// in the fragment's shared dbLineIconTic, so the last bound stop row wins. It then
			// maps the record's tic and icon id strings to drawables.
			try {
				List dbLineIconTics = ActionDataHelper
						.loadLineIconTics(fragment.getActivity(),
								child.cityname, lineName);
				// An empty result makes get(0) throw, and the catch leaves both backgrounds as
				// they already were.
				fragment.dbLineIconTic = (DBLineIconTic) dbLineIconTics.get(0);
				int background = LineIconUtil.getResourceId(fragment.dbLineIconTic
						.getTicIdString());
				stopHolder.ticBackground.setBackgroundResource(background);
				int icon = LineIconUtil.getResourceId(fragment.dbLineIconTic
						.getIconIdString());
				stopHolder.iconImage.setBackgroundResource(icon);
			} catch (Exception e) {
				// 没有线路图标时保持默认样式
			}
			break;
		case 1:
			ExitViewHolder exitHolder = null;
			if (convertView == null) {
				exitHolder = new ExitViewHolder(this);
				convertView = View.inflate(fragment.getActivity(),
						R.layout.item_suggest_subway, null);
				exitHolder.exitClickArea = (LinearLayout) convertView
						.findViewById(R.id.item_subway_exit_area);
				exitHolder.buildingContainer = (LinearLayout) convertView
						.findViewById(R.id.item_subway_exit_container);
				exitHolder.exitNameText = (TextView) convertView
						.findViewById(R.id.subway_suggest_exit_name);
				exitHolder.exitDirectionText = (TextView) convertView
						.findViewById(R.id.subway_suggest_exit_path);
				convertView.setTag(exitHolder);
			} else {
				exitHolder = (ExitViewHolder) convertView.getTag();
			}
			// Exits follow the stops, so position minus stopCount is the exit index; with 2 stops,
			// position 4 binds subexit[2].
			int progress = position - stopCount;
			SubwayDetailBean.Subexit subexit = fragment.subwayDetailBean.subexit[progress];
			// A new listener is set on every bind so a recycled row opens the exit it now shows.
			View.OnClickListener l = new SubexitClickListener(this, subexit);
			exitHolder.exitClickArea.setOnClickListener(l);

			if (fragment.subwayDetailBean.subexit != null
					&& fragment.subwayDetailBean.subexit.length > 0) {
				exitHolder.exitNameText.setText(subexit.exitname);
				String exitdirection = subexit.exitdirection;
				// Direction shows only when non-null and non-empty; otherwise the view is gone, so
				// a recycled row hides an earlier exit's text.
				if (exitdirection != null && !"".equals(exitdirection+"")) {
					exitHolder.exitDirectionText.setText(exitdirection);
					exitHolder.exitDirectionText.setVisibility(View.VISIBLE);
				} else {
					exitHolder.exitDirectionText.setVisibility(View.GONE);
				}
				// building must be non-null, or reading its length throws.
				int exitBuildingCount = subexit.building.length;
				if (exitHolder.buildingContainer != null) {
					// Clears buildings added while this recycled row showed another exit; without
					// this they would pile up.
					if (exitHolder.buildingContainer.getChildCount() > 0) {
						exitHolder.buildingContainer.removeAllViews();
					}
				}
				// No buildings still adds one placeholder row from item_suggest_exit_linear.
				if (exitBuildingCount == 0) {
					View buildingView = null;
					buildingView = View.inflate(fragment.getActivity(),
							R.layout.item_suggest_exit_linear, null);
					exitHolder.buildingContainer.addView(buildingView);
				} else if (exitBuildingCount == 1) {
					for (int i = 0; i < exitBuildingCount; i++) {
						View buildingView = null;
						TextView textView = null;
						buildingView = View.inflate(fragment.getActivity(),
								R.layout.item_suggest_exit, null);
						textView = (TextView) buildingView
								.findViewById(R.id.tv_buildings);
						textView.setText(subexit.building[i].name);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = AppUtils.dpToPx(fragment.getActivity(), 5.0F);
						params.topMargin = AppUtils.dpToPx(fragment.getActivity(), 5.0F);
						buildingView.setLayoutParams(params);
						exitHolder.buildingContainer.addView(buildingView);
					}
				} else if (exitBuildingCount == 2) {
					for (int i = 0; i < exitBuildingCount; i++) {
						View buildingView = null;
						TextView textView = null;
						buildingView = View.inflate(fragment.getActivity(),
								R.layout.item_suggest_exit, null);
						textView = (TextView) buildingView
								.findViewById(R.id.tv_buildings);
						textView.setText(subexit.building[i].name);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = AppUtils.dpToPx(fragment.getActivity(), 5.0F);
						params.topMargin = AppUtils.dpToPx(fragment.getActivity(), 5.0F);
						buildingView.setLayoutParams(params);
						exitHolder.buildingContainer.addView(buildingView);
					}
				} else if (exitBuildingCount > 0 && exitBuildingCount >= 3
						&& exitBuildingCount <= 4) {
					for (int i = 0; i < exitBuildingCount; i++) {
						View buildingView = null;
						TextView textView = null;
						buildingView = View.inflate(fragment.getActivity(),
								R.layout.item_suggest_exit, null);
						textView = (TextView) buildingView
								.findViewById(R.id.tv_buildings);
						textView.setText(subexit.building[i].name);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = AppUtils.dpToPx(fragment.getActivity(), 5.0F);
						params.topMargin = AppUtils.dpToPx(fragment.getActivity(), 5.0F);
						buildingView.setLayoutParams(params);
						exitHolder.buildingContainer.addView(buildingView);
					}
				} else if (exitBuildingCount > 4) {
					for (int i = 0; i < 4; i++) {
						View buildingView = null;
						TextView textView = null;
						buildingView = View.inflate(fragment.getActivity(),
								R.layout.item_suggest_exit, null);
						textView = (TextView) buildingView
								.findViewById(R.id.tv_buildings);
						textView.setText(subexit.building[i].name);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = AppUtils.dpToPx(fragment.getActivity(), 5.0F);
						params.topMargin = AppUtils.dpToPx(fragment.getActivity(), 5.0F);
						buildingView.setLayoutParams(params);
						exitHolder.buildingContainer.addView(buildingView);
					}
				}
			}

			break;
		default:
			break;
		}
		return convertView;
	}
}
