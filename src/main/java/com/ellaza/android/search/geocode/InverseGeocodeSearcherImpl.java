/*
 * Converts an address into coordinates, and coordinates into address information, by building
 * query URLs and passing them to HttpGetResult, whose dispatcher reports the parsed result to the
 * listener. Set the listener with setOnResultListener before searching: HttpGetResult captures it
 * when each request is created, and the blank-address check calls it directly. Each search
 * replaces the stored cancel listener with one bound to its own request, so cancel() reaches only
 * the most recent search.
 */
package com.ellaza.android.search.geocode;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.net.HttpGetResult;
import com.ellaza.android.search.util.Configs;
import com.ellaza.android.search.util.Tools;

/**
 * <p>
 * 名称：逆地理编码器实现类<br>
 * 描述：该实现类用以根据地理坐标查找相关poi等信息。<br>
 * 
 */
public class InverseGeocodeSearcherImpl implements InverseGeocodeSearcher {

	protected SearcherListener searcherListener;
	/**
	 * Holds the cancel hook of the latest request; null until a search has started, in which case
	 * cancel() does nothing.
	 */
	private CancelListener cancelListener;
	private Context context;

	public InverseGeocodeSearcherImpl(Context context) {
		this.context = context;
	}

	private void setCancel(CancelListener cancel) {
		this.cancelListener = cancel;
	}

	// 取消执行搜索
	@Override
	public void cancel() {
		if (cancelListener != null) {
			cancelListener.cancel();
		}
	}

	/****
	 * 根据地址转换成经纬度
	 */
	@Override
	public void getGeocodingByKeyword(String address, String city, int pageIndex, int pageSize) {
		// A null or whitespace-only address sends no request and reports a null result with status
		// 400 right away.
		if (address == null || "".equals(address.trim())) {
			searcherListener.onResult(null, 0, 400);
			return;
		}
		HttpGetResult httpResult;
		try {
			StringBuilder path = new StringBuilder(Configs.SERVER_ADDRESS);
			// The trimmed address is URL-encoded as UTF-8, and pageIndex and pageSize are appended
			// without range checks.
			path.append("geo/?gb=02").append("&ch=utf-8").append("&q=").append(URLEncoder.encode(address.trim(), "UTF-8")).append("&pn=" + pageIndex)
					.append("&rn=" + pageSize);
			// The city is added only when it is non-blank, and it is encoded without trimming.
			if (city != null && !"".equals(city.trim())) {
				path.append("&ct=" + URLEncoder.encode(city, "UTF-8"));
			}
			Log.i("getGeocodingByKeyword", path.toString());
			httpResult = new HttpGetResult(searcherListener, context);
			httpResult.getDataFromNet(path.toString(), SearcherListener.SEARCH_GEOCODE_BYKEYWORD, null, null);
			// The cancel hook is installed only after the request has been started.
			setCancel(new KeywordGeocodeCancelListener(this, httpResult));
		} catch (Exception e) {
			// On failure the exception is only printed, the listener gets no callback, and the
			// previous cancel hook stays in place.
			e.printStackTrace();
		}
	}

	// 根据坐标查找地址信息
	@Override
	public void getInverseGeocding(int x, int y) {
		try {
			StringBuilder path = new StringBuilder(Configs.SERVER_ADDRESS);
			// The query puts y before x, each passed through Tools.getEncryptNum and joined by a
			// comma.
			path.append("search/?gb=02").append("&ch=utf-8&tp=8&nq=2").append("&q=").append(Tools.getEncryptNum(y))
					.append(",").append(Tools.getEncryptNum(x));
			Log.i("getInverseGeocding", path.toString());
			HttpGetResult httpResult = new HttpGetResult(searcherListener, context);
			httpResult.getDataFromNet(path.toString(), SearcherListener.SEARCH_INVERSE_GEOCODE, null, null);
			// The same replacement of the cancel hook as in the keyword search.
			setCancel(new HttpResultCancelListener(this, httpResult));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置周边poi查找监听器
	@Override
	public void setOnResultListener(SearcherListener listener) {
		this.searcherListener = listener;
	}

}
