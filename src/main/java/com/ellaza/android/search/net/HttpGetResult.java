/*
 * Sends search requests over HTTP and decodes binary route replies. getDataFromNet normalises the
 * URL, adding gb=02 and switching the host through changeURL and checkWap. It then creates a
 * SearchHttpHandler set to POST with gzip and a cache policy chosen by request type, and passes
 * the response to an HttpResponseDispatcher that holds this object and calls the listener.
 * cancel() stops the handler of the most recent request. The route fields filled by the second
 * constructor are read by the dispatcher when it decodes a route with getDriverResult.
 */
package com.ellaza.android.search.net;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ellaza.android.net.HttpHandler.CacheType;
import com.ellaza.android.net.HttpHandler.HttpRequestType;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.route.RouteInfo;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;
import com.ellaza.android.search.util.ByteArrayUtil;
import com.ellaza.android.search.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 名称：HTTP请求<br>
 * 描述：该类可分为两大功能，一个是构建发送到服务器的url链接；另一功能是从服务器一侧获取数据并回调 <br>
 * 此类在poi检索、路径规划、地址解析等功能中有特殊作用，需要接口实现类作为参数传入。
 * 
 */
public class HttpGetResult {
	private final String TAG = "HttpGetResult";
	private static boolean isDebug = false;
	/**
	 * Created anew by each getDataFromNet call, so cancel() must not run before a request has been
	 * started.
	 */
	private SearchHttpHandler httpHandler;
	private Context context;
	/**
	 * These route parameters are read only when the dispatcher decodes a SEARCH_ROUTE reply; with
	 * the short constructor they stay 0 or null.
	 */
	int origLat;
	int origLon;
	int destLat;
	int destLon;
	int type;
	String startName;
	String endName;
	/**
	 * Receives every parsed result; the dispatcher reads it at response time.
	 */
	SearcherListener searcherListener = null;

	public HttpGetResult(SearcherListener listener, Context context) {
		this.context = context;
		searcherListener = listener;
	}

	/********************** 构造函数 ****************************/

	public HttpGetResult(SearcherListener listener, String startName, String endName, int origLat, int origLon, int destLat,
			int destLon, int type, Context context) {
		searcherListener = listener;
		this.startName = startName;
		this.endName = endName;
		this.origLat = origLat;
		this.origLon = origLon;
		this.destLat = destLat;
		this.destLon = destLon;
		this.type = type;
		this.context = context;
	}

	/********************** Utilities ****************************/

	/**
	 * 判断联网方式是否为wap，便于提高联网速度。
	 * 
	 * <pre>
	 * CMWAP-3G网络(联通或移动)，CMNET-WIFI网络(这两个为外网IP)，联通的3gwap， uniwap(联通)，中国移动公网应为
	 * cmwap或3gwap，但中国联通无线公网（wap）为uniwap，并不包含3gwap
	 * <pre>
	 * 
	 * @param context
	 *            context对象
	 * @return 返回 true为wap,false为非wap
	 */
	public static boolean checkWap(Context context) {
		try {

			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// Only an available mobile connection can count as WAP; Wi-Fi or any other type
			// returns false.
			if (networkInfo != null && networkInfo.isAvailable()) {
				int netType = networkInfo.getType();
				if (netType == ConnectivityManager.TYPE_MOBILE) {
					String extraInfo = networkInfo.getExtraInfo();
					if (extraInfo != null) {
						// The match ignores case, so an extra info of "CMWAP" or "uniwap" both
						// contain "wap" and return true.
						return extraInfo.toLowerCase().indexOf("wap") > -1;
					}
				}
			}
		} catch (Exception e) {
		}
		// No active network, a null extra info, or any exception, such as a missing system
		// service, falls through to false.
		return false;
	}

	/********************** Public Methods ****************************/

	/**
	 * 判断是否开启wp，如果不是wap网络，那么替换为公网的地址。
	 * 
	 * @param url
	 * @return
	 */
	public String changeURL(String url) {
		// Only URLs that contain the wireless host are rewritten; null or other URLs are returned
		// unchanged.
		if (null != url && url.indexOf("wireless.ellaza.com") != -1) {

			if (!checkWap(context)) {
				// On a non-WAP connection the host gains a "src." prefix, and every occurrence in
				// the URL is replaced.
				url = url.replace("wireless.ellaza.com", "src.wireless.ellaza.com");
			}

			Log.d("SearchURL=", url);
		}
		return url;
	}

	/**
	 * 取消当前的网络请求。
	 */
	public void cancel() {
		Log.d(TAG, "HTTP thread cancelled.");

		httpHandler.cancel(true);
	}

	/**
	 * 根据地址获取网络资源
	 * 
	 * @param curURL
	 *            资源地址
	 * @param method
	 *            请求类型
	 */
	public void getDataFromNet(String curURL, final int method, String startPoiName, String endPoiName) {
		if (isDebug) {
			Log.d(TAG, "url=>" + curURL);
		}
		// A URL without gb=02 gets "&gb=02" appended, so "…?q=a" becomes "…?q=a&gb=02"; this
		// assumes the URL already has a query part.
		if (curURL != null && curURL.indexOf("gb=02") < 0) {
			curURL = curURL + "&gb=02";
		}
		// Replacing the handler here means cancel() afterwards reaches only this newest request.
		httpHandler = new SearchHttpHandler(context);
		curURL = changeURL(curURL);
		httpHandler.setRequest(curURL, HttpRequestType.POST);
		// Types 202, 203, 209, 221, 231 and 232 bypass the cache. All others are cached for one
		// day, so an identical URL within that time may return cached data.
		if (method == SearcherListener.SEARCH_COMMENT || method == SearcherListener.SEARCH_COMMENT_COUNT_AND_CENT
				|| method == SearcherListener.SEARCH_OPINION_fEEDBACK || method == SearcherListener.ADD_COMMENT
				|| method == SearcherListener.SEARCH_Favorite_Add || method == SearcherListener.SEARCH_Favorite_Del) {
			httpHandler.setCache(CacheType.NOCACHE);
		} else {
			httpHandler.setCache(CacheType.ONE_DAY);
		}
		// 启用gzip
		httpHandler.setGzip(true);
		// The dispatcher keeps the request type and the start and end names so the response can be
		// routed to the right parser.
		HttpResponseDispatcher dispatcher = new HttpResponseDispatcher(this, method, startPoiName, endPoiName);
		// 设置监听取值
		httpHandler.setHttpHandlerListener(dispatcher);
		// 网络请求
		httpHandler.execute();
	}

	/**
	 * Decodes a binary route reply: a fixed header, then segnum segments, each prefixed by its own
	 * 2-byte length. A truncated array, or an index outside the RouteInfo tables, throws inside
	 * the try, and the method then returns null. The result gets segnum + 2 SegInfos, because
	 * start and end entries wrap the decoded segments.
	 */
	public static RouteObject getDriverResult(byte[] driverbytes, String startPoiNames, String endPoiNames, int olat, int olon,
			int dlat, int dlon, int type) {
		RouteObject routeSearch = null;
		try {
			routeSearch = new RouteObject();
			int disance = 0;
			int time = 0;
			int zoom = 0;
			int centerlat = 0;
			int centerlon = 0;
			int segnum = 0;
			int index = 0;
			int mScaleX = 0;
			// Signed byte 7 is the scale factor for the point deltas below.
			mScaleX = driverbytes[index + 7];
			byte[] bd = new byte[4];
			// Header layout as read here: distance at bytes 10–13, time at 14–17, center lat at
			// 26–29, center lon at 30–33, zoom at 34 (stored minus one), segment count at 35–36,
			// and segments starting at byte 37.
			index += 10;
			System.arraycopy(driverbytes, index, bd, 0, 4);
			disance = ByteArrayUtil.toInt(bd, 0, 4);
			index += 4;
			System.arraycopy(driverbytes, index, bd, 0, 4);
			time = ByteArrayUtil.toInt(bd, 0, 4);
			index += 12;
			System.arraycopy(driverbytes, index, bd, 0, 4);
			centerlat = ByteArrayUtil.toInt(bd, 0, 4);
			index += 4;
			System.arraycopy(driverbytes, index, bd, 0, 4);
			centerlon = ByteArrayUtil.toInt(bd, 0, 4);
			index += 4;
			zoom = driverbytes[index];
			zoom -= 1;
			index += 1;
			byte[] btemp = new byte[2];
			System.arraycopy(driverbytes, index, btemp, 0, 2);
			segnum = ByteArrayUtil.toInt(btemp, 0, 2);
			index += 2;
			List<SegInfo> segs = new ArrayList<SegInfo>();
			ArrayList<Point> pathList = new ArrayList<Point>();
			List<String> poiList = new ArrayList<String>();
			byte turnType = 0;
			for (int i = 0; i < segnum; i++) {
				StringBuffer msg = new StringBuffer();
				int segpointnum = 0;
				int segdis = 0;
				int segtime = 0;
				String roadname = null;
				String namemsg = null;
				byte msgtype = 0;
				byte direction = 0;
				// 读取线段长度
				System.arraycopy(driverbytes, index, btemp, 0, 2);
				int segLen = ByteArrayUtil.toInt(btemp, 0, 2);
				index += 2;
				// 线段长度从此处开始计算，用于定位下一线段
				int segStart = index;
				// 取出线段距离
				System.arraycopy(driverbytes, index, bd, 0, 4);
				segdis = ByteArrayUtil.toInt(bd, 0, 4);
				index += 4;
				// 取出线段时间
				System.arraycopy(driverbytes, index, bd, 0, 4);
				segtime = ByteArrayUtil.toInt(bd, 0, 4);
				index += 12;
				// 取出消息类型
				msgtype = driverbytes[index];
				index += 1;
				direction = driverbytes[index];
				index += 2;
				// 取出转向
				turnType = driverbytes[index];
				index += 9;
				int size = 0;
				// 取出当前道路名称
				size = driverbytes[index] & 0xFF;
				index += 1;
				byte[] tmpNameMsg = new byte[size];
				System.arraycopy(driverbytes, index, tmpNameMsg, 0, size);
				index += size;
				roadname = new String(tmpNameMsg, "utf-8");
				// 取出提示消息
				size = driverbytes[index] & 0xFF;
				index += 1;
				byte[] trueMsg = new byte[size];
				System.arraycopy(driverbytes, index, trueMsg, 0, size);
				index += size;
				namemsg = new String(trueMsg, "utf-8");
				// Only the first segment opens with the road name, when it is non-empty, and the
				// heading.
				if (i == 0) {
					if (roadname != null && !"".equals(roadname)) {
						msg.append("沿" + roadname);
					}
					msg.append("向" + RouteInfo.getHeading(direction));
				}
				String body = "行驶";
				if (type == 3) {
					body = "步行";
				}
				msg.append(body + Tools.formatKM(segdis));
				// Message type 3 gets no turn instruction; any other value indexes mTurnType with
				// turnType, so a negative turn byte throws.
				if (msgtype != 3) {
					msg.append("请" + RouteInfo.mTurnType[turnType]);
				}
				String msgType = RouteInfo.mMsgType[msgtype];
				// For "进入" the target name is appended only when it is non-empty; other message
				// types append their own text.
				if ("进入".equals(msgType)) {
					if (namemsg != null && !"".equals(namemsg)) {
						msg.append(msgType + namemsg);
					}
				} else {
					msg.append(RouteInfo.mMsgType[msgtype]);
				}
				// The first segment adds both its road name and its target name to the highlighted
				// POI list, later ones only the target name, and empty strings are skipped.
				if (i == 0) {
					if (!"".equals(roadname)) {
						poiList.add(roadname);
					}
					if (!"".equals(namemsg)) {
						poiList.add(namemsg);
					}
				} else {
					if (!"".equals(namemsg)) {
						poiList.add(namemsg);
					}
				}
				// 读取线段点数
				System.arraycopy(driverbytes, index, btemp, 0, 2);
				segpointnum = ByteArrayUtil.toInt(btemp, 0, 2);
				index += 2;
				// 取出线段起始点分米数据
				int dx;
				System.arraycopy(driverbytes, index, bd, 0, 4);
				dx = ByteArrayUtil.toInt(bd, 0, 4);
				index += 4;
				int dy;
				System.arraycopy(driverbytes, index, bd, 0, 4);
				dy = ByteArrayUtil.toInt(bd, 0, 4);
				index += 4;

				Point pt = new Point(dx, dy);
				pathList.add(pt);
				// Each further point is the previous one plus a signed byte delta times mScaleX,
				// e.g. start (1000, 2000), scale 10 and deltas (3, −2) give (1030, 1980); a count
				// of 0 or 1 keeps only the start point.
				for (int j = 1; j < segpointnum; j++) {
					dx = pt.x + driverbytes[index] * mScaleX;
					dy = pt.y + driverbytes[index + 1] * mScaleX;
					pt = new Point(dx, dy);
					index += 2;
					pathList.add(pt);
				}

				// The action point is the last decoded point of the segment.
				SegInfo seginfo = new SegInfo(RouteInfo.getTurnImage(msgtype, turnType), msg.toString());
				seginfo.setTime(segtime);
				seginfo.setActPoint(pt);
				segs.add(seginfo);
				// Jumping to segStart + segLen skips any bytes the parser did not read, so the
				// next segment is always found from the stored length.
				index = segStart + segLen;
			}
			// Points are built as (lon, lat), the same x/y order as the path points.
			Point startTure = new Point(olon, olat);
			Point endTrue = new Point(dlon, dlat);
			SegInfo start = new SegInfo(4, startPoiNames);
			start.setActPoint(startTure);
			// The start entry, type 4, goes first and the end entry, type 5, goes last.
			segs.add(0, start);
			SegInfo end = new SegInfo(5, endPoiNames);
			end.setActPoint(endTrue);
			segs.add(end);
			// The raw distance is divided by 1000.0, so 12345 becomes 12.345.
			routeSearch.setDis(disance / 1000.0);
			routeSearch.setTime(time);
			routeSearch.setSegInfos(segs);
			routeSearch.setLinePath(pathList);
			routeSearch.setMZoomLevel(zoom);
			routeSearch.setMLon(centerlon);
			routeSearch.setMLat(centerlat);
			routeSearch.setmRedPOIs(poiList);
		} catch (Exception ex) {
			ex.printStackTrace();
			routeSearch = null;
		}
		return routeSearch;
	}

}
