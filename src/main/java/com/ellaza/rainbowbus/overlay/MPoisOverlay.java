/*
 * Holds the POI items shown on the map, keeping poiList and the GL annotations in step and calling
 * populate after every change so the base overlay rereads size and createItem. addOverlays
 * replaces the whole set, clean empties it, and taps report -1 to the layout callback.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.rainbowbus.LayoutInterface;

import java.util.ArrayList;
import java.util.List;

public class MPoisOverlay extends ItemizedOverlay {

	/**
	 * poi列表
	 */
	private List poiList = new ArrayList();
	
	private LayoutInterface mLayoutInterface;
	
	/**
	 * Constructor
	 * @param defaultMarker
	 */
	public MPoisOverlay(Drawable defaultMarker,LayoutInterface layoutInterface) {
		super(defaultMarker);
		mLayoutInterface=layoutInterface;
	}

	public void addOverlayItem( OverlayItem item) {
		
		if(item != null)
		{
			poiList.add(item);
			GLOverlayManager.addAnnotation(item.getAnnot());
			// A singly added item is also selected; addOverlayItemBubble selects an annotation
			// without adding it to the list.
			GLOverlayManager.selectAnnotation(item.getAnnot());
		}
		populate();
	}
	
	public void addOverlayItemBubble( OverlayItem item) {
		if(item != null)
		{
			GLOverlayManager.selectAnnotation(item.getAnnot());
		}
		populate();
	}


	/**
	 * 添加注记
	 * @param overlaylist 注记列表
	 * @param currentIndex 不添加的注记的索引
	 */
	public void addOverlays(List overlaylist,int currentIndex) {
		// Clearing first makes each call replace the set; a currentIndex outside the list, such as
		// -1, adds every item.
		clean();
		//添加具体的POI注记
		for(int i = 0;i<overlaylist.size();i++){
			if(i != currentIndex){
				poiList.add(overlaylist.get(i));
				GLOverlayManager.addAnnotation(((OverlayItem)overlaylist.get(i)).getAnnot());
			}
		}
		populate();
	}
	
	public void clean(){
		for (int i = 0; i < poiList.size(); i++) {
			OverlayItem item = (OverlayItem)poiList.get(i);
			if(item.getAnnot() != null){
				GLOverlayManager.removeAnnotation(item.getAnnot());
			}
		}
		poiList.clear();
		// Focus is reset before populate because the previously focused index no longer exists.
		setLastFocusedIndex(-1);
		
		populate();
	}

	@Override
	protected OverlayItem createItem(int index) {
		return (OverlayItem)poiList.get(index);
	}
	
	@Override
	protected boolean onTap(int index) {
		// The tapped index is not passed on, and returning false leaves the tap unconsumed.
		mLayoutInterface.onMapItemClick(-1);
		return false;
	}


	@Override
	public int size() {
		return poiList.size();
	}
}
