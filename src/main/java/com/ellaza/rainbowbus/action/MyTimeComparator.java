/*
 * Orders items by getLongtime with the largest value first; for example, 200 sorts before 100, and
 * equal values compare as 0.
 */
package com.ellaza.rainbowbus.action;

import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

import java.util.Comparator;

/**
 * 按时间倒序比较，时间较新的排在前面
 */
public class MyTimeComparator implements Comparator<BaseSerializable> {

	@Override
	public int compare(BaseSerializable lhs, BaseSerializable rhs) {
		return lhs.getLongtime() > rhs.getLongtime() ? -1 : (lhs
				.getLongtime() < rhs.getLongtime() ? 1 : 0);
	}

}
