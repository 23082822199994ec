/*
 * Handles a tap on a suggestion row. The POI from data3 is first saved through ActionDataHelper
 * with the argument 2. It is then copied into a DBPreferenceLocation and passed on the same way as
 * a history tap.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

class PreLocationSearchClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final FmPreLocationSet fragment;

    PreLocationSearchClickListener(FmPreLocationSet fmprelocationset)
    {
        fragment = fmprelocationset;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        OUTPoiObject outpoiobject = (OUTPoiObject)fragment.data3.get(position);
        // Among the three item listeners, only this one stores the chosen POI; the history and
        // station listeners pass theirs on without saving.
        ActionDataHelper.saveOutPoiObject(fragment.mMainActivity, outpoiobject, 2);
        DBPreferenceLocation dbpreferencelocation = new DBPreferenceLocation();
        dbpreferencelocation.setCityName(outpoiobject.getCityName());
        dbpreferencelocation.setLatitude(outpoiobject.getLat());
        dbpreferencelocation.setLongitude(outpoiobject.getLon());
        dbpreferencelocation.setPoiName(outpoiobject.getName());
        fragment.getMyFragmentManager().addFragmentOfPreference(dbpreferencelocation, 1);
    }
}
