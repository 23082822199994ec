/*
 * Ordered list of overlay items that share one key and overlay type. Every list read or change
 * after construction is synchronized on the grid itself.
 */
package com.ellaza.android.web;

import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.WebOverlayManager;

import java.util.LinkedList;
import java.util.List;

public class PWebOverlayGrid implements IDestoryable {
	
	protected List mItemList;
	
	private WebOverlayManager.PWebOverlayType mType;
	
	private String mKey;
	
	public PWebOverlayGrid(List itemList, String key, WebOverlayManager.PWebOverlayType type) {
		// The grid always builds its own LinkedList, so later changes to the passed list do not
		// affect it.
		this.mItemList = new LinkedList();
		this.mKey = key;
		this.mType = type;
		if (itemList != null && itemList.size() != 0) {
			mItemList.addAll(itemList); 
		}
	}
	
	public synchronized boolean addItem(PWebOverlayItem item) {
		// Null items, and null or empty lists in addItems, return false without touching the list.
		return item != null ? this.mItemList.add(item) : false;
	}

	public synchronized boolean addItems(List list) {
		return list != null && list.size() != 0 ? mItemList.addAll(list) : false;
	}

	public void destory() {
		
	}

	public synchronized int getCount() {
		return this.mItemList.size();
	}

	public Drawable getIconDrawable() {
		return mType != null ? mType.getIconDrawable() : null;
	}
	
	public synchronized PWebOverlayItem getItem(int i) {
		// Out-of-range indexes, negative ones included, return null instead of throwing.
		return i > -1 && i < mItemList.size() ? (PWebOverlayItem) mItemList.get(i) : null;
	}

	/**
	 * 获取该grid的key
	 * @return 该grid的key
	 */
	public String getKey() {
		return mKey;
	}
	
	public WebOverlayManager.PWebOverlayType getType() {
		return mType;
	}
	
	public synchronized boolean isEmpty() {
		return mItemList.size() == 0;
	}

	public synchronized boolean removeItem(PWebOverlayItem item) {
		return item != null ? mItemList.remove(item) : false;
	}

	public synchronized boolean removeItems(List list) {
		return list != null && list.size() != 0 ? mItemList.removeAll(list) : false;
	}

}
