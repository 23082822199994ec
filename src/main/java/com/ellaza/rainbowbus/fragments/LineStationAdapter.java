/*
 * Builds list rows for line and station search results, choosing how to read each element from the
 * fragment's flag: 0 treats the list as OUTLine, 1 as OUTStation, and 2 as a mix of saved DBRoute
 * and OUTStation entries. All rows share one layout whose icon, title and subtitle views are
 * cached in a ViewHolder on the row's tag. The flag is read at draw time, so it must match the
 * list this adapter was built with.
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
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.List;

class LineStationAdapter extends BaseAdapter {

    private List data;

    final LineStationSearchFragment fragment;

    public LineStationAdapter(LineStationSearchFragment fragment, List data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * getItem returns null and getItemId 0; LineStationItemClickListener reads the tapped element
     * from the fragment's own lists by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineStationSearchFragment.ViewHolder holder = null;
        // A new row is inflated only when none is recycled; a recycled row reuses the holder
        // stored in its tag.
        if (null == convertView) {
            convertView = View.inflate(fragment.getActivity(),
                    R.layout.keywords_search_result_item, null);
            // The holder keeps the fragment it belongs to.
            holder = new LineStationSearchFragment.ViewHolder(fragment);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.textitem_context);
            holder.subtitle = (TextView) convertView
                    .findViewById(R.id.item_payfor);
            convertView.setTag(holder);
        } else {
            holder = (LineStationSearchFragment.ViewHolder) convertView.getTag();
        }

        switch (fragment.flag) {
            case 0:
                holder.icon.setBackgroundResource(R.drawable.line_icon);
                OUTLine line = (OUTLine) this.data.get(position);
                holder.title.setText(line.getCommonName());
                String lineName = line.getLineName();
                // For an up-direction name the subtitle starts three characters after the marker,
                // skipping its two characters and one separator, and ends before the last ')':
                // "K(上行,A-B)" gives "A-B". The name must contain ')' after that point, or
                // substring throws.
                if (lineName.contains("上行")) {
                    int begin = lineName.indexOf("上行");
                    String subStr;
                    subStr = lineName.substring(begin
                            + 3, lineName.lastIndexOf(")"));
                    holder.subtitle.setText(subStr);
                } else {
                    // Other names show the text between the first '(' and the last ')': "K(A-B)"
                    // gives "A-B".
                    String mstr = lineName
                            .subSequence(
                                    lineName.indexOf("(") + 1,
                                    lineName.lastIndexOf(")"))
                            .toString();
                    holder.subtitle.setText(mstr);
                }
                break;

            case 1:
                holder.icon
                        .setBackgroundResource(R.drawable.station_icon);
                OUTStation station = (OUTStation) this.data.get(position);
                holder.title.setText(station.getStationName());
                StringBuffer stb = new StringBuffer();
                List<PassLine> passLines = station.getPassLines();
                // The subtitle is cleared first so a recycled row never shows another station's
                // lines when this station has none.
                holder.subtitle.setText("");
                if (null != passLines && passLines.size() > 0) {
                    for (PassLine passLine : passLines) {
                        stb.append(passLine.getCommon_name()).append(",");
                    }
                    // Drops the trailing comma, so lines "1" and "2" read "1,2".
                    stb.deleteCharAt(stb.length() - 1);
                    holder.subtitle.setText(stb.toString());
                }
                break;
            case 2:
                Object object = this.data.get(position);
                if (object instanceof DBRoute) {
                    DBRoute mDBRoute = (DBRoute) object;
                    String routeName = mDBRoute.getLineName();
                    // A saved route name is split at its first '(': "K(A-B)" gives title "K" and
                    // subtitle "A-B"; a name without '(' makes substring throw.
                    String subTitle = routeName.substring(0, routeName.indexOf("("));
                    String subSubTitle = routeName.substring(
                            routeName.indexOf("(") + 1,
                            routeName.lastIndexOf(")"));
                    holder.icon
                            .setBackgroundResource(R.drawable.line_icon);
                    holder.title.setText(subTitle);
                    holder.subtitle.setText(subSubTitle);
                } else if (object instanceof OUTStation) {
                    OUTStation outStation = (OUTStation) object;
                    holder.icon
                            .setBackgroundResource(R.drawable.station_icon);
                    holder.title.setText(outStation.getStationName());
                    holder.subtitle.setText("");
                    List<PassLine> mpassLines = outStation.getPassLines();
                    if (null != mpassLines && mpassLines.size() > 0) {
                        stb = new StringBuffer();
                        for (PassLine passLine : mpassLines) {
                            stb.append(passLine.getCommon_name())
                                    .append(",");
                        }
                        stb.deleteCharAt(stb.length() - 1);
                        holder.subtitle.setText(stb.toString());
                    }
                }
                break;
        }
        return convertView;
    }

}
