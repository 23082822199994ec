/*
 * Renders the rows of the search result list for FmLineAndStaionSearch. On every getView call it
 * picks a binding from the fragment's currentPageIndex, isSearch and isSuggestSearch flags.
 * Suggestion searches show an OUTPoiObject's name and address, line searches show an OUTLine, and
 * station searches show an OUTStation. Outside a search, the list mixes DBRoute and OUTStation
 * items. Rows reuse a ViewHolder2 stored as the view tag, so each bind method overwrites the icon
 * and both texts for the types it handles.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.ArrayList;
import java.util.List;

class SearchResultAdapter2 extends BaseAdapter {
	/**
	 * Supplies the activity for inflation and the mode flags that steer getView; the flags must
	 * describe the same kind of objects that items holds.
	 */
	final FmLineAndStaionSearch searchFragment;
	/**
	 * The constructor replaces this initial empty list; a null list gives a count of zero, so no
	 * rows are requested.
	 */
	private List items = new ArrayList();

	public SearchResultAdapter2(FmLineAndStaionSearch searchFragment,
			List items) {
		this.searchFragment = searchFragment;
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder2 holder = null;
		// A recycled view already carries its holder as its tag, so inflation and the findViewById
		// lookups happen once per row view.
		if (view == null) {
			view = View.inflate(searchFragment.getActivity(),
					R.layout.icon_with_2text_item, null);
			holder = new ViewHolder2(searchFragment);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.nameText = (TextView) view.findViewById(R.id.name_text);
			holder.detailText = (TextView) view.findViewById(R.id.detail_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder2) view.getTag();
		}
		// Page 0 shows lines and page 1 shows stations; any other index returns the row without
		// binding it.
		switch (searchFragment.currentPageIndex) {
		case 0:
			if (searchFragment.isSearch) {
				if (searchFragment.isSuggestSearch) {
					// Suggestion items are OUTPoiObjects; an object of another type leaves the row
					// with whatever it held before.
					Object obj = items.get(position);
					if (obj instanceof OUTPoiObject) {
						OUTPoiObject poiObject = (OUTPoiObject) obj;
						holder.icon.setBackgroundResource(R.drawable.icon_bus);
						holder.nameText.setText(poiObject.getName());
						holder.detailText.setText(poiObject.getAddress());
					}
				} else {
					bindLineItem(position, holder);
				}
			} else {
				// Outside a search, both pages bind the same mixed list.
				bindMixedItem(position, holder);
			}
			break;
		case 1:
			if (searchFragment.isSearch) {
				if (searchFragment.isSuggestSearch) {
					Object obj = items.get(position);
					if (obj instanceof OUTPoiObject) {
						OUTPoiObject poiObject = (OUTPoiObject) obj;
						holder.icon.setBackgroundResource(R.drawable.icon_fav_grey_item_detail);
						holder.nameText.setText(poiObject.getName());
						holder.detailText.setText(poiObject.getAddress());
					}
				} else {
					bindStationItem(position, holder);
				}
			} else {
				bindMixedItem(position, holder);
			}
			break;

		}
		return view;
	}

	/**
	 * Sets the bus icon, then uses the line's common name as the title and the text inside the
	 * line name's brackets as the detail.
	 */
	private void bindLineItem(int position, ViewHolder2 holder) {
		holder.icon.setBackgroundResource(R.drawable.icon_bus);
		Object object = items.get(position);
		if (object instanceof OUTLine) {
			OUTLine line = (OUTLine) items.get(position);
			holder.nameText.setText(line.getCommonName());
			String lineName = line.getLineName();
			// With the marker, the detail starts three characters past it, skipping the
			// two-character marker and one more character: for "5路(上行:A-B)" indexOf gives 3, the
			// start is 6 and the last ")" is at 9, so the detail is "A-B".
			if (lineName.contains("上行")) {
				int startIndex = lineName.indexOf("上行") + 3;
				int endIndex = lineName.lastIndexOf(")");
				String detailText = lineName.substring(startIndex, endIndex);
				holder.detailText.setText(detailText);
			} else {
				// Otherwise the detail is the text between the first "(" and the last ")", e.g.
				// "A-B" from "5路(A-B)"; with no ")" the end index is -1 and subSequence throws.
				int startIndex = lineName.indexOf("(") + 1;
				int endIndex = lineName.lastIndexOf(")");
				String detailText = lineName.subSequence(startIndex, endIndex)
						.toString();
				holder.detailText.setText(detailText);
			}

		} else if (object instanceof DBRoute) {
			DBRoute dbRoutes = (DBRoute) object;
		}

	}

	/**
	 * Station rows show the station name and, as the detail, the common names of its pass lines
	 * joined by commas.
	 */
	private void bindStationItem(int position, ViewHolder2 holder) {
		holder.icon.setBackgroundResource(R.drawable.icon_fav_grey_item_detail);
		Object object = items.get(position);
		if (object instanceof OUTStation) {
			OUTStation outStation = (OUTStation) items.get(position);
			holder.nameText.setText(outStation.getStationName());
			StringBuffer buffer = new StringBuffer();
			List<PassLine> passLines = outStation.getPassLines();
			// Each name is followed by a comma and the last comma is deleted: names "1" and "5"
			// build "1,5," and end as "1,5".
			if (passLines != null && passLines.size() > 0) {
				for (PassLine passLine : passLines) {
					buffer.append(passLine.getCommon_name());
					buffer.append(",");
				}
				String lines = buffer.deleteCharAt(buffer.length() - 1)
						.toString();
				holder.detailText.setText(lines);
			} else {
				// Clearing is needed because the holder may still carry text from a recycled row.
				holder.detailText.setText("");
			}

		} else if (object instanceof DBRoute) {
			DBRoute dbRoutes = (DBRoute) object;
		}
	}

	/**
	 * Binds the non-search list, which can hold saved DBRoute lines and OUTStation stations, each
	 * with its own icon.
	 */
	private void bindMixedItem(int position, ViewHolder2 holder) {
		Object object = items.get(position);
		if (object instanceof DBRoute) {
			DBRoute line = (DBRoute) items.get(position);
			String lineName = line.getLineName();
			// The title is the text before the first "(" and the detail is the text between it and
			// the last ")": "5路(A-B)" gives "5路" and "A-B"; a name without "(" makes substring
			// throw.
			String commenName = lineName.substring(0, lineName.indexOf("("));
			String detailText = lineName.substring(lineName.indexOf("(") + 1,
					lineName.lastIndexOf(")"));
			holder.icon.setBackgroundResource(R.drawable.icon_bus);
			holder.nameText.setText(commenName);
			holder.detailText.setText(detailText);
		} else if (object instanceof OUTStation) {
			OUTStation outStation = (OUTStation) items.get(position);
			holder.icon.setBackgroundResource(R.drawable.icon_fav_grey_item_detail);
			holder.nameText.setText(outStation.getStationName());
			List<PassLine> passLines = outStation.getPassLines();
			// With no pass lines, detailText is cleared for this row.
			if (passLines != null && passLines.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				for (PassLine passLine : passLines) {
					buffer.append(passLine.getCommon_name());
					buffer.append(",");
				}
				// The trailing comma is removed the same way as in bindStationItem.
				String passLineName = buffer.deleteCharAt(buffer.length() - 1)
						.toString();
				holder.detailText.setText(passLineName);
			} else {
				holder.detailText.setText("");
			}
		}

	}
}
