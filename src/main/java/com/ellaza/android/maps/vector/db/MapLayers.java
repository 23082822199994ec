/*
 * Keeps a process-wide on/off switch for each of the five layer keys, with base, 3D model and
 * traffic starting enabled.
 */
package com.ellaza.android.maps.vector.db;

public class MapLayers {
	public final static int Key_Layer_Pois = 1;// 兴趣点数据
	public final static int Key_Layer_Base = 0;// 底图数据
	public final static int Key_Layer_3DModel = 2;// 3D模型
	public final static int Key_Layer_Aerial = 4;// 卫星图片
	public final static int Key_Layer_Traffic = 3;// 交通流量

	public final static int MAX_LAYERS = 5;
	/**
	 * Indexed directly by the Key_Layer constants, so every key must stay below MAX_LAYERS.
	 */
	private static boolean nLayerKeys[] = new boolean[MAX_LAYERS];

	static {
		setUseLayer(Key_Layer_Base, true);
		setUseLayer(Key_Layer_3DModel, true);
		setUseLayer(Key_Layer_Traffic, true);
	}

	public static void setUseLayer(int keyLayer, boolean bUse) {
		if (keyLayer >= 0 && keyLayer < nLayerKeys.length) {
			nLayerKeys[keyLayer] = bUse;
		}
	}

	public static boolean useLayer(int keyLayer) {
		if (keyLayer >= 0 && keyLayer < nLayerKeys.length) {
			return nLayerKeys[keyLayer];
		} else {
			// Keys outside the range read as disabled, and setUseLayer ignores them.
			return false;
		}
	}

}
