/*
 * Intercepts page navigations whose URL starts with js-call: and sends each one to the fragment
 * method matching its key. Every js-call: URL is consumed, even when no key matches. Other URLs
 * get the default handling.
 */
package com.ellaza.rainbowbus.city;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 路线图WebViewClient
 *
 */
class RouteWebViewClient extends WebViewClient {
	final RealTimeBusFragment fm;

	RouteWebViewClient(RealTimeBusFragment realTimeBusFragment) {
		fm = realTimeBusFragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Keys are tested in order with contains, so a URL that holds two keys goes to the first
		// one that matches.
		if (url.startsWith("js-call:")) {
			/*
			 * 根据站牌名请求线路
			 */
			if (url.contains("getRouteByRouteName=")) {
				fm.handleRouteByName(url);
				/*
				 * 定位按钮请求实时公交信息
				 */
			} else if (url.contains("getRTBBusLocationInfo=")) {
				fm.handleBusLocation(url);
				
				/*
				 * 点击实时信息小车
				 */
			} else if(url.contains("getRealTimeBusForClientSingle=")){
				fm.requestSingleBus(url);
				/*
				 * 刷新按钮
				 */
			} else if (url.contains("refresh=")) {
				fm.requestBusLocation();
			}/*
			 *	打开步行路线，以当前位置为起点，站点为终点
			 */
			else if(url.contains("walkNav=")){
				fm.planWalkNavigation(url);
			}
			// Returning true stops the WebView from loading the js-call: URL itself.
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

}
