/*
 * Callback interface that receives an update type, meant to match one of the constants 0 to 3
 * declared here, plus a region code.
 */
package com.ellaza.android.common;

public interface DataUpdateListener {

	static final int TYPE_DATA_READER = 0;
	static final int TYPE_TILE_IMAGES = 1;
	static final int TYPE_GRID_LABELS = 2;
	static final int TYPE_GRID_BLDG3D = 3;

	/**
	 * 
	 * @param nType
	 *            : 更新的类型标识
	 * @param strCode
	 *            : 更新的数据地区编码
	 */
	void update(int nType, String strCode);
}
