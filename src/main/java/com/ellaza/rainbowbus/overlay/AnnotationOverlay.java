/*
 * Itemized overlay that keeps its own list of items and mirrors each add and clear into
 * GLOverlayManager. Each added item is also selected so its callout shows. Taps on an item are
 * reported to the ResultListener as error code -1.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.rainbowbus.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class AnnotationOverlay extends ItemizedOverlay {
	
	private List items = new ArrayList();
	private ResultListener listener;
	public AnnotationOverlay(Drawable defaultMarker,
			ResultListener listener) {
		super(defaultMarker);
		this.listener = listener;
	}
	
	/**
	 * Removes the GL annotations before dropping the list. It resets focus to -1 so no stale index
	 * remains, and repopulates so the base class sees size 0.
	 */
	public void clearItems(){
		for(int i = 0;i < items.size();i++){
			OverlayItem item = (OverlayItem)items.get(i);
			if(item.getAnnot() != null){
				GLOverlayManager.removeAnnotation(item.getAnnot());
			}
		}
		items.clear();
		setLastFocusedIndex(-1);
		populate();
	}
	
	public void addItem(OverlayItem item){
		if(item != null){
			items.add(item);
			// Adding and then selecting makes the newest item the shown one; a null item still
			// triggers populate().
			GLOverlayManager.addAnnotation(item.getAnnot());
			GLOverlayManager.selectAnnotation(item.getAnnot());
		}
		populate();
	}

	public void selectItem(OverlayItem item) {
		if(item != null){
			GLOverlayManager.selectAnnotation(item.getAnnot());
		}
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem)items.get(i);
	}
	
	@Override
	protected boolean onTap(int index) {
		// Any item tap is signalled as onError(-1) regardless of index; false leaves the tap
		// unconsumed.
		listener.onError(-1);
		return false;
	}
	
	@Override
	public int size() {
		return items.size();
	}

}
