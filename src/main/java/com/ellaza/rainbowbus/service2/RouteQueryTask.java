/*
 * Runnable that prepares and sends a bus transfer-plan request between two points. It first fills
 * in any missing city name by a reverse lookup from the point's coordinates. It then reports a
 * failure through the callback if either city is still empty or the two cities differ. Otherwise
 * it appends the query parameters to the caller's list, builds a JSON string naming the point
 * pair, and hands a ContextApiRequest with a TransferPlanHandler to the shared TaskExecutor.
 */
package com.ellaza.rainbowbus.service2;

import android.content.Context;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.net.ContextApiRequest;
import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.net.ResultCallback;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.error.ApiResponseException;
import com.ellaza.rainbowbus.parser.TransferPlanHandler;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

import org.json.JSONObject;

// 异步查询线路规划
class RouteQueryTask implements Runnable {

	private final OUTPoiObject startPoint;
	private final Context context;
	private final OUTPoiObject endPoint;
	private final ResultCallback callback;
	private final List params;
	private final String sort;
	private final String beginTime;
	private final String endTime;
	private final boolean isNight;
	private final String unChangeSubway;

	RouteQueryTask(final OUTPoiObject startPoint, final Context context,
			final OUTPoiObject endPoint, final ResultCallback callback,
			final List params, final String sort, final String beginTime,
			final String endTime, final boolean isNight,
			final String unChangeSubway) {
		this.startPoint = startPoint;
		this.context = context;
		this.endPoint = endPoint;
		this.callback = callback;
		this.params = params;
		this.sort = sort;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.isNight = isNight;
		this.unChangeSubway = unChangeSubway;
	}

	@Override
	public void run() {
		if (startPoint.getCityName() == null
				|| startPoint.getCityName().equals("")) {
			// The stored lat and lon are divided by 100000 to give degrees for the lookup. Only
			// the first returned entry is used, as both city and city name.
			String[] index = AppUtils.getCityAndAddress(context,
					startPoint.getLat() / 100000D, startPoint.getLon() / 100000D);
			startPoint.setCity(index[0]);
			startPoint.setCityName(index[0]);
		}
		if (endPoint.getCityName() == null
				|| endPoint.getCityName().equals("")) {
			String[] index = AppUtils.getCityAndAddress(context,
					endPoint.getLat() / 100000D, endPoint.getLon() / 100000D);
			endPoint.setCity(index[0]);
			endPoint.setCityName(index[0]);
		}

		ApiResponseException error = null;

		// The conditions are checked in order: empty start city, empty end city, then different
		// cities. Only the first one that fails is reported, each with code 8.
		if (startPoint.getCityName().equals("")) {
			error = new ApiResponseException(8,
					"不能获取起点所在城市,请检查网络连接是否正常");
		} else if (endPoint.getCityName().equals("")) {
			error = new ApiResponseException(8,
					"不能获取终点所在城市,请检查网络连接是否正常");
		} else if (!startPoint.getCityName().equals(endPoint.getCityName())) {
			error = new ApiResponseException(8,
					"不能跨城市查询公交换乘");
		}

		if (error != null) {
			callback.onFailure(error);
			return;
		} else {
			// params is the caller's list and is appended to directly, so reusing one list for
			// another run would carry these entries twice.
			params.add(new RequestParam("city", startPoint.getCityName()));
			params.add(new RequestParam("sort", sort));
			params.add(new RequestParam("begintime", beginTime));
			params.add(new RequestParam("endtime", endTime));
			// Coordinates are sent longitude first; for example, lon 11640740 and lat 3990420 give
			// "116.4074,39.9042".
			params.add(new RequestParam("orig", startPoint.getLon()
					/ 100000D + "," + startPoint.getLat() / 100000D));
			params.add(new RequestParam("dest", endPoint.getLon() / 100000D
					+ "," + endPoint.getLat() / 100000D));

			// Night mode flips the split of the six requested plans: night sends sign "1",
			// daycount "0" and nightcount "6", and day sends "0", "6" and "0".
			params.add(new RequestParam("sign", isNight ? "1" : "0"));
			params.add(new RequestParam("daycount", isNight ? "0" : "6"));
			params.add(new RequestParam("nightcount", isNight ? "6" : "0"));
			params.add(new RequestParam("unChangeSubway", unChangeSubway));
			params.add(new RequestParam("width", "320"));
			params.add(new RequestParam("height", "480"));
			params.add(new RequestParam("inGb", "02"));
			params.add(new RequestParam("outGb", "02"));
			params.add(new RequestParam("all", "1"));
			params.add(new RequestParam("walkShow", "1"));
			params.add(new RequestParam("encode", "UTF-8"));
			params.add(new RequestParam("merge", "true"));

			JSONObject dbParam = new JSONObject();
			try {
				// The key joins the two point names with "-", as in "A-B". An exception from put
				// is logged, and the string keeps whatever fields were already added.
				dbParam.put("key", startPoint.getName() + "-"
						+ endPoint.getName());
				dbParam.put("startPointName", startPoint.getName());
				dbParam.put("endPointName", endPoint.getName());
				dbParam.put("startPointLat", startPoint.getLat());
				dbParam.put("endPointLat", endPoint.getLat());
				dbParam.put("startPointLon", startPoint.getLon());
				dbParam.put("endPointLon", endPoint.getLon());
			} catch (Exception e) {
				e.printStackTrace();
			}
			String dbParamResult = dbParam.toString();

			ContextApiRequest requestt = new ContextApiRequest(
					new TransferPlanHandler(),
					"http://mobilebus.transit.example/bus/getBusBigCity.json?",
					params, callback, context, dbParamResult);
			// run returns once the request is queued, and results reach the callback from that
			// request.
			TaskExecutor.getInstance().execute(requestt);
		}
	}
}
