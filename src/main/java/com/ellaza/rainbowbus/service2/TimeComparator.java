/*
 * Orders records by getLongtime, largest first; equal values compare as 0. The longs are compared
 * rather than subtracted, so the int result cannot overflow.
 */
package com.ellaza.rainbowbus.service2;

import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

import java.util.Comparator;

/**
 * 按时间从大到小进行排序
 */
public class TimeComparator implements Comparator<BaseSerializable> {

	public int compareLongtime(BaseSerializable e1, BaseSerializable e2) {
		int result = 0;
		if (e1.getLongtime() > e2.getLongtime())
			result = -1;
		else if (e1.getLongtime() < e2.getLongtime())
			result = 1;
		return result;
	}

	@Override
	public int compare(BaseSerializable e1, BaseSerializable e2) {
		return compareLongtime(e1, e2);
	}

}
