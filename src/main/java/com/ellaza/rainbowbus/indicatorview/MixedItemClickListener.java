/*
 * Handles clicks in the second page's list of a ViewPagerIndicatorView. In mode 0 the clicked
 * cached item is used as a route point: a POI is used directly, and a station is first converted
 * to a POI. The point is saved through ActionDataHelper, passed to the transfer fragment, and the
 * activity then goes home. Modes 1 and 2 only show a toast, and other modes do nothing.
 */
package com.ellaza.rainbowbus.indicatorview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

class MixedItemClickListener implements AdapterView.OnItemClickListener {
	
	final ViewPagerIndicatorView owner;
	
	MixedItemClickListener(ViewPagerIndicatorView view){
		owner = view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

		switch (owner.mode) {
			case 0:
				// position indexes cachedItems directly, so this list's adapter must be built from
				// cachedItems, as ListHandler does for codes 3 to 5.
				Object element = owner.cachedItems.get(position);
				if(element instanceof OUTPoiObject){
					OUTPoiObject outPoiObject =(OUTPoiObject)element;
					// Target 0 saves the POI under type 1 and passes it as the first argument; any
					// other target uses type 2 and the second argument.
					if(owner.target ==0){
						ActionDataHelper.saveOutPoiObject(owner.activity, outPoiObject, 1);
						owner.activity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(outPoiObject, null);
					}else{
						ActionDataHelper.saveOutPoiObject(owner.activity, outPoiObject, 2);
						owner.activity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(null, outPoiObject);
					}
					
					owner.activity.goHome();
				}else if(element instanceof OUTStation){
					// turn the station into a POI before using it as a route point
					OUTStation outStation = (OUTStation) element;
					OUTPoiObject outPoiObject = new OUTPoiObject();
					outPoiObject.setCity(outStation.getCityName());
					outPoiObject.setName(outStation.getStationName());
					// History and search stations carry their place on the first passing line.
					Coordinate coordinate = ((PassLine) outStation.getPassLines().get(0)).getLine_latlon();
					// The station's degrees become the POI's 1e-5 degree units.
					outPoiObject.setLat((int)(coordinate.getLat() * 100000.0));
					// The cast truncates toward zero, so a longitude of 116.397128 becomes
					// 11639712.
					outPoiObject.setLon((int)(coordinate.getLng() * 100000.0));
					
					if(owner.target ==0){
						ActionDataHelper.saveOutPoiObject(owner.activity, outPoiObject, 1);
						owner.activity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(outPoiObject, null);
					}else{
						ActionDataHelper.saveOutPoiObject(owner.activity, outPoiObject, 2);
						owner.activity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(null, outPoiObject);
					}
					
					owner.activity.goHome();
				}
				
			// Elements that are neither POIs nor stations reach this point without any action.
			break;
			case 1:
				Toast.makeText(owner.getContext(), "线路站点详情", Toast.LENGTH_SHORT).show();
			break;
			case 2:
				Toast.makeText(owner.getContext(), "跳转地图界面", Toast.LENGTH_SHORT).show();
			break;
	
			default:
			break;
		}
	}
}
