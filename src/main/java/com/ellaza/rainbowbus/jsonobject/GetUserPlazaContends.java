/*
 * Bundles an untyped list, a row count and a source string as one result container. Each value is
 * set and read on its own, and the count is never checked against the list size.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

public class GetUserPlazaContends {
	/*
	 * 集合
	 */
	private ArrayList GetUserPlazaContendLists;
	/*
	 * 数量
	 */
	private int mRowCounts;
	private String mSourse;
	public ArrayList getGetUserPlazaContendLists() {
		return GetUserPlazaContendLists;
	}
	public String getSourse() {
		return mSourse;
	}
	public int getmRowCounts() {
		return mRowCounts;
	}
	public void setGetUserPlazaContendLists(ArrayList getUserPlazaContendLists) {
		// The field name starts with a capital letter and differs from the parameter only in case,
		// so no this prefix is needed.
		GetUserPlazaContendLists = getUserPlazaContendLists;
	}
	public void setSourse(String sourse) {
		this.mSourse = sourse;
	}
	public void setmRowCounts(int rowCounts) {
		this.mRowCounts = rowCounts;
	}
}
