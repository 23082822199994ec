/*
 * Builds a DBPreferenceLocation from a tapped station in data2 and passes it to
 * addFragmentOfPreference with the argument 1. The station supplies only its city and name, so the
 * coordinates come from its first passing line.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.ArrayList;

class PreLocationStationClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final FmPreLocationSet fragment;

    PreLocationStationClickListener(FmPreLocationSet fmprelocationset)
    {
        fragment = fmprelocationset;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        OUTStation outstation = (OUTStation)fragment.data2.get(position);
        // The cast requires getPassLines to return an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList arraylist = (ArrayList)outstation.getPassLines();
        DBPreferenceLocation dbpreferencelocation = new DBPreferenceLocation();
        dbpreferencelocation.setCityName(outstation.getCityName());
        dbpreferencelocation.setPoiName(outstation.getStationName());
        // A station without passing lines gets only a city and a name, and its coordinates stay at
        // whatever DBPreferenceLocation starts with.
        if(arraylist != null && !arraylist.isEmpty())
        {
            Coordinate coordinate = ((PassLine)arraylist.get(0)).getLine_latlon();
            // Degrees are scaled by 100000 and truncated to int. For example, latitude 39.90469
            // becomes 3990469.
            dbpreferencelocation.setLatitude((int) (coordinate.getLat() * 100000D));
            dbpreferencelocation.setLongitude((int) (coordinate.getLng() * 100000D));
        }
        fragment.getMyFragmentManager().addFragmentOfPreference(dbpreferencelocation, 1);
    }
}
