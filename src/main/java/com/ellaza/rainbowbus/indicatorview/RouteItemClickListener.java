/*
 * Handles clicks in the first page's list of a ViewPagerIndicatorView. In mode 0 a click on the
 * trailing clear entry deletes the saved type-1 POIs and reloads the list. A click on any other
 * POI saves it, passes it to the transfer fragment and sends the activity home. Modes 1 and 2 only
 * show a toast.
 */
package com.ellaza.rainbowbus.indicatorview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

class RouteItemClickListener implements AdapterView.OnItemClickListener{
	
	final ViewPagerIndicatorView owner;
	
	RouteItemClickListener(ViewPagerIndicatorView view){
		owner = view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (owner.mode) {
			case 0:
				// The cast requires every element of items to be an OUTPoiObject, which holds for
				// the list refreshItems builds in mode 0.
				OUTPoiObject outPoiObject =(OUTPoiObject)owner.items.get(position);
				// The trailing entry from refreshItems clears the saved places and reloads the list.
				if(position == owner.items.size()-1 && "清除历史记录".equals(outPoiObject.getName())){
					ActionDataHelper.deleteOutPoiObjects(owner.activity, 1);
					owner.refreshItems();
					break;
				}
				// Target 0 saves under type 1 and fills the first argument; any other target uses
				// type 2 and the second argument.
				if(owner.target ==0){
					ActionDataHelper.saveOutPoiObject(owner.activity, outPoiObject, 1);
					owner.activity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(outPoiObject, null);
				}else{
					ActionDataHelper.saveOutPoiObject(owner.activity, outPoiObject, 2);
					owner.activity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(null, outPoiObject);
				}
				
				owner.activity.goHome();
				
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
