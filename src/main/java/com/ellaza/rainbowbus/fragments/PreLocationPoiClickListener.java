/*
 * Turns a tapped history POI into a DBPreferenceLocation holding city, coordinates and name, and
 * hands it to the fragment manager's addFragmentOfPreference with the argument 1.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

class PreLocationPoiClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final FmPreLocationSet fragment;

    PreLocationPoiClickListener(FmPreLocationSet fmprelocationset)
    {
        fragment = fmprelocationset;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The click position indexes data1 directly, so rows must map to data1 one to one.
        // Latitude and longitude are copied as the POI holds them, whereas the station listener
        // scales degrees by 100000.
        OUTPoiObject outpoiobject = (OUTPoiObject)fragment.data1.get(position);
        DBPreferenceLocation dbpreferencelocation = new DBPreferenceLocation();
        dbpreferencelocation.setCityName(outpoiobject.getCityName());
        dbpreferencelocation.setLatitude(outpoiobject.getLat());
        dbpreferencelocation.setLongitude(outpoiobject.getLon());
        dbpreferencelocation.setPoiName(outpoiobject.getName());
        fragment.getMyFragmentManager().addFragmentOfPreference(dbpreferencelocation, 1);
    }
}
