/*
 * Lists OUTStation search results for StationSearchFragment. Each row shows the station name, adds
 * the city in parentheses when it differs from the current city, and highlights the fragment's
 * keyword. The fragment supplies the list, the activity used for inflating, and the keyword, which
 * is read again on every getView.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

class StationAdapter2 extends CBaseAdapter {

    private List stations;
    final StationSearchFragment fragment;

    public StationAdapter2(StationSearchFragment searchFragment, List list) {
        super();
        fragment = searchFragment;
        stations = list;
    }

    public List getStations() {
        return stations;
    }

    public int getCount() {
        return stations.size();
    }

    public Object getItem(int i) {
        return stations.get(i);
    }

    public long getItemId(int i) {
        // Row ids are simply positions.
        return i;
    }

    public View getView(int i, View view, ViewGroup container) {
        if (view == null) {
            view = LayoutInflater.from(fragment.activity).inflate(R.layout.fragment_love_heart_donation, null);
        }
        OUTStation station = (OUTStation) stations.get(i);
        String s = station.getStationName();
        // Stations outside the current city show their city name
        if (!station.getCityName().equals(AppUtils.getCityName(fragment.activity)))
            s = (new StringBuilder(String.valueOf(s))).append("(").append(station.getCityName())
                    .append(")").toString();
        // Every literal occurrence of the keyword is swapped for AppUtils' highlight markup in the
        // match colour, and Html.fromHtml renders it; for example, keyword "Park" in "Park
        // Road(Y)" is coloured while the rest stays plain.
        s = s.replace(fragment.keyword, AppUtils.highlight(fragment.keyword,
                fragment.activity.getString(R.string.matchcolor)));
        ((TextView) view.findViewById(R.id.txtLineName)).setText(Html.fromHtml(s));
        super.getView(i, view, container);
        return view;
    }
}
