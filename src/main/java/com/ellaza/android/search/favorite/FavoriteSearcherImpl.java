/*
 * Builds favorite-POI URLs under search/, all marked ch=gbk, to add a favorite, delete one by fid,
 * list a user's favorites page by page and fetch one by fid. Each method starts a new
 * HttpGetResult with the current listener and Context and then replaces the stored canceller, so
 * cancel() reaches only the latest request. Nothing here catches exceptions, so a failure while
 * building the URL or starting the request goes to the caller.
 */
package com.ellaza.android.search.favorite;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.net.HttpGetResult;
import com.ellaza.android.search.util.Configs;

public class FavoriteSearcherImpl implements FavoriteSearcher {
	private CancelListener cancelListener;
	private Context context;
	protected SearcherListener searcherListener;

	public FavoriteSearcherImpl(Context context) {
		this.context = context;
	}

	@Override
	public void setOnResultListener(SearcherListener searchListener) {
		this.searcherListener = searchListener;
	}

	private void setCancel(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Encodes as GBK to agree with ch=gbk in the URL; if GBK is unavailable the error is rethrown
	 * as an unchecked IllegalStateException, which lets favoriteAdd chain calls without a try.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Does nothing until a request has been started; afterwards it cancels only the latest one.
	 */
	@Override
	public void cancel() {
		if (this.cancelListener != null) {
			this.cancelListener.cancel();
		}
	}

	// POI添加
	@Override
	public void favoriteAdd(String type, String name, String latlon,
			String dec, String address, String phone, String pid,
			String userid, String city) {
		StringBuilder buff = new StringBuilder();
		// All nine values are URL-encoded as GBK, with no filtering, in this fixed
		// order; a null value becomes the text null.
		buff.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
				.append("&tp=47_1").append("&ch=gbk")
				.append("&type=").append(encode(type)).append("&name=").append(encode(name))
				.append("&latlon=").append(encode(latlon)).append("&dec=")
				.append(encode(dec)).append("&address=").append(encode(address)).append(
						"&phone=").append(encode(phone)).append("&pid=").append(encode(pid))
				.append("&userid=").append(encode(userid)).append("&city=").append(
						encode(city));
		Log.i("searchFavoriteAdd", buff.toString());
		// Logs the listener at error level, which shows whether setOnResultListener ran before
		// this request.
		Log.e("tag", "searcherListener=" + searcherListener);
		HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
				context);
		httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_Favorite_Add, null, null);
		// Stored after the request has started, so an exception above leaves the previous
		// canceller in place.
		setCancel(new FavoriteResultCanceller(this, httpGetResult));
	}

	// POI删除
	@Override
	public void favoriteDel(String fid) {
		StringBuilder buff = new StringBuilder();
		// Unlike in favoriteAdd, fid is appended as given, without GBK encoding.
		buff.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
				.append("&tp=47_2").append("&ch=gbk")
				.append("&fid=").append(fid);

		Log.i("searchFavoriteDel", buff.toString());

		HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
				context);
		httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_Favorite_Del, null, null);
		setCancel(new FavoriteDelCancelListener(this, httpGetResult));

	}

	// POI查询:按用户
	/**
	 * @param userid
	 *            用户id
	 * @param pageNum
	 *            起始页
	 * @param pageSize
	 *            查询个数
	 * 
	 */
	@Override
	public void favoriteSearchUserid(String userid, int pageNum, int pageSize) {

		StringBuilder buff = new StringBuilder();
		// userid goes out raw as uid, and pageNum and pageSize become pn and rn, so page 1 of 20
		// adds pn=1&rn=20.
		buff.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
				.append("&tp=47_3").append("&ch=gbk")
				.append("&uid=").append(userid).append("&pn=").append(pageNum)
				.append("&rn=").append(pageSize);

		Log.i("searchFavoriteUserId", buff.toString());
		HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
				context);
		httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_Favorite_UserID, null, null);
		setCancel(new FavoriteUserSearchCancelListener(this, httpGetResult));
	}

	// POI查询:按fid
	@Override
	public void favoriteSerachFid(String fid) {
		StringBuilder buff = new StringBuilder();
		// Same fid query as favoriteDel, but with tp=47_4 and request code SEARCH_Favorite_Fid.
		buff.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
				.append("&tp=47_4").append("&ch=gbk")
				.append("&fid=").append(fid);

		Log.i("searchFavoriteFid", buff.toString());
		HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
				context);
		httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_Favorite_Fid, null, null);
		setCancel(new FavoriteFidSearchCancelListener(this, httpGetResult));
	}
}
