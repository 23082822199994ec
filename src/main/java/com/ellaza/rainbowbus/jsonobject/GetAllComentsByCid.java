/*
 * Pairs an untyped list of comments with a separately set total row count. Nothing ties the count
 * to the list size, so it can be larger than one page of entries.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

public class GetAllComentsByCid {

	/*
	 * 评论集合
	 */
	private ArrayList mLists;
	/*
	 * 总条数
	 */
	private int mRowCounts;
	
	
	public ArrayList getComentLists() {
		return mLists;
	}

	public int getmRowCounts() {
		return mRowCounts;
	}

	public void setComentLists(ArrayList lists) {
		this.mLists = lists;
	}

	public void setmRowCounts(int rowCounts) {
		this.mRowCounts = rowCounts;
	}

	
}
