/*
 * Turns map attribute messages into listener calls: what picks rotation, elevation, zoom or move,
 * and arg1 carries the new value.
 */
package com.ellaza.android.maps;

import android.os.Handler;
import android.os.Message;

/**
 * 地图属性变化的消息处理
 */
class MapAttrsHandler extends Handler {

	final MapView mapView;

	MapAttrsHandler(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:// 旋转角变化
			mapView.mOnMapAttrsChangeListener
					.onRotationChanged(msg.arg1);
			break;
		case 1:// 俯角变化
			mapView.mOnMapAttrsChangeListener.onElevationChanged(msg.arg1);
			break;
		case 2:// 缩放等级变化
			mapView.mOnMapAttrsChangeListener.onMapZoomChanged(msg.arg1);
			break;
		case 3:// 移动
			mapView.mOnMapAttrsChangeListener.onMoveChanged();
			break;
		}
		// This runs after every message, including an unknown what, and the cast requires the
		// context to be a MapActivity.
		if (((MapActivity) mapView.mContext).getCustomBubbleContainer() != null) {
			((MapActivity) mapView.mContext).getCustomBubbleContainer().refresh();
		}
	}
}
