package com.ellaza.android.search.geocode;

import com.ellaza.android.search.SearcherListener;

/**
 * 逆地理编码
 * 
 */
public interface InverseGeocodeSearcher {
	
	/**
	 * 逆地理编码 坐标转地址
	 * 
	 * @param lat
	 * @param lon
	 */
	public void getInverseGeocding(int lat, int lon);

	/**
	 * 编码 地址转坐标(根据关键字城市获取经纬度和地址列表)
	 * 
	 * @param key
	 * @param city
	 * @param pageId
	 * @param pageSize
	 */
	public void getGeocodingByKeyword(String key, String city, int pageId,
			int pageSize);
	
	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnResultListener(SearcherListener listener);
	
	/**
	 * 取消请求
	 */
	public void cancel();
}
