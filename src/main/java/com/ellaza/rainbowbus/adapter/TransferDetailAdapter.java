/*
 * Turns one transfer plan into an ordered list of display rows and renders them through an Android
 * BaseAdapter. The constructor calls getTransferPlanBrief, which emits a start row, then for each
 * ride an optional walk row and a ride row, then an optional final walk row and an end row, each a
 * TransferPlanBrief. getView binds a row to a recycled item layout and picks icons by position and
 * row type. Per-row expanded flags in isOpenList are shared with StationListToggleListener, which
 * flips a flag and asks the adapter to redraw, so getView rebuilds that row's station list.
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
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.marker.Marker;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ViewHolders;

import java.util.ArrayList;
import java.util.List;

/**
 * The row count is fixed at construction, and isOpenList must stay the same length as mData
 * because getView indexes both by position.
 */
public class TransferDetailAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Holds TransferPlanBrief rows in display order; the list is raw, so getView casts each item.
	 */
	private List mData;
	// Expanded state of the station list for each item
	List isOpenList = new ArrayList();
	private Marker transferPlanGuide;

	public TransferDetailAdapter(Context context, Marker transferPlanGuide,OUTTransferPlan transferPlan, OUTPoiObject startPoi, OUTPoiObject endPoi) {
		this.context = context;
		// getTransferPlanBrief returns null when either POI is null, and the empty list below then
		// keeps getCount at zero.
		mData = getTransferPlanBrief(transferPlan, startPoi, endPoi);
		if (mData == null) {
			mData = new ArrayList();
		}
		this.transferPlanGuide = transferPlanGuide;
		inflater = LayoutInflater.from(context);
		// One false flag per row, so every row starts collapsed and isOpenList.get(index) in
		// getView finds a flag for each position.
		for(int i=0;i<mData.size();i++){
			isOpenList.add(false);
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}
	
	/**
	 * Returns the live row list itself.
	 */
	public List getData(){
		return mData;
	}
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}
	
	/**
	 * Builds rows in order: the start POI, then for each line detail i an optional walk to the
	 * line's first station and a ride row, then an optional final walk and the end POI. For each i
	 * it reads walkroutes, stations, lines and linedetails at the same index, so those lists must
	 * line up. Example: two rides with non-zero walks give start, walk, ride, walk, ride, final
	 * walk, end, which is 7 rows.
	 */
	public ArrayList getTransferPlanBrief(OUTTransferPlan transferPlan, OUTPoiObject startPoi, OUTPoiObject endPoi) {

		if (startPoi == null || endPoi == null) {
			return null;
		}
		ArrayList mData = new ArrayList();
		TransferPlanBrief tpb;

		tpb = new TransferPlanBrief();
		tpb.setType(TransferPlanBrief.TYPE_NULL);
		tpb.setDescription(startPoi.getName());
		mData.add(tpb);
		for (int i = 0; i < transferPlan.getLinedetails().size(); i++) {
			String walkLength = transferPlan.getWalkroutes().get(i).getDistance();
			// An empty distance or the literal "0.0" means no walk, so no walk row is added for
			// that leg.
			if (!walkLength.equals("") && !walkLength.equals("0.0")) {
				tpb = new TransferPlanBrief();
				tpb.setType(TransferPlanBrief.TYPE_WALK);
				tpb.setDescription(
						"步行" + walkLength + "米到" + ((Coordinate) ((List) transferPlan.getStations().get(i)).get(0)).getName());
				
				// The plain description and this highlighted span hold the same text; getView
				// shows the span when one is set.
				String spanWalk = AppUtils.highlight(walkLength, "#0978FC");
				String spanStationName = AppUtils.highlight(((Coordinate) ((List) transferPlan.getStations().get(i)).get(0)).getName(), "#0978FC");
				tpb.setDescriptionSpan(Html.fromHtml("步行" + spanWalk+ "米到" + spanStationName));
				
				
				// The walk row's map point is the first POI of walk route i.
				Coordinate coordinate = transferPlan.getWalkroutes().get(i).getPois().get(0);
	            tpb.setCoordinate(coordinate);
				mData.add(tpb);
			}
			tpb = new TransferPlanBrief();
			String lineShortName = transferPlan.getLinedetails().get(i).getShorname();
			String lineType = transferPlan.getLinedetails().get(i).getType();
			String lineName = transferPlan.getLines().get(i);
			// A line type matching neither recognized label keeps TYPE_NULL, and getView then sets
			// no type-specific icon for it.
			int type = TransferPlanBrief.TYPE_NULL;
			if (lineType.equals("地铁")) {
				type = TransferPlanBrief.TYPE_SUBWAY;
			} else if (lineType.equals("公交")) {
				type = TransferPlanBrief.TYPE_BUS;
			}
			tpb.setType(type);
			tpb.setLineName(lineName);
			tpb.setCommandName(transferPlan.getLinedetails().get(i).getShorname());
            
			// strExit stays empty unless the line has an exit with a non-empty name; it is
			// appended to both the description and the stop span.
			String strExit = "";
            if(transferPlan.getLinedetails().get(i).getExit() != null){
                String exitName = transferPlan.getLinedetails().get(i).getExit().getName();
                if (!exitName.equals("")) {
                    strExit = ", 从" + AppUtils.highlight(exitName+"口", "#0978FC")+"出";
                }
            }
            tpb.setStrExit(strExit);
            OUTTransferPlan.LineDetail lineDetail = transferPlan.getLinedetails().get(i);
            String driveTime = lineDetail.getDriveTime();
            Boolean isDriving = lineDetail.getIsDriving();
            // The main line is always first in allMergLineList and any merged alternatives follow;
            // getView relies on index 0 being the main line and skips it.
            ArrayList<OUTTransferPlan.LineDetail.MergeLine> allMergLineList = new ArrayList<OUTTransferPlan.LineDetail.MergeLine>();
            OUTTransferPlan.LineDetail.MergeLine line = new OUTTransferPlan.LineDetail.MergeLine();
            line.setShortName(transferPlan.getLinedetails().get(i).getShorname());
            line.setLineDriveTime(driveTime);
            tpb.setIsDriving(isDriving);
            line.setLineName(transferPlan.getLines().get(i).toString());
            allMergLineList.add(line);
            
            StringBuilder shortNames = new StringBuilder();
            if (lineDetail.getListMergeLines()!= null) {
            	List<OUTTransferPlan.LineDetail.MergeLine> mergeLineList = lineDetail.getListMergeLines();
            	allMergLineList.addAll(mergeLineList);
            	// The first alternative gets a joining label in front and later ones are
            	// comma-separated. For example, alternatives 12 and 34 give the label, then 12, a
            	// comma and 34, shown in parentheses after the main short name.
            	for (OUTTransferPlan.LineDetail.MergeLine mergeLine : mergeLineList) {
            		if(shortNames.length() == 0){
            			shortNames.append("或").append(mergeLine.getShortName());
            		} else {
            			shortNames.append(",").append(mergeLine.getShortName());
            		}
				}
			}
            
            // The stop count is the station list size minus one because the list includes the
            // boarding station: 6 stations give 5 stops, alighting at the last entry.
            String description = "乘坐"+ (shortNames.length() > 0 ? lineShortName+"("+shortNames.toString()+")":lineShortName) +" 经过"+ (((List) transferPlan.getStations().get(i)).size() - 1)+
            		"站 在" + 
            		((Coordinate) ((List) transferPlan.getStations().get(i)).get(((List) transferPlan.getStations().get(i)).size() - 1)).getName() + 
            		" 站下车 " + strExit;
            tpb.setStationName(((Coordinate) ((List) transferPlan.getStations().get(i)).get(((List) transferPlan.getStations().get(i)).size() - 1)).getName());
			tpb.setDescription(description);
			
			// Drive time is stored only when it is non-empty; otherwise it is left unset.
			if (driveTime != null && !driveTime.equalsIgnoreCase("")){
				tpb.setDriveTime(driveTime);
			}
			tpb.setMergeLines(allMergLineList);

			// The ride row's map point is a new Coordinate carrying the alighting station's
			// latitude and longitude.
			double lat = ((Coordinate) ((List) transferPlan.getStations().get(i)).get(((List) transferPlan.getStations().get(i)).size() - 1)).getLat();
			double lng = ((Coordinate) ((List) transferPlan.getStations().get(i)).get(((List) transferPlan.getStations().get(i)).size() - 1)).getLng();
			Coordinate coordinate = new Coordinate();
			coordinate.setLat(lat);
			coordinate.setLng(lng);
			tpb.setCoordinate(coordinate);
			// Any exception here, such as a station list with fewer than two entries making get(1)
			// fail, drops the whole ride row, because mData.add is the last step inside the try.
			try {
				if (transferPlan.getLines().get(i).contains("-")) {
					String orientation;
					String[] arrayOfString = lineName.split("-");
					orientation = arrayOfString[(-1 + arrayOfString.length)];
					orientation = orientation.substring(0, -1 + orientation.length());
					tpb.setOrientation(orientation);
				}
				tpb.setNextStation(((Coordinate) ((List) transferPlan.getStations().get(i)).get(1)).getName());
				List<Coordinate> stationList = (List) transferPlan.getStations().get(i);
				String onStation = stationList.get(0).getName();
				String offStation = stationList.get(stationList.size()-1).getName();
				tpb.setStations(stationList);
				
				// Overwrites the stop-count description set above: the ride row shows the boarding
				// station, and the alighting station goes into the stop span.
				tpb.setDescription(onStation + " 上车");
				tpb.setDescriptionSpan(Html.fromHtml(AppUtils.highlight(onStation, "#0978FC")+ " 上车"));
				tpb.setStopDescriptionSpan(Html.fromHtml(AppUtils.highlight(offStation, "#0978FC")+" 下车 " + strExit));
				mData.add(tpb);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// The final walk reads the last entry of walkroutes.
		int size = transferPlan.getWalkroutes().size() - 1;
		tpb = new TransferPlanBrief();
		tpb.setType(TransferPlanBrief.TYPE_WALK);
		String walkLength = transferPlan.getWalkroutes().get(size).getDistance();
		if (!walkLength.equals("") && !walkLength.equals("0.0")) {
			if (walkLength.equals("")) {
				walkLength = "0";
				Coordinate coordinate = new Coordinate();
				coordinate.setLat(endPoi.getLat()/100000.0);
				coordinate.setLng(endPoi.getLon()/100000.0);
				tpb.setCoordinate(coordinate);
			} else {
				// The final walk row's map point is the first POI of that last route.
				Coordinate coordinate = transferPlan.getWalkroutes().get(size)
						.getPois().get(0);
				tpb.setCoordinate(coordinate);
			}
			// No span is set here, so getView renders this highlighted markup through
			// Html.fromHtml.
			tpb.setDescription("步行 " + AppUtils.highlight(walkLength, "#0978FC") + " 米到终点");
			mData.add(tpb);
		}

		// The end row mirrors the start row: TYPE_NULL with the end POI's name, added last.
		tpb = new TransferPlanBrief();
		tpb.setType(TransferPlanBrief.TYPE_NULL);
		tpb.setDescription(endPoi.getName());
		mData.add(tpb);

		return mData;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// A recycled row is reused when given, and findViewCached looks up its children, so each
		// visibility and image below must be set again on every bind.
		if (view == null) {
			view = inflater.inflate(R.layout.item_transfer_detail_list, null);
		
		}
		final View itemView = view;
		final int index = position;
		TransferPlanBrief tpb = (TransferPlanBrief) mData.get(index);
		
		final TextView text = (TextView) ViewHolders.findViewCached(itemView, R.id.transfer_descrition_item_list);
		TextView commandName = (TextView) ViewHolders.findViewCached(itemView, R.id.transfer_item_command);
		TextView stationSum = (TextView) ViewHolders.findViewCached(itemView, R.id.transfer_line_stations_sum);
		
		ImageView iconImage = (ImageView) ViewHolders.findViewCached(itemView, R.id.transfer_step_item_icon);
		ImageView lineImage = (ImageView) ViewHolders.findViewCached(itemView, R.id.transfer_step_item_line);
		ImageView walkImage = (ImageView) ViewHolders.findViewCached(itemView, R.id.transfer_walk_icon);
		ImageView upLineImage = (ImageView) ViewHolders.findViewCached(itemView, R.id.up_line_item_image);
		ImageView downLineImage = (ImageView) ViewHolders.findViewCached(itemView, R.id.down_line_item_image);
		ImageView stationOpen = (ImageView) ViewHolders.findViewCached(itemView, R.id.transfer_line_open_station);
		LinearLayout stationsIt = (LinearLayout) ViewHolders.findViewCached(itemView, R.id.transfer_line_mars_station);
		LinearLayout stationOpenLayout = (LinearLayout) ViewHolders.findViewCached(itemView, R.id.transfer_line_open_station_layout);
		LinearLayout transCommandName = (LinearLayout) ViewHolders.findViewCached(itemView, R.id.layout_cmd_linedetail);
		LinearLayout transCommandDown = (LinearLayout) ViewHolders.findViewCached(itemView, R.id.layout_station_description);
		TextView downStation = (TextView) ViewHolders.findViewCached(itemView, R.id.tv_down_station);
		ImageView carImage = (ImageView) ViewHolders.findViewCached(itemView, R.id.iv_car);
		ImageView lineDirection = (ImageView) ViewHolders.findViewCached(itemView, R.id.iv_step_item_icon_right);
		// These resets undo state left on a recycled view by a previous row, such as the end row
		// hiding the connector lines.
		walkImage.setVisibility(View.GONE);
		upLineImage.setVisibility(View.VISIBLE);
		downLineImage.setVisibility(View.VISIBLE);
		iconImage.setVisibility(View.VISIBLE);
		
		
		// Position, not type, picks the start and end icons, because the first and last rows are
		// the POI rows.
		if (index == 0) {
			iconImage.setImageResource(R.drawable.ic_location_start_route);
			lineImage.setBackgroundResource(R.drawable.ic_start_end_line);
		} else if (index == getCount() - 1) {
			iconImage.setImageResource(R.drawable.ic_location_end_route);
			lineImage.setBackgroundResource(R.drawable.subway_line_gray);
			upLineImage.setVisibility(View.INVISIBLE);
			downLineImage.setVisibility(View.INVISIBLE);
		} else {
			if (tpb.getType() == TransferPlanBrief.TYPE_WALK) {
				iconImage.setVisibility(View.INVISIBLE);
				walkImage.setVisibility(View.VISIBLE);
			} else if (tpb.getType() == TransferPlanBrief.TYPE_SUBWAY) {
				iconImage.setImageResource(R.drawable.ic_subway_white_blue_round);
				carImage.setImageResource(R.drawable.ic_subway_down);
			} else if (tpb.getType() == TransferPlanBrief.TYPE_BUS) {
				iconImage.setImageResource(R.drawable.ic_subway_white_blue_round);
				carImage.setImageResource(R.drawable.ic_bus_down);
			}
			lineImage.setBackgroundResource(R.drawable.subway_line);
		}
		// Walk and ride rows built in the loop carry a prebuilt span. The other rows hold strings
		// that are parsed as HTML here.
		if (tpb.getDescriptionSpan() != null) {
			text.setText(tpb.getDescriptionSpan());
		}else{
			text.setText(Html.fromHtml(tpb.getDescription()));
		}
		
		
		String commandStr = tpb.getCommandName();
		ArrayList<OUTTransferPlan.LineDetail.MergeLine> shortNames = tpb.getMergeLines();
		String orientation = tpb.getOrientation();
		List<Coordinate> stationList = tpb.getStations();

		try {
			// Only ride rows set both a command name and a station list, so every other row hides
			// the line block.
			if (commandStr != null && stationList != null) {
				int mergeNum = shortNames.size();
				Spanned sourceShortNames;
				// More than one merge line means alternatives exist. Index 0 is the main line,
				// already shown through commandStr, so only later entries are appended, each after
				// a line break.
				if (shortNames != null && shortNames.size() > 1) {
					StringBuffer shortNamesSb = new StringBuffer();
					for(int i = 0 ; i < mergeNum ; i++){
						if(i != 0){
							OUTTransferPlan.LineDetail.MergeLine mergeLine = shortNames.get(i);
							String[] temp;
							String lineName = mergeLine.getLineName();
							temp = lineName.split("-");
							String frontWord = temp[(temp.length - 1)];
							// This follows the same direction rule as orientation: the last
							// dash-separated part minus its last character.
							frontWord = frontWord.substring(0, frontWord.length() - 1);
							String hightShortName = AppUtils.highlight("<br>" + mergeLine.getShortName(), "#0978FC");
							shortNamesSb.append(hightShortName).append(" (" + frontWord + "方向)");
						}
					}
					String shortName = AppUtils.highlight(commandStr, "#0978FC");
					sourceShortNames = Html.fromHtml(shortName + (orientation != null ? " (" + orientation + "方向)" : "")+shortNamesSb);
				} else {
					String shortName = AppUtils.highlight(commandStr, "#0978FC");
					sourceShortNames = Html.fromHtml(shortName + (orientation != null ? " (" + orientation + "方向)" : ""));
				}
				commandName.setText(sourceShortNames);
				transCommandName.setVisibility(View.VISIBLE);
			} else {
				transCommandName.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			transCommandName.setVisibility(View.GONE);
		}
		// Only ride rows have a stop span, so other rows hide the alighting block.
		Spanned downStationStr = tpb.getStopDescriptionSpan();
		if (downStationStr == null) {
			transCommandDown.setVisibility(View.GONE);
		} else {
			transCommandDown.setVisibility(View.VISIBLE);
			downStation.setText(downStationStr);
			
		}
		if (stationList != null ) {
			// This count includes the boarding station, so it is one more than the stop count in
			// the description.
			stationSum.setText(stationList.size() + "站");
			stationOpenLayout.setVisibility(View.VISIBLE);
			stationsIt.setVisibility(View.VISIBLE);
			
			// A new listener is bound on each bind, so a recycled view toggles the row it now
			// shows.
			stationOpenLayout.setOnClickListener(new StationListToggleListener(this, index, stationsIt, stationList, stationOpen));
			boolean open = (Boolean) isOpenList.get(index);
			// Cleared first so recycled or redrawn rows don't stack new station views on old ones.
			stationsIt.removeAllViews();
			if (open == false) {
				stationOpen.setImageResource(R.drawable.ic_mars_line_open);
			} else {
				stationOpen.setImageResource(R.drawable.line_close_real_bus);
				// An expanded row inflates one station item per coordinate and sets a fixed text
				// color on it.
				for (Coordinate entity : stationList) {
					View view2 = inflater.inflate(R.layout.item_transfer_detail_station, null);
					TextView detailStation = (TextView) view2.findViewById(R.id.mars_line_green_station_down);
					detailStation.setText(entity.getName());
					detailStation.setTextColor(-8882056);
					stationsIt.addView(view2);
				}
			}
		} else {
			stationOpenLayout.setVisibility(View.GONE);
			stationsIt.setVisibility(View.GONE);
		}
		
		return view;

	}

	/** Opens or closes the station list of a ride row. */
	static class StationListToggleListener implements View.OnClickListener {
		/**
		 * The listener only changes adapter state, so it keeps just the adapter and the row index.
		 */
		final TransferDetailAdapter adapter;
		final int index;

		StationListToggleListener(TransferDetailAdapter adapter, int index, LinearLayout stations,
				List stationList, ImageView openIcon) {
			this.adapter = adapter;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Flips this row's flag, and notifyDataSetChanged makes the list call getView again,
			// which draws the station list open or closed.
			adapter.isOpenList.set(index, !(Boolean) adapter.isOpenList.get(index));
			adapter.notifyDataSetChanged();
		}
	}
}
