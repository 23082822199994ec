/*
 * Builds the start and end OUTPoiObject values for a transfer search from the given cities, names
 * and integer coordinates. Blank cities and names are filled by reverse lookup through
 * AppUtils.getCityAndAddress. Results reach the fragment only through mHandler messages:
 * TRANSFER_DECODE_ERROR when a missing city cannot be resolved, TRANSFER_CITY_NOMATCH when the two
 * cities differ, and otherwise TRANSFER_SEARCHTRANSFER. The points are written into the fragment's
 * fields, which TransferHandlerCallback reads when it handles the search message.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Intent;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.util.AppUtils;

class ResolvePointsRunnable implements Runnable {
    private final String startCity;
    private final String startName;
    /**
     * Coordinates are integers scaled by 100000. For example, 3912345 is passed to the lookup as
     * 39.12345.
     */
    private final int startLat;
    private final int startLon;
    private final String endCity;
    private final String endName;
    private final int endLat;
    private final int endLon;
    private final Intent intent;
    final FmTransferFragment fragment;

    ResolvePointsRunnable(FmTransferFragment fragment, String stC, String stN, int stL1, int stL2,
                          String enC, String enN, int enL1, int enL2,
                          Intent intent) {
        this.fragment = fragment;
        startCity = stC;
        startName = stN;
        startLat = stL1;
        startLon = stL2;
        endCity = enC;
        endName = enN;
        endLat = enL1;
        endLon = enL2;
        this.intent = intent;
    }


    @Override
    public void run() {

        // Both points are first filled from the arguments as given; the lookups below only
        // overwrite blank cities and names.
        fragment.outPoiObjectStartPoint = new OUTPoiObject();
        fragment.outPoiObjectEndPoint = new OUTPoiObject();

        fragment.outPoiObjectStartPoint.setCity(startCity);
        fragment.outPoiObjectStartPoint.setCityName(startCity);
        fragment.outPoiObjectStartPoint.setName(startName);
        fragment.outPoiObjectStartPoint.setAddress(startName);
        fragment.outPoiObjectStartPoint.setLat(startLat);
        fragment.outPoiObjectStartPoint.setLon(startLon);
        fragment.outPoiObjectEndPoint.setCity(endCity);
        fragment.outPoiObjectEndPoint.setCityName(endCity);
        fragment.outPoiObjectEndPoint.setName(endName);
        fragment.outPoiObjectEndPoint.setAddress(endName);
        fragment.outPoiObjectEndPoint.setLat(endLat);
        fragment.outPoiObjectEndPoint.setLon(endLon);

        String[] stCityDes = null;
        String[] endCityDes = null;
        // A null or empty start city triggers a lookup. Element 0 of the result is read as the
        // city and element 1 as the address.
        if (startCity == null || startCity.equals("")) {
            stCityDes = AppUtils.getCityAndAddress(
                    fragment.mMainActivity, startLat
                            / 100000.0, startLon
                            / 100000.0);
            // An empty city from the lookup ends the run: the error message is sent and no search
            // message follows.
            if (stCityDes[0].equals("")) {
                fragment.mHandler.sendEmptyMessage(FmTransferFragment.TRANSFER_DECODE_ERROR);
                return;
            } else {
                fragment.outPoiObjectStartPoint.setCity(stCityDes[0]);
                fragment.outPoiObjectStartPoint.setCityName(stCityDes[0]);
            }
        }
        // Reuses the city lookup result when there was one. When the city was supplied, this is
        // the start point's only lookup, and its result is used only for a blank name.
        String[] sNDes = stCityDes;
        if (sNDes == null) {
            sNDes = AppUtils.getCityAndAddress(
                    fragment.mMainActivity, startLat
                            / 100000.0, startLon
                            / 100000.0);
        }
        // A blank start name takes element 1 of the lookup as both its name and its address.
        if ((startName == null || startName
                .equals("")) && sNDes != null) {
            fragment.outPoiObjectStartPoint.setName(sNDes[1]);
            fragment.outPoiObjectStartPoint.setAddress(sNDes[1]);
        }

        // The end point goes through the same steps, reached only after the start point has
        // resolved.
        if (endCity == null || endCity.equals("")) {
            endCityDes = AppUtils.getCityAndAddress(
                    fragment.mMainActivity, endLat
                            / 100000.0,
                    endLon / 100000.0);
            if (endCityDes[0].equals("")) {
                fragment.mHandler.sendEmptyMessage(FmTransferFragment.TRANSFER_DECODE_ERROR);
                return;
            } else {
                fragment.outPoiObjectEndPoint.setCity(endCityDes[0]);
                fragment.outPoiObjectEndPoint.setCityName(endCityDes[0]);
            }
        }
        String[] eNDes = endCityDes;
        if (eNDes == null) {
            eNDes = AppUtils.getCityAndAddress(
                    fragment.mMainActivity, endLat
                            / 100000.0, endLon
                            / 100000.0);
        }
        if ((endName == null || endName.equals(""))
                && eNDes != null) {
            fragment.outPoiObjectEndPoint.setName(eNDes[1]);
            fragment.outPoiObjectEndPoint.setAddress(eNDes[1]);
        }

        // The cities are compared by exact string equality, so the same city written two different
        // ways still produces the no-match message.
        if (!fragment.outPoiObjectStartPoint.getCityName().equals(
                fragment.outPoiObjectEndPoint.getCityName()))
        {
            fragment.mHandler.sendEmptyMessage(FmTransferFragment.TRANSFER_CITY_NOMATCH);
        } else {
            // The intent is modified but not started here; its four coordinate extras are all set
            // to 0 before the search message is sent.
            intent.setAction("android.intent.action.MAIN");
            intent.putExtra("tf_sp_lat", 0);
            intent.putExtra("tf_sp_lng", 0);
            intent.putExtra("tf_ep_lat", 0);
            intent.putExtra("tf_ep_lng", 0);
            fragment.mHandler.sendEmptyMessage(FmTransferFragment.TRANSFER_SEARCHTRANSFER);
        }
    }
}
