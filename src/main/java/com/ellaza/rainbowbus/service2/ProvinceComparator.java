package com.ellaza.rainbowbus.service2;

import com.ellaza.rainbowbus.db.DBCityModel;

import java.util.Comparator;

/**
 * 对省份拼音首字母进行排序
 */
public class ProvinceComparator implements Comparator<DBCityModel> {
	/**
	 * 实现具体的排序逻辑
	 */
	public int compareProvince(DBCityModel e1, DBCityModel e2) {
		// Only the first pinyin letter is compared, and a null or empty pinyin counts as '\0'.
		// Rows titled "热门城市" sort before all other rows.
		int result = 0;
		String provinceTitleE1 = e1.getProvinceName();
		String provinceTitleE2 = e2.getProvinceName();
		String pinyinE1 = e1.getProvincePinyin();
		String pinyinE2 = e2.getProvincePinyin();
		char firstCharE1 = pinyinE1 != null && pinyinE1.length() > 0 ? pinyinE1.charAt(0) : '\0';
		char firstCharE2 = pinyinE2 != null && pinyinE2.length() > 0 ? pinyinE2.charAt(0) : '\0';

		boolean hotE1 = provinceTitleE1.equals("热门城市");
		boolean hotE2 = provinceTitleE2.equals("热门城市");
		if (hotE1 != hotE2) { // 热门城市排在最前
			result = hotE1 ? -1 : 1;
		} else if (!hotE1) {
			result = firstCharE1 - firstCharE2;
		}

		return result;
	}

	@Override
	public int compare(DBCityModel e1, DBCityModel e2) {
		return compareProvince(e1, e2);
	}

}
